/*
 * Holds the parsed reply to a booking summary request. Gson fills a SummaryResponse from JSON: a
 * boolean status, a message and alert text sit at the top, a Booking sits under "data" and an
 * EditSettings under "edit_settings". The Booking nests amounts, billing details, coupon and
 * donation values. It also holds lists of BookingDetails, each with Order_Details and
 * Service_Details lists, and SubscriptionDetails, each leading to a Detail and then a Customer
 * list, plus single price-breakdown objects. Each accessor only reads or writes one field, so
 * callers work out any totals themselves. BookingDetails can also travel through an Android
 * Parcel, carrying part of its fields.
 */
package com.tortarex.phlebo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Has only the implicit no-argument constructor. Gson calls it before setting fields, so any field
 * left out of the reply keeps its Java default: false for the boolean and null for every
 * reference.
 */
public class SummaryResponse {

    /**
     * Read into a primitive boolean, so a reply with no "status" key, or a JSON null there, leaves
     * it false. Gson's boolean adapter also accepts a quoted value and reads it with
     * Boolean.parseBoolean, so "true" gives true while "1" gives false.
     */
    @SerializedName("status")
    private boolean isSuccess;
    /**
     * message and show_alert carry no annotation, so under Gson's default naming they bind to keys
     * spelled exactly like the fields. Renaming either field silently changes which key it reads,
     * and the value then stays null.
     */
    private String message;
    private String show_alert;
    @SerializedName("tat")
    private String tat;
    @SerializedName("phlebo_status")
    private String phleboStatus;

    /**
     * booking and editSettings are public as well as having accessors, so callers can assign them
     * directly. Either is null when its key is missing or holds JSON null, so callers must check
     * before dereferencing.
     */
    @SerializedName("data")
    public Booking booking;
    @SerializedName("edit_settings")
    public EditSettings editSettings;

    public Booking getBooking() {
        return booking;
    }

    public EditSettings getEditSettings() {
        return editSettings;
    }

    public String getMessage() {
        return message;
    }

    public String getPhleboStatus() {
        return phleboStatus;
    }

    public String getShow_alert() {
        return show_alert;
    }

    public String getTat() {
        return tat;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setBooking(Booking booking) {
        this.booking = booking;
    }

    public void setEditSettings(EditSettings editSettings) {
        this.editSettings = editSettings;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhleboStatus(String phleboStatus) {
        this.phleboStatus = phleboStatus;
    }

    public void setShow_alert(String show_alert) {
        this.show_alert = show_alert;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setTat(String tat) {
        this.tat = tat;
    }

    /**
     * Static nested, so Gson can build it without an enclosing SummaryResponse. It keeps the
     * implicit no-argument constructor, which is what lets the initializer on dietServiceRemove
     * take effect during parsing.
     */
    public static class Booking {
        /**
         * Money figures in this class are Strings. Gson's String adapter also takes JSON numbers
         * as their text, so both 250 and "250" arrive as "250". Callers must parse before any
         * arithmetic and handle null or non-numeric text at that point.
         */
        @SerializedName("total_amount")
        private String totalPrice;
        @SerializedName("paid_amount")
        private String paidAmount;
        @SerializedName("user_id")
        private String userId;
        @SerializedName("booking_id")
        private String bookingId;
        /**
         * The Java name here does not follow the key, as with slotId from "time_zone_id" and
         * serviceId from "service_booking_id". When matching a field against a reply, search by
         * the annotation value, not the field name.
         */
        @SerializedName("total_package_amount")
        private String sub_total_amount;
        @SerializedName("service_order_price")
        private String serviceAmount;

        @SerializedName("discount")
        private String discount;

        @SerializedName("coupon_id")
        private String couponId;
        @SerializedName("assigned_merchant")
        private String merchantId;

        @SerializedName("amount_collected")
        private String amountCollected;
        /**
         * Null when the key is absent and an empty list when the reply sends [], so loops over it
         * need a null check but not a size check.
         */
        @SerializedName("subscription_detail")
        private ArrayList<SubscriptionDetails> subscriptionDetail;
        @SerializedName("phlebo_mobile")
        private String phlebomobile;
        @SerializedName("service_booking_id")
        private String serviceId;
        @SerializedName("merchant_name")
        private String merchantName;
        @SerializedName("booking_status")
        private String bookingstatus;
        /**
         * An int, so a missing key reads as 0, the same as an explicit 0. A value that is not a
         * whole number, such as 12.5, makes Gson throw during parsing instead of storing anything.
         */
        @SerializedName("diet_service_amount")
        private int dietServiceAmount;
        @SerializedName("disable_hard_copy")
        private String disableHardCopy;
        @SerializedName("order_date")
        private String orderDate;
        @SerializedName("booking_details")
        private ArrayList<BookingDetails> bookingDetailses;
        @SerializedName("time_zone_id")
        private String slotId;
        @SerializedName("locality_id")
        private String localityid;
        @SerializedName("billing_cust_city")
        private String billingCity;
        @SerializedName("online_discount")
        private String onlineDiscount;
        @SerializedName("coupon_code")
        private String couponCode;
        /**
         * No annotation, so it binds to the key "lat". Both coordinates are kept as text, and
         * callers parse them before use.
         */
        private String lat;
        /**
         * "long" is a Java keyword and cannot be a field name, so the field is named lng and the
         * annotation supplies the key.
         */
        @SerializedName("long")
        private String lng;
        @SerializedName("collection_time")
        private String collectiontime;
        @SerializedName("customer_alternate_email")
        private String customeralternateemail;
        @SerializedName("customer_alternate_mobile")
        private String customeralternatemobile;
        @SerializedName("billing_address")
        private String billingaddress;
        @SerializedName("phlebo_cash_payment_count")
        private String phleboCashPaymentCount;
        @SerializedName("apply_donation_amount")
        private String applyDonation;
        @SerializedName("channel_type")
        private String channelType;
        @SerializedName("partial_rescheduled")
        private String partialRescheduled;
        @SerializedName("donation_amount")
        private String donationAmount;
        @SerializedName("config_donation_amount")
        private String configDonationAmount;
        @SerializedName("billing_cust_age")
        private String billingCustomerAge;
        @SerializedName("billing_cust_gender")
        private String billingCustomerGender;
        @SerializedName("channel_user")
        private String channelUser;
        /**
         * Nested objects such as this one, loyaltyPointInfo and the two price-detail objects below
         * are null whenever their key is missing.
         */
        @SerializedName("new_discount_limit")
        private NewDiscountLimit newDiscountLimit;
        @SerializedName("ecash")
        private String userECash;
        @SerializedName("sub_locality")
        private String sublocality;
        /**
         * PriceDetailsSubtractJson is an inner, non-static class of SummaryResponse. Creating one
         * in code therefore needs an enclosing instance, written as response.new
         * PriceDetailsSubtractJson(), even though Booking itself is static.
         */
        @SerializedName("price_details_subtract_json")
        private PriceDetailsSubtractJson priceDetailsSubtractJson;
        @SerializedName("maxUsablePoints")
        private String maxUsablePoints;
        @SerializedName("new_coupon")
        private String newCoupon;
        @SerializedName("hard_copy")
        private String hardCopy;

        @SerializedName("order_id")
        private String orderId;
        /**
         * No annotation, so it binds to the key "locality". The separate localityid and
         * sublocality fields come from their own keys and are never cross-checked against it.
         */
        private String locality;
        @SerializedName("disable_hard_copy_message")
        private String disallowHardCopyChangeMessage;
        @SerializedName("sample_available")
        private String sampleAvailable;
        @SerializedName("billing_cust_email")
        private String email;

        @SerializedName("collection_end_time")
        private String collectionendtime;

        @SerializedName("change_donation_amount")
        private String changeDonationAmount;
        @SerializedName("wallet_amount")
        private String walletAmount;
        @SerializedName("billing_cust_name")
        private String billingName;

        /**
         * Left null when the reply has no "loyalty_point_info" object; nothing in this class fills
         * it from the points fields above.
         */
        @SerializedName("loyalty_point_info")
        private LoyaltyPointInfo loyaltyPointInfo;

        @SerializedName("sample_collection_time")
        private String sampleCollectionTime;
        @SerializedName("billing_cust_address")
        private String customer_address;
        @SerializedName("billing_cust_tel")
        private String mobile;
        @SerializedName("maxUsablePointsPercantage")
        private String maxUsablePointsPercantage;
        /**
         * An inner class instance, like priceDetailsSubtractJson. Its String fields and its one
         * int field follow the rules described at that class.
         */
        @SerializedName("price_details_json")
        private PriceDetailsJson priceDetailsJson;
        @SerializedName("convenience_fee")
        private String convenienceFee;
        @SerializedName("future_booking_amount")
        private String futureBookingAmount;
        /**
         * The initializer survives parsing only because Gson runs the implicit constructor first.
         * A reply without "diet_service_remove" leaves 1, and one with 0 sets 0. Adding only
         * constructors that take parameters would make Gson allocate Booking without running
         * initializers, and this default would turn into 0.
         */
        @SerializedName("diet_service_remove")
        private int dietServiceRemove=1;// default 1
        /**
         * An int, so a missing key and an explicit 0 look the same to callers.
         */
        @SerializedName("cnt_charge_waiver")
        private int cntChargeWaiver;
        @SerializedName("billing_cust_state")
        private String state;
        @SerializedName("billing_cust_city_id")
        private String cityId;
        /**
         * An int defaulting to 0 when absent; nothing here ties it to the size of any list.
         */
        @SerializedName("number_of_diet_service_member")
        private int numberOfDietServiceMember;
        @SerializedName("booking_type")
        private String booking_type;
        /**
         * Kept as text rather than a boolean, so callers compare the string. A missing key gives
         * null, not a false value.
         */
        @SerializedName("is_amount_donated")
        private String isAmountDonated;
        @SerializedName("change_donation_amount_msg")
        private String changeDonationAmountMsg;
        @SerializedName("subs_paid_amount")
        private String subsPaidAmount;
        @SerializedName("subs_amount_to_collect")
        private String subsAmountToCollect;

        /**
         * Getters return the stored references as they are. A list from one of them is the same
         * ArrayList held here, so a caller that edits it changes what every other holder of this
         * Booking sees.
         */
        public String getAmountCollected() {
            return amountCollected;
        }

        public String getApplyDonation() {
            return applyDonation;
        }

        public String getBillingCity() {
            return billingCity;
        }

        public String getBillingCustomerAge() {
            return billingCustomerAge;
        }

        public String getBillingCustomerGender() {
            return billingCustomerGender;
        }

        public String getBillingaddress() {
            return billingaddress;
        }

        /**
         * May be null when "booking_details" is absent. Each element carries its own order and
         * service lists, which may also be null.
         */
        public ArrayList<BookingDetails> getBookingDetailses() {
            return bookingDetailses;
        }

        public String getBookingId() {
            return bookingId;
        }

        public String getBookingstatus() {
            return bookingstatus;
        }

        public String getChangeDonationAmount() {
            return changeDonationAmount;
        }

        public String getChannelType() {
            return channelType;
        }

        public String getChannelUser() {
            return channelUser;
        }

        public String getCollectionendtime() {
            return collectionendtime;
        }

        public String getCollectiontime() {
            return collectiontime;
        }

        public String getConfigDonationAmount() {
            return configDonationAmount;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public String getCouponId() {
            return couponId;
        }

        public String getCustomeralternateemail() {
            return customeralternateemail;
        }

        public String getCustomeralternatemobile() {
            return customeralternatemobile;
        }

        public int getDietServiceAmount() {
            return dietServiceAmount;
        }

        public String getDiscount() {
            return discount;
        }

        public String getDonationAmount() {
            return donationAmount;
        }

        public String getEmail() {
            return email;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getLocality() {
            return locality;
        }

        public String getLocalityid() {
            return localityid;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getOnlineDiscount() {
            return onlineDiscount;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPaidAmount() {
            return paidAmount;
        }

        public String getPartialRescheduled() {
            return partialRescheduled;
        }

        public String getPhleboCashPaymentCount() {
            return phleboCashPaymentCount;
        }

        public String getPhlebomobile() {
            return phlebomobile;
        }

        public String getSampleAvailable() {
            return sampleAvailable;
        }

        public String getSampleCollectionTime() {
            return sampleCollectionTime;
        }

        public String getServiceAmount() {
            return serviceAmount;
        }

        public String getServiceId() {
            return serviceId;
        }

        public String getSlotId() {
            return slotId;
        }

        public ArrayList<SubscriptionDetails> getSubscriptionDetail() {
            return subscriptionDetail;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getUserECash() {
            return userECash;
        }

        public String getUserId() {
            return userId;
        }

        public String getBillingName() {
            return billingName;
        }

        /**
         * Setters only overwrite one field, with no validation and no recomputation. Setting
         * paidAmount to "100", for example, leaves totalPrice and amountCollected exactly as they
         * were.
         */
        public void setAmountCollected(String amountCollected) {
            this.amountCollected = amountCollected;
        }

        public void setApplyDonation(String applyDonation) {
            this.applyDonation = applyDonation;
        }

        public void setBillingCity(String billingCity) {
            this.billingCity = billingCity;
        }

        public void setBillingCustomerAge(String billingCustomerAge) {
            this.billingCustomerAge = billingCustomerAge;
        }

        public void setBillingCustomerGender(String billingCustomerGender) {
            this.billingCustomerGender = billingCustomerGender;
        }

        public void setBillingaddress(String billingaddress) {
            this.billingaddress = billingaddress;
        }

        public void setBookingDetailses(ArrayList<BookingDetails> bookingDetailses) {
            this.bookingDetailses = bookingDetailses;
        }

        public void setBookingId(String bookingId) {
            this.bookingId = bookingId;
        }

        public void setBookingstatus(String bookingstatus) {
            this.bookingstatus = bookingstatus;
        }

        public void setChangeDonationAmount(String changeDonationAmount) {
            this.changeDonationAmount = changeDonationAmount;
        }

        public void setChannelType(String channelType) {
            this.channelType = channelType;
        }

        public void setChannelUser(String channelUser) {
            this.channelUser = channelUser;
        }

        public void setCollectionendtime(String collectionendtime) {
            this.collectionendtime = collectionendtime;
        }

        public void setCollectiontime(String collectiontime) {
            this.collectiontime = collectiontime;
        }

        public void setConfigDonationAmount(String configDonationAmount) {
            this.configDonationAmount = configDonationAmount;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public void setCustomeralternateemail(String customeralternateemail) {
            this.customeralternateemail = customeralternateemail;
        }

        public void setCustomeralternatemobile(String customeralternatemobile) {
            this.customeralternatemobile = customeralternatemobile;
        }

        public void setDietServiceAmount(int dietServiceAmount) {
            this.dietServiceAmount = dietServiceAmount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setDonationAmount(String donationAmount) {
            this.donationAmount = donationAmount;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setLocality(String locality) {
            this.locality = locality;
        }

        public void setLocalityid(String localityid) {
            this.localityid = localityid;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public void setOnlineDiscount(String onlineDiscount) {
            this.onlineDiscount = onlineDiscount;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPaidAmount(String paidAmount) {
            this.paidAmount = paidAmount;
        }

        public void setPartialRescheduled(String partialRescheduled) {
            this.partialRescheduled = partialRescheduled;
        }

        public void setPhleboCashPaymentCount(String phleboCashPaymentCount) {
            this.phleboCashPaymentCount = phleboCashPaymentCount;
        }

        public void setPhlebomobile(String phlebomobile) {
            this.phlebomobile = phlebomobile;
        }

        public void setSampleAvailable(String sampleAvailable) {
            this.sampleAvailable = sampleAvailable;
        }

        public void setSampleCollectionTime(String sampleCollectionTime) {
            this.sampleCollectionTime = sampleCollectionTime;
        }

        public void setServiceAmount(String serviceAmount) {
            this.serviceAmount = serviceAmount;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public void setSlotId(String slotId) {
            this.slotId = slotId;
        }

        public void setSubscriptionDetail(ArrayList<SubscriptionDetails> subscriptionDetail) {
            this.subscriptionDetail = subscriptionDetail;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public void setUserECash(String userECash) {
            this.userECash = userECash;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setBillingName(String billingName) {
            this.billingName = billingName;
        }

        public LoyaltyPointInfo getLoyaltyPointInfo() {
            return loyaltyPointInfo;
        }

        public String getHardCopy() {
            return hardCopy;
        }

        public void setHardCopy(String hardCopy) {
            this.hardCopy = hardCopy;
        }

        public void setLoyaltyPointInfo(LoyaltyPointInfo loyaltyPointInfo) {
            this.loyaltyPointInfo = loyaltyPointInfo;
        }

        public String getCustomer_address() {
            return customer_address;
        }

        public void setCustomer_address(String customer_address) {
            this.customer_address = customer_address;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public PriceDetailsJson getPriceDetailsJson() {
            return priceDetailsJson;
        }

        public void setPriceDetailsJson(PriceDetailsJson priceDetailsJson) {
            this.priceDetailsJson = priceDetailsJson;
        }

        public String getDisableHardCopy() {
            return disableHardCopy;
        }

        public void setDisableHardCopy(String disableHardCopy) {
            this.disableHardCopy = disableHardCopy;
        }

        public String getNewCoupon() {
            return newCoupon;
        }

        public void setNewCoupon(String newCoupon) {
            this.newCoupon = newCoupon;
        }

        public String getWalletAmount() {
            return walletAmount;
        }

        public void setWalletAmount(String walletAmount) {
            this.walletAmount = walletAmount;
        }

        public String getMaxUsablePointsPercantage() {
            return maxUsablePointsPercantage;
        }

        public void setMaxUsablePointsPercantage(String maxUsablePointsPercantage) {
            this.maxUsablePointsPercantage = maxUsablePointsPercantage;
        }

        public String getMaxUsablePoints() {
            return maxUsablePoints;
        }

        public void setMaxUsablePoints(String maxUsablePoints) {
            this.maxUsablePoints = maxUsablePoints;
        }

        public String getDisallowHardCopyChangeMessage() {
            return disallowHardCopyChangeMessage;
        }

        public void setDisallowHardCopyChangeMessage(String disallowHardCopyChangeMessage) {
            this.disallowHardCopyChangeMessage = disallowHardCopyChangeMessage;
        }

        public PriceDetailsSubtractJson getPriceDetailsSubtractJson() {
            return priceDetailsSubtractJson;
        }

        public void setPriceDetailsSubtractJson(PriceDetailsSubtractJson priceDetailsSubtractJson) {
            this.priceDetailsSubtractJson = priceDetailsSubtractJson;
        }

        public String getSublocality() {
            return sublocality;
        }

        public void setSublocality(String sublocality) {
            this.sublocality = sublocality;
        }

        public NewDiscountLimit getNewDiscountLimit() {
            return newDiscountLimit;
        }

        public void setNewDiscountLimit(NewDiscountLimit newDiscountLimit) {
            this.newDiscountLimit = newDiscountLimit;
        }

        /**
         * Returns a field declared further down the class; where a field sits among the methods
         * makes no difference to Java or to Gson.
         */
        public SplDiscount getSplDiscount() {
            return splDiscount;
        }

        public void setSplDiscount(SplDiscount splDiscount) {
            this.splDiscount = splDiscount;
        }

        public int getDietServiceRemove() {
            return dietServiceRemove;
        }

        public void setDietServiceRemove(int dietServiceRemove) {
            this.dietServiceRemove = dietServiceRemove;
        }

        public String getConvenienceFee() {
            return convenienceFee;
        }

        public void setConvenienceFee(String convenienceFee) {
            this.convenienceFee = convenienceFee;
        }

        /**
         * Returns the object parsed from "subtract_json", or null when that key is missing.
         */
        public SubtractJson getSubtractJson() {
            return subtractJson;
        }

        public void setSubtractJson(SubtractJson subtractJson) {
            this.subtractJson = subtractJson;
        }

        /**
         * No annotation, so under default naming this binds to the key "splDiscount". The keys of
         * its own fields are spelled like those fields.
         */
        private SplDiscount splDiscount;

        /**
         * SubtractJson is an inner class too, so creating one in code needs an enclosing
         * SummaryResponse instance.
         */
        @SerializedName("subtract_json")
        private SubtractJson subtractJson;

        public String getFutureBookingAmount() {
            return futureBookingAmount;
        }

        public void setFutureBookingAmount(String futureBookingAmount) {
            this.futureBookingAmount = futureBookingAmount;
        }

        public String getSub_total_amount() {
            return sub_total_amount;
        }

        public void setSub_total_amount(String sub_total_amount) {
            this.sub_total_amount = sub_total_amount;
        }

        /**
         * Returns 0 both when the reply omitted "cnt_charge_waiver" and when it sent 0.
         */
        public int getCntChargeWaiver() {
            return cntChargeWaiver;
        }

        public void setCntChargeWaiver(int cntChargeWaiver) {
            this.cntChargeWaiver = cntChargeWaiver;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        /**
         * Returns 0 when "number_of_diet_service_member" was absent.
         */
        public int getNumberOfDietServiceMember() {
            return numberOfDietServiceMember;
        }

        public void setNumberOfDietServiceMember(int numberOfDietServiceMember) {
            this.numberOfDietServiceMember = numberOfDietServiceMember;
        }


        public String getIsAmountDonated() {
            return isAmountDonated;
        }

        public void setIsAmountDonated(String isAmountDonated) {
            this.isAmountDonated = isAmountDonated;
        }

        public String getBooking_type() {
            return booking_type;
        }

        public void setBooking_type(String booking_type) {
            this.booking_type = booking_type;
        }

        public String getChangeDonationAmountMsg() {
            return changeDonationAmountMsg;
        }

        public void setChangeDonationAmountMsg(String changeDonationAmountMsg) {
            this.changeDonationAmountMsg = changeDonationAmountMsg;
        }

        /**
         * Both subscription amounts are text, like the other money fields, and must be parsed
         * before comparing or adding.
         */
        public String getSubsPaidAmount() {
            return subsPaidAmount;
        }

        public void setSubsPaidAmount(String subsPaidAmount) {
            this.subsPaidAmount = subsPaidAmount;
        }

        public String getSubsAmountToCollect() {
            return subsAmountToCollect;
        }

        public void setSubsAmountToCollect(String subsAmountToCollect) {
            this.subsAmountToCollect = subsAmountToCollect;
        }
    }

    /**
     * The only constructor takes a Parcel, so there is no no-argument constructor for Gson to
     * call. Gson then allocates instances without running any constructor, which means a field
     * initializer added here would be ignored when parsing JSON.
     */
    public static class BookingDetails implements Parcelable {
        @SerializedName("customer_name")
        private String customername;
        @SerializedName("cust_id")
        private String customerid;
        /**
         * An int read from "total_orders", 0 when absent. It is the only int in the parcelled set,
         * and it travels through writeInt and readInt.
         */
        @SerializedName("total_orders")
        private int totalorders;
        @SerializedName("customer_age")
        private String customerage;
        /**
         * amount, customeremail and the two lists are filled by Gson but are not written to or
         * read from a Parcel. An instance rebuilt from a Parcel has them null.
         */
        @SerializedName("total_cust_amount")
        private String amount;
        @SerializedName("customer_email")
        private String customeremail;
        @SerializedName("service_details")
        private ArrayList<Service_Details> serviceDetailses;
        /**
         * Holds the "order_status" key, under a field named for customer status.
         */
        @SerializedName("order_status")
        private String customerstatus;
        @SerializedName("customer_gender")
        private String customergender;
        @SerializedName("customer_phone")
        private String customerphone;
        @SerializedName("booking_id")
        private String bookingid;
        @SerializedName("order_details")
        private ArrayList<Order_Details> orderDetailses;

        /**
         * Must read values in exactly the order writeToParcel writes them: six strings, then the
         * int, then customerstatus. Reading the int earlier or later would shift every later value
         * onto the wrong field.
         */
        protected BookingDetails(Parcel in) {
            customerid = in.readString();
            customername = in.readString();
            customergender = in.readString();
            customerage = in.readString();
            customerphone = in.readString();
            bookingid = in.readString();
            totalorders = in.readInt();
            customerstatus = in.readString();
        }

        /**
         * Android rebuilds instances through this public static final field, which must be named
         * CREATOR. newArray returns an array of nulls of the requested size for the platform to
         * fill.
         */
        public static final Creator<BookingDetails> CREATOR = new Creator<BookingDetails>() {
            @Override
            public BookingDetails createFromParcel(Parcel in) {
                return new BookingDetails(in);
            }

            @Override
            public BookingDetails[] newArray(int size) {
                return new BookingDetails[size];
            }
        };

        public String getAmount() {
            return amount;
        }

        public String getBookingid() {
            return bookingid;
        }

        public String getCustomerage() {
            return customerage;
        }

        public String getCustomeremail() {
            return customeremail;
        }

        public String getCustomergender() {
            return customergender;
        }

        public String getCustomerid() {
            return customerid;
        }

        public String getCustomername() {
            return customername;
        }

        public String getCustomerphone() {
            return customerphone;
        }

        public String getCustomerstatus() {
            return customerstatus;
        }

        public ArrayList<Order_Details> getOrderDetailses() {
            return orderDetailses;
        }

        public ArrayList<Service_Details> getServiceDetailses() {
            return serviceDetailses;
        }

        public int getTotalorders() {
            return totalorders;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setBookingid(String bookingid) {
            this.bookingid = bookingid;
        }

        public void setCustomerage(String customerage) {
            this.customerage = customerage;
        }

        public void setCustomeremail(String customeremail) {
            this.customeremail = customeremail;
        }

        public void setCustomergender(String customergender) {
            this.customergender = customergender;
        }

        public void setCustomerid(String customerid) {
            this.customerid = customerid;
        }

        public void setCustomername(String customername) {
            this.customername = customername;
        }

        public void setCustomerphone(String customerphone) {
            this.customerphone = customerphone;
        }

        public void setCustomerstatus(String customerstatus) {
            this.customerstatus = customerstatus;
        }

        public void setOrderDetailses(ArrayList<Order_Details> orderDetailses) {
            this.orderDetailses = orderDetailses;
        }

        public void setServiceDetailses(ArrayList<Service_Details> serviceDetailses) {
            this.serviceDetailses = serviceDetailses;
        }

        public void setTotalorders(int totalorders) {
            this.totalorders = totalorders;
        }

        /**
         * Returns 0 because nothing written to the Parcel is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * A field added to the Parcel must be written here and read in the Parcel constructor at
         * the same position. Otherwise it stays out of the round trip, as amount and the lists do
         * now.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(customerid);
            dest.writeString(customername);
            dest.writeString(customergender);
            dest.writeString(customerage);
            dest.writeString(customerphone);
            dest.writeString(bookingid);
            // Written as an int, matching the readInt in the constructor; writing it as a string
            // would break the read of every value after it.
            dest.writeInt(totalorders);
            dest.writeString(customerstatus);
        }
    }

    /**
     * Static and Gson-filled. Every amount, including package price, discount, gross and amount to
     * collect, is text, and nothing here checks that they add up.
     */
    public static class Order_Details {
        @SerializedName("order_id")
        private String orderid;
        /**
         * Uses the same "booking_id" key as BookingDetails, so each order row carries its own copy
         * of that value.
         */
        @SerializedName("booking_id")
        private String bookingid;
        @SerializedName("merchant_id")
        private String merchantid;
        @SerializedName("package_id")
        private String packageid;
        @SerializedName("package_name")
        private String packagename;
        @SerializedName("package_price")
        private String packageprice;
        @SerializedName("merchant_name")
        private String merchantname;
        @SerializedName("discount_amount")
        private String discountamount;
        @SerializedName("amount_to_collect")
        private String amounttocollect;
        /**
         * "order_status" is read here per order, and separately into BookingDetails.customerstatus
         * per customer.
         */
        @SerializedName("order_status")
        private String orderstatus;
        @SerializedName("payment_type")
        private String paymenttype;
        @SerializedName("gross_amount")
        private String grossamount;
        @SerializedName("type_of_deal")
        private String typeofdeal;
        @SerializedName("type_of_order")
        private String typeoforder;

        public String getAmounttocollect() {
            return amounttocollect;
        }

        public String getBookingid() {
            return bookingid;
        }

        public String getDiscountamount() {
            return discountamount;
        }

        public String getGrossamount() {
            return grossamount;
        }

        public String getMerchantid() {
            return merchantid;
        }

        public String getMerchantname() {
            return merchantname;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getOrderstatus() {
            return orderstatus;
        }

        public String getPackageid() {
            return packageid;
        }

        public String getPackagename() {
            return packagename;
        }

        public String getPackageprice() {
            return packageprice;
        }

        public String getPaymenttype() {
            return paymenttype;
        }

        public String getTypeofdeal() {
            return typeofdeal;
        }

        public String getTypeoforder() {
            return typeoforder;
        }

        public void setAmounttocollect(String amounttocollect) {
            this.amounttocollect = amounttocollect;
        }

        public void setBookingid(String bookingid) {
            this.bookingid = bookingid;
        }

        public void setDiscountamount(String discountamount) {
            this.discountamount = discountamount;
        }

        public void setGrossamount(String grossamount) {
            this.grossamount = grossamount;
        }

        public void setMerchantid(String merchantid) {
            this.merchantid = merchantid;
        }

        public void setMerchantname(String merchantname) {
            this.merchantname = merchantname;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public void setOrderstatus(String orderstatus) {
            this.orderstatus = orderstatus;
        }

        public void setPackageid(String packageid) {
            this.packageid = packageid;
        }

        public void setPackagename(String packagename) {
            this.packagename = packagename;
        }

        public void setPackageprice(String packageprice) {
            this.packageprice = packageprice;
        }

        public void setPaymenttype(String paymenttype) {
            this.paymenttype = paymenttype;
        }

        public void setTypeofdeal(String typeofdeal) {
            this.typeofdeal = typeofdeal;
        }

        public void setTypeoforder(String typeoforder) {
            this.typeoforder = typeoforder;
        }
    }

    /**
     * Holds one service line: a name and a price kept as text, both null when their keys are
     * missing.
     */
    public static class Service_Details {
        @SerializedName("service_name")
        private String serviceName;
        @SerializedName("order_price")
        private String orderPrice;

        public String getOrderPrice() {
            return orderPrice;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setOrderPrice(String orderPrice) {
            this.orderPrice = orderPrice;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }
    }

    /**
     * An inner, non-static class. Gson builds it while parsing, but code that creates one needs an
     * enclosing SummaryResponse instance. Its fields carry no annotations, so each binds to a key
     * spelled like the field.
     */
    public class PriceDetailsJson {

        private String diet_charge;
        private String bajaj_plan;
        private String hard_copy;
        private String phlebo_tip;
        /**
         * The only int here, so a missing "convenience_amount" reads as 0, while the String fields
         * read as null.
         */
        private int convenience_amount;

        public int getConvenience_amount() {
            return convenience_amount;
        }

        public void setConvenience_amount(int convenience_amount) {
            this.convenience_amount = convenience_amount;
        }

        public String getPhlebo_tip() {
            return phlebo_tip;
        }

        public void setPhlebo_tip(String phlebo_tip) {
            this.phlebo_tip = phlebo_tip;
        }

        public String getDiet_charge() {
            return diet_charge;
        }

        public void setDiet_charge(String diet_charge) {
            this.diet_charge = diet_charge;
        }

        public String getBajaj_plan() {
            return bajaj_plan;
        }

        public void setBajaj_plan(String bajaj_plan) {
            this.bajaj_plan = bajaj_plan;
        }

        public String getHard_copy() {
            return hard_copy;
        }

        public void setHard_copy(String hard_copy) {
            this.hard_copy = hard_copy;
        }
    }

    /**
     * An inner class with two double fields that default to 0.0 when absent and one String that
     * defaults to null. A caller summing them must treat the String differently.
     */
    public class PriceDetailsSubtractJson {

        /**
         * Doubles accept both integer and decimal JSON numbers, so 50 arrives as 50.0.
         */
        private double wallet;
        private double welcome_discount;
        /**
         * Text rather than a number, unlike its two siblings, so it needs parsing and a null check
         * before arithmetic.
         */
        private String loyalty_discount;

        public String getLoyalty_discount() {
            return loyalty_discount;
        }

        public void setLoyalty_discount(String loyalty_discount) {
            this.loyalty_discount = loyalty_discount;
        }

        public double getWallet() {
            return wallet;
        }

        public double getWelcome_discount() {
            return welcome_discount;
        }

        public void setWallet(double wallet) {
            this.wallet = wallet;
        }

        public void setWelcome_discount(double welcome_discount) {
            this.welcome_discount = welcome_discount;
        }
    }

    /**
     * An inner class holding one text value read from the key "settlement_discount"; it is null
     * when that key is missing.
     */
    public class SubtractJson {

        private String settlement_discount;

        public String getSettlement_discount() {
            return settlement_discount;
        }

        public void setSettlement_discount(String settlement_discount) {
            this.settlement_discount = settlement_discount;
        }


    }

    /**
     * An inner class whose three fields bind to keys spelled like the fields. enable_discount is
     * text, so callers compare the string rather than test a boolean.
     */
    public class SplDiscount {

        private String enable_discount;

        private String discount;

        private String discount_key;

        public String getEnable_discount() {
            return enable_discount;
        }

        public void setEnable_discount(String enable_discount) {
            this.enable_discount = enable_discount;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getDiscount_key() {
            return discount_key;
        }

        public void setDiscount_key(String discount_key) {
            this.discount_key = discount_key;
        }
    }

    /**
     * Static nested, so Gson builds it directly. Each entry pairs a "sub_id" with one nested
     * Detail, which is null when "detail" is missing.
     */
    public static class SubscriptionDetails{
        @SerializedName("detail")
        private Detail details;
        @SerializedName("sub_id")
        private String subId;

        public Detail getDetails() {
            return details;
        }

        public String getSubId() {
            return subId;
        }

        public void setDetails(Detail details) {
            this.details = details;
        }

        public void setSubId(String subId) {
            this.subId = subId;
        }
    }

    /**
     * Fields are public and also have accessors. customer_list is null when absent, and both
     * amounts are text.
     */
    public static class Detail{
        @SerializedName("subs_price")
        public String subsPrice;
        @SerializedName("paid_amount")
        public String paidAmount ;
        @SerializedName("customer_list")
        public ArrayList<Customer> customerList;

        public ArrayList<Customer> getCustomerList() {
            return customerList;
        }

        public String getPaidAmount() {
            return paidAmount;
        }

        public String getSubsPrice() {
            return subsPrice;
        }

        public void setCustomerList(ArrayList<Customer> customerList) {
            this.customerList = customerList;
        }

        public void setPaidAmount(String paidAmount) {
            this.paidAmount = paidAmount;
        }

        public void setSubsPrice(String subsPrice) {
            this.subsPrice = subsPrice;
        }
    }

    /**
     * Reads "customer_name" and "name" into separate fields, and "status" and
     * "subscription_status" likewise. Each keeps only its own key, and nothing copies one into the
     * other when only one is present.
     */
    public static class Customer{
        @SerializedName("customer_name")
        public String customerName ;
        @SerializedName("status")
        public String status;
        @SerializedName("name")
        public String name;
        @SerializedName("user_subscribe_id")
        public String user_subscribe_id;
        @SerializedName("subscription_status")
        public String subscriptionStatus;
        @SerializedName("price")
        public String price;
        @SerializedName("service_booking_id")
        public String serviceBookingId;

        public String getCustomerName() {
            return customerName;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getServiceBookingId() {
            return serviceBookingId;
        }

        public String getStatus() {
            return status;
        }

        public String getSubscriptionStatus() {
            return subscriptionStatus;
        }

        public String getUser_subscribe_id() {
            return user_subscribe_id;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setServiceBookingId(String serviceBookingId) {
            this.serviceBookingId = serviceBookingId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSubscriptionStatus(String subscriptionStatus) {
            this.subscriptionStatus = subscriptionStatus;
        }

        public void setUser_subscribe_id(String user_subscribe_id) {
            this.user_subscribe_id = user_subscribe_id;
        }
    }

    /**
     * Uses boxed Boolean, so a missing key leaves null rather than false. Unboxing it directly, as
     * in if (settings.getWalletPayment()), throws NullPointerException in that case, while
     * Boolean.TRUE.equals(...) treats null as false.
     */
    public static class EditSettings {

        @SerializedName("is_wallet_payment")
        private Boolean isWalletPayment;
        @SerializedName("full_payment_with_wallet")
        private Boolean fullPaymentWithWallet;
        /**
         * Text read from "validation_message"; null when the reply sends none.
         */
        @SerializedName("validation_message")
        private String validationMessage;

        public Boolean getFullPaymentWithWallet() {
            return fullPaymentWithWallet;
        }

        public String getValidationMessage() {
            return validationMessage;
        }

        /**
         * Reads the isWalletPayment field filled from "is_wallet_payment". It may return null, for
         * the reason given at the class.
         */
        public Boolean getWalletPayment() {
            return isWalletPayment;
        }

        public void setFullPaymentWithWallet(Boolean fullPaymentWithWallet) {
            this.fullPaymentWithWallet = fullPaymentWithWallet;
        }

        public void setValidationMessage(String validationMessage) {
            this.validationMessage = validationMessage;
        }

        /**
         * Accepts null, which restores the same state as a reply that omitted the key.
         */
        public void setWalletPayment(Boolean walletPayment) {
            isWalletPayment = walletPayment;
        }
    }
}
