/*
 * Holds the add-on summary reply: a target value and, under addonDetails, today's and this month's
 * add-on totals as floats. The getters of AddonDetails turn a missing total into 0 so callers can
 * use them as plain floats.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class PhleboAddOnModel {

    @SerializedName("data")
    private DataResponse data;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private Boolean status;

    public DataResponse getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(DataResponse data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public class DataResponse{
        @SerializedName("addonDetails")
        public AddonDetails addonDetails;


        /**
         * Primitive float, so a missing target reads as 0.
         */
        @SerializedName("target")
        public float target;

        public AddonDetails getAddonDetails() {
            return addonDetails;
        }

        public float getTarget() {
            return target;
        }

        public void setAddonDetails(AddonDetails addonDetails) {
            this.addonDetails = addonDetails;
        }

        public void setTarget(float target) {
            this.target = target;
        }
    }


    public class AddonDetails{

        @SerializedName("monthly_addon")
        public Float monthlyAddon;

        @SerializedName("today_addon")
        public Float todayAddon;

        /**
         * Returns 0f for a null Float instead of unboxing it, which would throw
         * NullPointerException; for example a reply with "today_addon": null gives getTodayAddon()
         * == 0.0. Direct reads of the public fields still see null.
         */
        public float getMonthlyAddon() {
            return monthlyAddon == null ? 0f : monthlyAddon;
        }

        public float getTodayAddon() {
            return todayAddon == null ? 0f : todayAddon;
        }

        public void setMonthlyAddon(float monthlyAddon) {
            this.monthlyAddon = monthlyAddon;
        }

        public void setTodayAddon(float todayAddon) {
            this.todayAddon = todayAddon;
        }
    }

}
