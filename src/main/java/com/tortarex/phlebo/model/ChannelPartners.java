/*
 * Holds a channel partner list reply. Gson fills message, status and a list of Datum items, each
 * pairing an id and channel name with a user type id.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ChannelPartners {

    @SerializedName("message")
    private String message;
    /**
     * Null when the reply lacks "data", so callers must check it before looping.
     */
    @SerializedName("data")
    private List<Datum> data = null;
    @SerializedName("status")
    private Boolean status;

    public List<Datum> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public static class Datum {

        @SerializedName("channel_name")
        private String channelName;
        @SerializedName("user_type_id")
        private String userTypeId;
        @SerializedName("id")
        private String id;

        /**
         * Fills only the id and name and leaves the user type id null. Gson builds parsed items
         * without calling this constructor.
         */
        public Datum(String id, String channelName) {
            this.id = id;
            this.channelName = channelName;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getId() {
            return id;
        }

        public String getUserTypeId() {
            return userTypeId;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUserTypeId(String userTypeId) {
            this.userTypeId = userTypeId;
        }

        /**
         * Returns just the channel name, so widgets that render items via toString show that name.
         */
        @Override
        public String toString() {
            return channelName;
        }
    }
}
