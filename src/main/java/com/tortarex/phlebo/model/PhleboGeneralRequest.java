/*
 * Holds the parameters for the app's API requests in one flat, mutable bean. Most fields are
 * Strings that callers fill through setters, and a few hold lists, arrays, nested models or int
 * and boolean flags. The no-argument constructor first stamps device, build, user and location
 * metadata read from AppUtils, PhleboApplication, AppPreferences and PreferenceHelper, so every
 * instance starts with those values and callers add only the fields a given request needs. The
 * five @SerializedName annotations show the object is mapped to JSON by Gson, which reads fields
 * rather than accessors, so a field's name or its annotation value is its JSON key. With Gson's
 * default settings, fields left null are left out of the output.
 */
package com.tortarex.phlebo.model;

import com.tortarex.phlebo.PhleboApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.PreferenceHelper;
import com.google.gson.annotations.SerializedName;

public class PhleboGeneralRequest {
    /**
     * Stored as text like most fields here. The class never parses or checks it, so whatever
     * format the caller passes reaches the JSON unchanged.
     */
    private String add_donation_fee;
    private String add_hard_copy;
    private String address;
    /**
     * address_id, aff_address_id and affiliate_address_id are three independent fields with three
     * distinct keys. Setting one leaves the others null, so the caller must fill the exact key a
     * given endpoint reads.
     */
    private String address_id;
    private String aff_address_id;
    private String affiliate_address_id;
    private String affiliate_id;
    /**
     * Separate from customer_age further down. Each is serialized under its own key, and nothing
     * here copies one into the other.
     */
    private String age;
    private String alias_city_name;
    /**
     * amount, amount_collected, amount_received, cnt_amount, recieved_amount and
     * total_amount_collected are all free text with no link between them. No sum or consistency
     * check is made here, so a total sent with these is whatever the caller computed.
     */
    private String amount;
    private String amount_collected;
    private String amount_received;
    /**
     * The constructor fills device_token, not this field. This one stays null unless a caller sets
     * it, and it is then omitted under Gson's default null handling.
     */
    private String android_token;
    private String app;
    private String app_screen;
    private String applied_by;
    private String apply_discount;
    private String apply_donation;
    private String as_booking_txn_id;
    /**
     * As an int it defaults to 0 and can never be null. Gson therefore writes it into every
     * serialized request, even when the caller never touched it.
     */
    private int assign_to_other;
    private String assigned_phlebo_id;
    private String authorization_code;
    private String barcode;
    /**
     * bookingId and booking_id are separate fields sent under the keys "bookingId" and
     * "booking_id". Setting one does not fill the other.
     */
    private String bookingId;
    /**
     * Like the booking id pair, bookingType and booking_type are two independent keys. The
     * spelling a caller sets decides which key appears in the JSON.
     */
    private String bookingType;
    private String booking_id;
    /**
     * The annotation fixes the JSON key as "booking_ids", so renaming the Java field would not
     * change the wire name. The explicit null matches the default for a reference field: with
     * default Gson settings the key is absent until a list is set, and an empty list is written as
     * [].
     */
    @SerializedName("booking_ids")
    private List<String> booking_ids = null;
    private String booking_remarks;
    private String booking_status;
    private String booking_txn_id;
    private String booking_type;
    /**
     * Both blood pressure readings are kept as raw text. No numeric range or
     * systolic-versus-diastolic ordering is enforced here.
     */
    private String bp_diastolic_val;
    private String bp_systolic_val;
    /**
     * c_password, current_password, new_password and password are four independent fields. No
     * comparison between them is made in this class, so any matching of a confirmation value
     * happens in the caller or on the server.
     */
    private String c_password;
    private String camera_status;
    private String camp_id;
    private String cancel_reason;
    private String cancel_remark;
    /**
     * camelCase key "catId", unlike most snake_case keys here. Field names are used verbatim as
     * keys, so the mixed style is what the JSON carries.
     */
    private String catId;
    private String channel_type;
    private String channel_type_id;
    private String channel_user;
    private String check_hard_copy;
    /**
     * city, city_id, city_name, alias_city_name and lead_city are distinct keys with no link in
     * this class. A caller sending a city must pick the field its endpoint reads.
     */
    private String city;
    private String city_id;
    private String city_name;
    private String clevertap_custom_id;
    private String clevertap_id;
    private String cnt_amount;
    private String collection_date;
    private String comment;
    /**
     * A list of String keys, null until set. The setter keeps the caller's ArrayList itself, so
     * any later add or remove on that list shows up when the request is serialized.
     */
    private ArrayList<String> config_key;
    private String contact_number;
    /**
     * countryCode and country_code are two keys for what may be the same value. Nothing here
     * mirrors one into the other.
     */
    private String countryCode;
    private String country_code;
    private String coupon;
    private String couponAppliedInPhlebo;
    private String coupon_code;
    /**
     * An int that defaults to 0 and is always present in Gson output, unlike the nullable String
     * coupon fields around it.
     */
    private int coupon_created;
    private String coupon_id;
    private String created_by;
    /**
     * Its accessors are named getCrmPackageArrayList and setCrmPackageArrayList, but Gson
     * serializes the field, so the JSON key remains "crm_packages", not a name derived from the
     * accessors.
     */
    private ArrayList<CrmPackage> crm_packages;
    /**
     * Public and also wrapped by getDirect_call and setDirect_call, so it can be written either
     * way. As an int it defaults to 0 and is always serialized.
     */
    public int direct_call;
    private String current_password;
    /**
     * The key is camelCase "custSlotDetails". The list holds CustSlotDetails objects that Gson
     * serializes as a nested array.
     */
    private ArrayList<CustSlotDetails> custSlotDetails;
    private String cust_doc_unique_id;
    /**
     * customerId and customer_id are separate fields with separate keys. The same applies to
     * customer_mobile versus mobile, mobile_number, contact_number and phone_number further down.
     */
    private String customerId;
    private String customer_age;
    private String customer_email;
    private String customer_gender;
    private String customer_id;
    private String customer_mobile;
    private String customer_name;
    private String customer_relation;
    private String dataValue;
    private String date;
    private String deal_id;
    private String deal_type;
    /**
     * An ArrayList of plain Strings. It is stored and returned by reference with no copy.
     */
    private ArrayList<String> deals;
    private String debugType;
    private String debug_name;
    private String delight_code;
    /**
     * There are six coordinate pairs in this class: dest, origin, loc, phlebo, and lat with lng.
     * All are text. Only lat and lng are prefilled by the constructor, so the others are null
     * until set.
     */
    private String dest_lat;
    private String dest_long;
    /**
     * deviceName and deviceOS are camelCase twins of device_name and device_os. The constructor
     * fills only the snake_case pair, so these two stay null unless a caller sets them.
     */
    private String deviceName;
    private String deviceOS;
    private String device_token;
    private String discountAmount;
    private String discount_in_percent;
    private String dob;
    /**
     * A list of CustDocDatum objects, serialized as a nested JSON array. It is independent of the
     * single-document fields doc_id, doc_img and document_value that follow.
     */
    private List<CustDocDatum> doc_data;
    private String doc_id;
    private String doc_img;
    /**
     * The explicit null is the same as the default value, so the key is omitted under default Gson
     * settings until a list is assigned.
     */
    private List<String> doc_value_arr = null;
    private String document_id;
    private String document_number;
    private String document_unique_name;
    private String document_value;
    private String domain_type;
    private String edd;
    private String edd_type;
    private String email;
    private String email_verification_status;
    private String exptected_reach_time;
    private String family_head;
    /**
     * file_path, file_path2 and file_path3 are three fixed slots, as are image1 to image3. There
     * is no count or ordering rule between them, and any slot may be null independently.
     */
    private String file_path;
    private String file_path2;
    private String file_path3;
    /**
     * A list of FileData objects, separate from the three file_path strings. A request may carry
     * either form, and this class does not reconcile them.
     */
    private ArrayList<FileData> files;
    private String form_type;
    private String from_date;
    /**
     * Public as well as wrapped by accessors. As an int it defaults to 0 and is always present in
     * serialized output.
     */
    public int full_snr;
    private String gatewayType;
    private String gender;
    /**
     * An int flag defaulting to 0. Since primitives cannot be null, Gson always includes it, so an
     * untouched instance still sends 0 for this key.
     */
    private int ghs_doc_mandatory;
    private String group_id;
    private String handover_acceptance_type;
    /**
     * handoverId and handover_id are two independent keys. Setting one leaves the other null.
     */
    private String handoverId;
    private String handover_id;
    private String hard_copy;
    /**
     * Holds AdditionalInfoModel.Question objects. Gson serializes each one's own fields, so the
     * shape of this part of the request follows that nested type.
     */
    private ArrayList<AdditionalInfoModel.Question> healthAnswers;
    private String tortarex_barcode;
    private String height;
    private String id_token;
    private String image1;
    private String image2;
    private String image3;
    private String img;
    private String input;
    private String input_key;
    private String installation_reschedule;
    private String isAddon;
    private String is_diabetic;
    private String is_ds;
    private String is_face_detected;
    private String is_ivf;
    private String is_ntd;
    private String is_smoking;
    private String is_subscription;
    private String item_id;
    /**
     * key and value are generic name/value slots with no tie to each other in this class. The
     * caller decides what pair they carry.
     */
    private String key;
    private String keyword;
    private String lab_change;
    private String late_slot_discount;
    private String lead_city;
    private String lead_source;
    private String lead_state;
    private String lmp_date;
    private String loc_lat;
    private String loc_long;
    private String login_type;
    private String loyality_type;
    private String loyalty_discount_amount;
    private String meridiem;
    private String mobile;
    private String mobile_number;
    private String module;
    private String module_name;
    private String mosambee_booking_txn_id;
    private String mosambee_service_booking_txn_id;
    private String name;
    private String new_coupon;
    private String new_password;
    private String no_of_patients;
    private String notification_id;
    /**
     * Kept as text even though the name suggests a number. No parsing is done, so "10" and "ten"
     * are both passed through unchanged.
     */
    private String offset;
    private String onhold_reason;
    private String onhold_reason_id;
    private String onhold_reason_level2;
    private String onhold_reason_level2_id;
    private String onhold_v2;
    private String onlyCollectPayment;
    private String optin_id;
    private String optin_status;
    private String options;
    private String order_id;
    private String order_price;
    private String order_status;
    private String origin_lat;
    private String origin_long;
    private String otp;
    private String otp_code;
    private String otp_comm_type;
    private String otp_module;
    private String otp_type;
    private String package_id;
    private String parent_id;
    private String partner_cash;
    private String partner_gateway_on_create_booking;
    private String partner_id;
    /**
     * partner_id and partner_type are independent Strings. No check here requires them to be set
     * together.
     */
    private String partner_type;
    private String password;
    private String payment_for;
    private String payment_gateway;
    private String payment_key;
    private String payment_onhold_reason;
    private String payment_onhold_reason_id;
    private String payment_status;
    /**
     * Serialized under "phlebo_cash_payment_count" rather than the Java field name. Despite
     * reading as a count, it is held as a String, so any number format is the caller's.
     */
    @SerializedName("phlebo_cash_payment_count")
    private String phleboCashPaymentCount;
    private String phlebo_img;
    private String phlebo_img_2;
    private String phlebo_lat;
    private String phlebo_long;
    private String phlebo_mobile;
    private String phlebo_name;
    private String phlebo_temprature_img;
    private String phone_number;
    private String pin_address;
    private String platform;
    private String policy_id;
    private String pregnancy_type;
    private String punch_type;
    /**
     * The id of a scanned code is kept as text, so leading zeros or letters survive unchanged into
     * the JSON.
     */
    private String qrcode_id;
    private String racial_origin;
    private String reason_id;
    private String receiver_id;
    private String receiver_type;
    private String recieved_amount;
    /**
     * A primitive boolean that defaults to false. Its getter is isReconcile_option, and since the
     * field name is the key, the JSON carries "reconcile_option" whether or not it was set.
     */
    private boolean reconcile_option;
    private String remarks;
    private String request_id;
    private String reschedule_reason;
    /**
     * resend, resendOTP and resend_otp are three separate fields with three distinct keys. Only
     * the one the caller sets is sent.
     */
    private String resend;
    private String resendOTP;
    private String resend_otp;
    private String response;
    /**
     * saftey_key and saftey_value form a pair by name only. Nothing in this class requires both to
     * be set together.
     */
    private String saftey_key;
    private String saftey_value;
    private String same_day;
    private String sample_date;
    private String sample_sender_id;
    private String sample_sender_type;
    private String scid;
    private String scname;
    private String screen_img;
    private String screen_name;
    private String screening_completed;
    /**
     * search_by, search_type, search_val and search_value are four independent keys. In
     * particular, search_val and search_value are not linked.
     */
    private String search_by;
    private String search_type;
    private String search_val;
    private String search_value;
    private String select_slots;
    private String sender_id;
    private String service_booking_auto_id;
    private String service_booking_id;
    private String service_type;
    private String shortfall_list;
    private String shortfall_reason;
    private String signature_img;
    private String slot_id;
    private String splash_screen;
    private String state_id;
    private String status;
    private String sub_order_price;
    private String sugar_level;
    private String task_id;
    /**
     * The annotation sends this field as "body_temperature", so the JSON key differs from both the
     * field name and the getTemp and setTemp accessors.
     */
    @SerializedName("body_temperature")
    private String temp;
    private String template;
    private String template_type;
    /**
     * A nested CustomerBookingRequest.TestPackage, serialized as a JSON object with that type's
     * fields.
     */
    private CustomerBookingRequest.TestPackage test_package;
    private String test_request_date;
    private String test_type;
    private String time;
    private String token;
    private String tos;
    private String total_amount_collected;
    private String transactionDetail;
    /**
     * transaction_id and transactionId are two fields, two keys. The same split exists for
     * typeOfPayment versus type_of_payment and user_id versus userId below.
     */
    private String transaction_id;
    private String transaction_receipt;
    private String transactionId;
    private String type;
    private String typeOfPayment;
    private String type_of_payment;
    /**
     * Set only by callers. The constructor fills phlebo_id from the logged-in user instead, and
     * does not touch user_id or userId.
     */
    private String user_id;
    private String user_subscription_id;
    private String user_type_id;
    private String usg_age_in_day;
    private String usg_age_in_week;
    private String usg_date;
    private String userId;
    private String value;
    private String video_duration;
    private String video_end_time;
    private String video_seen;
    private String video_start_time;
    private String visit_status;
    private String walletAmount;
    private String walletOTP;
    private String weight;
    /**
     * From here through build_version_name, every field is assigned in the constructor. A fresh
     * instance therefore already carries device, app, user and location metadata before any setter
     * runs.
     */
    private String device_imei;
    private String device_model;
    private String device_name;
    /**
     * Despite its name, the constructor fills this with the OS version, the same value it gives
     * device_os, not the app's version code.
     */
    private String android_version_code;
    private String device_os;
    private String app_version_code;
    private String app_version;
    private String resource_type;
    private String phlebo_id;
    private String source;
    /**
     * Together with lng, this is the only coordinate pair set automatically. It comes from
     * AppPreferences when the instance is built.
     */
    private String lat;
    /**
     * No getter or setter in this class touches this field. Its value comes only from the
     * constructor and leaves the object only through Gson's field serialization.
     */
    private String location;
    /**
     * "long" is a Java keyword and cannot be a field name, so the field is lng and the annotation
     * restores "long" as the JSON key.
     */
    @SerializedName("long")
    private String lng;
    /**
     * Like location, this has no accessor here. It always carries the constructor's value, which
     * is the same text as app_version_code.
     */
    private String build_version_code;
    private String build_version_name;
    /**
     * Sent under "vials_data". The elements are BarcodeSNRScanResponse.VialsData objects, the same
     * nested type as a scan response, serialized as a JSON array.
     */
    @SerializedName("vials_data")
    private List<BarcodeSNRScanResponse.VialsData> vialsData;
    /**
     * imagedata and prevreport_image are plain String arrays. Gson writes them as JSON arrays, and
     * a null array is omitted under default settings.
     */
    private String[] imagedata;
    private String[] prevreport_image;

    /**
     * Keeps the caller's array itself, not a copy. Writing into that array afterwards changes what
     * this request sends.
     */
    public void setImagedata(String[] imagedata) {
        this.imagedata = imagedata;
    }

    /**
     * Returns the stored array reference, or null if none was set. Changes made through it alter
     * this request.
     */
    public String[] getPrevreport_image() {
        return prevreport_image;
    }

    public void setPrevreport_image(String[] prevreport_image) {
        this.prevreport_image = prevreport_image;
    }


    /**
     * Same reference semantics as getPrevreport_image. The returned array is the one that will be
     * serialized.
     */
    public String[] getImagedata() {
        return imagedata;
    }

    public String getAdd_donation_fee() {
        return add_donation_fee;
    }

    public void setAdd_donation_fee(String add_donation_fee) {
        this.add_donation_fee = add_donation_fee;
    }

    public String getAdd_hard_copy() {
        return add_hard_copy;
    }

    public void setAdd_hard_copy(String add_hard_copy) {
        this.add_hard_copy = add_hard_copy;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getAff_address_id() {
        return aff_address_id;
    }

    public void setAff_address_id(String aff_address_id) {
        this.aff_address_id = aff_address_id;
    }

    public String getAffiliate_address_id() {
        return affiliate_address_id;
    }

    public void setAffiliate_address_id(String affiliate_address_id) {
        this.affiliate_address_id = affiliate_address_id;
    }

    public String getAffiliate_id() {
        return affiliate_id;
    }

    public void setAffiliate_id(String affiliate_id) {
        this.affiliate_id = affiliate_id;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAlias_city_name() {
        return alias_city_name;
    }

    public void setAlias_city_name(String alias_city_name) {
        this.alias_city_name = alias_city_name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount_collected() {
        return amount_collected;
    }

    public void setAmount_collected(String amount_collected) {
        this.amount_collected = amount_collected;
    }

    public String getAmount_received() {
        return amount_received;
    }

    public void setAmount_received(String amount_received) {
        this.amount_received = amount_received;
    }

    public String getAndroid_token() {
        return android_token;
    }

    public void setAndroid_token(String android_token) {
        this.android_token = android_token;
    }

    /**
     * Returns the OS version text stored by the constructor unless a setter replaced it.
     */
    public String getAndroid_version_code() {
        return android_version_code;
    }

    public void setAndroid_version_code(String android_version_code) {
        this.android_version_code = android_version_code;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getApp_screen() {
        return app_screen;
    }

    public void setApp_screen(String app_screen) {
        this.app_screen = app_screen;
    }

    /**
     * Starts as the text "26.3" set in the constructor, matching build_version_name, which has no
     * accessor to change it.
     */
    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    /**
     * Starts as "318". A setter can change it here, but build_version_code keeps "318", so the two
     * keys can then differ.
     */
    public String getApp_version_code() {
        return app_version_code;
    }

    public void setApp_version_code(String app_version_code) {
        this.app_version_code = app_version_code;
    }

    public String getApplied_by() {
        return applied_by;
    }

    public void setApplied_by(String applied_by) {
        this.applied_by = applied_by;
    }

    public String getApply_discount() {
        return apply_discount;
    }

    public void setApply_discount(String apply_discount) {
        this.apply_discount = apply_discount;
    }

    public String getApply_donation() {
        return apply_donation;
    }

    public void setApply_donation(String apply_donation) {
        this.apply_donation = apply_donation;
    }

    public String getAs_booking_txn_id() {
        return as_booking_txn_id;
    }

    public void setAs_booking_txn_id(String as_booking_txn_id) {
        this.as_booking_txn_id = as_booking_txn_id;
    }

    /**
     * Returns 0 on a fresh instance. There is no null state for this flag.
     */
    public int getAssign_to_other() {
        return assign_to_other;
    }

    public void setAssign_to_other(int assign_to_other) {
        this.assign_to_other = assign_to_other;
    }

    public String getAssigned_phlebo_id() {
        return assigned_phlebo_id;
    }

    public void setAssigned_phlebo_id(String assigned_phlebo_id) {
        this.assigned_phlebo_id = assigned_phlebo_id;
    }

    public String getAuthorization_code() {
        return authorization_code;
    }

    public void setAuthorization_code(String authorization_code) {
        this.authorization_code = authorization_code;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getBookingType() {
        return bookingType;
    }

    public void setBookingType(String bookingType) {
        this.bookingType = bookingType;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    /**
     * Returns the live list, or null when unset. Callers adding to it modify this request
     * directly.
     */
    public List<String> getBooking_ids() {
        return booking_ids;
    }

    /**
     * Stores the reference as passed. Passing null removes the "booking_ids" key from default Gson
     * output, while an empty list sends an empty array.
     */
    public void setBooking_ids(List<String> booking_ids) {
        this.booking_ids = booking_ids;
    }

    public String getBooking_remarks() {
        return booking_remarks;
    }

    public void setBooking_remarks(String booking_remarks) {
        this.booking_remarks = booking_remarks;
    }

    public String getBooking_status() {
        return booking_status;
    }

    public void setBooking_status(String booking_status) {
        this.booking_status = booking_status;
    }

    public String getBooking_txn_id() {
        return booking_txn_id;
    }

    public void setBooking_txn_id(String booking_txn_id) {
        this.booking_txn_id = booking_txn_id;
    }

    public String getBooking_type() {
        return booking_type;
    }

    public void setBooking_type(String booking_type) {
        this.booking_type = booking_type;
    }

    public String getBp_diastolic_val() {
        return bp_diastolic_val;
    }

    public void setBp_diastolic_val(String bp_diastolic_val) {
        this.bp_diastolic_val = bp_diastolic_val;
    }

    public String getBp_systolic_val() {
        return bp_systolic_val;
    }

    public void setBp_systolic_val(String bp_systolic_val) {
        this.bp_systolic_val = bp_systolic_val;
    }

    public String getC_password() {
        return c_password;
    }

    public void setC_password(String c_password) {
        this.c_password = c_password;
    }

    public String getCamera_status() {
        return camera_status;
    }

    public void setCamera_status(String camera_status) {
        this.camera_status = camera_status;
    }

    public String getCamp_id() {
        return camp_id;
    }

    public void setCamp_id(String camp_id) {
        this.camp_id = camp_id;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public String getCancel_remark() {
        return cancel_remark;
    }

    public void setCancel_remark(String cancel_remark) {
        this.cancel_remark = cancel_remark;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getChannel_type() {
        return channel_type;
    }

    public void setChannel_type(String channel_type) {
        this.channel_type = channel_type;
    }

    public String getChannel_type_id() {
        return channel_type_id;
    }

    public void setChannel_type_id(String channel_type_id) {
        this.channel_type_id = channel_type_id;
    }

    public String getChannel_user() {
        return channel_user;
    }

    public void setChannel_user(String channel_user) {
        this.channel_user = channel_user;
    }

    public String getCheck_hard_copy() {
        return check_hard_copy;
    }

    public void setCheck_hard_copy(String check_hard_copy) {
        this.check_hard_copy = check_hard_copy;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getClevertap_custom_id() {
        return clevertap_custom_id;
    }

    public void setClevertap_custom_id(String clevertap_custom_id) {
        this.clevertap_custom_id = clevertap_custom_id;
    }

    public String getClevertap_id() {
        return clevertap_id;
    }

    public void setClevertap_id(String clevertap_id) {
        this.clevertap_id = clevertap_id;
    }

    public String getCnt_amount() {
        return cnt_amount;
    }

    public void setCnt_amount(String cnt_amount) {
        this.cnt_amount = cnt_amount;
    }

    public String getCollection_date() {
        return collection_date;
    }

    public void setCollection_date(String collection_date) {
        this.collection_date = collection_date;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Returns the stored list or null. No defensive copy is made.
     */
    public ArrayList<String> getConfig_key() {
        return config_key;
    }

    public void setConfig_key(ArrayList<String> config_key) {
        this.config_key = config_key;
    }

    public String getContact_number() {
        return contact_number;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getCouponAppliedInPhlebo() {
        return couponAppliedInPhlebo;
    }

    public void setCouponAppliedInPhlebo(String couponAppliedInPhlebo) {
        this.couponAppliedInPhlebo = couponAppliedInPhlebo;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    /**
     * Always returns an int, 0 unless set.
     */
    public int getCoupon_created() {
        return coupon_created;
    }

    public void setCoupon_created(int coupon_created) {
        this.coupon_created = coupon_created;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    /**
     * Reads crm_packages. Only the accessor name differs from the JSON key.
     */
    public ArrayList<CrmPackage> getCrmPackageArrayList() {
        return crm_packages;
    }

    /**
     * Writes crm_packages with the caller's list reference. The serialized key is still
     * "crm_packages".
     */
    public void setCrmPackageArrayList(ArrayList<CrmPackage> crmPackageArrayList) {
        this.crm_packages = crmPackageArrayList;
    }

    public String getCurrent_password() {
        return current_password;
    }

    public void setCurrent_password(String current_password) {
        this.current_password = current_password;
    }

    public ArrayList<CustSlotDetails> getCustSlotDetails() {
        return custSlotDetails;
    }

    public void setCustSlotDetails(ArrayList<CustSlotDetails> custSlotDetails) {
        this.custSlotDetails = custSlotDetails;
    }

    public String getCust_doc_unique_id() {
        return cust_doc_unique_id;
    }

    public void setCust_doc_unique_id(String cust_doc_unique_id) {
        this.cust_doc_unique_id = cust_doc_unique_id;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomer_age() {
        return customer_age;
    }

    public void setCustomer_age(String customer_age) {
        this.customer_age = customer_age;
    }

    public String getCustomer_email() {
        return customer_email;
    }

    public void setCustomer_email(String customer_email) {
        this.customer_email = customer_email;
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

    public String getCustomer_mobile() {
        return customer_mobile;
    }

    public void setCustomer_mobile(String customer_mobile) {
        this.customer_mobile = customer_mobile;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_relation() {
        return customer_relation;
    }

    public void setCustomer_relation(String customer_relation) {
        this.customer_relation = customer_relation;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDeal_id() {
        return deal_id;
    }

    public void setDeal_id(String deal_id) {
        this.deal_id = deal_id;
    }

    public String getDeal_type() {
        return deal_type;
    }

    public void setDeal_type(String deal_type) {
        this.deal_type = deal_type;
    }

    public ArrayList<String> getDeals() {
        return deals;
    }

    public void setDeals(ArrayList<String> deals) {
        this.deals = deals;
    }

    public String getDebugType() {
        return debugType;
    }

    public void setDebugType(String debugType) {
        this.debugType = debugType;
    }

    public String getDebug_name() {
        return debug_name;
    }

    public void setDebug_name(String debug_name) {
        this.debug_name = debug_name;
    }

    public String getDelight_code() {
        return delight_code;
    }

    public void setDelight_code(String delight_code) {
        this.delight_code = delight_code;
    }

    public String getDest_lat() {
        return dest_lat;
    }

    public void setDest_lat(String dest_lat) {
        this.dest_lat = dest_lat;
    }

    public String getDest_long() {
        return dest_long;
    }

    public void setDest_long(String dest_long) {
        this.dest_long = dest_long;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    /**
     * Holds whatever AppUtils.getImei returned for the application context at construction, unless
     * overwritten here.
     */
    public String getDevice_imei() {
        return device_imei;
    }

    public void setDevice_imei(String device_imei) {
        this.device_imei = device_imei;
    }

    /**
     * Prefilled with the same AppUtils.getDeviceName() result as device_name, so both keys carry
     * the same text by default.
     */
    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    /**
     * Set at construction to the value device_model also received. deviceName, the camelCase
     * field, is not filled.
     */
    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    /**
     * Prefilled with the OS version, identical to android_version_code on a fresh instance.
     */
    public String getDevice_os() {
        return device_os;
    }

    public void setDevice_os(String device_os) {
        this.device_os = device_os;
    }

    /**
     * Returns the token read from PreferenceHelper when the instance was built. A later change in
     * preferences does not update an existing instance.
     */
    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    /**
     * Equivalent to reading the public field directly.
     */
    public int getDirect_call() {
        return direct_call;
    }

    public void setDirect_call(int direct_call) {
        this.direct_call = direct_call;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getDiscount_in_percent() {
        return discount_in_percent;
    }

    public void setDiscount_in_percent(String discount_in_percent) {
        this.discount_in_percent = discount_in_percent;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    /**
     * Returns the live list of CustDocDatum or null.
     */
    public List<CustDocDatum> getDoc_data() {
        return doc_data;
    }

    public void setDoc_data(List<CustDocDatum> doc_data) {
        this.doc_data = doc_data;
    }

    public String getDoc_id() {
        return doc_id;
    }

    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }

    public String getDoc_img() {
        return doc_img;
    }

    public void setDoc_img(String doc_img) {
        this.doc_img = doc_img;
    }

    public List<String> getDoc_value_arr() {
        return doc_value_arr;
    }

    public void setDoc_value_arr(List<String> doc_value_arr) {
        this.doc_value_arr = doc_value_arr;
    }

    public String getDocument_id() {
        return document_id;
    }

    public void setDocument_id(String document_id) {
        this.document_id = document_id;
    }

    public String getDocument_number() {
        return document_number;
    }

    public void setDocument_number(String document_number) {
        this.document_number = document_number;
    }

    public String getDocument_unique_name() {
        return document_unique_name;
    }

    public void setDocument_unique_name(String document_unique_name) {
        this.document_unique_name = document_unique_name;
    }

    public String getDocument_value() {
        return document_value;
    }

    public void setDocument_value(String document_value) {
        this.document_value = document_value;
    }

    public String getDomain_type() {
        return domain_type;
    }

    public void setDomain_type(String domain_type) {
        this.domain_type = domain_type;
    }

    public String getEdd() {
        return edd;
    }

    public void setEdd(String edd) {
        this.edd = edd;
    }

    public String getEdd_type() {
        return edd_type;
    }

    public void setEdd_type(String edd_type) {
        this.edd_type = edd_type;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail_verification_status() {
        return email_verification_status;
    }

    public void setEmail_verification_status(String email_verification_status) {
        this.email_verification_status = email_verification_status;
    }

    public String getExptected_reach_time() {
        return exptected_reach_time;
    }

    public void setExptected_reach_time(String exptected_reach_time) {
        this.exptected_reach_time = exptected_reach_time;
    }

    public String getFamily_head() {
        return family_head;
    }

    public void setFamily_head(String family_head) {
        this.family_head = family_head;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getFile_path2() {
        return file_path2;
    }

    public void setFile_path2(String file_path2) {
        this.file_path2 = file_path2;
    }

    public String getFile_path3() {
        return file_path3;
    }

    public void setFile_path3(String file_path3) {
        this.file_path3 = file_path3;
    }

    public ArrayList<FileData> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<FileData> files) {
        this.files = files;
    }

    public String getForm_type() {
        return form_type;
    }

    public void setForm_type(String form_type) {
        this.form_type = form_type;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    /**
     * Equivalent to reading the public full_snr field. It returns 0 when never set.
     */
    public int getFull_snr() {
        return full_snr;
    }

    public void setFull_snr(int full_snr) {
        this.full_snr = full_snr;
    }

    public String getGatewayType() {
        return gatewayType;
    }

    public void setGatewayType(String gatewayType) {
        this.gatewayType = gatewayType;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Returns 0 unless set, and the value is always serialized.
     */
    public int getGhs_doc_mandatory() {
        return ghs_doc_mandatory;
    }

    public void setGhs_doc_mandatory(int ghs_doc_mandatory) {
        this.ghs_doc_mandatory = ghs_doc_mandatory;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getHandover_acceptance_type() {
        return handover_acceptance_type;
    }

    public void setHandover_acceptance_type(String handover_acceptance_type) {
        this.handover_acceptance_type = handover_acceptance_type;
    }

    public String getHandoverId() {
        return handoverId;
    }

    public void setHandoverId(String handoverId) {
        this.handoverId = handoverId;
    }

    public String getHandover_id() {
        return handover_id;
    }

    public void setHandover_id(String handover_id) {
        this.handover_id = handover_id;
    }

    public String getHard_copy() {
        return hard_copy;
    }

    public void setHard_copy(String hard_copy) {
        this.hard_copy = hard_copy;
    }

    public ArrayList<AdditionalInfoModel.Question> getHealthAnswers() {
        return healthAnswers;
    }

    public void setHealthAnswers(ArrayList<AdditionalInfoModel.Question> healthAnswers) {
        this.healthAnswers = healthAnswers;
    }

    public String getTortarex_barcode() {
        return tortarex_barcode;
    }

    public void setTortarex_barcode(String tortarex_barcode) {
        this.tortarex_barcode = tortarex_barcode;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getId_token() {
        return id_token;
    }

    public void setId_token(String id_token) {
        this.id_token = id_token;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getInput_key() {
        return input_key;
    }

    public void setInput_key(String input_key) {
        this.input_key = input_key;
    }

    public String getInstallation_reschedule() {
        return installation_reschedule;
    }

    public void setInstallation_reschedule(String installation_reschedule) {
        this.installation_reschedule = installation_reschedule;
    }

    public String getIsAddon() {
        return isAddon;
    }

    public void setIsAddon(String isAddon) {
        this.isAddon = isAddon;
    }

    public String getIs_diabetic() {
        return is_diabetic;
    }

    public void setIs_diabetic(String is_diabetic) {
        this.is_diabetic = is_diabetic;
    }

    public String getIs_ds() {
        return is_ds;
    }

    public void setIs_ds(String is_ds) {
        this.is_ds = is_ds;
    }

    public String getIs_face_detected() {
        return is_face_detected;
    }

    public void setIs_face_detected(String is_face_detected) {
        this.is_face_detected = is_face_detected;
    }

    public String getIs_ivf() {
        return is_ivf;
    }

    public void setIs_ivf(String is_ivf) {
        this.is_ivf = is_ivf;
    }

    public String getIs_ntd() {
        return is_ntd;
    }

    public void setIs_ntd(String is_ntd) {
        this.is_ntd = is_ntd;
    }

    public String getIs_smoking() {
        return is_smoking;
    }

    public void setIs_smoking(String is_smoking) {
        this.is_smoking = is_smoking;
    }

    public String getIs_subscription() {
        return is_subscription;
    }

    public void setIs_subscription(String is_subscription) {
        this.is_subscription = is_subscription;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getLab_change() {
        return lab_change;
    }

    public void setLab_change(String lab_change) {
        this.lab_change = lab_change;
    }

    /**
     * Returns the latitude from AppPreferences at construction time. It goes stale if the device
     * moves before the request is sent.
     */
    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLate_slot_discount() {
        return late_slot_discount;
    }

    public void setLate_slot_discount(String late_slot_discount) {
        this.late_slot_discount = late_slot_discount;
    }

    public String getLead_city() {
        return lead_city;
    }

    public void setLead_city(String lead_city) {
        this.lead_city = lead_city;
    }

    public String getLead_source() {
        return lead_source;
    }

    public void setLead_source(String lead_source) {
        this.lead_source = lead_source;
    }

    public String getLead_state() {
        return lead_state;
    }

    public void setLead_state(String lead_state) {
        this.lead_state = lead_state;
    }

    public String getLmp_date() {
        return lmp_date;
    }

    public void setLmp_date(String lmp_date) {
        this.lmp_date = lmp_date;
    }

    /**
     * Reads the field that Gson writes under the key "long".
     */
    public String getLng() {
        return lng;
    }

    /**
     * Overrides the constructor's longitude. The value is still serialized under "long".
     */
    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLoc_lat() {
        return loc_lat;
    }

    public void setLoc_lat(String loc_lat) {
        this.loc_lat = loc_lat;
    }

    public String getLoc_long() {
        return loc_long;
    }

    public void setLoc_long(String loc_long) {
        this.loc_long = loc_long;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public String getLoyality_type() {
        return loyality_type;
    }

    public void setLoyality_type(String loyality_type) {
        this.loyality_type = loyality_type;
    }

    public String getLoyalty_discount_amount() {
        return loyalty_discount_amount;
    }

    public void setLoyalty_discount_amount(String loyalty_discount_amount) {
        this.loyalty_discount_amount = loyalty_discount_amount;
    }

    public String getMeridiem() {
        return meridiem;
    }

    public void setMeridiem(String meridiem) {
        this.meridiem = meridiem;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getMosambee_booking_txn_id() {
        return mosambee_booking_txn_id;
    }

    public void setMosambee_booking_txn_id(String mosambee_booking_txn_id) {
        this.mosambee_booking_txn_id = mosambee_booking_txn_id;
    }

    public String getMosambee_service_booking_txn_id() {
        return mosambee_service_booking_txn_id;
    }

    public void setMosambee_service_booking_txn_id(String mosambee_service_booking_txn_id) {
        this.mosambee_service_booking_txn_id = mosambee_service_booking_txn_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNew_coupon() {
        return new_coupon;
    }

    public void setNew_coupon(String new_coupon) {
        this.new_coupon = new_coupon;
    }

    public String getNew_password() {
        return new_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public String getNo_of_patients() {
        return no_of_patients;
    }

    public void setNo_of_patients(String no_of_patients) {
        this.no_of_patients = no_of_patients;
    }

    public String getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getOnhold_reason() {
        return onhold_reason;
    }

    public void setOnhold_reason(String onhold_reason) {
        this.onhold_reason = onhold_reason;
    }

    public String getOnhold_reason_id() {
        return onhold_reason_id;
    }

    public void setOnhold_reason_id(String onhold_reason_id) {
        this.onhold_reason_id = onhold_reason_id;
    }

    public String getOnhold_reason_level2() {
        return onhold_reason_level2;
    }

    public void setOnhold_reason_level2(String onhold_reason_level2) {
        this.onhold_reason_level2 = onhold_reason_level2;
    }

    public String getOnhold_reason_level2_id() {
        return onhold_reason_level2_id;
    }

    public void setOnhold_reason_level2_id(String onhold_reason_level2_id) {
        this.onhold_reason_level2_id = onhold_reason_level2_id;
    }

    public String getOnhold_v2() {
        return onhold_v2;
    }

    public void setOnhold_v2(String onhold_v2) {
        this.onhold_v2 = onhold_v2;
    }

    public String getOnlyCollectPayment() {
        return onlyCollectPayment;
    }

    public void setOnlyCollectPayment(String onlyCollectPayment) {
        this.onlyCollectPayment = onlyCollectPayment;
    }

    public String getOptin_id() {
        return optin_id;
    }

    public void setOptin_id(String optin_id) {
        this.optin_id = optin_id;
    }

    public String getOptin_status() {
        return optin_status;
    }

    public void setOptin_status(String optin_status) {
        this.optin_status = optin_status;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_price() {
        return order_price;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrigin_lat() {
        return origin_lat;
    }

    public void setOrigin_lat(String origin_lat) {
        this.origin_lat = origin_lat;
    }

    public String getOrigin_long() {
        return origin_long;
    }

    public void setOrigin_long(String origin_long) {
        this.origin_long = origin_long;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getOtp_code() {
        return otp_code;
    }

    public void setOtp_code(String otp_code) {
        this.otp_code = otp_code;
    }

    public String getOtp_comm_type() {
        return otp_comm_type;
    }

    public void setOtp_comm_type(String otp_comm_type) {
        this.otp_comm_type = otp_comm_type;
    }

    public String getOtp_module() {
        return otp_module;
    }

    public void setOtp_module(String otp_module) {
        this.otp_module = otp_module;
    }

    public String getOtp_type() {
        return otp_type;
    }

    public void setOtp_type(String otp_type) {
        this.otp_type = otp_type;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getPartner_cash() {
        return partner_cash;
    }

    public void setPartner_cash(String partner_cash) {
        this.partner_cash = partner_cash;
    }

    public String getPartner_gateway_on_create_booking() {
        return partner_gateway_on_create_booking;
    }

    public void setPartner_gateway_on_create_booking(String partner_gateway_on_create_booking) {
        this.partner_gateway_on_create_booking = partner_gateway_on_create_booking;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }

    public String getPartner_type() {
        return partner_type;
    }

    public void setPartner_type(String partner_type) {
        this.partner_type = partner_type;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPayment_for() {
        return payment_for;
    }

    public void setPayment_for(String payment_for) {
        this.payment_for = payment_for;
    }

    public String getPayment_gateway() {
        return payment_gateway;
    }

    public void setPayment_gateway(String payment_gateway) {
        this.payment_gateway = payment_gateway;
    }

    public String getPayment_key() {
        return payment_key;
    }

    public void setPayment_key(String payment_key) {
        this.payment_key = payment_key;
    }

    public String getPayment_onhold_reason() {
        return payment_onhold_reason;
    }

    public void setPayment_onhold_reason(String payment_onhold_reason) {
        this.payment_onhold_reason = payment_onhold_reason;
    }

    public String getPayment_onhold_reason_id() {
        return payment_onhold_reason_id;
    }

    public void setPayment_onhold_reason_id(String payment_onhold_reason_id) {
        this.payment_onhold_reason_id = payment_onhold_reason_id;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public String getPhleboCashPaymentCount() {
        return phleboCashPaymentCount;
    }

    public void setPhleboCashPaymentCount(String phleboCashPaymentCount) {
        this.phleboCashPaymentCount = phleboCashPaymentCount;
    }

    /**
     * Prefilled from the logged-in user's id at construction. A setter call replaces it for this
     * request only.
     */
    public String getPhlebo_id() {
        return phlebo_id;
    }

    public void setPhlebo_id(String phlebo_id) {
        this.phlebo_id = phlebo_id;
    }

    public String getPhlebo_img() {
        return phlebo_img;
    }

    public void setPhlebo_img(String phlebo_img) {
        this.phlebo_img = phlebo_img;
    }

    public String getPhlebo_img_2() {
        return phlebo_img_2;
    }

    public void setPhlebo_img_2(String phlebo_img_2) {
        this.phlebo_img_2 = phlebo_img_2;
    }

    public String getPhlebo_lat() {
        return phlebo_lat;
    }

    public void setPhlebo_lat(String phlebo_lat) {
        this.phlebo_lat = phlebo_lat;
    }

    public String getPhlebo_long() {
        return phlebo_long;
    }

    public void setPhlebo_long(String phlebo_long) {
        this.phlebo_long = phlebo_long;
    }

    public String getPhlebo_mobile() {
        return phlebo_mobile;
    }

    public void setPhlebo_mobile(String phlebo_mobile) {
        this.phlebo_mobile = phlebo_mobile;
    }

    public String getPhlebo_name() {
        return phlebo_name;
    }

    public void setPhlebo_name(String phlebo_name) {
        this.phlebo_name = phlebo_name;
    }

    public String getPhlebo_temprature_img() {
        return phlebo_temprature_img;
    }

    public void setPhlebo_temprature_img(String phlebo_temprature_img) {
        this.phlebo_temprature_img = phlebo_temprature_img;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getPin_address() {
        return pin_address;
    }

    public void setPin_address(String pin_address) {
        this.pin_address = pin_address;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPolicy_id() {
        return policy_id;
    }

    public void setPolicy_id(String policy_id) {
        this.policy_id = policy_id;
    }

    public String getPregnancy_type() {
        return pregnancy_type;
    }

    public void setPregnancy_type(String pregnancy_type) {
        this.pregnancy_type = pregnancy_type;
    }

    public String getPunch_type() {
        return punch_type;
    }

    public void setPunch_type(String punch_type) {
        this.punch_type = punch_type;
    }

    public String getQrcode_id() {
        return qrcode_id;
    }

    public void setQrcode_id(String qrcode_id) {
        this.qrcode_id = qrcode_id;
    }

    public String getRacial_origin() {
        return racial_origin;
    }

    public void setRacial_origin(String racial_origin) {
        this.racial_origin = racial_origin;
    }

    public String getReason_id() {
        return reason_id;
    }

    public void setReason_id(String reason_id) {
        this.reason_id = reason_id;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getReceiver_type() {
        return receiver_type;
    }

    public void setReceiver_type(String receiver_type) {
        this.receiver_type = receiver_type;
    }

    public String getRecieved_amount() {
        return recieved_amount;
    }

    public void setRecieved_amount(String recieved_amount) {
        this.recieved_amount = recieved_amount;
    }

    /**
     * Returns false on a fresh instance. Since the field is primitive, the key is always present.
     */
    public boolean isReconcile_option() {
        return reconcile_option;
    }

    public void setReconcile_option(boolean reconcile_option) {
        this.reconcile_option = reconcile_option;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getReschedule_reason() {
        return reschedule_reason;
    }

    public void setReschedule_reason(String reschedule_reason) {
        this.reschedule_reason = reschedule_reason;
    }

    public String getResend() {
        return resend;
    }

    public void setResend(String resend) {
        this.resend = resend;
    }

    public String getResendOTP() {
        return resendOTP;
    }

    public void setResendOTP(String resendOTP) {
        this.resendOTP = resendOTP;
    }

    public String getResend_otp() {
        return resend_otp;
    }

    public void setResend_otp(String resend_otp) {
        this.resend_otp = resend_otp;
    }

    /**
     * Returns "phlebo_app" unless changed. source holds the same literal by default.
     */
    public String getResource_type() {
        return resource_type;
    }

    public void setResource_type(String resource_type) {
        this.resource_type = resource_type;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getSaftey_key() {
        return saftey_key;
    }

    public void setSaftey_key(String saftey_key) {
        this.saftey_key = saftey_key;
    }

    public String getSaftey_value() {
        return saftey_value;
    }

    public void setSaftey_value(String saftey_value) {
        this.saftey_value = saftey_value;
    }

    public String getSame_day() {
        return same_day;
    }

    public void setSame_day(String same_day) {
        this.same_day = same_day;
    }

    public String getSample_date() {
        return sample_date;
    }

    public void setSample_date(String sample_date) {
        this.sample_date = sample_date;
    }

    public String getSample_sender_id() {
        return sample_sender_id;
    }

    public void setSample_sender_id(String sample_sender_id) {
        this.sample_sender_id = sample_sender_id;
    }

    public String getSample_sender_type() {
        return sample_sender_type;
    }

    public void setSample_sender_type(String sample_sender_type) {
        this.sample_sender_type = sample_sender_type;
    }

    public String getScid() {
        return scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public String getScname() {
        return scname;
    }

    public void setScname(String scname) {
        this.scname = scname;
    }

    public String getScreen_img() {
        return screen_img;
    }

    public void setScreen_img(String screen_img) {
        this.screen_img = screen_img;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public String getScreening_completed() {
        return screening_completed;
    }

    public void setScreening_completed(String screening_completed) {
        this.screening_completed = screening_completed;
    }

    public String getSearch_by() {
        return search_by;
    }

    public void setSearch_by(String search_by) {
        this.search_by = search_by;
    }

    public String getSearch_type() {
        return search_type;
    }

    public void setSearch_type(String search_type) {
        this.search_type = search_type;
    }

    public String getSearch_val() {
        return search_val;
    }

    public void setSearch_val(String search_val) {
        this.search_val = search_val;
    }

    public String getSearch_value() {
        return search_value;
    }

    public void setSearch_value(String search_value) {
        this.search_value = search_value;
    }

    public String getSelect_slots() {
        return select_slots;
    }

    public void setSelect_slots(String select_slots) {
        this.select_slots = select_slots;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getService_booking_auto_id() {
        return service_booking_auto_id;
    }

    public void setService_booking_auto_id(String service_booking_auto_id) {
        this.service_booking_auto_id = service_booking_auto_id;
    }

    public String getService_booking_id() {
        return service_booking_id;
    }

    public void setService_booking_id(String service_booking_id) {
        this.service_booking_id = service_booking_id;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public String getShortfall_list() {
        return shortfall_list;
    }

    public void setShortfall_list(String shortfall_list) {
        this.shortfall_list = shortfall_list;
    }

    public String getShortfall_reason() {
        return shortfall_reason;
    }

    public void setShortfall_reason(String shortfall_reason) {
        this.shortfall_reason = shortfall_reason;
    }

    public String getSignature_img() {
        return signature_img;
    }

    public void setSignature_img(String signature_img) {
        this.signature_img = signature_img;
    }

    public String getSlot_id() {
        return slot_id;
    }

    public void setSlot_id(String slot_id) {
        this.slot_id = slot_id;
    }

    /**
     * Starts as "phlebo_app", matching resource_type. Changing one does not change the other.
     */
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSplash_screen() {
        return splash_screen;
    }

    public void setSplash_screen(String splash_screen) {
        this.splash_screen = splash_screen;
    }

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSub_order_price() {
        return sub_order_price;
    }

    public void setSub_order_price(String sub_order_price) {
        this.sub_order_price = sub_order_price;
    }

    public String getSugar_level() {
        return sugar_level;
    }

    public void setSugar_level(String sugar_level) {
        this.sugar_level = sugar_level;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    /**
     * Reads the field serialized as "body_temperature".
     */
    public String getTemp() {
        return temp;
    }

    /**
     * The value goes out under "body_temperature", not "temp".
     */
    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getTemplate_type() {
        return template_type;
    }

    public void setTemplate_type(String template_type) {
        this.template_type = template_type;
    }

    /**
     * Returns the nested TestPackage object itself, so edits to it affect this request.
     */
    public CustomerBookingRequest.TestPackage getTest_package() {
        return test_package;
    }

    public void setTest_package(CustomerBookingRequest.TestPackage test_package) {
        this.test_package = test_package;
    }

    public String getTest_request_date() {
        return test_request_date;
    }

    public void setTest_request_date(String test_request_date) {
        this.test_request_date = test_request_date;
    }

    public String getTest_type() {
        return test_type;
    }

    public void setTest_type(String test_type) {
        this.test_type = test_type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTos() {
        return tos;
    }

    public void setTos(String tos) {
        this.tos = tos;
    }

    public String getTotal_amount_collected() {
        return total_amount_collected;
    }

    public void setTotal_amount_collected(String total_amount_collected) {
        this.total_amount_collected = total_amount_collected;
    }

    public String getTransactionDetail() {
        return transactionDetail;
    }

    public void setTransactionDetail(String transactionDetail) {
        this.transactionDetail = transactionDetail;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getTransaction_receipt() {
        return transaction_receipt;
    }

    public void setTransaction_receipt(String transaction_receipt) {
        this.transaction_receipt = transaction_receipt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeOfPayment() {
        return typeOfPayment;
    }

    public void setTypeOfPayment(String typeOfPayment) {
        this.typeOfPayment = typeOfPayment;
    }

    public String getType_of_payment() {
        return type_of_payment;
    }

    public void setType_of_payment(String type_of_payment) {
        this.type_of_payment = type_of_payment;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_subscription_id() {
        return user_subscription_id;
    }

    public void setUser_subscription_id(String user_subscription_id) {
        this.user_subscription_id = user_subscription_id;
    }

    public String getUser_type_id() {
        return user_type_id;
    }

    public void setUser_type_id(String user_type_id) {
        this.user_type_id = user_type_id;
    }

    public String getUsg_age_in_day() {
        return usg_age_in_day;
    }

    public void setUsg_age_in_day(String usg_age_in_day) {
        this.usg_age_in_day = usg_age_in_day;
    }

    public String getUsg_age_in_week() {
        return usg_age_in_week;
    }

    public void setUsg_age_in_week(String usg_age_in_week) {
        this.usg_age_in_week = usg_age_in_week;
    }

    public String getUsg_date() {
        return usg_date;
    }

    public void setUsg_date(String usg_date) {
        this.usg_date = usg_date;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    public String getVideo_end_time() {
        return video_end_time;
    }

    public void setVideo_end_time(String video_end_time) {
        this.video_end_time = video_end_time;
    }

    public String getVideo_seen() {
        return video_seen;
    }

    public void setVideo_seen(String video_seen) {
        this.video_seen = video_seen;
    }

    public String getVideo_start_time() {
        return video_start_time;
    }

    public void setVideo_start_time(String video_start_time) {
        this.video_start_time = video_start_time;
    }

    public String getVisit_status() {
        return visit_status;
    }

    public void setVisit_status(String visit_status) {
        this.visit_status = visit_status;
    }

    public String getWalletAmount() {
        return walletAmount;
    }

    public void setWalletAmount(String walletAmount) {
        this.walletAmount = walletAmount;
    }

    public String getWalletOTP() {
        return walletOTP;
    }

    public void setWalletOTP(String walletOTP) {
        this.walletOTP = walletOTP;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Returns the list serialized under "vials_data", or null.
     */
    public List<BarcodeSNRScanResponse.VialsData> getVialsData() {
        return vialsData;
    }

    /**
     * Stores the caller's list reference. Null drops "vials_data" under default Gson settings.
     */
    public void setVialsData(List<BarcodeSNRScanResponse.VialsData> vialsData) {
        this.vialsData = vialsData;
    }

    /**
     * Prefills the metadata fields on every instance. When Gson deserializes into this class it
     * can call this no-argument constructor, so keys absent from the JSON would keep the values
     * set here. Each call queries AppUtils and the preference stores anew, so two instances built
     * at different times may carry different locations.
     */
    public PhleboGeneralRequest() {
        // Goes through the application context held by PhleboApplication's companion, so that
        // context must exist before any request object is built.
        this.device_imei =  AppUtils.getImei(PhleboApplication.Companion.getAppContext());
        // getDeviceName is called twice, once here for device_model and once for device_name. On a
        // fresh instance both keys hold the same value.
        this.device_model = AppUtils.getDeviceName();
        this.device_name = AppUtils.getDeviceName();
        // The OS version goes into both android_version_code and device_os. Neither receives an
        // app version.
        this.android_version_code = AppUtils.getOsVersion();
        this.device_os = AppUtils.getOsVersion();
        // String.valueOf(318) gives the text "318". The same literal is repeated for
        // build_version_code, so both must be changed together to keep the two keys equal.
        this.app_version_code = String.valueOf(318);
        // Stored as the text "26.3", identical to the build_version_name set below. Changing one
        // literal without the other would make the two keys disagree.
        this.app_version = "26.3";
        // resource_type and source both get "phlebo_app". They are independent fields and can be
        // changed separately through their setters.
        this.resource_type = "phlebo_app";
        // Each call in this chain is dereferenced in turn. If getUserData() or getUser() returns
        // null, construction throws a NullPointerException, so user data must be loaded before any
        // instance is created.
        this.phlebo_id =PhleboApplication.getUserData().getUser().getUserId();
        this.source = "phlebo_app";
        // The three location reads come from the AppPreferences singleton in this order: latitude,
        // location text, then longitude. They snapshot stored values, not a live position fix.
        this.lat = AppPreferences.getInstance().getCurrentLocationLat(PhleboApplication.Companion.getAppContext());
        this.location = AppPreferences.getInstance().getCurrentLocation(PhleboApplication.Companion.getAppContext());
        // The longitude lands in lng, which Gson emits under the key "long".
        this.lng =  AppPreferences.getInstance().getCurrentLocationLong(PhleboApplication.Companion.getAppContext());
        // Repeats the app version code literal as text, so "318" is sent under both keys.
        this.build_version_code = String.valueOf(318);
        // Must match the app_version literal above to keep the two version names the same.
        this.build_version_name = "26.3";
        // The push token kept by the messaging services (PreferenceHelper.setAndroidTokenKey).
        this.device_token = PreferenceHelper.getAndroidTokenKey(PhleboApplication.Companion.getAppContext());
    }
}
