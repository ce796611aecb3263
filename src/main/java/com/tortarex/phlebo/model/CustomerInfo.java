/*
 * Gson-mapped model of a JSON response about the customers of one booking: the root holds a
 * success flag, a message, popup and phlebo-status strings, and a "data" object decoded into
 * CustomerBookingInfo. CustomerBookingInfo carries the "customer_list" array of Booking entries
 * plus booking-wide price, channel, reschedule, edit and add-customer settings, each nested config
 * being its own small class. Each Booking nests its Order_Details lines, an optional HealthKarma
 * block built from RecommandedTestList entries, and a ServiceData with Service entries. None of
 * the classes hold logic. Gson fills fields directly by reflection, so each JSON key comes from
 * the @SerializedName value, or from the field name where there is none.
 */
package com.tortarex.phlebo.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Root of the response. A key missing from the JSON leaves its field at the Java default:
 * isSuccess reads false, and the strings and customerBookingInfo stay null. Callers should
 * therefore check isSuccess() and null before reading the data.
 */
public class CustomerInfo {

    /**
     * The key "status" feeds a field named isSuccess. Gson binds to fields, not to accessors, so
     * renaming isSuccess() or setSuccess changes nothing on the wire, but dropping this annotation
     * would make Gson look for a key "isSuccess".
     */
    @SerializedName("status")
    private boolean isSuccess;

    @SerializedName("data")
    private CustomerBookingInfo customerBookingInfo;

    private String message;

    @SerializedName("refund_gyfter")
    private String refundGyfter;

    /**
     * show_popup arrives as a string rather than a boolean, so callers compare its text. Together
     * with popup_type it is only carried here, and no decision is made from it inside this class.
     */
    @SerializedName("show_popup")
    private String showPopup;

    @SerializedName("popup_type")
    private String popupType;

    /**
     * phlebo_status is a root-level string, separate from the per-customer booking_status and
     * order_status held in each Booking.
     */
    @SerializedName("phlebo_status")
    private String phleboStatus;

    public CustomerBookingInfo getCustomerBookingInfo() {
        return customerBookingInfo;
    }

    public String getMessage() {
        return message;
    }

    public String getPhleboStatus() {
        return phleboStatus;
    }

    public String getPopupType() {
        return popupType;
    }

    public String getRefundGyfter() {
        return refundGyfter;
    }

    public String getShowPopup() {
        return showPopup;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setCustomerBookingInfo(CustomerBookingInfo customerBookingInfo) {
        this.customerBookingInfo = customerBookingInfo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhleboStatus(String phleboStatus) {
        this.phleboStatus = phleboStatus;
    }

    public void setPopupType(String popupType) {
        this.popupType = popupType;
    }

    public void setRefundGyfter(String refundGyfter) {
        this.refundGyfter = refundGyfter;
    }

    public void setShowPopup(String showPopup) {
        this.showPopup = showPopup;
    }

    /**
     * Writes isSuccess directly. Gson sets fields by reflection and does not call this setter
     * while decoding.
     */
    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    /**
     * Static nested, so Gson and callers can create it without an enclosing CustomerInfo. A
     * missing "restrict_edit" key decodes as false, and restrictEditMsg may then be null.
     */
    public static class RestrictEditConfig {

        @SerializedName("restrict_edit")
        private boolean isRestrictEdit;

        @SerializedName("restrict_edit_msg")
        private String restrictEditMsg;

        public boolean isRestrictEdit() {
            return isRestrictEdit;
        }

        public void setRestrictEdit(boolean restrictEdit) {
            isRestrictEdit = restrictEdit;
        }

        public String getRestrictEditMsg() {
            return restrictEditMsg;
        }

        public void setRestrictEditMsg(String restrictEditMsg) {
            this.restrictEditMsg = restrictEditMsg;
        }
    }

    /**
     * Non-static inner class: code that creates one needs an enclosing CustomerInfo, as in
     * info.new NewLimitsJson(). Both counts are ints read from "new_limits", so a missing key
     * gives 0 rather than null, and an explicit 0 cannot be told apart from an absent value.
     */
    public class NewLimitsJson {

        @SerializedName("add_member")
        private int addMember;

        @SerializedName("booking_member")
        private int bookingMember;

        public int getAddMember() {
            return addMember;
        }

        public void setAddMember(int addMember) {
            this.addMember = addMember;
        }

        public int getBookingMember() {
            return bookingMember;
        }

        public void setBookingMember(int bookingMember) {
            this.bookingMember = bookingMember;
        }
    }

    /**
     * Optional per-customer block read from a Booking's "healthKarma" key. Every scalar here,
     * including age, weight, height and score, is kept as a String. Any arithmetic or comparison
     * therefore needs parsing first, and the caller must handle null or non-numeric text.
     */
    public static class HealthKarma implements Serializable {
        /**
         * Explicit no-argument constructor that Gson can use to create instances. All fields start
         * null until the JSON fills them.
         */
        public HealthKarma() {

        }

        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("gender")
        private String gender;
        @SerializedName("age")
        private String age;
        @SerializedName("email")
        private String email;
        @SerializedName("contact_number")
        private String contact_number;
        @SerializedName("weight")
        private String weight;
        @SerializedName("height")
        private String height;
        /**
         * Filled from "created_at", not from a key matching the field's own name. The value stays
         * an unparsed string.
         */
        @SerializedName("created_at")
        private String lastHealthKarmaDate;

        /**
         * recommanded_test is a single string, separate from the three lists below. Both may be
         * present, and nothing here keeps them consistent.
         */
        @SerializedName("recommanded_test")
        private String recommandedTest;

        @SerializedName("disease")
        private String disease;

        /**
         * risk_list, recommended_test_list and suggested_package_list all decode into the same
         * RecommandedTestList element type, so each entry carries only name, testType and testId.
         * Any one list is null, not empty, when its key is absent.
         */
        @SerializedName("risk_list")
        private ArrayList<RecommandedTestList> riskList;

        @SerializedName("recommended_test_list")
        private ArrayList<RecommandedTestList> recommandedTestList;

        @SerializedName("suggested_package_list")
        private ArrayList<RecommandedTestList> suggestedPackageList;

        /**
         * score is a string. Ordering two scores by text puts "9" after "10", so compare them only
         * after parsing.
         */
        @SerializedName("score")
        private String score;

        public String getAge() {
            return age;
        }

        public String getContact_number() {
            return contact_number;
        }

        public String getDisease() {
            return disease;
        }

        public String getEmail() {
            return email;
        }

        public String getGender() {
            return gender;
        }

        public String getHeight() {
            return height;
        }

        public String getId() {
            return id;
        }

        public String getLastHealthKarmaDate() {
            return lastHealthKarmaDate;
        }

        public String getName() {
            return name;
        }

        public String getRecommandedTest() {
            return recommandedTest;
        }

        public ArrayList<RecommandedTestList> getRecommandedTestList() {
            return recommandedTestList;
        }

        public ArrayList<RecommandedTestList> getRiskList() {
            return riskList;
        }

        public String getScore() {
            return score;
        }

        public ArrayList<RecommandedTestList> getSuggestedPackageList() {
            return suggestedPackageList;
        }

        public String getWeight() {
            return weight;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setContact_number(String contact_number) {
            this.contact_number = contact_number;
        }

        public void setDisease(String disease) {
            this.disease = disease;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLastHealthKarmaDate(String lastHealthKarmaDate) {
            this.lastHealthKarmaDate = lastHealthKarmaDate;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRecommandedTest(String recommandedTest) {
            this.recommandedTest = recommandedTest;
        }

        public void setRecommandedTestList(ArrayList<RecommandedTestList> recommandedTestList) {
            this.recommandedTestList = recommandedTestList;
        }

        public void setRiskList(ArrayList<RecommandedTestList> riskList) {
            this.riskList = riskList;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setSuggestedPackageList(ArrayList<RecommandedTestList> suggestedPackageList) {
            this.suggestedPackageList = suggestedPackageList;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }

    /**
     * Shared entry shape for the three HealthKarma lists. Its keys are camelCase ("testType",
     * "testId") while most keys elsewhere are snake_case, and each must match the payload exactly.
     * testId is held as a string.
     */
    public static class RecommandedTestList implements Serializable {
        @SerializedName("name")
        private String name;
        @SerializedName("testType")
        private String testType;
        @SerializedName("testId")
        private String testId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTestId() {
            return testId;
        }

        public void setTestId(String testId) {
            this.testId = testId;
        }

        public String getTestType() {
            return testType;
        }

        public void setTestType(String testType) {
            this.testType = testType;
        }
    }

    /**
     * Non-static inner class read from a Booking's "serviceData" key. Creating one in code needs
     * an enclosing CustomerInfo instance.
     */
    public class ServiceData implements Serializable {
        public ServiceData() {

        }

        /**
         * Public and unannotated, so Gson reads it from the key "service", and callers can also
         * reach the list without the accessors. It is null when the key is absent.
         */
        public ArrayList<Service> service;

        public ArrayList<Service> getService() {
            return service;
        }

        public void setService(ArrayList<Service> service) {
            this.service = service;
        }
    }

    /**
     * Non-static inner class. Each entry pairs a service name with its order_price as a string, so
     * a caller summing several prices must parse each one and decide what to do with null or
     * non-numeric text.
     */
    public class Service implements Serializable {

        public Service() {

        }

        @SerializedName("order_price")
        public String orderPrice;
        @SerializedName("service_name")
        public String serviceName;

        public String getOrderPrice() {
            return orderPrice;
        }

        public void setOrderPrice(String orderPrice) {
            this.orderPrice = orderPrice;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }
    }

    /**
     * Payload of the root "data" key. It mixes booking-wide settings with the "customer_list"
     * array. Some fields are public and read directly, others private and reached through
     * accessors, but Gson binds both kinds the same way.
     */
    public static class CustomerBookingInfo {

        /**
         * The booking's customers, one Booking each. The list is null when "customer_list" is
         * absent and empty when it is an empty array, so callers must handle both cases.
         */
        @SerializedName("customer_list")
        public ArrayList<Booking> bookings;

        @SerializedName("pay_at_collection")
        private String payAtCollection;

        /**
         * An int flag: a missing key reads 0, the same as an explicit 0.
         */
        @SerializedName("new_customer_addon_allowed")
        private int newCustomerAddonAllowed;

        /**
         * Text that goes with new_customer_addon_allowed. This class does not check that it is
         * present when that flag is 0.
         */
        @SerializedName("addon_disallow_msg")
        public String addonDisallowMsg;

        /**
         * channel_type and channel_user are plain strings, stored and returned unchanged.
         */
        @SerializedName("channel_type")
        private String channelType;

        @SerializedName("channel_user")
        private String channelUser;

        /**
         * tortarexPrice is an int, while orderPrice below is a String. Comparing or summing the
         * two needs a conversion first.
         */
        @SerializedName("tortarex_price")
        private int tortarexPrice;

        @SerializedName("edit_settings")
        public EditSettings editSettings;

        /**
         * reschedule_via_otp is a string and reschedule_call an int. Booking also has its own int
         * from is_reschedule_call. The booking-wide and per-customer values come from different
         * keys and are not reconciled here.
         */
        @SerializedName("reschedule_via_otp")
        public String rescheduleViaOtp;

        @SerializedName("reschedule_call")
        public int rescheduleCall;

        /**
         * An int read from show_patient_add_button. A missing key leaves 0.
         */
        @SerializedName("show_patient_add_button")
        private int showPatientAddVButton;

        /**
         * A string, not a boolean, so callers test its text.
         */
        @SerializedName("maternal_form_mandatory")
        public String maternalFormMandatory;

        public String getMaternalFormMandatory() {
            return maternalFormMandatory;
        }

        public void setMaternalFormMandatory(String maternalFormMandatory) {
            this.maternalFormMandatory = maternalFormMandatory;
        }

        public int getShowPatientAddVButton() {
            return showPatientAddVButton;
        }

        public void setShowPatientAddVButton(int showPatientAddVButton) {
            this.showPatientAddVButton = showPatientAddVButton;
        }

        /**
         * Declared after the accessors above, but Gson ignores declaration order, so this field
         * binds just like the earlier ones.
         */
        @SerializedName("order_price")
        public String orderPrice;

        /**
         * The key restrictAddCustomer is camelCase, as is restrictEditConfig below, while most
         * sibling keys are snake_case. Each must match the payload exactly.
         */
        @SerializedName("restrictAddCustomer")
        public RestrictAddCustomer restrictAddCustomer;

        /**
         * Decoded into the non-static inner RescheduleConfig. It is null when reschedule_config is
         * absent, so check for null before calling isStatus().
         */
        @SerializedName("reschedule_config")
        public RescheduleConfig rescheduleConfig;

        /**
         * Private, reached only through getNewLimitsJson. It is null when "new_limits" is absent,
         * in which case there are no limit values to read at all.
         */
        @SerializedName("new_limits")
        private NewLimitsJson newLimitsJson;

        @SerializedName("restrictEditConfig")
        public RestrictEditConfig restrictEditConfig;

        public String getOrderPrice() {
            return orderPrice;
        }

        public void setOrderPrice(String orderPrice) {
            this.orderPrice = orderPrice;
        }


        public RestrictAddCustomer getRestrictAddCustomer() {
            return restrictAddCustomer;
        }

        public void setRestrictAddCustomer(RestrictAddCustomer restrictAddCustomer) {
            this.restrictAddCustomer = restrictAddCustomer;
        }

        public String getAddonDisallowMsg() {
            return addonDisallowMsg;
        }

        public void setAddonDisallowMsg(String addonDisallowMsg) {
            this.addonDisallowMsg = addonDisallowMsg;
        }

        public RestrictEditConfig getRestrictEditConfig() {
            return restrictEditConfig;
        }

        public void setRestrictEditConfig(RestrictEditConfig restrictEditConfig) {
            this.restrictEditConfig = restrictEditConfig;
        }

        public String getRescheduleViaOtp() {
            return rescheduleViaOtp;
        }

        public void setRescheduleViaOtp(String rescheduleViaOtp) {
            this.rescheduleViaOtp = rescheduleViaOtp;
        }

        public RescheduleConfig getRescheduleConfig() {
            return rescheduleConfig;
        }

        public void setRescheduleConfig(RescheduleConfig rescheduleConfig) {
            this.rescheduleConfig = rescheduleConfig;
        }

        public int getRescheduleCall() {
            return rescheduleCall;
        }

        public void setRescheduleCall(int rescheduleCall) {
            this.rescheduleCall = rescheduleCall;
        }

        public ArrayList<Booking> getBookings() {
            return bookings;
        }

        public void setBookings(ArrayList<Booking> bookings) {
            this.bookings = bookings;
        }

        public String getPayAtCollection() {
            return payAtCollection;
        }

        public void setPayAtCollection(String payAtCollection) {
            this.payAtCollection = payAtCollection;
        }

        public int getNewCustomerAddonAllowed() {
            return newCustomerAddonAllowed;
        }

        public void setNewCustomerAddonAllowed(int newCustomerAddonAllowed) {
            this.newCustomerAddonAllowed = newCustomerAddonAllowed;
        }

        public String getChannelType() {
            return channelType;
        }

        public void setChannelType(String channelType) {
            this.channelType = channelType;
        }

        public String getChannelUser() {
            return channelUser;
        }

        public void setChannelUser(String channelUser) {
            this.channelUser = channelUser;
        }

        public int getTortarexPrice() {
            return tortarexPrice;
        }

        public void setTortarexPrice(int tortarexPrice) {
            this.tortarexPrice = tortarexPrice;
        }

        public EditSettings getEditSettings() {
            return editSettings;
        }

        public void setEditSettings(EditSettings editSettings) {
            this.editSettings = editSettings;
        }

        public NewLimitsJson getNewLimitsJson() {
            return newLimitsJson;
        }

        public void setNewLimitsJson(NewLimitsJson newLimitsJson) {
            this.newLimitsJson = newLimitsJson;
        }
    }

    /**
     * One entry of customer_list, together with that customer's orders, optional health data and
     * services. Most values are strings, including totalorders, age and dob. is_customer_selected
     * and is_b2c_booking are real booleans that default to false.
     */
    public static class Booking implements Serializable {
        public Booking() {

        }

        @SerializedName("city_id")
        private String cityid;
        @SerializedName("booking_id")
        private String bookingid;
        @SerializedName("customer_id")
        private String customerid;
        @SerializedName("package_name")
        private String package_name;
        /**
         * total_orders is a string count. Compare it with order_details.size() only after parsing,
         * and note that nothing here keeps the two equal.
         */
        @SerializedName("total_orders")
        private String totalorders;

        /**
         * booking_status and order_status are separate keys on the customer. Each Order_Details
         * line also carries its own order_status.
         */
        @SerializedName("booking_status")
        private String bookingStatus;

        @SerializedName("order_status")
        private String orderstatus;

        @SerializedName("customer_name")
        private String customername;
        @SerializedName("customer_phone")
        private String customerphone;
        @SerializedName("customer_email")
        private String customerEmail;
        @SerializedName("customer_age")
        private String customerage;
        @SerializedName("customer_gender")
        private String customergender;
        @SerializedName("customer_height")
        private String customerHeight;
        @SerializedName("customer_weight")
        private String customerWeight;
        @SerializedName("customer_dob")
        private String customerdob;
        @SerializedName("double_marker_flag")
        private String doubleMarkerFlag;

        /**
         * A missing key leaves false, the same as an explicit false. setCustomerSelected changes
         * the value on a decoded instance without touching the JSON it came from.
         */
        @SerializedName("is_customer_selected")
        private boolean isCustomerSelected;

        /**
         * Per-customer is_reschedule_call, distinct from CustomerBookingInfo.rescheduleCall, which
         * reads reschedule_call.
         */
        @SerializedName("is_reschedule_call")
        private int rescheduleCall;

        @SerializedName("view_uploaded_reports")
        private String viewUploadedReports;

        @SerializedName("is_b2c_booking")
        private boolean isB2cBooking;

        /**
         * A string read from custHasFullfilledBooking, a camelCase key. The key spelling must
         * match the payload exactly.
         */
        @SerializedName("custHasFullfilledBooking")
        private String custHasFullfilledBooking;

        /**
         * Null when the healthKarma key is absent or JSON null, so check for null before reading
         * its fields.
         */
        @SerializedName("healthKarma")
        private HealthKarma healthKarma;

        @SerializedName("email_verification_status")
        public String emailVerificationStatus;

        private ArrayList<Order_Details> order_details;

        @SerializedName("serviceData")
        private ServiceData serviceData;

        /**
         * Read from "total_price" and kept as a string. It is not derived from, or checked
         * against, the Order_Details amounts.
         */
        @SerializedName("total_price")
        private String total_price_for_packages;

        public boolean isB2cBooking() {
            return isB2cBooking;
        }

        public void setB2cBooking(boolean b2cBooking) {
            isB2cBooking = b2cBooking;
        }

        public String getBookingStatus() {
            return bookingStatus;
        }

        public void setBookingStatus(String bookingStatus) {
            this.bookingStatus = bookingStatus;
        }

        public String getCityid() {
            return cityid;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }

        public String getBookingid() {
            return bookingid;
        }

        public void setBookingid(String bookingid) {
            this.bookingid = bookingid;
        }

        public String getCustomerid() {
            return customerid;
        }

        public void setCustomerid(String customerid) {
            this.customerid = customerid;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getTotalorders() {
            return totalorders;
        }

        public void setTotalorders(String totalorders) {
            this.totalorders = totalorders;
        }

        public String getOrderstatus() {
            return orderstatus;
        }

        public void setOrderstatus(String orderstatus) {
            this.orderstatus = orderstatus;
        }

        public String getCustomername() {
            return customername;
        }

        public void setCustomername(String customername) {
            this.customername = customername;
        }

        public String getCustomerphone() {
            return customerphone;
        }

        public void setCustomerphone(String customerphone) {
            this.customerphone = customerphone;
        }

        public String getCustomerage() {
            return customerage;
        }

        public void setCustomerage(String customerage) {
            this.customerage = customerage;
        }

        public String getCustomergender() {
            return customergender;
        }

        public void setCustomergender(String customergender) {
            this.customergender = customergender;
        }

        public String getCustomerdob() {
            return customerdob;
        }

        public void setCustomerdob(String customerdob) {
            this.customerdob = customerdob;
        }

        public String getCustomerEmail() {
            return customerEmail;
        }

        public void setCustomerEmail(String customerEmail) {
            this.customerEmail = customerEmail;
        }

        public String getCustomerHeight() {
            return customerHeight;
        }

        public void setCustomerHeight(String customerHeight) {
            this.customerHeight = customerHeight;
        }

        public String getCustomerWeight() {
            return customerWeight;
        }

        public void setCustomerWeight(String customerWeight) {
            this.customerWeight = customerWeight;
        }

        public boolean isCustomerSelected() {
            return isCustomerSelected;
        }

        public void setCustomerSelected(boolean customerSelected) {
            isCustomerSelected = customerSelected;
        }

        public int getRescheduleCall() {
            return rescheduleCall;
        }

        public void setRescheduleCall(int rescheduleCall) {
            this.rescheduleCall = rescheduleCall;
        }

        public String getCustHasFullfilledBooking() {
            return custHasFullfilledBooking;
        }

        public void setCustHasFullfilledBooking(String custHasFullfilledBooking) {
            this.custHasFullfilledBooking = custHasFullfilledBooking;
        }

        public String getDoubleMarkerFlag() {
            return doubleMarkerFlag;
        }

        public void setDoubleMarkerFlag(String doubleMarkerFlag) {
            this.doubleMarkerFlag = doubleMarkerFlag;
        }

        public HealthKarma getHealthKarma() {
            return healthKarma;
        }

        public void setHealthKarma(HealthKarma healthKarma) {
            this.healthKarma = healthKarma;
        }

        public String getViewUploadedReports() {
            return viewUploadedReports;
        }

        public void setViewUploadedReports(String viewUploadedReports) {
            this.viewUploadedReports = viewUploadedReports;
        }

        public String getEmailVerificationStatus() {
            return emailVerificationStatus;
        }

        public void setEmailVerificationStatus(String emailVerificationStatus) {
            this.emailVerificationStatus = emailVerificationStatus;
        }

        public ArrayList<Order_Details> getOrder_details() {
            return order_details;
        }

        public void setOrder_details(ArrayList<Order_Details> order_details) {
            this.order_details = order_details;
        }

        public ServiceData getServiceData() {
            return serviceData;
        }

        public void setServiceData(ServiceData serviceData) {
            this.serviceData = serviceData;
        }

        public String getTotal_price_for_packages() {
            return total_price_for_packages;
        }

        public void setTotal_price_for_packages(String total_price_for_packages) {
            this.total_price_for_packages = total_price_for_packages;
        }
    }

    /**
     * One order line of a booking. Every monetary value here (package_price, discount_amount,
     * amount_to_collect, gross_amount) is a string, and the class computes nothing from them. A
     * caller relating them must parse each one itself, since the class does not check that they
     * agree.
     */
    public static class Order_Details implements Serializable {
        public Order_Details() {

        }

        @SerializedName("order_id")
        private String orderid;

        /**
         * Repeats a booking id alongside the parent Booking's own booking_id. Nothing here checks
         * that the two match.
         */
        @SerializedName("booking_id")
        private String bookingid;

        @SerializedName("package_id")
        private String packageid;

        @SerializedName("package_name")
        private String packagename;

        @SerializedName("package_price")
        private String packageprice;

        @SerializedName("discount_amount")
        private String discountamount;

        @SerializedName("amount_to_collect")
        private String amounttocollect;

        @SerializedName("type_of_order")
        private String typeoforder;

        @SerializedName("type_of_deal")
        private String typeofdeal;

        @SerializedName("order_status")
        private String orderstatus;

        @SerializedName("merchant_id")
        private String merchantid;

        @SerializedName("merchant_name")
        private String merchantname;

        /**
         * payment_type is stored as free text, so callers compare it as a string.
         */
        @SerializedName("payment_type")
        private String paymenttype;

        /**
         * is_special and is_upsell are strings rather than booleans, so callers test their text.
         */
        @SerializedName("is_special")
        private String isSpecial;

        @SerializedName("is_upsell")
        private String isUpsell;

        @SerializedName("gross_amount")
        private String grossamount;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getBookingid() {
            return bookingid;
        }

        public void setBookingid(String bookingid) {
            this.bookingid = bookingid;
        }

        public String getPackageid() {
            return packageid;
        }

        public void setPackageid(String packageid) {
            this.packageid = packageid;
        }

        public String getPackagename() {
            return packagename;
        }

        public void setPackagename(String packagename) {
            this.packagename = packagename;
        }

        public String getPackageprice() {
            return packageprice;
        }

        public void setPackageprice(String packageprice) {
            this.packageprice = packageprice;
        }

        public String getDiscountamount() {
            return discountamount;
        }

        public void setDiscountamount(String discountamount) {
            this.discountamount = discountamount;
        }

        public String getAmounttocollect() {
            return amounttocollect;
        }

        public void setAmounttocollect(String amounttocollect) {
            this.amounttocollect = amounttocollect;
        }

        public String getTypeoforder() {
            return typeoforder;
        }

        public void setTypeoforder(String typeoforder) {
            this.typeoforder = typeoforder;
        }

        public String getTypeofdeal() {
            return typeofdeal;
        }

        public void setTypeofdeal(String typeofdeal) {
            this.typeofdeal = typeofdeal;
        }

        public String getOrderstatus() {
            return orderstatus;
        }

        public void setOrderstatus(String orderstatus) {
            this.orderstatus = orderstatus;
        }

        public String getMerchantid() {
            return merchantid;
        }

        public void setMerchantid(String merchantid) {
            this.merchantid = merchantid;
        }

        public String getMerchantname() {
            return merchantname;
        }

        public void setMerchantname(String merchantname) {
            this.merchantname = merchantname;
        }

        public String getPaymenttype() {
            return paymenttype;
        }

        public void setPaymenttype(String paymenttype) {
            this.paymenttype = paymenttype;
        }

        public String getIsSpecial() {
            return isSpecial;
        }

        public void setIsSpecial(String isSpecial) {
            this.isSpecial = isSpecial;
        }

        public String getIsUpsell() {
            return isUpsell;
        }

        public void setIsUpsell(String isUpsell) {
            this.isUpsell = isUpsell;
        }

        public String getGrossamount() {
            return grossamount;
        }

        public void setGrossamount(String grossamount) {
            this.grossamount = grossamount;
        }
    }

    /**
     * Mixes a nullable Boolean isWalletPayment with a primitive fullPaymentWithWallet. A missing
     * is_wallet_payment gives null, while a missing full_payment_with_wallet gives false.
     */
    public static class EditSettings {

        @SerializedName("is_wallet_payment")
        private Boolean isWalletPayment;

        @SerializedName("full_payment_with_wallet")
        private boolean fullPaymentWithWallet;

        @SerializedName("validation_message")
        private String validationMessage;

        public String getValidationMessage() {
            return validationMessage;
        }

        public void setValidationMessage(String validationMessage) {
            this.validationMessage = validationMessage;
        }

        public boolean isFullPaymentWithWallet() {
            return fullPaymentWithWallet;
        }

        public void setFullPaymentWithWallet(boolean fullPaymentWithWallet) {
            this.fullPaymentWithWallet = fullPaymentWithWallet;
        }

        /**
         * May return null. Assigning the result to a boolean unboxes it and throws a
         * NullPointerException in that case.
         */
        public Boolean getWalletPayment() {
            return isWalletPayment;
        }

        public void setWalletPayment(Boolean walletPayment) {
            isWalletPayment = walletPayment;
        }
    }

    public class RescheduleConfig {
        private boolean status;
        private String message;

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Its message key is restrict_edit_msg, the same key name that RestrictEditConfig uses. The
     * two sit under different parent keys, so their values are independent.
     */
    public static class RestrictAddCustomer {

        @SerializedName("restrict_add_customer")
        private boolean restrictAddCustomer;

        @SerializedName("restrict_edit_msg")
        private String restrictEditMsg;

        public String getRestrictEditMsg() {
            return restrictEditMsg;
        }

        public void setRestrictEditMsg(String restrictEditMsg) {
            this.restrictEditMsg = restrictEditMsg;
        }

        public boolean isRestrictAddCustomer() {
            return restrictAddCustomer;
        }

        public void setRestrictAddCustomer(boolean restrictAddCustomer) {
            this.restrictAddCustomer = restrictAddCustomer;
        }
    }
}
