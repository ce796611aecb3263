/*
 * Builds the JSON body for creating a lead: contact details, location, source fields, an auth
 * token and optional booking, customer and package ids. Each field is a String bound to a JSON key
 * through SerializedName. The getters and setters add no checks, so any validation has to happen
 * before the request is sent.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class LeadGenRequest
{

    /**
     * Sent in the JSON body under auth_token; nothing here fills it, so it stays null unless the
     * caller sets it.
     */
    @SerializedName("auth_token")
    public String authToken;

    @SerializedName("booking_id")
    public String bookingId;

    @SerializedName("contact_number")
    public String contactNumber;

    @SerializedName("created_by")
    public String createdBy;

    /**
     * One of two private fields, with packageId; code in the package can read the others directly
     * but must use getCustomerId and setCustomerId for this one.
     */
    @SerializedName("customer_id")
    private String customerId;

    @SerializedName("email")
    public String email;

    @SerializedName("gender")
    public String gender;

    @SerializedName("last_name")
    public String lastName;

    @SerializedName("lead_city")
    public String leadCity;

    @SerializedName("lead_state")
    public String leadState;

    /**
     * Keeps the snake-case field name, so its accessors are getLead_source and setLead_source,
     * unlike leadCity and leadState.
     */
    @SerializedName("lead_source")
    public String lead_source;

    @SerializedName("name")
    public String name;

    @SerializedName("package_id")
    private String packageId;

    /**
     * Separate from lead_source: both are sent, under different keys, and neither is derived from
     * the other.
     */
    @SerializedName("source")
    public String source;

    /**
     * Stored as plain text; no date format is enforced here, so the string is sent exactly as set.
     */
    @SerializedName("test_request_date")
    public String test_request_date;

    public String getAuthToken() {
        return authToken;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLeadCity() {
        return leadCity;
    }

    public String getLeadState() {
        return leadState;
    }

    public String getLead_source() {
        return lead_source;
    }

    public String getName() {
        return name;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getSource() {
        return source;
    }

    public String getTest_request_date() {
        return test_request_date;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLeadCity(String leadCity) {
        this.leadCity = leadCity;
    }

    public void setLeadState(String leadState) {
        this.leadState = leadState;
    }

    public void setLead_source(String lead_source) {
        this.lead_source = lead_source;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTest_request_date(String test_request_date) {
        this.test_request_date = test_request_date;
    }
}
