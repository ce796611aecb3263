package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.SiteSettingResponse;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers the screens share: dialogs, keyboard, network state, JSON, the session's end.
 */
public class AppUtils {

    public static Gson buildGson() {
        return new GsonBuilder().create();
    }

    public static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }

    /** Shows the dialog unless the activity is closing. */
    public static void showDialogSafely(Activity activity, Dialog dialog) {
        if (activity != null && !activity.isFinishing() && dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismissDialogSafely(Activity activity, Dialog dialog) {
        if (activity != null && !activity.isFinishing() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void showOkDialog(String message, Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public static void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void reportException(Throwable throwable) {
        Logger.error("AppUtils", throwable.getMessage(), throwable);
        FirebaseCrashlytics crashlytics = PhleboApplication.Companion.getCrashlytics();
        if (crashlytics != null) {
            crashlytics.recordException(throwable);
        }
    }

    /** False only for a zero value ("0", 0 or "\"0\""). */
    public static boolean isNotZero(String value) {
        return value == null || !"0".equals(value.replace("\"", "").trim());
    }

    /** The request checksum: HMAC-SHA256 of the body, keyed with the session token, in hex. */
    public static String hmacSha256Hex(String body) {
        String key = SessionManager.getInstance().getSessionDetails().get("X-API-TOKEN");
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec((TextUtils.isEmpty(key) ? "-" : key).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(body.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The site settings last stored by PreferenceHelper.setSiteSettingResponse, or null. */
    public static SiteSettingResponse getSiteSettings(Activity activity) {
        String json = PreferenceHelper.getSiteSettingResponse(activity);
        if (TextUtils.isEmpty(json)) return null;
        return new JsonSerializer().fromJson(json, SiteSettingResponse.class);
    }

    /** Shows the phlebotomist's badge image, if one is stored. */
    public static void setBadgeIcon(Activity activity, ImageView imageView) {
        String badge = AppPreferences.getInstance().getUserBadge(activity);
        if (!TextUtils.isEmpty(badge) && badge.startsWith("http")) {
            Glide.with(activity).load(badge).into(imageView);
        }
    }

    public static Spanned fromHtmlCompat(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }

    /** A per-install device id (the IMEI is not readable by apps). */
    public static String getImei(Context context) {
        return context == null ? "" : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Clears the logged-in state and token, then restarts the app from its launcher screen in a new
     * task, so no screen of the old session stays in the back stack.
     */
    public static void logout(Activity activity) {
        AppPreferences.getInstance().setLoggedIn(activity, false);
        AppPreferences.getInstance().setUserToken(activity, "");
        android.content.Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Enables or disables the view and, for a ViewGroup, every view inside it.
     */
    public static void setEnabledRecursively(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledRecursively(group.getChildAt(i), enabled);
            }
        }
    }

    /** The date, or null when the text is empty or does not match the pattern. */
    public static java.util.Date parseDateWithPattern(String pattern, String text) {
        if (TextUtils.isEmpty(text)) return null;
        try {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault());
            format.setLenient(false);
            return format.parse(text.trim());
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    /** The dash-separated parts in reverse order: the picker's "5-1-2024" gives "2024-1-5". */
    public static String reverseDateOrder(String date) {
        if (date == null) return null;
        String[] parts = date.trim().split("-");
        StringBuilder out = new StringBuilder();
        for (int i = parts.length - 1; i >= 0; i--) {
            out.append(parts[i]);
            if (i > 0) out.append('-');
        }
        return out.toString();
    }

    /** Deletes the file; false when it was not there or could not be deleted. */
    public static boolean deleteFile(java.io.File file) {
        return file != null && file.exists() && file.delete();
    }
}
