/*
 * Carries the data for one booking as a flat object that Gson maps to and from JSON: customer
 * identity and address, patients, pricing and discount values, wallet and loyalty choices, payment
 * details and device details. Each annotated field takes its JSON key from its @SerializedName
 * value, and the four unannotated fields use their Java field names as keys. Every getter and
 * setter only reads or assigns its field, so code may use either them or the public fields with
 * the same effect. Nothing is checked or computed here: amounts, flags and identifiers are stored
 * exactly as given, and null stays null.
 */
package com.tortarex.phlebo.model;

import java.io.Serializable;
import java.util.List;

import unnamed.FutureBookingPatient;
import com.google.gson.annotations.SerializedName;

/**
 * Implementing Serializable lets the whole object be written with Java serialization. That works
 * only if every element in patientList and mFuturePatientList is itself serializable at run time;
 * otherwise writing throws NotSerializableException.
 */
public class AddBookingCustomerModel implements Serializable {


    /**
     * No annotation, so Gson reads and writes this field under the key booking_type, its own name.
     * Renaming the field therefore changes the JSON key, which is not the case for annotated
     * fields.
     */
    private String booking_type;

    @SerializedName("source")
    public String source;
    /**
     * The JSON key is is_loyality, while the accessors are isLoyality() and setLoyality(). Gson
     * goes by the field and its annotation, never by method names. When the key is absent from
     * incoming JSON, the field stays false.
     */
    @SerializedName("is_loyality")
    private boolean isLoyality;
    @SerializedName("loyality_type")
    private String loyalityType;
    @SerializedName("wallet_point_type")
    private String walletPointType;
    /**
     * The key must match the other side exactly as written here; the getter and setter below use
     * the same spelling. Changing the annotation value changes what is sent and read.
     */
    @SerializedName("maxUsablePointsPercantage")
    private String maxUsablePointsPercantage;
    @SerializedName("max_discount")
    private String maxDiscount;
    @SerializedName("apply_donation")
    private String donationApply;
    /**
     * The initializer gives the same false a boolean would get anyway. Gson keeps that value when
     * is_only_service is absent, because the class has an implicit no-argument constructor, and
     * Gson runs it, field initializers included.
     */
    @SerializedName("is_only_service")
    public boolean isOnlyService = false;
    /**
     * This and the following prices and amounts are held as text, so any arithmetic needs parsing
     * by the caller. A value that is not a number is stored without complaint. A JSON number such
     * as 499 is read into these fields as the text 499.
     */
    @SerializedName("booking_amount")
    public String bookingAmount;
    @SerializedName("order_price")
    public String cOrderPrice;
    @SerializedName("cut_off_price")
    public String cutOffPrice;
    @SerializedName("discounted_amount")
    public String cDiscountedAmount;
    @SerializedName("desire_final_amount")
    private String desire_final_amount;
    @SerializedName("coupon_percentage")
    private String couponPercentage;
    @SerializedName("discount_in_percent")
    private String discountInPercent;
    @SerializedName("is_wallet_used")
    public String isWalletUsed;
    @SerializedName("walletAmount")
    public String walletAmount;
    @SerializedName("camp_id")
    public String campId;
    @SerializedName("coupon_code")
    public String couponCode;
    @SerializedName("countryCode")
    public String countryCode;
    /**
     * The int fields, such as these two limits, read as 0 when their key is absent, so a zero
     * cannot be told apart from a missing value. A JSON number with a fractional part, such as
     * 2.5, can't be read into an int, and Gson's parsing fails.
     */
    @SerializedName("add_member_limit")
    private int addMemberLimit;
    @SerializedName("booking_member_limit")
    private int bookingMemberLimit;
    /**
     * The field is isEnableVerifyButton, but its accessors drop the is prefix. The JSON key is
     * enable_verify_button in both directions.
     */
    @SerializedName("enable_verify_button")
    private boolean isEnableVerifyButton;
    @SerializedName("sample_already_available")
    public String cSampleAlreadyAvailable;
    /**
     * Unannotated, so the key is android_version_code.
     */
    public String android_version_code;
    @SerializedName("B2bUserTypeId")
    public String b2bUserTypeId;
    @SerializedName("check_prepaid_b2b")
    public int checkPrepaidB2b;
    @SerializedName("email_verification_status")
    public String emailVerificationStatus;
    /**
     * A flag kept as an int rather than a boolean; it is 0 when is_cnt_removal is missing.
     */
    @SerializedName("is_cnt_removal")
    public int isCnTRemoval;
    @SerializedName("channel_user")
    public String channelUser;
    @SerializedName("channel_type")
    public String channelType;
    @SerializedName("bajaj_plan")
    private String bajajPlan;
    @SerializedName("bajaj_plan_id")
    private String bajajPlanId;
    @SerializedName("sample_date")
    private String sampleCollectionDate;
    @SerializedName("is_subscription")
    public String cIsSubscription;
    @SerializedName("show_patient_add_button")
    private int showPatientAddButton;
    @SerializedName("gateway_type")
    public String gatewayType;
    @SerializedName("hard_copy")
    public String cHardCopy;
    /**
     * latitude and longitude map to their own keys, separate from lat and long further down.
     * Setting one pair leaves the other untouched, so each pair must be filled if both sets of
     * keys are to carry coordinates.
     */
    @SerializedName("latitude")
    public String cLatitude;
    @SerializedName("longitude")
    public String cLongitude;
    @SerializedName("user_id")
    public String cUserId;
    @SerializedName("phlebo_id")
    public String phleboId;
    @SerializedName("customer_gender")
    public String cGender;
    /**
     * The Java name differs from its key, referred_by. Search by the key when matching this class
     * against a payload.
     */
    @SerializedName("referred_by")
    public String referenceName;
    @SerializedName("city_id")
    public String cCityId;
    @SerializedName("city")
    public String cCity;
    @SerializedName("sub_locality")
    public String cSubLocality;
    @SerializedName("locality_id")
    public String cLocalityId;
    @SerializedName("state_id")
    public String cStateId;
    @SerializedName("zip")
    public String cZip;
    @SerializedName("landmark")
    public String cLandmark;
    @SerializedName("customer_name")
    public String cName;
    @SerializedName("customer_mobile")
    public String cMobile;
    @SerializedName("customer_age")
    public String cAge;
    @SerializedName("customer_dob")
    public String cDob;
    @SerializedName("address_id")
    public String cAddressId;
    @SerializedName("time_slot_id")
    public String cTimeSlotId;
    @SerializedName("lat")
    public String cLat;
    /**
     * A Java field can't be named long, a reserved word, so the annotation is what lets this field
     * use that key.
     */
    @SerializedName("long")
    public String cLong;
    @SerializedName("house_number")
    public String cHouseNumber;
    @SerializedName("payment_option")
    public String paymentOption;
    @SerializedName("transaction_receipt")
    public String transactionReceipt;
    @SerializedName("customer_relation")
    public String cRelation;
    @SerializedName("customer_email")
    public String cEmail;

    /**
     * Unannotated, so the key is device_model. The same holds for device_imei, which is declared
     * further down.
     */
    public String device_model;

    /**
     * Reads device_imei, which is declared after this method. Java lets methods use a field
     * declared anywhere in the class.
     */
    public String getDevice_imei() {
        return device_imei;
    }

    public void setDevice_imei(String device_imei) {
        this.device_imei = device_imei;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String device_imei;

    /**
     * With default Gson settings, an absent patient key leaves this list null on reading, and a
     * null list is left out when writing. Callers iterating it need to check for null first.
     */
    @SerializedName("patient")
    public List<Patient> patientList;
    @SerializedName("fb_details_data")
    public List<FutureBookingPatient> mFuturePatientList;
    /**
     * Unlike the string amounts above, this amount is an int. A JSON value of 150 fits, but 150.5
     * fails parsing.
     */
    @SerializedName("future_booking_amount")
    public int futureBookingAmount;
    @SerializedName("spl_discount_check")
    public String splDiscountCheck;

    public String getSplDiscountCheck() {
        return splDiscountCheck;
    }

    public void setSplDiscountCheck(String splDiscountCheck) {
        this.splDiscountCheck = splDiscountCheck;
    }

    public List<FutureBookingPatient> getmFuturePatientList() {
        return mFuturePatientList;
    }

    public void setmFuturePatientList(List<FutureBookingPatient> mFuturePatientList) {
        this.mFuturePatientList = mFuturePatientList;
    }

    public int getFutureBookingAmount() {
        return futureBookingAmount;
    }

    public void setFutureBookingAmount(int futureBookingAmount) {
        this.futureBookingAmount = futureBookingAmount;
    }

    public List<Patient> getPatientList() {
        return patientList;
    }

    public void setPatientList(List<Patient> patientList) {
        this.patientList = patientList;
    }

    public int getShowPatientAddButton() {
        return showPatientAddButton;
    }

    public void setShowPatientAddButton(int showPatientAddButton) {
        this.showPatientAddButton = showPatientAddButton;
    }

    public String getcTimeSlotId() {
        return cTimeSlotId;
    }

    public void setcTimeSlotId(String cTimeSlotId) {
        this.cTimeSlotId = cTimeSlotId;
    }

    public String getcLat() {
        return cLat;
    }

    public void setcLat(String cLat) {
        this.cLat = cLat;
    }

    public String getcLong() {
        return cLong;
    }

    public void setcLong(String cLong) {
        this.cLong = cLong;
    }

    public String getcHouseNumber() {
        return cHouseNumber;
    }

    public void setcHouseNumber(String cHouseNumber) {
        this.cHouseNumber = cHouseNumber;
    }

    public String getcIsSubscription() {
        return cIsSubscription;
    }

    public void setcIsSubscription(String cIsSubscription) {
        this.cIsSubscription = cIsSubscription;
    }

    public String getBajajPlan() {
        return bajajPlan;
    }

    public void setBajajPlan(String bajajPlan) {
        this.bajajPlan = bajajPlan;
    }

    public String getBajajPlanId() {
        return bajajPlanId;
    }

    public void setBajajPlanId(String bajajPlanId) {
        this.bajajPlanId = bajajPlanId;
    }

    public String getSampleCollectionDate() {
        return sampleCollectionDate;
    }

    public void setSampleCollectionDate(String sampleCollectionDate) {
        this.sampleCollectionDate = sampleCollectionDate;
    }

    public String getcLatitude() {
        return cLatitude;
    }

    public void setcLatitude(String cLatitude) {
        this.cLatitude = cLatitude;
    }

    public String getcLongitude() {
        return cLongitude;
    }

    public void setcLongitude(String cLongitude) {
        this.cLongitude = cLongitude;
    }

    public int getIsCnTRemoval() {
        return isCnTRemoval;
    }

    public void setIsCnTRemoval(int isCnTRemoval) {
        this.isCnTRemoval = isCnTRemoval;
    }

    public String getChannelUser() {
        return channelUser;
    }

    public void setChannelUser(String channelUser) {
        this.channelUser = channelUser;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public int getCheckPrepaidB2b() {
        return checkPrepaidB2b;
    }

    public void setCheckPrepaidB2b(int checkPrepaidB2b) {
        this.checkPrepaidB2b = checkPrepaidB2b;
    }

    public String getEmailVerificationStatus() {
        return emailVerificationStatus;
    }

    public void setEmailVerificationStatus(String emailVerificationStatus) {
        this.emailVerificationStatus = emailVerificationStatus;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCouponPercentage() {
        return couponPercentage;
    }

    public void setCouponPercentage(String couponPercentage) {
        this.couponPercentage = couponPercentage;
    }

    public int getBookingMemberLimit() {
        return bookingMemberLimit;
    }

    public boolean isEnableVerifyButton() {
        return isEnableVerifyButton;
    }

    public void setEnableVerifyButton(boolean enableVerifyButton) {
        isEnableVerifyButton = enableVerifyButton;
    }

    public void setBookingMemberLimit(int bookingMemberLimit) {
        this.bookingMemberLimit = bookingMemberLimit;
    }

    public int getAddMemberLimit() {
        return addMemberLimit;
    }

    public void setAddMemberLimit(int addMemberLimit) {
        this.addMemberLimit = addMemberLimit;
    }

    public String getWalletAmount() {
        return walletAmount;
    }

    public void setWalletAmount(String walletAmount) {
        this.walletAmount = walletAmount;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCampId() {
        return campId;
    }

    public void setCampId(String campId) {
        this.campId = campId;
    }

    public String getDiscountInPercent() {
        return discountInPercent;
    }

    public void setDiscountInPercent(String discountInPercent) {
        this.discountInPercent = discountInPercent;
    }

    public String getDesire_final_amount() {
        return desire_final_amount;
    }

    public void setDesire_final_amount(String desire_final_amount) {
        this.desire_final_amount = desire_final_amount;
    }

    public String getIsWalletUsed() {
        return isWalletUsed;
    }

    public void setIsWalletUsed(String isWalletUsed) {
        this.isWalletUsed = isWalletUsed;
    }

    public String getCutOffPrice() {
        return cutOffPrice;
    }

    public void setCutOffPrice(String cutOffPrice) {
        this.cutOffPrice = cutOffPrice;
    }

    public String getcDiscountedAmount() {
        return cDiscountedAmount;
    }

    public void setcDiscountedAmount(String cDiscountedAmount) {
        this.cDiscountedAmount = cDiscountedAmount;
    }

    public String getBookingAmount() {
        return bookingAmount;
    }

    public void setBookingAmount(String bookingAmount) {
        this.bookingAmount = bookingAmount;
    }

    public String getcOrderPrice() {
        return cOrderPrice;
    }

    public void setcOrderPrice(String cOrderPrice) {
        this.cOrderPrice = cOrderPrice;
    }

    public boolean isOnlyService() {
        return isOnlyService;
    }

    public void setOnlyService(boolean onlyService) {
        isOnlyService = onlyService;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }


    public String getDonationApply() {
        return donationApply;
    }

    public void setDonationApply(String donationApply) {
        this.donationApply = donationApply;
    }

    public String getWalletPointType() {
        return walletPointType;
    }

    public void setWalletPointType(String walletPointType) {
        this.walletPointType = walletPointType;
    }

    public String getLoyalityType() {
        return loyalityType;
    }

    public void setLoyalityType(String loyalityType) {
        this.loyalityType = loyalityType;
    }

    public String getcHardCopy() {
        return cHardCopy;
    }

    public void setcHardCopy(String cHardCopy) {
        this.cHardCopy = cHardCopy;
    }

    public String getPaymentOption() {
        return paymentOption;
    }

    public void setPaymentOption(String paymentOption) {
        this.paymentOption = paymentOption;
    }

    public String getTransactionReceipt() {
        return transactionReceipt;
    }

    public void setTransactionReceipt(String transactionReceipt) {
        this.transactionReceipt = transactionReceipt;
    }

    public String getGatewayType() {
        return gatewayType;
    }

    public void setGatewayType(String gatewayType) {
        this.gatewayType = gatewayType;
    }

    public String getWalletOTP() {
        return walletOTP;
    }

    public void setWalletOTP(String walletOTP) {
        this.walletOTP = walletOTP;
    }

    /**
     * Declared after its getter and setter. Placement has no effect on Gson, which maps the field
     * to walletOTP.
     */
    @SerializedName("walletOTP")
    public String walletOTP;


    public boolean isLoyality() {
        return isLoyality;
    }

    public void setLoyality(boolean loyality) {
        isLoyality = loyality;
    }

    public String getMaxDiscount() {
        return maxDiscount;
    }

    public void setMaxDiscount(String maxDiscount) {
        this.maxDiscount = maxDiscount;
    }

    public String getMaxUsablePointsPercantage() {
        return maxUsablePointsPercantage;
    }


    public String getB2bUserTypeId() {
        return b2bUserTypeId;
    }

    public void setB2bUserTypeId(String b2bUserTypeId) {
        this.b2bUserTypeId = b2bUserTypeId;
    }

    public void setMaxUsablePointsPercantage(String maxUsablePointsPercantage) {
        this.maxUsablePointsPercantage = maxUsablePointsPercantage;
    }

    public String getcCityId() {
        return cCityId;
    }

    public void setcCityId(String cCityId) {
        this.cCityId = cCityId;
    }

    public String getcCity() {
        return cCity;
    }

    public void setcCity(String cCity) {
        this.cCity = cCity;
    }

    public String getcStateId() {
        return cStateId;
    }

    public void setcStateId(String cStateId) {
        this.cStateId = cStateId;
    }

    public String getcLocalityId() {
        return cLocalityId;
    }

    public void setcLocalityId(String cLocalityId) {
        this.cLocalityId = cLocalityId;
    }

    public String getcSubLocality() {
        return cSubLocality;
    }

    public void setcSubLocality(String cSubLocality) {
        this.cSubLocality = cSubLocality;
    }

    public String getcZip() {
        return cZip;
    }

    public void setcZip(String cZip) {
        this.cZip = cZip;
    }

    public String getcLandmark() {
        return cLandmark;
    }

    public void setcLandmark(String cLandmark) {
        this.cLandmark = cLandmark;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getcMobile() {
        return cMobile;
    }

    public void setcMobile(String cMobile) {
        this.cMobile = cMobile;
    }

    public String getcAge() {
        return cAge;
    }

    public void setcAge(String cAge) {
        this.cAge = cAge;
    }

    public String getcDob() {
        return cDob;
    }

    public void setcDob(String cDob) {
        this.cDob = cDob;
    }

    public String getcAddressId() {
        return cAddressId;
    }

    public void setcAddressId(String cAddressId) {
        this.cAddressId = cAddressId;
    }

    public String getcGender() {
        return cGender;
    }

    public void setcGender(String cGender) {
        this.cGender = cGender;
    }

    public String getcEmail() {
        return cEmail;
    }

    public void setcEmail(String cEmail) {
        this.cEmail = cEmail;
    }

    public String getcUserId() {
        return cUserId;
    }

    public void setcUserId(String cUserId) {
        this.cUserId = cUserId;
    }

    public String getcRelation() {
        return cRelation;
    }

    public void setcRelation(String cRelation) {
        this.cRelation = cRelation;
    }

    public String getcSampleAlreadyAvailable() {
        return cSampleAlreadyAvailable;
    }

    public void setcSampleAlreadyAvailable(String cSampleAlreadyAvailable) {
        this.cSampleAlreadyAvailable = cSampleAlreadyAvailable;
    }

    public String getAndroid_version_code() {
        return android_version_code;
    }

    public void setAndroid_version_code(String android_version_code) {
        this.android_version_code = android_version_code;
    }

    public String getBooking_type() {
        return booking_type;
    }

    public void setBooking_type(String booking_type) {
        this.booking_type = booking_type;
    }

    public String getReferenceName() {
        return referenceName;
    }

    public void setReferenceName(String referenceName) {
        this.referenceName = referenceName;
    }

    public String getPhleboId() {
        return phleboId;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }
}
