/*
 * Holds the reply for customer ratings. Gson maps data, message and status, and the data object
 * onto DataResponse. DataResponse carries an average rating, the scale it is out of, a total
 * count, one value for each star level from one to five, and a date range text. Its fields are
 * unannotated, so their snake-case names are the JSON keys, and every value is a String.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class PhleboCustomerRatingModel {
    @SerializedName("data")
    private PhleboCustomerRatingModel.DataResponse data;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private Boolean status;

    public PhleboCustomerRatingModel.DataResponse getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public Boolean getStatus() {
        return this.status;
    }

    public void setData(PhleboCustomerRatingModel.DataResponse data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Nothing here checks that the five per-star values add up to total_rating_count, or that
     * avg_rating falls within rating_out_of. A caller computing shares must parse both values and
     * guard against a total of 0; for example, a four_star_rating of 30 against a
     * total_rating_count of 120 gives 25 percent.
     */
    public class DataResponse {
        private String avg_rating;
        private String date_range_text;
        private String five_star_rating;
        private String four_star_rating;
        private String one_star_rating;
        /**
         * The scale for the average also comes from the server; for example, an avg_rating of 4.2
         * with a rating_out_of of 5 reads as 4.2 of 5. Any of these values is null when the reply
         * omits its key.
         */
        private String rating_out_of;
        private String three_star_rating;
        private String total_rating_count;
        private String two_star_rating;

        public String getAvg_rating() {
            return this.avg_rating;
        }

        public String getDate_range_text() {
            return this.date_range_text;
        }

        public String getFive_star_rating() {
            return this.five_star_rating;
        }

        public String getFour_star_rating() {
            return this.four_star_rating;
        }

        public String getOne_star_rating() {
            return this.one_star_rating;
        }

        public String getRating_out_of() {
            return this.rating_out_of;
        }

        public String getThree_star_rating() {
            return this.three_star_rating;
        }

        public String getTotal_rating_count() {
            return this.total_rating_count;
        }

        public String getTwo_star_rating() {
            return this.two_star_rating;
        }

        public void setAvg_rating(String avg_rating) {
            this.avg_rating = avg_rating;
        }

        public void setDate_range_text(String date_range_text) {
            this.date_range_text = date_range_text;
        }

        public void setFive_star_rating(String five_star_rating) {
            this.five_star_rating = five_star_rating;
        }

        public void setFour_star_rating(String four_star_rating) {
            this.four_star_rating = four_star_rating;
        }

        public void setOne_star_rating(String one_star_rating) {
            this.one_star_rating = one_star_rating;
        }

        public void setRating_out_of(String rating_out_of) {
            this.rating_out_of = rating_out_of;
        }

        public void setThree_star_rating(String three_star_rating) {
            this.three_star_rating = three_star_rating;
        }

        public void setTotal_rating_count(String total_rating_count) {
            this.total_rating_count = total_rating_count;
        }

        public void setTwo_star_rating(String two_star_rating) {
            this.two_star_rating = two_star_rating;
        }
    }
}
