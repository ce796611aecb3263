/*
 * Describes one patient and the booking made for them: identity and contact details, preferred
 * collection date and time, chosen packages, subscriptions and extra services, all moved in and
 * out of JSON by Gson. Most fields are public and also have getters and setters, so code may touch
 * them either way with the same effect. The class is Serializable, so a Patient can be written
 * with Java serialization as long as every object it holds can be too.
 */
package com.tortarex.phlebo.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class Patient implements Serializable {
    @SerializedName("booking_id")
    public String bookingId;
    /**
     * The annotation repeats the field name, which keeps the key costId fixed even if the field is
     * renamed.
     */
    @SerializedName("costId")
    public String costId;
    @SerializedName("created_by")
    public String createdBy;
    @SerializedName("cust_sub_id")
    public String custSubId;

    /**
     * Gson fills private fields as well as public ones, so this and the other private fields are
     * read from JSON like the rest.
     */
    @SerializedName("customer_random_id")
    private String customerRandomId;
    @SerializedName("email_verification_status")
    public String emailVerificationStatus;

    /**
     * No annotation, so the JSON key is ghs_employee_type exactly as written.
     */
    private String ghs_employee_type;
    @SerializedName("customer_id")
    public String id;
    /**
     * Kept as int, so a missing key reads as 0; the getter and setter pass the raw number with no
     * range check.
     */
    @SerializedName("is_diet_service_optin")
    private int isDietServiceOptin;
    @SerializedName("is_only_service")
    private int isOnlyService;
    @SerializedName("package_id")
    public String packageId;
    /**
     * Unannotated, so it maps to the key patientPackages. Java serialization writes this list too,
     * so each element must be Serializable or writing the Patient throws NotSerializableException.
     */
    private ArrayList<PatientPackage> patientPackages;

    /**
     * Read from package_arr; PatientCouple uses the same key for its own list of SelectTestIds.
     */
    @SerializedName("package_arr")
    private ArrayList<SelectTestIds> productArr;
    /**
     * The three subscription arrays are filled from separate keys, and nothing in this class ties
     * their lengths or order together.
     */
    @SerializedName("subscription_id_fk")
    public String[] psubscriptionId;
    @SerializedName("subscription_name")
    public String[] psubscriptionName;

    @SerializedName("subscription_price")
    public String[] psubscriptionPrice;

    /**
     * Unannotated, so the key is serviceData; like patientPackages, its elements must be
     * Serializable for a Patient holding them to be serialized.
     */
    private ArrayList<ServicesListModel.Datum> serviceData;

    /**
     * Unannotated, unlike the other public fields, so its JSON key is source.
     */
    public String source;
    @SerializedName("tentative_date")
    public String tentativeDate;

    /**
     * The c and p prefixes exist only in Java; the JSON keys are the names given in the
     * annotations.
     */
    @SerializedName("package_price")
    public String cPackagePrice;
    /**
     * Age, dates, times and ids are all plain strings, so no format or range is checked here.
     */
    @SerializedName("customer_age")
    public String pAge;
    @SerializedName("customer_city_id")
    public String pCityID;
    @SerializedName("customer_dob")
    public String pDob;

    @SerializedName("customer_email")
    public String pEmail;

    @SerializedName("customer_gender")
    public String pGender;
    @SerializedName("customer_mobile")
    public String pMobile;
    @SerializedName("customer_name")
    public String pName;
    @SerializedName("prefer_date")
    public String pPreferDate;
    @SerializedName("prefer_day")
    public String pPreferDay;
    @SerializedName("prefer_time")
    public String pPreferTime;
    @SerializedName("prefer_time_id")
    public String pPreferTimeId;
    @SerializedName("customer_relation")
    public String pRelation;
    @SerializedName("user_id")
    public String pUserId;
    /**
     * Key matching is case-sensitive, so the JSON must spell it customer_State_id with the capital
     * S or this stays null.
     */
    @SerializedName("customer_State_id")
    public String pStateId;

    public String getBookingId() {
        return bookingId;
    }

    public String getCostId() {
        return costId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCustSubId() {
        return custSubId;
    }

    public String getCustomerRandomId() {
        return customerRandomId;
    }

    public String getEmailVerificationStatus() {
        return emailVerificationStatus;
    }

    public String getGhs_employee_type() {
        return ghs_employee_type;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns 0 when the key was absent from the JSON, since Gson leaves an int field at its
     * default.
     */
    public int getIsDietServiceOptin() {
        return isDietServiceOptin;
    }

    public int getIsOnlyService() {
        return isOnlyService;
    }

    public String getPackageId() {
        return packageId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this Patient.
     */
    public ArrayList<PatientPackage> getPatientPackages() {
        return patientPackages;
    }

    public ArrayList<SelectTestIds> getProductArr() {
        return productArr;
    }

    /**
     * Returns the array itself; writing into it changes what this Patient holds.
     */
    public String[] getPsubscriptionId() {
        return psubscriptionId;
    }

    public String[] getPsubscriptionName() {
        return psubscriptionName;
    }

    public String[] getPsubscriptionPrice() {
        return psubscriptionPrice;
    }

    public ArrayList<ServicesListModel.Datum> getServiceData() {
        return serviceData;
    }

    public String getSource() {
        return source;
    }

    public String getTentativeDate() {
        return tentativeDate;
    }

    public String getcPackagePrice() {
        return cPackagePrice;
    }

    public String getpAge() {
        return pAge;
    }

    public String getpCityID() {
        return pCityID;
    }

    public String getpDob() {
        return pDob;
    }

    public String getpEmail() {
        return pEmail;
    }

    public String getpGender() {
        return pGender;
    }

    public String getpMobile() {
        return pMobile;
    }

    public String getpName() {
        return pName;
    }

    public String getpPreferDate() {
        return pPreferDate;
    }

    public String getpPreferDay() {
        return pPreferDay;
    }

    public String getpPreferTime() {
        return pPreferTime;
    }

    public String getpPreferTimeId() {
        return pPreferTimeId;
    }

    public String getpRelation() {
        return pRelation;
    }

    public String getpStateId() {
        return pStateId;
    }

    public String getpUserId() {
        return pUserId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setCostId(String costId) {
        this.costId = costId;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCustSubId(String custSubId) {
        this.custSubId = custSubId;
    }

    public void setCustomerRandomId(String customerRandomId) {
        this.customerRandomId = customerRandomId;
    }

    public void setEmailVerificationStatus(String emailVerificationStatus) {
        this.emailVerificationStatus = emailVerificationStatus;
    }

    public void setGhs_employee_type(String ghs_employee_type) {
        this.ghs_employee_type = ghs_employee_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDietServiceOptin(int isDietServiceOptin) {
        this.isDietServiceOptin = isDietServiceOptin;
    }

    public void setIsOnlyService(int isOnlyService) {
        this.isOnlyService = isOnlyService;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    /**
     * Keeps the caller's list rather than a copy.
     */
    public void setPatientPackages(ArrayList<PatientPackage> patientPackages) {
        this.patientPackages = patientPackages;
    }

    public void setProductArr(ArrayList<SelectTestIds> productArr) {
        this.productArr = productArr;
    }

    /**
     * Stores the caller's array as is, so later writes by the caller show up here too.
     */
    public void setPsubscriptionId(String[] psubscriptionId) {
        this.psubscriptionId = psubscriptionId;
    }

    public void setPsubscriptionName(String[] psubscriptionName) {
        this.psubscriptionName = psubscriptionName;
    }

    public void setPsubscriptionPrice(String[] psubscriptionPrice) {
        this.psubscriptionPrice = psubscriptionPrice;
    }

    public void setServiceData(ArrayList<ServicesListModel.Datum> serviceData) {
        this.serviceData = serviceData;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTentativeDate(String tentativeDate) {
        this.tentativeDate = tentativeDate;
    }

    public void setcPackagePrice(String cPackagePrice) {
        this.cPackagePrice = cPackagePrice;
    }

    public void setpAge(String pAge) {
        this.pAge = pAge;
    }

    public void setpCityID(String pCityID) {
        this.pCityID = pCityID;
    }

    public void setpDob(String pDob) {
        this.pDob = pDob;
    }

    public void setpEmail(String pEmail) {
        this.pEmail = pEmail;
    }

    public void setpGender(String pGender) {
        this.pGender = pGender;
    }

    public void setpMobile(String pMobile) {
        this.pMobile = pMobile;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public void setpPreferDate(String pPreferDate) {
        this.pPreferDate = pPreferDate;
    }

    public void setpPreferDay(String pPreferDay) {
        this.pPreferDay = pPreferDay;
    }

    public void setpPreferTime(String pPreferTime) {
        this.pPreferTime = pPreferTime;
    }

    public void setpPreferTimeId(String pPreferTimeId) {
        this.pPreferTimeId = pPreferTimeId;
    }

    public void setpRelation(String pRelation) {
        this.pRelation = pRelation;
    }

    public void setpStateId(String pStateId) {
        this.pStateId = pStateId;
    }

    public void setpUserId(String pUserId) {
        this.pUserId = pUserId;
    }
}
