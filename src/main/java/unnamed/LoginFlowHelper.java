package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Request;
import com.tortarex.phlebo.AgreementActivity;
import com.tortarex.phlebo.MainActivity;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.camera.BodyTempUploadActivity;
import com.tortarex.phlebo.camera.PhleboSelfieFirstActivity;
import com.tortarex.phlebo.model.PhleboBadgeResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SiteSettingResponse;
import com.tortarex.phlebo.model.UserData;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * What happens after a successful sign-in (mobile OTP, e-mail, Google, account kit) and after the
 * agreement is signed:
 * openMainAfterLogin keeps the session (PhleboApplication.saveUserSession), fetches the site
 * settings and opens the agreement when the user's data asks for it (display_agreement_form "1");
 * otherwise, and after the agreement, fetchPhleboBadge stores the phlebo's badge and opens the first
 * login-time screen the site settings ask for: the body temperature (temperature_on_login; with the
 * safety screening when saftey_screen_enable is "1"), the selfies (selfie_on_login), else
 * MainActivity. The calling screen finishes.
 * uploadPhleboSelfie sends the login selfies, temperature photo and reading kept on the device.
 * fetchSiteSettings asks Common_api/getDataConfigByKey for the site settings (the launcher the
 * login-module keys, the login flow all the keys the app reads) and keeps them.
 */
public class LoginFlowHelper {

    private static final String TAG = "LoginFlowHelper";

    /** The site settings the sign-in screens read, answered before sign-in. */
    public static final String[] LOGIN_MODULE_KEYS = {"phlebo_login_module"};

    /** The site settings the app's screens read through AppUtils.getSiteSettings and the preferences kept from them. */
    public static final String[] SITE_SETTING_KEYS = {"phlebo_login_module", "selfie_configuration",
            "phlebo_customer_saftey_measures", "barcode_configuration", "technical_video_url", "onhold_reason_phleboapp",
            "phlebo_customer_call_config", "call_masking_display_number", "click_to_view", "delight_code_config",
            "acko_policy_upsell_active_status", "phlebo_enable_elastic_search", "phlebo_elastic_search_url",
            "search_api_results_config", "new_dashboard_config", "enable_distance_travelled_panel_phlebo_app",
            "enable_convert_assist_phlebo_app", "service_booking", "diet_consultation_charges",
            "coupon_discount_addon_config", "prepaid_booking_b2b", "prepaid_booking_b2b_default_checked", "discount_limit",
            "sublocality_locality_radius_range", "future_booking_settings", "enable_reschedule_for_phlebo_app",
            "affiliates_booking_with_employee_code", "affiliate_usertype_to_check_for_max_customer",
            "health_karma_pa_config", "phlebo_fetch_locaiton_interval_time", "phlebo_fetch_location_start_time",
            "phlebo_fetch_location_end_time", "phlebo_location_store_to_firebase", "phlebo_location_time_span_in_seconds",
            "max_age_for_sample_collection", "min_age_for_sample_collection", "slotDates"};

    /** Asks for the given site-setting keys, keeps the answer, then runs next (also when the call fails). */
    public static void fetchSiteSettings(Activity activity, String[] keys, Runnable next) {
        PhleboGeneralRequest configRequest = new PhleboGeneralRequest();
        configRequest.setConfig_key(new ArrayList<>(Arrays.asList(keys)));
        RequestClass request = new RequestClass();
        request.setData(configRequest);
        GenericRequest<SiteSettingResponse> genericRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getDataConfigByKey", SiteSettingResponse.class, request,
                response -> {
                    storeSiteSettings(activity, response);
                    next.run();
                },
                error -> {
                    Logger.log(TAG, "fetchSiteSettings: " + PaymentLinkHelper.getErrorMessage(error));
                    next.run();
                });
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }

    /** Keeps the settings answer (AppUtils.getSiteSettings) and the preferences its screens read. */
    private static void storeSiteSettings(Activity activity, SiteSettingResponse response) {
        if (response == null || !Boolean.TRUE.equals(response.getStatus()) || response.getData() == null) return;
        PreferenceHelper.setSiteSettingResponse(activity, new JsonSerializer().toJson(response));
        SiteSettingResponse.Data data = response.getData();
        if (data.getLoginConfig() != null) {
            PreferenceHelper.setEmailEnablePhlebo(activity, "1".equals(data.getLoginConfig().getEmail()));
            PreferenceHelper.setFaceBookMobileLoginEnable(activity, "1".equals(data.getLoginConfig().getFacebook_mobile_login()));
            PreferenceHelper.setMsgForExistingCustomer(activity, data.getLoginConfig().getPopup_for_existing_customer());
        }
        if (data.getAckoPolicyUpsellActiveStatus() != null) {
            PreferenceHelper.setPolicyUpsellActiveStatus(activity, data.getAckoPolicyUpsellActiveStatus());
        }
        if (data.getHealthKarmaConfig() != null) {
            PreferenceHelper.setHealthKarmaCheckForBooking(activity, "1".equals(data.getHealthKarmaConfig().getDisplayInBookingList()));
        }
        if (!TextUtils.isEmpty(data.getPhleboFetchLocationIntervalTime())) {
            PreferenceHelper.setLocationRequestTimeParam(activity, data.getPhleboFetchLocationIntervalTime());
        }
        if (!TextUtils.isEmpty(data.getPhleboFetchLocationStartTime())) {
            PreferenceHelper.setLocationTimes(activity, data.getPhleboFetchLocationStartTime(), data.getPhleboFetchLocationEndTime());
        }
        if (isNumber(data.getPhleboLocationStoreToFirebase())) {
            PreferenceHelper.setConfigLocationStoreToFirebase(activity, Integer.parseInt(data.getPhleboLocationStoreToFirebase()));
        }
        if (isNumber(data.getPhleboLocationTimeSpanInSeconds())) {
            PreferenceHelper.setConfigLocationTimeSpanInSeconds(activity, Integer.parseInt(data.getPhleboLocationTimeSpanInSeconds()));
        }
        if (isNumber(data.getMaxAge())) {
            PreferenceHelper.setMaxAgeForSampleCollection(activity, Integer.parseInt(data.getMaxAge()));
        }
        if (isNumber(data.getMinAge())) {
            PreferenceHelper.setMinAgeForSampleCollection(activity, Integer.parseInt(data.getMinAge()));
        }
    }

    private static boolean isNumber(String value) {
        return !TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value);
    }

    public void openMainAfterLogin(Activity activity, UserData userData, ProgressDialog progressDialog, View view) {
        PhleboApplication.saveUserSession(userData);
        fetchSiteSettings(activity, SITE_SETTING_KEYS, () -> openFirstScreen(activity, userData, progressDialog, view));
    }

    /** The agreement when the user's data asks for it, else the badge and the login-time screens. */
    private void openFirstScreen(Activity activity, UserData userData, ProgressDialog progressDialog, View view) {
        UserData.User user = userData.getUser();
        if (user != null && "1".equals(user.getDisplayAgreementForm()) && !TextUtils.isEmpty(user.getAgreementFormUrl())) {
            AppUtils.dismissDialogSafely(activity, progressDialog);
            Intent intent = new Intent(activity, AgreementActivity.class);
            intent.putExtra("agreement_url", user.getAgreementFormUrl());
            activity.startActivity(intent);
            activity.finish();
            return;
        }
        fetchPhleboBadge(activity, progressDialog, view);
    }

    public void fetchPhleboBadge(Activity activity, ProgressDialog progressDialog, View view) {
        AppUtils.showDialogSafely(activity, progressDialog);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(new PhleboGeneralRequest());
        GenericRequest<PhleboBadgeResponse> request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/getPhleboBadge",
                PhleboBadgeResponse.class, requestClass,
                response -> {
                    if (response != null && Boolean.TRUE.equals(response.getStatus()) && response.getData() != null) {
                        AppPreferences.getInstance().setUserBadge(activity, response.getData().getBadgeType());
                    }
                    openLoginScreens(activity, progressDialog);
                },
                error -> {
                    Logger.log(TAG, "fetchPhleboBadge: " + PaymentLinkHelper.getErrorMessage(error));
                    openLoginScreens(activity, progressDialog);
                });
        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * Reads the login-time steps from the stored site settings, keeps them in the preferences the
     * login-time screens read, and opens the first one.
     */
    private void openLoginScreens(Activity activity, ProgressDialog progressDialog) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        SiteSettingResponse settings = AppUtils.getSiteSettings(activity);
        SiteSettingResponse.PhleboSelfieOnLogin loginSteps = null;
        SiteSettingResponse.PhleboSafetyMeasures safetyMeasures = null;
        if (settings != null && settings.getData() != null) {
            loginSteps = settings.getData().getPhleboSelfieOnLogin();
            safetyMeasures = settings.getData().getPhleboCustomerSafetyMeasures();
        }
        boolean tempOnLogin = loginSteps != null && "1".equals(loginSteps.getTemperature_on_login())
                && safetyMeasures != null && safetyMeasures.getSafteyMeasures() != null;
        boolean selfieOnLogin = loginSteps != null && "1".equals(loginSteps.getSelfieOnLogin());
        PreferenceHelper.setPhleboTempOnLogin(activity, tempOnLogin);
        PreferenceHelper.setPhleboSelfieOnLogin(activity, selfieOnLogin);
        PreferenceHelper.setPhleboSelfieOnLoginMandate(activity, loginSteps != null && "1".equals(loginSteps.getIsMandatory()));
        PreferenceHelper.setPhleboBodyTempClicked(activity, false);
        PreferenceHelper.setPhleboSelfieClicked(activity, false);
        PreferenceHelper.setPhleboSelfieSecondClicked(activity, false);

        Intent intent;
        if (tempOnLogin) {
            intent = new Intent(activity, BodyTempUploadActivity.class);
            intent.putExtra("config_data", safetyMeasures.getSafteyMeasures());
            // The safety screening (temperature, then SpO2, stored at the server) when the settings enable it.
            if ("1".equals(safetyMeasures.getSafteyScreenEnable())) intent.putExtra("phlebo_covid_screening", "1");
            intent.putExtra("login_activity", true);
        } else {
            intent = nextAfterTemperature(activity);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /** After the login-time temperature: the selfies when the settings ask for them at login, else MainActivity. */
    public static Intent nextAfterTemperature(Activity activity) {
        Intent intent = new Intent(activity, Boolean.TRUE.equals(PreferenceHelper.isPhleboSelfieOnLogin(activity))
                ? PhleboSelfieFirstActivity.class : MainActivity.class);
        intent.putExtra("login_activity", true);
        return intent;
    }

    /**
     * Sends the login selfies (IMG_Phlebo.png, IMG_Phlebo_second.png), the thermometer photo and
     * the body temperature kept by the login-time screens. Files that were not taken go as empty.
     */
    public static void uploadPhleboSelfie(Context context) {
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setPhlebo_img(CameraImageHelper.encodeFileToBase64(CameraImageHelper.getOutputMediaFile(1, "/IMG_Phlebo.png")));
        request.setPhlebo_img_2(CameraImageHelper.encodeFileToBase64(CameraImageHelper.getOutputMediaFile(1, "/IMG_Phlebo_second.png")));
        request.setPhlebo_temprature_img(CameraImageHelper.encodeFileToBase64(CameraImageHelper.getOutputMediaFile(1, "/IMG_Phlebo_temp_image.png")));
        request.setTemp(PreferenceHelper.getPhleboBodyTemp(context));
        request.setIs_face_detected(Boolean.TRUE.equals(PreferenceHelper.isFaceDetected(context)) ? "1" : "0");
        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);
        // Sent from a service: no activity, so no screen-bound handling of the answer.
        GenericRequest<SiteSettingResponse> upload = new GenericRequest<>((Activity) null, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/uploadPhleboSelfie",
                SiteSettingResponse.class, requestClass,
                response -> {
                    Logger.log(TAG, "uploadPhleboSelfie: " + (response == null ? null : response.getMessage()));
                    // Sent: the next location fix asks for no other upload.
                    if (response != null && Boolean.TRUE.equals(response.getStatus())) PreferenceHelper.setUpdatePhleboAppVersion(context, false);
                },
                error -> Logger.log(TAG, "uploadPhleboSelfie: " + PaymentLinkHelper.getErrorMessage(error)));
        PhleboApplication.getVolleyQueue().add(upload);
    }
}
