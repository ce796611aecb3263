/*
 * Describes, for Gson, the JSON answer of a customer search: a status flag, a data object with a
 * subscription id and a list of customers, and several UI and booking flags beside it. Each
 * Customer carries contact details and its own list of Patient entries under the "customer" key.
 * Data, NewLimits and ActiveBooking are inner classes tied to an outer instance. Customer is
 * static and can also be built by hand through its six-argument constructor. Absent boolean keys
 * leave their fields false and the absent int leaves 0, so a missing flag reads as off.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class FindCustomerResponse {

    /**
     * Read from "status"; false both when the server reports failure and when the key is missing.
     */
    @SerializedName("status")
    private boolean success;

    @SerializedName("data")
    private Data data;

    @SerializedName("message")
    private String message;

    /**
     * Despite the key's name, this is an ActiveBooking object, not a boolean; it is null when the
     * key is absent or null.
     */
    @SerializedName("inActiveBookingExists")
    private ActiveBooking inActiveBookingExists;

    @SerializedName("new_limits")
    private NewLimits newLimits;

    @SerializedName("loyalty_point_info")
    private LoyaltyPointInfo loyaltyPointInfo;

    /**
     * An int rather than a boolean, so callers compare it against a number; an absent key gives 0.
     */
    @SerializedName("show_patient_add_button")
    private int showPatientAddButton;


    /**
     * The key "allow_booking" is stored in a field starting with a capital I, while the getter
     * isAllowBooking and the setter setAllowBooking drop that prefix, so search for the accessors
     * rather than the field name.
     */
    @SerializedName("allow_booking")
    private boolean IsAllowBooking;

    /**
     * Like the other flags beside it, this reads false if the server omits the key.
     */
    @SerializedName("enable_verify_button")
    private boolean enableVerifyButton;

    /**
     * Text paired with the allow_booking flag; Gson leaves it null if the key is absent.
     */
    @SerializedName("allow_booking_error")
    private String allowBookingErrorMsg;

    @SerializedName("show_popup")
    private boolean showPopup;

    public String getAllowBookingErrorMsg() {
        return allowBookingErrorMsg;
    }

    public Data getData() {
        return data;
    }

    public ActiveBooking getInActiveBookingExists() {
        return inActiveBookingExists;
    }

    public LoyaltyPointInfo getLoyaltyPointInfo() {
        return loyaltyPointInfo;
    }

    public String getMessage() {
        return message;
    }

    public NewLimits getNewLimits() {
        return newLimits;
    }

    public int getShowPatientAddButton() {
        return showPatientAddButton;
    }

    public boolean isAllowBooking() {
        return IsAllowBooking;
    }

    public boolean isEnableVerifyButton() {
        return enableVerifyButton;
    }

    public boolean isShowPopup() {
        return showPopup;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAllowBooking(boolean allowBooking) {
        IsAllowBooking = allowBooking;
    }

    public void setAllowBookingErrorMsg(String allowBookingErrorMsg) {
        this.allowBookingErrorMsg = allowBookingErrorMsg;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setEnableVerifyButton(boolean enableVerifyButton) {
        this.enableVerifyButton = enableVerifyButton;
    }

    public void setInActiveBookingExists(ActiveBooking inActiveBookingExists) {
        this.inActiveBookingExists = inActiveBookingExists;
    }

    public void setLoyaltyPointInfo(LoyaltyPointInfo loyaltyPointInfo) {
        this.loyaltyPointInfo = loyaltyPointInfo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNewLimits(NewLimits newLimits) {
        this.newLimits = newLimits;
    }

    public void setShowPatientAddButton(int showPatientAddButton) {
        this.showPatientAddButton = showPatientAddButton;
    }

    public void setShowPopup(boolean showPopup) {
        this.showPopup = showPopup;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


    /**
     * Inner (non-static) class, so creating one in Java code needs an enclosing instance, as in
     * response.new Data().
     */
    public class Data {

        @SerializedName(value = "user_subscription_id")
        private String subscriptionId;

        /**
         * Package-private, unlike its neighbours, so code in the same package can reach it
         * directly as well as through the getter.
         */
        @SerializedName(value = "user_list")
        ArrayList<Customer> customers;

        /**
         * The same key also appears on each Customer; the two are read independently and nothing
         * ties them together.
         */
        @SerializedName("email_verification_status")
        private String emailVerificationStatus;

        public ArrayList<Customer> getCustomers() {
            return customers;
        }

        public String getEmailVerificationStatus() {
            return emailVerificationStatus;
        }

        public String getSubscriptionId() {
            return subscriptionId;
        }

        public void setCustomers(ArrayList<Customer> customers) {
            this.customers = customers;
        }

        public void setEmailVerificationStatus(String emailVerificationStatus) {
            this.emailVerificationStatus = emailVerificationStatus;
        }

        public void setSubscriptionId(String subscriptionId) {
            this.subscriptionId = subscriptionId;
        }

    }

    /**
     * One account from user_list; static, so it can be created without a response object.
     */
    public static class Customer {

        /**
         * Here "dob" maps to customer_dob, which the six-argument constructor does not set.
         */
        @SerializedName("dob")
        private String customer_dob;

        /**
         * An amount kept as text from "totalamount"; parse it before doing arithmetic.
         */
        @SerializedName("totalamount")
        private String totalAmount;

        @SerializedName(value = "phlebo_id")
        private String phleboId;

        /**
         * Public, unlike the other fields, so it can be read or written without the accessors.
         */
        @SerializedName(value = "email_verification_status")
        public String emailVerificationStatus;

        /**
         * Not annotated, so it is filled only from a JSON key spelled source; user_id below works
         * the same way.
         */
        private String source;

        @SerializedName(value = "name")
        private String customer_name;

        @SerializedName(value = "email_address")
        private String customer_email;

        @SerializedName(value = "contact_number")
        private String customer_mobile;

        @SerializedName(value = "gender")
        private String customer_gender;

        @SerializedName(value = "age")
        private String customer_age;

        private String user_id;

        /**
         * Patients are nested under the key "customer", and the list stays null when that key is
         * missing.
         */
        @SerializedName("customer")
        private ArrayList<Patient> mPatientList;

        public Customer() {

        }

        /**
         * Fills only the identity and contact fields; dob, totalAmount, phleboId,
         * emailVerificationStatus, source and mPatientList stay null, so code that later reads
         * them must allow for null.
         */
        public Customer(String user_id,
                        String customer_name,
                        String customer_email,
                        String customer_mobile,
                        String customer_gender,
                        String customer_age) {
            this.user_id = user_id;
            this.customer_name = customer_name;
            this.customer_email = customer_email;
            this.customer_mobile = customer_mobile;
            this.customer_gender = customer_gender;
            this.customer_age = customer_age;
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

        public String getCustomer_mobile() {
            return customer_mobile;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public String getEmailVerificationStatus() {
            return emailVerificationStatus;
        }

        public String getPhleboId() {
            return phleboId;
        }

        public String getSource() {
            return source;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getUser_id() {
            return user_id;
        }

        public ArrayList<Patient> getmPatientList() {
            return mPatientList;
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

        public void setCustomer_mobile(String customer_mobile) {
            this.customer_mobile = customer_mobile;
        }

        public void setCustomer_name(String customer_name) {
            this.customer_name = customer_name;
        }

        public void setEmailVerificationStatus(String emailVerificationStatus) {
            this.emailVerificationStatus = emailVerificationStatus;
        }

        public void setPhleboId(String phleboId) {
            this.phleboId = phleboId;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setmPatientList(ArrayList<Patient> mPatientList) {
            this.mPatientList = mPatientList;
        }


    }

    /**
     * Two counts read as ints; a missing key gives 0, which a caller cannot tell apart from a real
     * zero.
     */
    public class NewLimits {

        @SerializedName("booking_member")
        private int bookingMember;

        @SerializedName("add_member")
        private int addMember;

        public int getAddMember() {
            return addMember;
        }

        public int getBookingMember() {
            return bookingMember;
        }

        public void setAddMember(int addMember) {
            this.addMember = addMember;
        }

        public void setBookingMember(int bookingMember) {
            this.bookingMember = bookingMember;
        }
    }

    /**
     * Details sent under "inActiveBookingExists"; every value, including the collection time, is a
     * string and is not parsed here.
     */
    public class ActiveBooking {

        @SerializedName("billing_cust_name")
        private String billingCustName;

        @SerializedName("order_id")
        private String orderId;

        @SerializedName("user_id")
        private String userId;

        @SerializedName("delivery_status")
        private String deliveryStatus;

        @SerializedName("sample_collection_time")
        private String sampleCollectionTime;


        public String getBillingCustName() {
            return billingCustName;
        }

        public String getDeliveryStatus() {
            return deliveryStatus;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getSampleCollectionTime() {
            return sampleCollectionTime;
        }

        public String getUserId() {
            return userId;
        }

        public void setBillingCustName(String billingCustName) {
            this.billingCustName = billingCustName;
        }

        public void setDeliveryStatus(String deliveryStatus) {
            this.deliveryStatus = deliveryStatus;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setSampleCollectionTime(String sampleCollectionTime) {
            this.sampleCollectionTime = sampleCollectionTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
