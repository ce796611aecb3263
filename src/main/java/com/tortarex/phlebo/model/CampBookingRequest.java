/*
 * Carries a camp booking submission. It holds body measures such as waist circumference and lower
 * and higher blood pressure, identity document numbers, the vendor, customer and booking ids, the
 * source and the phlebo id. Every value is a String, and every field's @SerializedName sends the
 * camelCase Java name under the snake_case key in its annotation. Unlike BloodDonationRequest,
 * nothing is prefilled, so source and phlebo id stay null until set.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class CampBookingRequest {

    @SerializedName(value = "waist_circumference")
    private String waistCircumference;

    /**
     * lowerBP and higherBP are separate strings, and nothing here checks that the lower value is
     * below the higher one.
     */
    @SerializedName(value = "lower_bp")
    private String lowerBP;

    @SerializedName(value = "higher_bp")
    private String higherBP;

    @SerializedName(value = "aadhar_card")
    private String aadharCard;

    /**
     * The field name starts with a capital P. Its setter therefore assigns it without this., and
     * the getter is still named getPassport.
     */
    @SerializedName(value = "passport")
    private String Passport;

    /**
     * vendorBookingID is distinct from bookingId below, and each is set on its own.
     */
    @SerializedName(value = "vendor_booking_id")
    private String vendorBookingID;

    @SerializedName(value = "customer_id")
    private String  customerId;

    @SerializedName(value = "booking_id")
    private String  bookingId;

    @SerializedName(value = "source")
    private String source;

    @SerializedName(value = "phlebo_id")
    private String  phleboId;

    public String getWaistCircumference() {
        return waistCircumference;
    }

    public void setWaistCircumference(String waistCircumference) {
        this.waistCircumference = waistCircumference;
    }

    public String getLowerBP() {
        return lowerBP;
    }

    public void setLowerBP(String lowerBP) {
        this.lowerBP = lowerBP;
    }

    public String getHigherBP() {
        return higherBP;
    }

    public void setHigherBP(String higherBP) {
        this.higherBP = higherBP;
    }

    public String getAadharCard() {
        return aadharCard;
    }

    public void setAadharCard(String aadharCard) {
        this.aadharCard = aadharCard;
    }

    public String getPassport() {
        return Passport;
    }

    public void setPassport(String passport) {
        Passport = passport;
    }

    public String getVendorBookingID() {
        return vendorBookingID;
    }

    public void setVendorBookingID(String vendorBookingID) {
        this.vendorBookingID = vendorBookingID;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPhleboId() {
        return phleboId;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }
}
