package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class RunnerPhleboResponse {

    @SerializedName("message")
    private String message;
    /**
     * Held as a String, not a Boolean, so reading it as a flag means comparing its text. It may
     * also be null, as may status.
     */
    @SerializedName("punch_in_required")
    private String punchInRequired;
    @SerializedName("status")
    private Boolean status;


    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }


    /**
     * @param message The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return The punchInRequired
     */
    public String getPunchInRequired() {
        return punchInRequired;
    }

    /**
     * @param punchInRequired The punch_in_required
     */
    public void setPunchInRequired(String punchInRequired) {
        this.punchInRequired = punchInRequired;
    }

    /**
     * @return The status
     */
    public Boolean getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(Boolean status) {
        this.status = status;
    }
}
