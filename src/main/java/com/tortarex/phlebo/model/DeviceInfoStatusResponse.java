/*
 * Gson target for a device-status reply: a status flag, a message, a phlebo status, and a Data
 * object holding four completion markers, one per check named by its field.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class DeviceInfoStatusResponse {
    /**
     * A boxed Boolean, so a reply without status leaves it null, and unboxing that null in a
     * condition throws; comparing with Boolean.TRUE treats null as false.
     */
    @SerializedName("status")
    private Boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("phlebo_status")
    private String phleboStatus;
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getPhleboStatus() {
        return phleboStatus;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhleboStatus(String phleboStatus) {
        this.phleboStatus = phleboStatus;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Declared static, so it can be created without an enclosing response instance.
     */
    public static class Data {
        /**
         * No annotations, so each JSON key equals the field name exactly, abbreviations included;
         * renaming a field changes the key it reads.
         */
        private String hlth_mntr_scrn_completed;
        private String health_karma_completed;
        private String stethoscope_scn_completed;
        /**
         * The completion markers are strings, not booleans, so callers compare their text.
         */
        private String weighing_mc_scrn_completed;

        public String getHealth_karma_completed() {
            return health_karma_completed;
        }

        public String getHlth_mntr_scrn_completed() {
            return hlth_mntr_scrn_completed;
        }

        public String getStethoscope_scn_completed() {
            return stethoscope_scn_completed;
        }

        public String getWeighing_mc_scrn_completed() {
            return weighing_mc_scrn_completed;
        }

        public void setHealth_karma_completed(String health_karma_completed) {
            this.health_karma_completed = health_karma_completed;
        }

        public void setHlth_mntr_scrn_completed(String hlth_mntr_scrn_completed) {
            this.hlth_mntr_scrn_completed = hlth_mntr_scrn_completed;
        }

        public void setStethoscope_scn_completed(String stethoscope_scn_completed) {
            this.stethoscope_scn_completed = stethoscope_scn_completed;
        }

        public void setWeighing_mc_scrn_completed(String weighing_mc_scrn_completed) {
            this.weighing_mc_scrn_completed = weighing_mc_scrn_completed;
        }
    }
}
