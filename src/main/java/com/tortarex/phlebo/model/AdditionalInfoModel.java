/*
 * Holds a response that Gson fills from JSON: a status flag, a message and a list of question
 * entries. Each entry carries a question id, question text, answer value and remarks. isSuccess()
 * reflects the status key. getData() returns null when the data key is absent.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class AdditionalInfoModel {

    @SerializedName("data")
    private ArrayList<Question> data;
    /**
     * Unannotated, so read from the key message.
     */
    private String message;
    @SerializedName("status")
    private boolean isSuccess;

    public ArrayList<Question> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setData(ArrayList<Question> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    /**
     * Static nested, so Gson can create instances without any AdditionalInfoModel. Its four fields
     * have no annotations and take their field names as keys, for example que_id.
     */
    public static class Question {
        private String ans_value;
        private String que;
        private String que_id;
        private String remarks;

        public String getAns_value() {
            return ans_value;
        }

        public String getQue() {
            return que;
        }

        public String getQue_id() {
            return que_id;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setAns_value(String ans_value) {
            this.ans_value = ans_value;
        }

        public void setQue(String que) {
            this.que = que;
        }

        public void setQue_id(String que_id) {
            this.que_id = que_id;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }
    }
}
