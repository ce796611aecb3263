/*
 * Holds the reply for configuration values. Gson maps data, message and status, and the data
 * object onto DataResponse, which has four entries for distance, incentive, penalty and payout
 * configuration. Every entry is kept as an unparsed String, so any structure inside it is left to
 * the code that reads it.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class PhleboConfigModel {
    @SerializedName("data")
    private PhleboConfigModel.DataResponse data;
    @SerializedName("message")
    private String message;
    /**
     * Boolean wrapper: null when the key is absent, so check it before unboxing.
     */
    @SerializedName("status")
    private Boolean status;

    public PhleboConfigModel.DataResponse getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public Boolean getStatus() {
        return this.status;
    }

    public void setData(PhleboConfigModel.DataResponse data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Each field is filled only from its snake-case key, and the class supplies no defaults, so a
     * key missing from the reply leaves its getter returning null. If the reply sends a JSON
     * object rather than a string under one of these keys, Gson fails to parse the reply.
     */
    public class DataResponse {
        @SerializedName("distance_config")
        private String distanceConfig;
        @SerializedName("incentive_config")
        private String incentiveConfig;
        @SerializedName("penalty_config")
        private String penaltyConfig;
        @SerializedName("phlebo_payout_config")
        private String phleboPayoutConfig;

        public String getDistanceConfig() {
            return this.distanceConfig;
        }

        public String getIncentiveConfig() {
            return this.incentiveConfig;
        }

        public String getPenaltyConfig() {
            return this.penaltyConfig;
        }

        public String getPhleboPayoutConfig() {
            return this.phleboPayoutConfig;
        }

        public void setDistanceConfig(String distanceConfig) {
            this.distanceConfig = distanceConfig;
        }

        public void setIncentiveConfig(String incentiveConfig) {
            this.incentiveConfig = incentiveConfig;
        }

        public void setPenaltyConfig(String penaltyConfig) {
            this.penaltyConfig = penaltyConfig;
        }

        public void setPhleboPayoutConfig(String phleboPayoutConfig) {
            this.phleboPayoutConfig = phleboPayoutConfig;
        }
    }
}
