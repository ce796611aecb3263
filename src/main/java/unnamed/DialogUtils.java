/*
 * Builds and shows the app's dialogs and launches the screens that follow them; the static helpers
 * stand alone, and the instance methods keep no fields, so a fresh DialogUtils serves them too.
 * The delight-code flow works like this: showDelightCodeDialog clears a booking preference and
 * then does one of four things. It opens MainActivity, or it consults cached site settings
 * (handleDelightCodeSettings calls back with isServiceCall true), or it opens the lead form, or it
 * shows a code-entry dialog with a 30-second resend countdown. A correct code, posted through a
 * Volley GenericRequest, opens a happy-customer dialog; closing that dialog closes the entry
 * dialog, and the entry dialog's dismissal opens the lead form. showBookingPrompt marks the bundle
 * completed and hands it to navigateAfterBooking, which picks the next screen. The record-list
 * dialogs share one pattern: a null or empty list gives a toast, otherwise a full-screen dialog
 * with a RecyclerView and a close icon.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tortarex.phlebo.AckoPolicyActivity;
import com.tortarex.phlebo.CustomerListActivity;
import com.tortarex.phlebo.HerbvedListFragment;
import com.tortarex.phlebo.LeadGenFormActivity;
import com.tortarex.phlebo.MainActivity;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.SplashScreen;
import com.tortarex.phlebo.common.CustomTextView;
import com.tortarex.phlebo.model.BookingResponse;
import com.tortarex.phlebo.model.PhleboDistanceModel;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.PhleboHandoverShortFallModel;
import com.tortarex.phlebo.model.PhleboIncentiveModel;
import com.tortarex.phlebo.model.PhleboPenaltyModel;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.Response;
import com.tortarex.phlebo.model.SiteSettingResponse;
import com.tortarex.phlebo.model.VersionDetails;

import java.io.File;
import java.util.ArrayList;

public class DialogUtils {

    /**
     * Shows a non-cancelable alert whose only OK button just dismisses it. Showing a dialog after
     * the activity's window token is gone throws BadTokenException; it is caught, printed, and the
     * dialog is dropped.
     */
    public static void showMessageDialog(final Activity activity, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        try {
            alertDialogBuilder.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an update prompt through TwoButtonDialog, with the version's what's-new text as the
     * body. For a forced update the second label is an empty string instead of "Skip". Download
     * dismisses the prompt and opens the version's app path with ACTION_VIEW, so the system
     * chooses the app that handles that URI. The close and no callbacks only dismiss. The two
     * trailing booleans are passed to TwoButtonDialog as they are.
     */
    public static void showUpdateDialog(final Activity activity, final VersionDetails.VersionData versionData) {
        new TwoButtonDialog(
                activity, activity.getString(R.string.update_dialog_title), versionData.getWhatsNew(),
                "Download", versionData.getForceUpdate() ? "" : "Skip", new TwoButtonDialog.Listener() {
            @Override
            public void onYesClick(TwoButtonDialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(versionData.getAppPath()));
                activity.startActivity(intent);
            }

            @Override
            public void onCloseClick(TwoButtonDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onNoClick(TwoButtonDialog dialog) {
                dialog.dismiss();
            }
        },
                false,
                true
        );
    }

    /**
     * Non-cancelable, so the back key cannot skip the question. Yes dismisses the dialog before
     * finishing the activity; No only dismisses.
     */
    public static void showExitConfirmDialog(final Activity activity) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage("Do you want to close the app?");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.yes, (dialog, which) -> {
            dialog.dismiss();
            activity.finish();
        })
                .setNegativeButton(R.string.no, (dialog, id) -> dialog.dismiss());
        try {
            alertDialogBuilder.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the booking and customer string extras from the bundle into a LeadGenFormActivity
     * intent. Missing keys among these become "", so the form always receives strings for them.
     * The channel-partner and test-type values are read without a default and can arrive as null.
     * The completed-booking flag is always true here, whatever the bundle holds.
     */
    public void openLeadGenForm(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, LeadGenFormActivity.class);
        intent.putExtra("user_id", bundle.getString("user_id", ""));
        intent.putExtra("booking_id", bundle.getString("booking_id", ""));
        intent.putExtra("customer_name", bundle.getString("customer_name", ""));
        intent.putExtra("customer_mobile", bundle.getString("customer_mobile", ""));
        intent.putExtra("city", bundle.getString("city", ""));
        intent.putExtra("city_id", bundle.getString("city_id", ""));
        intent.putExtra("state", bundle.getString("state", ""));

        intent.putExtra("is_completed_booking", true);

        intent.putExtra("is_completed_booking", true);
        intent.putExtra("channel_partner_id", bundle.getString("channel_partner_id"));
        intent.putExtra("channel_partner_type", bundle.getString("channel_partner_type"));
        intent.putExtra(AppConstants.testTypeKey, bundle.getString(AppConstants.testTypeKey));

        activity.startActivity(intent);
    }

    /**
     * Does nothing when the activity is null or finishing, which avoids showing a window over a
     * dying activity. Pressing OK both dismisses the dialog and calls AppUtils.logout, so every
     * message shown here ends the session once the user confirms it. A BadTokenException is
     * printed and also reported through AppUtils.reportException.
     */
    public static void showErrorDialog(final Activity activity, String message) {
        if (activity != null && !activity.isFinishing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> {
                dialog.dismiss();
                AppUtils.logout(activity);
            });
            try {
                alertDialogBuilder.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
                AppUtils.reportException(e);
            }
        }
    }

    /**
     * Shows a progress dialog, then POSTs the booking id and the entered code, wrapped in a
     * RequestClass, to the updateDelightCode endpoint under the configured base URL. Both
     * callbacks close the progress dialog first. parentDialog is the code-entry dialog; it is
     * passed through to the success handler so the happy-customer dialog can close it.
     */
    private void submitDelightCode(final Activity activity, String bookingId, String code, final Dialog parentDialog) {
        final ProgressDialog dialog = AppUtils.createProgressDialog(activity, "Please wait");
        AppUtils.showDialogSafely(activity, dialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setBooking_id(bookingId);
        phleboGeneralRequest.setDelight_code(code);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<Response> genericRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/updateDelightCode", Response.class, requestClass,
                response -> onDelightCodeResponse(activity, dialog, parentDialog, response),
                error -> onDelightCodeError(activity, dialog, error)
        );
        PhleboApplication.getRequestManager().addToRequestQueue(genericRequest);
    }

    /**
     * Takes the file name as the last "/"-separated segment of the stored video URL, so
     * "…/videos/intro.mp4" gives "intro.mp4", and looks for that name in the downloads folder.
     * There are three cases. If the file exists and the technical-video flag is set, a toast says
     * it is already downloaded. If the flag is clear, the file is downloaded to that destination
     * without a network check. If the flag is set but the file is missing, it downloads from the
     * URL only when the network is available, and otherwise shows a toast.
     */
    public static void openTechVideo(Activity activity) {

        String[] text = PreferenceHelper.getTechnicalVideoUrl(activity).split("/");
        String fileName = text[text.length - 1];
        File file = new File(AppConstants.downloadsPath + "/" + fileName);

        if (file.exists() && PreferenceHelper.isTechnicalVideo(activity)) {
            ToastUtils.showToastMessage(activity, "You already Have downloaded this video.", Toast.LENGTH_SHORT);
        } else if (!PreferenceHelper.isTechnicalVideo(activity)) {
            new FileDownloader(activity, PreferenceHelper.getTechnicalVideoUrl(activity), FileUtils2.getDestination(file), false);
        } else {
            if (AppUtils.isNetworkAvailable(activity))
                new FileDownloader(activity, PreferenceHelper.getTechnicalVideoUrl(activity));
            else
                ToastUtils.showToastMessage(activity, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Resources.getColor(int, Theme) resolves the colour against the activity's theme; this
     * overload needs API level 23 or higher.
     */
    private int getColorById(int id, Activity activity) {
        return activity.getResources().getColor(id, activity.getTheme());
    }

    /**
     * Returns quietly when no site settings are cached. When AppUtils.isNotZero rejects the phlebo
     * status, it shows the server message through showErrorDialog, whose OK logs the user out.
     * Otherwise it re-enters showDelightCodeDialog with isServiceCall true, so this branch runs
     * only once. The in-app flag is true only for a screen setting equal to "on", ignoring case.
     * If the data or the delight config is null, nothing is shown and the lead form does not open.
     * Any exception is reported and not rethrown.
     */
    private void handleDelightCodeSettings(Activity activity, String bookingId, Bundle bundle) {
        SiteSettingResponse siteSettingResponse = AppUtils.getSiteSettings(activity);
        if (siteSettingResponse == null) {
            return;
        }
        if (!AppUtils.isNotZero(siteSettingResponse.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, siteSettingResponse.getMessage());
            return;
        }
        try {
            if (siteSettingResponse.getData() != null && siteSettingResponse.getData().getDelightCodeConfig() != null) {

                showDelightCodeDialog(activity, bookingId, bundle, true, "on".equalsIgnoreCase(siteSettingResponse.getData().getDelightCodeConfig().getScreenInApp()));
            }
        } catch (Exception e) {
            AppUtils.reportException(e);
        }
    }

    /**
     * Tries the store app's market: URI first. If no activity handles that scheme,
     * ActivityNotFoundException triggers the https store page instead, which a browser can open.
     */
    private static void openPlayStore(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app")));
        } catch (android.content.ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")));
        }
    }

    /**
     * Shows a full-screen dialog without a title that closes on an outside tap or a tap on the
     * member layout. Its dismiss listener dismisses parentDialog, the code-entry dialog. That in
     * turn fires the entry dialog's own dismiss listener and opens the lead form, so closing this
     * dialog in any way ends the whole delight-code flow.
     */
    private void showHappyCustomerDialog(Activity activity, Dialog parentDialog) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.happy_customer_dialog);
        if (dialog.getWindow() != null)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(true);

        CustomTextView dialogCloseIC = (CustomTextView) dialog.findViewById(R.id.id_mobile_verification_dialog_close_ic);
        LinearLayout memberListLayout = (LinearLayout) dialog.findViewById(R.id.id_user_mobile);

        //Dismiss once everything is OK.
        dialog.setOnDismissListener(dialogInterface -> parentDialog.dismiss());

        memberListLayout.setOnClickListener(new ClickListenerWrapper(v -> dialog.dismiss()));
        dialog.show();
    }

    /**
     * Closes the progress dialog in every case. On success the new code is assumed to have been
     * sent and nothing is shown; on failure the server message is shown as a toast.
     */
    private static void onSendCodeResponse(Activity activity, ProgressDialog dialog, Response response) {
        AppUtils.dismissDialogSafely(activity, dialog);
        if (response.isSuccess()) {
            // Do nothing
        } else {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Turns the Volley error into text through PaymentLinkHelper.getErrorMessage, after closing
     * the progress dialog.
     */
    private static void onSendCodeError(Activity activity, ProgressDialog dialog, VolleyError error) {
        AppUtils.dismissDialogSafely(activity, dialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP means that if CustomerListActivity is already in the task, the
     * activities above it are finished and the existing instance receives the intent instead of
     * being created again.
     */
    private static void openCustomerList(Activity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent homeIntent = new Intent(activity, CustomerListActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(homeIntent);
    }

    /**
     * The View parameter exists only so this method fits the click-listener lambda; the same holds
     * for the other dismiss helpers below.
     */
    private static void dismissSheet(BottomSheetDialog bottomSheetDialog, View v) {
        bottomSheetDialog.dismiss();
    }

    /**
     * Any non-empty text, including bare spaces, is sent untrimmed to submitDelightCode together
     * with the entry dialog, so that a success can close it. Empty text only shows a toast and
     * sends no request.
     */
    private void onVerifyClicked(EditText delightText, Activity activity, String bookingId, Dialog dialog, View v) {
        Logger.log("Alex", "mobileVerifiedActionBtn clicked");
        if (!delightText.getText().toString().isEmpty()
                || !delightText.getText().toString().equalsIgnoreCase("")) {

            submitDelightCode(activity, bookingId, delightText.getText().toString(), dialog);

        } else {
            ToastUtils.showToastMessage(activity, "Please enter a code", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Asks for confirmation with a single OK label, passing an empty second label.
     * ResendOtpListener does the work: only a confirmed request restarts the countdown and sends a
     * new code.
     */
    private void onResendClicked(Activity activity, CountDownTimer cntdowntimer, String bookingId, View v) {
        new TwoButtonDialog(
                activity,
                activity.getResources().getString(R.string.new_delight_code_request_hdr),
                activity.getResources().getString(R.string.new_delight_request_msg),
                activity.getResources().getString(R.string.upper_ok),
                "",
                new ResendOtpListener(this, cntdowntimer, activity, bookingId),
                false,
                true
        );
    }

    private static void dismissOnButton(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Package-private, so ResendOtpListener can call it through its stored DialogUtils. It posts
     * only the booking id to the sendDelightCode endpoint, behind a progress dialog that both
     * callbacks close.
     */
    final void sendDelightCode(Activity activity, String bookingId) {
        final ProgressDialog dialog = AppUtils.createProgressDialog(activity, "Please wait");
        AppUtils.showDialogSafely(activity, dialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setBooking_id(bookingId);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<Response> genericRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/sendDelightCode",
                Response.class, requestClass,
                response -> onSendCodeResponse(activity, dialog, response),
                error -> onSendCodeError(activity, dialog, error)
        );
        PhleboApplication.getRequestManager().addToRequestQueue(genericRequest);
    }

    /**
     * Runs on every dismissal of the entry dialog: the close icon, the back key, or the
     * happy-customer dialog closing it. Each of these opens the lead form. The log line records
     * whether the dialog still reports itself as showing at that point.
     */
    private void onDelightDialogDismissed(Dialog delightCodeDialog, Activity activity, Bundle bundle, DialogInterface dialog) {
        Logger.log("DialogUtils", "delightCodeDialog : " + delightCodeDialog.isShowing());
        openLeadGenForm(activity, bundle);
    }

    /**
     * Acts only when the bundle's completed flag is true; otherwise nothing happens. The partner
     * id and type are kept only when both strings are present and the id parses to a positive
     * integer; a non-numeric id makes Integer.parseInt throw NumberFormatException, which this
     * method does not catch. For example, id "12" with type "lab" is kept, while id "0" leaves
     * both empty.
     */
    public void navigateAfterBooking(final Activity activity, String bookingId, Bundle bundle) {
        String userId = bundle.getString("user_id");
        boolean isCompletedBooking = bundle.getBoolean("is_completed_booking", false);
        String partnerId = "";
        String partnerType = "";
        String testType = "";
        if (bundle.getString("channel_partner_id") != null && bundle.getString("channel_partner_type") != null) {
            if (Integer.parseInt(bundle.getString("channel_partner_id")) > 0 && Integer.parseInt(bundle.getString("channel_partner_id")) > 0) {
                partnerId = bundle.getString("channel_partner_id");
                partnerType = bundle.getString("channel_partner_type");
            }
        }
        if (bundle.getString(AppConstants.testTypeKey) != null) {
            testType = bundle.getString(AppConstants.testTypeKey);
        }

        // Checks the screens in order. A kept partner opens MainActivity, then a non-empty test
        // type opens MainActivity, then the policy-upsell status picks between the policy screen
        // and the WEB_URL screen. Each MainActivity branch returns so that only one screen starts.
        if (isCompletedBooking) {
            if (!TextUtils.isEmpty(partnerId) && !TextUtils.isEmpty(partnerType)) {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("booking_complete", isCompletedBooking);
                activity.startActivity(intent);
                return;
            }

            if (!TextUtils.isEmpty(testType)) {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("booking_complete", isCompletedBooking);
                activity.startActivity(intent);
                return;
            }

            // The upsell counts as active only when the stored status equals "1", ignoring case;
            // an empty, missing or other value opens the list screen with a WEB_URL instead.
            if (TextUtils.isEmpty(PreferenceHelper.getPolicyUpsellActiveStatus(activity)) ||
                    !PreferenceHelper.getPolicyUpsellActiveStatus(activity).equalsIgnoreCase("1")) {
                Intent intent = new Intent(activity, HerbvedListFragment.class);
                String phleboId = PhleboApplication.getSession().getUser().getUserId();
                String token = AppPreferences.getInstance().getUserToken(activity);
                // The URL's query carries the logged-in phlebo's id, the customer's user_id from
                // the bundle and the saved user token, joined to the base address in that order.
                String herbValedWebUrl = "https://store.example/shop/phlebo_customer_order?phlebo_id=" + phleboId + "&customer_id=" +
                        userId + "&token=" + token;
                intent.putExtra("booking_complete", isCompletedBooking);
                intent.putExtra("WEB_URL", herbValedWebUrl);
                activity.startActivity(intent);
            } else {
                // This intent forwards the bundle's raw partner and test-type values, not the
                // filtered partnerId and partnerType, so a partner id of "0" still reaches the
                // policy screen.
                Intent intent = new Intent(activity, AckoPolicyActivity.class);
                intent.putExtra("booking_id", bookingId);
                intent.putExtra("is_completed_booking", true);
                intent.putExtra("user_id", userId);
                intent.putExtra("channel_partner_id", bundle.getString("channel_partner_id"));
                intent.putExtra("channel_partner_type", bundle.getString("channel_partner_type"));
                intent.putExtra(AppConstants.testTypeKey, bundle.getString(AppConstants.testTypeKey));
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Only the completed flag decides: when it is true, MainActivity is brought forward with
     * CLEAR_TOP and booking_complete set; when it is false, nothing happens.
     */
    public void navigateToMainIfComplete(final Activity activity, String bookingId, Bundle bundle) {
        boolean isCompletedBooking = bundle.getBoolean("is_completed_booking", false);
        if (isCompletedBooking) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("booking_complete", isCompletedBooking);
            activity.startActivity(intent);
        }
    }

    /**
     * Styles a TextView as a link only by giving it the blue text colour and making it clickable;
     * the caller still has to attach the click listener.
     */
    public void applyClickableLink(Activity a, TextView textView) {
        textView.setTextColor(getColorById(R.color.text_Blue, a));
        textView.setClickable(true);
    }


    /**
     * Removes the preference stored under the booking id before any branching, so every path,
     * including the early returns, clears it. A null bundle sends the user straight to
     * MainActivity with booking_complete set. If isServiceCall is false, the choice is deferred to
     * handleDelightCodeSettings, which calls back here with true. If isScreenInApp is false, the
     * lead form opens with no dialog. Only when both are true is the code-entry dialog built.
     */
    public void showDelightCodeDialog(Activity activity, String bookingId,
                                      Bundle bundle,
                                      boolean isServiceCall,
                                      boolean isScreenInApp
    ) {

        PreferenceHelper.removePref(activity, bookingId);

        if (bundle == null) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("booking_complete", true);
            activity.startActivity(intent);
            return;
        }

        if (!isServiceCall) {
            handleDelightCodeSettings(activity, bookingId, bundle);
            return;
        }

        if (!isScreenInApp) {
            openLeadGenForm(activity, bundle);
            return;
        }


        final Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delight_code_layout_header);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Outside taps do not close this dialog. Because every dismissal opens the lead form, the
        // dialog closes only through the close icon, the back key or a successful code.
        dialog.setCanceledOnTouchOutside(false);

        final EditText delightText = (EditText) dialog.findViewById(R.id.id_user_mobile_otp_txtvw);
        TextView sendDelightCodeBtn = (TextView) dialog.findViewById(R.id.id_user_mobile_resend_otp);

        TextView mobileVerifiedActionBtn = (TextView) dialog.findViewById(R.id.id_user_mobile_action_btn);
        CustomTextView dialogCloseIC = (CustomTextView) dialog.findViewById(R.id.id_dialog_close_ic);
        TextView dialogHeading = (TextView) dialog.findViewById(R.id.id_dialog_box_hdr);
        dialogHeading.setText("Delight Code Verification");

        // The resend control is a TextView styled to look like a link and kept hidden while the
        // countdown runs.
        applyClickableLink(activity, sendDelightCodeBtn);

        mobileVerifiedActionBtn.setOnClickListener(new ClickListenerWrapper(view -> onVerifyClicked(delightText, activity, bookingId, dialog, view)));
        TextView timerTextView = dialog.findViewById(R.id.id_countdown_timer);

        // Counts 30,000 ms in 1,000 ms ticks. The label shows whole seconds by integer division,
        // so 29,400 ms left shows "29". Each tick keeps the timer visible and the resend link
        // hidden; onFinish swaps them back, so a new code can be requested only after the full 30
        // seconds.
        CountDownTimer countDownTimer =
                new CountDownTimer(30000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        timerTextView.setText("Get New OTP In: " + millisUntilFinished / 1000);
                        timerTextView.setVisibility(View.VISIBLE);
                        sendDelightCodeBtn.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        timerTextView.setVisibility(View.GONE);
                        sendDelightCodeBtn.setVisibility(View.VISIBLE);
                    }
                };

        // Starts as soon as the dialog is built, so the resend link is hidden from the dialog's
        // first tick. The same timer object is handed to the resend listener, which restarts it.
        countDownTimer.start();

        // The resend link opens a confirmation first, and the timer is restarted only if the user
        // confirms. The close icon only dismisses, which still opens the lead form through the
        // dismiss listener.
        sendDelightCodeBtn.setOnClickListener(new ClickListenerWrapper(view -> onResendClicked(activity, countDownTimer, bookingId, view)));
        dialogCloseIC.setOnClickListener(new ClickListenerWrapper(view -> dismissOnButton(dialog, view)));
        // Carries the bundle forward, so that whichever way the dialog closes, openLeadGenForm
        // receives the booking's extras.
        dialog.setOnDismissListener(dialogInterface -> onDelightDialogDismissed(dialog, activity, bundle, dialogInterface));

        dialog.show();

    }

    /**
     * Shows the badge icon in a dialog without a title that closes on an outside tap or a tap on
     * the image. The stored badge name sets the stars: bronze 1, silver 2, gold 3, platinum 4, and
     * any other string 1. A switch on a null String throws NullPointerException.
     */
    public void showBadgeDialog(Activity activity) {

        Dialog dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.badge_large_image_layout);
        ImageView imageView = dialog.findViewById(R.id.imageView);
        imageView.setOnClickListener(new ClickListenerWrapper(view -> dismissBadgeDialog(dialog, view)));
        AppUtils.setBadgeIcon(activity, imageView);

        RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);
        switch (AppPreferences.getInstance().getUserBadge(activity)) {
            case "bronze":
                ratingBar.setRating(1.0f);
                break;
            case "silver":
                ratingBar.setRating(2.0f);
                break;
            case "gold":
                ratingBar.setRating(3.0f);
                break;
            case "platinum":
                ratingBar.setRating(4.0f);
                break;
            default:
                ratingBar.setRating(1.0f);
                break;
        }

        dialog.show();
    }

    private static void dismissBadgeDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Reuses the badge layout, but loads the image from badgeUrl with Glide and hides the rating
     * bar. A tap on the image or outside it closes the dialog.
     */
    public void showBadgeImageDialog(Activity activity, String badgeUrl) {

        Dialog dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.badge_large_image_layout);
        ImageView imageView = dialog.findViewById(R.id.imageView);
        imageView.setOnClickListener(new ClickListenerWrapper(view -> dismissBadgeImage(dialog, view)));
        Glide.with(activity).load(badgeUrl).into(imageView);

        RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);
        ratingBar.setVisibility(View.GONE);

        dialog.show();
    }

    private static void dismissBadgeImage(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Cancelable, so back or an outside tap closes the dialog without navigating. OK dismisses it
     * and brings up the customer list through openCustomerList.
     */
    public static void showSimpleDialog(Activity activity, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        // set dialog message
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> openCustomerList(activity, dialog, which));
        alertDialogBuilder.show();
    }

    /**
     * Inflates the message layout with no parent and puts it into a bottom sheet; its OK button
     * only dismisses the sheet.
     */
    public static void showBottomSheetMessage(Activity activity, String message) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.fragment_bottom_sheet_msg_dialog, null);
        TextView messageBottomSheet = view.findViewById(R.id.id_bootom_sheet_dialog_msg);
        TextView okBtn = view.findViewById(R.id.id_bootom_sheet_dialog_button);
        messageBottomSheet.setText(message);
        okBtn.setOnClickListener(new ClickListenerWrapper(v -> dismissSheet(bottomSheetDialog, v)));
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();

    }

    /**
     * A null or empty list gets a "No record found" toast and no dialog. ConveyanceAdapter takes
     * three list arguments; across this class, penalties go in the first, conveyances in the
     * second and incentives in the third, with the others left null.
     */
    public static void showConveyanceList(Activity activity, ArrayList<PhleboDistanceModel.Conveyance> conveyanceModelList) {
        if (conveyanceModelList == null) {
            ToastUtils.showShortToast(activity, "No record found");
            return;
        } else if (conveyanceModelList.size() < 1) {
            ToastUtils.showShortToast(activity, "No record found");
            return;
        }
        Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.distance_conveyance_layout_header);
        if (dialog.getWindow() != null)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(true);
        CustomTextView dialogCloseIC = (CustomTextView) dialog.findViewById(R.id.id_dialog_close_ic);
        ((TextView) dialog.findViewById(R.id.id_dialog_box_hdr)).setText("Distance and conveyance");
        RecyclerView recordList = (RecyclerView) dialog.findViewById(R.id.id_list_of_phlebo_data);
        recordList.setLayoutManager(new LinearLayoutManager(activity));
        recordList.setAdapter(new ConveyanceAdapter(activity, null, conveyanceModelList, null));
        dialogCloseIC.setOnClickListener(view -> dismissOnTap(dialog, view));
        dialog.show();
    }

    private static void dismissOnTap(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Only the OK callback acts. It starts openTechVideo, which either downloads the video or
     * tells the user why not, and then dismisses; the close and no callbacks are empty.
     */
    public static void showTechVideoDialog(final Activity activity) {
        new TwoButtonDialog(
                activity, activity.getString(R.string.technical_video_dialog_hdr), activity.getString(R.string.tech_video_confirm_dialog),
                "OK", "", new TwoButtonDialog.Listener() {
            @Override
            public void onYesClick(TwoButtonDialog dialog) {
                openTechVideo(activity);
                dialog.dismiss();
            }

            @Override
            public void onCloseClick(TwoButtonDialog dialog) {
            }

            @Override
            public void onNoClick(TwoButtonDialog dialog) {
            }
        },
                false,
                false
        );
    }

    /**
     * Non-cancelable, so the user must press OK. OK dismisses the alert and opens the maps app's
     * store page through ACTION_VIEW.
     */
    public static void showMapsMissingDialog(Activity activity) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage("You either do not have Google Maps or you have disabled it. Please enable or download Google Maps");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> openMapsStore(activity, dialog, which));
        alertDialogBuilder.show();
    }

    /**
     * The store page is opened through its https address, which a browser or the store app can
     * handle.
     */
    private static void openMapsStore(Activity activity, DialogInterface dialog, int id) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.maps"));
        activity.startActivity(intent);
    }

    /**
     * Reuses the conveyance layout for incentives: the reason column is retitled, the amount
     * column is relabelled and then hidden, and the list goes into the adapter's third slot. Empty
     * or null input gets a toast instead.
     */
    public static void showIncentiveList(Activity activity, ArrayList<PhleboIncentiveModel.Incentive> incentiveList) {
        if (incentiveList == null) {
            ToastUtils.showShortToast(activity, "No record found");
            return;
        } else if (incentiveList.size() < 1) {
            ToastUtils.showShortToast(activity, "No record found");
            return;
        }
        Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.distance_conveyance_layout_header);
        if (dialog.getWindow() != null)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(true);
        CustomTextView dialogCloseIC = (CustomTextView) dialog.findViewById(R.id.id_dialog_close_ic);
        ((TextView) dialog.findViewById(R.id.id_dialog_box_hdr)).setText("Incentive");
        ((TextView) dialog.findViewById(R.id.id_distance_conveyance_header_reason)).setText("Incentive \n (in Rs)");
        TextView id_distance_conveyance_header_amount = (TextView) dialog.findViewById(R.id.id_distance_conveyance_header_amount);
        id_distance_conveyance_header_amount.setText("Milestone");
        id_distance_conveyance_header_amount.setVisibility(View.GONE);
        RecyclerView recordList = (RecyclerView) dialog.findViewById(R.id.id_list_of_phlebo_data);
        recordList.setLayoutManager(new LinearLayoutManager(activity));
        recordList.setAdapter(new ConveyanceAdapter(activity, null, null, incentiveList));
        dialogCloseIC.setOnClickListener(view -> dismissConveyanceDialog(dialog, view));
        dialog.show();
    }


    /**
     * The message comes from the prompt data when present and from the response otherwise, and is
     * rendered as HTML through fromHtmlCompat. The dialog is non-cancelable, so OK, which
     * completes the booking flow, is the only way out.
     */
    public static void showBookingPrompt(BookingResponse response, Activity activity, String bookingId, Bundle bundle) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage(
                AppUtils.fromHtmlCompat(
                        response.getPromptData() != null ?
                                response.getPromptData().getMessage()
                                : response.getMessage()));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.ok, (dialog, id) -> completeBookingAndNavigate(bundle, activity, bookingId, dialog, id));
        alertDialogBuilder.show();
    }


    /**
     * Uses its own penalty layout with a "Reason" column and puts the list into the adapter's
     * first slot; null or empty input gets a toast.
     */
    public static void showPenaltyList(Activity activity, ArrayList<PhleboPenaltyModel.Penalty> penaltyModelArrayList) {
        if (penaltyModelArrayList == null) {
            ToastUtils.showShortToast(activity, "No record found");
            return;
        } else if (penaltyModelArrayList.size() < 1) {
            ToastUtils.showShortToast(activity, "No record found");
            return;
        }
        Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.incentive_penalty_layout_header);
        if (dialog.getWindow() != null)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(true);
        CustomTextView dialogCloseIC = (CustomTextView) dialog.findViewById(R.id.id_dialog_close_ic);
        ((TextView) dialog.findViewById(R.id.id_dialog_box_hdr)).setText("Penalty");
        ((TextView) dialog.findViewById(R.id.id_distance_conveyance_header_reason)).setText("Reason");
        RecyclerView recordList = (RecyclerView) dialog.findViewById(R.id.id_list_of_phlebo_data);
        recordList.setLayoutManager(new LinearLayoutManager(activity));
        recordList.setAdapter(new ConveyanceAdapter(activity, penaltyModelArrayList, null, null));
        dialogCloseIC.setOnClickListener(view -> dismissPenaltyDialog(dialog, view));
        dialog.show();
    }


    /**
     * Makes the window background transparent, so only the layout's own background shows, before
     * setting the content and the full-screen size. The rows come from PendingCashAdapter instead
     * of ConveyanceAdapter.
     */
    public static void showPendingCashList(Activity activity, ArrayList<PhleboHandoverShortFallModel.CashCollection> pendingCashList) {
        if (pendingCashList == null) {
            ToastUtils.showShortToast(activity, "No record found");
            return;
        } else if (pendingCashList.size() < 1) {
            ToastUtils.showShortToast(activity, "No record found");
            return;
        }
        Dialog dialog = new Dialog(activity);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pending_cash_layout_header);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setCanceledOnTouchOutside(true);
        CustomTextView dialogCloseIC = (CustomTextView) dialog.findViewById(R.id.id_dialog_close_ic);
        ((TextView) dialog.findViewById(R.id.id_dialog_box_hdr)).setText("Pending cash");
        RecyclerView recordList = (RecyclerView) dialog.findViewById(R.id.id_list_of_phlebo_data);
        recordList.setLayoutManager(new LinearLayoutManager(activity));
        recordList.setAdapter(new PendingCashAdapter(activity, pendingCashList));
        dialogCloseIC.setOnClickListener(view -> dismissPendingCashDialog(dialog, view));
        dialog.show();
    }

    private static void dismissConveyanceDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Writes the completed flag into the caller's own bundle, so navigateAfterBooking always gets
     * past its guard. A new DialogUtils is created because this static handler has no instance and
     * navigateAfterBooking needs one.
     */
    private static void completeBookingAndNavigate(Bundle bundle, Activity activity, String bookingId, DialogInterface dialog, int id) {
        dialog.dismiss();
        bundle.putBoolean("is_completed_booking", true);
        DialogUtils dialogUtils = new DialogUtils();
        dialogUtils.navigateAfterBooking(activity, bookingId, bundle);
    }

    private static void dismissPenaltyDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private static void dismissPendingCashDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Uses the framework AlertDialog builder. The body is "--- " plus the what's-new text, a blank
     * line and the standard update message. setCancelable(false) on the created dialog blocks
     * back-key dismissal. OK opens the store; Cancel goes to onUpdateCancel.
     */
    public static void showForcedUpdateDialog(final Activity activity, final VersionDetails.VersionData data, final SplashScreen.OnFinishedListener onFinishedListener) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.update_dialog_title));
        builder.setMessage("--- " + data.getWhatsNew() + "\n\n" + activity.getString(R.string.update_dialog_message));
        builder.setPositiveButton(activity.getString(android.R.string.ok), (dialog, which) -> openPlayStoreOnConfirm(activity, dialog, which));
        builder.setNegativeButton(activity.getString(android.R.string.cancel), (dialog, id) -> onUpdateCancel(data, activity, onFinishedListener, dialog, id));
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Opens the store listing through openPlayStore, with its fallback from the market URI to the
     * https page.
     */
    private static void openPlayStoreOnConfirm(Activity activity, DialogInterface dialog, int id) {
        openPlayStore(activity);
    }

    /**
     * For a forced update, cancel calls finishAffinity, which finishes this activity and those
     * below it in the task that share its affinity, closing the app. Otherwise it dismisses the
     * dialog and, when a listener was given, calls onFinished so the splash screen can continue.
     * Both the dialog and the listener are checked for null.
     */
    private static void onUpdateCancel(VersionDetails.VersionData data, Activity activity, SplashScreen.OnFinishedListener onFinishedListener, DialogInterface dialog, int id) {
        if (data.getForceUpdate()) {
            activity.finishAffinity();
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (onFinishedListener != null) {
                onFinishedListener.onFinished();
            }
        }
    }

    /**
     * After closing the progress dialog, a success opens the happy-customer dialog, which will
     * close the entry dialog. A failure only shows a toast and leaves the entry dialog open, so
     * the user can correct the code and try again.
     */
    private void onDelightCodeResponse(Activity activity, ProgressDialog dialog, Dialog parentDialog, Response response) {
        AppUtils.dismissDialogSafely(activity, dialog);
        if (response.isSuccess()) {
            showHappyCustomerDialog(activity, parentDialog);
        } else {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Closes the progress dialog and shows the Volley error as text from PaymentLinkHelper; the
     * entry dialog stays open.
     */
    private static void onDelightCodeError(Activity activity, ProgressDialog dialog, VolleyError error) {
        AppUtils.dismissDialogSafely(activity, dialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }



    /**
     * Confirmation listener for resending a delight code. It holds the DialogUtils instance whose
     * package-private sendDelightCode it calls, plus the entry dialog's countdown timer, activity
     * and booking id.
     */
    static class ResendOtpListener implements TwoButtonDialog.Listener {
        final DialogUtils this$0;
        final CountDownTimer cntdowntimer;
        final Activity val$activity;
        final String val$bookingId;

        ResendOtpListener(DialogUtils dialogUtils, CountDownTimer cntdowntimer, Activity activity, String str) {
            this.this$0 = dialogUtils;
            this.cntdowntimer = cntdowntimer;
            this.val$activity = activity;
            this.val$bookingId = str;
        }

        @Override
        public void onYesClick(TwoButtonDialog dialog) {
            // The resend link is visible only after the previous countdown finished, so start()
            // begins a fresh 30-second period and hides the link again on its first tick. The new
            // code is requested before the confirmation is dismissed.
            this.cntdowntimer.start();
            this.this$0.sendDelightCode(this.val$activity, this.val$bookingId);
            dialog.dismiss();
        }

        @Override
        public void onNoClick(TwoButtonDialog dialog) {
        }

        /**
         * Close only dismisses, with no new code and no timer restart, so the resend link stays
         * available.
         */
        @Override
        public void onCloseClick(TwoButtonDialog dialog) {
            dialog.dismiss();
        }
    }
}
