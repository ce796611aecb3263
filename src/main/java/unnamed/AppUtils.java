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
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.FaceDetector;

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
        PhleboApplication.clearUserSession();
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

    /**
     * Starts location tracking (location/LocationEndlessService, action "START"), the service named
     * by its class name.
     */
    public static void startLocationService(Activity activity) {
        Intent intent = new Intent("START");
        intent.setClassName(activity, "com.tortarex.phlebo.location.LocationEndlessService");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(intent);
        } else {
            activity.startService(intent);
        }
    }

    /** Whether the photo shows at least one face (android.media.FaceDetector). */
    public static boolean detectFaces(Bitmap bitmap) {
        if (bitmap == null) return false;
        // FaceDetector needs an RGB_565 bitmap of even width.
        Bitmap rgb = bitmap.copy(Bitmap.Config.RGB_565, false);
        int width = rgb.getWidth() - rgb.getWidth() % 2;
        if (width != rgb.getWidth()) {
            rgb = Bitmap.createBitmap(rgb, 0, 0, width, rgb.getHeight());
        }
        try {
            FaceDetector detector = new FaceDetector(rgb.getWidth(), rgb.getHeight(), 1);
            return detector.findFaces(rgb, new FaceDetector.Face[1]) > 0;
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            Logger.log("AppUtils", "detectFaces: " + e);
            return false;
        }
    }

    /**
     * Re-writes a date from one pattern to another (English month names). Text that does not parse
     * comes back unchanged; null comes back as "".
     */
    public static String reformatDate(String date, String fromPattern, String toPattern) {
        if (date == null) {
            return "";
        }
        try {
            java.util.Date parsed = new java.text.SimpleDateFormat(fromPattern, java.util.Locale.ENGLISH).parse(date);
            return parsed == null ? date : new java.text.SimpleDateFormat(toPattern, java.util.Locale.ENGLISH).format(parsed);
        } catch (java.text.ParseException e) {
            return date;
        }
    }

    /** Like reformatDate, but text that does not parse gives "". */
    public static String reformatDateSafe(String date, String fromPattern, String toPattern) {
        String result = reformatDate(date, fromPattern, toPattern);
        return result.equals(date) && !fromPattern.equals(toPattern) ? "" : result;
    }

    /** "Title" followed by a smaller subtitle, e.g. ("Customers ", "(BK1)"), for toolbar titles. */
    public static CharSequence buildTitleWithSubtitle(String title, String subtitle) {
        String t = title == null ? "" : title;
        String sub = subtitle == null ? "" : subtitle;
        android.text.SpannableString text = new android.text.SpannableString(t + sub);
        text.setSpan(new android.text.style.RelativeSizeSpan(0.8f), t.length(), text.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** Opens the dialler with the number filled in. */
    public static void dialPhone(Activity activity, String number) {
        activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + number)));
    }

    /** True when value is one of the comma-separated entries of list (spaces around entries ignored). */
    public static boolean isInCommaList(String value, Context context, String list) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(list)) return false;
        for (String entry : list.split(",")) {
            if (value.trim().equalsIgnoreCase(entry.trim())) return true;
        }
        return false;
    }

    /** True when the channel user is one of the affiliates shown as "paid" (PreferenceHelper B2B paid-amount list). */
    public static boolean isInPrefsCommaList(String channelUser, Context activity) {
        return isInCommaList(channelUser, activity, PreferenceHelper.getB2bPaidAmountAffiliate(activity));
    }

    /** True when the B2B user is an affiliate whose bookings carry employee codes (site setting affiliates_booking_with_employee_code). */
    public static boolean isAffiliatesEmployee(String b2bUserId, Activity activity) {
        SiteSettingResponse settings = getSiteSettings(activity);
        if (settings == null || settings.getData() == null) return false;
        return isInCommaList(b2bUserId, activity, settings.getData().getAffiliatesEmployeeCode());
    }

    /** The couple-test mappings stored by PreferenceHelper.setCoupleTestMappingResponse (a JSON list); empty when none. */
    public static java.util.ArrayList<com.tortarex.phlebo.model.CoupleTestMappingData> getCoupleTestMappings(Activity activity) {
        String json = PreferenceHelper.getCoupleTestMappingResponse(activity);
        java.util.ArrayList<com.tortarex.phlebo.model.CoupleTestMappingData> list = new java.util.ArrayList<>();
        if (TextUtils.isEmpty(json)) return list;
        com.tortarex.phlebo.model.CoupleTestMappingData[] items = new JsonSerializer().fromJson(json, com.tortarex.phlebo.model.CoupleTestMappingData[].class);
        if (items != null) java.util.Collections.addAll(list, items);
        return list;
    }

    /** True when the test id (the part after "<type>_" of a package id) is a test or mapped test of a couple mapping. */
    private static boolean isCoupleTest(String packageId, java.util.List<com.tortarex.phlebo.model.CoupleTestMappingData> mappings) {
        if (packageId == null || mappings == null) return false;
        String id = packageId.contains("_") ? packageId.substring(packageId.indexOf('_') + 1) : packageId;
        for (com.tortarex.phlebo.model.CoupleTestMappingData m : mappings) {
            if (id.equals(m.getTestId()) || id.equals(m.getMappedTestId())) return true;
        }
        return false;
    }

    /** The customers of a booking that have at least one couple-mapped test, in order, for the couple sample collection. */
    public static java.util.ArrayList<com.tortarex.phlebo.model.CustomerInfo.Booking> filterBookingsByTests(java.util.List<com.tortarex.phlebo.model.CustomerInfo.Booking> bookings, Activity activity,
                                                                                                            java.util.List<com.tortarex.phlebo.model.CoupleTestMappingData> mappings) {
        java.util.ArrayList<com.tortarex.phlebo.model.CustomerInfo.Booking> out = new java.util.ArrayList<>();
        if (bookings == null) return out;
        for (com.tortarex.phlebo.model.CustomerInfo.Booking booking : bookings) {
            if (booking.getOrder_details() == null) continue;
            for (com.tortarex.phlebo.model.CustomerInfo.Order_Details order : booking.getOrder_details()) {
                if (isCoupleTest(order.getPackageid(), mappings)) {
                    out.add(booking);
                    break;
                }
            }
        }
        return out;
    }


    /** The SHA-256 digest of the text (UTF-8) in lower-case hex: the payment key and transaction ids. */
    public static String sha256Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void showProgressDialog(Activity activity, ProgressDialog dialog) {
        showDialogSafely(activity, dialog);
    }

    public static void dismissProgressDialog(Activity activity, ProgressDialog dialog) {
        dismissDialogSafely(activity, dialog);
    }

    public static String toTitleCase(String text) {
        if (text == null) return "";
        StringBuilder out = new StringBuilder();
        for (String word : text.trim().split("\\s+")) {
            if (word.isEmpty()) continue;
            if (out.length() > 0) out.append(' ');
            out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase(java.util.Locale.ROOT));
        }
        return out.toString();
    }

    public static void openBarcodeScanner(Context context, int requestCode, String title) {
        android.content.Intent intent = new android.content.Intent().setClassName(context, "com.tortarex.phlebo.BarcodeScannerForm");
        intent.putExtra("title", title);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    // ---------------------------------------------------------------- new-booking forms

    /**
     * Name input: letters, spaces and dots only, or with digits too when alphanumeric (names that
     * carry an employee code).
     */
    public static void setAlphanumericInput(android.widget.EditText editText, boolean alphanumeric) {
        if (editText == null) return;
        editText.setFilters(new android.text.InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                boolean allowed = Character.isLetter(c) || c == ' ' || c == '.' || (alphanumeric && Character.isDigit(c));
                if (!allowed) return "";
            }
            return null;
        }});
    }

    /** Whether id is one of the comma-separated values of list (spaces ignored). */
    public static boolean isInCommaList(String id, Activity activity, String list) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(list)) return false;
        for (String item : list.split(",")) {
            if (item.trim().equalsIgnoreCase(id.trim())) return true;
        }
        return false;
    }

    /** Whether the partner's user type is limited in how many customers a booking may carry. */
    public static boolean isAffiliateUsertype(String b2bUserTypeId, Activity activity) {
        SiteSettingResponse settings = getSiteSettings(activity);
        if (TextUtils.isEmpty(b2bUserTypeId) || settings == null || settings.getData() == null) return false;
        try {
            return containsId(Integer.parseInt(b2bUserTypeId.trim()), settings.getData().getAffiliateUsertypeToCheckForMaxCustomer(), activity);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean containsId(int id, java.util.ArrayList<Integer> ids, Activity activity) {
        return ids != null && ids.contains(id);
    }

    /** "ravi kumar" gives "Ravi Kumar"; null stays null. */
    public static String capitalizeWords(String text) {
        if (text == null) return null;
        StringBuilder out = new StringBuilder();
        boolean start = true;
        for (char c : text.toLowerCase(java.util.Locale.getDefault()).toCharArray()) {
            out.append(start ? Character.toUpperCase(c) : c);
            start = Character.isWhitespace(c);
        }
        return out.toString();
    }

    /** Trims and collapses runs of spaces into one. */
    public static String normalizeSpaces(String text) {
        return text == null ? null : text.trim().replaceAll("\\s+", " ");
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

    /** "1983-05-20" or "1983-05-20 00:00:00" gives "1983-05-20". */
    public static String dateTimeToDate(String dateTime) {
        if (dateTime == null) return "";
        String t = dateTime.trim();
        int space = t.indexOf(' ');
        return space > 0 ? t.substring(0, space) : t;
    }

    /** A server date (yyyy-MM-dd, with or without a time) as shown in forms: "20 May 1983". */
    public static String formatDateTimeToDisplay(String dateTime) {
        return reformatDate(dateTimeToDate(dateTime), "yyyy-MM-dd", "dd MMM yyyy");
    }

    /** A form date "20 May 1983" as "20-05-1983"; empty text stays empty. */
    public static String convertDisplayDateToDmy(String displayDate) {
        if (TextUtils.isEmpty(displayDate)) return "";
        return reformatDate(displayDate, "dd MMM yyyy", "dd-MM-yyyy");
    }

    /** A form date "20 May 1983" as "1983-05-20"; empty text stays empty. */
    public static String convertDisplayDateToIso(String displayDate) {
        if (TextUtils.isEmpty(displayDate)) return "";
        return reformatDate(displayDate, "dd MMM yyyy", "yyyy-MM-dd");
    }

    /** Whole years from the birth date (month 1-based) to today, as text. */
    public static String calculateAgeFromDate(int year, int month, int day) {
        java.util.Calendar today = java.util.Calendar.getInstance();
        int age = today.get(java.util.Calendar.YEAR) - year;
        int monthNow = today.get(java.util.Calendar.MONTH) + 1;
        if (monthNow < month || (monthNow == month && today.get(java.util.Calendar.DAY_OF_MONTH) < day)) age--;
        return String.valueOf(Math.max(age, 0));
    }

    /** Age from the parts of a yyyy-MM-dd date; "" when they do not parse. */
    public static String calculateAgeFromParts(String[] parts) {
        try {
            return calculateAgeFromDate(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The birth date shown for a typed age in years (today's day and month, that many years ago), or "". */
    public static String calculateAgeFromYear(String age) {
        if (TextUtils.isEmpty(age)) return "";
        try {
            int years = Integer.parseInt(age.trim());
            java.util.Calendar dob = java.util.Calendar.getInstance();
            dob.add(java.util.Calendar.YEAR, -years);
            return new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.ENGLISH).format(dob.getTime());
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** Report time for a TAT in hours: "18 hours", "1 day", "2 days 4 hours". */
    public static String formatHoursDuration(int hours) {
        int days = hours / 24;
        int rest = hours % 24;
        StringBuilder out = new StringBuilder();
        if (days > 0) out.append(days).append(days == 1 ? " day" : " days");
        if (rest > 0 || days == 0) {
            if (out.length() > 0) out.append(' ');
            out.append(rest).append(rest == 1 ? " hour" : " hours");
        }
        return out.toString();
    }

    /** Great-circle distance in km between two points. */
    public static double haversineDistanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static int minOfThree(int a, int b, int c) {
        return Math.min(a, Math.min(b, c));
    }

    /** The current time in the given pattern, e.g. "yyyy-MM-dd HH:mm:ss". */
    public static String currentTimeFormatted(String pattern) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).format(new java.util.Date());
    }

    /** A random whole number from min to max, both included. */
    public static int randomInRange(int min, int max) {
        return min + new java.util.Random().nextInt(max - min + 1);
    }

    /** A server date "2024-11-02" as "02-11-2024"; throws when the text is not such a date. */
    public static String formatDateDashDmy(String isoDate) {
        java.text.SimpleDateFormat in = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH);
        in.setLenient(false);
        try {
            return new java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.ENGLISH).format(in.parse(isoDate.trim()));
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A server date "1983-05-20" (time part ignored) as shown in forms: "20 May 1983". */
    public static String convertIsoToDisplayDate(String isoDate) {
        return formatDateTimeToDisplay(isoDate);
    }

    /** A relation's date "20/05/1983" moved by dayOffset days, as shown in forms: "20 May 1983". */
    public static String convertSlashDateToDisplay(String slashDate, int dayOffset) {
        java.util.Date date = parseDateWithPattern("dd/MM/yyyy", slashDate);
        if (date == null) return slashDate;
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(java.util.Calendar.DAY_OF_MONTH, dayOffset);
        return new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.getDefault()).format(calendar.getTime());
    }

    /** Unit cutoff price per product id, as last worked out for a new booking's patients. */
    public static java.util.HashMap<String, Integer> valueCache = new java.util.HashMap<>();

    /** Per patient of the booking, the deals (tests) chosen for them, as the slot request sends them. */
    public static java.util.ArrayList<com.tortarex.phlebo.model.CustomerDealList> buildCustomerDeals(com.tortarex.phlebo.model.AddBookingCustomerModel booking) {
        java.util.ArrayList<com.tortarex.phlebo.model.CustomerDealList> deals = new java.util.ArrayList<>();
        if (booking == null || booking.getPatientList() == null) return deals;
        for (com.tortarex.phlebo.model.Patient patient : booking.getPatientList()) {
            com.tortarex.phlebo.model.CustomerDealList customerDeals = new com.tortarex.phlebo.model.CustomerDealList();
            customerDeals.setCustomer_id(patient.getId());
            java.util.ArrayList<com.tortarex.phlebo.model.DealType> tests = new java.util.ArrayList<>();
            if (patient.getProductArr() != null) {
                for (com.tortarex.phlebo.model.SelectTestIds product : patient.getProductArr()) {
                    com.tortarex.phlebo.model.DealType deal = new com.tortarex.phlebo.model.DealType();
                    deal.setDeal_id(product.getTestId());
                    deal.setMerchant_id(product.getMerchant_id());
                    deal.setDeal_type(product.getBooking_type());
                    deal.setRelated_id(product.getRelatedId());
                    deal.setIs_upsell(product.getIsUpsell());
                    tests.add(deal);
                }
            }
            customerDeals.setTest(tests);
            deals.add(customerDeals);
        }
        return deals;
    }

    /**
     * The patients who have a test that a combo mapping starts from (its test id); all patients when
     * there are no mappings.
     */
    public static java.util.ArrayList<com.tortarex.phlebo.model.Patient> filterPatientsByTests(java.util.ArrayList<com.tortarex.phlebo.model.Patient> patients, Activity activity,
                                                                                     java.util.ArrayList<com.tortarex.phlebo.model.CoupleTestMappingData> mappings) {
        if (patients == null) return null;
        if (mappings == null || mappings.isEmpty()) return new java.util.ArrayList<>(patients);
        java.util.ArrayList<com.tortarex.phlebo.model.Patient> matched = new java.util.ArrayList<>();
        for (com.tortarex.phlebo.model.Patient patient : patients) {
            if (patient.getProductArr() == null) continue;
            boolean hit = false;
            for (com.tortarex.phlebo.model.SelectTestIds product : patient.getProductArr()) {
                for (com.tortarex.phlebo.model.CoupleTestMappingData mapping : mappings) {
                    if (product.getTestId() != null && product.getTestId().equals(mapping.getTestId())) hit = true;
                }
            }
            if (hit) matched.add(patient);
        }
        return matched;
    }

    /** A server date-time "2024-11-02 10:00:00" as "02 Nov 2024". */
    public static String formatServerDateForDisplay(String dateTime) {
        return formatDateTimeToDisplay(dateTime);
    }

    /** A person's name for display, in title case. */
    public static String formatName(String name) {
        return toTitleCase(name);
    }

    /** "1250" gives "1,250" and "99.5" gives "99.5"; text that is not a number comes back unchanged. */
    public static String formatRupees(String amount) {
        try {
            return new java.text.DecimalFormat("#,##0.##").format(Double.parseDouble(amount.trim()));
        } catch (RuntimeException e) {
            return amount;
        }
    }

    /** The date and time as "yyyy-MM-dd HH:mm:ss". */
    public static String formatDateTime(java.util.Date date) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH).format(date);
    }

    /** The current time in the given pattern. */
    public static String formatNow(String pattern) {
        return currentTimeFormatted(pattern);
    }

    /** Parses text in the pattern; null when it does not parse. */
    public static java.util.Date parseDate(String text, String pattern) {
        if (text == null) return null;
        try {
            return new java.text.SimpleDateFormat(pattern, java.util.Locale.ENGLISH).parse(text);
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    /** Whether value lies between start and end (both included), all in the same pattern. */
    public static boolean isBetweenDates(String value, String start, String end, String pattern) {
        java.util.Date v = parseDate(value, pattern), s = parseDate(start, pattern), e = parseDate(end, pattern);
        return v != null && s != null && e != null && !v.before(s) && !v.after(e);
    }

    /** Gives the id of an option shown by populateRadioGroup. */
    public interface IdProvider<T> {
        int getId(T item);
    }

    /** Gives the text of an option shown by populateRadioGroup. */
    public interface LabelProvider<T> {
        String getLabel(T item);
    }

    /** Fills the group with one radio button per item (view id = the item's id) and checks checkedId (-1: none). */
    public static <T> void populateRadioGroup(android.widget.RadioGroup group, int checkedId, java.util.List<T> items, Context context,
                                              IdProvider<T> idProvider, LabelProvider<T> labelProvider) {
        group.removeAllViews();
        for (T item : items) {
            android.widget.RadioButton button = new android.widget.RadioButton(context);
            button.setId(idProvider.getId(item));
            button.setText(labelProvider.getLabel(item));
            group.addView(button);
        }
        if (checkedId != -1) group.check(checkedId);
    }

    /** The id of the checked button of the group, -1 when none is checked. */
    public static Integer getCheckedRadioId(android.widget.RadioGroup group) {
        return group.getCheckedRadioButtonId();
    }

    /** Checks the button with that id (an option id of populateRadioGroup). */
    public static void checkRadioById(android.widget.RadioGroup group, int id) {
        group.check(id);
    }

    /** Whole years from the date of birth (month 0-based, as date pickers give it) to today, as text. */
    public static String calculateAge(int year, int month, int dayOfMonth) {
        java.util.Calendar dob = java.util.Calendar.getInstance();
        dob.set(year, month, dayOfMonth);
        java.util.Calendar today = java.util.Calendar.getInstance();
        int age = today.get(java.util.Calendar.YEAR) - dob.get(java.util.Calendar.YEAR);
        int monthNow = today.get(java.util.Calendar.MONTH);
        int monthDob = dob.get(java.util.Calendar.MONTH);
        if (monthNow < monthDob || (monthNow == monthDob && today.get(java.util.Calendar.DAY_OF_MONTH) < dob.get(java.util.Calendar.DAY_OF_MONTH))) age--;
        return String.valueOf(Math.max(age, 0));
    }

    /** A report turnaround in hours as text: "18 hours", or "2 days" for whole days. */
    public static String formatTat(int hours) {
        if (hours >= 24 && hours % 24 == 0) return (hours / 24) + (hours == 24 ? " day" : " days");
        return hours + (hours == 1 ? " hour" : " hours");
    }

    /** The order in a list when one of its packages is a couple-mapped test, else an empty list. */
    public static java.util.ArrayList<com.tortarex.phlebo.model.CustomerOrderDetailResponse.Order> filterOrdersByTests(
            com.tortarex.phlebo.model.CustomerOrderDetailResponse.Order order, Activity activity,
            java.util.List<com.tortarex.phlebo.model.CoupleTestMappingData> mappings) {
        java.util.ArrayList<com.tortarex.phlebo.model.CustomerOrderDetailResponse.Order> out = new java.util.ArrayList<>();
        if (order == null || order.getOrderDetailses() == null) return out;
        for (com.tortarex.phlebo.model.CustomerOrderDetailResponse.Order_Details details : order.getOrderDetailses()) {
            if (isCoupleTest(details.getPackageid(), mappings)) {
                out.add(order);
                break;
            }
        }
        return out;
    }

    /** The kit-inventory warning stored by PreferenceHelper.setWarningInventoryResponse, or null. */
    public static com.tortarex.phlebo.model.WarningData getWarningData(Activity activity) {
        String json = PreferenceHelper.getWarningInventoryResponse(activity);
        if (TextUtils.isEmpty(json)) return null;
        com.tortarex.phlebo.model.WarningInventoryResponse response = new JsonSerializer().fromJson(json, com.tortarex.phlebo.model.WarningInventoryResponse.class);
        return response == null ? null : response.getWarningData();
    }

    /** Shows the message with every occurrence of the word in bold red. */
    public static void highlightText(android.widget.TextView view, String message, String word) {
        if (message == null) {
            view.setText("");
            return;
        }
        android.text.SpannableString text = new android.text.SpannableString(message);
        if (!TextUtils.isEmpty(word)) {
            String lower = message.toLowerCase(java.util.Locale.ROOT);
            String w = word.toLowerCase(java.util.Locale.ROOT);
            for (int i = lower.indexOf(w); i >= 0; i = lower.indexOf(w, i + w.length())) {
                text.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), i, i + w.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new android.text.style.ForegroundColorSpan(android.graphics.Color.RED), i, i + w.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(text);
    }

    /** Shows the text in a small popup under the anchor view; tapping outside closes it. */
    public static void showTooltip(Context context, View anchor, String text) {
        if (TextUtils.isEmpty(text)) return;
        android.widget.TextView content = new android.widget.TextView(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        content.setText(text);
        content.setBackgroundColor(android.graphics.Color.parseColor("#424242"));
        content.setTextColor(android.graphics.Color.WHITE);
        android.widget.PopupWindow popup = new android.widget.PopupWindow(content, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
    }

    /** Opens the device's maps app with driving directions from one point to another. */
    public static void openDirections(Context context, String fromLat, String fromLng, String toLat, String toLng) {
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://www.google.com/maps/dir/?api=1&origin="
                + fromLat + "," + fromLng + "&destination=" + toLat + "," + toLng + "&travelmode=driving"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Tells the phlebotomist that the booking must be started first. */
    public static void showStartBookingFirst(Activity activity) {
        DialogUtils.showMessageDialog(activity, activity.getString(R.string.start_booking_first));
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

    /** A server date-time "2024-11-02 07:00:00" as "02-11-2024 07:00"; throws when the text is not such a date-time. */
    public static String formatDateTimeDashDmy(String isoDateTime) throws java.text.ParseException {
        java.text.SimpleDateFormat in = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH);
        in.setLenient(false);
        return new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm", java.util.Locale.ENGLISH).format(in.parse(isoDateTime.trim()));
    }

    /** The phlebo-status check under the name the device screens use: false only for a zero status. */
    public static boolean isPhleboStatusActive(String phleboStatus) {
        return isNotZero(phleboStatus);
    }

    /** Shows the phlebo's badge on the toolbar image when the stored setting is "on". */
    public static void setPhleboBadge(Activity activity, android.widget.ImageView badgeView) {
        if (badgeView != null && "on".equalsIgnoreCase(PreferenceHelper.getDisplayPhleboBadge(activity))) {
            badgeView.setVisibility(android.view.View.VISIBLE);
        }
    }

    /** A non-cancellable progress dialog with a 0-100 bar, for uploads that report their percentage. */
    public static ProgressDialog createDeterminateProgressDialog(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setCancelable(false);
        return dialog;
    }

    /** A server date (yyyy-MM-dd, with or without a time) with the month in full: "02 November 2024". */
    public static String formatDateLong(String dateTime) {
        return reformatDate(dateTimeToDate(dateTime), "yyyy-MM-dd", "dd MMMM yyyy");
    }

    public static final String TAG = "AppUtils";

    /**
     * True while the working day stored at sign-in (AppPreferences current date, yyyy-MM-dd) is today.
     * With no stored day the process counts as today's.
     */
    public static boolean isSameDayProcess(android.content.Context context) {
        String day = AppPreferences.getInstance().getCurrentDate(context);
        if (day == null || day.isEmpty()) {
            return true;
        }
        return day.equals(formatNow("yyyy-MM-dd"));
    }

    /** The text with every occurrence of the part set in bold. */
    public static android.text.SpannableString boldSubstring(String text, String part) {
        android.text.SpannableString spannable = new android.text.SpannableString(text);
        int start = text.indexOf(part);
        while (start >= 0 && !part.isEmpty()) {
            spannable.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), start, start + part.length(),
                    android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(part, start + part.length());
        }
        return spannable;
    }

    /** A progress dialog with the message (createProgressDialog). */
    public static ProgressDialog getProgressDialog(Context context, String message) {
        return createProgressDialog(context, message);
    }

    /** A filter date "5-1-2026" (d-M-yyyy) as "2026-01-05"; empty text stays empty. */
    public static String convertDashDmyToIso(String date) {
        if (TextUtils.isEmpty(date)) return "";
        return reformatDate(date, "d-M-yyyy", "yyyy-MM-dd");
    }

    /** The date in the pattern (English month names), e.g. ("dd/MM/yy", date) -> "05/03/26"; null gives "". */
    public static String formatDateWithPattern(String pattern, java.util.Date date) {
        return date == null ? "" : new java.text.SimpleDateFormat(pattern, java.util.Locale.ENGLISH).format(date);
    }

    /** The value rounded to the decimals as text, e.g. (4.25f, 1) -> "4.3". */
    public static String roundToDecimals(float value, int decimals) {
        return new java.math.BigDecimal(Float.toString(value)).setScale(decimals, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** A number with its English ordinal suffix raised, as HTML: "21" -> "21<sup>st</sup>"; empty text stays empty. */
    public static String getOrdinalSuperscript(Activity activity, String number) {
        if (TextUtils.isEmpty(number)) return "";
        int n;
        try {
            n = Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return number;
        }
        String suffix = (n % 100 >= 11 && n % 100 <= 13) ? "th" : n % 10 == 1 ? "st" : n % 10 == 2 ? "nd" : n % 10 == 3 ? "rd" : "th";
        return n + "<sup>" + suffix + "</sup>";
    }

    /** A tapped ECG position circle: done = 1 says that lead is recorded already, otherwise the current one comes first. */
    public static void showLeadMessage(Context context, String lead, int done) {
        ToastUtils.show(context, done == 1 ? lead + " test already done" : "Please complete the " + lead + " test first",
                android.widget.Toast.LENGTH_SHORT);
    }
}
