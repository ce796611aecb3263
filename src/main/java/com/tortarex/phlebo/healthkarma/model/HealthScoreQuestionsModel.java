/*
 * Holds a Gson-mapped questionnaire response: a status flag, a message and a list of questions,
 * each with its answer options. The outer model can pass through an Android Parcel. writeToParcel
 * and the Parcel constructor must use the same field order: status, message, question list. Datum
 * and Option are inner classes, so each instance is tied to an enclosing model. Each also adds a
 * client-side flag, answered or selected, that has no explicit JSON name.
 */
package com.tortarex.phlebo.healthkarma.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class HealthScoreQuestionsModel implements Parcelable, Serializable {

    @SerializedName("status")
    private Boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<Datum> data = null;


    /**
     * Reads the fields in exactly the order writeToParcel writes them, and any nonzero byte
     * becomes true. Passing null to readArrayList selects the default class loader for the list
     * elements.
     */
    protected HealthScoreQuestionsModel(Parcel in) {
        status = in.readByte() != 0;
        message = in.readString();
        data = in.readArrayList(null);
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays of them.
     */
    public static final Creator<com.tortarex.phlebo.healthkarma.model.HealthScoreQuestionsModel> CREATOR = new Creator<com.tortarex.phlebo.healthkarma.model.HealthScoreQuestionsModel>() {
        @Override
        public HealthScoreQuestionsModel createFromParcel(Parcel in) {
            return new HealthScoreQuestionsModel(in);
        }

        @Override
        public HealthScoreQuestionsModel[] newArray(int size) {
            return new HealthScoreQuestionsModel[size];
        }
    };




    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> datum) {
        this.data = datum;
    }
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Status is stored as one byte, 1 for true and 0 for false, followed by the message and the
     * list. Any change to this order needs the same change in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (status ? 1 : 0));
        dest.writeString(message);
        dest.writeList(data);
    }

    /**
     * One question from the data array; its type and lifestyle marker arrive as raw strings.
     */
    public class Datum implements Serializable {

        @SerializedName("question_id")
        private String questionId;
        @SerializedName("question_type")
        private String questionType;
        @SerializedName("question")
        private String question;
        @SerializedName("is_lifestyle_question")
        private String isLifeStyleQue;
        @SerializedName("options")
        private List<Option> options = null;
        private boolean isAnswered;

        public boolean isAnswered() {
            return isAnswered;
        }

        public void setAnswered(boolean answered) {
            isAnswered = answered;
        }

        public String getIsLifeStyleQue() {
            return isLifeStyleQue;
        }

        public void setIsLifeStyleQue(String isLifeStyleQue) {
            this.isLifeStyleQue = isLifeStyleQue;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getQuestionType() {
            return questionType;
        }

        public void setQuestionType(String questionType) {
            this.questionType = questionType;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public List<Option> getOptions() {
            return options;
        }

        public void setOptions(List<Option> options) {
            this.options = options;
        }
    }

    public class Option implements Serializable {

        @SerializedName("option_id")
        private String optionId;
        @SerializedName("option")
        private String option;
        @SerializedName("text_option")
        private String text_option;
        @SerializedName("dependent_option_type")
        private String dependent_option_type;
        /**
         * Selection state kept beside the server data. Like isAnswered it is unannotated, so Gson
         * would match it only under the key isSelected.
         */
        private boolean isSelected;

        public String getOptionId() {
            return optionId;
        }

        public void setOptionId(String optionId) {
            this.optionId = optionId;
        }

        public String getOption() {
            return option;
        }

        public void setOption(String option) {
            this.option = option;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getDependent_option_type() {
            return dependent_option_type;
        }

        public void setDependent_option_type(String dependent_option_type) {
            this.dependent_option_type = dependent_option_type;
        }

        public String getText_option() {
            return text_option;
        }

        public void setText_option(String text_option) {
            this.text_option = text_option;
        }
    }

}
