package com.tortarex.phlebo.model;

/**
 * The "promptData" block of payment and booking answers: a message the app shows in place of the
 * plain response message.
 */
public class PromptData {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
