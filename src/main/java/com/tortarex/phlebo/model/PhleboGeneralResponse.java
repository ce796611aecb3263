package com.tortarex.phlebo.model;

import unnamed.JsonFieldName;

/**
 * Generic reply whose data type is left to the mapper. Callers must check the runtime type before
 * casting.
 */
public class PhleboGeneralResponse {
    @JsonFieldName("data")
    private Object data;
    @JsonFieldName("message")
    private String message;
    @JsonFieldName("phlebo_status")
    private String phleboStatus;
    /**
     * Primitive boolean bound to the "status" key. An absent key leaves false, which cannot be
     * told apart from a real false reply.
     */
    @JsonFieldName("status")
    private boolean success;

    public Object getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public String getPhleboStatus() {
        return this.phleboStatus;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhleboStatus(String phleboStatus) {
        this.phleboStatus = phleboStatus;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
