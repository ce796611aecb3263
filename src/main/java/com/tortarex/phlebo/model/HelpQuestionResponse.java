/*
 * Maps a reply holding a status, a message and a list of question-and-answer entries; each
 * HelpData entry carries a question, an answer, a pdfUrl string and an integer video indicator.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class HelpQuestionResponse {

    /**
     * Boxed Boolean, so it is null when the key is missing, and unboxing it in a condition would
     * throw.
     */
    @SerializedName(value = "status")
    private Boolean status;
    @SerializedName(value = "message")
    private String message;
    @SerializedName(value = "data")
    private List<HelpData> data = null;

    public List<HelpData> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(List<HelpData> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Static, unlike most nested models in these files, so entries can be built without an outer
     * response.
     */
    public static class HelpData {
        @SerializedName(value = "question")
        private String question;
        @SerializedName(value = "answer")
        private String answer;

        @SerializedName(value = "pdfUrl")
        private String pdfUrl;

        /**
         * Read as an int rather than a boolean, so a missing key gives 0.
         */
        @SerializedName(value = "is_video")
        private int isVideo;

        public String getAnswer() {
            return answer;
        }

        public int getIsVideo() {
            return isVideo;
        }

        public String getPdfUrl() {
            return pdfUrl;
        }

        public String getQuestion() {
            return question;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setIsVideo(int isVideo) {
            this.isVideo = isVideo;
        }

        public void setPdfUrl(String pdfUrl) {
            this.pdfUrl = pdfUrl;
        }

        public void setQuestion(String question) {
            this.question = question;
        }
    }
}
