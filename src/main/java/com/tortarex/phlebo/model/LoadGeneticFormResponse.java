package com.tortarex.phlebo.model;

import unnamed.JsonFieldName;

/**
 * Genetic form reply. status is boxed and may be null.
 */
public class LoadGeneticFormResponse {

    @JsonFieldName("data")
    private Data data;

    @JsonFieldName("message")
    private String message;

    @JsonFieldName("status")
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
     * Static here, unlike the inner Data in several sibling responses, so it can be created on its
     * own.
     */
    public static class Data {

        /**
         * Public, while questionData is private. Both have accessors.
         */
        @JsonFieldName("details")
        public DetailsGenetic detailsGenetic;

        @JsonFieldName("question_data")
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
