/*
 * Request body describing a customer booking, filled through setters for Gson to serialize. Most
 * fields carry no annotation, so their JSON keys are the field names themselves (auth_token,
 * booking_id, customer_age and so on). Several camelCase fields are renamed to snake_case keys
 * through @SerializedName, but isAddon and serviceData are not and keep their own names. The
 * selected tests travel as packageArr, service entries as serviceData and a single package
 * reference as the nested TestPackage. Nothing here validates or links the fields, so building a
 * consistent request is left to the caller.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class CustomerBookingRequest {

    /**
     * Customer details are all Strings, including age and date of birth, and no format is enforced
     * here.
     */
    private String auth_token;
    private String booking_id;
    private String customer_age;
    private String customer_dob;
    private String customer_email;
    private String customer_gender;
    private String customer_id;
    private String customer_mobile;
    private String customer_name;
    private String customer_relation;
    /**
     * Public as well as exposed through a getter and setter, so it can also be written directly;
     * it is sent under email_verification_status.
     */
    @SerializedName("email_verification_status")
    public String emailVerificationStatus;
    /**
     * Unannotated, so its key is isAddon. Its setter is spelled setIsAddOn while the getter is
     * getIsAddon, which matters to code that looks accessors up by name. It is a String flag,
     * unlike the two int flags below.
     */
    private String isAddon;
    /**
     * These two flags are primitive ints. Under Gson's default settings null fields are left out
     * of the JSON, but these are always written, as 0 if never set.
     */
    @SerializedName("is_recomended_addOn")
    private int isRecomendedAddOn;
    @SerializedName("is_only_service")
    private int isonlyService;
    /**
     * Sent under package_arr. The getter hands back this same list, so changes made through it
     * alter the request.
     */
    @SerializedName("package_arr")
    private ArrayList<SelectTestIds> packageArr;
    private String phlebo_id;
    /**
     * Time text, time slot id and date are three independent strings bound to prefer_time,
     * prefer_time_id and prefer_date. Nothing checks that they agree.
     */
    @SerializedName("prefer_time")
    private String preferTime;
    @SerializedName("prefer_time_id")
    private String preferTimeId;
    @SerializedName("prefer_date")
    private String preferedDate;
    /**
     * No annotation, so the key is serviceData in camelCase, next to snake_case keys.
     */
    private ArrayList<ServicesListModel.Datum> serviceData;
    private String source;
    /**
     * Key test_package; holds one package reference, separate from the packageArr list.
     */
    private TestPackage test_package;
    private String user_id;

    public String getAuth_token() {
        return auth_token;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public String getCustomer_age() {
        return customer_age;
    }

    public String getCustomer_dob() {
        return customer_dob;
    }

    public String getCustomer_email() {
        return customer_email;
    }

    public String getCustomer_gender() {
        return customer_gender;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getCustomer_mobile() {
        return customer_mobile;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_relation() {
        return customer_relation;
    }

    public String getEmailVerificationStatus() {
        return emailVerificationStatus;
    }

    public String getIsAddon() {
        return isAddon;
    }

    public int getIsRecomendedAddOn() {
        return isRecomendedAddOn;
    }

    public int getIsonlyService() {
        return isonlyService;
    }

    public ArrayList<SelectTestIds> getPackageArr() {
        return packageArr;
    }

    public String getPhlebo_id() {
        return phlebo_id;
    }

    public String getPreferTime() {
        return preferTime;
    }

    public String getPreferTimeId() {
        return preferTimeId;
    }

    public String getPreferedDate() {
        return preferedDate;
    }

    public ArrayList<ServicesListModel.Datum> getServiceData() {
        return serviceData;
    }

    public String getSource() {
        return source;
    }

    public TestPackage getTest_package() {
        return test_package;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public void setCustomer_age(String customer_age) {
        this.customer_age = customer_age;
    }

    public void setCustomer_dob(String customer_dob) {
        this.customer_dob = customer_dob;
    }

    public void setCustomer_email(String customer_email) {
        this.customer_email = customer_email;
    }

    public void setCustomer_gender(String customer_gender) {
        this.customer_gender = customer_gender;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setCustomer_mobile(String customer_mobile) {
        this.customer_mobile = customer_mobile;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setCustomer_relation(String customer_relation) {
        this.customer_relation = customer_relation;
    }

    public void setEmailVerificationStatus(String emailVerificationStatus) {
        this.emailVerificationStatus = emailVerificationStatus;
    }

    public void setIsAddOn(String isAddon) {
        this.isAddon = isAddon;
    }

    public void setIsRecomendedAddOn(int isRecomendedAddOn) {
        this.isRecomendedAddOn = isRecomendedAddOn;
    }

    public void setIsonlyService(int isonlyService) {
        this.isonlyService = isonlyService;
    }

    public void setPackageArr(ArrayList<SelectTestIds> packageArr) {
        this.packageArr = packageArr;
    }

    public void setPhlebo_id(String phlebo_id) {
        this.phlebo_id = phlebo_id;
    }

    public void setPreferTime(String preferTime) {
        this.preferTime = preferTime;
    }

    public void setPreferTimeId(String preferTimeId) {
        this.preferTimeId = preferTimeId;
    }

    public void setPreferedDate(String preferedDate) {
        this.preferedDate = preferedDate;
    }

    public void setServiceData(ArrayList<ServicesListModel.Datum> serviceData) {
        this.serviceData = serviceData;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTest_package(TestPackage test_package) {
        this.test_package = test_package;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Two-string reference to a package. costId and package_id keep their own names as keys, one
     * camelCase and one snake_case.
     */
    public static class TestPackage {

        private String costId;
        private String package_id;

        public String getCostId() {
            return costId;
        }

        public String getPackage_id() {
            return package_id;
        }

        public void setCostId(String costId) {
            this.costId = costId;
        }

        public void setPackage_id(String package_id) {
            this.package_id = package_id;
        }
    }

}
