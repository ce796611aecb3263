/*
 * Reads a form-loading response with a status flag, a message and a data block that pairs a
 * details object with question data, each bound to its JSON key by SerializedName.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class LoadGeneticFormResponse {

    @SerializedName("data")
    private Data data;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private Boolean status;


    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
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

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Static nested, unlike the Data classes of the other responses here, so it can be created
     * with new without an outer LoadGeneticFormResponse instance.
     */
    public static class Data {

        /**
         * Public as well as reachable through its getter and setter, so it can be set either way.
         */
        @SerializedName("details")
        public DetailsGenetic detailsGenetic;

        @SerializedName("question_data")
        private QuestionData questionData;


        public DetailsGenetic getDetailsGenetic() {
            return detailsGenetic;
        }

        public QuestionData getQuestionData() {
            return questionData;
        }

        public void setDetailsGenetic(DetailsGenetic detailsGenetic) {
            this.detailsGenetic = detailsGenetic;
        }

        public void setQuestionData(QuestionData questionData) {
            this.questionData = questionData;
        }
    }
}
