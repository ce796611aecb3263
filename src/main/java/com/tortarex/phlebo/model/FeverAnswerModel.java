/*
 * One question-and-answer pair keyed by que_unique_name. It appears in the answer_data list of
 * both FeverQuestionRequest and FeverQuestionResponse, so the same JSON keys apply when sending
 * and when reading.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class FeverAnswerModel {

    @SerializedName("answer")
    private String answer;
    @SerializedName("que_unique_name")
    private String queUniqueName;
    @SerializedName("question")
    private String question;

    public String getAnswer() {
        return answer;
    }

    public String getQueUniqueName() {
        return queUniqueName;
    }

    public String getQuestion() {
        return question;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setQueUniqueName(String queUniqueName) {
        this.queUniqueName = queUniqueName;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
