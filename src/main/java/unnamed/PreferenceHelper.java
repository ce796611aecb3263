/*
 * Gives the rest of the app named static accessors over one key-value store. Each method passes
 * the caller's context to PreferenceStore.getInstance and reads or writes one key. That key is
 * either a fixed literal or a fixed prefix with a booking id, date, employee, mobile number or
 * enum name appended. The class keeps no fields, so all shared state lives in that store, and a
 * value written here is seen only by code that spells the same key character for character. Most
 * values are plain strings, booleans or ints stored exactly as passed, and two setters unpack
 * SiteSettingResponse objects into one or more flat keys. A few getters supply a fallback through
 * getIntOrDefault or an empty-string check, while the rest hand back whatever the store returns.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.SiteSettingResponse;

/**
 * Only static methods and no instance state; the annotation stops the compiler and IDE from
 * flagging accessors that have no callers.
 */
@SuppressWarnings({"unused"})
public class PreferenceHelper {

    // Like every pair below, setter and getter share one literal key; changing the text on only
    // one side leaves the getter reading an entry that nothing writes.
    public static void setUserId(Context context, String val) {
        PreferenceStore.getInstance(context).putString("user_id", val);
    }

    public static String getUserId(Context context) {
        return PreferenceStore.getInstance(context).getString("user_id");
    }

    // The setter takes an Activity, so only Activity code can raise this flag, while the check
    // accepts any Context; both pass that object to getInstance unchanged.
    public static void setShouldHandoverListRefresh(Activity context, boolean val) {
        PreferenceStore.getInstance(context).putBoolean("shouldHandoverListRefresh", val);
    }

    public static boolean isShouldHandoverListRefresh(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("shouldHandoverListRefresh");
    }

    // The setting text is stored whole, with no parsing; any field a caller needs has to be
    // extracted after getAppSettingResponse returns the raw string.
    public static void setAppSettingResponse(Context context, String responseString) {
        PreferenceStore.getInstance(context).putString("AppSettingResponse", responseString);
    }

    public static String getAppSettingResponse(Context context) {
        return PreferenceStore.getInstance(context).getString("AppSettingResponse");
    }

    // Kept as an opaque string; nothing here checks it for null or emptiness before it is written.
    public static void setFireBaseUid(Context context, String fireBaseUid) {
        PreferenceStore.getInstance(context).putString("FireBaseUID", fireBaseUid);
    }

    public static String getFireBaseUid(Context context) {
        return PreferenceStore.getInstance(context).getString("FireBaseUID");
    }

    public static void setMsgForExistingCustomer(Context context, String val) {
        PreferenceStore.getInstance(context).putString("MsgForExistingCustomer", val);
    }

    public static String getMsgForExistingCustomer(Context context) {
        return PreferenceStore.getInstance(context).getString("MsgForExistingCustomer");
    }

    // The time is stored as text in whatever format the caller uses; no parsing or validation
    // happens here, so every reader must assume the same format as the writer.
    public static void setMerInTime(Context context, String time) {
        PreferenceStore.getInstance(context).putString("MerInTime", time);
    }

    public static String getMerInTime(Context context) {
        return PreferenceStore.getInstance(context).getString("MerInTime");
    }

    public static void setMerSignatureMsg(Context context, String msg) {
        PreferenceStore.getInstance(context).putString("MerSignatureMsg", msg);
    }

    public static String getMerSignatureMsg(Context context) {
        return PreferenceStore.getInstance(context).getString("MerSignatureMsg");
    }

    // The image arrives already encoded as a string and is stored unchanged, so the store entry is
    // as long as the whole encoded image.
    public static void setGeneticImage64(Context context, String image64) {
        PreferenceStore.getInstance(context).putString("GeneticImage64", image64);
    }

    public static String getGeneticImage64(Context context) {
        return PreferenceStore.getInstance(context).getString("GeneticImage64");
    }

    public static void setAndroidImei(Context context, String androidImei) {
        PreferenceStore.getInstance(context).putString("AndroidIMEI", androidImei);
    }

    // Reads the key once to test for null and a second time to return it, so a null from the store
    // comes back as an empty string. For example, null yields "" and "abc" yields "abc", and
    // callers may call string methods on the result without a null check.
    public static String getAndroidImei(Context context) {
        if (PreferenceStore.getInstance(context).getString("AndroidIMEI") != null) {
            return PreferenceStore.getInstance(context).getString("AndroidIMEI");
        } else {
            return "";
        }
    }

    public static void setAndroidTokenKey(Context context, String tokenKey) {
        PreferenceStore.getInstance(context).putString("android_token_key", tokenKey);
    }

    public static String getAndroidTokenKey(Context context) {
        return PreferenceStore.getInstance(context).getString("android_token_key");
    }

    // Holds one booking id at a time: each call overwrites the previous value, unlike the
    // per-booking keys further down that append the id to their prefix.
    public static void setBookingId(Activity context, String bookingId) {
        PreferenceStore.getInstance(context).putString("BOOKING_ID", bookingId);
    }

    public static String getBookingId(Context context) {
        return PreferenceStore.getInstance(context).getString("BOOKING_ID");
    }

    public static void setBookingStatus(Activity context, String bookingStatus) {
        PreferenceStore.getInstance(context).putString("BOOKING_STATUS", bookingStatus);
    }

    public static String getBookingStatus(Context context) {
        return PreferenceStore.getInstance(context).getString("BOOKING_STATUS");
    }

    // The pattern text is not compiled or checked here, so an invalid pattern is stored as readily
    // as a valid one and only fails where it is later compiled.
    public static void setBookingRegex(Activity context, String bookingRegex) {
        PreferenceStore.getInstance(context).putString("booking_regex", bookingRegex);
    }

    public static String getBookingRegex(Context context) {
        return PreferenceStore.getInstance(context).getString("booking_regex");
    }

    // Same handling as the booking pattern: stored as plain text under its own key.
    public static void setMobileRegex(Activity context, String mobileRegex) {
        PreferenceStore.getInstance(context).putString("mobile_regex", mobileRegex);
    }

    public static String getMobileRegex(Context context) {
        return PreferenceStore.getInstance(context).getString("mobile_regex");
    }

    public static void setVehicleRegex(Activity context, String vehicleRegex) {
        PreferenceStore.getInstance(context).putString("vehicle_regex", vehicleRegex);
    }

    public static String getVehicleRegex(Context context) {
        return PreferenceStore.getInstance(context).getString("vehicle_regex");
    }

    // The key is the prefix with the booking id appended and no separator, so booking "17" gives
    // is_this_booking_validate17. The id must be spelled the same way on set and check, because
    // "017" and "17" are different entries.
    public static void setBookingValidated(Activity context, String bookingId, boolean status) {
        PreferenceStore.getInstance(context).putBoolean("is_this_booking_validate" + bookingId, status);
    }

    public static boolean isBookingValidated(Activity context, String bookingId) {
        return PreferenceStore.getInstance(context).getBoolean("is_this_booking_validate" + bookingId);
    }

    // The is_this_booking_fullsnr prefix is shared with setBookingFullSnrFlag, so a booking id and
    // a form id with the same text read and write one entry.
    public static void setBookingFullSnr(Activity context, String bookingId, boolean status) {
        PreferenceStore.getInstance(context).putBoolean("is_this_booking_fullsnr" + bookingId, status);
    }

    public static boolean isBookingFullSnr(Activity context, String bookingId) {
        return PreferenceStore.getInstance(context).getBoolean("is_this_booking_fullsnr" + bookingId);
    }

    // No getter in this class reads is_tag_box_enable, is_tag_box_running or ElasticImplemented. A
    // reader needs the literal key, and isBoolPref cannot be used because it appends a suffix.
    public static void setTagBoxEnable(Context context, boolean status) {
        PreferenceStore.getInstance(context).putBoolean("is_tag_box_enable", status);
    }

    public static void setTagBoxRunning(Context context, boolean status) {
        PreferenceStore.getInstance(context).putBoolean("is_tag_box_running", status);
    }

    public static void setElasticImplemented(Context context, boolean status) {
        PreferenceStore.getInstance(context).putBoolean("ElasticImplemented", status);
    }

    // The key is prefix, date, underscore, then booking id, so date "D1" and booking "42" give
    // is_this_hiv_booking_validateD1_42. The same booking under another date text is a separate
    // entry, so a flag set for one date is not seen for the next.
    public static void setHivBookingValidated(Activity context, String date, String bookingId, boolean status) {
        PreferenceStore.getInstance(context).putBoolean("is_this_hiv_booking_validate" + date + "_" + bookingId, status);
    }

    public static boolean isHivBookingValidated(Activity context, String date, String bookingId) {
        return PreferenceStore.getInstance(context).getBoolean("is_this_hiv_booking_validate" + date + "_" + bookingId);
    }

    // Uses the same date, underscore and bookingId suffix as the HIV flag but with its own prefix,
    // so the two flags never share entries.
    public static void setMaternalFormChecked(Activity context, String date, String bookingId, boolean status) {
        PreferenceStore.getInstance(context).putBoolean("checkStatusForMaternalForm" + date + "_" + bookingId, status);
    }

    public static boolean isMaternalFormChecked(Activity context, String date, String bookingId) {
        return PreferenceStore.getInstance(context).getBoolean("checkStatusForMaternalForm" + date + "_" + bookingId);
    }

    // Writes into the same key family as setBookingFullSnr, so isBookingFullSnrFlag and
    // isBookingFullSnr both see values written by either setter for the same id text.
    public static void setBookingFullSnrFlag(Activity context, String formId, boolean isFullSnr) {
        PreferenceStore.getInstance(context).putBoolean("is_this_booking_fullsnr" + formId, isFullSnr);
    }

    public static boolean isBookingFullSnrFlag(Activity context, String formId) {
        return PreferenceStore.getInstance(context).getBoolean("is_this_booking_fullsnr" + formId);
    }

    // Written only from an Activity, but isFirstLaunch can be checked from any Context, such as a
    // service.
    public static void setFirstLaunch(Activity context, boolean val) {
        PreferenceStore.getInstance(context).putBoolean("FIRST_LAUNCH", val);
    }

    public static boolean isFirstLaunch(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("FIRST_LAUNCH");
    }

    public static void setMinAgeForSampleCollection(Context context, int years) {
        PreferenceStore.getInstance(context).putInt("MIN_AGE_FOR_SAMPLE_COLLECTION", years);
    }

    // Asks getIntOrDefault for the value with 5 as the default. Plain getInt getters, such as
    // getConfigLocationTimeSpanInSeconds, supply no default of their own.
    public static int getMinAgeForSampleCollection(Context context) {
        return PreferenceStore.getInstance(context).getIntOrDefault("MIN_AGE_FOR_SAMPLE_COLLECTION", 5);
    }

    public static void setMaxAgeForSampleCollection(Context context, int years) {
        PreferenceStore.getInstance(context).putInt("MAX_AGE_FOR_SAMPLE_COLLECTION", years);
    }

    // Paired with the minimum above, the two passed defaults describe a range of 5 to 120 years
    // until explicit values are saved.
    public static int getMaxAgeForSampleCollection(Context context) {
        return PreferenceStore.getInstance(context).getIntOrDefault("MAX_AGE_FOR_SAMPLE_COLLECTION", 120);
    }

    // The value is a whole number of seconds in an int; nothing here converts units or rejects
    // zero or negative spans.
    public static void setConfigLocationTimeSpanInSeconds(Context context, int span) {
        PreferenceStore.getInstance(context).putInt("ConfigLocationTimeSpanInSeconds", span);
    }

    public static int getConfigLocationTimeSpanInSeconds(Context context) {
        return PreferenceStore.getInstance(context).getInt("ConfigLocationTimeSpanInSeconds");
    }

    // Kept as an int rather than a boolean, so callers compare it against numbers and any int can
    // be stored.
    public static void setConfigLocationStoreToFirebase(Context context, int store) {
        PreferenceStore.getInstance(context).putInt("ConfigLocationStoreToFirebase", store);
    }

    public static int getConfigLocationStoreToFirebase(Context context) {
        return PreferenceStore.getInstance(context).getInt("ConfigLocationStoreToFirebase");
    }

    public static void setLoginVia(Activity context, String loginVia) {
        PreferenceStore.getInstance(context).putString("LOGIN_VIA", loginVia);
    }

    public static String getLoginVia(Context context) {
        return PreferenceStore.getInstance(context).getString("LOGIN_VIA");
    }

    // The key text itself begins with "set" and is not derived from the method name, so renaming
    // either method is harmless but changing the literal orphans saved values.
    public static void setFaceBookMobileLoginEnable(Activity activity, boolean status) {
        PreferenceStore.getInstance(activity).putBoolean("setIsFaceBookMobileLoginEnable", status);
    }

    public static boolean isFaceBookMobileLoginEnable(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("setIsFaceBookMobileLoginEnable");
    }

    // Write-only in this class; the key setIsHealthMobileLoginEnable is spelled with the "set"
    // prefix just like the previous flag.
    public static void setHealthMobileLoginEnable(Activity activity, boolean status) {
        PreferenceStore.getInstance(activity).putBoolean("setIsHealthMobileLoginEnable", status);
    }

    public static void setEmailEnablePhlebo(Activity activity, boolean val) {
        PreferenceStore.getInstance(activity).putBoolean("EMAIL_ENABLE_PHLEBO", val);
    }

    public static boolean isEmailEnablePhlebo(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("EMAIL_ENABLE_PHLEBO");
    }

    // Appends "bool" to the caller's key before storing, so key "sync" is written as "syncbool".
    // isBoolPref adds the same suffix, so callers pass the bare key to both. Because setIntPref
    // adds no suffix, "sync" can hold an int and a boolean side by side. Note the argument order
    // (activity, val, key), which differs from setIntPref.
    public static void setBoolPref(Activity activity, boolean val, String key) {
        PreferenceStore.getInstance(activity).putBoolean(key + "bool", val);
    }

    public static boolean isBoolPref(Context context, String key) {
        return PreferenceStore.getInstance(context).getBoolean(key + "bool");
    }

    // Removes exactly the key given, with no suffix added. Clearing a setBoolPref entry for "sync"
    // therefore needs "syncbool", and a per-booking entry needs the full built key, such as
    // is_this_booking_validate17.
    public static void removePref(Activity context, String key) {
        PreferenceStore.getInstance(context).remove(key);
    }

    // The key comes from a string resource, so it is resolved through the Activity on every call
    // and moves to a new entry if that resource text changes.
    public static void setPhleboAppVersion(Activity activity, int version) {
        PreferenceStore.getInstance(activity).putInt(activity.getString(R.string.phlebo_app_version), version);
    }

    // Passes -1 as the default, a value distinct from any non-negative version number that was
    // saved.
    public static int getPhleboAppVersion(Activity activity) {
        return PreferenceStore.getInstance(activity).getIntOrDefault(activity.getString(R.string.phlebo_app_version), -1);
    }

    // Uses the raw key with no suffix; getIntPref reads with getInt and no default of its own,
    // unlike the age getters.
    public static void setIntPref(Context context, String key, int value) {
        PreferenceStore.getInstance(context).putInt(key, value);
    }

    public static int getIntPref(Context context, String key) {
        return PreferenceStore.getInstance(context).getInt(key);
    }

    public static void setHealthKarmaCheckForBooking(Activity context, boolean val) {
        PreferenceStore.getInstance(context).putBoolean("isHealthKarmaCheckForBooking", val);
    }

    // Declared to return the wrapper Boolean, unlike isFirstLaunch; comparing two such results
    // with == compares objects, so use equals or unbox first.
    public static Boolean isHealthKarmaCheckForBooking(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("isHealthKarmaCheckForBooking");
    }

    public static void setHealthKarmaCheckForNavigation(Activity context, boolean val) {
        PreferenceStore.getInstance(context).putBoolean("isHealthKarmaCheckForNavigation", val);
    }

    public static Boolean isHealthKarmaCheckForNavigation(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("isHealthKarmaCheckForNavigation");
    }

    // The price is kept as text, so any numeric comparison needs parsing, and an unparsable string
    // is stored without complaint.
    public static void setCutOffPriceBlockBooking(Context context, String price) {
        PreferenceStore.getInstance(context).putString("CutOffPriceBlockBooking", price);
    }

    public static String getCutOffPriceBlockBooking(Context context) {
        return PreferenceStore.getInstance(context).getString("CutOffPriceBlockBooking");
    }

    // A separate price string from the blocking cut-off, under its own key; the two are never
    // compared or combined here.
    public static void setCutOffPriceShow(Context context, String price) {
        PreferenceStore.getInstance(context).putString("CutOffPriceShow", price);
    }

    public static String getCutOffPriceShow(Context context) {
        return PreferenceStore.getInstance(context).getString("CutOffPriceShow");
    }

    // The stored key text differs from the method name, so renaming the methods is safe but
    // changing the literal loses earlier values.
    public static void setPolicyUpsellActiveStatus(Context context, String activeStatus) {
        PreferenceStore.getInstance(context).putString("AckoPolicyUpsellActiveStatus", activeStatus);
    }

    public static String getPolicyUpsellActiveStatus(Context context) {
        return PreferenceStore.getInstance(context).getString("AckoPolicyUpsellActiveStatus");
    }

    // Click flags for the temperature and selfie steps; each is a separate boolean key, so setting
    // one never changes another.
    public static void setPhleboBodyTempClicked(Activity context, boolean isBodyClicked) {
        PreferenceStore.getInstance(context).putBoolean("set_phlebo_body_temp_clicked", isBodyClicked);
    }

    public static Boolean isPhleboBodyTempClicked(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("set_phlebo_body_temp_clicked");
    }

    public static void setPhleboSelfieClicked(Activity context, boolean isSelfieClicked) {
        PreferenceStore.getInstance(context).putBoolean("set_phlebo_selfie_clicked", isSelfieClicked);
    }

    public static Boolean isPhleboSelfieClicked(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("set_phlebo_selfie_clicked");
    }

    // The login selfie, login temperature, face detection, login selfie mandate and second selfie
    // flags each use their own key, and all setters here require an Activity.
    public static void setPhleboSelfieOnLogin(Activity context, boolean status) {
        PreferenceStore.getInstance(context).putBoolean("set_phlebo_selfie_on_login", status);
    }

    public static Boolean isPhleboSelfieOnLogin(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("set_phlebo_selfie_on_login");
    }

    public static void setPhleboTempOnLogin(Activity context, boolean status) {
        PreferenceStore.getInstance(context).putBoolean("set_phlebo_temp_on_login", status);
    }

    public static Boolean isPhleboTempOnLogin(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("set_phlebo_temp_on_login");
    }

    public static void setIsFaceDetected(Activity context, boolean isDetected) {
        PreferenceStore.getInstance(context).putBoolean("set_is_face_detected", isDetected);
    }

    public static Boolean isFaceDetected(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("set_is_face_detected");
    }

    public static void setPhleboSelfieOnLoginMandate(Activity context, boolean status) {
        PreferenceStore.getInstance(context).putBoolean("set_phlebo_selfie_on_login_mandate", status);
    }

    public static Boolean isPhleboSelfieOnLoginMandate(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("set_phlebo_selfie_on_login_mandate");
    }

    public static void setPhleboSelfieSecondClicked(Activity context, boolean status) {
        PreferenceStore.getInstance(context).putBoolean("set_phlebo_selfie_second_clicked", status);
    }

    public static Boolean isPhleboSelfieSecondClicked(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("set_phlebo_selfie_second_clicked");
    }

    // Both the getter and the setter for this key take an Activity, unlike most getters here,
    // which accept any Context.
    public static String getSiteSettingResponse(Activity context) {
        return PreferenceStore.getInstance(context).getString("SiteSettingResponse");
    }

    public static void setB2bPaidAmountAffiliate(Context context, String val) {
        PreferenceStore.getInstance(context).putString("B2BPaidAmountAffiliate", val);
    }

    public static String getB2bPaidAmountAffiliate(Context context) {
        return PreferenceStore.getInstance(context).getString("B2BPaidAmountAffiliate");
    }

    // Stores the site settings as one raw string, apart from the individual keys that
    // setActiveBarcode and setTempSensorTagBox derive from parts of that response.
    public static void setSiteSettingResponse(Activity context, String responseString) {
        PreferenceStore.getInstance(context).putString("SiteSettingResponse", responseString);
    }

    // The URL and the on/off flag are independent keys, so setting one does not clear or imply the
    // other.
    public static void setTechnicalVideoUrl(Context context, String url) {
        PreferenceStore.getInstance(context).putString("TECHNICAL_VIDEO_URL", url);
    }

    public static String getTechnicalVideoUrl(Context context) {
        return PreferenceStore.getInstance(context).getString("TECHNICAL_VIDEO_URL");
    }

    public static void setTechnicalVideo(Context context, boolean isTechnicalVideo) {
        PreferenceStore.getInstance(context).putBoolean("TECHNICAL_VIDEO", isTechnicalVideo);
    }

    public static boolean isTechnicalVideo(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("TECHNICAL_VIDEO");
    }

    // Stored as an int flag rather than a boolean; getGhsBooking passes 0 as its default.
    public static void setGhsBooking(Context context, int isGhsBooking) {
        PreferenceStore.getInstance(context).putInt("is_ghs_booking", isGhsBooking);
    }

    public static int getGhsBooking(Context context) {
        return PreferenceStore.getInstance(context).getIntOrDefault("is_ghs_booking", 0);
    }

    // The validation data is kept in two forms: a long count via putLong, the only long written in
    // this class, and a text time. No getter here reads either.
    public static void setCredValidationSecond(Context context, long val) {
        PreferenceStore.getInstance(context).putLong("CredValidationSecond", val);
    }

    public static void setCredValidationTime(Context context, String val) {
        PreferenceStore.getInstance(context).putString("CredValidationTime", val);
    }

    public static void setCustomerNameField(Activity activity, boolean status) {
        PreferenceStore.getInstance(activity).putBoolean("CustomerNameField", status);
    }

    public static boolean isCustomerNameField(Activity context) {
        return PreferenceStore.getInstance(context).getBoolean("CustomerNameField");
    }

    public static void setBarcodeVisible(Context context, boolean status) {
        PreferenceStore.getInstance(context).putBoolean("ISBarcodeVisible", status);
    }

    public static boolean isBarcodeVisible(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("ISBarcodeVisible");
    }

    // Picks one decoder name by priority: "vision" when getVision equals "1" ignoring case, else
    // "zbar" when getZbar does, else "zxing". For example, vision "0" with zbar "1" gives "zbar",
    // both "1" gives "vision", and both "0" gives "zxing". getVision must be non-null, and getZbar
    // only needs to be non-null when vision is not "1", because equalsIgnoreCase is called on
    // them.
    public static void setActiveBarcode(Activity context, SiteSettingResponse.ActiveBarcode activeBarcode) {
        String activeBarcodeStr = "";

        if (activeBarcode.getVision().equalsIgnoreCase("1"))
            activeBarcodeStr = "vision";
        else if (activeBarcode.getZbar().equalsIgnoreCase("1"))
            activeBarcodeStr = "zbar";
        else
            activeBarcodeStr = "zxing";

        // Only the chosen name is stored, not the original flags, so getActiveBarcode returns one
        // of the three literal names.
        PreferenceStore.getInstance(context).putString("active_barcode", activeBarcodeStr);
    }

    public static String getActiveBarcode(Context context) {
        return PreferenceStore.getInstance(context).getString("active_barcode");
    }

    public static String getRescheduleButtonOn(Context context) {
        return PreferenceStore.getInstance(context).getString("RescheduleButtonOn");
    }

    // The id is stored as the string given, with no check.
    public static void setRescheduleButtonOn(Context context, String id) {
        PreferenceStore.getInstance(context).putString("RescheduleButtonOn", id);
    }

    public static String getYesterdayDialogTravel(Context context) {
        return PreferenceStore.getInstance(context).getString("YesterdayDialogTravel");
    }

    // Stores the date text it is given; this class never compares it with the current date.
    public static void setYesterdayDialogTravel(Context context, String date) {
        PreferenceStore.getInstance(context).putString("YesterdayDialogTravel", date);
    }

    public static String getEscalationReasonResponse(Context context) {
        return PreferenceStore.getInstance(context).getString("EscalationReasonResponse");
    }

    public static void setEscalationReasonResponse(Context context, String response) {
        PreferenceStore.getInstance(context).putString("EscalationReasonResponse", response);
    }

    // The employee text comes first and the fixed suffix after, so employee "E9" gives
    // E9DisableCancelButton. Each employee therefore has a separate int, read back with getInt and
    // no default.
    public static void setDisableCancelButton(Context context, String employee, int status) {
        PreferenceStore.getInstance(context).putInt(employee + "DisableCancelButton", status);
    }

    public static int getDisableCancelButton(Context context, String employee) {
        return PreferenceStore.getInstance(context).getInt(employee + "DisableCancelButton");
    }

    public static void setBrandAmbassadorImage(Activity context, String image) {
        PreferenceStore.getInstance(context).putString("BrandAmbassadorImage", image);
    }

    public static String getBrandAmbassadorImage(Activity context) {
        return PreferenceStore.getInstance(context).getString("BrandAmbassadorImage");
    }

    public static void setBarcodeAffiliates(Context context, String response) {
        PreferenceStore.getInstance(context).putString("BarcodeAffiliates", response);
    }

    public static String getBarcodeAffiliates(Context context) {
        return PreferenceStore.getInstance(context).getString("BarcodeAffiliates");
    }

    // A per-booking flag with the id appended directly, so booking "42" gives
    // IsEscalationTicketRaise42; entries for old bookings stay until removed by exact key.
    public static void setEscalationTicketRaise(Context context, String bookingId, boolean status) {
        PreferenceStore.getInstance(context).putBoolean("IsEscalationTicketRaise" + bookingId, status);
    }

    public static boolean isEscalationTicketRaised(Context context, String bookingId) {
        return PreferenceStore.getInstance(context).getBoolean("IsEscalationTicketRaise" + bookingId);
    }

    public static void setDisplayPhleboBadge(Context context, String response) {
        PreferenceStore.getInstance(context).putString("DISPLAY_PHLEBO_BADGE", response);
    }

    public static String getDisplayPhleboBadge(Context context) {
        return PreferenceStore.getInstance(context).getString("DISPLAY_PHLEBO_BADGE");
    }

    // Location tracking and login tracking are separate flags; the location setter needs an
    // Activity while the login setter accepts any Context.
    public static void setTrackPhleboLocation(Activity activity, boolean status) {
        PreferenceStore.getInstance(activity).putBoolean("TRACK_PHLEBO_LOCATION", status);
    }

    public static boolean isTrackPhleboLocation(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("TRACK_PHLEBO_LOCATION");
    }

    public static void setTrackPhleboLogin(Context context, boolean status) {
        PreferenceStore.getInstance(context).putBoolean("TRACK_PHLEBO_LOGIN", status);
    }

    public static boolean isTrackPhleboLogin(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("TRACK_PHLEBO_LOGIN");
    }

    // Uses a key separate from the one isDefaultPricing reads, so the two price flags are
    // independent.
    public static void setInHousePrice(Context context, boolean status) {
        PreferenceStore.getInstance(context).putBoolean("is_tortarex_price", status);
    }

    public static boolean isInHousePrice(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("is_tortarex_price");
    }

    // Stores the given count as is; nothing here increments it.
    public static void setPhleboLogin(Context context, int count) {
        PreferenceStore.getInstance(context).putInt("PhleboLogin", count);
    }

    public static int getPhleboLogin(Context context) {
        return PreferenceStore.getInstance(context).getInt("PhleboLogin");
    }

    public static void setMaxCustomerToBeAdded(Context context, int count) {
        PreferenceStore.getInstance(context).putInt("MaxCustomerToBeAdded", count);
    }

    // Read with getInt and no default of its own, so the result for an unsaved value is whatever
    // the store's getInt supplies.
    public static int getMaxCustomerToBeAdded(Context context) {
        return PreferenceStore.getInstance(context).getInt("MaxCustomerToBeAdded");
    }

    // The id is appended directly to the prefix, as with the other per-booking flags, so each
    // booking keeps its own show/hide state.
    public static void setPaidAmountAffiliateText(Context context, String bookingId, boolean isShow) {
        PreferenceStore.getInstance(context).putBoolean("PaidAmountAffiliateText" + bookingId, isShow);
    }

    public static boolean isPaidAmountAffiliateText(Context context, String bookingId) {
        return PreferenceStore.getInstance(context).getBoolean("PaidAmountAffiliateText" + bookingId);
    }

    // Spreads seven getters of the tag box settings over seven string keys, and
    // getTempSensorTagBox reverses the mapping key by key. Adding a field needs one put here and
    // one matching set there under the same key. A null argument throws before anything is
    // written, and because each put is separate, this code does not roll back a failure partway
    // through.
    public static void setTempSensorTagBox(Context context, SiteSettingResponse.TempSensorTagBox tempSensorTagBox) {
        PreferenceStore.getInstance(context).putString("api_header_tag_box", tempSensorTagBox.getApi_header_value());
        PreferenceStore.getInstance(context).putString("account_name_tag_box", tempSensorTagBox.getAccount_name());
        PreferenceStore.getInstance(context).putString("enable_tag_box", tempSensorTagBox.getTemp_device_enable());
        PreferenceStore.getInstance(context).putString("temp_sensor_id_tag_box", tempSensorTagBox.getTemp_sensor_id());
        PreferenceStore.getInstance(context).putString("tracking_start_time", tempSensorTagBox.getTracking_start_time());
        PreferenceStore.getInstance(context).putString("tracking_end_time", tempSensorTagBox.getTracking_end_time());
        PreferenceStore.getInstance(context).putString("device_connection_mandatory", tempSensorTagBox.getDevice_connection_mandatory());
    }

    // Builds a new object on every call from the stored strings, so edits to the returned object
    // are not saved until it is passed back to setTempSensorTagBox.
    public static SiteSettingResponse.TempSensorTagBox getTempSensorTagBox(Context context) {
        SiteSettingResponse.TempSensorTagBox tempSensorTagBox = new SiteSettingResponse.TempSensorTagBox();

        tempSensorTagBox.setAccount_name(PreferenceStore.getInstance(context).getString("account_name_tag_box"));
        tempSensorTagBox.setApi_header_value(PreferenceStore.getInstance(context).getString("api_header_tag_box"));
        tempSensorTagBox.setTemp_device_enable(PreferenceStore.getInstance(context).getString("enable_tag_box"));
        tempSensorTagBox.setTemp_sensor_id(PreferenceStore.getInstance(context).getString("temp_sensor_id_tag_box"));
        tempSensorTagBox.setDevice_connection_mandatory(PreferenceStore.getInstance(context).getString("device_connection_mandatory"));
        tempSensorTagBox.setTracking_start_time(PreferenceStore.getInstance(context).getString("tracking_start_time"));
        tempSensorTagBox.setTracking_end_time(PreferenceStore.getInstance(context).getString("tracking_end_time"));
        return tempSensorTagBox;
    }

    // Writes the two times under keys of different case, location_start_time and
    // LOCATION_END_TIME; the getters below repeat that exact casing, which must stay matched
    // character for character.
    public static void setLocationTimes(Context context, String startTime, String endTime) {
        PreferenceStore.getInstance(context).putString("location_start_time", startTime);
        PreferenceStore.getInstance(context).putString("LOCATION_END_TIME", endTime);
    }

    public static String getLocationStartTime(Context context) {
        return PreferenceStore.getInstance(context).getString("location_start_time");
    }

    public static String getLocationEndTime(Context context) {
        return PreferenceStore.getInstance(context).getString("LOCATION_END_TIME");
    }

    // Write-only in this class; the interval is kept as text under LOCATION_FETCH_INTERVAL.
    public static void setLocationFetchInterval(Context context, String interval) {
        PreferenceStore.getInstance(context).putString("LOCATION_FETCH_INTERVAL", interval);
    }

    public static void setDistanceCoverPerSecond(Activity context, String distance) {
        PreferenceStore.getInstance(context).putString("distance_cover_per_second_in_mtr", distance);
    }

    // Reads with getNumber rather than getString, then turns the result into text with
    // String.valueOf; if that result is an object and null, the text is "null" rather than a null
    // reference.
    public static String getDistanceByPhlebo(Context context) {
        return String.valueOf(PreferenceStore.getInstance(context).getNumber("distance_by_phlebo"));
    }

    // The distance and time request parameters are stored as strings, so their consumers must
    // parse them into numbers.
    public static void setLocationRequestDistanceParam(Activity activity, String distanceParam) {
        PreferenceStore.getInstance(activity).putString("LOCATION_REQUEST_DISTANCE_PARAM", distanceParam);
    }

    public static String getLocationRequestDistanceParam(Context context) {
        return PreferenceStore.getInstance(context).getString("LOCATION_REQUEST_DISTANCE_PARAM");
    }

    public static void setLocationRequestTimeParam(Activity activity, String timeParam) {
        PreferenceStore.getInstance(activity).putString("LOCATION_REQUEST_TIME_PARAM", timeParam);
    }

    public static String getLocationRequestTimeParam(Context context) {
        return PreferenceStore.getInstance(context).getString("LOCATION_REQUEST_TIME_PARAM");
    }

    // The key text comes from a string resource, so setter and getter resolve it through the
    // Context and stay paired only while both use the same resource.
    public static void setOfflineTime(Context context, String offlineTime) {
        PreferenceStore.getInstance(context).putString(context.getString(R.string.offline_time), offlineTime);
    }

    public static String getOfflineTime(Context context) {
        return PreferenceStore.getInstance(context).getString(context.getString(R.string.offline_time));
    }

    // Three separate time values in text form, each under its own key; their getters follow after
    // all three setters.
    public static void setPhleboTimeForSplashConfigApi(Context context, String value) {
        PreferenceStore.getInstance(context).putString("PhleboTimeForSplashConfigAPI", value);
    }

    public static void setPhleboTimeForSplashAppSettingApi(Context context, String value) {
        PreferenceStore.getInstance(context).putString("PhleboTimeForSplashAppSettingAPI", value);
    }

    public static void setPhleboValidationTimeFirebase(Context context, String value) {
        PreferenceStore.getInstance(context).putString("PhleboValidationTimeFireBase", value);
    }

    public static String getPhleboTimeForSplashConfigApi(Context context) {
        return PreferenceStore.getInstance(context).getString("PhleboTimeForSplashConfigAPI");
    }

    public static String getPhleboTimeForSplashAppSettingApi(Context context) {
        return PreferenceStore.getInstance(context).getString("PhleboTimeForSplashAppSettingAPI");
    }

    public static String getPhleboValidationTimeFirebase(Context context) {
        return PreferenceStore.getInstance(context).getString("PhleboValidationTimeFireBase");
    }

    // Any Context can set or check this flag, unlike most flags here, whose setters require an
    // Activity.
    public static void setPhleboFromSplash(Context context, boolean val) {
        PreferenceStore.getInstance(context).putBoolean("phlebo_from_splash", val);
    }

    public static boolean isPhleboFromSplash(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("phlebo_from_splash");
    }

    // The temperature is kept as text, with no unit or range check, and is separate from the
    // boolean that records whether the temperature step was clicked.
    public static void setPhleboBodyTemp(Activity context, String phleboBodyTemp) {
        PreferenceStore.getInstance(context).putString("phlebo_body_temp", phleboBodyTemp);
    }

    public static String getPhleboBodyTemp(Context context) {
        return PreferenceStore.getInstance(context).getString("phlebo_body_temp");
    }

    // Height and weight are kept as the text passed in, with no unit or range check.
    public static void setSpandanHeight(Context context, String response) {
        PreferenceStore.getInstance(context).putString("SpandanHeight", response);
    }

    public static String getSpandanHeight(Context context) {
        return PreferenceStore.getInstance(context).getString("SpandanHeight");
    }

    public static void setSpandanWeight(Context context, String response) {
        PreferenceStore.getInstance(context).putString("SpandanWeight", response);
    }

    public static String getSpandanWeight(Context context) {
        return PreferenceStore.getInstance(context).getString("SpandanWeight");
    }

    // Holds whatever string the caller passes; nothing here reads the system battery state.
    public static void setActionBatteryChanged(Context context, String response) {
        PreferenceStore.getInstance(context).putString("ACTION_BATTERY_CHANGED", response);
    }

    public static String getActionBatteryChanged(Context context) {
        return PreferenceStore.getInstance(context).getString("ACTION_BATTERY_CHANGED");
    }

    public static void setWarningInventoryResponse(Context context, String response) {
        PreferenceStore.getInstance(context).putString("WarningInventoryResponse", response);
    }

    public static String getWarningInventoryResponse(Context context) {
        return PreferenceStore.getInstance(context).getString("WarningInventoryResponse");
    }

    // The mobile text is appended verbatim, so the same number written with and without a leading
    // country code maps to two different entries.
    public static void setCustomerIdWithMobile(Context context, String mobile, String id) {
        PreferenceStore.getInstance(context).putString("CustomerIDWithMobile" + mobile, id);
    }

    public static String getCustomerIdWithMobile(Context context, String mobile) {
        return PreferenceStore.getInstance(context).getString("CustomerIDWithMobile" + mobile);
    }

    public static void setCoupleTestMappingResponse(Context context, String response) {
        PreferenceStore.getInstance(context).putString("CoupleTestMappingResponse", response);
    }

    public static String getCoupleTestMappingResponse(Context context) {
        return PreferenceStore.getInstance(context).getString("CoupleTestMappingResponse");
    }

    // Per-booking state; 0 (nothing stored) means the booking has not been worked yet.
    public static int getBookingState(Context context, String bookingId) {
        // The id is appended with no separator, so booking "42" is read from booking_state42.
        return PreferenceStore.getInstance(context).getInt("booking_state" + bookingId);
    }

    /**
     * Set when the chosen channel partner books at the company's own prices (partner flag
     * tortarex_flag "1"); read back as isDefaultPricing by the package screens.
     */
    public static void setTortarexPrice(Context context, boolean val) {
        PreferenceStore.getInstance(context).putBoolean("TortarexPrice", val);
    }

    // Reads the same key the setter just above writes, despite the different method name.
    public static boolean isDefaultPricing(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("TortarexPrice");
    }

    // Per booking: the whole bill was settled with no amount left to pay.
    public static void setZeroPaymentBooking(Context context, String bookingId, boolean status) {
        PreferenceStore.getInstance(context).putBoolean("zero_payment_booking" + bookingId, status);
    }

    public static boolean isZeroPaymentBooking(Context context, String bookingId) {
        return PreferenceStore.getInstance(context).getBoolean("zero_payment_booking" + bookingId);
    }

    // Per booking: how many of its customers were cancelled on this device.
    public static void setCancelledBookingCount(Context context, String bookingId, int count) {
        // Stores the count as given rather than adding to it, so an update means reading with
        // getCancelledBookingCount, changing the value and writing it back.
        PreferenceStore.getInstance(context).putInt("cancelled_booking_count" + bookingId, count);
    }

    public static int getCancelledBookingCount(Context context, String bookingId) {
        return PreferenceStore.getInstance(context).getInt("cancelled_booking_count" + bookingId);
    }

    // The booking the phlebo is assigned to now; the location services copy it into their location file.
    public static String getAssignBookingId(Context context) {
        return PreferenceStore.getInstance(context).getString("assign_booking_id");
    }

    // True when a new app version asks for a fresh selfie upload on the next location fix.
    public static void setUpdatePhleboAppVersion(Context context, boolean update) {
        PreferenceStore.getInstance(context).putBoolean("is_update_phlebo_app_version", update);
    }

    // Read with getBoolean on the same literal key; the "getIs" name does not change the key.
    public static boolean getIsUpdatePhleboAppVersion(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("is_update_phlebo_app_version");
    }

    // The Base64 samples of one ECG position recorded (or retaken) in the current 12-lead test.
    public static void setEcgLeadData(Context context, EcgPosition position, String data) {
        // The key follows the enum constant's name(), so renaming a constant orphans data stored
        // under the old name, and a null position throws before anything is written.
        PreferenceStore.getInstance(context).putString("EcgLead_" + position.name(), data);
    }

    public static String getEcgLeadData(Context context, EcgPosition position) {
        return PreferenceStore.getInstance(context).getString("EcgLead_" + position.name());
    }
}
