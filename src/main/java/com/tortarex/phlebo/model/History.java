/*
 * A Serializable holder for a session id, a device id, result text and a nested list of string
 * rows, exposed through plain accessors.
 */
package com.tortarex.phlebo.model;

import java.io.Serializable;
import java.util.List;

public class History implements Serializable {

    String sessionId;
    String deviceId;
    String result;
    /**
     * The accessors are named historyList but the field is history, so field-based serialization
     * sees "history"; Java serialization also needs the list implementations stored here to be
     * serializable.
     */
    List<List<String>> history;

    public String getDeviceId() {
        return deviceId;
    }

    public List<List<String>> getHistoryList() {
        return history;
    }

    public String getResult() {
        return result;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHistoryList(List<List<String>> history) {
        this.history = history;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
