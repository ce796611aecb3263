/*
 * Shows a non-cancelable dialog for a booking from which the user can either send the customer a
 * new arrival time or call the customer. The constructor first reads cached site settings into
 * call flags and thresholds; the dialog is shown only if those settings are present and the status
 * check passes. The time picker stores a 12-hour hour, minute and meridiem in fields that
 * onDelaySubmit later rounds and posts. A per-booking attempt count kept in AppPreferences and the
 * configured thresholds choose between a masked call, a click-to-call request and the plain
 * dialer. The shared progress dialog is shown for the two call requests and dismissed in their
 * callbacks.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.CallResponse;
import com.tortarex.phlebo.model.HardcopyResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SiteSettingResponse;
import com.tortarex.phlebo.model.TravelDetailForNextBooking;

import java.util.Calendar;

public class DelayedCallController {


    /**
     * Submitted minutes are rounded up to a multiple of this step.
     */
    private final int minuteStep = 5;
    private final TravelDetailForNextBooking.Data bookingData;
    private final ProgressDialog progressDialog;
    Activity activity;
    /**
     * Hour in 12-hour form, 1 to 12, set by the time picker and possibly moved on by the rounding
     * in onDelaySubmit.
     */
    private int selectedHour;
    private int selectedMinute;
    /**
     * Holds "AM" or "PM"; it stays null until a time is accepted in the picker.
     */
    private String meridiem;
    /**
     * The two flags are true only when the site setting is the string "1"; they stay false if that
     * config block is absent.
     */
    private boolean clickToCallEnabled;
    private boolean callMaskingEnabled;
    private String callMaskingDisplayNumber;
    /**
     * Click thresholds arrive as strings and are parsed with Integer.parseInt only when the
     * matching flag is on, so they must be numeric in that case.
     */
    private String callMaskingDisplayAfterClicks;
    private String viewDisplayAfterClicks;
    private String viewDisplayNumber;

    public DelayedCallController(Activity context, TravelDetailForNextBooking.Data bookingData , ProgressDialog progressDialog) {
        this.activity = context;
        this.bookingData = bookingData;
        this.progressDialog = progressDialog;

        // Without a booking id nothing is loaded and no dialog appears, because the attempt
        // counter and every request are keyed on that id.
        if (bookingData != null && !TextUtils.isEmpty(bookingData.getBookingId())) {
            loadCallConfig();

        }

    }

    /**
     * Every call-request callback dismisses the progress dialog that requestClickToCall or
     * requestCallToCustomer showed before queueing.
     */
    private void onCallToCustomerError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity,PaymentLinkHelper.getErrorMessage(error),Toast.LENGTH_SHORT);

    }

    /**
     * The delay-inform callbacks only toast, because informCustomerDelay never shows the progress
     * dialog.
     */
    private static void onDelayInformSuccess(Activity activity, HardcopyResponse hardcopyResponse) {
        ToastUtils.showToastMessage(activity,hardcopyResponse.getMessage(),Toast.LENGTH_SHORT);
    }

    private static void onDelayInformError(Activity activity, VolleyError error) {
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error),Toast.LENGTH_SHORT);
    }

    private void onClickToCallResponse(CallResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // Status is compared to the exact string "true"; any other value, including "True", shows
        // the generic cannot-call message.
        if (!response.getStatus().equals("true")) {
            ToastUtils.showToastMessage(activity,activity.getString(R.string.cant_initiate_call), Toast.LENGTH_SHORT);
        } else {

            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void onClickToCallError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void onDelaySubmit(TextView selectTime, Dialog dialog,View view) {
        // While the label still shows the placeholder string, no time has been accepted, so the
        // request is blocked.
        if (selectTime.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.time))) {
            ToastUtils.showShortToast(activity, "Please select time first");
            return ;
        }

        int selectedMinute = this.selectedMinute;
        // Example: 10:52 gives remainder 2, so the minute becomes 55; 10:55 gives remainder 0 and
        // is sent unchanged.
        int remainder = selectedMinute % minuteStep;
        if (remainder != 0) {
            // Round up to nearest multiple of minuteStep
            selectedMinute += (minuteStep - remainder);

            // Handle rollover to next hour if minutes become 60
            if (selectedMinute == 60) {
                // Example: 11:57 AM rounds to minute 60, so it becomes 12:00 and the meridiem
                // flips to PM; 12:57 PM becomes 1:00 and keeps PM.
                selectedMinute = 0;
                if(selectedHour == 12){
                    selectedHour =1;
                }else{
                    selectedHour += 1;
                }
                // The meridiem flips only when the hour has just become 12, meaning 11 rolled
                // over; the 12 to 1 step keeps it.
                if(selectedHour == 12)
                    meridiem = meridiem.equalsIgnoreCase("AM") ? "PM":"AM";

            }
        }
        // The hour is sent in 12-hour form, so the meridiem travels separately; for example 9:05
        // PM is sent as "09:05" and "PM".
        String updatedTime = String.format("%02d:%02d", selectedHour, selectedMinute);
        Logger.log("Tobin", "now time is : " + updatedTime + " " + meridiem);
        informCustomerDelay(activity, bookingData.getBookingId(), updatedTime, meridiem);
        // The dialog closes right after the request is queued, without waiting for the server's
        // reply.
        dialog.dismiss();

    }

    /**
     * Sends the customer's mobile, the booking id and the signed-in user's mobile so the server
     * can connect the two numbers; the reply goes to onClickToCallResponse.
     */
    private void requestClickToCall() {


        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setMobile(bookingData.getMobile());
        request.setBooking_id(bookingData.getBookingId());
        request.setPhlebo_mobile(PhleboApplication.getUserData().getUser().getMobile());
        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);
        GenericRequest<CallResponse> genericRequest = new GenericRequest<>(activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/callClicktoCallurl",
                CallResponse.class,
                requestClass,
                this::onClickToCallResponse,
                this::onClickToCallError);

        PhleboApplication.getVolleyQueue().add(genericRequest);
    }

    private void showDelayDialog(){
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delayed_alert_dialogbox);
        // The dialog can't be dismissed by back or an outside tap; only the cross image or a
        // successful submit closes it.
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }

        TextView id_booking_id = (TextView) dialog.findViewById(R.id.id_booking_id);
        TextView id_customer_name = (TextView) dialog.findViewById(R.id.id_customer_name);
        TextView id_customer_address = (TextView) dialog.findViewById(R.id.id_customer_address);
        TextView estimate_time = (TextView) dialog.findViewById(R.id.id_estimate_time);
        TextView newTime = (TextView) dialog.findViewById(R.id.id_new_time);
        TextView nextBookingTime = (TextView) dialog.findViewById(R.id.id_next_booking_time);
        TextView smsSend = (TextView) dialog.findViewById(R.id.id_send_sms);
        ImageView clickToCall = (ImageView) dialog.findViewById(R.id.id_use_click_to_call);
        LinearLayout llETA = (LinearLayout) dialog.findViewById(R.id.llETA);
        TextView llETAText = (TextView) dialog.findViewById(R.id.llETAText);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.imgCrossDialog);
        // The ETA views are made visible only when the flag equals 1; otherwise they keep whatever
        // visibility the layout gives them.
        if(bookingData.getIsEtaRequired() == 1){
            llETA.setVisibility(View.VISIBLE);
            llETAText.setVisibility(View.VISIBLE);
        }

        imageView.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        }));
        clickToCall.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the stored attempts before placeCall adds one, so the first tap sees the
                // count as it was before that tap.
                int noOfCallAttempts = AppPreferences.getInstance().getIntValue(
                        activity, bookingData.getBookingId()
                );

                // Example: with masking on, threshold "3" and display "yes", taps with counts 0, 1
                // and 2 use the masked call, and later taps fall through; a display value of "no"
                // keeps masking for every tap.
                if (callMaskingEnabled && (noOfCallAttempts < Integer.parseInt(callMaskingDisplayAfterClicks) || "no".equalsIgnoreCase(callMaskingDisplayNumber))) {
                    placeCall(false);
                } else if (clickToCallEnabled && (noOfCallAttempts < Integer.parseInt(viewDisplayAfterClicks) || "no".equalsIgnoreCase(viewDisplayNumber))) {
                    // Click-to-call gets the same threshold test using the view config, and is
                    // tried only when the masking branch did not apply.
                    placeCall(true);
                } else {
                    // Once both thresholds are passed, or both features are off, the customer's
                    // real number goes to the dialer.
                    AppUtils.dialPhone(activity, bookingData.getMobile());
                }

            }
        }));
        // The new-time label is passed so onDelaySubmit can tell whether a time was chosen.
        smsSend.setOnClickListener(new ClickListenerWrapper(v -> onDelaySubmit(newTime, dialog,v)));
        id_booking_id.setText(bookingData.getBookingId());
        id_customer_name.setText(bookingData.getBillingCustName());
        id_customer_address.setText(bookingData.getAddress());
        nextBookingTime.setText(String.format("Next Booking is at %s", bookingData.getNextBookingTime()));
        // The estimate label is filled only when an ETA object with non-empty text is present.
        if(bookingData.getEtaReachTime() != null && !TextUtils.isEmpty(bookingData.getEtaReachTime().getEta_text()))
            estimate_time.setText(bookingData.getEtaReachTime().getEta_text());
        newTime.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get current time
                final Calendar now = Calendar.getInstance();
                // The picker opens at the current time, in a 12-hour view.
                int hour = now.get(Calendar.HOUR_OF_DAY);
                int minute = now.get(Calendar.MINUTE);

                // Create time picker dialog
                TimePickerDialog timePickerDialog = new TimePickerDialog(activity,
                        AlertDialog.THEME_HOLO_LIGHT,
                        (view, hourOfDay, selectedMinute) -> {
                            Calendar datetime = Calendar.getInstance();
                            Calendar c = Calendar.getInstance();
                            int currentHours = c.get(Calendar.HOUR_OF_DAY);
                            Logger.log("Tobni", "Current hours :" + currentHours);
                            Logger.log("Tobni", "Current hours :" + hourOfDay);
                            datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            datetime.set(Calendar.MINUTE, selectedMinute);

                            Logger.log("Tobni", "datetime.getTimeInMillis() : " + datetime.getTimeInMillis());
                            Logger.log("Tobni", "c.getTimeInMillis() : " + c.getTimeInMillis());
                            Logger.log("Tobni", "selectedMinute : " + selectedMinute);

                            long diffHours = ((datetime.getTimeInMillis() - c.getTimeInMillis()) / (1000 * 60 * 60)) % 24;
                            // Whole minutes between the picked time today and now; a picked time
                            // earlier than now gives a negative value.
                            long diffMinutes = (datetime.getTimeInMillis() - c.getTimeInMillis()) / (60 * 1000);

                            Logger.log("Tobni", "Time diff hour: " + diffHours);
                            Logger.log("Tobni", "Time diff minute : " + diffMinutes);

                            // Example at 10:20: picking 11:25 gives 65 and is rejected here; 10:45
                            // gives 25 and is accepted; 09:00 gives -80, passes this check and is
                            // rejected as past below.
                            if(diffMinutes > 60){
                                ToastUtils.showShortToast(activity, "Please select time within 1 hour");
                                return;
                            }

                            if (datetime.getTimeInMillis() >= c.getTimeInMillis()) {

                                // Converts the 24-hour pick to 12-hour form, so 0 becomes 12 AM,
                                // 13 becomes 1 PM and 12 stays 12 PM.
                                selectedHour = hourOfDay % 12;
                                if (selectedHour == 0) {
                                    selectedHour = 12;
                                }
                                DelayedCallController.this.selectedMinute = selectedMinute;
                                meridiem = hourOfDay >= 12 ? "PM" : "AM";
                                // Update TextView with formatted time
                                newTime.setText(String.format("%02d:%02d %s", selectedHour, DelayedCallController.this.selectedMinute, meridiem));
                            } else {
                                // A past pick resets the label to the placeholder, which blocks
                                // submission until a valid time is chosen.
                                newTime.setText(activity.getString(R.string.time));
                                ToastUtils.showToastMessage(activity, "Please select future time", Toast.LENGTH_LONG);
                            }


                        },
                        hour,
                        minute,
                        false); // 12-hour view
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();
            }
        }));
        // Any exception thrown by show is reported instead of propagating out of the constructor.
        try
        {
            dialog.show();
        }
        catch(Exception exception)
        {
            AppUtils.reportException(exception);
        }


    }

    private void placeCall(boolean clickToCall) {
        // The attempt count is raised and saved before the request is sent, so a failed request
        // still counts toward the thresholds.
        int noOfCallAttempts = AppPreferences.getInstance().getIntValue(
                activity, bookingData.getBookingId()
        ) +1;
        AppPreferences.getInstance().setIntValue(
                activity, bookingData.getBookingId(),
                noOfCallAttempts
        );

        if (clickToCall) {
            requestClickToCall();
        }else{
            requestCallToCustomer();

        }
        Logger.log("Tobin", "noOfCallAttempts : " + noOfCallAttempts);
    }


    /**
     * Stops without showing the dialog when settings are missing, and shows an error dialog
     * instead when the status is zero; the flags keep their previous values if a config block is
     * null.
     */
    private void loadCallConfig() {
        SiteSettingResponse siteSettings = AppUtils.getSiteSettings(activity);
        if (siteSettings == null) {
            return;
        }

        if (!AppUtils.isNotZero(siteSettings.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, siteSettings.getMessage());
            return;
        }

        if (siteSettings.getData() != null && siteSettings.getData().getPhleboCustomerCallConfig() != null) {
            clickToCallEnabled = "1".equalsIgnoreCase(siteSettings.getData().getPhleboCustomerCallConfig().getClickToCall());
            callMaskingEnabled = "1".equalsIgnoreCase(siteSettings.getData().getPhleboCustomerCallConfig().getCallMasking());
        }

        if (siteSettings.getData() != null && siteSettings.getData().getCallMaskingConfig() != null) {
            callMaskingDisplayAfterClicks = siteSettings.getData().getCallMaskingConfig().getDisplayPhoneOnNoOfClick();
            callMaskingDisplayNumber = siteSettings.getData().getCallMaskingConfig().getDisplayPhoneNumber();
        }

        if (siteSettings.getData() != null && siteSettings.getData().getClickToViewConfig() != null) {
            viewDisplayAfterClicks = siteSettings.getData().getClickToViewConfig().getDisplayPhoneOnNoOfClick();
            viewDisplayNumber = siteSettings.getData().getClickToViewConfig().getDisplayPhoneNumber();
        }

        // The dialog is shown only after the flags and thresholds are set, because its call button
        // reads them.
        showDelayDialog();
    }


    /**
     * Sends only the booking id for a masked call; on success the reply supplies the number to
     * dial.
     */
    private void requestCallToCustomer() {


        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setBooking_id(bookingData.getBookingId());
        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);
        GenericRequest<CallResponse> genericRequest = new GenericRequest<>(activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebos_rest_api/callToCustomer",
                CallResponse.class,
                requestClass,
                this::onCallToCustomerResponse,
                this::onCallToCustomerError);

        PhleboApplication.getVolleyQueue().add(genericRequest);
    }


    /**
     * Posts the creator's user id with the booking id, the rounded time and the meridiem; the
     * reply message or the error text is toasted.
     */
    private void informCustomerDelay(Activity activity, String bookingId,String nextBookingTime, String meridiem) {
        PhleboGeneralRequest lastBooking = new PhleboGeneralRequest();
        lastBooking.setCreated_by(PhleboApplication.getUserData().getUser().getUserId());
        lastBooking.setBooking_id(bookingId);
        lastBooking.setMeridiem(meridiem);
        lastBooking.setExptected_reach_time(nextBookingTime);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(lastBooking);
        GenericRequest<HardcopyResponse> genericRequest = new GenericRequest<>(activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Booking_api/informCustomerAboutPhleboDelay",
                HardcopyResponse.class,
                requestClass,
                hardcopyResponse -> onDelayInformSuccess(activity,hardcopyResponse),
                volleyError -> onDelayInformError(activity,volleyError));

        PhleboApplication.getVolleyQueue().add(genericRequest);
    }

    private void onCallToCustomerResponse(CallResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // When the masked call is refused, it falls back to click-to-call through placeCall, which
        // also adds one more attempt to the count.
        if (!response.getStatus().equals("true")) {
            placeCall(true);
        } else {
            // The number dialed here comes from the server's masked-number field, not from the
            // booking.
            AppUtils.dialPhone(activity, response.getData().getMaskedNumber());
        }
    }
}
