/*
 * Models one customer-order detail response as plain data objects that Gson fills from JSON, with
 * each field bound to a JSON key by @SerializedName or by its own Java name. The outer object is
 * the envelope: a status flag, a message, settings and refund blocks, and the order itself under
 * "data". Order nests two lists, Order_Details entries and Test entries, and a ServiceData block
 * that leads to Service and then to Microservice. Order_Details and Test also implement
 * Parcelable, so they can cross an Android Parcel through a constructor and a writeToParcel that
 * must read and write fields in the same order. There is no logic beyond field access, so all
 * state lives in each instance's fields.
 */
package com.tortarex.phlebo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class CustomerOrderDetailResponse implements Serializable {
    /**
     * Bound to "tat" as a primitive int, so a response without this key leaves it at 0 rather than
     * null.
     */
    @SerializedName("tat")
    private int tat;

    /**
     * Bound to the JSON key "status", not "success", and read through isSuccess(). Being a
     * primitive boolean, a missing key leaves it false, which looks the same as an explicit
     * failure.
     */
    @SerializedName("status")
    private boolean success;

    @SerializedName("labs_detail")
    private LabsDetail labsDetail;

    /**
     * The order payload arrives under the generic key "data", not under a name like "order".
     */
    @SerializedName("data")
    private Order order;

    /**
     * Held as text while upsellAdjusted below is an int, so the two adjustments cannot be handled
     * by the same numeric code without parsing this one first.
     */
    @SerializedName("coupon_adjusted")
    private String couponAdjusted;

    /**
     * Primitive int, so it stays 0 when the key is absent.
     */
    @SerializedName("upsell_adjusted")
    private int upsellAdjusted;

    @SerializedName("upsell_msg")
    private String upsellMsg;

    @SerializedName("phlebo_status")
    private String phleboStatus;

    @SerializedName("phlebo_details")
    private PhleboDetails phleboDetails;


    @SerializedName("edit_settings")
    private EditSettings editSettings;

    /**
     * Unlike the snake_case keys around it, this key is camelCase and must match the JSON exactly,
     * case included.
     */
    @SerializedName("walletRefundResponse")
    private WalletRefund walletRefundResponse;

    /**
     * No annotation, so Gson binds it to the JSON key "message".
     */
    private String message;

    /**
     * A non-static inner class, so each instance belongs to an enclosing response object. All
     * three values, the amount included, are kept as strings exactly as they arrive.
     */
    public class WalletRefund {

        /**
         * Kept as a string, so any caller that needs a number must parse it and handle text that
         * is not numeric.
         */
        @SerializedName("refundAmount")
        private String refundAmount;

        @SerializedName("refundMsg")
        private String refundMsg;

        @SerializedName("refundIfAny")
        private String refundIfAny;

        public String getRefundAmount() {
            return refundAmount;
        }

        public void setRefundAmount(String refundAmount) {
            this.refundAmount = refundAmount;
        }

        public String getRefundMsg() {
            return refundMsg;
        }

        public void setRefundMsg(String refundMsg) {
            this.refundMsg = refundMsg;
        }

        public String getRefundIfAny() {
            return refundIfAny;
        }

        public void setRefundIfAny(String refundIfAny) {
            this.refundIfAny = refundIfAny;
        }


    }

    public String getCouponAdjusted() {
        return couponAdjusted;
    }

    public EditSettings getEditSettings() {
        return editSettings;
    }

    public LabsDetail getLabsDetail() {
        return labsDetail;
    }

    public String getMessage() {
        return message;
    }

    public Order getOrder() {
        return order;
    }

    public PhleboDetails getPhleboDetails() {
        return phleboDetails;
    }

    public String getPhleboStatus() {
        return phleboStatus;
    }

    public int getTat() {
        return tat;
    }

    public int getUpsellAdjusted() {
        return upsellAdjusted;
    }

    public String getUpsellMsg() {
        return upsellMsg;
    }

    public WalletRefund getWalletRefundResponse() {
        return walletRefundResponse;
    }

    /**
     * Uses the boolean "is" getter form because the field is a primitive boolean; it returns the
     * value bound from "status".
     */
    public boolean isSuccess() {
        return success;
    }

    public void setCouponAdjusted(String couponAdjusted) {
        this.couponAdjusted = couponAdjusted;
    }

    public void setEditSettings(EditSettings editSettings) {
        this.editSettings = editSettings;
    }

    public void setLabsDetail(LabsDetail labsDetail) {
        this.labsDetail = labsDetail;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setPhleboDetails(PhleboDetails phleboDetails) {
        this.phleboDetails = phleboDetails;
    }

    public void setPhleboStatus(String phleboStatus) {
        this.phleboStatus = phleboStatus;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTat(int tat) {
        this.tat = tat;
    }

    public void setUpsellAdjusted(int upsellAdjusted) {
        this.upsellAdjusted = upsellAdjusted;
    }

    public void setUpsellMsg(String upsellMsg) {
        this.upsellMsg = upsellMsg;
    }

    public void setWalletRefundResponse(WalletRefund walletRefundResponse) {
        this.walletRefundResponse = walletRefundResponse;
    }

    /**
     * The order block read from "data": customer fields, package and location ids, the per-item
     * Order_Details list, an order-level Test list, and many flags. The flags use three different
     * Java types (String, int and boolean), so each one has to be checked in the type its field
     * holds.
     */
    public class Order implements Serializable{


        @SerializedName("customer_gender")
        private String customergender;
        @SerializedName("customer_dob")
        private String customerdob;
        @SerializedName("customer_phone")
        private String customerphone;
        @SerializedName("customer_id")
        private String customerid;

        @SerializedName("customer_email")
        private String customeremail;
        @SerializedName("customer_name")
        private String customername;
        @SerializedName("user_id")
        private String userid;
        @SerializedName("packages_name")
        private String packagesnames;
        @SerializedName("channel_user")
        private String channelUser;

        /**
         * Order-level list of tests bound to "tests"; each Order_Details entry has its own
         * separate "tests" list, and nothing here keeps the two in step.
         */
        @SerializedName("tests")
        private ArrayList<Test> tests;

        @SerializedName("locality_id")
        private String localityid;
        /**
         * Each entry is one Order_Details line of this order; the field stays null when the key is
         * absent, so callers must handle null as well as an empty list.
         */
        @SerializedName("order_details")
        private ArrayList<Order_Details> orderDetailses;
        @SerializedName("customer_age")
        private String customerage;
        /**
         * A primitive int bound to "total_orders", so it is 0 when the key is missing.
         */
        @SerializedName("total_orders")
        private int totalorders;
        @SerializedName("city_id")
        private String cityId;
        /**
         * The price is held as text; the same key "order_price" also appears in ServiceData and
         * Service.
         */
        @SerializedName("order_price")
        private String orderPrice;

        /**
         * No annotation, so it binds to the JSON key "serviceData" exactly as spelled; there is
         * only a getter, so it is set only through deserialization.
         */
        private ServiceData serviceData;
        /**
         * Bound to "upload_consent_form_cghs" as an int, so a missing key reads as 0.
         */
        @SerializedName("upload_consent_form_cghs")
        private int IsUploadConsentCGHS;
        /**
         * The "is" prefix on a boolean field gives the accessor pair
         * isCampBooking()/setCampBooking(), without the prefix in the setter.
         */
        @SerializedName("is_camp_booking")
        private boolean isCampBooking;
        @SerializedName("camp_id")
        private int campID;

        @SerializedName("is_b2c_booking")
        private boolean isB2cBooking;

        /**
         * These two screen switches are strings, not booleans, so callers compare them as text.
         */
        @SerializedName("disable_blood_screen")
        private String disable_blood_screen;
        @SerializedName("disable_health_report_screen")
        private String disable_health_report_screen;

        /**
         * The ECG flags come in required/submitted pairs for the standard and two-lead cases; all
         * four are primitive booleans that default to false when absent.
         */
        @SerializedName("is_ecg_required")
        private boolean isEcgRequired;

        @SerializedName("is_ecg_twolead_required")
        private boolean isEcgTwoLeadRequired;

        @SerializedName("is_ecg_submitted")
        private boolean isEcgSubmitted;

        @SerializedName("is_ecg_twolead_submitted")
        private boolean isEcgTwoLeadSubmitted;

        /**
         * These vial screen switches are strings, like the other screen flags.
         */
        @SerializedName("display_vial_wise_barcode_screen")
        private String display_vial_wise_barcode_screen;

        @SerializedName("scan_vial_and_barcode")
        private String scan_vial_and_barcode;

        @SerializedName("email_verification_status")
        private String emailVerificationStatus;

        @SerializedName("health_monitor_pkg_exists")
        private String health_monitor_pkg_exists;

        /**
         * The four GHS values are ints, so a missing key reads as 0 for each.
         */
        @SerializedName("is_ghs_booking")
        private int is_ghs_booking;

        @SerializedName("ghs_doc_mandatory")
        private int ghs_doc_mandatory;

        @SerializedName("ghs_doc_uploaded")
        private int ghs_doc_uploaded;

        @SerializedName("ghs_doc_verified")
        private int ghs_doc_verified;

        /**
         * A primitive boolean, so a response that omits the key reads as false.
         */
        @SerializedName("restrict_partial_cancel")
        private boolean restrictPartialCancel;

        @SerializedName("pay_at_collection")
        private String payAtCollection;

        @SerializedName("skip_vials_screen")
        private String skip_vials_screen;

        /**
         * Order-level booking id; each Order_Details entry carries its own "booking_id" as well.
         */
        @SerializedName("booking_id")
        private String bookingid;

        /**
         * These two permissions are ints, not booleans, so callers test them as numbers and read 0
         * when the key is absent.
         */
        @SerializedName("test_changes_allowed")
        private int test_changes_allowed;

        @SerializedName("cancel_customer_allowed")
        private int cancel_customer_allowed;


        /**
         * Unannotated, so the JSON key must be exactly "email_editable"; it holds text, not a
         * boolean.
         */
        private String email_editable;

        public String getEmail_editable() {
            return email_editable;
        }

        public void setEmail_editable(String email_editable) {
            this.email_editable = email_editable;
        }

        public String getSkip_vials_screen() {
            return skip_vials_screen;
        }

        public void setSkip_vials_screen(String skip_vials_screen) {
            this.skip_vials_screen = skip_vials_screen;
        }

        public String getScan_vial_and_barcode() {
            return scan_vial_and_barcode;
        }

        public void setScan_vial_and_barcode(String scan_vial_and_barcode) {
            this.scan_vial_and_barcode = scan_vial_and_barcode;
        }

        public String getDisable_blood_screen() {
            return disable_blood_screen;
        }

        public void setDisable_blood_screen(String disable_blood_screen) {
            this.disable_blood_screen = disable_blood_screen;
        }

        public String getDisable_health_report_screen() {
            return disable_health_report_screen;
        }

        public void setDisable_health_report_screen(String disable_health_report_screen) {
            this.disable_health_report_screen = disable_health_report_screen;
        }

        public String getBookingid() {
            return bookingid;
        }

        public void setBookingid(String bookingid) {
            this.bookingid = bookingid;
        }


        /**
         * Follows the same is/set naming as the other "is"-prefixed booleans, and the setter drops
         * the prefix.
         */
        public boolean isB2cBooking() {
            return isB2cBooking;
        }

        public void setB2cBooking(boolean b2cBooking) {
            isB2cBooking = b2cBooking;
        }

        public boolean isCampBooking() {
            return isCampBooking;
        }

        public void setCampBooking(boolean campBooking) {
            isCampBooking = campBooking;
        }

        public int getCampID() {
            return campID;
        }

        public void setCampID(int campID) {
            this.campID = campID;
        }

        public int getIsUploadConsentCGHS() {
            return IsUploadConsentCGHS;
        }

        public void setIsUploadConsentCGHS(int isUploadConsentCGHS) {
            IsUploadConsentCGHS = isUploadConsentCGHS;
        }

        /**
         * Returns the field as bound; no setter exists, so code outside deserialization cannot
         * replace this block.
         */
        public ServiceData getServiceData() {
            return serviceData;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getOrderPrice() {
            return orderPrice;
        }

        public void setOrderPrice(String orderPrice) {
            this.orderPrice = orderPrice;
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


        public String getCustomerphone() {
            return customerphone;
        }

        public void setCustomerphone(String customerphone) {
            this.customerphone = customerphone;
        }


        public String getCustomerid() {
            return customerid;
        }

        public void setCustomerid(String customerid) {
            this.customerid = customerid;
        }



        public String getCustomeremail() {
            return customeremail;
        }

        public void setCustomeremail(String customeremail) {
            this.customeremail = customeremail;
        }


        public String getCustomername() {
            return customername;
        }

        public void setCustomername(String customername) {
            this.customername = customername;
        }


        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }


        public String getPackagesnames() {
            return packagesnames;
        }

        public void setPackagesnames(String packagesnames) {
            this.packagesnames = packagesnames;
        }


        public String getLocalityid() {
            return localityid;
        }

        public void setLocalityid(String localityid) {
            this.localityid = localityid;
        }


        /**
         * Returns the same list object held in the field, so adding or removing entries through it
         * changes this Order.
         */
        public ArrayList<Order_Details> getOrderDetailses() {
            return orderDetailses;
        }

        public void setOrderDetailses(ArrayList<Order_Details> orderDetailses) {
            this.orderDetailses = orderDetailses;
        }


        public String getCustomerage() {
            return customerage;
        }

        public void setCustomerage(String customerage) {
            this.customerage = customerage;
        }


        public int getTotalorders() {
            return totalorders;
        }

        public void setTotalorders(int totalorders) {
            this.totalorders = totalorders;
        }

        public String getChannelUser() {
            return channelUser;
        }

        public void setChannelUser(String channelUser) {
            this.channelUser = channelUser;
        }

        /**
         * Returns the order-level test list itself, so edits made through the result are seen by
         * every holder of this Order.
         */
        public ArrayList<Test> getTests() {
            return tests;
        }

        public void setTests(ArrayList<Test> tests) {
            this.tests = tests;
        }

        public boolean isEcgRequired() {
            return isEcgRequired;
        }

        public void setEcgRequired(boolean ecgRequired) {
            isEcgRequired = ecgRequired;
        }

        /**
         * The two two-lead ECG flags have getters only, so their values come only from the JSON.
         */
        public boolean isEcgTwoLeadRequired() {
            return isEcgTwoLeadRequired;
        }

        public boolean isEcgSubmitted() {
            return isEcgSubmitted;
        }

        public boolean isEcgTwoLeadSubmitted() {
            return isEcgTwoLeadSubmitted;
        }

        public void setEcgSubmitted(boolean ecgSubmitted) {
            isEcgSubmitted = ecgSubmitted;
        }

        public String getDisplay_vial_wise_barcode_screen() {
            return display_vial_wise_barcode_screen;
        }

        public void setDisplay_vial_wise_barcode_screen(String display_vial_wise_barcode_screen) {
            this.display_vial_wise_barcode_screen = display_vial_wise_barcode_screen;
        }

        public String getEmailVerificationStatus() {
            return emailVerificationStatus;
        }

        public void setEmailVerificationStatus(String emailVerificationStatus) {
            this.emailVerificationStatus = emailVerificationStatus;
        }

        public String getHealth_monitor_pkg_exists() {
            return health_monitor_pkg_exists;
        }

        public void setHealth_monitor_pkg_exists(String health_monitor_pkg_exists) {
            this.health_monitor_pkg_exists = health_monitor_pkg_exists;
        }

        public int getIs_ghs_booking() {
            return is_ghs_booking;
        }

        public void setIs_ghs_booking(int is_ghs_booking) {
            this.is_ghs_booking = is_ghs_booking;
        }

        public int getGhs_doc_mandatory() {
            return ghs_doc_mandatory;
        }

        public void setGhs_doc_mandatory(int ghs_doc_mandatory) {
            this.ghs_doc_mandatory = ghs_doc_mandatory;
        }

        public int getGhs_doc_uploaded() {
            return ghs_doc_uploaded;
        }

        public void setGhs_doc_uploaded(int ghs_doc_uploaded) {
            this.ghs_doc_uploaded = ghs_doc_uploaded;
        }

        public int getGhs_doc_verified() {
            return ghs_doc_verified;
        }

        public void setGhs_doc_verified(int ghs_doc_verified) {
            this.ghs_doc_verified = ghs_doc_verified;
        }

        public String getPayAtCollection() {
            return payAtCollection;
        }

        public void setPayAtCollection(String payAtCollection) {
            this.payAtCollection = payAtCollection;
        }

        public boolean isRestrictPartialCancel() {
            return restrictPartialCancel;
        }

        public void setRestrictPartialCancel(boolean restrictPartialCancel) {
            this.restrictPartialCancel = restrictPartialCancel;
        }

        public int getTest_changes_allowed() {
            return test_changes_allowed;
        }

        public void setTest_changes_allowed(int test_changes_allowed) {
            this.test_changes_allowed = test_changes_allowed;
        }

        public int getCancel_customer_allowed() {
            return cancel_customer_allowed;
        }

        public void setCancel_customer_allowed(int cancel_customer_allowed) {
            this.cancel_customer_allowed = cancel_customer_allowed;
        }
    }
    /**
     * The service block inside an order. Fields without annotations use snake_case Java names that
     * double as the JSON keys, while the annotated ones map snake_case keys onto camelCase names.
     */
    public class ServiceData implements Serializable {

        private String total_price;

        private String customer_age;

        private String customer_gender;

        private String customer_name;

        private String customer_id;

        /**
         * Unannotated, so this list binds to the key "service"; each entry is a Service with its
         * own microservice list.
         */
        private ArrayList<Service> service;

        @SerializedName("service_booking_auto_id")
        private String serviceBookingAutoId;

        @SerializedName("prefer_time_id")
        private String preferTimeId;

        @SerializedName("service_booking_id")
        private String serviceBookingId;

        @SerializedName("prefer_date")
        private String preferDate;

        /**
         * Unannotated and matched as "order_price"; the value is text, like the other prices in
         * this file.
         */
        private String order_price;

        public String getCustomer_age() {
            return customer_age;
        }

        public void setCustomer_age(String customer_age) {
            this.customer_age = customer_age;
        }

        public String getCustomer_gender() {
            return customer_gender;
        }

        public void setCustomer_gender(String customer_gender) {
            this.customer_gender = customer_gender;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public void setCustomer_name(String customer_name) {
            this.customer_name = customer_name;
        }

        public String getOrder_price() {
            return order_price;
        }

        public void setOrder_price(String order_price) {
            this.order_price = order_price;
        }

        public String getPreferDate() {
            return preferDate;
        }

        public void setPreferDate(String preferDate) {
            this.preferDate = preferDate;
        }

        public String getPreferTimeId() {
            return preferTimeId;
        }

        public void setPreferTimeId(String preferTimeId) {
            this.preferTimeId = preferTimeId;
        }

        public ArrayList<Service> getService() {
            return service;
        }

        public void setService(ArrayList<Service> service) {
            this.service = service;
        }

        public String getServiceBookingAutoId() {
            return serviceBookingAutoId;
        }

        public void setServiceBookingAutoId(String serviceBookingAutoId) {
            this.serviceBookingAutoId = serviceBookingAutoId;
        }

        public String getServiceBookingId() {
            return serviceBookingId;
        }

        public void setServiceBookingId(String serviceBookingId) {
            this.serviceBookingId = serviceBookingId;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }
    }

    /**
     * One service in a ServiceData block. None of its fields are annotated, so the JSON keys must
     * match the Java names exactly, including the camelCase serviceValidDay beside the snake_case
     * service_valid_till.
     */
    public class Service implements Serializable {

        private String service_id;
        private String service_name;
        private String price;
        private String customer_service_id;

        /**
         * The key is "serviceValidDay" as written, unlike the snake_case keys next to it.
         */
        private String serviceValidDay;
        private String service_valid_till;
        private String description;

        /**
         * Both mrp and price are strings, so comparing them or computing a discount requires
         * parsing first.
         */
        private String mrp;

        private String order_price;

        /**
         * Unannotated, so this list binds to the key "microservice"; it stays null when that key
         * is absent.
         */
        private ArrayList<Microservice> microservice;

        public String getCustomer_service_id() {
            return customer_service_id;
        }

        public void setCustomer_service_id(String customer_service_id) {
            this.customer_service_id = customer_service_id;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Returns the list held in the field, not a copy.
         */
        public ArrayList<Microservice> getMicroservice() {
            return microservice;
        }

        public void setMicroservice(ArrayList<Microservice> microservice) {
            this.microservice = microservice;
        }

        public String getMrp() {
            return mrp;
        }

        public void setMrp(String mrp) {
            this.mrp = mrp;
        }

        public String getOrder_price() {
            return order_price;
        }

        public void setOrder_price(String order_price) {
            this.order_price = order_price;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }


        public String getService_id() {
            return service_id;
        }

        public void setService_id(String service_id) {
            this.service_id = service_id;
        }

        public String getService_name() {
            return service_name;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

        public String getServiceValidDay() {
            return serviceValidDay;
        }

        public void setServiceValidDay(String serviceValidDay) {
            this.serviceValidDay = serviceValidDay;
        }

        public String getService_valid_till() {
            return service_valid_till;
        }

        public void setService_valid_till(String service_valid_till) {
            this.service_valid_till = service_valid_till;
        }
    }

    /**
     * One item inside a Service. Only the name and count are remapped; the other four fields bind
     * to keys equal to their Java names.
     */
    public class Microservice implements Serializable {

        @SerializedName("microservice_name")
        private String microserviceName;

        /**
         * The JSON key is the short "count", but the field and its accessors use the longer
         * microserviceCount name.
         */
        @SerializedName("count")
        private String microserviceCount;

        /**
         * Unannotated, so the key must be "microserviceId" exactly.
         */
        private String microserviceId;

        private String frequency;

        private String microserviceTotalDays;

        private String mappingId;

        public String getFrequency() {
            return frequency;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }

        public String getMappingId() {
            return mappingId;
        }

        public void setMappingId(String mappingId) {
            this.mappingId = mappingId;
        }

        public String getMicroserviceCount() {
            return microserviceCount;
        }

        public void setMicroserviceCount(String microserviceCount) {
            this.microserviceCount = microserviceCount;
        }

        public String getMicroserviceId() {
            return microserviceId;
        }

        public void setMicroserviceId(String microserviceId) {
            this.microserviceId = microserviceId;
        }

        public String getMicroserviceName() {
            return microserviceName;
        }

        public void setMicroserviceName(String microserviceName) {
            this.microserviceName = microserviceName;
        }

        public String getMicroserviceTotalDays() {
            return microserviceTotalDays;
        }

        public void setMicroserviceTotalDays(String microserviceTotalDays) {
            this.microserviceTotalDays = microserviceTotalDays;
        }
    }

    /**
     * Static nested settings object, so it needs no enclosing instance. Its two flags are boxed
     * Booleans, which stay null when a key is absent, so unboxing them in a condition without a
     * null check throws NullPointerException.
     */
    public static class EditSettings {

        /**
         * Read through getWalletPayment() and written through setWalletPayment(), without the "is"
         * prefix.
         */
        @SerializedName("is_wallet_payment")
        private Boolean isWalletPayment;

        @SerializedName("full_payment_with_wallet")
        private Boolean fullPaymentWithWallet;

        /**
         * The text bound from "validation_message"; it is null when the key is missing.
         */
        @SerializedName("validation_message")
        private String validationMessage;

        public Boolean getFullPaymentWithWallet() {
            return fullPaymentWithWallet;
        }

        public String getValidationMessage() {
            return validationMessage;
        }

        public Boolean getWalletPayment() {
            return isWalletPayment;
        }

        public void setFullPaymentWithWallet(Boolean fullPaymentWithWallet) {
            this.fullPaymentWithWallet = fullPaymentWithWallet;
        }

        public void setValidationMessage(String validationMessage) {
            this.validationMessage = validationMessage;
        }

        public void setWalletPayment(Boolean walletPayment) {
            isWalletPayment = walletPayment;
        }
    }


    /**
     * Static nested holder for two strings bound to the keys "english" and "hindi"; either can be
     * null if its key is missing.
     */
    public static class PhleboDetails {

        @SerializedName("english")
        private String english;

        @SerializedName("hindi")
        private String hindi;

        public String getEnglish() {
            return english;
        }

        public String getHindi() {
            return hindi;
        }

        public void setEnglish(String english) {
            this.english = english;
        }

        public void setHindi(String hindi) {
            this.hindi = hindi;
        }
    }

    /**
     * One line item of an order, bound from Gson JSON and also transferable through an Android
     * Parcel. The Parcel path runs through CREATOR, the protected Parcel constructor and
     * writeToParcel, and covers all eighteen fields, including the nested Test list.
     */
    public static class Order_Details implements Parcelable, Serializable {


        /**
         * Bound to "c_order_id", not "order_id", and parceled as the twelfth string.
         */
        @SerializedName("c_order_id")
        private String orderid;

        @SerializedName("order_detail_id")
        private String orderDetailId;

        /**
         * Held as text, so callers compare it as a string rather than test it as a boolean.
         */
        @SerializedName("is_special")
        private String isSpecial;

        /**
         * Payment and amount values are all strings, so any arithmetic on them needs parsing and
         * must handle null or non-numeric text.
         */
        @SerializedName("payment_type")
        private String paymenttype;
        @SerializedName("amount_to_collect")
        private String amounttocollect;
        @SerializedName("discount_amount")
        private String discountamount;
        @SerializedName("gross_amount")
        private String grossamount;
        @SerializedName("merchant_name")
        private String merchantname;
        @SerializedName("merchant_id")
        private String merchantid;
        @SerializedName("package_name")
        private String packagename;
        @SerializedName("package_id")
        private String packageid;
        @SerializedName("type_of_deal")
        private String typeofdeal;
        @SerializedName("type_of_order")
        private String typeoforder;
        @SerializedName("package_price")
        private String packageprice;
        @SerializedName("booking_id")
        private String bookingid;

        /**
         * Bound to is_upsell and parceled as a String.
         */
        @SerializedName("is_upsell")
        private String isUpsell;

        /**
         * The only int field of this class, which is why the Parcel path uses readInt/writeInt for
         * it right after the sixteen strings.
         */
        @SerializedName("test_removal_allowed")
        private int testRemovalAllowed;

        /**
         * Per-item tests; Test is Parcelable too, which lets the whole list cross a Parcel through
         * Test.CREATOR.
         */
        @SerializedName("tests")
        private ArrayList<Test> tests;

        public String getIsSpecial() {
            return isSpecial;
        }

        public void setIsSpecial(String isSpecial) {
            this.isSpecial = isSpecial;
        }

        public String getOrderDetailId() {
            return orderDetailId;
        }

        public void setOrderDetailId(String orderDetailId) {
            this.orderDetailId = orderDetailId;
        }

        public String getAmounttocollect() {
            return amounttocollect;
        }


        public void setAmounttocollect(String amounttocollect) {
            this.amounttocollect = amounttocollect;
        }


        public String getDiscountamount() {
            return discountamount;
        }


        public void setDiscountamount(String discountamount) {
            this.discountamount = discountamount;
        }


        public String getGrossamount() {
            return grossamount;
        }


        public void setGrossamount(String grossamount) {
            this.grossamount = grossamount;
        }


        public String getMerchantname() {
            return merchantname;
        }


        public void setMerchantname(String merchantname) {
            this.merchantname = merchantname;
        }


        public String getMerchantid() {
            return merchantid;
        }


        public void setMerchantid(String merchantid) {
            this.merchantid = merchantid;
        }


        public String getPackagename() {
            return packagename;
        }


        public void setPackagename(String packagename) {
            this.packagename = packagename;
        }


        public String getPackageid() {
            return packageid;
        }


        public void setPackageid(String packageid) {
            this.packageid = packageid;
        }


        public String getTypeofdeal() {
            return typeofdeal;
        }


        public void setTypeofdeal(String typeofdeal) {
            this.typeofdeal = typeofdeal;
        }


        public String getPackageprice() {
            return packageprice;
        }


        public void setPackageprice(String packageprice) {
            this.packageprice = packageprice;
        }


        public String getPaymenttype() {
            return paymenttype;
        }


        public void setPaymenttype(String paymenttype) {
            this.paymenttype = paymenttype;
        }


        public String getBookingid() {
            return bookingid;
        }


        public void setBookingid(String bookingid) {
            this.bookingid = bookingid;
        }


        public String getOrderid() {
            return orderid;
        }


        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }


        public String getTypeoforder() {
            return typeoforder;
        }


        public void setTypeoforder(String typeoforder) {
            this.typeoforder = typeoforder;
        }

        public String getIsUpsell() {
            return isUpsell;
        }

        public void setIsUpsell(String isUpsell) {
            this.isUpsell = isUpsell;
        }

        public int getTestRemovalAllowed() {
            return testRemovalAllowed;
        }

        public void setTestRemovalAllowed(int testRemovalAllowed) {
            this.testRemovalAllowed = testRemovalAllowed;
        }

        /**
         * Returns this item's own list, not the Order-level "tests" list.
         */
        public ArrayList<Test> getTests() {
            return tests;
        }

        public void setTests(ArrayList<Test> tests) {
            this.tests = tests;
        }


        /**
         * Android looks up this public static field named CREATOR to rebuild instances;
         * createFromParcel just hands the Parcel to the protected constructor.
         */
        public static final Creator<Order_Details> CREATOR = new Creator<Order_Details>() {
            @Override
            public Order_Details createFromParcel(Parcel in) {
                return new Order_Details(in);
            }

            @Override
            public Order_Details[] newArray(int size) {
                // The array has the requested length with every slot null; Parcel fills it
                // afterwards.
                return new Order_Details[size];
            }
        };

        /**
         * Reads values in exactly the order writeToParcel writes them, so any new field must go in
         * the same position in both methods, or every later field will be read from the wrong
         * slot.
         */
        protected Order_Details(Parcel in) {
            paymenttype = in.readString();
            amounttocollect = in.readString();
            discountamount = in.readString();
            grossamount = in.readString();
            merchantname = in.readString();
            merchantid = in.readString();
            packagename = in.readString();
            packageid = in.readString();
            typeofdeal = in.readString();
            packageprice = in.readString();
            bookingid = in.readString();
            orderid = in.readString();
            orderDetailId = in.readString();
            isSpecial = in.readString();
            typeoforder = in.readString();
            isUpsell = in.readString();
            // Must stay an int read after the sixteenth string, matching writeInt in
            // writeToParcel; reading a string here would shift the list that follows.
            testRemovalAllowed = in.readInt();
            // A list written as null is marked with a -1 length and comes back as null here;
            // otherwise each entry is rebuilt through Test.CREATOR.
            tests = in.createTypedArrayList(Test.CREATOR);
        }

        @Override
        public int describeContents() {
            // Returns 0 because nothing written here is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order is what the Parcel constructor reads back.
            dest.writeString(paymenttype);
            dest.writeString(amounttocollect);
            dest.writeString(discountamount);
            dest.writeString(grossamount);
            dest.writeString(merchantname);
            dest.writeString(merchantid);
            dest.writeString(packagename);
            dest.writeString(packageid);
            dest.writeString(typeofdeal);
            dest.writeString(packageprice);
            dest.writeString(bookingid);
            dest.writeString(orderid);
            dest.writeString(orderDetailId);
            dest.writeString(isSpecial);
            dest.writeString(typeoforder);
            dest.writeString(isUpsell);
            // The int is written after all sixteen strings, matching readInt in the Parcel
            // constructor.
            dest.writeInt(testRemovalAllowed);
            // Writes the list size followed by each Test through its own writeToParcel, the form
            // createTypedArrayList reads back.
            dest.writeTypedList(tests);
        }
    }

    /**
     * Static nested test entry. Its fields are unannotated, so the JSON keys are id, name, ptype
     * and package_id exactly; its Parcel form is those four strings in that order.
     */
    public static class Test implements Parcelable, Serializable {

       private String id;
       private String name;


        private String ptype;
        private String package_id;

        /**
         * A public no-argument constructor, so instances can be built directly and then filled
         * through the setters.
         */
        public Test() {
        }

        /**
         * Reads the four strings in the same order writeToParcel writes them; a null string
         * round-trips as null.
         */
        protected Test(Parcel in) {
            id = in.readString();
            name = in.readString();
            ptype = in.readString();
            package_id = in.readString();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPtype() {
            return ptype;
        }

        public void setPtype(String ptype) {
            this.ptype = ptype;
        }

        public String getPackage_id() {
            return package_id;
        }

        public void setPackage_id(String package_id) {
            this.package_id = package_id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int i) {
            // The order id, name, ptype, package_id must match the Parcel constructor; changing
            // one side alone swaps field values.
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(ptype);
            dest.writeString(package_id);
        }

        /**
         * Used by Order_Details when it rebuilds its tests list from a Parcel, as well as anywhere
         * a single Test is unparceled.
         */
        public static final Creator<Test> CREATOR = new Creator<Test>() {
            @Override
            public Test createFromParcel(Parcel in) {
                return new Test(in);
            }

            @Override
            public Test[] newArray(int size) {
                // Returns an array of nulls of the given size; Parcel fills the slots.
                return new Test[size];
            }
        };
    }
}
