/*
 * Models a server reply whose "data" object is the phlebo's user record, alongside flags and
 * messages about booking restriction, upsell and coupon adjustments, popups, slot availability and
 * a wallet refund. User carries identity, contact, city, work type, auth token, profile image,
 * booking details and agreement-form fields. ImageData holds an image body with its content length
 * and type. WalletRefund holds a refund message, an amount and a refund-if-any value. Numeric
 * flags are plain ints and the others stay strings, so absent keys read as 0, false or null
 * depending on the field type.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class UserData {

    @SerializedName("data")
    private User mUser;
    private String message;
    /**
     * The JSON boolean "status" maps to isSuccess, which reads false whenever the key is absent.
     */
    @SerializedName("status")
    private boolean isSuccess;
    @SerializedName("phlebo_status")
    private String phleboStatus;
    /**
     * An int, so a missing key reads as 0. Its text arrives separately under
     * restrict_booking_message.
     */
    @SerializedName("restrict_booking")
    private int restrictBooking;
    /**
     * This field and coupon_adjusted are ints as well, each 0 when missing. The coupon getter and
     * setter are named getCouponAdjustment and setCouponAdjustment, not after the key.
     */
    @SerializedName("upsell_adjusted")
    private int upsellAdjusted;
    @SerializedName("coupon_adjusted")
    private int couponAdjustment;
    @SerializedName("restrict_booking_message")
    private String restrictBookingMessage;
    /**
     * show_popup and slot_available stay strings, while show_message is an int; nothing in this
     * class converts between them.
     */
    @SerializedName("show_popup")
    private String showPopup;
    @SerializedName("show_message")
    private int showMessage;
    @SerializedName("upsell_msg")
    private String upsellMsg;
    /**
     * Null when the reply has no walletRefundResponse object, so check it before reading the
     * refund fields.
     */
    @SerializedName("walletRefundResponse")
    private WalletRefund walletRefundResponse;
    @SerializedName("slot_available")
    private String slot_available;


    public int getCouponAdjustment() {
        return couponAdjustment;
    }

    public String getMessage() {
        return message;
    }

    public String getPhleboStatus() {
        return phleboStatus;
    }

    public int getRestrictBooking() {
        return restrictBooking;
    }

    public String getRestrictBookingMessage() {
        return restrictBookingMessage;
    }

    public int getShowMessage() {
        return showMessage;
    }

    public String getShowPopup() {
        return showPopup;
    }

    public String getSlot_available() {
        return slot_available;
    }

    public int getUpsellAdjusted() {
        return upsellAdjusted;
    }

    public String getUpsellMsg() {
        return upsellMsg;
    }

    public User getUser() {
        return mUser;
    }

    public WalletRefund getWalletRefundResponse() {
        return walletRefundResponse;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setCouponAdjustment(int couponAdjustment) {
        this.couponAdjustment = couponAdjustment;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhleboStatus(String phleboStatus) {
        this.phleboStatus = phleboStatus;
    }

    public void setRestrictBooking(int restrictBooking) {
        this.restrictBooking = restrictBooking;
    }

    public void setRestrictBookingMessage(String restrictBookingMessage) {
        this.restrictBookingMessage = restrictBookingMessage;
    }

    public void setShowMessage(int showMessage) {
        this.showMessage = showMessage;
    }

    public void setShowPopup(String showPopup) {
        this.showPopup = showPopup;
    }

    public void setSlot_available(String slot_available) {
        this.slot_available = slot_available;
    }

    public void setUpsellAdjusted(int upsellAdjusted) {
        this.upsellAdjusted = upsellAdjusted;
    }

    public void setUpsellMsg(String upsellMsg) {
        this.upsellMsg = upsellMsg;
    }

    public void setUser(User mUser) {
        this.mUser = mUser;
    }

    public void setWalletRefundResponse(WalletRefund walletRefundResponse) {
        this.walletRefundResponse = walletRefundResponse;
    }

    /**
     * A static nested class, so a User can be created without an enclosing UserData, as in new
     * UserData.User().
     */
    public static class User {

        /**
         * The key "sid" maps to userId, the value getUserId returns.
         */
        @SerializedName("sid")
        private String userId;
        private String name;
        private String password;
        private String email;
        /**
         * Wire keys differ from field names here and below: contact_first fills mobile, city_id
         * fills cityId, phlebo_id_str fills phleboIdStr and auth_token fills authToken.
         */
        @SerializedName("contact_first")
        private String mobile;
        @SerializedName("city_id")
        private String cityId;
        @SerializedName("work_type")
        private String workType;
        @SerializedName("phlebo_id_str")
        private String phleboIdStr;
        @SerializedName("auth_token")
        private String authToken;
        /**
         * Has no annotation, so its JSON key is the field name imageData. It is null when the user
         * record has no such object.
         */
        private ImageData imageData;
        /**
         * The key order_status fills status. The field is public, so code can change it directly
         * as well as through setStatus.
         */
        @SerializedName("order_status")
        public String status;
        @SerializedName("booking_details")
        private ArrayList<BookingDetail> bookingDetails;
        /**
         * The key "booking" fills booking_status; as a boolean it reads false when the key is
         * missing.
         */
        @SerializedName("booking")
        private boolean booking_status;
        /**
         * complete_reschedule, is_enable_login and is_already_logged_in are all stored as ints
         * rather than booleans, so each reads 0 when its key is absent.
         */
        @SerializedName("complete_reschedule")
        private int completeReschedule;
        @SerializedName("is_enable_login")
        private int isEnableLogin;
        @SerializedName("is_already_logged_in")
        private int isAlreadyLogin;
        @SerializedName("zone_name")
        private String zoneName;
        @SerializedName("display_agreement_form")
        private String displayAgreementForm;
        @SerializedName("agreement_form_url")
        private String agreementFormUrl;
        @SerializedName("agreement_file_path")
        private String agreementFilePath;
        /**
         * Public like status, so it can be changed without setBookingAdvancePayment. It stays a
         * string, and nothing here parses it as a number.
         */
        @SerializedName("booking_advance_payment")
        public String bookingAdvancePayment;

        public String getAgreementFilePath() {
            return agreementFilePath;
        }

        public String getAgreementFormUrl() {
            return agreementFormUrl;
        }

        public String getAuthToken() {
            return authToken;
        }

        public String getBookingAdvancePayment() {
            return bookingAdvancePayment;
        }

        /**
         * Returns the stored list itself, not a copy. It is null when the record has no
         * booking_details key.
         */
        public ArrayList<BookingDetail> getBookingDetails() {
            return bookingDetails;
        }

        public String getCityId() {
            return cityId;
        }

        public int getCompleteReschedule() {
            return completeReschedule;
        }

        public String getDisplayAgreementForm() {
            return displayAgreementForm;
        }

        public String getEmail() {
            return email;
        }

        public ImageData getImageData() {
            return imageData;
        }

        public int getIsAlreadyLogin() {
            return isAlreadyLogin;
        }

        public int getIsEnableLogin() {
            return isEnableLogin;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getPassword() {
            return password;
        }

        public String getPhleboIdStr() {
            return phleboIdStr;
        }

        public String getStatus() {
            return status;
        }

        public String getUserId() {
            return userId;
        }

        public String getWorkType() {
            return workType;
        }

        public String getZoneName() {
            return zoneName;
        }

        public boolean isBooking_status() {
            return booking_status;
        }

        public void setAgreementFilePath(String agreementFilePath) {
            this.agreementFilePath = agreementFilePath;
        }

        public void setAgreementFormUrl(String agreementFormUrl) {
            this.agreementFormUrl = agreementFormUrl;
        }

        public void setAuthToken(String authToken) {
            this.authToken = authToken;
        }

        public void setBookingAdvancePayment(String bookingAdvancePayment) {
            this.bookingAdvancePayment = bookingAdvancePayment;
        }

        public void setBookingDetails(ArrayList<BookingDetail> bookingDetails) {
            this.bookingDetails = bookingDetails;
        }

        public void setBooking_status(boolean booking_status) {
            this.booking_status = booking_status;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setCompleteReschedule(int completeReschedule) {
            this.completeReschedule = completeReschedule;
        }

        public void setDisplayAgreementForm(String displayAgreementForm) {
            this.displayAgreementForm = displayAgreementForm;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setImageData(ImageData imageData) {
            this.imageData = imageData;
        }

        public void setIsAlreadyLogin(int isAlreadyLogin) {
            this.isAlreadyLogin = isAlreadyLogin;
        }

        public void setIsEnableLogin(int isEnableLogin) {
            this.isEnableLogin = isEnableLogin;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPhleboIdStr(String phleboIdStr) {
            this.phleboIdStr = phleboIdStr;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setWorkType(String workType) {
            this.workType = workType;
        }

        public void setZoneName(String zoneName) {
            this.zoneName = zoneName;
        }
    }

    /**
     * A static nested class for the profile image. The "body" key maps to image, while
     * ContentLength and ContentType carry no annotation, so their capitalized field names are
     * their JSON keys.
     */
    public static class ImageData {

        @SerializedName("body")
        private String image;
        private int ContentLength;
        private String ContentType;

        public int getContentLength() {
            return ContentLength;
        }

        public String getContentType() {
            return ContentType;
        }

        public String getImage() {
            return image;
        }

        public void setContentLength(int contentLength) {
            ContentLength = contentLength;
        }

        public void setContentType(String contentType) {
            ContentType = contentType;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * A non-static inner class, so Java code creating one needs an enclosing UserData, as in
     * userData.new WalletRefund(). All three values, refundAmount included, stay strings.
     */
    public class WalletRefund {

        @SerializedName("refundMsg")
        private String refundMsg;
        @SerializedName("refundAmount")
        private String refundAmount;

        @SerializedName("refundIfAny")
        private String refundIfAny;

        public String getRefundAmount() {
            return refundAmount;
        }

        public String getRefundIfAny() {
            return refundIfAny;
        }

        public String getRefundMsg() {
            return refundMsg;
        }

        public void setRefundAmount(String refundAmount) {
            this.refundAmount = refundAmount;
        }

        public void setRefundIfAny(String refundIfAny) {
            this.refundIfAny = refundIfAny;
        }

        public void setRefundMsg(String refundMsg) {
            this.refundMsg = refundMsg;
        }
    }
}
