/*
 * Gson maps the JSON answer of the booking endpoints onto these classes in one pass: the top-level
 * flags and message, then a list of Booking cards, each holding address, price and flag fields
 * plus nested customer, service, badge, coupon, subscription, verification and history objects.
 * Booking and its BookingDetails entries implement Parcelable so a card can be put in an Intent or
 * Bundle, and Booking(Parcel) must read values in exactly the order writeToParcel writes them.
 * Every Booking field declared before bookingTypeDetail is parcelled and none after it, so a
 * rebuilt copy holds nulls and zeros there. Setters let code patch a parsed response or card in
 * place.
 */
package com.tortarex.phlebo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of the booking endpoints (on hold, address update, payment link, click to view, form
 * saves): a status flag, a message and phlebo_status, optional prompt and confirmation values, and
 * for list answers the bookings under "data". Keys absent from an answer leave objects null and
 * primitives 0 or false.
 */
public class BookingResponse {

    /**
     * A primitive, so an absent "status" reads as false, the same as an explicit false.
     */
    @SerializedName("status")
    private boolean isSuccess;
    @SerializedName("message")
    private String message;
    /**
     * Kept as text; callers pass it to AppUtils.isNotZero and treat "0" as a failed session.
     */
    @SerializedName("phlebo_status")
    private String phleboStatus;
    /**
     * "1" on a failed on-hold asks for a confirmation before the payment is sent anyway.
     */
    @SerializedName("callSampleCompleteAPI")
    private String callSampleCompleteAPI;
    /**
     * "confirm" or "display"; read only together with callSampleCompleteAPI.
     */
    @SerializedName("popup_type")
    private String popupType;
    /**
     * When present, its message is shown instead of the top-level message.
     */
    @SerializedName("promptData")
    private PromptData promptData;
    /**
     * The JSON key is "data". Null when the key is absent.
     */
    @SerializedName("data")
    private ArrayList<Booking> bookings;

    /**
     * Returns the list object itself, not a copy, so adding, removing or sorting through it
     * changes what this response holds.
     */
    public ArrayList<Booking> getBookings() {
        return bookings;
    }

    /**
     * Raw text of callSampleCompleteAPI, null when the key is absent; compare it with
     * "1".equals(...) so a null never throws.
     */
    public String getCallSampleCompleteAPI() {
        return callSampleCompleteAPI;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null when the answer lacks phlebo_status; it is text even if the server sends a number,
     * since Gson turns a JSON number into its string form for a String field.
     */
    public String getPhleboStatus() {
        return phleboStatus;
    }

    public String getPopupType() {
        return popupType;
    }

    /**
     * Null unless the answer carried promptData, so check it before reading its message.
     */
    public PromptData getPromptData() {
        return promptData;
    }

    /**
     * Backed by a primitive, so it never returns null; Gson reads JSON true/false here, and a
     * quoted value counts as true only when it is the text true in any letter case.
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * Stores the given reference as is; passing null brings back the state of an answer without a
     * data key.
     */
    public void setBookings(ArrayList<Booking> bookings) {
        this.bookings = bookings;
    }

    public void setCallSampleCompleteAPI(String callSampleCompleteAPI) {
        this.callSampleCompleteAPI = callSampleCompleteAPI;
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

    public void setPromptData(PromptData promptData) {
        this.promptData = promptData;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    /**
     * One booking card. Parcelable so it can be handed to EditAddressFragment as "booking_data";
     * the nested objects are not written to the parcel and come back null.
     */
    public static class Booking implements Parcelable {

        @SerializedName("booking_id")
        private String bookingId;
        private String uaid;
        private String mobile;
        @SerializedName("alternate_mobile")
        private String alternateMobile;
        @SerializedName("state_name")
        private String state;
        @SerializedName("billing_city")
        private String billingcity;
        private String locality;
        @SerializedName("sub_locality")
        private String sublocality;
        @SerializedName("house_number")
        private String houseNumber;
        private String landmark;
        private String pincode;
        /**
         * Coordinates are strings; parse them before use. Either may be null.
         */
        @SerializedName("latitude")
        private String lat;
        @SerializedName("longitude")
        private String lng;
        @SerializedName("labName")
        private String labName;
        @SerializedName("collection_time")
        private String collectiontime;
        /**
         * This per-booking status comes from delivery_status and is text; it is separate from the
         * top-level boolean status of BookingResponse.
         */
        @SerializedName("delivery_status")
        private String bookingstatus;
        /**
         * Money values are strings. Parse them before arithmetic and treat null as missing.
         */
        @SerializedName("payed_amount")
        private String payedAmount;
        /**
         * A string like payedAmount; for a value of "450.50" Double.parseDouble gives 450.5, while
         * Integer.parseInt throws NumberFormatException, so choose a parser that takes decimals.
         */
        @SerializedName("amount_to_be_collected")
        private String amountToBeCollected;
        @SerializedName("total_price")
        private String totalprice;
        @SerializedName("order_price")
        private String orderprice;
        @SerializedName("tortarex_price")
        private String tortarexPrice;
        /**
         * The flags from is_urgent through verified_address are Strings, unlike the int flags
         * further down; Gson stores a JSON number here as its text, so compare them with equals,
         * not as numbers.
         */
        @SerializedName("is_urgent")
        private String isUrgent;
        @SerializedName("is_irate_customer")
        private String isIrateCustomer;
        @SerializedName("fake_booking")
        private String isFakeBooking;
        @SerializedName("is_sample_available")
        private String isSampleAvailForCollection;
        @SerializedName("verified_address")
        private String isVerifyAddress;
        @SerializedName("validated_address")
        private String validated_address;
        @SerializedName("verified_address_msg")
        private String verified_address_msg;
        @SerializedName("booking_refrence_name")
        private String refrenceName;
        @SerializedName("referred_by")
        private String referredBy;
        @SerializedName("cust_sub_id")
        private String custSubId;
        @SerializedName("channel_user")
        private String channelPartnerId;
        @SerializedName("channel_type")
        private String channelTypeId;
        @SerializedName("vip_type_display_name")
        private String vip_type_display_name;
        /**
         * Either an updated collection time or an uploaded image name (.jpg/.png).
         */
        @SerializedName("comment")
        private String comment;
        /**
         * 1 once the phlebo has started the booking. Read through isBookingStarted().
         */
        @SerializedName("booking_started")
        private int bookingStarted;
        /**
         * The int flags from booking_started to show_report_invoice_button accept a JSON number or
         * a numeric string; any other text makes Gson throw JsonSyntaxException and the whole
         * answer fails to parse.
         */
        @SerializedName("resample_reschedule")
        private int isResampleRescheduleCase;
        /**
         * 1 when the booking is started by automation only.
         */
        @SerializedName("is_automation")
        private int isAutomation;
        @SerializedName("is_call_button_display")
        private int isCallButtonDisplay;
        /**
         * 1 a pre-paid follow-up, 2 an attached follow-up, 0 none.
         */
        @SerializedName("is_future_booking")
        private int isFutureBooking;
        @SerializedName("pheeze_booking")
        private int pheezeBooking;
        @SerializedName("show_report_invoice_button")
        private int showReportInvoiceButton;
        /**
         * Primitive, so an absent key reads false; as with the response status, a quoted value is
         * true only for the text true.
         */
        @SerializedName("address_change_status")
        private boolean addressChangeStatus;
        @SerializedName("address_change_message")
        private String addressChangeMessage;
        @SerializedName("is_vip_booking")
        private boolean vipBooking;
        /**
         * Null when the key is absent; it is parcelled with writeStringList, which keeps null as
         * null and an empty list as empty after the round trip.
         */
        @SerializedName("remarks")
        private ArrayList<String> remarks;
        /**
         * One entry per customer of the booking.
         */
        @SerializedName("booking_details")
        private ArrayList<BookingDetails> bookingDetailses;
        /**
         * Not parcelled.
         */
        @SerializedName("booking_type_detail")
        private BookingTypeDetail bookingTypeDetail;
        /**
         * Not parcelled.
         */
        @SerializedName("coupon_details")
        private CouponDetails couponDetails;
        /**
         * Not parcelled.
         */
        @SerializedName("subs_detail")
        private Subscription subscription;
        /**
         * Not parcelled.
         */
        @SerializedName("locationVerifyData")
        private VerifyData locationVerifyData;
        /**
         * Not parcelled.
         */
        @SerializedName("history_details_data")
        private CustomerHistoryDetails historyDetailsData;
        /*
         * Read by the home list (BookingListFragment) for the screens a card opens; not parcelled.
         */
        @SerializedName("user_id")
        private String userId;
        /**
         * Ids are kept as text, so one sent as a JSON number is stored in its string form and must
         * be compared with equals.
         */
        @SerializedName("locality_id")
        private String localityId;
        @SerializedName("city_id")
        private String cityId;
        @SerializedName("billing_cust_name")
        private String customerName;
        @SerializedName("billing_cust_email")
        private String email;
        @SerializedName("phlebo_mobile")
        private String phleboMobile;
        @SerializedName("service_order_price")
        private String serviceOrderPrice;
        @SerializedName("camp_id")
        private String campId;
        @SerializedName("clickcall")
        private String clickCall;
        @SerializedName("phlebo_lead_test_type")
        private String leadTestType;
        @SerializedName("b2b_addon_allowed")
        private String b2bAddonAllowed;
        @SerializedName("b2c_addon_allowed")
        private String b2cAddonAllowed;
        /**
         * 1 when the booking may be rescheduled; otherwise reschedulled_allowed_msg says why not.
         */
        @SerializedName("reschedulled_allowed")
        private int rescheduleAllowed;
        /**
         * Null when the key is absent and on a copy rebuilt from a Parcel, since this field is
         * never written to the parcel.
         */
        @SerializedName("reschedulled_allowed_msg")
        private String rescheduleAllowedMsg;

        /**
         * Returns null on a Booking rebuilt from a Parcel, like every getter for the fields from
         * bookingTypeDetail onward; read these on the instance that Gson built.
         */
        public String getUserId() {
            return userId;
        }

        public String getLocalityId() {
            return localityId;
        }

        public String getCityId() {
            return cityId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getEmail() {
            return email;
        }

        public String getPhleboMobile() {
            return phleboMobile;
        }

        public String getServiceOrderPrice() {
            return serviceOrderPrice;
        }

        public String getCampId() {
            return campId;
        }

        public String getClickCall() {
            return clickCall;
        }

        public String getLeadTestType() {
            return leadTestType;
        }

        public String getB2bAddonAllowed() {
            return b2bAddonAllowed;
        }

        public String getB2cAddonAllowed() {
            return b2cAddonAllowed;
        }

        /**
         * Returns 0 when the answer said 0, when the key was missing and after a Parcel round
         * trip, so 0 alone cannot tell these cases apart.
         */
        public int getRescheduleAllowed() {
            return rescheduleAllowed;
        }

        public String getRescheduleAllowedMsg() {
            return rescheduleAllowedMsg;
        }

        public String getAddressChangeMessage() {
            return addressChangeMessage;
        }

        public String getAlternateMobile() {
            return alternateMobile;
        }

        public String getAmountToBeCollected() {
            return amountToBeCollected;
        }

        public String getBillingcity() {
            return billingcity;
        }

        /**
         * The list itself, or null when the answer had no booking_details; entries rebuilt from a
         * Parcel keep only id, name and package.
         */
        public ArrayList<BookingDetails> getBookingDetailses() {
            return bookingDetailses;
        }

        public String getBookingId() {
            return bookingId;
        }

        /**
         * Null when the answer lacks booking_type_detail and on a copy rebuilt from a Parcel, so
         * check it before reading badge colours.
         */
        public BookingTypeDetail getBookingTypeDetail() {
            return bookingTypeDetail;
        }

        public String getBookingstatus() {
            return bookingstatus;
        }

        public String getChannelPartnerId() {
            return channelPartnerId;
        }

        public String getChannelTypeId() {
            return channelTypeId;
        }

        public String getCollectiontime() {
            return collectiontime;
        }

        public String getComment() {
            return comment;
        }

        /**
         * Null when no coupon_details came back; a coupon that is present but has no discount key
         * still reads a discount of 0.
         */
        public CouponDetails getCouponDetails() {
            return couponDetails;
        }

        public String getCustSubId() {
            return custSubId;
        }

        /**
         * Null when history_details_data is absent or the booking came through a Parcel.
         */
        public CustomerHistoryDetails getHistoryDetailsData() {
            return historyDetailsData;
        }

        public String getHouseNumber() {
            return houseNumber;
        }

        public int getIsAutomation() {
            return isAutomation;
        }

        public int getIsCallButtonDisplay() {
            return isCallButtonDisplay;
        }

        public String getIsFakeBooking() {
            return isFakeBooking;
        }

        /**
         * Reads 0 both for none and for a missing is_future_booking key; values other than 0, 1
         * and 2 pass through unchanged.
         */
        public int getIsFutureBooking() {
            return isFutureBooking;
        }

        public String getIsIrateCustomer() {
            return isIrateCustomer;
        }

        public int getIsResampleRescheduleCase() {
            return isResampleRescheduleCase;
        }

        public String getIsSampleAvailForCollection() {
            return isSampleAvailForCollection;
        }

        public String getIsUrgent() {
            return isUrgent;
        }

        public String getIsVerifyAddress() {
            return isVerifyAddress;
        }

        public String getLabName() {
            return labName;
        }

        public String getLandmark() {
            return landmark;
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

        /**
         * Null when locationVerifyData is absent or on a parcelled copy; its coordinates are text
         * and need parsing.
         */
        public VerifyData getLocationVerifyData() {
            return locationVerifyData;
        }

        public String getMobile() {
            return mobile;
        }

        public String getOrderprice() {
            return orderprice;
        }

        /**
         * Null when payed_amount is absent; the raw text is returned with no parsing or rounding.
         */
        public String getPayedAmount() {
            return payedAmount;
        }

        public int getPheezeBooking() {
            return pheezeBooking;
        }

        public String getPincode() {
            return pincode;
        }

        public String getReferredBy() {
            return referredBy;
        }

        public String getRefrenceName() {
            return refrenceName;
        }

        /**
         * The list itself; null when remarks were absent, empty when the answer sent an empty
         * array.
         */
        public ArrayList<String> getRemarks() {
            return remarks;
        }

        public int getShowReportInvoiceButton() {
            return showReportInvoiceButton;
        }

        public String getState() {
            return state;
        }

        public String getSublocality() {
            return sublocality;
        }

        /**
         * Null when subs_detail is absent or on a parcelled copy; both amounts inside must be
         * parsed before arithmetic.
         */
        public Subscription getSubscription() {
            return subscription;
        }

        public String getTortarexPrice() {
            return tortarexPrice;
        }

        public String getTotalprice() {
            return totalprice;
        }

        public String getUaid() {
            return uaid;
        }

        public String getValidated_address() {
            return validated_address;
        }

        public String getVerified_address_msg() {
            return verified_address_msg;
        }

        public String getVip_type_display_name() {
            return vip_type_display_name;
        }

        /**
         * False for an absent address_change_status, the same as an explicit false.
         */
        public boolean isAddressChangeStatus() {
            return addressChangeStatus;
        }

        /**
         * Returns an int rather than a boolean, so it cannot stand alone in an if; compare it, as
         * in isBookingStarted() == 1.
         */
        public int isBookingStarted() {
            return bookingStarted;
        }

        public boolean isVipBooking() {
            return vipBooking;
        }

        public void setAddressChangeMessage(String addressChangeMessage) {
            this.addressChangeMessage = addressChangeMessage;
        }

        public void setAddressChangeStatus(boolean addressChangeStatus) {
            this.addressChangeStatus = addressChangeStatus;
        }

        public void setAlternateMobile(String alternateMobile) {
            this.alternateMobile = alternateMobile;
        }

        public void setAmountToBeCollected(String amountToBeCollected) {
            this.amountToBeCollected = amountToBeCollected;
        }

        public void setBillingcity(String billingcity) {
            this.billingcity = billingcity;
        }

        public void setBookingDetailses(ArrayList<BookingDetails> bookingDetailses) {
            this.bookingDetailses = bookingDetailses;
        }

        public void setBookingId(String bookingId) {
            this.bookingId = bookingId;
        }

        public void setBookingStarted(int bookingStarted) {
            this.bookingStarted = bookingStarted;
        }

        public void setBookingTypeDetail(BookingTypeDetail bookingTypeDetail) {
            this.bookingTypeDetail = bookingTypeDetail;
        }

        public void setBookingstatus(String bookingstatus) {
            this.bookingstatus = bookingstatus;
        }

        public void setChannelPartnerId(String channelPartnerId) {
            this.channelPartnerId = channelPartnerId;
        }

        public void setChannelTypeId(String channelTypeId) {
            this.channelTypeId = channelTypeId;
        }

        public void setCollectiontime(String collectiontime) {
            this.collectiontime = collectiontime;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setCouponDetails(CouponDetails couponDetails) {
            this.couponDetails = couponDetails;
        }

        public void setCustSubId(String custSubId) {
            this.custSubId = custSubId;
        }

        public void setHistoryDetailsData(CustomerHistoryDetails historyDetailsData) {
            this.historyDetailsData = historyDetailsData;
        }

        public void setHouseNumber(String houseNumber) {
            this.houseNumber = houseNumber;
        }

        public void setIsAutomation(int isAutomation) {
            this.isAutomation = isAutomation;
        }

        public void setIsCallButtonDisplay(int isCallButtonDisplay) {
            this.isCallButtonDisplay = isCallButtonDisplay;
        }

        public void setIsFakeBooking(String isFakeBooking) {
            this.isFakeBooking = isFakeBooking;
        }

        public void setIsFutureBooking(int isFutureBooking) {
            this.isFutureBooking = isFutureBooking;
        }

        public void setIsIrateCustomer(String isIrateCustomer) {
            this.isIrateCustomer = isIrateCustomer;
        }

        public void setIsResampleRescheduleCase(int isResampleRescheduleCase) {
            this.isResampleRescheduleCase = isResampleRescheduleCase;
        }

        public void setIsSampleAvailForCollection(String isSampleAvailForCollection) {
            this.isSampleAvailForCollection = isSampleAvailForCollection;
        }

        public void setIsUrgent(String isUrgent) {
            this.isUrgent = isUrgent;
        }

        public void setIsVerifyAddress(String isVerifyAddress) {
            this.isVerifyAddress = isVerifyAddress;
        }

        public void setLabName(String labName) {
            this.labName = labName;
        }

        public void setLandmark(String landmark) {
            this.landmark = landmark;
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

        public void setLocationVerifyData(VerifyData locationVerifyData) {
            this.locationVerifyData = locationVerifyData;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setOrderprice(String orderprice) {
            this.orderprice = orderprice;
        }

        public void setPayedAmount(String payedAmount) {
            this.payedAmount = payedAmount;
        }

        public void setPheezeBooking(int pheezeBooking) {
            this.pheezeBooking = pheezeBooking;
        }

        public void setPincode(String pincode) {
            this.pincode = pincode;
        }

        public void setReferredBy(String referredBy) {
            this.referredBy = referredBy;
        }

        public void setRefrenceName(String refrenceName) {
            this.refrenceName = refrenceName;
        }

        public void setRemarks(ArrayList<String> remarks) {
            this.remarks = remarks;
        }

        public void setShowReportInvoiceButton(int showReportInvoiceButton) {
            this.showReportInvoiceButton = showReportInvoiceButton;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setSublocality(String sublocality) {
            this.sublocality = sublocality;
        }

        public void setSubscription(Subscription subscription) {
            this.subscription = subscription;
        }

        public void setTortarexPrice(String tortarexPrice) {
            this.tortarexPrice = tortarexPrice;
        }

        public void setTotalprice(String totalprice) {
            this.totalprice = totalprice;
        }

        public void setUaid(String uaid) {
            this.uaid = uaid;
        }

        public void setValidated_address(String validated_address) {
            this.validated_address = validated_address;
        }

        public void setVerified_address_msg(String verified_address_msg) {
            this.verified_address_msg = verified_address_msg;
        }

        public void setVipBooking(boolean vipBooking) {
            this.vipBooking = vipBooking;
        }

        public void setVip_type_display_name(String vip_type_display_name) {
            this.vip_type_display_name = vip_type_display_name;
        }

        /**
         * Declaring Booking(Parcel) removes Java's implicit no-argument constructor, so this one
         * is kept; Gson calls it when present, and code can build a card by hand with the setters.
         */
        public Booking() {
        }

        /**
         * Reads values in exactly the order writeToParcel writes them: 35 strings, 7 ints, a byte,
         * a string, a byte, the remarks list and the customer list. Moving, adding or dropping one
         * read shifts every later value onto the wrong field.
         */
        protected Booking(Parcel in) {
            bookingId = in.readString();
            uaid = in.readString();
            mobile = in.readString();
            alternateMobile = in.readString();
            state = in.readString();
            billingcity = in.readString();
            locality = in.readString();
            sublocality = in.readString();
            houseNumber = in.readString();
            landmark = in.readString();
            pincode = in.readString();
            lat = in.readString();
            lng = in.readString();
            labName = in.readString();
            collectiontime = in.readString();
            bookingstatus = in.readString();
            payedAmount = in.readString();
            amountToBeCollected = in.readString();
            totalprice = in.readString();
            orderprice = in.readString();
            tortarexPrice = in.readString();
            isUrgent = in.readString();
            isIrateCustomer = in.readString();
            isFakeBooking = in.readString();
            isSampleAvailForCollection = in.readString();
            isVerifyAddress = in.readString();
            validated_address = in.readString();
            verified_address_msg = in.readString();
            refrenceName = in.readString();
            referredBy = in.readString();
            custSubId = in.readString();
            channelPartnerId = in.readString();
            channelTypeId = in.readString();
            vip_type_display_name = in.readString();
            comment = in.readString();
            bookingStarted = in.readInt();
            isResampleRescheduleCase = in.readInt();
            isAutomation = in.readInt();
            isCallButtonDisplay = in.readInt();
            isFutureBooking = in.readInt();
            pheezeBooking = in.readInt();
            showReportInvoiceButton = in.readInt();
            // A boolean travels as one byte; writeToParcel writes 1 for true and 0 for false, and
            // any non-zero byte reads back as true.
            addressChangeStatus = in.readByte() != 0;
            addressChangeMessage = in.readString();
            vipBooking = in.readByte() != 0;
            // Returns null when writeStringList was given null, so remarks keeps its null rather
            // than becoming empty.
            remarks = in.createStringArrayList();
            // Each entry is rebuilt by BookingDetails.CREATOR, which restores only id, name and
            // package.
            bookingDetailses = in.createTypedArrayList(BookingDetails.CREATOR);
        }

        /**
         * Android finds this field by the name CREATOR when unparcelling, so it has to stay public
         * and static and keep its name.
         */
        public static final Creator<Booking> CREATOR = new Creator<Booking>() {
            @Override
            public Booking createFromParcel(Parcel in) {
                return new Booking(in);
            }

            @Override
            public Booking[] newArray(int size) {
                // Gives Parcel an array of nulls of the asked size to fill with rebuilt bookings.
                return new Booking[size];
            }
        };

        /**
         * 0 because no file descriptors are written into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the fields declared before bookingTypeDetail in declaration order; the flags
         * argument i is not used. Any change here needs the same change, in the same position, in
         * Booking(Parcel).
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(bookingId);
            parcel.writeString(uaid);
            parcel.writeString(mobile);
            parcel.writeString(alternateMobile);
            parcel.writeString(state);
            parcel.writeString(billingcity);
            parcel.writeString(locality);
            parcel.writeString(sublocality);
            parcel.writeString(houseNumber);
            parcel.writeString(landmark);
            parcel.writeString(pincode);
            parcel.writeString(lat);
            parcel.writeString(lng);
            parcel.writeString(labName);
            parcel.writeString(collectiontime);
            parcel.writeString(bookingstatus);
            parcel.writeString(payedAmount);
            parcel.writeString(amountToBeCollected);
            parcel.writeString(totalprice);
            parcel.writeString(orderprice);
            parcel.writeString(tortarexPrice);
            parcel.writeString(isUrgent);
            parcel.writeString(isIrateCustomer);
            parcel.writeString(isFakeBooking);
            parcel.writeString(isSampleAvailForCollection);
            parcel.writeString(isVerifyAddress);
            parcel.writeString(validated_address);
            parcel.writeString(verified_address_msg);
            parcel.writeString(refrenceName);
            parcel.writeString(referredBy);
            parcel.writeString(custSubId);
            parcel.writeString(channelPartnerId);
            parcel.writeString(channelTypeId);
            parcel.writeString(vip_type_display_name);
            parcel.writeString(comment);
            parcel.writeInt(bookingStarted);
            parcel.writeInt(isResampleRescheduleCase);
            parcel.writeInt(isAutomation);
            parcel.writeInt(isCallButtonDisplay);
            parcel.writeInt(isFutureBooking);
            parcel.writeInt(pheezeBooking);
            parcel.writeInt(showReportInvoiceButton);
            parcel.writeByte((byte) (addressChangeStatus ? 1 : 0));
            parcel.writeString(addressChangeMessage);
            parcel.writeByte((byte) (vipBooking ? 1 : 0));
            // A null list is written as a length of -1, which createStringArrayList reads back as
            // null.
            parcel.writeStringList(remarks);
            // Each BookingDetails is written by its own writeToParcel, so changing that method
            // also changes what Booking(Parcel) reads through createTypedArrayList.
            parcel.writeTypedList(bookingDetailses);
        }
    }

    /**
     * One customer of a booking. Parcelable because Booking writes its list of these.
     */
    public static class BookingDetails implements Parcelable {

        @SerializedName("customer_id")
        private String customerid;
        @SerializedName("customer_name")
        private String customername;
        @SerializedName("package_name")
        private String packageName;
        /**
         * Not parcelled; null after a BookingDetails is rebuilt from a Parcel.
         */
        @SerializedName("serviceDetail")
        private ServiceDetail serviceDetail;

        public String getCustomerid() {
            return customerid;
        }

        public String getCustomername() {
            return customername;
        }

        public String getPackageName() {
            return packageName;
        }

        /**
         * Null on entries rebuilt from a Parcel and when serviceDetail is absent, so check it
         * before listing services.
         */
        public ServiceDetail getServiceDetail() {
            return serviceDetail;
        }

        public void setCustomerid(String customerid) {
            this.customerid = customerid;
        }

        public void setCustomername(String customername) {
            this.customername = customername;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setServiceDetail(ServiceDetail serviceDetail) {
            this.serviceDetail = serviceDetail;
        }

        public BookingDetails() {
        }

        /**
         * Reads customer id, name, then package, the same order writeToParcel uses; a change to
         * one method needs the same change in the other.
         */
        protected BookingDetails(Parcel in) {
            customerid = in.readString();
            customername = in.readString();
            packageName = in.readString();
        }

        /**
         * Booking(Parcel) passes this to createTypedArrayList, so it also rebuilds the customer
         * list of each unparcelled booking.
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

        @Override
        public int describeContents() {
            // 0 because only strings are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(customerid);
            parcel.writeString(customername);
            parcel.writeString(packageName);
        }
    }

    /**
     * The services booked for one customer.
     */
    public static class ServiceDetail {

        /**
         * Null when the service key is absent, so a loop over service names must check it first.
         */
        @SerializedName("service")
        private ArrayList<Service> serviceList;

        /**
         * The list itself, so edits through it change this ServiceDetail.
         */
        public ArrayList<Service> getServiceList() {
            return serviceList;
        }

        public void setServiceList(ArrayList<Service> serviceList) {
            this.serviceList = serviceList;
        }

        /**
         * One booked service.
         */
        public static class Service {

            @SerializedName("service_name")
            private String serviceName;

            public String getServiceName() {
                return serviceName;
            }

            public void setServiceName(String serviceName) {
                this.serviceName = serviceName;
            }

        }
    }

    /**
     * Display values of the booking type badge.
     */
    public static class BookingTypeDetail {

        /**
         * Colour values are raw text from the answer; nothing here checks their format, so a
         * malformed value surfaces only where it is parsed.
         */
        @SerializedName("color_code")
        private String colorCode;
        @SerializedName("display_name")
        private String displayName;
        @SerializedName("text_color_code")
        private String text_color_code;

        public String getColorCode() {
            return colorCode;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getText_color_code() {
            return text_color_code;
        }

        public void setColorCode(String colorCode) {
            this.colorCode = colorCode;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setText_color_code(String text_color_code) {
            this.text_color_code = text_color_code;
        }

    }

    /**
     * The coupon applied to a booking.
     */
    public static class CouponDetails {

        @SerializedName("coupon_code")
        private String couponCode;
        /**
         * An int, so a missing discount reads as 0.
         */
        @SerializedName("discount")
        private int discount;

        public String getCouponCode() {
            return couponCode;
        }

        /**
         * 0 both for a missing discount and an explicit 0; a fractional value such as 10.5 cannot
         * fit the int, and Gson then fails the whole answer with JsonSyntaxException.
         */
        public int getDiscount() {
            return discount;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

    }

    /**
     * Subscription amounts of a booking; strings, parse before arithmetic.
     */
    public static class Subscription {

        /**
         * Either amount is null when its key is missing; to get what is left, parse both first,
         * e.g. "500" and "200" give 300.
         */
        @SerializedName("subs_amount")
        private String subsAmount;
        @SerializedName("subs_paid_amount")
        private String subsPaidAmount;

        public String getSubsAmount() {
            return subsAmount;
        }

        public String getSubsPaidAmount() {
            return subsPaidAmount;
        }

        public void setSubsAmount(String subsAmount) {
            this.subsAmount = subsAmount;
        }

        public void setSubsPaidAmount(String subsPaidAmount) {
            this.subsPaidAmount = subsPaidAmount;
        }

    }

    /**
     * How and where the booking's location was verified; coordinates are strings.
     */
    public static class VerifyData {

        private String mode_of_update;
        private String loc_lat;
        private String loc_long;

        public String getLoc_lat() {
            return loc_lat;
        }

        public String getLoc_long() {
            return loc_long;
        }

        /**
         * Raw text of mode_of_update; nothing in this class limits it to a fixed set of values.
         */
        public String getMode_of_update() {
            return mode_of_update;
        }

        public void setLoc_lat(String loc_lat) {
            this.loc_lat = loc_lat;
        }

        public void setLoc_long(String loc_long) {
            this.loc_long = loc_long;
        }

        public void setMode_of_update(String mode_of_update) {
            this.mode_of_update = mode_of_update;
        }

    }

}
