/*
 * Holds the reply for a coin summary. Gson maps data, message and status onto the outer object,
 * data onto Data, and Data's coinsData onto CoinsData, which holds the date range text and the
 * gold and silver counts. Reaching a count takes getData().getCoinsData(), and either step can be
 * null when the reply leaves that object out.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class PhleboCoinDataModel {
    @SerializedName("data")
    private PhleboCoinDataModel.Data data;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private Boolean status;

    public PhleboCoinDataModel.Data getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public Boolean getStatus() {
        return this.status;
    }

    public void setData(PhleboCoinDataModel.Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * The fields carry no annotations, so under Gson's default naming their names are the JSON
     * keys (date_range_text, gold_coins_count, silver_coins_count). Renaming a field changes the
     * key it is read from.
     */
    public class CoinsData {
        private String date_range_text;
        /**
         * Integer wrappers, so a missing or JSON-null count is null rather than 0, and unboxing it
         * without a check throws.
         */
        private Integer gold_coins_count;
        private Integer silver_coins_count;

        public String getDate_range_text() {
            return this.date_range_text;
        }

        public Integer getGold_coins_count() {
            return this.gold_coins_count;
        }

        public Integer getSilver_coins_count() {
            return this.silver_coins_count;
        }

        public void setDate_range_text(String date_range_text) {
            this.date_range_text = date_range_text;
        }

        public void setGold_coins_count(Integer gold_coins_count) {
            this.gold_coins_count = gold_coins_count;
        }

        public void setSilver_coins_count(Integer silver_coins_count) {
            this.silver_coins_count = silver_coins_count;
        }
    }

    public class Data {
        /**
         * Read from the camel-case key coinsData, unlike the snake-case keys inside it.
         */
        public PhleboCoinDataModel.CoinsData coinsData;

        public PhleboCoinDataModel.CoinsData getCoinsData() {
            return this.coinsData;
        }

        public void setCoinsData(PhleboCoinDataModel.CoinsData coinsData) {
            this.coinsData = coinsData;
        }
    }
}
