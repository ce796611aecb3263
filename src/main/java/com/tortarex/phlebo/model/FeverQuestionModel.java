/*
 * A question read from JSON and keyed by que_unique_name, the same key FeverAnswerModel carries,
 * so an answer can be matched to its question by comparing those strings with equals.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class FeverQuestionModel {

    @SerializedName("que_unique_name")
    private String queUniqueName;
    @SerializedName("question")
    private String question;

    public String getQueUniqueName() {
        return queUniqueName;
    }

    public String getQuestion() {
        return question;
    }

    public void setQueUniqueName(String queUniqueName) {
        this.queUniqueName = queUniqueName;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
