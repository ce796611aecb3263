/*
 * Carries, as Gson-annotated strings, a request body with a phlebo_id, a person's name and contact
 * number, and two separate source values.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class FreezeLeadRequest {
    @SerializedName("phlebo_id")
    private String phleboId;

    @SerializedName("name")
    private String name;

    /**
     * The number is kept as text, so leading zeros or a plus sign survive serialization unchanged.
     */
    @SerializedName("contact_number")
    private String contactNumber;

    /**
     * "source" and "lead_source" are distinct keys with separate setters; filling one does not
     * fill the other.
     */
    @SerializedName("source")
    private String source;

    @SerializedName("lead_source")
    private String leadSource;

    public String getContactNumber() {
        return contactNumber;
    }

    public String getLeadSource() {
        return leadSource;
    }

    public String getName() {
        return name;
    }

    public String getPhleboId() {
        return phleboId;
    }

    public String getSource() {
        return source;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setLeadSource(String leadSource) {
        this.leadSource = leadSource;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }

    public void setSource(String source) {
        this.source = source;
    }

}
