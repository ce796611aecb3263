/*
 * Holds one reading with temperature, UTC timestamp and sensor id, all kept as strings with no
 * parsing or format checks.
 */
package com.tortarex.phlebo.model;

public class TagBoxDataReceived {

    private String temperature;
    private String utcTimestamp;
    private String sensorId;

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getUtcTimestamp() {
        return utcTimestamp;
    }

    public void setUtcTimestamp(String utcTimestamp) {
        this.utcTimestamp = utcTimestamp;
    }

    public String getSensorId() {
        return sensorId;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }
}
