/*
 * Stores the app's session, user profile, location, server settings and per-booking flags as
 * key-value pairs in PreferenceStore, mostly through getter and setter pairs. The class keeps no
 * state of its own. Each call fetches PreferenceStore for the passed Context and reads or writes
 * either a fixed key or a key built by joining caller strings with a fixed prefix or suffix.
 * Values therefore outlive this object and are shared with any code that uses the same keys. What
 * an absent key reads as comes from PreferenceStore, except where a method supplies its own
 * default.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.tortarex.phlebo.model.LocationMatch;

public class AppPreferences {

    /**
     * The lazily created single instance. It carries no data, so any instance behaves the same as
     * any other.
     */
    private static AppPreferences instance;

    private AppPreferences() {
    }

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * Returns what setUserId last stored. For a key that was never set, the result is whatever
     * PreferenceStore.getString gives.
     */
    public String getUserId(Context context) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        return store.getString("KEY_USER_ID");
    }

    public void setUserId(Context context, String userId) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        store.putString("KEY_USER_ID", userId);
    }

    public String getUserName(Context context) {
        return PreferenceStore.getInstance(context).getString("KEY_USER_NAME");
    }

    public void setUserName(Context context, String name) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        store.putString("KEY_USER_NAME", name);
    }


    public String getUserPhone(Context context) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        return store.getString("KEY_USER_PHONE");
    }

    public void setUserPhone(Context context, String phone) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        store.putString("KEY_USER_PHONE", phone);
    }

    public String getUserEmail(Context context) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        return store.getString("KEY_USER_EMAIL");
    }

    public void setUserEmail(Context context, String email) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        store.putString("KEY_USER_EMAIL", email);
    }

    public String getUserPhoto(Context context) {
        return PreferenceStore.getInstance(context).getString("KEY_USER_PHOTO");
    }

    public void setUserPhoto(Context context, String userPhoto) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        store.putString("KEY_USER_PHOTO", userPhoto);
    }

    public String getUserPassword(Context context) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        return store.getString("KEY_USER_PASSWORD");
    }

    public void setUserPassword(Context context, String password) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        store.putString("KEY_USER_PASSWORD", password);
    }

    public String getUserToken(Context context) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        return store.getString("KEY_USER_TOKEN");
    }

    public void setUserToken(Context context, String userToken) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        store.putString("KEY_USER_TOKEN", userToken);
    }

    /**
     * Takes an Activity, while getCurrentDate accepts any Context. The date is stored as an opaque
     * string, and no format is checked.
     */
    public void setCurrentDate(Activity activity, String date) {
        PreferenceStore.getInstance(activity).putString("Current_date", date);
    }

    public String getCurrentDate(Context context) {
        return PreferenceStore.getInstance(context).getString("Current_date");
    }


    /**
     * Each booking gets its own flag under bookingId followed by "vip_booking". For example,
     * booking "B12" uses the key "B12vip_booking".
     */
    public boolean isVipBooking(Context ctx, String bookingId) {
        return PreferenceStore.getInstance(ctx).getBoolean(bookingId + "vip_booking");
    }

    public void setVipBooking(Context ctx, String bookingId, boolean isAdded) {
        PreferenceStore.getInstance(ctx).putBoolean(bookingId + "vip_booking", isAdded);
    }

    /**
     * KEY_LOG_IN is a boolean kept apart from the int values under ISEnableLogin and
     * ISAlreadyLogin. Nothing here keeps the three in step.
     */
    public boolean isLoggedIn(Context context) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        return store.getBoolean("KEY_LOG_IN");
    }

    public void setLoggedIn(Context context, boolean isLoggedIn) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        store.putBoolean("KEY_LOG_IN", isLoggedIn);
    }

    public String getUserZoneName(Context ctx) {
        PreferenceStore store = PreferenceStore.getInstance(ctx);
        return store.getString("KEY_USER_ZONE_NAME");
    }

    public void setUserZoneName(Context context, String zoneName) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        store.putString("KEY_USER_ZONE_NAME", zoneName);
    }

    public String getUserBadge(Context ctx) {
        PreferenceStore store = PreferenceStore.getInstance(ctx);
        return store.getString("KEY_USER_BADGE");
    }

    public void setUserBadge(Context context, String badge) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        store.putString("KEY_USER_BADGE", badge);
    }

    /**
     * The key is tabTag, phleboTag and "nikshay_id" joined with no separator. For example, ("T1",
     * "P9") gives "T1P9nikshay_id", and so does ("T", "1P9"). Only the joined string matters, so
     * setNikshayIdFlag must be given parts that join to the same text.
     */
    public boolean hasNikshayId(Context ctx, String tabTag, String phleboTag) {
        return PreferenceStore.getInstance(ctx).getBoolean(tabTag + phleboTag + "nikshay_id");
    }

    public void setNikshayIdFlag(Context ctx, String key, String appendString, boolean value) {
        PreferenceStore.getInstance(ctx).putBoolean(key + appendString + "nikshay_id", value);
    }

    /**
     * Uses the same joining scheme as hasNikshayId, with the suffix "pantum_id" instead.
     */
    public boolean hasPantumId(Context ctx, String key, String appendString) {
        return PreferenceStore.getInstance(ctx).getBoolean(key + appendString + "pantum_id");
    }

    public void setPantumIdFlag(Context ctx, String key, String appendString, boolean value) {
        PreferenceStore.getInstance(ctx).putBoolean(key + appendString + "pantum_id", value);
    }

    /**
     * The long is stored under key plus "int1", for example "B12int1". This differs from the "int"
     * suffix that getIntValue uses. The default for a missing entry comes from
     * PreferenceStore.getLong.
     */
    public long getCallCountdownMillis(Context ctx, String key) {
        return PreferenceStore.getInstance(ctx).getLong(key + "int1");
    }

    public void setCallCountdownMillis(Context ctx, String key, long value) {
        PreferenceStore.getInstance(ctx).putLong(key + "int1", value);
    }

    /**
     * The long is stored under key plus "reportT". getInvoiceTime uses the same scheme with
     * "invoiceT".
     */
    public long getReportTime(Context ctx, String key) {
        return PreferenceStore.getInstance(ctx).getLong(key + "reportT");
    }

    public void setReportTime(Context ctx, String key, long value) {
        PreferenceStore.getInstance(ctx).putLong(key + "reportT", value);
    }

    public long getInvoiceTime(Context ctx, String key) {
        return PreferenceStore.getInstance(ctx).getLong(key + "invoiceT");
    }

    public void setInvoiceTime(Context ctx, String key, long value) {
        PreferenceStore.getInstance(ctx).putLong(key + "invoiceT", value);
    }

    /**
     * getIntValue, getIntValueAlt and getIntValueSecond all read key plus "int" with a default of
     * 0, and their setters all write that same key. For example, setIntValueAlt(a, "B12", 3)
     * followed by getIntValue(ctx, "B12") returns 3. A missing entry and a stored 0 both read as
     * 0.
     */
    public int getIntValue(Context ctx, String key) {
        return PreferenceStore.getInstance(ctx).getIntOrDefault(key + "int", 0);
    }

    public void setIntValue(Activity activity, String key, int value) {
        PreferenceStore.getInstance(activity).putInt(key + "int", value);
    }

    /**
     * Uses the same key and default as getIntValue.
     */
    public int getIntValueAlt(Context ctx, String key) {
        return PreferenceStore.getInstance(ctx).getIntOrDefault(key + "int", 0);
    }

    public void setIntValueAlt(Activity activity, String key, int value) {
        PreferenceStore.getInstance(activity).putInt(key + "int", value);
    }

    /**
     * Uses the same key and default as getIntValue.
     */
    public int getIntValueSecond(Context ctx, String key) {
        return PreferenceStore.getInstance(ctx).getIntOrDefault(key + "int", 0);
    }

    public void setIntValueSecond(Activity activity, String key, int value) {
        PreferenceStore.getInstance(activity).putInt(key + "int", value);
    }


    /**
     * Here the booking id is a suffix after the prefix "txnid", for example "txnidB12". The setter
     * and clearTxnId build the key the same way.
     */
    public String getTxnId(Activity activity, String bookingId) {
        return PreferenceStore.getInstance(activity).getString("txnid" + bookingId);
    }

    public void setTxnId(Context ctx, String bookingId, String txnId) {
        PreferenceStore.getInstance(ctx).putString("txnid" + bookingId, txnId);
    }

    /**
     * Deletes the entry, so a later getTxnId sees the key as absent rather than as an empty
     * string.
     */
    public void clearTxnId(Context ctx, String bookingId) {
        PreferenceStore.getInstance(ctx).remove("txnid" + bookingId);
    }

    public String getBaseUrl(Context context) {
        return PreferenceStore.getInstance(context).getString("KEY_BASE_URL");
    }

    public void setBaseUrl(Context context, String baseUrl) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        store.putString("KEY_BASE_URL", baseUrl);
    }

    public String getBaseWebUrl(Context context) {
        return PreferenceStore.getInstance(context).getString("KEY_BASE_WEB_URL");
    }

    public void setBaseWebUrl(Context context, String baseWebUrl) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        store.putString("KEY_BASE_WEB_URL", baseWebUrl);
    }

    /**
     * Uses the key exactly as given, with no prefix or suffix added. To clear a value written by
     * setIntValue(…, "B12", …), pass "B12int".
     */
    public void removeValue(Context ctx, String key) {
        PreferenceStore.getInstance(ctx).remove(key);
    }

    /**
     * A null location is ignored, so the previously stored JSON stays. Otherwise the location is
     * wrapped in a LocationMatch and serialized to JSON by JsonSerializer.
     */
    public void setCurrentLocation(Context context, Location location) {
        if (location != null) {
            LocationMatch locationMatch = new LocationMatch();
            locationMatch.setLocation(location);
            PreferenceStore store = PreferenceStore.getInstance(context);
            store.putString("KEY_CURRENT_LOCATION", new JsonSerializer().toJson(locationMatch));
        }
    }

    /**
     * Returns the stored JSON text unparsed. Callers turn it back into a LocationMatch themselves.
     */
    public String getCurrentLocation(Context context) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        return store.getString("KEY_CURRENT_LOCATION");
    }

    /**
     * A null or empty latitude is skipped, so the old value stays and this setter cannot clear it;
     * removeValue("KEY_CURRENT_LOCATION_LAT") does. These strings are separate from the
     * KEY_CURRENT_LOCATION JSON and are not updated with it.
     */
    public void setCurrentLocationLat(Context context, String lat) {
        if (!TextUtils.isEmpty(lat)) {
            PreferenceStore store = PreferenceStore.getInstance(context);
            store.putString("KEY_CURRENT_LOCATION_LAT", lat);
        }
    }

    /**
     * Follows the same rule as setCurrentLocationLat, under KEY_CURRENT_LOCATION_LONG.
     */
    public void setCurrentLocationLong(Context context, String longi) {
        if (!TextUtils.isEmpty(longi)) {
            PreferenceStore store = PreferenceStore.getInstance(context);
            store.putString("KEY_CURRENT_LOCATION_LONG", longi);
        }
    }


    public String getCurrentLocationLat(Context context) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        return store.getString("KEY_CURRENT_LOCATION_LAT");
    }

    public String getCurrentLocationLong(Context context) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        return store.getString("KEY_CURRENT_LOCATION_LONG");
    }

    public void setPhleboId(Context context, String phleboIdStr) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        store.putString("KEY_USER_PHLEBO_ID_STR", phleboIdStr);
    }

    public String getPhleboId(Context context) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        return store.getString("KEY_USER_PHLEBO_ID_STR");
    }

    /**
     * The count is stored as given. getNotificationCount relies on PreferenceStore.getInt for the
     * default when the key is missing.
     */
    public void setNotificationCount(Context context, int count) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        store.putInt("NotificationCount", count);
    }

    public int getNotificationCount(Context context) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        return store.getInt("NotificationCount");
    }

    public void setRestrictBookingMessage(Context context, String msg) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        store.putString("RestrictBookingMessage", msg);
    }

    public String getRestrictBookingMessage(Context context) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        return store.getString("RestrictBookingMessage");
    }

    /**
     * The int is stored without being interpreted here; callers decide what each value means.
     */
    public void setRestrictPhlebo(Context context, int restrict) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        store.putInt("IsRestrictPhlebo", restrict);
    }

    public int getRestrictPhlebo(Context context) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        return store.getInt("IsRestrictPhlebo");
    }

    public void setUserCityId(Context context, String cityId) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        store.putString("KEY_USER_CITY_ID", cityId);
    }

    public String getUserCityId(Context context) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        return store.getString("KEY_USER_CITY_ID");
    }

    public void setPhleboWorkType(Context context, String workType) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        store.putString("KEY_USER_PHLEBO_WORK_TYPE", workType);
    }

    public String getPhleboWorkType(Context context) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        return store.getString("KEY_USER_PHLEBO_WORK_TYPE");
    }

    public void setLoginEnabled(Context context, int loginEnabled) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        store.putInt("ISEnableLogin", loginEnabled);
    }
    public int getLoginEnabled(Context context) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        return store.getInt("ISEnableLogin");
    }

    public void setAlreadyLoggedIn(Context context, int alreadyLoggedIn) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        store.putInt("ISAlreadyLogin", alreadyLoggedIn);
    }
    public int getAlreadyLoggedIn(Context context) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        return store.getInt("ISAlreadyLogin");
    }


    /**
     * Only a getter exists here; KEY_API_MODE is written elsewhere, if at all.
     */
    public String getApiMode(Context context) {
        return PreferenceStore.getInstance(context).getString("KEY_API_MODE");
    }

    /** The file storage address the upload clients use; the storage service's own address when none is set. */
    public String getStorageEndpoint(Context context, String defaultEndpoint) {
        String endpoint = PreferenceStore.getInstance(context).getString("KEY_STORAGE_ENDPOINT");
        // A null or empty stored value falls back to the caller's defaultEndpoint. So
        // setStorageEndpoint with an empty string brings the default back.
        return TextUtils.isEmpty(endpoint) ? defaultEndpoint : endpoint;
    }

    public void setStorageEndpoint(Context context, String storageEndpoint) {
        PreferenceStore.getInstance(context).putString("KEY_STORAGE_ENDPOINT", storageEndpoint);
    }

    /** The ECG processor's address; the Spandan processor unless a setting says otherwise. */
    public String getEcgProcessorUrl(Context context) {
        String url = PreferenceStore.getInstance(context).getString("KEY_ECG_PROCESSOR_URL");
        // A null or empty stored value selects the built-in address. So storing an empty string
        // through setEcgProcessorUrl reverts to it.
        return url == null || url.isEmpty() ? "https://api.jalnonia.in/v2/spandan/ecg-processor" : url;
    }

    public void setEcgProcessorUrl(Context context, String url) {
        PreferenceStore.getInstance(context).putString("KEY_ECG_PROCESSOR_URL", url);
    }
}
