/*
 * Holds one reply from the booking-list service after Gson has turned its JSON into objects, using
 * the keys named in each @SerializedName, or the field name itself where a field has none. The
 * top-level object carries a list of Booking records and some page and flag values, plus a
 * CardDetail block and a HandoverRes block. Each Booking can hold BookingDetails entries, which in
 * turn point at Order_Details and ServiceDetail. A CardDetail can hold a VdocDetail, whose
 * Customer entries hold the people on that card. Booking and BookingDetails also implement
 * Android's Parcelable, so they can be put in an Intent or Bundle, but each writes and reads only
 * a fixed subset of its fields, in one fixed order. Most numbers, amounts and flags stay as raw
 * strings, so callers parse them before doing arithmetic or comparisons.
 */
package com.tortarex.phlebo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills these fields directly by reflection, using the implicit no-argument constructor. It
 * does not call the setters, so any logic added to a setter will not run during parsing.
 */
public class RePitchBookingResponse {

    private VersionDetails.VersionData appDetail;

    /**
     * This field takes the JSON array under the key "data". If that key is missing, the field
     * stays null rather than becoming an empty list, so callers must check for null before
     * iterating or asking for size().
     */
    @SerializedName("data")
    public ArrayList<Booking> bookings;

    /**
     * This field stays null when the reply carries no "cardDetail" object. Callers that open the
     * task card need a null check before they reach into it.
     */
    @SerializedName("cardDetail")
    public CardDetail cardDetail;

    /**
     * The value is kept exactly as the server sent it. No conversion to boolean or int happens
     * here, so any test on it is a string comparison made by the caller.
     */
    @SerializedName("display_task_card")
    public String displayTaskCard;

    /**
     * This field has no annotation, so under default naming the key is "handoverRes". Its type is
     * a non-static inner class of this response.
     */
    private HandoverRes handoverRes;

    /**
     * A missing "status" key leaves this field at the Java default of false. isSuccess() therefore
     * reports failure for any reply that omits the key.
     */
    @SerializedName("status")
    private boolean isSuccess;

    /**
     * This int defaults to 0 when "enableLazyLoading" is absent. Callers cannot tell an explicit 0
     * from a missing key.
     */
    @SerializedName("enableLazyLoading")
    private int isenableLazyLoading;


    /**
     * This field reads the server's "limit" value and defaults to 0 when the key is absent. An
     * absent key and an explicit 0 look the same to callers.
     */
    @SerializedName("limit")
    private int islimit;

    @SerializedName("labName")
    private String labName;
    private String callSampleCompleteAPI;


    @SerializedName("popup_type")
    private String popupType;

    @SerializedName("promptData")
    public PromptData promptData;

    @SerializedName("task_status")
    public String taskStatus;

    /**
     * The count arrives as text. Callers parse it before any arithmetic: for example, "12" becomes
     * 12 through Integer.parseInt. A null or non-numeric value makes that call throw.
     */
    @SerializedName("total_no_of_bookings")
    public String totalNoOfBookings;


    /**
     * This field is read back through isShow_alert(), which returns the raw String and not a
     * boolean.
     */
    @SerializedName("show_alert")
    private String show_alert;
    /**
     * This field has no annotation, so the JSON key is the field name itself,
     * "new_booking_allowed".
     */
    private String new_booking_allowed;

    @SerializedName("move_to_pending")
    private String moveToPending;
    /**
     * This field has no annotation and binds to the top-level key "message". It is separate from
     * the message inside HandoverRes.
     */
    private String message;

    @SerializedName("phlebo_status")
    private String phleboStatus;

    /**
     * Returns the stored reference unchanged. It is null when the reply had no "appDetail" object.
     */
    public VersionDetails.VersionData getAppDetail() {
        return appDetail;
    }

    /**
     * Returns the live list, not a copy. Adding or removing entries through this reference changes
     * what every other holder of this response sees.
     */
    public ArrayList<Booking> getBookings() {
        return bookings;
    }

    public String getCallSampleCompleteAPI() {
        return callSampleCompleteAPI;
    }

    public CardDetail getCardDetail() {
        return cardDetail;
    }

    public String getDisplayTaskCard() {
        return displayTaskCard;
    }

    public HandoverRes getHandoverRes() {
        return handoverRes;
    }

    /**
     * Returns the raw int flag. Its meaning is left to the caller; a missing key reads as 0.
     */
    public int getIsenableLazyLoading() {
        return isenableLazyLoading;
    }

    /**
     * Returns the page limit sent by the server, or 0 when the reply omitted it.
     */
    public int getIslimit() {
        return islimit;
    }

    public String getLabName() {
        return labName;
    }

    public String getMessage() {
        return message;
    }

    public String getMoveToPending() {
        return moveToPending;
    }

    /**
     * The getter keeps the underscore spelling of the field. The value is raw text and may be
     * null.
     */
    public String getNew_booking_allowed() {
        return new_booking_allowed;
    }

    public String getPhleboStatus() {
        return phleboStatus;
    }

    public String getPopupType() {
        return popupType;
    }

    public PromptData getPromptData() {
        return promptData;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public String getTotalNoOfBookings() {
        return totalNoOfBookings;
    }

    /**
     * Despite the "is" prefix, this returns the stored String. Callers compare it as text, for
     * example with equals, and a missing key gives null.
     */
    public String isShow_alert() {
        return show_alert;
    }

    /**
     * Reads the field bound to the JSON key "status". It is false both for an explicit false and
     * for a missing key.
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    public void setAppDetail(VersionDetails.VersionData appDetail) {
        this.appDetail = appDetail;
    }

    /**
     * Replaces the whole list reference. The public field can also be assigned directly, bypassing
     * this setter.
     */
    public void setBookings(ArrayList<Booking> bookings) {
        this.bookings = bookings;
    }

    public void setCallSampleCompleteAPI(String callSampleCompleteAPI) {
        this.callSampleCompleteAPI = callSampleCompleteAPI;
    }

    public void setCardDetail(CardDetail cardDetail) {
        this.cardDetail = cardDetail;
    }

    public void setDisplayTaskCard(String displayTaskCard) {
        this.displayTaskCard = displayTaskCard;
    }

    public void setHandoverRes(HandoverRes handoverRes) {
        this.handoverRes = handoverRes;
    }

    public void setIsenableLazyLoading(int isenableLazyLoading) {
        this.isenableLazyLoading = isenableLazyLoading;
    }

    public void setIslimit(int islimit) {
        this.islimit = islimit;
    }

    public void setLabName(String labName) {
        this.labName = labName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMoveToPending(String moveToPending) {
        this.moveToPending = moveToPending;
    }

    public void setNew_booking_allowed(String new_booking_allowed) {
        this.new_booking_allowed = new_booking_allowed;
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

    public void setShow_alert(String show_alert) {
        this.show_alert = show_alert;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no "this." qualifier.
     */
    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTotalNoOfBookings(String totalNoOfBookings) {
        this.totalNoOfBookings = totalNoOfBookings;
    }

    /**
     * One person on a booking, as the server describes them. Gson fills all eleven annotated
     * fields. Only nine of them travel through a Parcel: the order list and the service detail are
     * not written, so a copy rebuilt from a parcel has both of those null. The only constructor
     * reads a Parcel, so ordinary code cannot create an empty instance with new.
     */
    public static class BookingDetails implements Parcelable {

        @SerializedName("customer_id")
        private String customerid;

        @SerializedName("customer_name")
        private String customername;

        @SerializedName("customer_gender")
        private String customergender;

        @SerializedName("package_name")
        private String packageName;

        @SerializedName("customer_age")
        private String customerage;

        @SerializedName("customer_phone")
        private String customerphone;

        @SerializedName("booking_id")
        private String bookingid;

        @SerializedName("total_orders")
        private int totalorders;

        @SerializedName("order_status")
        private String orderstatus;

        /**
         * Holds Booking.Order_Details entries from the "order_details" array. This list is not
         * written to a parcel.
         */
        @SerializedName("order_details")
        private ArrayList<Booking.Order_Details> orderDetailses;

        /**
         * This refers to Booking's non-static inner ServiceDetail type. Like the order list, it is
         * not written to a parcel.
         */
        @SerializedName("serviceDetail")
        private Booking.ServiceDetail serviceDetail;


        /**
         * Reads values in exactly the sequence writeToParcel writes them. packageName comes third
         * here, ahead of customergender, even though it is declared later. If either method
         * changes order without the other, every later value shifts: the gender string would land
         * in packageName, and so on down the list.
         */
        BookingDetails(Parcel in) {
            customerid = in.readString();
            customername = in.readString();
            packageName = in.readString();
            customergender = in.readString();
            customerage = in.readString();
            customerphone = in.readString();
            bookingid = in.readString();
            // The single int slot sits between bookingid and orderstatus on both sides. Moving it
            // on only one side makes readInt consume string data and misaligns the rest.
            totalorders = in.readInt();
            orderstatus = in.readString();

        }

        /**
         * Android looks up this public static final field by the name CREATOR when it rebuilds
         * objects. Booking's parcel constructor passes it to createTypedArrayList, so every
         * BookingDetails inside a parcelled Booking is rebuilt through createFromParcel here.
         */
        public static final Creator<BookingDetails> CREATOR = new Creator<BookingDetails>() {
            @Override
            public BookingDetails createFromParcel(Parcel in) {
                // Delegates to the Parcel constructor, which fixes the read order described there.
                return new BookingDetails(in);
            }

            @Override
            public BookingDetails[] newArray(int size) {
                // Returns an array of nulls of the requested size. Android fills it when it
                // rebuilds typed arrays.
                return new BookingDetails[size];
            }
        };

        public String getBookingid() {
            return bookingid;
        }

        public String getCustomerage() {
            return customerage;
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

        /**
         * Returns the Gson-filled list. It is null on any instance that came back from a parcel,
         * because this field is never written.
         */
        public ArrayList<Booking.Order_Details> getOrderDetailses() {
            return orderDetailses;
        }

        public String getOrderstatus() {
            return orderstatus;
        }

        public String getPackageName() {
            return packageName;
        }

        /**
         * Returns null on parcel-rebuilt instances, for the same reason as the order list.
         */
        public Booking.ServiceDetail getServiceDetail() {
            return serviceDetail;
        }

        /**
         * Returns the order count as an int, or 0 when the key was missing.
         */
        public int getTotalorders() {
            return totalorders;
        }

        public void setBookingid(String bookingid) {
            this.bookingid = bookingid;
        }

        public void setCustomerage(String customerage) {
            this.customerage = customerage;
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

        public void setOrderDetailses(ArrayList<Booking.Order_Details> orderDetailses) {
            this.orderDetailses = orderDetailses;
        }

        public void setOrderstatus(String orderstatus) {
            this.orderstatus = orderstatus;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setServiceDetail(Booking.ServiceDetail serviceDetail) {
            this.serviceDetail = serviceDetail;
        }

        public void setTotalorders(int totalorders) {
            this.totalorders = totalorders;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds only strings and an int, with no file
            // descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {

            // The write order below is the contract that the Parcel constructor mirrors. Both
            // methods must list the same nine values in the same order.
            parcel.writeString(customerid);
            parcel.writeString(customername);
            parcel.writeString(packageName);
            parcel.writeString(customergender);
            parcel.writeString(customerage);
            parcel.writeString(customerphone);
            parcel.writeString(bookingid);
            // Written as an int, so the reader must use readInt at this same position.
            parcel.writeInt(totalorders);
            parcel.writeString(orderstatus);

        }
    }

    /**
     * Display data for a booking's type: colours, a name, a flag and a popup text, all kept as
     * strings. It is a plain Gson holder without Parcelable support, so a Booking sent through a
     * parcel drops its reference to this object.
     */
    public static class BookingTypeDetail {

        @SerializedName("color_code")
        private String colorCode;
        @SerializedName("display_name")
        private String displayName;
        @SerializedName("is_b2c")
        private String isB2c;
        /**
         * The annotation's key must match the server's key character for character,
         * "popup_meesage". Changing the spelling here stops the value from binding, and the field
         * stays null.
         */
        @SerializedName("popup_meesage")
        private String popupMessage;
        /**
         * The field keeps the snake_case name, and its getter and setter keep it too.
         */
        @SerializedName("text_color_code")
        private String text_color_code;

        public String getColorCode() {
            return colorCode;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getIsB2c() {
            return isB2c;
        }

        public String getPopupMessage() {
            return popupMessage;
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

        public void setIsB2c(String isB2c) {
            this.isB2c = isB2c;
        }

        public void setPopupMessage(String popupMessage) {
            this.popupMessage = popupMessage;
        }

        public void setText_color_code(String text_color_code) {
            this.text_color_code = text_color_code;
        }

    }

    /**
     * One booking in the "data" array. It is filled by Gson and can be handed between Android
     * components as a Parcelable. Its constructor and writeToParcel each handle sixty-one values:
     * three ints, two lists and fifty-six strings, in one shared order. The sixteen other fields
     * exist only on Gson-built instances. A booking rebuilt from a parcel keeps its address,
     * pricing and nested customer list, but loses, among others, its coupon, subscription, type
     * detail and follow-up data.
     */
    public static class Booking implements Parcelable {

        @SerializedName("merchant_id")
        private String merchantId;
        @SerializedName("apply_donation")
        private String applyDonation;
        @SerializedName("donation_amount")
        private String donationAmount;
        @SerializedName("hard_copy")
        private String hardCopy;
        @SerializedName("camp_id")
        private String campId;
        @SerializedName("cust_sub_id")
        private String custSubId;
        @SerializedName("subscribed_order")
        private String subscribedOrder;

        /**
         * Coordinates arrive as text. Callers convert them before using them as numbers: for
         * example, Double.parseDouble("28.61") gives 28.61. A null or empty value makes the parse
         * throw.
         */
        @SerializedName("latitude")
        private String lat;
        /**
         * The same field is returned by both getBookingStarted and isBookingStarted. Both return
         * the int, and a missing key gives 0.
         */
        @SerializedName("booking_started")
        private int bookingStarted;
        /**
         * This field has no annotation, so its JSON key is "reschedulled_allowed", spelled as the
         * field is. It travels through the parcel as the second int.
         */
        private int reschedulled_allowed;

        @SerializedName("longitude")
        private String lng;
        /**
         * Parcelled directly after reschedulled_allowed, and read back in the same slot.
         */
        private String reschedulled_allowed_msg;
        @SerializedName("payed_amount")
        private String payedAmount;
        @SerializedName("booking_id")
        private String bookingId;
        /**
         * This field has no annotation, so it binds to the key "uaid" under default naming.
         */
        private String uaid;
        /**
         * Bound by default naming to "landmark". It is written near the end of the parcel, after
         * isSampleAvailForCollection.
         */
        private String landmark;

        @SerializedName("billing_name")
        private String billingname;

        @SerializedName("state_name")
        private String state;

        @SerializedName("user_id")
        private String userId;

        /**
         * Stored as text, so leading zeros survive. Callers that parse it to a number lose them.
         */
        private String pincode;

        @SerializedName("collection_time")
        private String collectiontime;


        /**
         * An amount kept as text. Callers parse it before adding or comparing amounts.
         */
        @SerializedName("amount_to_be_collected")
        private String amountToBeCollected;

        @SerializedName("billing_address")
        private String billingaddress;

        @SerializedName("billing_city")
        private String billingcity;

        @SerializedName("locality_id")
        private String localityid;

        /**
         * Default naming binds this to "locality". The separately annotated sub-locality and
         * locality id come from other keys.
         */
        private String locality;

        @SerializedName("sub_locality")
        private String sublocality;

        /**
         * This field is not parcelled, so a booking rebuilt from a parcel reports null here even
         * when the original had a value.
         */
        @SerializedName("new_booking_id")
        private String newBookingId;

        @SerializedName("locality_lat")
        private String localityLat;

        @SerializedName("locality_long")
        private String localityLong;

        /**
         * Default naming binds this field and email below to "mobile" and "email".
         */
        private String mobile;

        @SerializedName("phlebo_mobile")
        private String phlebomobile;

        @SerializedName("labName")
        private String labName;

        @SerializedName("alternate_mobile")
        private String alternateMobile;

        /**
         * The Java name differs from the key: this field holds whatever "delivery_status" carries.
         * Its getter is getBookingstatus.
         */
        @SerializedName("delivery_status")
        private String bookingstatus;
        private String email;

        @SerializedName("customer_alternate_mobile")
        private String customeralternatemobile;

        @SerializedName("customer_alternate_email")
        private String customeralternateemail;

        @SerializedName("collection_end_time")
        private String collectionendtime;

        /**
         * Whatever "click_to_call" sends is stored unchanged as text.
         */
        @SerializedName("click_to_call")
        private String clicktocall;

        @SerializedName("total_price")
        private String totalprice;

        @SerializedName("is_urgent")
        private String isUrgent;

        /**
         * The key "is_sample_available" feeds this field. It is parcelled near the end, after the
         * resample int.
         */
        @SerializedName("is_sample_available")
        private String isSampleAvailForCollection;

        @SerializedName("house_number")
        private String houseNumber;

        /**
         * The city id comes from "billing_cust_city_id", not from a key named city_id.
         */
        @SerializedName("billing_cust_city_id")
        private String cityId;

        /**
         * The key is spelled "booking_refrence_name" on the server. It must stay exactly so to
         * bind.
         */
        @SerializedName("booking_refrence_name")
        private String refrenceName;

        @SerializedName("verified_address")
        private String isVerifyAddress;

        @SerializedName("alias_city_name")
        private String aliasCityName;

        @SerializedName("is_irate_customer")
        private String isIrateCustomer;

        /**
         * Parcelled. The matching message field that follows is not, so after a parcel round trip
         * only the flag remains and the message is null.
         */
        @SerializedName("validated_address")
        private String validated_address;

        @SerializedName("validated_address_msg")
        private String validated_address_msg;

        @SerializedName("verified_address_msg")
        private String verified_address_msg;

        @SerializedName("fake_booking")
        private String isFakeBooking;


        /**
         * This price and the three fields that follow are strings. Each is parcelled in
         * declaration order, just before the nested list.
         */
        @SerializedName("order_price")
        private String orderprice;

        @SerializedName("tortarex_price")
        private String tortarexPrice;

        @SerializedName("service_order_price")
        private String servicePrice;

        @SerializedName("service_booking_id")
        private String serviceId;


        /**
         * Entries are BookingDetails objects. In the parcel they are written with writeTypedList,
         * so each entry goes through its own writeToParcel and keeps only its nine values.
         */
        @SerializedName("booking_details")
        private ArrayList<BookingDetails> bookingDetailses;

        /**
         * The "subs_detail" object is bound into Subscription. It is not parcelled.
         */
        @SerializedName("subs_detail")
        private Subscription subscription;

        /**
         * A JSON array of strings. It is parcelled with writeStringList and read back with
         * createStringArrayList, so the order of entries is kept.
         */
        @SerializedName("remarks")
        private ArrayList<String> remarks;

        /**
         * The customer count arrives as a string from "number_of_customer". Callers parse it
         * before comparing it with the size of the details list.
         */
        @SerializedName("number_of_customer")
        private String noOfCustomers;

        /**
         * The third int in the parcel, read back with readInt directly after noOfCustomers.
         */
        @SerializedName("resample_reschedule")
        private int isResampleRescheduleCase;

        /**
         * VerifyData is a non-static inner class of the response. The field is not parcelled, so
         * it is null on rebuilt bookings.
         */
        @SerializedName("locationVerifyData")
        private VerifyData locationVerifyData;

        @SerializedName("cust_id")
        private String custId;

        @SerializedName("booking_type_detail")
        private BookingTypeDetail bookingTypeDetail;

        @SerializedName("display_start_otp_screen")
        private String display_start_otp_screen;

        @SerializedName("vip_type_display_name")
        private String vip_type_display_name;

        @SerializedName("referred_by")
        private String referredBy;

        /**
         * The key "channel_user" feeds a field named channelPartnerId. The next field takes
         * "channel_type" into channelTypeId.
         */
        @SerializedName("channel_user")
        private String channelPartnerId;

        @SerializedName("channel_type")
        private String channelTypeId;

        @SerializedName("followup_date")
        private String followupDate;

        @SerializedName("followup_time")
        private String followupTime;

        /**
         * This limit and the attempt count below are both strings. Compared as text, "10" sorts
         * before "9", so callers parse both to int before comparing. Neither field is parcelled.
         */
        @SerializedName("max_call_limit")
        private String maxCallLimit;

        @SerializedName("failed_call_attempts")
        private String failedCallAttempts;

        /**
         * Holds the nested "coupon_details" object. It is null when the key is absent and is not
         * carried through a parcel.
         */
        @SerializedName("coupon_details")
        private CouponDetails couponDetails;


        /**
         * This addon flag and the b2b one below are plain strings. Neither is parcelled.
         */
        @SerializedName("b2c_addon_allowed")
        private String b2cAddonAllowed;

        @SerializedName("b2b_addon_allowed")
        private String b2bAddonAllowed;

        /**
         * Rebuilds a booking by reading values in exactly the order writeToParcel wrote them. Any
         * field added to one method must be added at the same position in the other, or every
         * later value shifts into the wrong field. Fields missing from both methods keep their
         * Java defaults, null or 0.
         */
        protected Booking(Parcel in) {
            merchantId = in.readString();
            applyDonation = in.readString();
            donationAmount = in.readString();
            hardCopy = in.readString();
            // The first two ints follow four strings on both the reading and writing sides.
            bookingStarted = in.readInt();
            reschedulled_allowed = in.readInt();
            reschedulled_allowed_msg = in.readString();
            payedAmount = in.readString();
            bookingId = in.readString();
            uaid = in.readString();
            state = in.readString();
            userId = in.readString();
            pincode = in.readString();
            collectiontime = in.readString();
            amountToBeCollected = in.readString();
            billingaddress = in.readString();
            billingcity = in.readString();
            localityid = in.readString();
            locality = in.readString();
            sublocality = in.readString();
            lat = in.readString();
            lng = in.readString();
            localityLat = in.readString();
            localityLong = in.readString();
            billingname = in.readString();
            mobile = in.readString();
            phlebomobile = in.readString();
            labName = in.readString();
            alternateMobile = in.readString();
            bookingstatus = in.readString();
            email = in.readString();
            customeralternatemobile = in.readString();
            customeralternateemail = in.readString();
            collectionendtime = in.readString();
            clicktocall = in.readString();
            totalprice = in.readString();
            houseNumber = in.readString();
            cityId = in.readString();
            refrenceName = in.readString();
            isVerifyAddress = in.readString();
            validated_address = in.readString();
            verified_address_msg = in.readString();
            isFakeBooking = in.readString();
            orderprice = in.readString();
            tortarexPrice = in.readString();
            servicePrice = in.readString();
            serviceId = in.readString();
            // Reads the typed list through BookingDetails.CREATOR. A list written as null comes
            // back as null.
            bookingDetailses = in.createTypedArrayList(BookingDetails.CREATOR);
            // Rebuilds the remarks as an ArrayList of String in the order they were written.
            remarks = in.createStringArrayList();
            noOfCustomers = in.readString();
            // The last int slot, placed between noOfCustomers and isSampleAvailForCollection on
            // both sides.
            isResampleRescheduleCase = in.readInt();
            isSampleAvailForCollection = in.readString();
            landmark = in.readString();
            channelPartnerId = in.readString();
            channelTypeId = in.readString();
            campId = in.readString();
            custSubId = in.readString();
            subscribedOrder = in.readString();
            isUrgent = in.readString();
            isIrateCustomer = in.readString();
            // The final read. Nothing may follow it unless writeToParcel also gains a matching
            // final write.
            aliasCityName = in.readString();
        }

        /**
         * Android finds this field by name when it unparcels a Booking, for example from Intent
         * extras or a Bundle.
         */
        public static final Creator<Booking> CREATOR = new Creator<Booking>() {
            @Override
            public Booking createFromParcel(Parcel in) {
                return new Booking(in);
            }

            @Override
            public Booking[] newArray(int size) {
                return new Booking[size];
            }
        };

        /**
         * Static accessor that returns the same CREATOR instance as the field.
         */
        public static Parcelable.Creator<Booking> getCREATOR() {
            return CREATOR;
        }

        public String getAliasCityName() {
            return aliasCityName;
        }

        public String getAlternateMobile() {
            return alternateMobile;
        }

        public String getAmountToBeCollected() {
            return amountToBeCollected;
        }

        public String getApplyDonation() {
            return applyDonation;
        }

        public String getB2bAddonAllowed() {
            return b2bAddonAllowed;
        }

        public String getB2cAddonAllowed() {
            return b2cAddonAllowed;
        }

        public String getBillingaddress() {
            return billingaddress;
        }

        public String getBillingcity() {
            return billingcity;
        }

        public String getBillingname() {
            return billingname;
        }

        /**
         * Returns the live list. On a parcel-rebuilt booking, each entry lacks its order list and
         * service detail.
         */
        public ArrayList<BookingDetails> getBookingDetailses() {
            return bookingDetailses;
        }

        public String getBookingId() {
            return bookingId;
        }

        /**
         * Returns the same int as isBookingStarted. Both report 0 when the key was missing.
         */
        public int getBookingStarted() {
            return bookingStarted;
        }

        public BookingTypeDetail getBookingTypeDetail() {
            return bookingTypeDetail;
        }

        public String getBookingstatus() {
            return bookingstatus;
        }

        public String getCampId() {
            return campId;
        }

        public String getChannelPartnerId() {
            return channelPartnerId;
        }

        public String getChannelTypeId() {
            return channelTypeId;
        }

        public String getCityId() {
            return cityId;
        }

        public String getClicktocall() {
            return clicktocall;
        }

        public String getCollectionendtime() {
            return collectionendtime;
        }

        public String getCollectiontime() {
            return collectiontime;
        }

        /**
         * Null both when the reply had no coupon block and on any booking rebuilt from a parcel.
         */
        public CouponDetails getCouponDetails() {
            return couponDetails;
        }

        public String getCustId() {
            return custId;
        }

        public String getCustSubId() {
            return custSubId;
        }

        public String getCustomeralternateemail() {
            return customeralternateemail;
        }

        public String getCustomeralternatemobile() {
            return customeralternatemobile;
        }

        public String getDisplay_start_otp_screen() {
            return display_start_otp_screen;
        }

        public String getDonationAmount() {
            return donationAmount;
        }

        public String getEmail() {
            return email;
        }

        public String getFailedCallAttempts() {
            return failedCallAttempts;
        }

        public String getFollowupDate() {
            return followupDate;
        }

        public String getFollowupTime() {
            return followupTime;
        }

        public String getHardCopy() {
            return hardCopy;
        }

        public String getTortarexPrice() {
            return tortarexPrice;
        }

        public String getHouseNumber() {
            return houseNumber;
        }

        public String getIsFakeBooking() {
            return isFakeBooking;
        }

        public String getIsIrateCustomer() {
            return isIrateCustomer;
        }

        /**
         * Raw int from "resample_reschedule". It is 0 when the key is absent.
         */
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

        public String getLocalityLat() {
            return localityLat;
        }

        public String getLocalityLong() {
            return localityLong;
        }

        public String getLocalityid() {
            return localityid;
        }

        public VerifyData getLocationVerifyData() {
            return locationVerifyData;
        }

        public String getMaxCallLimit() {
            return maxCallLimit;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNewBookingId() {
            return newBookingId;
        }

        public String getNoOfCustomers() {
            return noOfCustomers;
        }

        public String getOrderprice() {
            return orderprice;
        }

        public String getPayedAmount() {
            return payedAmount;
        }

        public String getPhlebomobile() {
            return phlebomobile;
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
         * Returns the live list. It may be null when the "remarks" key was absent.
         */
        public ArrayList<String> getRemarks() {
            return remarks;
        }

        public int getReschedulled_allowed() {
            return reschedulled_allowed;
        }

        public String getReschedulled_allowed_msg() {
            return reschedulled_allowed_msg;
        }

        public String getServiceId() {
            return serviceId;
        }

        public String getServicePrice() {
            return servicePrice;
        }

        public String getState() {
            return state;
        }

        public String getSublocality() {
            return sublocality;
        }

        public String getSubscribedOrder() {
            return subscribedOrder;
        }

        /**
         * Returns null on parcel-rebuilt bookings, because subscription is not written.
         */
        public Subscription getSubscription() {
            return subscription;
        }

        public String getTotalprice() {
            return totalprice;
        }

        public String getUaid() {
            return uaid;
        }

        public String getUserId() {
            return userId;
        }

        public String getValidated_address() {
            return validated_address;
        }

        public String getValidated_address_msg() {
            return validated_address_msg;
        }

        public String getVerified_address_msg() {
            return verified_address_msg;
        }

        public String getVip_type_display_name() {
            return vip_type_display_name;
        }

        /**
         * Returns the int field, not a boolean. Callers compare it with a number rather than using
         * it as a condition.
         */
        public int isBookingStarted() {
            return bookingStarted;
        }

        public void setAliasCityName(String aliasCityName) {
            this.aliasCityName = aliasCityName;
        }

        public void setAlternateMobile(String alternateMobile) {
            this.alternateMobile = alternateMobile;
        }

        public void setAmountToBeCollected(String amountToBeCollected) {
            this.amountToBeCollected = amountToBeCollected;
        }

        public void setApplyDonation(String applyDonation) {
            this.applyDonation = applyDonation;
        }

        public void setB2bAddonAllowed(String b2bAddonAllowed) {
            this.b2bAddonAllowed = b2bAddonAllowed;
        }

        public void setB2cAddonAllowed(String b2cAddonAllowed) {
            this.b2cAddonAllowed = b2cAddonAllowed;
        }

        public void setBillingaddress(String billingaddress) {
            this.billingaddress = billingaddress;
        }

        public void setBillingcity(String billingcity) {
            this.billingcity = billingcity;
        }

        public void setBillingname(String billingname) {
            this.billingname = billingname;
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

        public void setCampId(String campId) {
            this.campId = campId;
        }

        public void setChannelPartnerId(String channelPartnerId) {
            this.channelPartnerId = channelPartnerId;
        }

        public void setChannelTypeId(String channelTypeId) {
            this.channelTypeId = channelTypeId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setClicktocall(String clicktocall) {
            this.clicktocall = clicktocall;
        }

        public void setCollectionendtime(String collectionendtime) {
            this.collectionendtime = collectionendtime;
        }

        public void setCollectiontime(String collectiontime) {
            this.collectiontime = collectiontime;
        }

        public void setCouponDetails(CouponDetails couponDetails) {
            this.couponDetails = couponDetails;
        }

        public void setCustId(String custId) {
            this.custId = custId;
        }

        public void setCustSubId(String custSubId) {
            this.custSubId = custSubId;
        }

        public void setCustomeralternateemail(String customeralternateemail) {
            this.customeralternateemail = customeralternateemail;
        }

        public void setCustomeralternatemobile(String customeralternatemobile) {
            this.customeralternatemobile = customeralternatemobile;
        }

        public void setDisplay_start_otp_screen(String display_start_otp_screen) {
            this.display_start_otp_screen = display_start_otp_screen;
        }

        public void setDonationAmount(String donationAmount) {
            this.donationAmount = donationAmount;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFailedCallAttempts(String failedCallAttempts) {
            this.failedCallAttempts = failedCallAttempts;
        }

        public void setFollowupDate(String followupDate) {
            this.followupDate = followupDate;
        }

        public void setFollowupTime(String followupTime) {
            this.followupTime = followupTime;
        }

        public void setHardCopy(String hardCopy) {
            this.hardCopy = hardCopy;
        }

        public void setTortarexPrice(String tortarexPrice) {
            this.tortarexPrice = tortarexPrice;
        }

        public void setHouseNumber(String houseNumber) {
            this.houseNumber = houseNumber;
        }

        public void setIsFakeBooking(String isFakeBooking) {
            this.isFakeBooking = isFakeBooking;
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

        public void setLocalityLat(String localityLat) {
            this.localityLat = localityLat;
        }

        public void setLocalityLong(String localityLong) {
            this.localityLong = localityLong;
        }

        public void setLocalityid(String localityid) {
            this.localityid = localityid;
        }

        public void setLocationVerifyData(VerifyData locationVerifyData) {
            this.locationVerifyData = locationVerifyData;
        }

        public void setMaxCallLimit(String maxCallLimit) {
            this.maxCallLimit = maxCallLimit;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNewBookingId(String newBookingId) {
            this.newBookingId = newBookingId;
        }

        public void setNoOfCustomers(String noOfCustomers) {
            this.noOfCustomers = noOfCustomers;
        }

        public void setOrderprice(String orderprice) {
            this.orderprice = orderprice;
        }

        public void setPayedAmount(String payedAmount) {
            this.payedAmount = payedAmount;
        }

        public void setPhlebomobile(String phlebomobile) {
            this.phlebomobile = phlebomobile;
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

        public void setReschedulled_allowed(int reschedulled_allowed) {
            this.reschedulled_allowed = reschedulled_allowed;
        }

        public void setReschedulled_allowed_msg(String reschedulled_allowed_msg) {
            this.reschedulled_allowed_msg = reschedulled_allowed_msg;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public void setServicePrice(String servicePrice) {
            this.servicePrice = servicePrice;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setSublocality(String sublocality) {
            this.sublocality = sublocality;
        }

        public void setSubscribedOrder(String subscribedOrder) {
            this.subscribedOrder = subscribedOrder;
        }

        public void setSubscription(Subscription subscription) {
            this.subscription = subscription;
        }

        public void setTotalprice(String totalprice) {
            this.totalprice = totalprice;
        }

        public void setUaid(String uaid) {
            this.uaid = uaid;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setValidated_address(String validated_address) {
            this.validated_address = validated_address;
        }

        public void setValidated_address_msg(String validated_address_msg) {
            this.validated_address_msg = validated_address_msg;
        }

        public void setVerified_address_msg(String verified_address_msg) {
            this.verified_address_msg = verified_address_msg;
        }

        public void setVip_type_display_name(String vip_type_display_name) {
            this.vip_type_display_name = vip_type_display_name;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the flattened booking contains no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(merchantId);
            parcel.writeString(applyDonation);
            parcel.writeString(donationAmount);
            parcel.writeString(hardCopy);
            // Ints here and at the next line must stay in these slots, because the reader calls
            // readInt at exactly these positions.
            parcel.writeInt(bookingStarted);
            parcel.writeInt(reschedulled_allowed);
            parcel.writeString(reschedulled_allowed_msg);
            parcel.writeString(payedAmount);
            parcel.writeString(bookingId);
            parcel.writeString(uaid);
            parcel.writeString(state);
            parcel.writeString(userId);
            parcel.writeString(pincode);
            parcel.writeString(collectiontime);
            parcel.writeString(amountToBeCollected);
            parcel.writeString(billingaddress);
            parcel.writeString(billingcity);
            parcel.writeString(localityid);
            parcel.writeString(locality);
            parcel.writeString(sublocality);
            parcel.writeString(lat);
            parcel.writeString(lng);
            parcel.writeString(localityLat);
            parcel.writeString(localityLong);
            parcel.writeString(billingname);
            parcel.writeString(mobile);
            parcel.writeString(phlebomobile);
            parcel.writeString(labName);
            parcel.writeString(alternateMobile);
            parcel.writeString(bookingstatus);
            parcel.writeString(email);
            parcel.writeString(customeralternatemobile);
            parcel.writeString(customeralternateemail);
            parcel.writeString(collectionendtime);
            parcel.writeString(clicktocall);
            parcel.writeString(totalprice);
            parcel.writeString(houseNumber);
            parcel.writeString(cityId);
            parcel.writeString(refrenceName);
            parcel.writeString(isVerifyAddress);
            parcel.writeString(validated_address);
            parcel.writeString(verified_address_msg);
            parcel.writeString(isFakeBooking);
            parcel.writeString(orderprice);
            parcel.writeString(tortarexPrice);
            parcel.writeString(servicePrice);
            parcel.writeString(serviceId);
            // Delegates to each BookingDetails.writeToParcel, which writes nine values per entry.
            parcel.writeTypedList(bookingDetailses);
            // Remarks are written right after the typed list and read back in that same position.
            parcel.writeStringList(remarks);
            parcel.writeString(noOfCustomers);
            parcel.writeInt(isResampleRescheduleCase);
            parcel.writeString(isSampleAvailForCollection);
            parcel.writeString(landmark);
            parcel.writeString(channelPartnerId);
            parcel.writeString(channelTypeId);
            parcel.writeString(campId);
            parcel.writeString(custSubId);
            parcel.writeString(subscribedOrder);
            parcel.writeString(isUrgent);
            parcel.writeString(isIrateCustomer);
            // The last value written. It must stay aligned with the last read in the constructor.
            parcel.writeString(aliasCityName);
        }


        /**
         * A Gson-only holder for the coupon code and its discount. It is not parcelled with the
         * enclosing booking.
         */
        public static class CouponDetails {

            @SerializedName("coupon_code")
            private String couponCode;

            /**
             * A plain int, so a missing "discount" key reads as 0 and cannot be told apart from a
             * real zero discount.
             */
            @SerializedName("discount")
            private int discount;

            public String getCouponCode() {
                return couponCode;
            }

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
         * Subscription amounts from "subs_detail". All three stay as strings, so any sum or
         * difference needs parsing first. The fields are public as well as having accessors.
         */
        public static class Subscription {

            @SerializedName("subs_amount")
            public String subsAmount;

            @SerializedName("subs_paid_amount")
            public String subsPaidAmount;


            @SerializedName("subs_amount_to_collect")
            public String subs_amount_to_collect;

            public String getSubsAmount() {
                return subsAmount;
            }

            public String getSubsPaidAmount() {
                return subsPaidAmount;
            }

            public String getSubs_amount_to_collect() {
                return subs_amount_to_collect;
            }

            public void setSubsAmount(String subsAmount) {
                this.subsAmount = subsAmount;
            }

            public void setSubsPaidAmount(String subsPaidAmount) {
                this.subsPaidAmount = subsPaidAmount;
            }

            public void setSubs_amount_to_collect(String subs_amount_to_collect) {
                this.subs_amount_to_collect = subs_amount_to_collect;
            }
        }

        /**
         * One order line inside a BookingDetails entry. Gson fills every field from its annotated
         * key. This class has no Parcelable support, which is one reason BookingDetails leaves its
         * order list out of the parcel. All amounts are strings.
         */
        public static class Order_Details {

            @SerializedName("order_id")
            private String orderid;

            @SerializedName("booking_id")
            private String bookingid;

            @SerializedName("package_id")
            private String packageid;

            @SerializedName("package_name")
            private String packagename;

            @SerializedName("type_of_order")
            private String typeoforder;

            @SerializedName("type_of_deal")
            private String typeofdeal;

            @SerializedName("is_special")
            private String isSpecial;

            @SerializedName("order_status")
            private String orderstatus;

            @SerializedName("gross_amount")
            private String grossamount;

            @SerializedName("discount_amount")
            private String discountamount;

            /**
             * The amount to collect comes as text next to the gross and discount amounts. Callers
             * parse all three before doing any arithmetic on them.
             */
            @SerializedName("amount_to_collect")
            private String amounttocollect;

            @SerializedName("payment_type")
            private String paymenttype;

            @SerializedName("merchant_id")
            private String merchantid;

            @SerializedName("merchant_name")
            private String merchantname;

            @SerializedName("package_price")
            private String packageprice;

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

            public String getIsSpecial() {
                return isSpecial;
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

            public void setIsSpecial(String isSpecial) {
                this.isSpecial = isSpecial;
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
         * This type is non-static, so ordinary code needs an enclosing Booking to create it, as in
         * booking.new ServiceDetail(). The nested Service has the same rule with a ServiceDetail.
         * BookingDetails points at this type for its service data.
         */
        public class ServiceDetail {

            /**
             * Bound from the "service" array. It is null when the key is missing.
             */
            @SerializedName("service")
            public ArrayList<Service> serviceList;

            public ArrayList<Service> getServiceList() {
                return serviceList;
            }

            public void setServiceList(ArrayList<Service> serviceList) {
                this.serviceList = serviceList;
            }

            /**
             * Another non-static inner class, holding one service name from the "service" array.
             */
            public class Service {
                @SerializedName("service_name")
                public String serviceName;

                public String getServiceName() {
                    return serviceName;
                }

                public void setServiceName(String serviceName) {
                    this.serviceName = serviceName;
                }
            }
        }
    }

    /**
     * A non-static inner class of the response. None of its fields is annotated, so under default
     * naming they bind to the keys "data", "message" and "status". A missing "status" leaves the
     * boolean false.
     */
    public class HandoverRes {

        private Data data;
        private String message;
        private boolean status;


        public Data getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public boolean isStatus() {
            return status;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }

    /**
     * The handover payload inside HandoverRes. It is a non-static inner class, so creating one in
     * code needs a response instance.
     */
    public class Data {

        private String status;

        /**
         * An int from "time_left_to_handover". A missing key gives 0, the same value as an
         * explicit zero.
         */
        @SerializedName("time_left_to_handover")
        private int timeForHandover;

        public String getStatus() {
            return status;
        }

        public int getTimeForHandover() {
            return timeForHandover;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTimeForHandover(int timeForHandover) {
            this.timeForHandover = timeForHandover;
        }
    }

    /**
     * Location check data for a booking. It is bound by default naming to the keys mode_of_update,
     * loc_lat and loc_long, and all three stay as strings.
     */
    public class VerifyData {

        private String mode_of_update;

        private String loc_lat;

        private String loc_long;

        public String getLoc_lat() {
            return loc_lat;
        }

        public String getLoc_long() {
            return loc_long;
        }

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

    /**
     * The task card shown with a reply. Its first seventeen fields use explicit keys. The
     * unannotated block that follows binds by default naming, so each JSON key equals its field
     * name, such as "no_of_patients_consult". No field here is parcelled, because the class has no
     * Parcelable support.
     */
    public static class CardDetail {
        /**
         * A public field bound from "task_id". The Java name is id, so both getId and direct field
         * access read it.
         */
        @SerializedName("task_id")
        public String id;
        @SerializedName("mobile_number")
        private String mobileNumber;
        @SerializedName("channel_type")
        private String channelTypeId;
        @SerializedName("date")
        private String date;
        @SerializedName("startTime")
        private String startTime;
        @SerializedName("endTime")
        private String endTime;
        /**
         * Here remarks is a single string, unlike Booking's list of strings under the same key.
         */
        @SerializedName("remarks")
        private String remarks;
        @SerializedName("status")
        private String status;
        @SerializedName("task_unique_name")
        private String taskUniqueName;
        @SerializedName("task_user_type")
        private String taskUserType;
        @SerializedName("task_user_phone_number")
        private String taskUserPhoneNumber;
        @SerializedName("task_user_name")
        private String taskUserName;
        @SerializedName("task_user_id")
        private String taskUserId;
        @SerializedName("task_type")
        private String taskType;
        @SerializedName("task_user_address")
        private String taskUserAddress;
        @SerializedName("phleboId")
        private String phleboId;
        @SerializedName("no_of_sample")
        private String noOfSample;
        /**
         * Null when the card carries no "vdocDetail" object.
         */
        @SerializedName("vdocDetail")
        private VdocDetail vdocDetail;


        /**
         * These screening counts come in as text. Callers parse them before comparing one with
         * another.
         */
        private String no_of_patients_consult;
        private String no_of_patients_screened;
        /**
         * Bound from the key "screened_user_details". It is null when that key is absent.
         */
        private ArrayList<ScreenedUserData> screened_user_details;
        private String screening_completed_msg;
        private String screening_completed_btn;
        private String start_screening_btn;
        /**
         * The limit and the reached marker are both raw strings. Comparing them as numbers needs
         * parsing, since "10" sorts before "9" as text.
         */
        private String max_limit;
        private String max_limit_reached;


        private String emp_designation;
        private String landmark;
        private String family_head;
        private String state_id;
        private String city_id;
        private String health_screening_form;
        private String emp_code;
        private String company_name;
        /**
         * Bound by default naming to "vdoc_consultation_link". This is separate from Customer's
         * field for the same key.
         */
        private String vdoc_consultation_link;
        private String task_user_zipcode;

        public String getChannelTypeId() {
            return channelTypeId;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getDate() {
            return date;
        }

        public String getEmp_code() {
            return emp_code;
        }

        public String getEmp_designation() {
            return emp_designation;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getFamily_head() {
            return family_head;
        }

        public String getHealth_screening_form() {
            return health_screening_form;
        }

        public String getId() {
            return id;
        }

        public String getLandmark() {
            return landmark;
        }

        public String getMax_limit() {
            return max_limit;
        }

        public String getMax_limit_reached() {
            return max_limit_reached;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public String getNoOfSample() {
            return noOfSample;
        }

        public String getNo_of_patients_consult() {
            return no_of_patients_consult;
        }

        public String getNo_of_patients_screened() {
            return no_of_patients_screened;
        }

        public String getPhleboId() {
            return phleboId;
        }

        public String getRemarks() {
            return remarks;
        }

        /**
         * Returns the live list or null, not a copy.
         */
        public ArrayList<ScreenedUserData> getScreened_user_details() {
            return screened_user_details;
        }

        public String getScreening_completed_btn() {
            return screening_completed_btn;
        }

        public String getScreening_completed_msg() {
            return screening_completed_msg;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getStart_screening_btn() {
            return start_screening_btn;
        }

        public String getState_id() {
            return state_id;
        }

        public String getStatus() {
            return status;
        }

        public String getTaskType() {
            return taskType;
        }

        public String getTaskUniqueName() {
            return taskUniqueName;
        }

        public String getTaskUserAddress() {
            return taskUserAddress;
        }

        public String getTaskUserId() {
            return taskUserId;
        }

        public String getTaskUserName() {
            return taskUserName;
        }

        public String getTaskUserPhoneNumber() {
            return taskUserPhoneNumber;
        }

        public String getTaskUserType() {
            return taskUserType;
        }

        public String getTask_user_zipcode() {
            return task_user_zipcode;
        }

        public VdocDetail getVdocDetail() {
            return vdocDetail;
        }

        public String getVdoc_consultation_link() {
            return vdoc_consultation_link;
        }

        public void setChannelTypeId(String channelTypeId) {
            this.channelTypeId = channelTypeId;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setEmp_code(String emp_code) {
            this.emp_code = emp_code;
        }

        public void setEmp_designation(String emp_designation) {
            this.emp_designation = emp_designation;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setFamily_head(String family_head) {
            this.family_head = family_head;
        }

        public void setHealth_screening_form(String health_screening_form) {
            this.health_screening_form = health_screening_form;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLandmark(String landmark) {
            this.landmark = landmark;
        }

        public void setMax_limit(String max_limit) {
            this.max_limit = max_limit;
        }

        public void setMax_limit_reached(String max_limit_reached) {
            this.max_limit_reached = max_limit_reached;
        }

        public void setMobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
        }

        public void setNoOfSample(String noOfSample) {
            this.noOfSample = noOfSample;
        }

        public void setNo_of_patients_consult(String no_of_patients_consult) {
            this.no_of_patients_consult = no_of_patients_consult;
        }

        public void setNo_of_patients_screened(String no_of_patients_screened) {
            this.no_of_patients_screened = no_of_patients_screened;
        }

        public void setPhleboId(String phleboId) {
            this.phleboId = phleboId;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setScreened_user_details(ArrayList<ScreenedUserData> screened_user_details) {
            this.screened_user_details = screened_user_details;
        }

        public void setScreening_completed_btn(String screening_completed_btn) {
            this.screening_completed_btn = screening_completed_btn;
        }

        public void setScreening_completed_msg(String screening_completed_msg) {
            this.screening_completed_msg = screening_completed_msg;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStart_screening_btn(String start_screening_btn) {
            this.start_screening_btn = start_screening_btn;
        }

        public void setState_id(String state_id) {
            this.state_id = state_id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public void setTaskUniqueName(String taskUniqueName) {
            this.taskUniqueName = taskUniqueName;
        }

        public void setTaskUserAddress(String taskUserAddress) {
            this.taskUserAddress = taskUserAddress;
        }

        public void setTaskUserId(String taskUserId) {
            this.taskUserId = taskUserId;
        }

        public void setTaskUserName(String taskUserName) {
            this.taskUserName = taskUserName;
        }

        public void setTaskUserPhoneNumber(String taskUserPhoneNumber) {
            this.taskUserPhoneNumber = taskUserPhoneNumber;
        }

        public void setTaskUserType(String taskUserType) {
            this.taskUserType = taskUserType;
        }

        public void setTask_user_zipcode(String task_user_zipcode) {
            this.task_user_zipcode = task_user_zipcode;
        }

        public void setVdocDetail(VdocDetail vdocDetail) {
            this.vdocDetail = vdocDetail;
        }

        public void setVdoc_consultation_link(String vdoc_consultation_link) {
            this.vdoc_consultation_link = vdoc_consultation_link;
        }


    }

    /**
     * Consultation details attached to a card. Most values are strings, but the amount to collect
     * is a boxed Integer, and customers are a typed list.
     */
    public static class VdocDetail {
        @SerializedName("service_booking_auto_id")
        private String serviceBookingAutoId;
        @SerializedName("service_booking_id")
        private String serviceBookingId;
        @SerializedName("customer_name")
        private String customerName;
        @SerializedName("customer_gender")
        private String customerGender;
        @SerializedName("customer_age")
        private String customerAge;
        /**
         * Under the key "service_list" this holds one string, not a list. Splitting it, if needed,
         * is up to callers.
         */
        @SerializedName("service_list")
        private String serviceList;
        @SerializedName("service_order_date")
        private String serviceOrderDate;
        @SerializedName("service_amount")
        private String serviceAmount;
        /**
         * Boxed so that a missing key stays null instead of 0. Unboxing it, for example in int x =
         * getAmountToCollect(), throws NullPointerException when it is null.
         */
        @SerializedName("amount_to_collect")
        private Integer amountToCollect;
        @SerializedName("address")
        private String address;
        /**
         * The explicit null matches the Java default. Gson replaces it only when "customers" is
         * present.
         */
        @SerializedName("customers")
        private List<Customer> customers = null;

        public String getAddress() {
            return address;
        }

        /**
         * May return null. Check it before unboxing or doing arithmetic.
         */
        public Integer getAmountToCollect() {
            return amountToCollect;
        }

        public String getCustomerAge() {
            return customerAge;
        }

        public String getCustomerGender() {
            return customerGender;
        }

        public String getCustomerName() {
            return customerName;
        }

        public List<Customer> getCustomers() {
            return customers;
        }

        public String getServiceAmount() {
            return serviceAmount;
        }

        public String getServiceBookingAutoId() {
            return serviceBookingAutoId;
        }

        public String getServiceBookingId() {
            return serviceBookingId;
        }

        public String getServiceList() {
            return serviceList;
        }

        public String getServiceOrderDate() {
            return serviceOrderDate;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAmountToCollect(Integer amountToCollect) {
            this.amountToCollect = amountToCollect;
        }

        public void setCustomerAge(String customerAge) {
            this.customerAge = customerAge;
        }

        public void setCustomerGender(String customerGender) {
            this.customerGender = customerGender;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public void setCustomers(List<Customer> customers) {
            this.customers = customers;
        }

        public void setServiceAmount(String serviceAmount) {
            this.serviceAmount = serviceAmount;
        }

        public void setServiceBookingAutoId(String serviceBookingAutoId) {
            this.serviceBookingAutoId = serviceBookingAutoId;
        }

        public void setServiceBookingId(String serviceBookingId) {
            this.serviceBookingId = serviceBookingId;
        }

        public void setServiceList(String serviceList) {
            this.serviceList = serviceList;
        }

        public void setServiceOrderDate(String serviceOrderDate) {
            this.serviceOrderDate = serviceOrderDate;
        }
    }

    /**
     * One person on a consultation card, filled by Gson from the customers array.
     */
    public static class Customer {

        @SerializedName("customer_id")
        private String customerId;
        @SerializedName("name")
        private String name;
        @SerializedName("gender")
        private String gender;
        @SerializedName("age")
        private String age;
        /**
         * Here serviceDetail is a list of plain strings, unlike Booking's ServiceDetail type under
         * the same key.
         */
        @SerializedName("serviceDetail")
        private List<String> serviceDetail = null;
        @SerializedName("screening_completed")
        private String screeningCompleted;
        /**
         * Declared as Object, so Gson builds generic values: a JSON object becomes a map, an array
         * becomes a list, and a number becomes a Double. Callers check the type and cast before
         * use.
         */
        @SerializedName("vitalData")
        private Object vitalData;
        /**
         * The field name adds an m prefix to the key "vdoc_consultation_link". The getter and
         * setter keep the lowercase m after get and set.
         */
        @SerializedName("vdoc_consultation_link")
        private String mVdocConsultationLink;



        public String getAge() {
            return age;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getGender() {
            return gender;
        }

        public String getName() {
            return name;
        }

        public String getScreeningCompleted() {
            return screeningCompleted;
        }

        public List<String> getServiceDetail() {
            return serviceDetail;
        }

        /**
         * Returns the generic value Gson produced. It is null when the key was absent, so callers
         * check it with instanceof before casting.
         */
        public Object getVitalData() {
            return vitalData;
        }

        public String getmVdocConsultationLink() {
            return mVdocConsultationLink;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setScreeningCompleted(String screeningCompleted) {
            this.screeningCompleted = screeningCompleted;
        }

        public void setServiceDetail(List<String> serviceDetail) {
            this.serviceDetail = serviceDetail;
        }

        public void setVitalData(Object vitalData) {
            this.vitalData = vitalData;
        }

        public void setmVdocConsultationLink(String mVdocConsultationLink) {
            this.mVdocConsultationLink = mVdocConsultationLink;
        }


    }
}
