package com.tortarex.phlebo.model;

import unnamed.xR0;

public class RunnerPhleboResponse {

    @xR0("message")
    private String message;
    /**
     * Held as a String, not a Boolean, so reading it as a flag means comparing its text. It may
     * also be null, as may status.
     */
    @xR0("punch_in_required")
    private String punchInRequired;
    @xR0("status")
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
