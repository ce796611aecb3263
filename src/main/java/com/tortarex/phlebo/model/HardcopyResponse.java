/*
 * Holds the Gson-mapped reply with a top-level status flag, a message and a Data block that
 * carries price, wallet-point limits, donation, refund-wallet, convenience-fee and payment
 * settings as strings. Nested objects hang off Data: a PartnerPaymentOption under
 * "partner_config", a ConvFeeBreakup with integer charge amounts, a HardCopyConfig and a
 * SplDiscount. Every member is a plain field with a getter and setter, so nothing is computed
 * here, and callers read the deserialized tree and parse the numeric strings themselves. The
 * nested classes are non-static, so building one by hand needs an enclosing HardcopyResponse
 * instance.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class HardcopyResponse {
    /**
     * Primitive, so a reply without a "status" key reads as false rather than null.
     */
    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean getStatus() {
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

    /**
     * Non-static inner class, so outside this response it can only be created as response.new
     * Data(). All amounts are kept as strings exactly as received, and any arithmetic needs a
     * parse step that fails on empty or non-numeric text.
     */
    public class Data {





        @SerializedName("price")
        private String price;

        @SerializedName("maxUsablePoints")
        private String maxUsablePoints;
        /**
         * The key text must match the server's spelling character for character; changing it
         * leaves the field null without any error.
         */
        @SerializedName("maxUsablePointsPercantage")
        private String maxUsablePointsPercantage;
        @SerializedName("walletPoint")
        private String walletPoint;
        @SerializedName("apply_donation_amount")
        private String applyDonationAmount;
        @SerializedName("refundWallet")
        private String refundWallet;
        @SerializedName("donation_amount")
        private String donationAmount;

        @SerializedName("convenienceFeeInfo")
        private String convenienceFeeInfo;

        @SerializedName("convenience_fee")
        private String convenienceFee;

        @SerializedName("b2b_payment_option")
        private String b2bPaymentPption;

        /**
         * The JSON key "partner_config" lands in a field named doctorBookingConfig, so trace this
         * value by its key, not its field name.
         */
        @SerializedName("partner_config")
        private PartnerPaymentOption doctorBookingConfig;
        /**
         * No annotation, so Gson reads and writes this under the field name "splDiscount", unlike
         * the snake_case keys around it.
         */
        private SplDiscount splDiscount;
        @SerializedName("wallet_msg")
        private String walletMsg;

        public String getApplyDonationAmount() {
            return applyDonationAmount;
        }

        public String getB2bPaymentPption() {
            return b2bPaymentPption;
        }

        public ConvFeeBreakup getConvFeeBreakup() {
            return convFeeBreakup;
        }

        public String getConvenienceFee() {
            return convenienceFee;
        }

        public String getConvenienceFeeInfo() {
            return convenienceFeeInfo;
        }

        public PartnerPaymentOption getDoctorBookingConfig() {
            return doctorBookingConfig;
        }

        public String getDonationAmount() {
            return donationAmount;
        }

        public HardCopyConfig getHardCopyConfig() {
            return hardCopyConfig;
        }

        public String getMaxUsablePoints() {
            return maxUsablePoints;
        }

        public String getMaxUsablePointsPercantage() {
            return maxUsablePointsPercantage;
        }

        public String getPrice() {
            return price;
        }

        public String getRefundWallet() {
            return refundWallet;
        }

        public SplDiscount getSplDiscount() {
            return splDiscount;
        }

        public String getWalletMsg() {
            return walletMsg;
        }

        public String getWalletPoint() {
            return walletPoint;
        }

        public void setApplyDonationAmount(String applyDonationAmount) {
            this.applyDonationAmount = applyDonationAmount;
        }

        public void setB2bPaymentPption(String b2bPaymentPption) {
            this.b2bPaymentPption = b2bPaymentPption;
        }

        public void setConvFeeBreakup(ConvFeeBreakup convFeeBreakup) {
            this.convFeeBreakup = convFeeBreakup;
        }

        public void setConvenienceFee(String convenienceFee) {
            this.convenienceFee = convenienceFee;
        }

        public void setConvenienceFeeInfo(String convenienceFeeInfo) {
            this.convenienceFeeInfo = convenienceFeeInfo;
        }

        public void setDoctorBookingConfig(PartnerPaymentOption doctorBookingConfig) {
            this.doctorBookingConfig = doctorBookingConfig;
        }

        public void setDonationAmount(String donationAmount) {
            this.donationAmount = donationAmount;
        }

        public void setHardCopyConfig(HardCopyConfig hardCopyConfig) {
            this.hardCopyConfig = hardCopyConfig;
        }

        public void setMaxUsablePoints(String maxUsablePoints) {
            this.maxUsablePoints = maxUsablePoints;
        }

        public void setMaxUsablePointsPercantage(String maxUsablePointsPercantage) {
            this.maxUsablePointsPercantage = maxUsablePointsPercantage;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setRefundWallet(String refundWallet) {
            this.refundWallet = refundWallet;
        }

        public void setSplDiscount(SplDiscount splDiscount) {
            this.splDiscount = splDiscount;
        }

        public void setWalletMsg(String walletMsg) {
            this.walletMsg = walletMsg;
        }

        public void setWalletPoint(String walletPoint) {
            this.walletPoint = walletPoint;
        }

        /**
         * Declared after the accessors that use them, which Java allows; both come from snake_case
         * keys and stay null when those keys are absent.
         */
        @SerializedName("conv_fee_breakup")
        private ConvFeeBreakup convFeeBreakup;
        @SerializedName("hard_copy_config")
        private HardCopyConfig hardCopyConfig;

    }

    /**
     * Wraps one string read from "display_payment_gateway"; the Java name paymentOption differs
     * from the key.
     */
    public  class PartnerPaymentOption {
        @SerializedName("display_payment_gateway")
        private String paymentOption;

        public String getPaymentOption() {
            return paymentOption;
        }

        public void setPaymentOption(String paymentOption) {
            this.paymentOption = paymentOption;
        }
    }

    /**
     * Integer fields default to 0 when a key is missing, so a missing key and a real zero charge
     * look the same to callers.
     */
    public class ConvFeeBreakup {
        @SerializedName("consumable_charges")
        private int consumableCharges;
        @SerializedName("consumable_charges_pc")
        private int consumableChargesPc;
        @SerializedName("no_of_customer")
        private int noOfCustomer;
        @SerializedName("total_charges")
        private int totalCharges;
        @SerializedName("transport_charges")
        private int transportCharges;

        public int getConsumableCharges() {
            return consumableCharges;
        }

        public int getConsumableChargesPc() {
            return consumableChargesPc;
        }

        public int getNoOfCustomer() {
            return noOfCustomer;
        }

        public int getTotalCharges() {
            return totalCharges;
        }

        public int getTransportCharges() {
            return transportCharges;
        }

        public void setConsumableCharges(int consumableCharges) {
            this.consumableCharges = consumableCharges;
        }

        public void setConsumableChargesPc(int consumableChargesPc) {
            this.consumableChargesPc = consumableChargesPc;
        }

        public void setNoOfCustomer(int noOfCustomer) {
            this.noOfCustomer = noOfCustomer;
        }

        public void setTotalCharges(int totalCharges) {
            this.totalCharges = totalCharges;
        }

        public void setTransportCharges(int transportCharges) {
            this.transportCharges = transportCharges;
        }
    }

    /**
     * Both values are strings; the disable flag is not a boolean, so callers compare its text
     * rather than testing it as true or false.
     */
    public class HardCopyConfig {
        @SerializedName("disable_hard_copy")
        private String disableHardCopy;
        @SerializedName("disable_hard_copy_message")
        private String disableHardCopyChangeMessage;

        public String getDisableHardCopy() {
            return disableHardCopy;
        }

        public String getDisableHardCopyChangeMessage() {
            return disableHardCopyChangeMessage;
        }

        public void setDisableHardCopy(String disableHardCopy) {
            this.disableHardCopy = disableHardCopy;
        }

        public void setDisableHardCopyChangeMessage(String disableHardCopyChangeMessage) {
            this.disableHardCopyChangeMessage = disableHardCopyChangeMessage;
        }
    }

    /**
     * None of these fields carries an annotation, so their names ("discount", "enable_discount",
     * "discount_key") are the JSON keys, and the accessors keep the underscores.
     */
    public class SplDiscount {
        private String discount;
        private String enable_discount;
        private String discount_key;

        public String getDiscount() {
            return discount;
        }

        public String getDiscount_key() {
            return discount_key;
        }

        public String getEnable_discount() {
            return enable_discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setDiscount_key(String discount_key) {
            this.discount_key = discount_key;
        }

        public void setEnable_discount(String enable_discount) {
            this.enable_discount = enable_discount;
        }
    }
}
