/*
 * Gson model for a notification list reply: total and limit counts, a nullable Boolean status, a
 * message, and a Data object holding a count string and a list of Notification entries. Data is a
 * non-static inner class while Notification is static, so only Notification can be constructed in
 * code without an enclosing NotificationCenterModel instance. Every notification field is a
 * String, including is_seen and notification_time, and nothing here parses them.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class NotificationCenterModel {
    @SerializedName("data")
    private Data data;
    /**
     * total and limit are primitive ints, so a missing key leaves 0 rather than null.
     */
    @SerializedName("total")
    private int total;
    @SerializedName("limit")
    private int limit;
    /**
     * Boxed Boolean that is null when the key is absent. Boolean.TRUE.equals(getStatus()) tests it
     * without the risk of a NullPointerException from unboxing.
     */
    @SerializedName("status")
    private Boolean status;
    @SerializedName("message")
    private String message;

    public Data getData() {
        return data;
    }

    public int getLimit() {
        return limit;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public class Data{
        /**
         * The count is kept as a String, so a JSON number such as 7 is stored as "7" and needs
         * Integer.parseInt before any comparison.
         */
        private String notificationCount;
        private ArrayList<Notification> notificationList;

        public String getNotificationCount() {
            return notificationCount;
        }

        public ArrayList<Notification> getNotificationList() {
            return notificationList;
        }

        public void setNotificationCount(String notificationCount) {
            this.notificationCount = notificationCount;
        }

        public void setNotificationList(ArrayList<Notification> notificationList) {
            this.notificationList = notificationList;
        }
    }


    /**
     * One notification entry. title, body and excerptMsg are stored alongside PlainTitle,
     * PlainBody and PlainExcerpt as independent fields, and no value here is derived from another.
     */
    public static class Notification {
        private String id;
        private String title;
        private String body;
        private String excerptMsg;
        private String file_type;
        private String multimedia_url;
        private String notification_time;
        private String image;
        /**
         * Kept as a String, so a JSON true or 1 arrives as "true" or "1", and checks must compare
         * text rather than test a boolean.
         */
        private String is_seen;
        /**
         * The capitalised field names are the JSON keys themselves. Gson reads PlainTitle,
         * PlainBody and PlainExcerpt with exactly that case, and a lower-case key in the reply
         * would leave these fields null.
         */
        private String PlainTitle;
        private String PlainBody;
        private String PlainExcerpt;

        public String getBody() {
            return body;
        }

        public String getExcerptMsg() {
            return excerptMsg;
        }

        public String getFile_type() {
            return file_type;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getIs_seen() {
            return is_seen;
        }

        public String getMultimedia_url() {
            return multimedia_url;
        }

        public String getNotification_time() {
            return notification_time;
        }
        public String getPlainBody() {
            return PlainBody;
        }

        public String getPlainExcerpt() {
            return PlainExcerpt;
        }

        public String getPlainTitle() {
            return PlainTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setExcerptMsg(String excerptMsg) {
            this.excerptMsg = excerptMsg;
        }

        public void setFile_type(String file_type) {
            this.file_type = file_type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setIs_seen(String is_seen) {
            this.is_seen = is_seen;
        }

        public void setMultimedia_url(String multimedia_url) {
            this.multimedia_url = multimedia_url;
        }

        public void setNotification_time(String notification_time) {
            this.notification_time = notification_time;
        }
        public void setPlainBody(String PlainBody) {
            this.PlainBody = PlainBody;
        }

        public void setPlainExcerpt(String PlainExcerpt) {
            this.PlainExcerpt = PlainExcerpt;
        }

        public void setPlainTitle(String PlainTitle) {
            this.PlainTitle = PlainTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
