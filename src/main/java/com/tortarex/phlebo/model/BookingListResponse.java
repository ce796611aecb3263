/*
 * Describes the JSON reply for a list of bookings as plain classes that Gson fills by reflection.
 * Each JSON key is matched to the field carrying its @SerializedName, or to the field's own name
 * where there is no annotation. The outer class holds the reply flags and a list of Booking
 * entries under "data". Each Booking nests lists of BookingDetails and SubscriptionDetails, which
 * in turn nest Order_Details, Service_Details, Detail and Customer entries, plus one SplDiscount
 * object. Almost every value, amounts and flags included, is kept as a String, so readers parse
 * numbers themselves and get null for any key the JSON leaves out. BookingDetails alone implements
 * Parcelable, moving a fixed subset of its fields through an Android Parcel.
 */
package com.tortarex.phlebo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class BookingListResponse {
    /**
     * Gson maps the JSON "status" key onto this boolean. When the key is absent the field keeps
     * Java's default false, so isSuccess() then reports a failed reply even if data is present.
     */
    @SerializedName("status")
    private boolean isSuccess;
    /**
     * No annotation, so Gson reads the "message" key by the field's own name under its default
     * naming; null when the reply omits it.
     */
    private String message;
    /**
     * Read from the "show_alert" key by field name. The value stays text, so callers compare it as
     * a string; no conversion to boolean happens here.
     */
    private String show_alert;

    /**
     * Filled from the "phlebo_status" key; stays null if the reply has no such key.
     */
    @SerializedName("phlebo_status")
    private String phleboStatus;

    public String getPhleboStatus() {
        return phleboStatus;
    }

    public void setPhleboStatus(String phleboStatus) {
        this.phleboStatus = phleboStatus;
    }

    public String getShow_alert() {
        return show_alert;
    }

    public void setShow_alert(String show_alert) {
        this.show_alert = show_alert;
    }

    /**
     * Gson writes the field directly by reflection and does not call these accessors. The setter
     * therefore matters only for code that builds or edits a reply by hand.
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The bookings arrive under the "data" key. The field is public and also has accessors, so it
     * can be reached either way. If the reply has no "data" key or sends null, it stays null
     * rather than becoming an empty list, so check for null before iterating.
     */
    @SerializedName("data")
    public List<Booking> booking;

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it are seen
     * by every other holder of this response.
     */
    public List<Booking> getBooking() {
        return booking;
    }

    public void setBooking(List<Booking> booking) {
        this.booking = booking;
    }

    /**
     * One booking entry from the "data" array. Several Java names differ from their JSON keys, so
     * when tracing a server value, follow the annotation rather than the field name. Every field
     * is optional as far as Gson is concerned: a missing key leaves null.
     */
    public static class Booking {
        /**
         * The "order_id" key is also used, separately, by Order_Details for each order inside a
         * customer entry.
         */
        @SerializedName("order_id")
        private String orderId;

        /**
         * Holds "service_order_price" as raw text, like every amount in this class.
         */
        @SerializedName("service_order_price")
        private String serviceAmount;

        @SerializedName("sub_locality")
        private String sublocality;

        @SerializedName("locality_id")
        private String localityid;

        @SerializedName("config_donation_amount")
        private String configDonationAmount;

        @SerializedName("phlebo_mobile")
        private String phlebomobile;

        /**
         * Filled from the "time_zone_id" key, not a key named after the field. getSlotId and
         * setSlotId read and write that same value.
         */
        @SerializedName("time_zone_id")
        private String slotId;

        @SerializedName("sample_available")
        private String sampleAvailable;

        /**
         * Keeps the "assign_flag" value as text; the field name keeps the JSON spelling, so its
         * accessors use the underscore as well.
         */
        @SerializedName("assign_flag")
        private String assign_flag;

        /**
         * Holds "disallow_hard_copy_change" and sits next to hardCopy. Both stay raw strings with
         * no boolean conversion, so callers compare the text themselves.
         */
        @SerializedName("disallow_hard_copy_change")
        private String disableHardCopy;

        @SerializedName("hard_copy")
        private String hardCopy;

        /**
         * "partial_rescheduled" value as sent, kept as a String like the other flags.
         */
        @SerializedName("partial_rescheduled")
        private String partialRescheduled;

        @SerializedName("convenience_fee")
        private String convenienceFee;

        /**
         * lat has no annotation and is read by its own name. Its pair below needs an annotation
         * because long is a Java keyword and cannot be used as a field name.
         */
        private String lat;

        @SerializedName("long")
        private String lng;

        @SerializedName("new_coupon")
        private String newCoupon;

        /**
         * No annotation, so only a key spelled exactly "locality" fills this; "sub_locality" and
         * "locality_id" go to the fields above.
         */
        private String locality;

        /**
         * Flag for "is_amount_donated", stored as text; it sits beside donationAmount,
         * applyDonation and configDonationAmount, which are each read from their own key.
         */
        @SerializedName("is_amount_donated")
        private String isAmountDonated;

        @SerializedName("sample_collection_time")
        private String sampleCollectionTime;

        @SerializedName("apply_donation_amount")
        private String applyDonation;

        @SerializedName("amount_collected")
        private String amountCollected;

        @SerializedName("booking_id")
        private String bookingId;

        @SerializedName("user_id")
        private String userId;

        @SerializedName("channel_user")
        private String channelUser;

        @SerializedName("channel_type")
        private String channelType;

        /**
         * The "service_booking_id" key lands here as serviceId. The same key name fills
         * serviceBookingId in Customer.
         */
        @SerializedName("service_booking_id")
        private String serviceId;

        /**
         * total_amount, paid_amount, wallet_amount and the other money values arrive as text. Code
         * that adds or compares them must parse each one and handle null or non-numeric text
         * itself. For example, "500" and "450" must both be parsed before 500 − 450 = 50 can be
         * computed.
         */
        @SerializedName("total_amount")
        private String totalPrice;

        @SerializedName("coupon_id")
        private String couponId;

        @SerializedName("wallet_amount")
        private String walletAmount;

        @SerializedName("paid_amount")
        private String paidAmount;

        /**
         * The "total_package_amount" key lands in sub_total_amount, whose accessors keep the
         * underscore spelling.
         */
        @SerializedName("total_package_amount")
        private String sub_total_amount;

        /**
         * Gson fills userECash from the "ecash" key.
         */
        @SerializedName("ecash")
        private String userECash;

        @SerializedName("merchant_name")
        private String merchantName;

        /**
         * "assigned_merchant" goes to merchantId, while "merchant_name" above goes to
         * merchantName. Order_Details carries its own merchant_id and merchant_name for each
         * order.
         */
        @SerializedName("assigned_merchant")
        private String merchantId;

        /**
         * collection_time and collection_end_time are stored as separate strings. No parsing or
         * ordering of the two times happens in this class.
         */
        @SerializedName("collection_time")
        private String collectiontime;

        @SerializedName("collection_end_time")
        private String collectionendtime;

        @SerializedName("booking_status")
        private String bookingstatus;

        @SerializedName("order_date")
        private String orderDate;

        @SerializedName("coupon_code")
        private String couponCode;

        @SerializedName("discount")
        private String discount;

        @SerializedName("online_discount")
        private String onlineDiscount;

        /**
         * The billing_cust_* keys below map to fields whose names mostly drop the prefix, such as
         * billing_cust_tel into mobile and billing_cust_email into email.
         */
        @SerializedName("billing_cust_name")
        private String billingName;

        /**
         * Alternate contact values from their own keys; they do not replace mobile or email, which
         * come from the billing keys.
         */
        @SerializedName("customer_alternate_mobile")
        private String customeralternatemobile;

        @SerializedName("customer_alternate_email")
        private String customeralternateemail;

        @SerializedName("vehicle_no")
        private String vehicleNo;

        @SerializedName("billing_cust_email")
        private String email;

        @SerializedName("billing_cust_tel")
        private String mobile;

        @SerializedName("billing_address")
        private String billingaddress;

        @SerializedName("billing_cust_city")
        private String billingCity;

        @SerializedName("billing_cust_age")
        private String billingCustomerAge;

        @SerializedName("billing_cust_gender")
        private String billingCustomerGender;

        /**
         * "billing_cust_state" is stored in state, and getState returns it.
         */
        @SerializedName("billing_cust_state")
        private String state;

        /**
         * "billing_cust_address" fills customer_address, which is a separate value from
         * "billing_address" held in billingaddress above.
         */
        @SerializedName("billing_cust_address")
        private String customer_address;

        /**
         * No annotation, so Gson fills cityId only from a key spelled exactly "cityId".
         */
        private String cityId;
        @SerializedName("donation_amount")
        private String donationAmount;
        /**
         * No annotation, so this is read from a "splDiscount" JSON object. SplDiscount is an inner
         * class of BookingListResponse, not a static nested one, so creating one with new in Java
         * needs an enclosing BookingListResponse instance.
         */
        private SplDiscount splDiscount;
        /**
         * The "customer_details" array becomes this list of BookingDetails. It is null, not empty,
         * when the key is missing.
         */
        @SerializedName("customer_details")
        private ArrayList<BookingDetails> bookingDetailses;

        /**
         * The "subscription_detail" array; each entry pairs a sub_id with one Detail object.
         */
        @SerializedName("subscription_detail")
        private ArrayList<SubscriptionDetails> subscriptionDetail;

        /**
         * Subscription amounts as text, read from "subs_paid_amount" and "subs_amount_to_collect".
         */
        @SerializedName("subs_paid_amount")
        private String subsPaidAmount;

        @SerializedName("subs_amount_to_collect")
        private String subsAmountToCollect;

        /**
         * The annotated key matches the field name; the annotation pins the key so a field rename
         * does not change the JSON mapping.
         */
        @SerializedName("maxUsablePoints")
        private String maxUsablePoints;
        /**
         * Gson matches this key spelling letter for letter, so "Percantage" must stay as written.
         * Correcting it here alone would leave the field null.
         */
        @SerializedName("maxUsablePointsPercantage")
        private String maxUsablePointsPercantage;

        public String getPhlebomobile() {
            return phlebomobile;
        }

        public void setPhlebomobile(String phlebomobile) {
            this.phlebomobile = phlebomobile;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getSublocality() {
            return sublocality;
        }

        public void setSublocality(String sublocality) {
            this.sublocality = sublocality;
        }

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

        public String getDonationAmount() {
            return donationAmount;
        }

        public void setDonationAmount(String donationAmount) {
            this.donationAmount = donationAmount;
        }

        public String getLocalityid() {
            return localityid;
        }

        public void setLocalityid(String localityid) {
            this.localityid = localityid;
        }

        public String getIsAmountDonated() {
            return isAmountDonated;
        }

        public void setIsAmountDonated(String isAmountDonated) {
            this.isAmountDonated = isAmountDonated;
        }

        public String getApplyDonation() {
            return applyDonation;
        }

        public void setApplyDonation(String applyDonation) {
            this.applyDonation = applyDonation;
        }

        public String getSampleCollectionTime() {
            return sampleCollectionTime;
        }

        public void setSampleCollectionTime(String sampleCollectionTime) {
            this.sampleCollectionTime = sampleCollectionTime;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLocality() {
            return locality;
        }

        public void setLocality(String locality) {
            this.locality = locality;
        }

        public String getNewCoupon() {
            return newCoupon;
        }

        public void setNewCoupon(String newCoupon) {
            this.newCoupon = newCoupon;
        }

        public String getConvenienceFee() {
            return convenienceFee;
        }

        public void setConvenienceFee(String convenienceFee) {
            this.convenienceFee = convenienceFee;
        }

        public String getPartialRescheduled() {
            return partialRescheduled;
        }

        public void setPartialRescheduled(String partialRescheduled) {
            this.partialRescheduled = partialRescheduled;
        }

        public String getHardCopy() {
            return hardCopy;
        }

        public void setHardCopy(String hardCopy) {
            this.hardCopy = hardCopy;
        }

        public String getDisableHardCopy() {
            return disableHardCopy;
        }

        public void setDisableHardCopy(String disableHardCopy) {
            this.disableHardCopy = disableHardCopy;
        }

        public String getAssign_flag() {
            return assign_flag;
        }

        public void setAssign_flag(String assign_flag) {
            this.assign_flag = assign_flag;
        }

        public String getSampleAvailable() {
            return sampleAvailable;
        }

        public void setSampleAvailable(String sampleAvailable) {
            this.sampleAvailable = sampleAvailable;
        }

        public String getSlotId() {
            return slotId;
        }

        public void setSlotId(String slotId) {
            this.slotId = slotId;
        }

        public String getConfigDonationAmount() {
            return configDonationAmount;
        }

        public void setConfigDonationAmount(String configDonationAmount) {
            this.configDonationAmount = configDonationAmount;
        }

        public String getAmountCollected() {
            return amountCollected;
        }

        public void setAmountCollected(String amountCollected) {
            this.amountCollected = amountCollected;
        }

        public String getMaxUsablePoints() {
            return maxUsablePoints;
        }

        public void setMaxUsablePoints(String maxUsablePoints) {
            this.maxUsablePoints = maxUsablePoints;
        }

        public String getMaxUsablePointsPercantage() {
            return maxUsablePointsPercantage;
        }

        public void setMaxUsablePointsPercantage(String maxUsablePointsPercantage) {
            this.maxUsablePointsPercantage = maxUsablePointsPercantage;
        }

        public ArrayList<SubscriptionDetails> getSubscriptionDetail() {
            return subscriptionDetail;
        }

        public void setSubscriptionDetail(ArrayList<SubscriptionDetails> subscriptionDetail) {
            this.subscriptionDetail = subscriptionDetail;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCustomer_address() {
            return customer_address;
        }

        public void setCustomer_address(String customer_address) {
            this.customer_address = customer_address;
        }

        public String getCustomeralternateemail() {
            return customeralternateemail;
        }

        public void setCustomeralternateemail(String customeralternateemail) {
            this.customeralternateemail = customeralternateemail;
        }

        public String getCustomeralternatemobile() {
            return customeralternatemobile;
        }

        public void setCustomeralternatemobile(String customeralternatemobile) {
            this.customeralternatemobile = customeralternatemobile;
        }

        public String getCollectionendtime() {
            return collectionendtime;
        }

        public void setCollectionendtime(String collectionendtime) {
            this.collectionendtime = collectionendtime;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getServiceAmount() {
            return serviceAmount;
        }

        public void setServiceAmount(String serviceAmount) {
            this.serviceAmount = serviceAmount;
        }

        public String getBookingId() {
            return bookingId;
        }

        public void setBookingId(String bookingId) {
            this.bookingId = bookingId;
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

        public SplDiscount getSplDiscount() {
            return splDiscount;
        }

        /**
         * Stores the given SplDiscount as is, with no copy and no null check.
         */
        public void setSplDiscount(SplDiscount disc) {
            splDiscount = disc;
        }

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getPaidAmount() {
            return paidAmount;
        }

        public void setPaidAmount(String paidAmount) {
            this.paidAmount = paidAmount;
        }

        public String getOnlineDiscount() {
            return onlineDiscount;
        }

        public void setOnlineDiscount(String onlineDiscount) {
            this.onlineDiscount = onlineDiscount;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getSub_total_amount() {
            return sub_total_amount;
        }

        public void setSub_total_amount(String sub_total_amount) {
            this.sub_total_amount = sub_total_amount;
        }

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getWalletAmount() {
            return walletAmount;
        }

        public void setWalletAmount(String walletAmount) {
            this.walletAmount = walletAmount;
        }

        public String getUserECash() {
            return userECash;
        }

        public void setUserECash(String userECash) {
            this.userECash = userECash;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public String getBookingstatus() {
            return bookingstatus;
        }

        public void setBookingstatus(String bookingstatus) {
            this.bookingstatus = bookingstatus;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public String getBillingName() {
            return billingName;
        }

        public void setBillingName(String billingName) {
            this.billingName = billingName;
        }

        public String getVehicleNo() {
            return vehicleNo;
        }

        public String getBillingCustomerAge() {
            return billingCustomerAge;
        }

        public void setBillingCustomerAge(String billingCustomerAge) {
            this.billingCustomerAge = billingCustomerAge;
        }

        public String getBillingCustomerGender() {
            return billingCustomerGender;
        }

        public void setBillingCustomerGender(String billingCustomerGender) {
            this.billingCustomerGender = billingCustomerGender;
        }

        public void setVehicleNo(String vehicleNo) {
            this.vehicleNo = vehicleNo;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCollectiontime() {
            return collectiontime;
        }

        public void setCollectiontime(String collectiontime) {
            this.collectiontime = collectiontime;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getBillingaddress() {
            return billingaddress;
        }

        public void setBillingaddress(String billingaddress) {
            this.billingaddress = billingaddress;
        }

        /**
         * Returns the stored list, not a copy, so callers that add or remove entries change this
         * Booking's customer list.
         */
        public ArrayList<BookingDetails> getBookingDetailses() {
            return bookingDetailses;
        }

        public void setBookingDetailses(ArrayList<BookingDetails> bookingDetailses) {
            this.bookingDetailses = bookingDetailses;
        }

        public String getBillingCity() {
            return billingCity;
        }

        public void setBillingCity(String billingCity) {
            this.billingCity = billingCity;
        }
    }


    /**
     * One customer within a booking, read from "customer_details". Only eight fields cross a
     * Parcel: customerid, customername, customergender, customerage, customerphone, bookingid,
     * totalorders and customerstatus. customeremail, amount and the two nested lists are not
     * written, so an instance rebuilt from a Parcel has them null.
     */
    public static class BookingDetails implements Parcelable {
        @SerializedName("customer_name")
        private String customername;

        @SerializedName("customer_email")
        private String customeremail;

        @SerializedName("customer_phone")
        private String customerphone;

        @SerializedName("cust_id")
        private String customerid;

        /**
         * The only int field in the class. Gson reads "total_orders" as a JSON number and leaves 0
         * when the key is absent.
         */
        @SerializedName("total_orders")
        private int totalorders;

        /**
         * Per-order rows from "order_details". This list is not written to a Parcel.
         */
        @SerializedName("order_details")
        private ArrayList<Order_Details> orderDetailses;

        /**
         * The "order_status" key lands in customerstatus. Order_Details reads the same key name
         * into orderstatus for each order.
         */
        @SerializedName("order_status")
        private String customerstatus;

        @SerializedName("customer_gender")
        private String customergender;

        @SerializedName("customer_age")
        private String customerage;

        @SerializedName("booking_id")
        private String bookingid;

        /**
         * Read from "total_cust_amount"; kept as text and left out of the Parcel.
         */
        @SerializedName("total_cust_amount")
        private String amount;

        @SerializedName("service_details")
        private ArrayList<Service_Details> serviceDetailses;

        public ArrayList<Service_Details> getServiceDetailses() {
            return serviceDetailses;
        }

        public void setServiceDetailses(ArrayList<Service_Details> serviceDetailses) {
            this.serviceDetailses = serviceDetailses;
        }

        /**
         * Rebuilds an instance from a Parcel. The reads must follow exactly the order
         * writeToParcel uses: six strings, then the int, then one more string. For example,
         * customerid is written first, so the first readString must go to customerid. Swapping two
         * string lines would silently put each value in the wrong field, and moving readInt would
         * misread the stream.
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

        public String getCustomername() {

            return customername;
        }

        public void setCustomername(String customername) {
            this.customername = customername;
        }

        public String getCustomeremail() {
            return customeremail;
        }

        public void setCustomeremail(String customeremail) {
            this.customeremail = customeremail;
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

        public String getCustomerstatus() {
            return customerstatus;
        }

        public void setCustomerstatus(String customerstatus) {
            this.customerstatus = customerstatus;
        }

        public int getTotalorders() {
            return totalorders;
        }

        public void setTotalorders(int totalorders) {
            this.totalorders = totalorders;
        }

        public ArrayList<Order_Details> getOrderDetailses() {
            return orderDetailses;
        }

        public void setOrderDetailses(ArrayList<Order_Details> orderDetailses) {
            this.orderDetailses = orderDetailses;
        }

        public String getCustomergender() {
            return customergender;
        }

        public void setCustomergender(String customergender) {
            this.customergender = customergender;
        }

        public String getCustomerage() {
            return customerage;
        }

        public void setCustomerage(String customerage) {
            this.customerage = customerage;
        }

        public String getBookingid() {
            return bookingid;
        }

        public void setBookingid(String bookingid) {
            this.bookingid = bookingid;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        /**
         * Returns 0 because no file descriptors or other special objects are written into the
         * parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the eight parceled fields in the same order the Parcel constructor reads them.
         * Adding a field means adding a write here and a read at the matching position there. The
         * flags argument is not consulted.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(customerid);
            dest.writeString(customername);
            dest.writeString(customergender);
            dest.writeString(customerage);
            dest.writeString(customerphone);
            dest.writeString(bookingid);
            dest.writeInt(totalorders);
            dest.writeString(customerstatus);
        }

        /**
         * Android looks up this public static field named CREATOR when unparceling, so its name
         * and modifiers must stay. createFromParcel delegates to the protected constructor.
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
    }


    /**
     * One priced service line from "service_details". Both the name and the price, taken from
     * "order_price", are kept as strings.
     */
    public static class Service_Details {
        @SerializedName("order_price")
        private String orderPrice;

        @SerializedName("service_name")
        private String serviceName;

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
     * One order inside a customer entry, from "order_details". It has its own booking_id,
     * merchant, payment type and money fields, all stored as strings. Gross amount, discount
     * amount and amount to collect are each read independently from their own key; nothing here
     * derives one from another.
     */
    public static class Order_Details {
        @SerializedName("order_id")
        private String orderid;

        @SerializedName("package_id")
        private String packageid;

        @SerializedName("package_price")
        private String packageprice;

        @SerializedName("package_name")
        private String packagename;

        @SerializedName("order_status")
        private String orderstatus;

        @SerializedName("type_of_order")
        private String typeoforder;

        @SerializedName("booking_id")
        private String bookingid;

        @SerializedName("payment_type")
        private String paymenttype;

        @SerializedName("gross_amount")
        private String grossamount;

        /**
         * Order-level merchant values, read from "merchant_id" and "merchant_name", separate from
         * the booking-level assigned_merchant.
         */
        @SerializedName("merchant_id")
        private String merchantid;

        @SerializedName("amount_to_collect")
        private String amounttocollect;

        @SerializedName("discount_amount")
        private String discountamount;

        @SerializedName("merchant_name")
        private String merchantname;

        @SerializedName("type_of_deal")
        private String typeofdeal;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getPackageid() {
            return packageid;
        }

        public void setPackageid(String packageid) {
            this.packageid = packageid;
        }

        public String getPackageprice() {
            return packageprice;
        }

        public void setPackageprice(String packageprice) {
            this.packageprice = packageprice;
        }

        public String getPackagename() {
            return packagename;
        }

        public void setPackagename(String packagename) {
            this.packagename = packagename;
        }

        public String getOrderstatus() {
            return orderstatus;
        }

        public void setOrderstatus(String orderstatus) {
            this.orderstatus = orderstatus;
        }

        public String getTypeoforder() {
            return typeoforder;
        }

        public void setTypeoforder(String typeoforder) {
            this.typeoforder = typeoforder;
        }

        public String getBookingid() {
            return bookingid;
        }

        public void setBookingid(String bookingid) {
            this.bookingid = bookingid;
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

        public String getMerchantid() {
            return merchantid;
        }

        public void setMerchantid(String merchantid) {
            this.merchantid = merchantid;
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

        public String getAmounttocollect() {
            return amounttocollect;
        }

        public void setAmounttocollect(String amounttocollect) {
            this.amounttocollect = amounttocollect;
        }

        public String getTypeofdeal() {
            return typeofdeal;
        }

        public void setTypeofdeal(String typeofdeal) {
            this.typeofdeal = typeofdeal;
        }
    }


    /**
     * Pairs a "sub_id" with one nested "detail" object. getDetails returns null when the reply has
     * no detail for that subscription.
     */
    public static class SubscriptionDetails {
        @SerializedName("sub_id")
        private String subId;

        @SerializedName("detail")
        private Detail details;

        public String getSubId() {
            return subId;
        }

        public void setSubId(String subId) {
            this.subId = subId;
        }

        public Detail getDetails() {
            return details;
        }

        public void setDetails(Detail details) {
            this.details = details;
        }
    }

    /**
     * The subscription's money values and customer list. The fields are public and also have
     * accessors, and Gson fills them from paid_amount, subs_price and customer_list.
     */
    public static class Detail {
        @SerializedName("paid_amount")
        public String paidAmount;

        @SerializedName("subs_price")
        public String subsPrice;

        /**
         * Null when "customer_list" is absent; the getter returns the stored list itself.
         */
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
     * One subscribed customer. "name" and "customer_name" map to two separate fields, as do
     * "status" and "subscription_status". A reply may fill either or both, and this class does not
     * merge them.
     */
    public static class Customer {
        @SerializedName("name")
        public String name;

        @SerializedName("customer_name")
        public String customerName;

        @SerializedName("status")
        public String status;

        /**
         * Filled from "service_booking_id", the same key that Booking stores as serviceId.
         */
        @SerializedName("service_booking_id")
        public String serviceBookingId;

        @SerializedName("subscription_status")
        public String subscriptionStatus;

        @SerializedName("price")
        public String price;

        /**
         * The field name keeps the JSON key's spelling, so its accessors carry the underscore too.
         */
        @SerializedName("user_subscribe_id")
        public String user_subscribe_id;

        public String getUser_subscribe_id() {
            return user_subscribe_id;
        }

        public void setUser_subscribe_id(String user_subscribe_id) {
            this.user_subscribe_id = user_subscribe_id;
        }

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
    }

    /**
     * Read from a Booking's splDiscount object. Its three fields have no annotations, so the JSON
     * keys must be exactly "discount", "discount_key" and "enable_discount".
     */
    public class SplDiscount {
        private String discount;
        private String discount_key;
        /**
         * Kept as text like the other flags, not as a boolean, so checking whether the discount
         * applies is a string comparison in the caller.
         */
        private String enable_discount;

        public String getEnable_discount() {
            return enable_discount;
        }

        public void setEnable_discount(String enable_discount) {
            this.enable_discount = enable_discount;
        }

        public String getDiscount_key() {
            return discount_key;
        }

        public void setDiscount_key(String discount_key) {
            this.discount_key = discount_key;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

    }
}
