/*
 * Response read by Gson that carries the question list, any saved answers, a message, a status and
 * two integer flags.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class FeverQuestionResponse {

    @SerializedName("answer_data")
    private ArrayList<FeverAnswerModel> answerData;
    /**
     * isAnswer and showExtraQuestion are Integers, so they are null when their keys are missing; a
     * comparison such as isAnswer == 1 then unboxes the null and throws a NullPointerException.
     */
    @SerializedName("is_answer")
    private Integer isAnswer;
    @SerializedName("message")
    private String message;
    /**
     * questionData and answerData are separate lists with no link in this class beyond the
     * que_unique_name key that their elements share.
     */
    @SerializedName("question_data")
    private ArrayList<FeverQuestionModel> questionData;
    @SerializedName("show_extra_question")
    private Integer showExtraQuestion;
    @SerializedName("status")
    private Boolean status;

    public ArrayList<FeverAnswerModel> getAnswerData() {
        return answerData;
    }

    public Integer getIsAnswer() {
        return isAnswer;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<FeverQuestionModel> getQuestionData() {
        return questionData;
    }

    public Integer getShowExtraQuestion() {
        return showExtraQuestion;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setAnswerData(ArrayList<FeverAnswerModel> answerData) {
        this.answerData = answerData;
    }

    public void setIsAnswer(Integer isAnswer) {
        this.isAnswer = isAnswer;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setQuestionData(ArrayList<FeverQuestionModel> questionData) {
        this.questionData = questionData;
    }

    public void setShowExtraQuestion(Integer showExtraQuestion) {
        this.showExtraQuestion = showExtraQuestion;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
