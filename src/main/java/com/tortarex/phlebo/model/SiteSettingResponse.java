/*
 * Holds the settings payload that Gson builds from a JSON response. The root carries a success
 * flag, a message, a phlebo status string and one Data object, and Data holds dozens of feature
 * switches, limits, texts and nested configuration objects. Each nested class mirrors one JSON
 * sub-object; @SerializedName ties a Java field to a differently spelled key, and unannotated
 * fields are matched by their own names. Gson writes the fields by reflection, so no setter has to
 * be called and there is no call order; the setters only serve code that builds or edits an
 * instance by hand. Apart from ServiceBooking.isHideServiceAddon, which derives a boolean, the
 * methods only read or write one field. Many switches arrive as String or int rather than boolean,
 * so their meaning is decided by the callers that compare them.
 */
package com.tortarex.phlebo.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Root of the response. Gson creates it and fills the four private fields straight from the JSON
 * keys named in the annotations. A key that is missing or JSON null leaves its field null, because
 * every root field is a reference type.
 */
public class SiteSettingResponse {

    /**
     * The whole settings block sits under "data". If the server omits it, getData() returns null,
     * and any chained call such as getData().getLoginConfig() throws NullPointerException, so
     * callers must check it first.
     */
    @SerializedName("data")
    private Data data;

    /**
     * Free text from the server, stored exactly as received; nothing in this class parses or
     * checks it.
     */
    @SerializedName("message")
    private String message;

    /**
     * Kept on the root rather than inside Data, so it is reachable even when "data" is absent or
     * null.
     */
    @SerializedName("phlebo_status")
    private String phleboStatus;

    /**
     * A Boolean wrapper rather than a primitive, so a missing "status" key shows up as null
     * instead of false.
     */
    @SerializedName("status")
    private Boolean status;

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getPhleboStatus() {
        return phleboStatus;
    }

    /**
     * Returns the wrapper itself. Using it directly in an if statement auto-unboxes it, which
     * throws NullPointerException when the key was absent, so compare with
     * Boolean.TRUE.equals(...) when absence is possible.
     */
    public Boolean getStatus() {
        return status;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhleboStatus(String phleboStatus) {
        this.phleboStatus = phleboStatus;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Wraps one int read from "is_mandatory_phleboapp". Like the other non-static nested classes
     * here, creating one by hand needs an enclosing response, written as response.new
     * NikshayUpdateAllow().
     */
    public class NikshayUpdateAllow {

        /**
         * As a primitive int, this field is 0 both when the JSON sends 0 and when the key is
         * missing, so the two cases cannot be told apart here.
         */
        @SerializedName("is_mandatory_phleboapp")
        private int isMandatoryPhleboapp;

        public int getIsMandatoryPhleboapp() {
            return isMandatoryPhleboapp;
        }

        public void setIsMandatoryPhleboapp(int isMandatoryPhleboapp) {
            this.isMandatoryPhleboapp = isMandatoryPhleboapp;
        }

    }

    /**
     * Holds the settings carried under "data". Field declaration order does not matter to Gson, so
     * several fields are declared after their accessors. An unannotated field such as
     * ghs_phlebo_documents is matched to a key spelled exactly like the field.
     */
    public class Data {
        @SerializedName("acko_policy_upsell_active_status")
        private String ackoPolicyUpsellActiveStatus;

        /**
         * The Java name keeps the snake_case of its key, which is why the accessors are
         * getActive_barcode_scanner and setActive_barcode_scanner.
         */
        @SerializedName("active_barcode_scanner")
        private ActiveBarcode active_barcode_scanner;

        public String getAckoPolicyUpsellActiveStatus() {
            return ackoPolicyUpsellActiveStatus;
        }

        public void setAckoPolicyUpsellActiveStatus(String ackoPolicyUpsellActiveStatus) {
            this.ackoPolicyUpsellActiveStatus = ackoPolicyUpsellActiveStatus;
        }

        /**
         * The "blood_donation_config_pa" object arrives here as a BloodConfig with a single
         * "enable" string.
         */
        @SerializedName("blood_donation_config_pa")
        private BloodConfig bloodConfig;

        /**
         * Null unless the server sends "nikshay_update_allow". When present, its only value is the
         * int inside NikshayUpdateAllow.
         */
        @SerializedName("nikshay_update_allow")
        private NikshayUpdateAllow nikshayUpdateAllow;

        public NikshayUpdateAllow getNikshayUpdateAllow() {
            return nikshayUpdateAllow;
        }

        public void setNikshayUpdateAllow(NikshayUpdateAllow nikshayUpdateAllow) {
            this.nikshayUpdateAllow = nikshayUpdateAllow;
        }

        /**
         * The key "astechno_config" maps to AsConfig, whose two strings are matched by their own
         * field names.
         */
        @SerializedName("astechno_config")
        private AsConfig asConfig;

        /**
         * This field shares the DashboardConfig type with dashboardConfig, but the two read
         * different keys ("delight_code_config" and "dashboard_config"), so getDelightCodeConfig
         * and getDashboardConfig must not be swapped.
         */
        @SerializedName("delight_code_config")
        private DashboardConfig delightCodeConfig;

        /**
         * Holds the leave rules. The ApplyLeave part is a private type, while LeaveData can be
         * read through its getters.
         */
        @SerializedName("phlebo_leave_configuration")
        private LeaveConfig phleboLeaveConfiguration;

        public LeaveConfig getPhleboLeaveConfiguration() {
            return phleboLeaveConfiguration;
        }

        public void setPhleboLeaveConfiguration(LeaveConfig phleboLeaveConfiguration) {
            this.phleboLeaveConfiguration = phleboLeaveConfiguration;
        }

        /**
         * The "health_karma_pa_config" object holds two display switches, both kept as strings.
         */
        @SerializedName("health_karma_pa_config")
        private HealthKarmaConfig healthKarmaConfig;

        public HealthKarmaConfig getHealthKarmaConfig() {
            return healthKarmaConfig;
        }

        public void setHealthKarmaConfig(HealthKarmaConfig healthKarmaConfig) {
            this.healthKarmaConfig = healthKarmaConfig;
        }


        /**
         * The key "selfie_configuration" fills a PhleboSelfieOnLogin. That class is static, so it
         * can also be built without an enclosing response.
         */
        @SerializedName("selfie_configuration")
        private PhleboSelfieOnLogin phleboSelfieOnLogin;

        /**
         * Stays null when the key is absent. Only when it is present does
         * FutureBookingSettings.isStatus() give a value, false if its inner "status" is missing.
         */
        @SerializedName("future_booking_settings")
        private FutureBookingSettings futureBookingSettings;

        public FutureBookingSettings getFutureBookingSettings() {
            return futureBookingSettings;
        }

        public void setFutureBookingSettings(FutureBookingSettings futureBookingSettings) {
            this.futureBookingSettings = futureBookingSettings;
        }

        public PhleboSelfieOnLogin getPhleboSelfieOnLogin() {
            return phleboSelfieOnLogin;
        }

        public void setPhleboSelfieOnLogin(PhleboSelfieOnLogin phleboSelfieOnLogin) {
            this.phleboSelfieOnLogin = phleboSelfieOnLogin;
        }

        /**
         * This is a raw ArrayList, so Gson fills it with its generic object mapping: JSON numbers
         * come back as Double, strings as String and objects as maps. The explicit null
         * initializer means a missing "slotDates" leaves it null rather than empty.
         */
        @SerializedName("slotDates")
        private ArrayList slotDates = null;

        /**
         * DiscountLimit holds two ints that default to 0 when their keys are missing.
         */
        @SerializedName("discount_limit")
        private DiscountLimit discountLimit;

        @SerializedName("brand_ambassador_image")
        private String brandAmbassadorImage;

        /**
         * The field and type names differ from the key "temp_sensor_device_configuration". Only
         * the annotation links them, so renaming the field is harmless but changing the annotation
         * is not.
         */
        @SerializedName("temp_sensor_device_configuration")
        private TempSensorTagBox tempSensorTagBox;

        /**
         * The JSON key is used exactly as written. The Java side is named device_config and is
         * read with getDevice_config.
         */
        @SerializedName("yuvi_6_on_6_device_config")
        private DeviceConfig device_config;

        /**
         * The key "coupon_discount_addon_config" fills a CouponConfig with a status string and a
         * message string.
         */
        @SerializedName("coupon_discount_addon_config")
        private CouponConfig couponDiscountAddonConfig;

        /**
         * Stored as a String switch; any comparison against its value happens in the callers.
         */
        @SerializedName("phlebo_location_store_to_firebase")
        private String phleboLocationStoreToFirebase;
        public String getPhleboLocationStoreToFirebase() {
            return phleboLocationStoreToFirebase;
        }

        public void setPhleboLocationStoreToFirebase(String phleboLocationStoreToFirebase) {
            this.phleboLocationStoreToFirebase = phleboLocationStoreToFirebase;
        }

        public DeviceConfig getDevice_config() {
            return device_config;
        }

        public void setDevice_config(DeviceConfig device_config) {
            this.device_config = device_config;
        }

        public ActiveBarcode getActive_barcode_scanner() {
            return active_barcode_scanner;
        }

        public void setActive_barcode_scanner(ActiveBarcode active_barcode_scanner) {
            this.active_barcode_scanner = active_barcode_scanner;
        }

        /**
         * A plain string copied from the key of the same name.
         */
        @SerializedName("locustasksend")
        private String locustasksend;

        private GhsPhleboDocuments ghs_phlebo_documents;

        public void setGhs_phlebo_documents(GhsPhleboDocuments ghs_phlebo_documents) {
            this.ghs_phlebo_documents = ghs_phlebo_documents;
        }

        public GhsPhleboDocuments getGhs_phlebo_documents() {
            return ghs_phlebo_documents;
        }

        /**
         * The key "phlebo_login_module" maps to LoginConfig, which holds four string switches.
         */
        @SerializedName("phlebo_login_module")
        private LoginConfig loginConfig;

        /**
         * The regular expressions arrive as text in RegxValidation and must be compiled by whoever
         * uses them.
         */
        @SerializedName("regx_validation")
        private RegxValidation regxValidation;

        /**
         * This is a single object, not a list, so it holds at most one reason and its id.
         */
        @SerializedName("onhold_reason_phleboapp")
        private OnHoldReasonPhleboapp onHoldReasonPhleboapp;

        /**
         * This field shares the ClickConfiguration type with clickToViewConfig at "click_to_view".
         * The two are filled from different keys and are independent.
         */
        @SerializedName("call_masking_display_number")
        private ClickConfiguration callMaskingConfig;

        /**
         * A string taken from "affiliates_booking_with_employee_code"; this class does not split
         * or parse it.
         */
        @SerializedName("affiliates_booking_with_employee_code")
        private String affiliatesEmployeeCode;

        @SerializedName("click_to_view")
        private ClickConfiguration clickToViewConfig;

        /**
         * This object holds the distance and interval strings for location updates. The
         * plot_enable switch itself is read separately into trackPhleboLocation.
         */
        @SerializedName("plot_configuration")
        private PlotConfiguration plotConfiguration;

        /**
         * This field and vialWiseBarcodeConfiguration both use BarcodeConfiguration, each filled
         * from its own key. A regex set in one does not apply to the other.
         */
        @SerializedName("barcode_configuration")
        private BarcodeConfiguration barcodeConfiguration;

        @SerializedName("vial_wise_barcode_configuration")
        private BarcodeConfiguration vialWiseBarcodeConfiguration;

        /**
         * The key is matched character for character, so it must stay exactly as written for the
         * value to be filled. The count arrives as a String.
         */
        @SerializedName("onhold_call_attemps")
        private String onHoldAttempts;

        /**
         * The value is kept as a String; any version comparison is left to callers.
         */
        @SerializedName("onhold_version_phleboapp")
        private String onHoldVersionPhleboapp;

        /**
         * This is one of three PaymentMethod settings, filled from "phlebo_payment_gateway",
         * "phlebo_app_partner_payment_gateway" and "phlebo_service_payment_gateway". They are
         * separate objects and can differ.
         */
        @SerializedName("phlebo_payment_gateway")
        private PaymentMethod papaymentGatewayConfiguration;

        @SerializedName("phlebo_app_partner_payment_gateway")
        private PaymentMethod paPartnerpaymentGatewayConfiguration;

        @SerializedName("phlebo_service_payment_gateway")
        private PaymentMethod paServicepaymentGatewayConfiguration;

        /**
         * A string from "affiliates_for_cx_name_with_barcode", stored without parsing.
         */
        @SerializedName("affiliates_for_cx_name_with_barcode")
        private String barcodeAffiliates;

        /**
         * This limit is an int and defaults to 0 when missing, whereas the related
         * bookingMaxCustomerLimit below is a String that defaults to null.
         */
        @SerializedName("max_customer_to_be_added")
        private int maxCustomerToBeAdded;

        /**
         * This is kept as text, so a caller must parse it; for example "4" gives 4 through
         * Integer.parseInt, while null or "" would throw there.
         */
        @SerializedName("new_booking_customer_limit")
        private String bookingMaxCustomerLimit;

        /**
         * The "search_api_results_config" object arrives as a SearchConfig, whose keys are matched
         * by their camelCase field names.
         */
        @SerializedName("search_api_results_config")
        private SearchConfig searchApiResultsConfig;

        @SerializedName("diet_consultation_charges")
        private String dietConsultationCharges;

        @SerializedName("apply_default_coupon")
        private String applyDefaultCoupon;

        @SerializedName("loyalty_discount_text")
        private String loyaltyDiscountText;

        @SerializedName("display_phlebo_badge")
        private String displayPhleboBadge;

        /**
         * WalletPoint carries its single limit under the inner key "pa", exposed as
         * getUserMaxWalletLimit.
         */
        @SerializedName("max_used_point")
        private WalletPoint maxWalletUsedPoint;

        @SerializedName("googleapikey")
        private String googleApiKey;

        /**
         * The seven dashboard tile switches inside are matched by their snake_case field names.
         */
        @SerializedName("new_dashboard_config")
        private NewDashboardConfig newDashboardConfig;

        /**
         * The int field is 0 when the key is absent, so absence reads the same as an explicit 0.
         */
        @SerializedName("enable_convert_assist_phlebo_app")
        private int enableConvertAssistPhlebo;

        /**
         * The Java name does not echo the key. This field holds the "plot_enable" value, while the
         * detailed plotting numbers live in plotConfiguration.
         */
        @SerializedName("plot_enable")
        private String trackPhleboLocation;

        /**
         * This switch and phleboElasticDetailedSearch are separate strings; the search URL itself
         * is in phleboElasticSearchUrl.
         */
        @SerializedName("phlebo_enable_elastic_search")
        private String phleboEnableElasticSearch;

        @SerializedName("phlebo_enable_elastic_detailed_search")
        private String phleboElasticDetailedSearch;

        /**
         * The limit is kept as a String, so callers parse it before comparing counts.
         */
        @SerializedName("phlebo_reached_btn_limit")
        private String phleboReachedBtnMarkLimit;

        /**
         * The key is spelled exactly as the server sends it, and the annotation must keep that
         * spelling. The interval, start and end times are three independent strings with no format
         * check here.
         */
        @SerializedName("phlebo_fetch_locaiton_interval_time")
        private String phleboFetchLocationIntervalTime;

        @SerializedName("phlebo_fetch_location_start_time")
        private String phleboFetchLocationStartTime;

        @SerializedName("phlebo_fetch_location_end_time")
        private String phleboFetchLocationEndTime;

        /**
         * Holds the call-masking and click-to-call switches as two strings.
         */
        @SerializedName("phlebo_customer_call_config")
        private PhleboCustomerCallConfig phleboCustomerCallConfig;

        /**
         * An int switch that defaults to 0 when the key is missing.
         */
        @SerializedName("enable_ticket_escalation_phlebo_app")
        private int enableTicketEscalationPhlebo;

        /**
         * DiscountThresholdPhlebo carries one int, "display_on_app".
         */
        @SerializedName("discount_threshold_phlebo_app")
        private DiscountThresholdPhlebo discountThresholdPhlebo;

        /**
         * The age limits are strings and maxAge is declared before minAge. Nothing here parses
         * them or checks that the minimum is below the maximum.
         */
        @SerializedName("max_age_for_sample_collection")
        private String maxAge;

        @SerializedName("min_age_for_sample_collection")
        private String minAge;

        /**
         * An int switch that defaults to 0 when the key is missing.
         */
        @SerializedName("enable_distance_travelled_panel_phlebo_app")
        private int enableDistanceTravelled;

        /**
         * The type parameter lets Gson convert each JSON number to Integer. A missing key leaves
         * the list null rather than empty.
         */
        @SerializedName("prepaid_booking_b2b")
        private ArrayList<Integer> prepaidBookingB2b;

        /**
         * A second Integer list with the same rules; it is filled independently of
         * prepaidBookingB2b.
         */
        @SerializedName("prepaid_booking_b2b_default_checked")
        private ArrayList<Integer> prepaidBookingB2bDefaultChecked;

        /**
         * The key spelling "saftey" is kept because it must match the server. The parsed object
         * carries the screen switch, the temperature limit and four SafetyKey entries.
         */
        @SerializedName("phlebo_customer_saftey_measures")
        private PhleboSafetyMeasures phleboCustomerSafetyMeasures;

        @SerializedName("phlebo_elastic_search_url")
        private String phleboElasticSearchUrl;

        /**
         * An Integer list like the prepaid lists: null when absent and populated element by
         * element from JSON numbers.
         */
        @SerializedName("affiliate_usertype_to_check_for_max_customer")
        private ArrayList<Integer> affiliateUsertypeToCheckForMaxCustomer;

        /**
         * PhleboHandoverConfig is static, so it can be created without a response instance. It
         * holds one cash limit string.
         */
        @SerializedName("partner_handover_config")
        private PhleboHandoverConfig partner_handover_config;

        /**
         * MealWakeupTimePhlebo holds two int switches that default to 0.
         */
        @SerializedName("meal_wakeup_time_phlebo_app")
        private MealWakeupTimePhlebo mealWakeupTimePhlebo;

        public MealWakeupTimePhlebo getMealWakeupTimePhlebo() {
            return mealWakeupTimePhlebo;
        }

        public void setMealWakeupTimePhlebo(MealWakeupTimePhlebo mealWakeupTimePhlebo) {
            this.mealWakeupTimePhlebo = mealWakeupTimePhlebo;
        }

        /**
         * A static holder for one text, "settlement_discount".
         */
        @SerializedName("price_detail_subtract_text")
        private PriceDetailSubtractText priceDetailSubtractText;

        public PriceDetailSubtractText getPriceDetailSubtractText() {
            return priceDetailSubtractText;
        }

        public void setPriceDetailSubtractText(PriceDetailSubtractText priceDetailSubtractText) {
            this.priceDetailSubtractText = priceDetailSubtractText;
        }

        public PhleboHandoverConfig getPartner_handover_config() {
            return partner_handover_config;
        }

        public void setPartner_handover_config(PhleboHandoverConfig partner_handover_config) {
            this.partner_handover_config = partner_handover_config;
        }

        public ArrayList<Integer> getAffiliateUsertypeToCheckForMaxCustomer() {
            return affiliateUsertypeToCheckForMaxCustomer;
        }

        public void setAffiliateUsertypeToCheckForMaxCustomer(ArrayList<Integer> affiliateUsertypeToCheckForMaxCustomer) {
            this.affiliateUsertypeToCheckForMaxCustomer = affiliateUsertypeToCheckForMaxCustomer;
        }

        public String getPhleboElasticSearchUrl() {
            return phleboElasticSearchUrl;
        }

        public void setPhleboElasticSearchUrl(String phleboElasticSearchUrl) {
            this.phleboElasticSearchUrl = phleboElasticSearchUrl;
        }
        public PhleboSafetyMeasures getPhleboCustomerSafetyMeasures() {
            return phleboCustomerSafetyMeasures;
        }

        public void setPhleboCustomerSafetyMeasures(PhleboSafetyMeasures phleboCustomerSafetyMeasures) {
            this.phleboCustomerSafetyMeasures = phleboCustomerSafetyMeasures;
        }

        public ArrayList<Integer> getPrepaidBookingB2bDefaultChecked() {
            return prepaidBookingB2bDefaultChecked;
        }

        public void setPrepaidBookingB2bDefaultChecked(ArrayList<Integer> prepaidBookingB2bDefaultChecked) {
            this.prepaidBookingB2bDefaultChecked = prepaidBookingB2bDefaultChecked;
        }

        public ArrayList<Integer> getPrepaidBookingB2b() {
            return prepaidBookingB2b;
        }

        public void setPrepaidBookingB2b(ArrayList<Integer> prepaidBookingB2b) {
            this.prepaidBookingB2b = prepaidBookingB2b;
        }

        public PlotConfiguration getPlotConfiguration() {
            return plotConfiguration;
        }

        public void setPlotConfiguration(PlotConfiguration plotConfiguration) {
            this.plotConfiguration = plotConfiguration;
        }

        public int getEnableTicketEscalationPhlebo() {
            return enableTicketEscalationPhlebo;
        }

        public void setEnableTicketEscalationPhlebo(int enableTicketEscalationPhlebo) {
            this.enableTicketEscalationPhlebo = enableTicketEscalationPhlebo;
        }

        public DiscountThresholdPhlebo getDiscountThresholdPhlebo() {
            return discountThresholdPhlebo;
        }

        public void setDiscountThresholdPhlebo(DiscountThresholdPhlebo discountThresholdPhlebo) {
            this.discountThresholdPhlebo = discountThresholdPhlebo;
        }

        public String getPhleboReachedBtnMarkLimit() {
            return phleboReachedBtnMarkLimit;
        }

        public void setPhleboReachedBtnMarkLimit(String phleboReachedBtnMarkLimit) {
            this.phleboReachedBtnMarkLimit = phleboReachedBtnMarkLimit;
        }

        /**
         * This getter is declared before its field at "dashboard_config"; Java allows this, and
         * Gson ignores declaration order.
         */
        public DashboardConfig getDashboardConfig() {
            return dashboardConfig;
        }

        public void setDashboardConfig(DashboardConfig dashboardConfig) {
            this.dashboardConfig = dashboardConfig;
        }

        public DashboardConfig getDelightCodeConfig() {
            return delightCodeConfig;
        }

        public void setDelightCodeConfig(DashboardConfig delightCodeConfig) {
            this.delightCodeConfig = delightCodeConfig;
        }

        /**
         * Filled from "dashboard_config". It is separate from delightCodeConfig even though both
         * are DashboardConfig.
         */
        @SerializedName("dashboard_config")
        private DashboardConfig dashboardConfig;

        public String getPhleboEnableElasticSearch() {
            return phleboEnableElasticSearch;
        }

        public void setPhleboEnableElasticSearch(String phleboEnableElasticSearch) {
            this.phleboEnableElasticSearch = phleboEnableElasticSearch;
        }

        public String getPhleboFetchLocationIntervalTime() {
            return phleboFetchLocationIntervalTime;
        }

        public void setPhleboFetchLocationIntervalTime(String phleboFetchLocationIntervalTime) {
            this.phleboFetchLocationIntervalTime = phleboFetchLocationIntervalTime;
        }

        public String getPhleboFetchLocationStartTime() {
            return phleboFetchLocationStartTime;
        }

        public void setPhleboFetchLocationStartTime(String phleboFetchLocationStartTime) {
            this.phleboFetchLocationStartTime = phleboFetchLocationStartTime;
        }

        public String getPhleboFetchLocationEndTime() {
            return phleboFetchLocationEndTime;
        }

        public void setPhleboFetchLocationEndTime(String phleboFetchLocationEndTime) {
            this.phleboFetchLocationEndTime = phleboFetchLocationEndTime;
        }

        public String getPhleboElasticDetailedSearch() {
            return phleboElasticDetailedSearch;
        }

        public void setPhleboElasticDetailedSearch(String phleboElasticDetailedSearch) {
            this.phleboElasticDetailedSearch = phleboElasticDetailedSearch;
        }

        public int getEnableConvertAssistPhlebo() {
            return enableConvertAssistPhlebo;
        }

        public void setEnableConvertAssistPhlebo(int enableConvertAssistPhlebo) {
            this.enableConvertAssistPhlebo = enableConvertAssistPhlebo;
        }

        public NewDashboardConfig getNewDashboardConfig() {
            return newDashboardConfig;
        }

        public void setNewDashboardConfig(NewDashboardConfig newDashboardConfig) {
            this.newDashboardConfig = newDashboardConfig;
        }

        public String getGoogleApiKey() {
            return googleApiKey;
        }

        public void setGoogleApiKey(String googleApiKey) {
            this.googleApiKey = googleApiKey;
        }

        public WalletPoint getMaxWalletUsedPoint() {
            return maxWalletUsedPoint;
        }

        public void setMaxWalletUsedPoint(WalletPoint maxWalletUsedPoint) {
            this.maxWalletUsedPoint = maxWalletUsedPoint;
        }

        public String getDisplayPhleboBadge() {
            return displayPhleboBadge;
        }

        public void setDisplayPhleboBadge(String displayPhleboBadge) {
            this.displayPhleboBadge = displayPhleboBadge;
        }

        public String getLoyaltyDiscountText() {
            return loyaltyDiscountText;
        }

        public void setLoyaltyDiscountText(String loyaltyDiscountText) {
            this.loyaltyDiscountText = loyaltyDiscountText;
        }

        public String getApplyDefaultCoupon() {
            return applyDefaultCoupon;
        }

        public void setApplyDefaultCoupon(String applyDefaultCoupon) {
            this.applyDefaultCoupon = applyDefaultCoupon;
        }

        public CouponConfig getCouponDiscountAddonConfig() {
            return couponDiscountAddonConfig;
        }

        public void setCouponDiscountAddonConfig(CouponConfig couponDiscountAddonConfig) {
            this.couponDiscountAddonConfig = couponDiscountAddonConfig;
        }

        public String getDietConsultationCharges() {
            return dietConsultationCharges;
        }

        public void setDietConsultationCharges(String dietConsultationCharges) {
            this.dietConsultationCharges = dietConsultationCharges;
        }

        public SearchConfig getSearchApiResultsConfig() {
            return searchApiResultsConfig;
        }

        public void setSearchApiResultsConfig(SearchConfig searchApiResultsConfig) {
            this.searchApiResultsConfig = searchApiResultsConfig;
        }
        public String getBookingMaxCustomerLimit() {
            return bookingMaxCustomerLimit;
        }

        public void setBookingMaxCustomerLimit(String bookingMaxCustomerLimit) {
            this.bookingMaxCustomerLimit = bookingMaxCustomerLimit;
        }

        public int getMaxCustomerToBeAdded() {
            return maxCustomerToBeAdded;
        }

        public void setMaxCustomerToBeAdded(int maxCustomerToBeAdded) {
            this.maxCustomerToBeAdded = maxCustomerToBeAdded;
        }


        public String getAffiliatesEmployeeCode() {
            return affiliatesEmployeeCode;
        }

        public void setAffiliatesEmployeeCode(String affiliatesEmployeeCode) {
            this.affiliatesEmployeeCode = affiliatesEmployeeCode;
        }

        public String getBarcodeAffiliates() {
            return barcodeAffiliates;
        }

        public PhleboCustomerCallConfig getPhleboCustomerCallConfig() {
            return phleboCustomerCallConfig;
        }

        public void setPhleboCustomerCallConfig(PhleboCustomerCallConfig phleboCustomerCallConfig) {
            this.phleboCustomerCallConfig = phleboCustomerCallConfig;
        }

        public void setBarcodeAffiliates(String barcodeAffiliates) {
            this.barcodeAffiliates = barcodeAffiliates;
        }

        public PaymentMethod getPapaymentGatewayConfiguration() {
            return papaymentGatewayConfiguration;
        }

        public void setPapaymentGatewayConfiguration(PaymentMethod papaymentGatewayConfiguration) {
            this.papaymentGatewayConfiguration = papaymentGatewayConfiguration;
        }

        public PaymentMethod getPaPartnerpaymentGatewayConfiguration() {
            return paPartnerpaymentGatewayConfiguration;
        }

        public void setPaPartnerpaymentGatewayConfiguration(PaymentMethod paPartnerpaymentGatewayConfiguration) {
            this.paPartnerpaymentGatewayConfiguration = paPartnerpaymentGatewayConfiguration;
        }

        public PaymentMethod getPaServicepaymentGatewayConfiguration() {
            return paServicepaymentGatewayConfiguration;
        }

        public void setPaServicepaymentGatewayConfiguration(PaymentMethod paServicepaymentGatewayConfiguration) {
            this.paServicepaymentGatewayConfiguration = paServicepaymentGatewayConfiguration;
        }

        public AsConfig getAsConfig() {
            return asConfig;
        }

        /**
         * The parameter name differs from the field name, but it is stored straight into asConfig.
         */
        public void setAsConfig(AsConfig configuration) {
            this.asConfig = configuration;
        }

        /**
         * Returns null unless "service_booking" was sent. Calling isHideServiceAddon on that null
         * throws, so check it first.
         */
        public ServiceBooking getServiceBooking() {
            return serviceBooking;
        }

        public void setServiceBooking(ServiceBooking serviceBooking) {
            this.serviceBooking = serviceBooking;
        }

        /**
         * Declared after its accessors; Gson fills it from "service_booking" regardless of
         * position.
         */
        @SerializedName("service_booking")
        private ServiceBooking serviceBooking;

        /**
         * Returns the stored list itself, so a caller that adds or removes items changes this Data
         * object too.
         */
        public ArrayList getSlotDates() {
            return slotDates;
        }

        public void setSlotDates(ArrayList slotDates) {
            this.slotDates = slotDates;
        }

        public RegxValidation getRegxValidation() {
            return regxValidation;
        }

        public void setRegxValidation(RegxValidation regxValidation) {
            this.regxValidation = regxValidation;
        }

        public LoginConfig getLoginConfig() {
            return loginConfig;
        }

        public void setLoginConfig(LoginConfig loginConfig) {
            this.loginConfig = loginConfig;
        }

        public BloodConfig getBloodConfig() {
            return bloodConfig;
        }

        public void setBloodConfig(BloodConfig bloodConfig) {
            this.bloodConfig = bloodConfig;
        }

        /**
         * Returns the raw string from "locustasksend" unchanged.
         */
        public String getLocustasksend() {
            return locustasksend;
        }

        public void setLocustasksend(String locustasksend) {
            this.locustasksend = locustasksend;
        }


        public DiscountLimit getDiscountLimit() {
            return discountLimit;
        }

        /**
         * Only the string is stored; fetching the image is left to the caller.
         */
        public String getBrandAmbassadorImage() {
            return brandAmbassadorImage;
        }

        public void setBrandAmbassadorImage(String brandAmbassadorImage) {
            this.brandAmbassadorImage = brandAmbassadorImage;
        }

        public void setDiscountLimit(DiscountLimit discountLimit) {
            this.discountLimit = discountLimit;
        }

        public TempSensorTagBox getTempSensorTagBox() {
            return tempSensorTagBox;
        }

        public void setTempSensorTagBox(TempSensorTagBox tempSensorTagBox) {
            this.tempSensorTagBox = tempSensorTagBox;
        }

        public OnHoldReasonPhleboapp getOnHoldReasonPhleboapp() {
            return onHoldReasonPhleboapp;
        }

        public void setOnHoldReasonPhleboapp(OnHoldReasonPhleboapp onHoldReasonPhleboapp) {
            this.onHoldReasonPhleboapp = onHoldReasonPhleboapp;
        }

        public ClickConfiguration getCallMaskingConfig() {
            return callMaskingConfig;
        }

        public void setCallMaskingConfig(ClickConfiguration callMaskingConfig) {
            this.callMaskingConfig = callMaskingConfig;
        }

        public ClickConfiguration getClickToViewConfig() {
            return clickToViewConfig;
        }

        public void setClickToViewConfig(ClickConfiguration clickToViewConfig) {
            this.clickToViewConfig = clickToViewConfig;
        }

        public BarcodeConfiguration getBarcodeConfiguration() {
            return barcodeConfiguration;
        }

        public void setBarcodeConfiguration(BarcodeConfiguration barcodeConfiguration) {
            this.barcodeConfiguration = barcodeConfiguration;
        }

        public BarcodeConfiguration getVialWiseBarcodeConfiguration() {
            return vialWiseBarcodeConfiguration;
        }

        public void setVialWiseBarcodeConfiguration(BarcodeConfiguration vialWiseBarcodeConfiguration) {
            this.vialWiseBarcodeConfiguration = vialWiseBarcodeConfiguration;
        }

        public String getOnHoldAttempts() {
            return onHoldAttempts;
        }

        public void setOnHoldAttempts(String onHoldAttempts) {
            this.onHoldAttempts = onHoldAttempts;
        }

        public String getOnHoldVersionPhleboapp() {
            return onHoldVersionPhleboapp;
        }

        public void setOnHoldVersionPhleboapp(String onHoldVersionPhleboapp) {
            this.onHoldVersionPhleboapp = onHoldVersionPhleboapp;
        }

        public String getTrackPhleboLocation() {
            return trackPhleboLocation;
        }

        public void setTrackPhleboLocation(String trackPhleboLocation) {
            this.trackPhleboLocation = trackPhleboLocation;
        }


        /**
         * Declared further down and filled from the camelCase key "covidResults", unlike the
         * snake_case keys around it.
         */
        public CovidResults getCovidResults() {
            return covidResults;
        }

        public void setCovidResults(CovidResults covidResults) {
            this.covidResults = covidResults;
        }

        public SafteyResults getSafteyResults() {
            return safteyResults;
        }

        public void setSafteyResults(SafteyResults safteyResults) {
            this.safteyResults = safteyResults;
        }


        /**
         * This key and "safteyResults" below are camelCase, so they must be matched as written.
         */
        @SerializedName("covidResults")
        private CovidResults covidResults;

        @SerializedName("safteyResults")
        private SafteyResults safteyResults;

        public String getMaxAge() {
            return maxAge;
        }

        public void setMaxAge(String maxAge) {
            this.maxAge = maxAge;
        }

        public String getMinAge() {
            return minAge;
        }

        public void setMinAge(String minAge) {
            this.minAge = minAge;
        }

        public String getCutOffPriceShow() {
            return cutOffPriceShow;
        }

        public void setCutOffPriceShow(String cutOffPriceShow) {
            this.cutOffPriceShow = cutOffPriceShow;
        }

        /**
         * The cutoff price to show and the cutoff that blocks booking are two separate strings.
         * Parsing and comparing them is left to callers.
         */
        @SerializedName("cutoff_price_show")
        private String cutOffPriceShow;
        public String getCutOffPriceBlockBooking() {
            return cutOffPriceBlockBooking;
        }

        public void setCutOffPriceBlockBooking(String cutOffPriceBlockBooking) {
            this.cutOffPriceBlockBooking = cutOffPriceBlockBooking;
        }
        @SerializedName("cutoff_price_block_booking")
        private String cutOffPriceBlockBooking;
        /**
         * The remaining fields in Data are strings taken from the keys in their annotations, with
         * no conversion applied.
         */
        @SerializedName("technical_video_url")
        private String technicalVideoUrl;
        /**
         * The key keeps the spelling "shotfall", and the field name follows it.
         */
        @SerializedName("shotfall_amount_limit")
        private String shotfallAmountLimit;
        @SerializedName("enable_reschedule_for_phlebo_app")
        private String enableRescheduleButton;
        /**
         * The time is kept as text with no unit or format implied by this class.
         */
        @SerializedName("handover_acceptance_time")
        private String handoverAcceptanceTime;
        /**
         * The unit is part of the key name only; the value is an unparsed String.
         */
        @SerializedName("phlebo_location_time_span_in_seconds")
        private String phleboLocationTimeSpanInSeconds;
        /**
         * The key ties this switch to prepaid B2B bookings, but it is a String apart from the
         * prepaidBookingB2b lists.
         */
        @SerializedName("prepaid_booking_b2b_with_hidden_amount")
        private String hideBookingAmount;

        public String getHideBookingAmount() {
            return hideBookingAmount;
        }

        public void setHideBookingAmount(String hideBookingAmount) {
            this.hideBookingAmount = hideBookingAmount;
        }

        public String getPhleboLocationTimeSpanInSeconds() {
            return phleboLocationTimeSpanInSeconds;
        }

        public void setPhleboLocationTimeSpanInSeconds(String phleboLocationTimeSpanInSeconds) {
            this.phleboLocationTimeSpanInSeconds = phleboLocationTimeSpanInSeconds;
        }


        public String getHandoverAcceptanceTime() {
            return handoverAcceptanceTime;
        }

        public void setHandoverAcceptanceTime(String handoverAcceptanceTime) {
            this.handoverAcceptanceTime = handoverAcceptanceTime;
        }

        public String getShotfallAmountLimit() {
            return shotfallAmountLimit;
        }

        public void setShotfallAmountLimit(String shotfallAmountLimit) {
            this.shotfallAmountLimit = shotfallAmountLimit;
        }

        public String getTechnicalVideoUrl() {
            return technicalVideoUrl;
        }

        public void setTechnicalVideoUrl(String technicalVideoUrl) {
            this.technicalVideoUrl = technicalVideoUrl;
        }

        public String getEnableRescheduleButton() {
            return enableRescheduleButton;
        }

        public void setEnableRescheduleButton(String enableRescheduleButton) {
            this.enableRescheduleButton = enableRescheduleButton;
        }

        public int getEnableDistanceTravelled() {
            return enableDistanceTravelled;
        }

        public void setEnableDistanceTravelled(int enableDistanceTravelled) {
            this.enableDistanceTravelled = enableDistanceTravelled;
        }

        public int getFullSncPhleboApp() {
            return fullSncPhleboApp;
        }

        public void setFullSncPhleboApp(int fullSncPhleboApp) {
            this.fullSncPhleboApp = fullSncPhleboApp;
        }

        /**
         * Declared after its accessors. As an int it reads 0 when the key is absent.
         */
        @SerializedName("full_snc_phlebo_app")
        private int fullSncPhleboApp;

        /**
         * The minimum amount is a String; callers must parse it before comparing it with a booking
         * total.
         */
        @SerializedName("softcopy_coupon_min_booking_amount")
        private String softcopyCouponMinBookingAmount;

        public String getSoftcopyCouponMinBookingAmount() {
            return softcopyCouponMinBookingAmount;
        }

        public void setSoftcopyCouponMinBookingAmount(String softcopyCouponMinBookingAmount) {
            this.softcopyCouponMinBookingAmount = softcopyCouponMinBookingAmount;
        }

        public String getSublocalityLocalityRadiusRange() {
            return sublocalityLocalityRadiusRange;
        }

        public void setSublocalityLocalityRadiusRange(String sublocalityLocalityRadiusRange) {
            this.sublocalityLocalityRadiusRange = sublocalityLocalityRadiusRange;
        }

        /**
         * Declared after its accessors and left as text, so any unit or range format is
         * interpreted by callers.
         */
        @SerializedName("sublocality_locality_radius_range")
        private String sublocalityLocalityRadiusRange;
        public String getPriorTimeForSameDayBooking() {
            return priorTimeForSameDayBooking;
        }

        public void setPriorTimeForSameDayBooking(String priorTimeForSameDayBooking) {
            this.priorTimeForSameDayBooking = priorTimeForSameDayBooking;
        }

        /**
         * Declared after its accessors. It pairs with bookingAllowedForNextDays below as two
         * independent strings.
         */
        @SerializedName("prior_time_for_same_day_booking")
        private String priorTimeForSameDayBooking;

        public String getBookingAllowedForNextDays() {
            return bookingAllowedForNextDays;
        }

        public void setBookingAllowedForNextDays(String bookingAllowedForNextDays) {
            this.bookingAllowedForNextDays = bookingAllowedForNextDays;
        }

        @SerializedName("booking_allowed_for_next_days")
        private String bookingAllowedForNextDays;

    }

    /**
     * Holds an Integer "enable" flag beside a document list. The wrapper type means a missing
     * "enable" gives null, not 0.
     */
    public class GhsPhleboDocuments {

        @SerializedName("enable")
        private Integer enable;

        /**
         * Returns the wrapper as stored, so comparing with == 1 auto-unboxes and throws
         * NullPointerException when it is null.
         */
        public Integer getEnable() {
            return enable;
        }

        public void setEnable(Integer enable) {
            this.enable = enable;
        }

        public DocList getDocList() {
            return docList;
        }

        public void setDocList(DocList docList) {
            this.docList = docList;
        }

        /**
         * The key "docList" is camelCase and must be kept exactly as written to match.
         */
        @SerializedName("docList")
        private DocList docList;
    }

    /**
     * Groups five document requirements, each a separate class. ReferralSlip and IdCard also carry
     * a unique name; the other three have only active and is_mandatory.
     */
    public class DocList{

        @SerializedName("referral_slip")
        private ReferralSlip referralSlip;

        @SerializedName("id_card")
        private IdCard idCard;

        @SerializedName("full_body_image")
        private FullBodyImage fullBodyImage;

        @SerializedName("beneficiary_id")
        private BeneficiaryId beneficiaryId;

        @SerializedName("scan_barcode")
        private ScanBarcode scanBarcode;

        public BeneficiaryId getBeneficiaryId() {
            return beneficiaryId;
        }

        public void setBeneficiaryId(BeneficiaryId beneficiaryId) {
            this.beneficiaryId = beneficiaryId;
        }

        public ScanBarcode getScanBarcode() {
            return scanBarcode;
        }

        public void setScanBarcode(ScanBarcode scanBarcode) {
            this.scanBarcode = scanBarcode;
        }

        public FullBodyImage getFullBodyImage() {
            return fullBodyImage;
        }

        public void setFullBodyImage(FullBodyImage fullBodyImage) {
            this.fullBodyImage = fullBodyImage;
        }

        public IdCard getIdCard() {
            return idCard;
        }

        public void setIdCard(IdCard idCard) {
            this.idCard = idCard;
        }

        public ReferralSlip getReferralSlip() {
            return referralSlip;
        }

        public void setReferralSlip(ReferralSlip referralSlip) {
            this.referralSlip = referralSlip;
        }

    }
    /**
     * Unlike IdCard, this class stores active and isMandatory as primitive ints. A missing key
     * here reads as 0 instead of null.
     */
    public class ReferralSlip{

        @SerializedName("active")
        private int active;

        @SerializedName("unique_name")
        private String uniqueName;

        @SerializedName("is_mandatory")
        private int isMandatory;

        public int getActive() {
            return active;
        }

        public void setActive(int active) {
            this.active = active;
        }

        public int getIsMandatory() {
            return isMandatory;
        }

        /**
         * The argument is an Integer but the field is an int, so passing null throws
         * NullPointerException on unboxing.
         */
        public void setIsMandatory(Integer isMandatory) {
            this.isMandatory = isMandatory;
        }

        public String getUniqueName() {
            return uniqueName;
        }

        public void setUniqueName(String uniqueName) {
            this.uniqueName = uniqueName;
        }
    }

    /**
     * Same keys as ReferralSlip but with Integer wrappers, so absent flags stay null and callers
     * must null-check before unboxing.
     */
    public class IdCard{

        @SerializedName("active")
        private Integer active;

        @SerializedName("unique_name")
        private String uniqueName;

        @SerializedName("is_mandatory")
        private Integer isMandatory;

        public Integer getActive() {
            return active;
        }

        public void setActive(Integer active) {
            this.active = active;
        }

        public Integer getIsMandatory() {
            return isMandatory;
        }

        public void setIsMandatory(Integer isMandatory) {
            this.isMandatory = isMandatory;
        }

        public String getUniqueName() {
            return uniqueName;
        }

        public void setUniqueName(String uniqueName) {
            this.uniqueName = uniqueName;
        }
    }

    /**
     * Shares the active and is_mandatory shape with BeneficiaryId and ScanBarcode. They are still
     * distinct types and cannot be assigned to each other.
     */
    public class FullBodyImage
    {

        @SerializedName("active")
        private Integer active;

        @SerializedName("is_mandatory")
        private Integer isMandatory;

        public Integer getActive() {
            return active;
        }

        public void setActive(Integer active) {
            this.active = active;
        }

        public Integer getIsMandatory() {
            return isMandatory;
        }

        public void setIsMandatory(Integer isMandatory) {
            this.isMandatory = isMandatory;
        }
    }


    /**
     * Two Integer flags, both null when their keys are missing.
     */
    public class BeneficiaryId{

        @SerializedName("active")
        private Integer active;

        @SerializedName("is_mandatory")
        private Integer isMandatory;

        public Integer getActive() {
            return active;
        }

        public void setActive(Integer active) {
            this.active = active;
        }

        public Integer getIsMandatory() {
            return isMandatory;
        }

        public void setIsMandatory(Integer isMandatory) {
            this.isMandatory = isMandatory;
        }

    }

    /**
     * Two Integer flags, both null when their keys are missing.
     */
    public class ScanBarcode{

        @SerializedName("active")
        private Integer active;

        @SerializedName("is_mandatory")
        private Integer isMandatory;

        public Integer getActive() {
            return active;
        }

        public void setActive(Integer active) {
            this.active = active;
        }

        public Integer getIsMandatory() {
            return isMandatory;
        }

        public void setIsMandatory(Integer isMandatory) {
            this.isMandatory = isMandatory;
        }

    }

    /**
     * Four login switches are kept as strings. Three fields copy their key names, while
     * popup_for_existing_customer drops the underscore that the key "pop_up_for_existing_customer"
     * has.
     */
    public class LoginConfig {

        @SerializedName("health_mobile_login")
        private String health_mobile_login;

        @SerializedName("facebook_mobile_login")
        private String facebook_mobile_login;

        @SerializedName("email")
        private String email;

        @SerializedName("pop_up_for_existing_customer")
        private String popup_for_existing_customer;

        public String getHealth_mobile_login() {
            return health_mobile_login;
        }

        public void setHealth_mobile_login(String health_mobile_login) {
            this.health_mobile_login = health_mobile_login;
        }

        public String getFacebook_mobile_login() {
            return facebook_mobile_login;
        }

        public void setFacebook_mobile_login(String facebook_mobile_login) {
            this.facebook_mobile_login = facebook_mobile_login;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPopup_for_existing_customer() {
            return this.popup_for_existing_customer;
        }

        public void setPopup_for_existing_customer(String popup_for_existing_customer) {
            this.popup_for_existing_customer = popup_for_existing_customer;
        }
    }

    /**
     * Static, so it can be instantiated without a response instance. Its three string switches are
     * independent, and nothing here enforces that only one of them is on.
     */
    public static class ActiveBarcode {

        @SerializedName("vision")
        private String vision;


        @SerializedName("zxing")
        private String zxing;


        @SerializedName("zbar")
        private String zbar;

        public String getZbar() {
            return zbar;
        }

        public void setZbar(String zbar) {
            this.zbar = zbar;
        }

        public String getVision() {
            return vision;
        }

        public void setVision(String vision) {
            this.vision = vision;
        }

        public String getZxing() {
            return zxing;
        }

        public void setZxing(String zxing) {
            this.zxing = zxing;
        }
    }

    /**
     * This class is private, so only code inside SiteSettingResponse can name the type or read its
     * fields, and it has no getters. The Java names differ from the keys, for example
     * minDaysForApply reads "min_before_days_to_apply".
     */
    private class ApplyLeave {

        @SerializedName("min_before_days_to_apply")
        private String minDaysForApply;

        @SerializedName("max_days_for_apply")
        private String maxDaysForApply;
    }

    /**
     * Two day counts kept as strings; callers must parse them before doing any date arithmetic.
     */
    public class LeaveData {

        @SerializedName("before_days")
        private String beforeDays;

        @SerializedName("after_days")
        private String afterDays;

        public String getBeforeDays() {
            return beforeDays;
        }

        public void setBeforeDays(String beforeDays) {
            this.beforeDays = beforeDays;
        }

        public String getAfterDays() {
            return afterDays;
        }

        public void setAfterDays(String afterDays) {
            this.afterDays = afterDays;
        }
    }

    /**
     * Combines the private ApplyLeave with the public LeaveData. Either part is null when its key
     * is missing.
     */
    public class LeaveConfig {

        @SerializedName("apply_leave")
        private ApplyLeave applyLeave;

        @SerializedName("leave_data")
        private LeaveData leaveData;

        public ApplyLeave getApplyLeave() {
            return applyLeave;
        }

        public void setApplyLeave(ApplyLeave applyLeave) {
            this.applyLeave = applyLeave;
        }

        public LeaveData getLeaveData() {
            return leaveData;
        }

        public void setLeaveData(LeaveData leaveData) {
            this.leaveData = leaveData;
        }
    }


    /**
     * Two display switches; each is a String compared by callers.
     */
    public class HealthKarmaConfig {

        @SerializedName("display_in_booking_list")
        private String displayInBookingList;

        @SerializedName("display_in_navigation")
        private String displayInNavigation;

        public String getDisplayInBookingList() {
            return displayInBookingList;
        }

        public void setDisplayInBookingList(String displayInBookingList) {
            this.displayInBookingList = displayInBookingList;
        }

        public String getDisplayInNavigation() {
            return displayInNavigation;
        }

        public void setDisplayInNavigation(String displayInNavigation) {
            this.displayInNavigation = displayInNavigation;
        }
    }

    /**
     * Static, so it can be created without an enclosing response. Its "is_mandatory" is a String,
     * unlike the int and Integer is_mandatory fields in the document classes.
     */
    public static class PhleboSelfieOnLogin {

        @SerializedName("is_mandatory")
        private String isMandatory;

        @SerializedName("selfie_on_login")
        private String selfieOnLogin;

        /**
         * The annotation repeats the field name, so renaming the Java field would not change the
         * key it reads.
         */
        @SerializedName("temperature_on_login")
        private String temperature_on_login;

        public String getIsMandatory() {
            return isMandatory;
        }

        public void setIsMandatory(String isMandatory) {
            this.isMandatory = isMandatory;
        }

        public String getSelfieOnLogin() {
            return selfieOnLogin;
        }

        public void setSelfieOnLogin(String selfieOnLogin) {
            this.selfieOnLogin = selfieOnLogin;
        }

        public String getTemperature_on_login() {
            return temperature_on_login;
        }

        public void setTemperature_on_login(String temperature_on_login) {
            this.temperature_on_login = temperature_on_login;
        }
    }

    /**
     * A status and a message, both kept as strings.
     */
    public class CouponConfig {

        @SerializedName("status")
        private String status;

        @SerializedName("msg")
        private String msg;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }


    /**
     * Four devices, each described by the same DeviceStatus shape under its own key.
     */
    public class DeviceConfig {


        @SerializedName("health_karma")
        private DeviceStatus health_karma;

        @SerializedName("stethoscope")
        private DeviceStatus stethoscope;

        @SerializedName("health_monitor")
        private DeviceStatus health_monitor;

        @SerializedName("weighing_machine")
        private DeviceStatus weighing_machine;

        public DeviceStatus getHealth_karma() {
            return health_karma;
        }

        public void setHealth_karma(DeviceStatus health_karma) {
            this.health_karma = health_karma;
        }

        public DeviceStatus getStethoscope() {
            return stethoscope;
        }

        public void setStethoscope(DeviceStatus stethoscope) {
            this.stethoscope = stethoscope;
        }

        public DeviceStatus getHealth_monitor() {
            return health_monitor;
        }

        public void setHealth_monitor(DeviceStatus health_monitor) {
            this.health_monitor = health_monitor;
        }

        public DeviceStatus getWeighing_machine() {
            return weighing_machine;
        }

        public void setWeighing_machine(DeviceStatus weighing_machine) {
            this.weighing_machine = weighing_machine;
        }
    }

    /**
     * Has no annotations, so Gson reads the JSON keys "enable" and "value" exactly.
     */
    public class DeviceStatus {

        private String enable;
        private String value;

        public String getEnable() {
            return enable;
        }

        public void setEnable(String enable) {
            this.enable = enable;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Fields without annotations are matched by their snake_case names. The start and end tracking
     * times, like the other values, are unparsed strings.
     */
    public static class TempSensorTagBox {

        private String api_header_value;
        private String account_name;
        private String temp_device_enable;
        private String temp_sensor_id;
        private String tracking_start_time;
        private String tracking_end_time;
        private String device_connection_mandatory;

        public String getApi_header_value() {
            return api_header_value;
        }

        public void setApi_header_value(String api_header_value) {
            this.api_header_value = api_header_value;
        }

        public String getAccount_name() {
            return account_name;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public String getTemp_device_enable() {
            return temp_device_enable;
        }

        public void setTemp_device_enable(String temp_device_enable) {
            this.temp_device_enable = temp_device_enable;
        }

        public String getTemp_sensor_id() {
            return temp_sensor_id;
        }

        public void setTemp_sensor_id(String temp_sensor_id) {
            this.temp_sensor_id = temp_sensor_id;
        }

        public String getTracking_start_time() {
            return tracking_start_time;
        }

        public void setTracking_start_time(String tracking_start_time) {
            this.tracking_start_time = tracking_start_time;
        }

        public String getTracking_end_time() {
            return tracking_end_time;
        }

        public void setTracking_end_time(String tracking_end_time) {
            this.tracking_end_time = tracking_end_time;
        }

        public String getDevice_connection_mandatory() {
            return device_connection_mandatory;
        }

        public void setDevice_connection_mandatory(String device_connection_mandatory) {
            this.device_connection_mandatory = device_connection_mandatory;
        }
    }

    /**
     * Wraps the "hide_on_addon_screen" value and turns it into a boolean through
     * isHideServiceAddon.
     */
    public class ServiceBooking {

        @SerializedName("hide_on_addon_screen")
        private String hideServiceAddon;

        /**
         * Only the text "1" gives true. For example, "1" gives true, while "0", " 1" with a space
         * and a missing value (null) all give false, because equalsIgnoreCase on a null argument
         * returns false rather than throwing.
         */
        public boolean isHideServiceAddon() {
                return "1".equalsIgnoreCase(hideServiceAddon);
        }

        public void setHideServiceAddon(String hideServiceAddon) {
            this.hideServiceAddon = hideServiceAddon;
        }
    }


    /**
     * Both bounds default to 0 when absent. They are stored as given, with no check that min is at
     * most max.
     */
    public class DiscountLimit {

        @SerializedName("min")
        private int min;

        @SerializedName("max")
        private int max;

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }
    }

    /**
     * "covid-19" cannot be a Java identifier, so the annotation maps it to covid19. The other four
     * fields are matched by their own names, including the camelCase imageData.
     */
    public class CovidResults {
        @SerializedName("covid-19")
        private String covid19;
        private String covid_flag;
        private String enable_screen;
        private String test_date;
        private String imageData;

        public String getCovid19() {
            return covid19;
        }

        public void setCovid19(String covid19) {
            this.covid19 = covid19;
        }

        public String getCovid_flag() {
            return covid_flag;
        }

        public void setCovid_flag(String covid_flag) {
            this.covid_flag = covid_flag;
        }

        public String getEnable_screen() {
            return enable_screen;
        }

        public void setEnable_screen(String enable_screen) {
            this.enable_screen = enable_screen;
        }

        public String getTest_date() {
            return test_date;
        }

        public void setTest_date(String test_date) {
            this.test_date = test_date;
        }

        public String getImageData() {
            return imageData;
        }

        public void setImageData(String imageData) {
            this.imageData = imageData;
        }
    }

    /**
     * These fields have no annotations, so each is read from a key spelled exactly like the field,
     * including "saftey_data_updated".
     */
    public class SafteyResults {
        private String body_temperature;
        private String latest_spo2;
        private String symptoms;
        private String display_msg;
        private String saftey_data_updated;

        public String getBody_temperature() {
            return body_temperature;
        }

        public void setBody_temperature(String body_temperature) {
            this.body_temperature = body_temperature;
        }

        public String getLatest_spo2() {
            return latest_spo2;
        }

        public void setLatest_spo2(String latest_spo2) {
            this.latest_spo2 = latest_spo2;
        }

        public String getSymptoms() {
            return symptoms;
        }

        public void setSymptoms(String symptoms) {
            this.symptoms = symptoms;
        }


        public String getDisplay_msg() {
            return display_msg;
        }

        public void setDisplay_msg(String display_msg) {
            this.display_msg = display_msg;
        }


        public String getSaftey_data_updated() {
            return saftey_data_updated;
        }

        public void setSaftey_data_updated(String saftey_data_updated) {
            this.saftey_data_updated = saftey_data_updated;
        }
    }

    /**
     * A static holder for one settlement discount text.
     */
    public static class PriceDetailSubtractText {

        @SerializedName("settlement_discount")
        private String settlementDiscount;

        public String getSettlementDiscount() {
            return settlementDiscount;
        }

        public void setSettlementDiscount(String settlementDiscount) {
            this.settlementDiscount = settlementDiscount;
        }
    }

    /**
     * The cash limit is a String and must be parsed before any amount comparison.
     */
    public static class PhleboHandoverConfig {

        @SerializedName("cash_limit")
        private String cashLimit;

        public String getCashLimit() {
            return cashLimit;
        }

        public void setCashLimit(String cashLimit) {
            this.cashLimit = cashLimit;
        }
    }

    /**
     * Two int switches; a missing key reads as 0.
     */
    public class MealWakeupTimePhlebo{

        @SerializedName("show_meal_time")
        private int showMealTime;

        @SerializedName("show_wakeup_time")
        private int showWakeupTime;

        public int getShowMealTime() {
            return showMealTime;
        }

        public void setShowMealTime(int showMealTime) {
            this.showMealTime = showMealTime;
        }

        public int getShowWakeupTime() {
            return showWakeupTime;
        }

        public void setShowWakeupTime(int showWakeupTime) {
            this.showWakeupTime = showWakeupTime;
        }
    }

    /**
     * Uses a primitive boolean, so a missing "status" inside this object reads as false. The
     * getter follows the isStatus naming pattern.
     */
    public class FutureBookingSettings{

        @SerializedName("status")
        private boolean status;

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }

    public class OnHoldReasonPhleboapp {

        @SerializedName("reason")
        private String reason;
        /**
         * The blank line after the annotation does not detach it, so "reason_id" still fills
         * reasonIDd.
         */
        @SerializedName("reason_id")

        private String reasonIDd;

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getReasonIDd() {
            return reasonIDd;
        }

        public void setReasonIDd(String reasonIDd) {
            this.reasonIDd = reasonIDd;
        }

    }

    /**
     * These two strings have no annotations and are matched by the keys "user_id" and
     * "scanner_key".
     */
    public class AsConfig
    {

        private String user_id;
        private String scanner_key;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getScanner_key() {
            return scanner_key;
        }

        public void setScanner_key(String scanner_key) {
            this.scanner_key = scanner_key;
        }

    }

    /**
     * The single field is read from the key "enable" and kept as a String.
     */
    public class BloodConfig
    {

        private String enable;

        public String getEnable() {
            return enable;
        }

        public void setEnable(String enable) {
            this.enable = enable;
        }

    }

    /**
     * The three pattern fields are public as well as having getters, so they can be written
     * directly. Gson has already resolved JSON escapes, so a JSON value "\\d+" arrives here as
     * \d+.
     */
    public class RegxValidation{

        @SerializedName("mobile_number")
        public String mobileRegex;

        @SerializedName("booking_id")
        public String bookingRegex;

        @SerializedName("vehicle_no")
        public String vehicleRegex;

        public String getMobileRegex() {
            return mobileRegex;
        }

        public void setMobileRegex(String mobileRegex) {
            this.mobileRegex = mobileRegex;
        }

        public String getBookingRegex() {
            return bookingRegex;
        }

        public void setBookingRegex(String bookingRegex) {
            this.bookingRegex = bookingRegex;
        }

        public String getVehicleRegex() {
            return vehicleRegex;
        }

        public void setVehicleRegex(String vehicleRegex) {
            this.vehicleRegex = vehicleRegex;
        }
    }

    /**
     * Describes one safety check through a key, an enable switch, a mandate switch and an order.
     * All four are strings, so order "10" sorts before "2" unless callers parse it.
     */
    public class SafetyKey implements Serializable {

        @SerializedName("key")
        private String key;

        @SerializedName("enable")
        private String enable;

        @SerializedName("is_mandate")
        private String isMandate;

        @SerializedName("order")
        private String order;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getEnable() {
            return enable;
        }

        public void setEnable(String enable) {
            this.enable = enable;
        }

        public String getIsMandate() {
            return isMandate;
        }

        public void setIsMandate(String isMandate) {
            this.isMandate = isMandate;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }
    }

    /**
     * Used twice in Data, for general barcodes and vial-wise barcodes. Both regex strings and
     * maxPerVialQty stay as text for callers to compile or parse.
     */
    public class BarcodeConfiguration {

        @SerializedName("generate_barcode")
        private String generateBarcode;

        @SerializedName("validate_msg")
        private String validateMsg;

        @SerializedName("barcode_regx")
        private String barcodeRegx;

        @SerializedName("max_per_vial_qty")
        private String maxPerVialQty;

        @SerializedName("covid_validate_msg")
        private String covidValidateMsg;

        @SerializedName("covid_barcode_regx")
        private String covidBarcodeRegx;


        public String getGenerateBarcode() {
            return generateBarcode;
        }

        public void setGenerateBarcode(String generateBarcode) {
            this.generateBarcode = generateBarcode;
        }

        public String getValidateMsg() {
            return validateMsg;
        }

        public void setValidateMsg(String validateMsg) {
            this.validateMsg = validateMsg;
        }

        public String getBarcodeRegx() {
            return barcodeRegx;
        }

        public void setBarcodeRegx(String barcodeRegx) {
            this.barcodeRegx = barcodeRegx;
        }

        public String getMaxPerVialQty() {
            return maxPerVialQty;
        }

        public void setMaxPerVialQty(String maxPerVialQty) {
            this.maxPerVialQty = maxPerVialQty;
        }

        public String getCovidValidateMsg() {
            return covidValidateMsg;
        }

        public void setCovidValidateMsg(String covidValidateMsg) {
            this.covidValidateMsg = covidValidateMsg;
        }

        public String getCovidBarcodeRegx() {
            return covidBarcodeRegx;
        }

        public void setCovidBarcodeRegx(String covidBarcodeRegx) {
            this.covidBarcodeRegx = covidBarcodeRegx;
        }
    }

    /**
     * The "saftey" spelling in both keys must match the server. The nested SafetyMeasures holds
     * the four individual checks.
     */
    public class PhleboSafetyMeasures implements Serializable {

        @SerializedName("saftey_screen_enable")
        private String safteyScreenEnable;

        @SerializedName("max_temp_allowed")
        private String maxTempAllowed;

        @SerializedName("saftey_measures")
        private SafetyMeasures safteyMeasures;

        public String getSafteyScreenEnable() {
            return safteyScreenEnable;
        }

        public void setSafteyScreenEnable(String safteyScreenEnable) {
            this.safteyScreenEnable = safteyScreenEnable;
        }

        public String getMaxTempAllowed() {
            return maxTempAllowed;
        }

        public void setMaxTempAllowed(String maxTempAllowed) {
            this.maxTempAllowed = maxTempAllowed;
        }

        public SafetyMeasures getSafteyMeasures() {
            return safteyMeasures;
        }

        public void setSafteyMeasures(SafetyMeasures safteyMeasures) {
            this.safteyMeasures = safteyMeasures;
        }
    }

    /**
     * barcode has no annotation and is read from "barcode". covid19 needs its annotation because
     * the key "covid-19" contains a hyphen.
     */
    public class SafetyMeasures implements Serializable {

        private SafetyKey barcode;

        @SerializedName("body_temperature")
        private SafetyKey bodyTemperature;

        @SerializedName("covid-19")
        private SafetyKey covid19;

        @SerializedName("spo2")
        private SafetyKey spo2;

        public SafetyKey getBarcode() {
            return barcode;
        }

        public void setBarcode(SafetyKey barcode) {
            this.barcode = barcode;
        }

        public SafetyKey getBodyTemperature() {
            return bodyTemperature;
        }

        public void setBodyTemperature(SafetyKey bodyTemperature) {
            this.bodyTemperature = bodyTemperature;
        }

        public SafetyKey getCovid19() {
            return covid19;
        }

        public void setCovid19(SafetyKey covid19) {
            this.covid19 = covid19;
        }

        public SafetyKey getSpo2() {
            return spo2;
        }

        public void setSpo2(SafetyKey spo2) {
            this.spo2 = spo2;
        }
    }

    /**
     * The single limit is read from the short key "pa".
     */
    public class WalletPoint {

        @SerializedName("pa")
        private String userMaxWalletLimit;

        public String getUserMaxWalletLimit() {
            return userMaxWalletLimit;
        }

        public void setUserMaxWalletLimit(String userMaxWalletLimit) {
            this.userMaxWalletLimit = userMaxWalletLimit;
        }
    }

    /**
     * Shared by the call-masking and click-to-view settings. The click count and the phone number
     * are both strings.
     */
    public class ClickConfiguration {
        @SerializedName("display_phone_on_no_of_click")
        private String displayPhoneOnNoOfClick;

        @SerializedName("display_phone_number")
        private String displayPhoneNumber;

        public String getDisplayPhoneOnNoOfClick() {
            return displayPhoneOnNoOfClick;
        }

        public void setDisplayPhoneOnNoOfClick(String displayPhoneOnNoOfClick) {
            this.displayPhoneOnNoOfClick = displayPhoneOnNoOfClick;
        }

        public String getDisplayPhoneNumber() {
            return displayPhoneNumber;
        }

        public void setDisplayPhoneNumber(String displayPhoneNumber) {
            this.displayPhoneNumber = displayPhoneNumber;

        }
    }

    /**
     * The setter parameters carry the JSON key names, but they write to the camelCase fields.
     */
    public class PhleboCustomerCallConfig {
        @SerializedName("call_masking_enable")
        private String callMasking;

        @SerializedName("click_to_call")
        private String clickToCall;

        public String getCallMasking() {
            return callMasking;
        }

        public void setCallMasking(String call_masking_enable) {
            this.callMasking = call_masking_enable;
        }

        public String getClickToCall() {
            return clickToCall;
        }

        public void setClickToCall(String click_to_call) {
            this.clickToCall = click_to_call;
        }
    }

    /**
     * The units appear only in the key names, and the values are strings. A value such as "5000"
     * must be parsed by the caller, and a non-numeric value fails only at that point, not while
     * the JSON is read.
     */
    public class PlotConfiguration {

        @SerializedName("update_distance_in_meters")
        private String updateDistanceInMeters;

        @SerializedName("update_interval_in_milliseconds")
        private String updateIntervalInMilliseconds;

        @SerializedName("distance_cover_per_second_in_mtr")
        private String distanceCoverPerSecondinMtr;

        public String getUpdateDistanceInMeters() {
            return updateDistanceInMeters;
        }

        public void setUpdateDistanceInMeters(String updateDistanceInMeters) {
            this.updateDistanceInMeters = updateDistanceInMeters;
        }

        public String getUpdateIntervalInMilliseconds() {
            return updateIntervalInMilliseconds;
        }

        public void setUpdateIntervalInMilliseconds(String updateIntervalInMilliseconds) {
            this.updateIntervalInMilliseconds = updateIntervalInMilliseconds;
        }

        public String getDistanceCoverPerSecondinMtr() {
            return distanceCoverPerSecondinMtr;
        }

        public void setDistanceCoverPerSecondinMtr(String distanceCoverPerSecondinMtr) {
            this.distanceCoverPerSecondinMtr = distanceCoverPerSecondinMtr;
        }

    }

    /**
     * Two string switches; this type is used for both the dashboard and delight code settings.
     */
    public class DashboardConfig {

        @SerializedName("screen_in_app")
        private String screenInApp;

        @SerializedName("addon_summary")
        private String addonSummary;

        public String getScreenInApp() {
            return screenInApp;
        }

        public void setScreenInApp(String screenInApp) {
            this.screenInApp = screenInApp;
        }
        public String getAddonSummary() {
            return addonSummary;
        }

        public void setAddonSummary(String addonSummary) {
            this.addonSummary = addonSummary;
        }

    }

    /**
     * Seven unannotated strings, each read from a key identical to its field name, including the
     * spelling "fullfiled_bookings".
     */
    public class NewDashboardConfig {

        private String phlebo_coins;

        private String first_ota;

        private String overall_ota;

        private String rejected_bookings;

        private String fullfiled_bookings;

        private String allocated_bookings;

        private String customer_rating;

        public String getPhlebo_coins() {
            return phlebo_coins;
        }

        public void setPhlebo_coins(String phlebo_coins) {
            this.phlebo_coins = phlebo_coins;
        }

        public String getFirst_ota() {
            return first_ota;
        }

        public void setFirst_ota(String first_ota) {
            this.first_ota = first_ota;
        }

        public String getOverall_ota() {
            return overall_ota;
        }

        public void setOverall_ota(String overall_ota) {
            this.overall_ota = overall_ota;
        }

        public String getRejected_bookings() {
            return rejected_bookings;
        }

        public void setRejected_bookings(String rejected_bookings) {
            this.rejected_bookings = rejected_bookings;
        }

        public String getFullfiled_bookings() {
            return fullfiled_bookings;
        }

        public void setFullfiled_bookings(String fullfiled_bookings) {
            this.fullfiled_bookings = fullfiled_bookings;
        }

        public String getAllocated_bookings() {
            return allocated_bookings;
        }

        public void setAllocated_bookings(String allocated_bookings) {
            this.allocated_bookings = allocated_bookings;
        }

        public String getCustomer_rating() {
            return customer_rating;
        }

        public void setCustomer_rating(String customer_rating) {
            this.customer_rating = customer_rating;
        }

    }

    /**
     * The keys are the camelCase field names "showExact", "showCustomize", "limit" and "sort". The
     * limit is a String that callers must parse.
     */
    public class SearchConfig {

        private String showExact;
        private String showCustomize;
        private String limit;
        /**
         * Reuses the Sort type nested in SearchRequest, so this setting is parsed into the same
         * shape that class uses.
         */
        private SearchRequest.Sort sort;

        public String getShowExact() {
            return showExact;
        }

        public void setShowExact(String showExact) {
            this.showExact = showExact;
        }

        public String getShowCustomize() {
            return showCustomize;
        }

        public void setShowCustomize(String showCustomize) {
            this.showCustomize = showCustomize;
        }

        public String getLimit() {
            return limit;
        }

        public void setLimit(String limit) {
            this.limit = limit;
        }

        public SearchRequest.Sort getSort() {
            return sort;
        }

        public void setSort(SearchRequest.Sort sort) {
            this.sort = sort;
        }
    }

    /**
     * A single int read from "display_on_app", which is 0 when the key is missing.
     */
    public class DiscountThresholdPhlebo {

        @SerializedName("display_on_app")
        private int displayOnApp;

        public int getDisplayOnApp() {
            return displayOnApp;
        }

        public void setDisplayOnApp(int displayOnApp) {
            this.displayOnApp = displayOnApp;
        }
    }




}
