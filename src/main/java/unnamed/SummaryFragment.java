package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.ProcessPaymentNewActivity;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.SnrDialogActivity;
import com.tortarex.phlebo.common.CustomTextView;
import com.tortarex.phlebo.model.ActiveCouponResponse;
import com.tortarex.phlebo.model.CouponResponseDetails;
import com.tortarex.phlebo.model.HardcopyResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.ResceduleAmountRequest;
import com.tortarex.phlebo.model.SiteSettingResponse;
import com.tortarex.phlebo.model.SnrDetailsResponse;
import com.tortarex.phlebo.model.Summary;
import com.tortarex.phlebo.model.SummaryCouponResponse;
import com.tortarex.phlebo.model.SummaryResponse;
import com.tortarex.phlebo.model.TravelDetailForNextBooking;
import com.tortarex.phlebo.model.UpdateBillingDetailsResponse;
import com.tortarex.phlebo.model.UserWhatsAppOptinResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class SummaryFragment extends Fragment implements View.OnClickListener, AmountShareDialog.AmountShareListener, CityCouponAdapter.CouponActionListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Log tag used by most Logger calls in this fragment; a few calls log under a separate literal
     * tag.
     */
    private static final String TAG = "j01";
    /**
     * Read from the fragment arguments in onCreate, and sent as booking_id or order_id by nearly
     * every request here.
     */
    private String bookingId;
    private String userId;
    private String serviceBookingId;
    private View rootView;
    private SummaryAdapter summaryAdapter;
    private TextView applyButton;
    /**
     * Parsed from the summary's sub total and shown as the total; it is the starting figure of the
     * payable formula in bindSummary.
     */
    private double subTotal;
    /**
     * Amount still due, recomputed in bindSummary and floored at 0; validateWalletAmount rejects
     * wallet amounts above it, and it caps the prefilled wallet amount.
     */
    private double payableAmount;
    private TextView totalPriceView, amountCollectedView, alreadyPaidView, conveyanceFeeView;
    private TextView hardCopyPriceView, couponDetailsView;
    private RecyclerView subscriptionList;
    private LinearLayout subscriptionHeader;
    /**
     * Set from the hard copy price response, which is parsed as a whole number; a partially
     * rescheduled booking zeroes it in bindSummary so it drops out of the payable amount.
     */
    private double hardCopyPrice;
    private CheckBox hardCopyCheck, donationCheck;
    private LinearLayout donationLayout;
    private TextView donationPriceView;
    /**
     * Coupon discount and donation price parsed in bindSummary; a discount of exactly 0 is what
     * marks the booking as having no coupon.
     */
    private double discountAmount, donationValue;
    /**
     * Starts as "0" and is replaced by the booking's merchant id; it is sent as lab_change when
     * storing a payment and passed to the payment screen.
     */
    private String merchantId = "0";
    /**
     * Taken from the booking in bindSummary and sent by loadCouponDetails to fetch the applied
     * coupon's details.
     */
    private String couponId, newCoupon;
    private String couponCode;
    private EditText couponEdit;
    private TextView couponAmountView;
    private LinearLayout couponAmountLayout;
    /**
     * Reset to false when a coupon is removed and sent as "1" or "0" with the stored payment.
     */
    private boolean couponAppliedInPhlebo = false;
    private String customerEmail;
    private String customerMobile;
    private Bundle bookingBundle;
    /**
     * True when the bound summary has a non-zero discount; onApplyClick uses it to choose between
     * applying the typed code and confirming removal.
     */
    private boolean hasCoupon = false;
    private String localityId;
    private LinearLayout summaryDataLayout, walletApplyCouponLayout;
    private TextView errorView;
    private Activity activity;
    /**
     * Replaced in bindSummary by the server's disallow message, and shown when a hard copy click
     * is blocked.
     */
    private String hardCopyDisallowMsg = "Hard copy can't be added to this booking";
    /**
     * Subscription id from the arguments; any value other than null or "0" disables the add-ons
     * and the coupon section and shows the already-paid amount as "-".
     */
    private String custSubId;
    /**
     * One progress dialog shared by every request; the show and dismiss calls are spread across
     * requests and their handlers, so a chained load keeps it up until the last handler dismisses
     * it.
     */
    private ProgressDialog progressDialog;
    private TextView walletAppliedView, walletAvailableView, walletResendView;
    private EditText walletOtpEdit, walletAmountEdit;
    /**
     * From the arguments; reschedule flows skip the SNR step, relabel the payment button and open
     * the payment screen without history.
     */
    private boolean isFromReschedule;
    private LinearLayout walletSendOtpLayout;
    /**
     * 30 second OTP resend countdown created in setupSummaryView; it is started by a successful
     * OTP send and cancelled when the wallet is applied or reset.
     */
    private CountDownTimer otpTimer;
    /**
     * Gate for sendWalletOtp: false from a successful send until the countdown finishes or the
     * wallet section is reset.
     */
    private boolean canResendOtp = true;
    private LinearLayout walletVerifyLayout, walletAppliedLayout;
    private TextView eWalletMsgView;
    /**
     * Set from the last coupon response's allow-with-wallet flag; when false, wallet actions show
     * a warning instead of going ahead.
     */
    private boolean allowCouponWithWallet = true;
    /**
     * Customer's available wallet cash, parsed as an integer in bindSummary; an empty value keeps
     * the previous number, which starts at 0.
     */
    private int userECash;
    private TextView eCashCheckView;
    private LinearLayout eCashLayout, otpTimerLayout;
    /**
     * Amount to collect, shown in amountCollectedView; it starts at -1 and keeps its previous
     * value when the summary sends null.
     */
    private double collectedAmount = -1;
    private boolean fromPaymentOnHold;
    private TextView otpTimerView, specialDiscountHeading, specialDiscountAmountView;
    private LinearLayout specialDiscountLayout;
    /**
     * Set together in bindSummary; the special discount is subtracted from the payable amount only
     * while the flag is true.
     */
    private boolean hasSpecialDiscount = false;
    private double specialDiscountValue;
    private Switch whatsAppOptinSwitch;
    /**
     * Consent status from the server; "-1" means no status has been loaded yet, and the payment
     * click sends an update in that state too.
     */
    private String optinStatus = "-1";
    private String whatsAppUserId;
    private LinearLayout bottomSheetLayout;
    private TextView distanceMsgView;
    /**
     * Latest next-booking travel data; a failed response keeps the previous value, and the bottom
     * sheet shows whatever is stored.
     */
    private TravelDetailForNextBooking.Data nextBookingData;
    /**
     * Maximum wallet amount usable on this booking, kept as the server string and parsed as an
     * integer when validating and prefilling the wallet amount.
     */
    private String maxUsablePoints;
    /**
     * When false, the hard copy click shows hardCopyDisallowMsg and undoes the click's toggle.
     */
    private boolean hardCopyEnabled = true;
    private CustomTextView alertIcon;
    private String changeDonationMsg = "";
    /**
     * Whether the donation box may be toggled; when false, a click undoes the toggle and shows
     * changeDonationMsg.
     */
    private boolean canChangeDonation;
    /**
     * Set from the coupon addon config; when false, setupSummaryView hides the coupon discount
     * message.
     */
    private boolean couponDiscountAddonOn = false;
    /**
     * List footer holding nearly all the views this fragment binds; it is inflated in
     * setupSummaryView and stays visible even when the summary data is hidden, so the error view
     * inside it can show.
     */
    private View footerView;
    /**
     * Billing details kept by showPartialRescheduleDialog, so the share edits and the transfer
     * request work on the same object.
     */
    private UpdateBillingDetailsResponse.UpdateBillingDetails rescheduleDetails;
    private boolean isBToB;
    private TextView discountAmountView;
    private TextView subTotalView;
    private String couponDiscountMsg;
    /**
     * Remaining-balance label in the partial reschedule dialog, updated on every share edit.
     */
    private TextView rescheduleBalanceView;
    /**
     * Set when the summary carries subscription details; it becomes service_type "1" for the
     * stored payment and for the payment screen.
     */
    private boolean isSubscriptionBooking = false;


    private void loadWhatsAppConsent() {
        // Fetches the stored messaging consent for this booking; onSummaryResponse calls this
        // after binding, and the response sets the switch and optinStatus.
        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        RequestClass<PhleboGeneralRequest> requestClass = new RequestClass<>();
        phleboGeneralRequest.setBooking_id(bookingId);
        requestClass.setData(phleboGeneralRequest);

        GenericRequest<UserWhatsAppOptinResponse> genericRequest =
                new GenericRequest<>(activity, Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/getUserWhatsAppConsent",
                        UserWhatsAppOptinResponse.class, requestClass, this::onWhatsAppConsentResponse,
                        this::onWhatsAppConsentError
                );
        PhleboApplication.getVolleyQueue().addToRequestQueue(genericRequest);
    }

    private void onHardCopyOrDonationYes(int viewId, boolean checked, DialogInterface dialogInterface, int i) {
        // View id picks the add-on, and the first argument of updateHardCopyOrDonation is true for
        // hard copy; checked is the state the user asked for.
        dialogInterface.dismiss();
        switch (viewId) {
            case R.id.donation_check_box:
                updateHardCopyOrDonation(false, checked);
                break;
            case R.id.hardcopy:
                updateHardCopyOrDonation(true, checked);
                break;
            default:
                break;
        }
    }

    /*
     * this method will load next booking details distance and time
     * */
    private void loadNextBookingDistance() {
        // The request body carries no booking id; the response drives the bottom sheet banner or
        // the delay controller.
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        RequestClass<PhleboGeneralRequest> requestClass = new RequestClass<>();
        requestClass.setData(request);

        GenericRequest<TravelDetailForNextBooking> genericRequest = new GenericRequest<>(
                activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Map_api/getDistanceDetailForNextBooking",
                TravelDetailForNextBooking.class, requestClass,
                this::onNextBookingResponse, this::onNextBookingError
        );
        PhleboApplication.getVolleyQueue().addToRequestQueue(genericRequest);
    }

    private static void dismissDialog(Dialog dialog, View v) {
        // Its parameters match the click lambda, so the clicked view is ignored.
        dialog.dismiss();
    }

    /*
     * load summary details of current booking
     * */
    private void loadBookingSummary() {
        // Shows no progress dialog of its own. In the refresh chain the dialog raised by
        // loadHardCopyPrice stays up until onSummaryResponse or onSummaryError dismisses it.
        PhleboGeneralRequest generalRequest = new PhleboGeneralRequest();
        generalRequest.setBooking_id(bookingId);
        RequestClass<PhleboGeneralRequest> requestClass = new RequestClass<>();
        requestClass.setData(generalRequest);
        GenericRequest<SummaryResponse> genericRequest = new GenericRequest<>(
                activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/booking_summary",
                SummaryResponse.class, requestClass, this::onSummaryResponse, this::onSummaryError
        );
        PhleboApplication.getVolleyQueue().addToRequestQueue(genericRequest);
    }

    private static void dismissOnNo(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private void loadCouponDiscountConfig() {
        // Asks only for the coupon discount addon key. The footer is built in the success handler,
        // so none of the summary views exist until this response arrives with data.
        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest generalRequest = new PhleboGeneralRequest();
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add("coupon_discount_addon_config");
        generalRequest.setConfig_key(stringArrayList);

        RequestClass<PhleboGeneralRequest> requestClass = new RequestClass<>();
        requestClass.setData(generalRequest);

        GenericRequest<SiteSettingResponse> genericRequest = new GenericRequest<>(
                activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getDataConfigByKey",
                SiteSettingResponse.class, requestClass, this::onCouponConfigResponse,
                this::onCouponConfigError
        );
        PhleboApplication.getVolleyQueue().addToRequestQueue(genericRequest);
    }

    /*navigation to next booking*/
    private void onConfirmTransferYes(DialogInterface dialogInterface, int id) {
        // Leaves the booking through the shared navigation without sending the entered amount
        // shares to the server.
        DialogUtils dialogUtils = new DialogUtils();
        dialogUtils.navigateAfterBooking(activity, bookingId, bookingBundle);
    }

    /*
     * this method will load active coupon list
     * */
    private void loadActiveCoupons() {
        // The request body is empty; on success the coupons are shown in the selectable list
        // dialog.
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        RequestClass<PhleboGeneralRequest> requestClass = new RequestClass<>();
        requestClass.setData(request);

        GenericRequest<ActiveCouponResponse> genericRequest = new GenericRequest<>(
                activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/listAllActiveCoupons",
                ActiveCouponResponse.class, requestClass,
                this::onActiveCouponsResponse, this::onActiveCouponsError
        );
        PhleboApplication.getVolleyQueue().addToRequestQueue(genericRequest);
    }

    /*
     * reschedule close button click event
     * */
    private void onRescheduleCloseClick(View v) {
        // Closing the partial reschedule dialog asks the same transfer confirmation as the cancel
        // button.
        confirmTransferBalance();
    }

    /*
     * this method will load snr details
     * */
    private void loadSnrDetails() {
        // First step of the non-reschedule payment path; the response chooses between the SNR
        // screen, a confirmation, or going straight to the package check.
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setBooking_id(bookingId);
        RequestClass<PhleboGeneralRequest> requestClass = new RequestClass<>();
        requestClass.setData(request);
        AppUtils.showDialogSafely(activity, progressDialog);

        GenericRequest<SnrDetailsResponse> genericRequest = new GenericRequest<>(
                activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Booking_api/getSNRDetail",
                SnrDetailsResponse.class, requestClass,
                this::onSnrDetailsResponse, this::onSnrDetailsError
        );
        PhleboApplication.getVolleyQueue().addToRequestQueue(genericRequest);
    }

    /*
     * cancel reschedule
     *
     * */
    private void onRescheduleCancelClick(View v) {
        // Same confirmation as the close icon.
        confirmTransferBalance();
    }

    /*
     * build summary model with data
     * */
    private List<Summary> buildSummaries(ArrayList<SummaryResponse.BookingDetails> bookingDetailses) {
        // Each booking detail becomes one list row. Package names and service names are copied
        // across, and service prices are summed with null prices skipped, then cut to an int
        // string: prices "120.5" and "80" give 200.5, stored as "200". A null service list leaves
        // the service price unset.
        List<Summary> summaries = new ArrayList<>();
        for (SummaryResponse.BookingDetails details : bookingDetailses) {
            Summary summary = new Summary();
            summary.setName(details.getCustomername());
            summary.setAge(details.getCustomerage());
            summary.setGender(details.getCustomergender());
            summary.setEmail(details.getCustomeremail());
            summary.setMobile(details.getCustomerphone());
            summary.setStatus(details.getCustomerstatus());
            summary.setPrice(details.getAmount());
            summary.setmCustId(details.getCustomerid());
            summary.setmBookingId(details.getBookingid());

            if (details.getOrderDetailses() != null) {
                for (SummaryResponse.Order_Details orderDetails : details.getOrderDetailses()) {
                    summary.getPackages().add(orderDetails.getPackagename());
                }
            }

            if (details.getServiceDetailses() != null) {
                double servicePrice = 0.00;
                for (SummaryResponse.Service_Details serviceDetails : details.getServiceDetailses()) {
                    summary.getmServices().add(serviceDetails.getServiceName());
                    if (serviceDetails.getOrderPrice() != null) {
                        servicePrice += Double.parseDouble(serviceDetails.getOrderPrice());
                    }
                }
                summary.setmServicePrice(String.valueOf((int) servicePrice));
            }
            summaries.add(summary);
        }
        return summaries;
    }

    /*
     * reschedular amount submit event when user amount dropped in all box
     * */
    private void onRescheduleSubmitClick(ArrayList<UpdateBillingDetailsResponse.RescheduledBookingDetails> rescheduledBookingDetailses, UpdateBillingDetailsResponse.UpdateBillingDetails updateBillingDetails, View v) {
        // A missing share is stored back as "0" first, so the sum and the later transfer both see
        // a number.
        int amountTotal = 0;
        for (int i = 0; i < rescheduledBookingDetailses.size(); i++) {
            if (rescheduledBookingDetailses.get(i).getAmountShare() == null) {
                rescheduledBookingDetailses.get(i).setAmountShare("0");
            }
            // Only plain digits pass, so "12.5", "-5" and an empty string stop the submit with a
            // toast.
            if (!Pattern.matches("[0-9]+", rescheduledBookingDetailses.get(i).getAmountShare())) {
                ToastUtils.showToastMessage(activity, "Entered value is not a valid number",Toast.LENGTH_SHORT);
                return;
            }
            amountTotal += Integer.parseInt(rescheduledBookingDetailses.get(i).getAmountShare());
        }
        // The shares must add up exactly to the balance. For a balance of 500 with shares 200 and
        // 250, the total of 450 gives the "Rs. 50 remaining" alert; a total of 550 gives the
        // exceeded alert; only 500 starts the transfer.
        if (amountTotal > Integer.parseInt(updateBillingDetails.getBalanceAmount())) {
            showAlert("You have exceeded the remaining amount. Please update before proceeding.");
        } else if (amountTotal < Integer.parseInt(updateBillingDetails.getBalanceAmount())) {
            showAlert(String.format(Locale.ENGLISH, "Customer still has Rs. %d as remaining amount. Please update before proceeding.", Integer.parseInt(updateBillingDetails.getBalanceAmount()) - amountTotal));
        } else if (amountTotal == Integer.parseInt(updateBillingDetails.getBalanceAmount())) {
            transferRemainingBalance();
        }
    }

    /*
     * show coupon informatio's common method
     * */
    private void showInfoDialog(String message, String title) {
        // Used for wallet refund notices after a coupon or add-on change. Its OK button refreshes
        // the summary, so the refresh waits until the user has read the message, and the dialog
        // cannot be cancelled.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", this::onCouponRemovedOk);
        builder.create().show();
    }

    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the back key on both key down and key up, so the partial
        // reschedule dialog can only be left through its own buttons.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /*
     * change summary section visibility as per response
     * @param summaryVisible true if needs to show else hidden.
     * */
    private void setSummaryVisible(boolean summaryVisible) {
        // Both branches keep the footer visible because the error view lives inside it; only the
        // summary data block is toggled.
        if (summaryVisible) {
            summaryDataLayout.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        } else {
            summaryDataLayout.setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);
        }
    }

    private void onWalletOtpNo(DialogInterface dialogInterface, int i) {
        // Cancelling the OTP prompt puts the wallet section back to its initial state before
        // closing.
        resetWalletSection();
        dialogInterface.dismiss();
    }

    private void onSnrYes(SnrDetailsResponse.Data data, DialogInterface dialogInterface, int i) {
        // Opens the SNR screen; its result comes back through onActivityResult with request code
        // 302.
        openSnrDialog(data);
        dialogInterface.dismiss();
    }

    private void onOtpYes(DialogInterface dialogInterface, int i) {
        // Sends a first OTP; the AlertDialog closes on its own when the button is clicked.
        sendWalletOtp(false);
    }

    private void onSnrNo(DialogInterface dialogInterface, int i) {
        // Declining the SNR step still moves on to the package check, so payment is not blocked.
        checkPackageAllowed();
        dialogInterface.dismiss();
    }

    /*
     * dismissing event call back method
     * */
    private static void dismissOnWalletWarning(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private static void closeCouponList(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private void onWhatsAppUpdateResponse(UserWhatsAppOptinResponse response) {
        // The update result is only logged; optinStatus is not changed, so the next payment click
        // compares the switch against the status loaded earlier.
        if (activity == null) {
            return;
        }
        if (response.isSuccess()) {
            Logger.log("Jordan", "updateResponse.getMessage() : " + response.getMessage());
        }
    }

    private static void closeCouponPolicy(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private void onWhatsAppUpdateError(VolleyError error) {
        // Failures are shown as a toast only; the switch keeps the user's choice.
        if (activity == null) {
            return;
        }
        String errorMsg = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, errorMsg,Toast.LENGTH_SHORT);
    }

    /*
     * update donation and hardcopy addons
     * */
    private void onHardCopyOrDonationResponse(boolean isHardCopyOrDonation, boolean isChecked, SummaryCouponResponse response) {
        // The box was already toggled by the click. On failure it is set back to the opposite of
        // the requested state; on success it is set to the requested state.
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (!response.isSuccess()) {
            if ("1".equalsIgnoreCase(response.getShow_alert())) {
                DialogUtils.showMessageDialog(activity, response.getMessage());
            } else {
                ToastUtils.showToastMessage(activity, response.getMessage(),Toast.LENGTH_SHORT);
            }

            if (isHardCopyOrDonation) {
                hardCopyCheck.setChecked(!isChecked);
            } else {
                donationCheck.setChecked(!isChecked);
            }
            return;
        }

        if (isHardCopyOrDonation) {
            hardCopyCheck.setChecked(isChecked);
        } else {
            donationCheck.setChecked(isChecked);
        }

        // A wallet refund notice replaces the direct reload; the summary then refreshes when the
        // notice is dismissed.
        if (response.getWalletRefundResponse() != null && !TextUtils.isEmpty(response.getWalletRefundResponse().getRefundIfAny()) && "1".equalsIgnoreCase(response.getWalletRefundResponse().getRefundIfAny())) {
            showInfoDialog(response.getWalletRefundResponse().getRefundMsg(), getString(R.string.wallet_info));
            return;
        }
        // Reloads the summary directly, skipping the hard copy price fetch that refreshSummary
        // would do.
        loadBookingSummary();
    }

    /*
     * apply wallet using otp response
     * */
    private void onWalletApplyResponse(SummaryCouponResponse response) {
        // Failures leave the OTP entry open so the user can try again.
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (!response.isSuccess()) {
            ToastUtils.showToastMessage(activity, response.getMessage(),Toast.LENGTH_SHORT);
            return;
        }
        // Stops the resend countdown and switches to the applied view; the reloaded summary then
        // shows the used wallet amount.
        walletResendView.setVisibility(View.GONE);
        otpTimer.cancel();
        otpTimerView.setVisibility(View.GONE);
        otpTimerLayout.setVisibility(View.GONE);
        walletApplyCouponLayout.setVisibility(View.GONE);
        walletAppliedLayout.setVisibility(View.VISIBLE);

        loadBookingSummary();
    }

    private void onHardCopyOrDonationError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error),Toast.LENGTH_SHORT);
    }

    private void onWalletApplyError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error),Toast.LENGTH_SHORT);
    }

    /*
     * align delay distance and time bottom sheet when user click on it
     * */
    private void showNextBookingSheet(View v) {
        // Passes whatever next-booking data was stored last into the bottom sheet.
        TravelDetailDialog sheet = TravelDetailDialog.newInstance(nextBookingData);
        sheet.show(getFragmentManager(), "add_dialog_fragment");
    }

    /*
     * in case of partially complete booking user transfer the amount to other booking
     * */
    private void transferRemainingBalance() {
        // Uses rescheduleDetails saved by showPartialRescheduleDialog, whose shares were written
        // by onAmountShareChanged and checked by onRescheduleSubmitClick; the logged-in user is
        // sent as both the collector and the one making the transfer.
        AppUtils.showDialogSafely(activity, progressDialog);
        HashMap<String, String> params = new HashMap<>();
        ResceduleAmountRequest resceduleAmountRequest = new ResceduleAmountRequest();
        resceduleAmountRequest.setSource("phlebo_app");
        resceduleAmountRequest.setBookingId(bookingId);
        resceduleAmountRequest.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        resceduleAmountRequest.setTransferBy(PhleboApplication.getUserData().getUser().getUserId());

        ArrayList<ResceduleAmountRequest.ResceduleBooking> resceduleBookingArrayList = new ArrayList<>();
        // One entry per rescheduled booking, pairing its order id with the share the user typed.
        for (int i = 0; i < rescheduleDetails.getRescheduledBookingDetails().size(); i++) {
            ResceduleAmountRequest.ResceduleBooking resceduleBooking = new ResceduleAmountRequest.ResceduleBooking();
            resceduleBooking.setBookingId(rescheduleDetails.getRescheduledBookingDetails().get(i).getOrderId());
            resceduleBooking.setAmount(rescheduleDetails.getRescheduledBookingDetails().get(i).getAmountShare());
            resceduleBookingArrayList.add(resceduleBooking);
        }
        resceduleAmountRequest.setResceduleBookingArrayList(resceduleBookingArrayList);
        RequestClass<ResceduleAmountRequest> requestClass = new RequestClass<>();
        requestClass.setData(resceduleAmountRequest);

        GenericRequest<UpdateBillingDetailsResponse> genericRequest = new GenericRequest<>(
                activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/movePayedAmounttoReschBooking",
                UpdateBillingDetailsResponse.class, requestClass,
                this::onTransferResponse, this::onTransferError
        );
        PhleboApplication.getVolleyQueue().addToRequestQueue(genericRequest);
    }

    /*
     * check package allowed response
     * */
    private void onPackageCheckResponse(ActiveCouponResponse response) {
        // Success is the gate to openPaymentScreen. Failures show a dialog when either the dialog
        // flag or the alert flag is "1", and a toast otherwise.
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (response.isSuccess()) {
            openPaymentScreen();
        } else {
            if ("1".equalsIgnoreCase(response.getIsDialog())) {
                DialogUtils.showMessageDialog(activity, response.getMessage());
            } else if ("1".equalsIgnoreCase(response.getShow_alert())) {
                DialogUtils.showMessageDialog(activity, response.getMessage());
            } else {
                ToastUtils.showToastMessage(activity, response.getMessage(),Toast.LENGTH_SHORT);
            }
        }
    }

    private void onPackageCheckError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error),Toast.LENGTH_SHORT);
    }

    /*
     * remove coupon from summary section
     * couponTextCode : coupon to apply after removal, empty to only refresh the summary
     * */
    private void removeCoupon(final String couponTextCode) {

        // The code to apply next is kept in the response lambda, which lets onCouponSelected swap
        // one coupon for another in two calls.
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest couponRemoveRequest = new PhleboGeneralRequest();
        couponRemoveRequest.setOrder_id(bookingId);
        RequestClass<PhleboGeneralRequest> requestClass = new RequestClass<>();
        requestClass.setData(couponRemoveRequest);

        GenericRequest<SummaryCouponResponse> couponRemoveGenericRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebos_rest_api/removeCoupon",
                SummaryCouponResponse.class, requestClass,
                (SummaryCouponResponse removeCouponResponse) -> onCouponRemoveResponse(couponTextCode, removeCouponResponse),
                this::onCouponRemoveError);

        PhleboApplication.getVolleyQueue().addToRequestQueue(couponRemoveGenericRequest);
    }

    private void onMovedAmountOk(DialogInterface dialogInterface, int which) {
        // Closes the notice and leaves the booking through the shared post-booking navigation.
        dialogInterface.dismiss();
        DialogUtils dialogUtils = new DialogUtils();
        dialogUtils.navigateAfterBooking(activity, bookingId, bookingBundle);
    }

    /*
     * reset wallet related views to its initial state
     * */
    private void resetWalletSection() {
        // Also sets canResendOtp to true and cancels the countdown, so a fresh OTP can be
        // requested straight away.
        walletResendView.setVisibility(View.GONE);
        walletOtpEdit.setText("");
        walletVerifyLayout.setVisibility(View.GONE);
        walletSendOtpLayout.setVisibility(View.GONE);
        walletApplyCouponLayout.setVisibility(View.VISIBLE);
        walletAppliedLayout.setVisibility(View.GONE);
        otpTimerView.setVisibility(View.GONE);
        otpTimerLayout.setVisibility(View.GONE);
        canResendOtp = true;
        otpTimer.cancel();
    }

    private void onPaymentStoreResponse(UpdateBillingDetailsResponse response) {
        // A zero collector status is checked before the success flag and ends the flow with an
        // error dialog.
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
            return;
        }

        if (response.isSuccess()) {
            Logger.log(TAG, "response.getUpdateBillingDetails() : " + new JsonSerializer().serialize(response.getUpdateBillingDetails()));
            // With no billing details the booking is finished: a prompt message, or the plain
            // message if there is none, is shown as HTML, and its OK button leaves the booking.
            if (response.getUpdateBillingDetails() == null) {
                Logger.log(TAG, "if (response.getUpdateBillingDetails()==null) {");
                ToastUtils.showToastMessage(activity, response.getMessage(),Toast.LENGTH_SHORT);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                String msg = "";
                if (response.getPromptData() != null) {
                    msg = response.getPromptData().getMessage();
                } else {
                    msg = response.getMessage();
                }
                builder.setMessage(AppUtils.fromHtmlCompat(msg));
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.ok, this::onMovedAmountOk);
                builder.show();
            } else {
                Logger.log(TAG, "showReschedulePartialDialog(response.getUpdateBillingDetails());");
                // With billing details, a balance is left to share across rescheduled bookings, so
                // the split dialog opens.
                showPartialRescheduleDialog(response.getUpdateBillingDetails());
            }
        } else {
            ToastUtils.showToastMessage(activity, response.getMessage(),Toast.LENGTH_SHORT);
        }
    }

    /*
     * open wallet session using otp
     * @param isResend indicated that whether it's an otp resend
     * */
    private void sendWalletOtp(boolean isResend) {
        // Returns without any message while the 30 second countdown is running.
        if (!canResendOtp) {
            return;
        }
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();

        phleboGeneralRequest.setTemplate("login");
        phleboGeneralRequest.setUserId(userId);
        phleboGeneralRequest.setBooking_id(bookingId);
        // The amount is taken as typed; the callers run validateWalletAmount first, except the
        // resend path.
        phleboGeneralRequest.setAmount(walletAmountEdit.getText().toString());

        if (isResend) {
            phleboGeneralRequest.setResend("1");
        }
        phleboGeneralRequest.setCountryCode("91");

        RequestClass<PhleboGeneralRequest> requestClass = new RequestClass<>();
        requestClass.setData(phleboGeneralRequest);

        AppUtils.showDialogSafely(activity, progressDialog);
        GenericRequest<SummaryCouponResponse> genericRequest = new GenericRequest<>(
                activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Wallet_api/generate_otp_for_callback",
                SummaryCouponResponse.class, requestClass,
                this::onSendOtpResponse, this::onSendOtpError
        );
        PhleboApplication.getVolleyQueue().addToRequestQueue(genericRequest);
    }

    private void onPaymentStoreError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error),Toast.LENGTH_SHORT);
    }

    /*
     * set up base values on summary screen
     * */
    private void bindSummary(SummaryResponse summaryResponse) {
        // Called from onSummaryResponse after setupSummaryView has built the footer. It copies
        // booking ids and contact data into fields used later by coupon, payment and navigation
        // calls.
        serviceBookingId = summaryResponse.getBooking().getServiceId();
        userId = summaryResponse.getBooking().getUserId();
        customerEmail = summaryResponse.getBooking().getEmail();
        customerMobile = summaryResponse.getBooking().getMobile();
        merchantId = summaryResponse.getBooking().getMerchantId();
        couponCode = summaryResponse.getBooking().getCouponCode();
        couponId = summaryResponse.getBooking().getCouponId();
        newCoupon = summaryResponse.getBooking().getNewCoupon();

        // Rebuilt on every summary load; the payment screen and the post-booking navigation both
        // get this bundle.
        bookingBundle = new Bundle();
        bookingBundle.putString("user_id", summaryResponse.getBooking().getUserId());
        bookingBundle.putString("booking_id", bookingId);
        bookingBundle.putString("customer_name", summaryResponse.getBooking().getBillingName());
        bookingBundle.putString("customer_mobile", summaryResponse.getBooking().getMobile());
        bookingBundle.putString("city", summaryResponse.getBooking().getBillingCity());
        bookingBundle.putString("state", summaryResponse.getBooking().getState());
        bookingBundle.putString("channel_partner_id", summaryResponse.getBooking().getChannelUser());
        bookingBundle.putString("channel_partner_type", summaryResponse.getBooking().getChannelType());

        // Each amount is parsed on its own. Here a null leaves 0, and a number that does not parse
        // also gives 0.
        double previousCollectedAmount = 0;
        try {
            String paidAmount = summaryResponse.getBooking().getPaidAmount();
            if (paidAmount != null) {
                previousCollectedAmount = Double.parseDouble(paidAmount);
            }
        } catch (NumberFormatException e) {
            previousCollectedAmount = 0;
        }
        // A null keeps the value from the previous bind, and a number that does not parse sets it
        // to 0.
        try {
            String  amountCollected = summaryResponse.getBooking().getAmountCollected();
            if (amountCollected != null) {
                collectedAmount = Double.parseDouble(amountCollected);
            }
        } catch (NumberFormatException e) {
            collectedAmount = 0;
        }
        try {
            String subTotalAmount = summaryResponse.getBooking().getSub_total_amount();
            if (subTotalAmount != null) {
                subTotal = Double.parseDouble(subTotalAmount); // subtotal of all the services
            }
        } catch (NumberFormatException e) {
            subTotal = 0;
        }
        // only validates the service amount, the parsed value is not used
        try {
            String serviceAmount = summaryResponse.getBooking().getServiceAmount();
            if (serviceAmount == null) {
                throw new NumberFormatException("service price null");
            }
            Double.parseDouble(serviceAmount);
        } catch (NumberFormatException e) {
        }
        try {
            String discountAmt = summaryResponse.getBooking().getDiscount();
            if (discountAmt != null) {
                discountAmount = Double.parseDouble(discountAmt);
            }
        } catch (NumberFormatException e) {
            discountAmount = 0;
        }
        // A discount of exactly 0 means no coupon: the amount row is hidden and the code box can
        // be typed into. Any other value locks the box with the booking's code and shows the
        // discount rounded to whole units, so 49.6 shows as 50.
        if (discountAmount == 0) {
            couponAmountLayout.setVisibility(View.GONE);

            couponDetailsView.setVisibility(View.INVISIBLE);
            couponEdit.setFocusableInTouchMode(true);
            //next time local coupon will be applied
            hasCoupon = false;
        } else {
            applyButton.setText(R.string.remove);
            //otherwise coupon is applied.
            hasCoupon = true;
            String cCode = "";
            if (summaryResponse.getBooking().getCouponCode() != null && !summaryResponse.getBooking().getCouponCode().isEmpty()) {
                cCode = summaryResponse.getBooking().getCouponCode();
            }
            couponEdit.setText(cCode);
            couponEdit.setFocusable(false);
            couponEdit.setVisibility(View.VISIBLE);
            couponDetailsView.setVisibility(View.VISIBLE);
            couponAmountLayout.setVisibility(View.VISIBLE);
            couponAmountView.setText(String.format(Locale.getDefault(), "-%s %.0f", getResources().getString(R.string.Rs), discountAmount));
        }
        // The special discount is shown only when its enable flag is "1"; a value that does not
        // parse counts as 0 while the row stays visible.
        if (summaryResponse.getBooking().getSplDiscount() != null && "1".equalsIgnoreCase(summaryResponse.getBooking().getSplDiscount().getEnable_discount())) {
            specialDiscountLayout.setVisibility(View.VISIBLE);
            specialDiscountAmountView.setText(String.format(Locale.getDefault(), "-%s %s", getResources().getString(R.string.Rs), summaryResponse.getBooking().getSplDiscount().getDiscount()));
            specialDiscountHeading.setText(summaryResponse.getBooking().getSplDiscount().getDiscount_key());
            hasSpecialDiscount = true;
            try {
                specialDiscountValue = Double.parseDouble(summaryResponse.getBooking().getSplDiscount().getDiscount());
            } catch (Exception e) {
                specialDiscountValue = 0;
            }
        } else {
            specialDiscountLayout.setVisibility(View.GONE);
            hasSpecialDiscount = false;
            specialDiscountValue = 0;
        }

        // A donated booking shows its own donation amount. Otherwise the configured amount is
        // shown, so the price that would be added is visible before the box is ticked.
        try {
            String donationAmount;
            if ("1".equalsIgnoreCase(summaryResponse.getBooking().getIsAmountDonated())) {
                donationAmount = summaryResponse.getBooking().getDonationAmount();
            } else {
                donationAmount = summaryResponse.getBooking().getConfigDonationAmount();
            }
            if (donationAmount != null) {
                donationValue = Double.parseDouble(donationAmount);
            }
        } catch (NumberFormatException e) {
            donationValue = 0;
        }
        // Uses Double's default text, so 10 shows as "10.0", unlike the whole-unit amounts
        // elsewhere.
        donationPriceView.setText(String.format("+ %s %s", getResources().getString(R.string.Rs), donationValue));

        if ("1".equalsIgnoreCase(summaryResponse.getBooking().getIsAmountDonated())) {
            donationCheck.setChecked(true);
            donationPriceView.setVisibility(View.VISIBLE);
        } else {
            donationCheck.setChecked(false);
            donationPriceView.setVisibility(View.GONE);
        }
        donationCheck.setOnClickListener(new ClickListenerWrapper(this));

        String applyDonationStatus = summaryResponse.getBooking().getApplyDonation();
        String donationAmount = summaryResponse.getBooking().getDonationAmount();
        // The donation row is hidden only when apply-donation is "no" and the donation amount is
        // exactly "0"; otherwise it stays and takes its change rules from the server, defaulting
        // to changeable when the flag is absent.
        if ("no".equalsIgnoreCase(applyDonationStatus) && "0".equalsIgnoreCase(donationAmount)) {
            donationLayout.setVisibility(View.GONE);
        } else {
            if (summaryResponse.getBooking().getChangeDonationAmount() == null) {
                canChangeDonation = true;
            } else {
                canChangeDonation = "1".equalsIgnoreCase(summaryResponse.getBooking().getChangeDonationAmount());
            }

            if (!TextUtils.isEmpty(summaryResponse.getBooking().getChangeDonationAmountMsg())) {
                changeDonationMsg = summaryResponse.getBooking().getChangeDonationAmountMsg();
            }

            donationLayout.setVisibility(View.VISIBLE);
        }

        totalPriceView.setText(String.format(Locale.getDefault(), "%s %.0f", getResources().getString(R.string.Rs), subTotal));

        Logger.log(TAG, "mAmountCollected" + collectedAmount);
        amountCollectedView.setText(String.format(Locale.getDefault(), "%s %.0f", getResources().getString(R.string.rupees_sign), collectedAmount));
        alreadyPaidView.setText(String.format(Locale.getDefault(), "%s %.0f", getResources().getString(R.string.Rs), previousCollectedAmount));

        double convenienceFee = 0;
        try {
            convenienceFee = Double.parseDouble(summaryResponse.getBooking().getConvenienceFee());
        } catch (Exception e) {

        }
        conveyanceFeeView.setText(String.format(Locale.getDefault(), "%s %.0f", getResources().getString(R.string.Rs), convenienceFee));

        // A wallet amount above 0 means wallet cash is already used on this booking, so the
        // applied view replaces the OTP entry. A value that does not parse counts as 0.
        double walletAmountUsedForBooking = 0;
        try {
            walletAmountUsedForBooking = Double.parseDouble(summaryResponse.getBooking().getWalletAmount());
        } catch (Exception e) {

        }
        if (walletAmountUsedForBooking > 0) {
            walletAppliedView.setText(String.format(Locale.getDefault(), " -%s %.0f", getResources().getString(R.string.Rs), walletAmountUsedForBooking));
            setWalletSectionVisible(true);
        } else {
            setWalletSectionVisible(false);
        }

        if (!TextUtils.isEmpty(summaryResponse.getBooking().getUserECash())) {
            userECash = Integer.parseInt(summaryResponse.getBooking().getUserECash());
        }

        walletAvailableView.setText(String.format(Locale.ENGLISH, " %s %d", getResources().getString(R.string.Rs), userECash));

        // Shows the percentage form when the server sends one, and otherwise just the maximum
        // amount.
        if (summaryResponse.getBooking().getMaxUsablePointsPercantage() != null) {
            eWalletMsgView.setText(String.format("Maximum Promo Cash (%s%% of Booking amount i.e. %s%s) can be used", summaryResponse.getBooking().getMaxUsablePointsPercantage(), getResources().getString(R.string.Rs), summaryResponse.getBooking().getMaxUsablePoints()));
        } else {
            eWalletMsgView.setText(String.format(Locale.ENGLISH, "%s %s %s", getString(R.string.max_h_cash_limit_msg), getResources().getString(R.string.Rs), summaryResponse.getBooking().getMaxUsablePoints()));
        }
        maxUsablePoints = summaryResponse.getBooking().getMaxUsablePoints();

        // Subscription bookings show "-" instead of the amount already paid.
        if (custSubId == null || "0".equalsIgnoreCase(custSubId)) {
            alreadyPaidView.setText(String.format(Locale.getDefault(), "%s %.0f", getResources().getString(R.string.Rs), previousCollectedAmount));
        } else {
            alreadyPaidView.setText("-");
        }
        // Clears the list before adding, so a repeated bind does not duplicate rows.
        summaryAdapter.clear();
        summaryAdapter.addSummaries(buildSummaries(summaryResponse.getBooking().getBookingDetailses()));

        // Only "yes" in any case ticks the box. A partially rescheduled booking also locks the box
        // and drops the price to 0. Anything else locks the box.
        if (summaryResponse.getBooking().getHardCopy() != null && summaryResponse.getBooking().getHardCopy().toLowerCase().equals("yes")) {
            hardCopyCheck.setChecked(true);
            hardCopyPriceView.setVisibility(View.VISIBLE);
            hardCopyPriceView.setText(String.format("+%s", hardCopyPrice));
            if (summaryResponse.getBooking().getPartialRescheduled() != null && summaryResponse.getBooking().getPartialRescheduled().equals("1")) {
                hardCopyEnabled = false;
                hardCopyPrice = 0;
                hardCopyPriceView.setVisibility(View.GONE);
            }
        } else {
            hardCopyEnabled = false;
            hardCopyPriceView.setVisibility(View.GONE);
        }
        // A non-empty server flag overrides the results above: "1" locks hard copy and any other
        // value unlocks it. With no flag, a locked box stays locked across later binds.
        if (!TextUtils.isEmpty(summaryResponse.getBooking().getDisableHardCopy())) {
            hardCopyEnabled = !"1".equalsIgnoreCase(summaryResponse.getBooking().getDisableHardCopy());
        }

        hardCopyDisallowMsg = summaryResponse.getBooking().getDisallowHardCopyChangeMessage();
        // Clicks go through onClick, which checks hardCopyEnabled before asking for confirmation.
        hardCopyCheck.setOnClickListener(new ClickListenerWrapper(this));

        // A null or non-numeric online discount counts as 0.
        double onlineOrderDiscount = 0;
        try {
            onlineOrderDiscount = Double.parseDouble(summaryResponse.getBooking().getOnlineDiscount());
        } catch (Exception e) {
            onlineOrderDiscount = 0;
        }
        // Shows the raw server text, while the number parsed above is what enters the payable
        // amount.
        discountAmountView.setText(String.format(Locale.getDefault(), "%s %s", getResources().getString(R.string.Rs), summaryResponse.getBooking().getOnlineDiscount()));

        // Example: sub total 1000, coupon 100, fee 50, ticked hard copy 30, already paid 200 and
        // online discount 20 give 760; a special discount of 60 then makes it 700. A negative
        // result is raised to 0. The donation is not part of this formula.
        payableAmount = subTotal - discountAmount + convenienceFee + (hardCopyCheck.isChecked() ? hardCopyPrice : 0) - previousCollectedAmount - onlineOrderDiscount;

        if (hasSpecialDiscount) {
            payableAmount -= specialDiscountValue;
        }
        if (payableAmount < 0) {
            payableAmount = 0;
        }
        subTotalView.setText(String.format(Locale.getDefault(), "%s %.0f", getResources().getString(R.string.Rs), payableAmount));

        // Only sets the subscription flag and header when details are present; the flag is not
        // cleared on a later bind without them.
        if (summaryResponse.getBooking().getSubscriptionDetail() != null) {
            subscriptionHeader.setVisibility(View.VISIBLE);
            isSubscriptionBooking = true;
            subscriptionList.setAdapter(new SubscriptionDetailAdapter(activity, summaryResponse.getBooking().getSubscriptionDetail()));
        }

        // prefill the wallet amount with the smallest of available cash, max usable points and payable amount
        walletAmountEdit.setText(String.valueOf(AppUtils.minOfThree(userECash, Integer.parseInt(maxUsablePoints), (int) payableAmount)));
    }

    /*
     * deny coupon removal
     * */
    private static void dismissOnRemoveNo(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /*
     * confirm complete booking before successful payment
     * */
    private void confirmCompleteBooking() {
        // Used when there is nothing to collect; Yes stores the payment and marks collection
        // through storePayment.
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(getString(R.string.complete_booking_confirm))
                .setNegativeButton(getString(R.string.init_no), SummaryFragment::dismissOnCompleteNo)
                .setPositiveButton(getString(R.string.init_yes), this::onCompleteBookingYes).show();
    }

    private void onRemoveCouponYes(DialogInterface dialogInterface, int i) {
        // An empty code means only remove the coupon and then refresh the summary.
        removeCoupon("");
    }

    /*
     * alert for summary which is need to display
     * */
    private void showAlert(String message) {
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(getString(R.string.init_ok), SummaryFragment::dismissOnAlertOk)
                .show();
    }

    /**
     * Failures show the server message in a bottom sheet and leave the coupon state unchanged.
     */
    private void onCouponApplyResponse(SummaryCouponResponse summaryCouponResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (!summaryCouponResponse.isSuccess()) {
            DialogUtils.showBottomSheetMessage(activity, summaryCouponResponse.getMessage());
            return;
        }

        // Updated only when the coupon data carries the flag, so a coupon without it keeps the
        // previous setting; only "0" blocks using the wallet with the coupon.
        if (summaryCouponResponse.getCouponData() != null && summaryCouponResponse.getCouponData().getAllowWithWallet() != null) {
            allowCouponWithWallet = !"0".equalsIgnoreCase(summaryCouponResponse.getCouponData().getAllowWithWallet());
        }

        if (summaryCouponResponse.getWalletRefundResponse() != null && !TextUtils.isEmpty(summaryCouponResponse.getWalletRefundResponse().getRefundIfAny()) && "1".equalsIgnoreCase(summaryCouponResponse.getWalletRefundResponse().getRefundIfAny())) {
            showInfoDialog(summaryCouponResponse.getWalletRefundResponse().getRefundMsg(), getString(R.string.wallet_info));
            return;
        }
        // Refreshes first, then shows any adjusted-amount message on top.
        refreshSummary();
        if (summaryCouponResponse.getCouponData() != null && !TextUtils.isEmpty(summaryCouponResponse.getCouponData().getCoupon_adjusted_msg())) {
            DialogUtils.showMessageDialog(activity, summaryCouponResponse.getCouponData().getCoupon_adjusted_msg());
        }
    }

    /*
     * redeem hardcopy or donation dialog
     * @param view : viewId
     * @param isChecked : true if options was selected.
     * @param message : msg to display
     * */
    private void showDonationOrHardCopyConfirm(String message, int view, boolean isChecked) {
        // isChecked is the state the click already set. No undoes that toggle, and Yes sends it to
        // the server.
        new androidx.appcompat.app.AlertDialog.Builder(activity).setCancelable(false)
                .setMessage(message)
                .setNegativeButton(getString(R.string.init_no), (dialog, witch) -> onHardCopyOrDonationNo(view, isChecked, dialog, witch))
                .setPositiveButton(getString(R.string.init_yes), (dialog, witch) -> onHardCopyOrDonationYes(view, isChecked, dialog, witch)).show();
    }

    private void onCouponApplyError(VolleyError volleyError) {
        // Dismisses the progress dialog and shows the Volley error text.
        if (activity == null) {
            return;
        }

        AppUtils.dismissDialogSafely(activity, progressDialog);

        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(volleyError),Toast.LENGTH_SHORT);
    }

    /*
     * coupon details when user click on details
     * */
    private void showCouponDetailsDialog(CouponResponseDetails couponDetails) {
        // Full-width dialog with a transparent window background; touching outside or the close
        // area dismisses it.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.coupon_details_layout_new);
        dialog.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        LinearLayout dialogCloseLayout = dialog.findViewById(R.id.id_dialog_layout_copuon);
        dialogCloseLayout.setOnClickListener(new ClickListenerWrapper((view) -> dismissDialog(dialog,view)));

        TextView couponId = dialog.findViewById(R.id.id_coupon_list_item_text);
        TextView campaignName = dialog.findViewById(R.id.id_campaign_name);
        TextView noOfCustomer = dialog.findViewById(R.id.id_coupon_no_of_customer);
        TextView couponEndDate = dialog.findViewById(R.id.id_coupon_exp_date);
        TextView couponStatus = dialog.findViewById(R.id.id_coupon_status);
        RecyclerView discountSlabList = dialog.findViewById(R.id.id_coupon_discount_slab);
        discountSlabList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        CouponResponseDetails.CouponDetails couponData = couponDetails.getCouponData();
        // Each field is filled only when present, so the layout's default text stays for any
        // missing value.
        if (couponData.getCouponCode() != null) {
            couponId.setText(couponData.getCouponCode());
        }
        if (couponData.getCampaignName() != null) {
            campaignName.setText("Compaign : " + couponData.getCampaignName());
        }
        if (couponData.getStatus() != null) {
            couponStatus.setText("Status : " + couponData.getStatus());
        }
        if (couponData.getExpiryDate() != null) {
            couponEndDate.setText(couponData.getExpiryDate());
        }
        if (couponData.getMinCustomerRequired() != null) {
            noOfCustomer.setText("Min Customer  : " + couponData.getMinCustomerRequired());
        }

        // The discount rows are built from the coupon type, the discount, the minimum booking
        // value and the maximum discount.
        discountSlabList.setAdapter(new DiscountSlabAdapter(activity, couponData.getCouponType(), couponData.getDiscount(), couponData.getMinBookingValue(), couponData.getMaxDiscount()));
        discountSlabList.setVisibility(View.VISIBLE);
        dialog.show();
    }

    /*
     * coupon details response
     */
    private void onCouponDetailsResponse(CouponResponseDetails couponResponseDetails) {
        // An unsuccessful response shows only a toast and no dialog.
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (!couponResponseDetails.isSuccess()) {
            ToastUtils.showToastMessage(activity, couponResponseDetails.getMessage(),Toast.LENGTH_SHORT);
            return;
        }
        showCouponDetailsDialog(couponResponseDetails);
    }

    /*
     * transfer amount for closing the booking
     * */
    private void confirmTransferBalance() {
        // Shared by the close and cancel buttons of the split dialog; Yes leaves the booking
        // without a transfer request.
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(getString(R.string.confirm_transfer_remaining_balance))
                .setNegativeButton(getString(R.string.init_no), SummaryFragment::dismissOnNo)
                .setPositiveButton(getString(R.string.init_yes), this::onConfirmTransferYes).show();
    }

    private void onCouponDetailsError(VolleyError volleyError) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(volleyError),Toast.LENGTH_SHORT);
    }

    /*
     * alert after partial checkout redeem
     * */
    private void showPartialRescheduleDialog(final UpdateBillingDetailsResponse.UpdateBillingDetails rescheduleBookingDetails) {

        // Saves the details for onAmountShareChanged and transferRemainingBalance; the adapter
        // reports each edited share back through the AmountShareListener.
        final Dialog dialog = new Dialog(activity);
        rescheduleDetails = rescheduleBookingDetails;
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.partial_reschedule_layout);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            // Resizes the window so the share inputs stay visible above the keyboard.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        AmountShareDialog amountShareDialog;
        RecyclerView recyclerView = dialog.findViewById(R.id.id_reschedule_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        amountShareDialog = new AmountShareDialog(activity, rescheduleBookingDetails, dialog);
        amountShareDialog.setListener(this);
        recyclerView.setAdapter(amountShareDialog);

        rescheduleBalanceView = dialog.findViewById(R.id.id_partial_reschedule_booking_balance);
        TextView bookingAmtBalanceTv = dialog.findViewById(R.id.id_partial_reschedule_booking_amt_balance);
        TextView bookingAmtPaidTv = dialog.findViewById(R.id.id_partial_reschedule_booking_amt_paid);
        TextView bookingAmtDeductedTv = dialog.findViewById(R.id.id_partial_reschedule_booking_amt_deducted);

        bookingAmtBalanceTv.setText(String.format(getResources().getString(R.string.rupees_sign_with_amount), rescheduleBookingDetails.getBalanceAmount()));
        bookingAmtDeductedTv.setText(String.format(getResources().getString(R.string.rupees_sign_with_amount), rescheduleBookingDetails.getOrderPrice()));
        bookingAmtPaidTv.setText(String.format(getResources().getString(R.string.rupees_sign_with_amount), rescheduleBookingDetails.getPayedAmount()));

        TextView orderTitleIdTv = dialog.findViewById(R.id.id_partial_reschedule_title_booking_id);
        orderTitleIdTv.setText(String.format("Order ID : %s", bookingId));

        // Starts as the full balance, since no shares have been entered yet.
        rescheduleBalanceView.setText(String.format("+ %s", String.format(getResources().getString(R.string.rupees_sign_with_amount), rescheduleBookingDetails.getBalanceAmount())));

        CustomTextView closeIv = dialog.findViewById(R.id.id_partial_reschedule_dialog_close_ic);
        closeIv.setOnClickListener(new ClickListenerWrapper(this::onRescheduleCloseClick));

        Button rescheduleCancelBtn = dialog.findViewById(R.id.id_reschedule_list_cancel);
        rescheduleCancelBtn.setOnClickListener(new ClickListenerWrapper(this::onRescheduleCancelClick));

        Button rescheduleSubmitBtn = dialog.findViewById(R.id.id_reschedule_list_submit);
        ArrayList<UpdateBillingDetailsResponse.RescheduledBookingDetails> rescheduledBookingDetailses = rescheduleBookingDetails.getRescheduledBookingDetails();
        rescheduleSubmitBtn.setOnClickListener(new ClickListenerWrapper((view) -> onRescheduleSubmitClick(rescheduledBookingDetailses, rescheduleBookingDetails, view)));
        // With outside touches off and the back key consumed, the dialog only closes through its
        // buttons or navigation.
        dialog.setOnKeyListener(SummaryFragment::isBackKey);
        dialog.show();
    }

    /*
     * hard copy price response
     * */
    private void onHardCopyPriceResponse(HardcopyResponse hardCopyPriceResponse) {
        // On success the progress dialog is left up on purpose, so the summary load that follows
        // dismisses it.
        if (activity == null) {
            return;
        }

        if (!hardCopyPriceResponse.getStatus()) {
            AppUtils.dismissDialogSafely(activity, progressDialog);
            ToastUtils.showToastMessage(activity, hardCopyPriceResponse.getMessage(),Toast.LENGTH_SHORT);
            return;
        }

        try {
            // The price is read as an integer, so "49.5" or a null price becomes 0.
            hardCopyPrice = Integer.parseInt(hardCopyPriceResponse.getData().getPrice());
        } catch (NumberFormatException e) {
            hardCopyPrice = 0;
        }
        loadBookingSummary();
    }

    /*
     * send wallet otp open dialog button click event.
     * */
    private void onWalletSendOtp() {
        // No wallet cash gives a toast, a coupon that blocks the wallet gives the warning, and
        // otherwise a valid amount leads to an OTP confirmation.
        if (userECash <= 0) {
            ToastUtils.showToastRes(activity, R.string.customer_wallet_nil_info_msg,Toast.LENGTH_SHORT);
        } else if (allowCouponWithWallet) {

            if (validateWalletAmount()) {
                new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setMessage(getString(R.string.otp_sent_msg))
                        .setNegativeButton(getString(R.string.cancel), this::onWalletOtpNo)
                        .setPositiveButton(getString(R.string.ok), this::onOtpYes)
                        .show();
            }
        } else {
            showWalletWarning();
        }
    }

    private void onHardCopyPriceError(VolleyError volleyError) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(volleyError),Toast.LENGTH_SHORT);
    }

    private void showWalletWarning() {
        // The only button just closes the warning.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(R.string.wallet_warning)
                .setNegativeButton(getString(R.string.ok), SummaryFragment::dismissOnWalletWarning).show();
    }

    private void onWhatsAppConsentResponse(UserWhatsAppOptinResponse response) {
        // A failed or empty response leaves the switch and optinStatus unchanged.
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (!response.isSuccess() || response.getData() == null) {
            return;
        }
        whatsAppOptinSwitch.setChecked("1".equalsIgnoreCase(response.getData().getOptinStatus()));
        optinStatus = response.getData().getOptinStatus();
        whatsAppUserId = response.getData().getWhatsAppUserId();
    }

    private void updateWhatsAppConsent() {
        // Sent without a progress dialog and without waiting; the payment flow goes on at the same
        // time.
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        RequestClass<PhleboGeneralRequest> requestClass = new RequestClass<>();
        phleboGeneralRequest.setOptin_id(whatsAppUserId);
        phleboGeneralRequest.setOptin_status(whatsAppOptinSwitch.isChecked() ? "1" : "0");
        phleboGeneralRequest.setBooking_id(bookingId);

        requestClass.setData(phleboGeneralRequest);

        GenericRequest<UserWhatsAppOptinResponse> genericRequest =
                new GenericRequest<>(activity, Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/updateUserWhatsAppConsent",
                        UserWhatsAppOptinResponse.class, requestClass, this::onWhatsAppUpdateResponse,
                        this::onWhatsAppUpdateError
                );
        PhleboApplication.getVolleyQueue().addToRequestQueue(genericRequest);
    }

    private void onWhatsAppConsentError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        String errorMessage = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, errorMessage,Toast.LENGTH_SHORT);
    }

    /**
     * The entered amount must be an integer string; an empty box counts as 0. Checks run in order: more
     * than 0, no more than the cash available, no more than maxUsablePoints, no more than the
     * payable amount. Example: 300 cash, 150 max and 120 payable reject 130 at the last check.
     */
    private boolean validateWalletAmount() {
        if (TextUtils.isEmpty(walletAmountEdit.getText().toString()) || Integer.parseInt(walletAmountEdit.getText().toString()) == 0) {
            ToastUtils.showToastRes(activity, R.string.ecash_use_more_than_zero,Toast.LENGTH_SHORT);
            return false;
        } else if (userECash < Integer.parseInt(walletAmountEdit.getText().toString())) {
            ToastUtils.showToastRes(activity, R.string.user_ecash_money_insufficient,Toast.LENGTH_SHORT);
            return false;
        } else if (Integer.parseInt(maxUsablePoints) < Integer.parseInt(walletAmountEdit.getText().toString())) {
            ToastUtils.showToastMessage(activity, String.format(getString(R.string.otp_amount_max_limit), maxUsablePoints),Toast.LENGTH_SHORT);
            return false;
        } else if (payableAmount < Integer.parseInt(walletAmountEdit.getText().toString())) {
            ToastUtils.showToastRes(activity, R.string.otp_can_not_more_than_sub_total_amount,Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /*
     * next booking distance response
     * */
    private void onNextBookingResponse(TravelDetailForNextBooking response) {
        // Only a successful response replaces the stored data. A collector who is not late gets
        // the blue ETA banner; a late collector with the delay popup flag gets
        // DelayedCallController instead of a banner; any other late case shows the late message
        // with the alert icon.
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response.isSuccess()) {
            nextBookingData = response.getData();
        }
        if (nextBookingData != null) {
            if (!"1".equalsIgnoreCase(nextBookingData.getPhlboIsLate())) {
                bottomSheetLayout.setVisibility(View.VISIBLE);
                distanceMsgView.setText("Click here to view next booking eta");
                bottomSheetLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.alert_bottom_gradiant_blue));
                alertIcon.setVisibility(View.GONE);
            } else if ("1".equalsIgnoreCase(nextBookingData.getDealyAlertPopup())) {
                bottomSheetLayout.setVisibility(View.GONE);
                new DelayedCallController(activity, response.getData(), progressDialog);
            } else {
                bottomSheetLayout.setVisibility(View.VISIBLE);
                alertIcon.setVisibility(View.VISIBLE);
                bottomSheetLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.alert_bottom_gradiant));
                distanceMsgView.setText(nextBookingData.getLateMsg());
            }
        }
    }

    /*
     * apply wallet using otp
     * */
    private void applyWalletOtp() {
        // The same OTP is sent under two request fields, together with the amount currently in the
        // box.
        if (TextUtils.isEmpty(walletOtpEdit.getText().toString())) {
            ToastUtils.showToastRes(activity, R.string.please_enter_otp,Toast.LENGTH_LONG);
        } else {
            AppUtils.showDialogSafely(activity, progressDialog);
            PhleboGeneralRequest applyWalletRequest = new PhleboGeneralRequest();
            applyWalletRequest.setOtp(walletOtpEdit.getText().toString());
            applyWalletRequest.setCountryCode("91");
            applyWalletRequest.setUser_id(userId);
            applyWalletRequest.setBooking_id(bookingId);
            applyWalletRequest.setWalletOTP(walletOtpEdit.getText().toString());
            applyWalletRequest.setWalletAmount(walletAmountEdit.getText().toString());
            RequestClass<PhleboGeneralRequest> requestClass = new RequestClass<>();
            requestClass.setData(applyWalletRequest);

            GenericRequest<SummaryCouponResponse> applyWalletGenericRequest = new GenericRequest<SummaryCouponResponse>(
                    activity,
                    Request.Method.POST,
                    PhleboApplication.getApiConfig().getBaseUrl() + "Wallet_api/applyEwallet",
                    SummaryCouponResponse.class,
                    requestClass,
                    this::onWalletApplyResponse,
                    this::onWalletApplyError
            );
            PhleboApplication.getVolleyQueue().addToRequestQueue(applyWalletGenericRequest);
        }
    }

    private void onNextBookingError(VolleyError volleyError) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(volleyError),Toast.LENGTH_SHORT);
    }

    /*
     * set visible wallet amount section
     * */
    private void setWalletSectionVisible(boolean visible) {
        // true means wallet cash is already applied: the apply check is hidden and disabled and
        // the applied row is shown. false shows the check, and its click opens the OTP flow only
        // while it is visible.
        if (visible) {
            eCashCheckView.setVisibility(View.GONE);
            eWalletMsgView.setVisibility(View.VISIBLE);
            AppUtils.setEnabledRecursively(eCashCheckView, false);
            walletApplyCouponLayout.setVisibility(View.GONE);
            walletAppliedLayout.setVisibility(View.VISIBLE);
            eCashLayout.setVisibility(View.VISIBLE);
        } else {
            eWalletMsgView.setVisibility(View.VISIBLE);
            AppUtils.setEnabledRecursively(eCashCheckView, true);
            eCashCheckView.setVisibility(View.VISIBLE);
            eCashCheckView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eCashCheckView.getVisibility() == View.VISIBLE) {
                        onWalletSendOtp();
                    }
                }
            });
            walletAppliedLayout.setVisibility(View.GONE);
            eCashLayout.setVisibility(View.GONE);
        }
    }

    /*
     * on summary response based on data structure summary section needs to display or hidden
     * */
    private void onSummaryResponse(SummaryResponse response) {
        // The summary is hidden first and only shown again after a successful bind, so a failure
        // keeps stale data hidden.
        setSummaryVisible(false);
        if (activity == null) {
            return;
        }
        if (!response.isSuccess()) {
            ToastUtils.showToastMessage(activity, response.getMessage(),Toast.LENGTH_SHORT);
            AppUtils.dismissDialogSafely(activity, progressDialog);
            return;
        }
        // A zero collector status ends the flow with an error dialog before anything is bound.
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            AppUtils.dismissDialogSafely(activity, progressDialog);
            DialogUtils.showErrorDialog(activity, response.getMessage());
            return;
        }
        // The travel request is sent before binding, and the consent request after it; their
        // handlers run later, when the responses arrive.
        loadNextBookingDistance();
        bindSummary(response);
        loadWhatsAppConsent();
        setSummaryVisible(true);
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }

    private void onSummaryError(VolleyError volleyError) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        errorView.setVisibility(View.VISIBLE);
        setSummaryVisible(false);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(volleyError),Toast.LENGTH_SHORT);
    }

    private void showCouponList(List<ActiveCouponResponse.ActiveCoupon> activeCoupons) {
        // The adapter gets hasCoupon and reports choices back through onCouponSelected or
        // onCouponApplyRequested.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.coupon_list_layout);
        dialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        Button policyBtn = dialog.findViewById(R.id.id_referral_policy_btn);
        CustomTextView closeIv = dialog.findViewById(R.id.ic_cross_referral_policy_dialog);
        RecyclerView couponListRv = dialog.findViewById(R.id.id_coupon_list);
        couponListRv.setLayoutManager(new LinearLayoutManager(activity));
        CityCouponAdapter cityAdapter = new CityCouponAdapter(activity, activeCoupons, bookingId, userId, dialog, hasCoupon);
        cityAdapter.setListener(this);
        couponListRv.setAdapter(cityAdapter);
        closeIv.setOnClickListener(new ClickListenerWrapper((v) -> closeCouponList(dialog,v)));
        // The policy button only closes the list.
        policyBtn.setOnClickListener(new ClickListenerWrapper((v) -> closeCouponPolicy(dialog,v)));
        dialog.show();
    }

    /*
     * coupon discount addon configuration response
     * */
    private void onCouponConfigResponse(SiteSettingResponse response) {
        // The only caller of setupSummaryView, so a null response, a zero status or missing data
        // leaves the screen without its footer or a summary load.
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (response == null) {
            return;
        }
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
            return;
        }
        if (response.getData() != null) {
            couponDiscountMsg = response.getData().getCouponDiscountAddonConfig().getMsg();
            couponDiscountAddonOn = response.getData().getCouponDiscountAddonConfig().getStatus().equalsIgnoreCase("on");
            // Builds the footer only while the fragment is attached to an activity.
            if (getActivity() != null) {
                setupSummaryView();
            }
        }
    }

    /*
     * coupon discount config failure response action
     * */
    private void onCouponConfigError(VolleyError error) {
        // On failure the footer is not built, so only a toast shows.
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error),Toast.LENGTH_SHORT);
    }

    /*
     * list active coupon api response
     * */
    private void onActiveCouponsResponse(ActiveCouponResponse response) {
        // A failure shows only a toast and no list.
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!response.isSuccess()) {
            ToastUtils.showToastMessage(activity, response.getMessage(),Toast.LENGTH_SHORT);
            return;
        }
        showCouponList(response.getActiveCoupon());
    }

    private void onActiveCouponsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error),Toast.LENGTH_SHORT);
    }

    private void onSnrDetailsResponse(SnrDetailsResponse response) {
        // No data or a false status goes straight to the package check; the confirm flag "1" asks
        // first; any other data opens the SNR screen directly.
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (!response.isStatus() || response.getData() == null) {
            checkPackageAllowed();
        } else if ("1".equalsIgnoreCase(response.getData().getDisplayConfirmBox())) {
            showSnrConfirmDialog(activity, response.getData().getConfirmMsg(), response.getData());
        } else if (response.getData() != null) {
            openSnrDialog(response.getData());
        }
    }

    private void onSnrDetailsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error),Toast.LENGTH_SHORT);
    }

    private void onApplyClick() {
        // Blank input only gives a toast. With no applied coupon the trimmed code is applied;
        // otherwise the button acts as remove and asks for confirmation.
        if (!couponEdit.getText().toString().trim().equals("")) {
            if (!hasCoupon) {
                //coupon un-applied
                applyCoupon(couponEdit.getText().toString().trim());
            } else {
                // Coupon applied and to be removed
                confirmRemoveCoupon();
            }
        } else {
            //no coupon code entered
            ToastUtils.showToastRes(activity, R.string.nocouponcode,Toast.LENGTH_SHORT);
        }
    }

    private void onCouponRemovedOk(DialogInterface dialogInterface, int i) {
        // Refreshes through the full chain, so the hard copy price is fetched again as well.
        dialogInterface.dismiss();
        refreshSummary();
    }

    /*
     * method to update hardcopy or donation
     */
    private void updateHardCopyOrDonation(final boolean isHardCopyOrDonation, final boolean isChecked) {

        // Only one add-on field is set per request, and the flags travel in the response lambda so
        // the handler knows which box to fix.
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();

        if (isHardCopyOrDonation) {
            phleboGeneralRequest.setAdd_hard_copy(isChecked ? "1" : "0");
        } else {
            phleboGeneralRequest.setAdd_donation_fee(isChecked ? "1" : "0");
        }

        phleboGeneralRequest.setBooking_id(bookingId);
        RequestClass<PhleboGeneralRequest> requestClass = new RequestClass<>();
        requestClass.setData(phleboGeneralRequest);

        GenericRequest<SummaryCouponResponse> genericRequest = new GenericRequest<>(
                activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Booking_api/changeHardCopyOrConvFee",
                SummaryCouponResponse.class, requestClass,
                (SummaryCouponResponse response) -> onHardCopyOrDonationResponse(isHardCopyOrDonation, isChecked, response),
                this::onHardCopyOrDonationError
        );
        PhleboApplication.getVolleyQueue().addToRequestQueue(genericRequest);
    }

    private void onTransferResponse(UpdateBillingDetailsResponse response) {
        // On success the booking is left with the shared navigation; on failure the split dialog
        // stays open.
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (response.isSuccess()) {
            ToastUtils.showToastMessage(activity, response.getMessage(),Toast.LENGTH_SHORT);
            DialogUtils dialogUtils = new DialogUtils();
            dialogUtils.navigateAfterBooking(activity, bookingId, bookingBundle);
        } else {
            ToastUtils.showToastMessage(activity, response.getMessage(),Toast.LENGTH_SHORT);
        }
    }

    /*
     * setup summary view elements
     * */
    private void setupSummaryView() {

        // Must run before any bind: every footer field is looked up here. The footer is attached
        // to the customer list, and the method ends by starting the hard copy price to summary
        // chain.
        ListView summaryList = rootView.findViewById(R.id.summary_list);
        footerView = View.inflate(activity, R.layout.listview_summaryfooter, null);
        subscriptionList = footerView.findViewById(R.id.id_subscription_list);
        subscriptionHeader = footerView.findViewById(R.id.id_header_item);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        subscriptionList.setLayoutManager(manager);

        totalPriceView = footerView.findViewById(R.id.total_price);

        hardCopyPriceView = footerView.findViewById(R.id.hardcopy_price);
        conveyanceFeeView = footerView.findViewById(R.id.new_booking_conveyance_fee);
        couponEdit = footerView.findViewById(R.id.coupon);
        couponDetailsView = footerView.findViewById(R.id.id_coupon_details);
        couponDetailsView.setOnClickListener(new ClickListenerWrapper(this));

        applyButton = footerView.findViewById(R.id.btn_apply);
        applyButton.setOnClickListener(new ClickListenerWrapper(this));
        couponAmountView = footerView.findViewById(R.id.couponamount);
        couponAmountLayout = footerView.findViewById(R.id.id_couponamount_layout);

        TextView couponDiscountView = footerView.findViewById(R.id.id_coupon_discount_msg);
        // The text comes from the config response that triggered this setup.
        couponDiscountView.setText(couponDiscountMsg);
        if (!couponDiscountAddonOn) {
            couponDiscountView.setVisibility(View.GONE);
        }

        View couponListBtn = footerView.findViewById(R.id.id_most_coupon_list);
        couponListBtn.setOnClickListener(new ClickListenerWrapper(this));

        amountCollectedView = footerView.findViewById(R.id.amount_collected);
        alreadyPaidView = footerView.findViewById(R.id.amount_already_paid);
        hardCopyCheck = footerView.findViewById(R.id.hardcopy);
        donationCheck = footerView.findViewById(R.id.donation_check_box);
        donationPriceView = footerView.findViewById(R.id.donation_price);
        donationLayout = footerView.findViewById(R.id.donation_layout);
        summaryDataLayout = footerView.findViewById(R.id.id_summary_data);
        errorView = footerView.findViewById(R.id.id_something_went_wrong);
        subTotalView = footerView.findViewById(R.id.new_booking_sub_total);

        whatsAppOptinSwitch = footerView.findViewById(R.id.id_whatsapp_optin);
        setSummaryVisible(false);

        TextView paymentButton = footerView.findViewById(R.id.btn_payment);
        LinearLayout paymentButtonLayout = footerView.findViewById(R.id.btn_payment_layout);
        paymentButtonLayout.setOnClickListener(new ClickListenerWrapper(this));

        if (isFromReschedule) {
            paymentButton.setText("Collect Payment");
        }

        // Subscription bookings lock hard copy and donation and hide the coupon amount row and
        // coupon list button before any data arrives.
        if (custSubId != null && !"0".equalsIgnoreCase(custSubId)) {
            hardCopyEnabled = false;
            donationCheck.setEnabled(false);
            footerView.findViewById(R.id.new_booking_coupon_amount_layout).setVisibility(View.GONE);
            AppUtils.setEnabledRecursively(donationLayout, false);
            AppUtils.setEnabledRecursively(couponListBtn, false);
        }
        walletApplyCouponLayout = footerView.findViewById(R.id.new_booking_wallet_apply_coupon_layout);
        walletAppliedLayout = footerView.findViewById(R.id.new_booking_wallet_amount_applied_layout);
        walletSendOtpLayout = footerView.findViewById(R.id.id_user_mobile_wallet_send_otp_layout);
        walletVerifyLayout = footerView.findViewById(R.id.id_user_mobile_wallet_verify_layout);

        walletAvailableView = footerView.findViewById(R.id.new_booking_customer_available_wallet_amount);
        walletAppliedView = footerView.findViewById(R.id.new_booking_wallet_amount_applied);
        eWalletMsgView = footerView.findViewById(R.id.id_e_wallet_msg);
        walletResendView = footerView.findViewById(R.id.new_booking_wallet_re_send_otp);

        discountAmountView = footerView.findViewById(R.id.new_booking_discount_amount);
        walletResendView.setOnClickListener(new ClickListenerWrapper(this));

        walletOtpEdit = footerView.findViewById(R.id.id_user_mobile_wallet_edittext);
        walletAmountEdit = footerView.findViewById(R.id.id_user_mobile_wallet_amount_edittext);

        eCashCheckView = footerView.findViewById(R.id.apply_e_cash_checkbox);
        eCashLayout = footerView.findViewById(R.id.apply_e_cash_Layout);
        eCashLayout.setVisibility(View.GONE);
        TextView validateBtn = footerView.findViewById(R.id.new_booking_wallet_amount_validate_button);
        validateBtn.setOnClickListener(new ClickListenerWrapper(this));

        specialDiscountLayout = footerView.findViewById(R.id.new_booking_special_discount_layout);
        specialDiscountHeading = footerView.findViewById(R.id.new_booking_special_discount_heading);
        specialDiscountAmountView = footerView.findViewById(R.id.new_booking_special_discount_amount);
        specialDiscountLayout.setVisibility(View.GONE);
        otpTimerView = footerView.findViewById(R.id.new_booking_wallet_otp_send_timer);
        otpTimerLayout = footerView.findViewById(R.id.new_booking_wallet_otp_send_timer_layout);
        // 30 000 ms in 1 000 ms ticks; the label shows whole seconds left, so 29 999 ms shows 29.
        // When it finishes, resend is allowed again.
        otpTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onFinish() {
                otpTimerView.setVisibility(View.GONE);
                otpTimerLayout.setVisibility(View.GONE);
                canResendOtp = true;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                otpTimerView.setText(String.format(Locale.ENGLISH, "Time remaining: %d", millisUntilFinished / 1000));
            }
        };
        bottomSheetLayout = footerView.findViewById(R.id.id_show_bottom_sheet_fragment);

        distanceMsgView = footerView.findViewById(R.id.id_distance_travel_msg);
        bottomSheetLayout.setVisibility(View.GONE);
        alertIcon = footerView.findViewById(R.id.id_alert_icon);

        bottomSheetLayout.setOnClickListener(new ClickListenerWrapper(this::showNextBookingSheet));

        summaryAdapter = new SummaryAdapter(activity, R.layout.view_summary_item);
        // The footer is added before the adapter is set, as ListView requires on older platform
        // versions. Passing false makes the footer not selectable.
        summaryList.addFooterView(footerView, null, false);
        summaryList.setAdapter(summaryAdapter);

        hardCopyPriceView.setVisibility(View.GONE);
        // Starts the price, summary, travel and consent chain.
        loadHardCopyPrice();

    }

    private void onTransferError(VolleyError volleyError) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(volleyError),Toast.LENGTH_SHORT);
    }

    /*
     * open snr dialog
     * */
    private void openSnrDialog(SnrDetailsResponse.Data data) {
        // Request code 302 is matched in onActivityResult; an OK result moves on to the package
        // check.
        Intent intent = new Intent(activity, SnrDialogActivity.class);
        intent.putExtra("booking_id", bookingId);
        intent.putExtra("localityId", localityId);
        intent.putExtra("snr_details", data);
        startActivityForResult(intent, 302);
    }

    /*
     * on remove coupon response
     * */
    private void onCouponRemoveResponse(final String couponTextCode, SummaryCouponResponse removeCouponResponse) {
        // On failure the coupon state is left as it was and only a toast shows.
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (!removeCouponResponse.isSuccess()) {
            ToastUtils.showToastMessage(activity, removeCouponResponse.getMessage(),Toast.LENGTH_SHORT);
            return;
        }

        // Resets the coupon UI to the no-coupon state before either refreshing or applying the
        // next code.
        applyButton.setText(R.string.apply);
        couponAmountLayout.setVisibility(View.GONE);
        hasCoupon = false;
        couponAppliedInPhlebo = false;
        couponEdit.setFocusableInTouchMode(true);
        couponEdit.setText("");
        couponEdit.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(couponTextCode)) {
            refreshSummary();
        } else {
            applyCoupon(couponTextCode);
        }
    }

    /*
     * check package allowed or not
     * @request : booking_id, check_hard_copy
     * */
    private void checkPackageAllowed() {
        // Sends the hard copy box state with the booking; success opens payment, and any other
        // result shows why it was refused.
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setBooking_id(bookingId);
        phleboGeneralRequest.setCheck_hard_copy(hardCopyCheck.isChecked() ? "1" : "0");
        RequestClass<PhleboGeneralRequest> requestClass = new RequestClass<>();
        requestClass.setData(phleboGeneralRequest);

        GenericRequest<ActiveCouponResponse> genericRequest = new GenericRequest<>(
                activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/checkAllSpecialPkgAllowedtoTest",
                ActiveCouponResponse.class, requestClass,
                this::onPackageCheckResponse, this::onPackageCheckError
        );
        PhleboApplication.getVolleyQueue().addToRequestQueue(genericRequest);
    }

    private void onCouponRemoveError(VolleyError volleyError) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(volleyError),Toast.LENGTH_SHORT);
    }

    /*
     * store payment for booking
     */
    private void storePayment() {
        // Amounts come from the collected label with a "₹ " prefix stripped. The payment key is
        // the SHA-256 hex of bookingId-userId-amount, for example "B1-7-500". The discount is sent
        // as "0.0", and the service booking id only when it is non-empty and not "0".
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();

        phleboGeneralRequest.setBooking_id(bookingId);
        phleboGeneralRequest.setTotal_amount_collected(amountCollectedView.getText().toString().replace("₹ ", "").trim());
        phleboGeneralRequest.setCoupon(couponEdit.getText().toString().trim());
        phleboGeneralRequest.setAmount_received(amountCollectedView.getText().toString().replace("₹ ", "").trim());
        phleboGeneralRequest.setTypeOfPayment("cod");
        phleboGeneralRequest.setHard_copy(hardCopyCheck.isChecked() ? "yes" : "no");
        phleboGeneralRequest.setLab_change(merchantId);
        phleboGeneralRequest.setCouponAppliedInPhlebo(couponAppliedInPhlebo ? "1" : "0");
        phleboGeneralRequest.setDiscountAmount(Double.toString(0.0));
        phleboGeneralRequest.setApply_donation(donationCheck.isChecked() ? "1" : "0");
        phleboGeneralRequest.setService_type(!isSubscriptionBooking ? "0" : "1");
        if (!TextUtils.isEmpty(serviceBookingId) && !"0".equalsIgnoreCase(serviceBookingId)) {
            phleboGeneralRequest.setService_booking_id(serviceBookingId);
        }
        phleboGeneralRequest.setPayment_key(AppUtils.sha256Hex(bookingId + "-" + PhleboApplication.getUserData().getUser().getUserId() + "-" + amountCollectedView.getText().toString().replace("₹ ", "").trim()));

        RequestClass<PhleboGeneralRequest> requestClass = new RequestClass<>();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<UpdateBillingDetailsResponse> genericRequest = new GenericRequest<>(
                activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Payment_api/storePaymentAndMarkSampleCollect",
                UpdateBillingDetailsResponse.class, requestClass,
                this::onPaymentStoreResponse, this::onPaymentStoreError
        );
        PhleboApplication.getVolleyQueue().addToRequestQueue(genericRequest);
    }

    private void onSendOtpResponse(SummaryCouponResponse summaryCouponResponse) {
        // The server message is toasted first, and a failure shows it a second time.
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, summaryCouponResponse.getMessage(),Toast.LENGTH_SHORT);

        if (summaryCouponResponse.isSuccess()) {
            // Switches from send to verify, shows resend, and locks resending while the 30 second
            // countdown runs.
            walletVerifyLayout.setVisibility(View.VISIBLE);
            walletSendOtpLayout.setVisibility(View.GONE);
            walletResendView.setVisibility(View.VISIBLE);
            canResendOtp = false;
            otpTimerView.setVisibility(View.VISIBLE);
            otpTimerLayout.setVisibility(View.VISIBLE);
            otpTimer.start();
            eCashCheckView.setVisibility(View.GONE);
            eCashLayout.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showToastMessage(activity, summaryCouponResponse.getMessage(),Toast.LENGTH_SHORT);
        }
    }

    private void confirmRemoveCoupon() {
        // Only Yes removes the coupon; No closes the dialog and changes nothing.
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(getString(R.string.remove_coupon_confirmation_msg))
                .setNegativeButton(getString(R.string.init_no), SummaryFragment::dismissOnRemoveNo)
                .setPositiveButton(getString(R.string.init_yes), this::onRemoveCouponYes).show();
    }

    private void onSendOtpError(VolleyError volleyError) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(volleyError),Toast.LENGTH_SHORT);
    }

    private void openPaymentScreen() {
        // Reads what is due from the collected label; text that does not parse stays 0. For
        // example "₹ 350" gives 350 and opens the payment screen, while 0 or less asks to complete
        // the booking without payment.
        int currentAmount = 0;
        try {
            currentAmount = Integer.parseInt(amountCollectedView.getText().toString().replace("₹ ", "").trim());
        } catch (Exception e) {
            Logger.log(TAG, "exception : " + e.getMessage());
        }

        if (currentAmount <= 0) {
            confirmCompleteBooking();
        } else {
            Intent intent = new Intent(activity, ProcessPaymentNewActivity.class);
            intent.putExtra("is_only_booking", true);
            intent.putExtra("booking_id", bookingId);
            intent.putExtra("user_id", userId);
            intent.putExtra("service_booking_id", serviceBookingId);
            intent.putExtra("KEY_BOOKING_AMOUNT", String.valueOf(currentAmount));
            intent.putExtra("service_type", isSubscriptionBooking ? "1" : "0");
            intent.putExtra("customer_email", customerEmail);
            intent.putExtra("customer_mobile", customerMobile);
            intent.putExtra("Booking_details_bundle", bookingBundle);
            intent.putExtra("merchant_id", merchantId);
            intent.putExtra("is_b2b_booking", isBToB);
            intent.putExtra("from_payment_on_hold", fromPaymentOnHold);
            intent.putExtra("is_from_reschedule", isFromReschedule);

            // Reschedule payments are kept out of the back stack.
            if (isFromReschedule) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            }
            startActivity(intent);
        }
    }

    private static void dismissOnCompleteNo(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /*
     * apply coupon for current booking
     * */
    private void applyCoupon(String coupon) {
        // Sends the logged-in user as applied_by, apply_discount "1" and the current time as the
        // sample date.
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setBooking_id(bookingId);
        phleboGeneralRequest.setUser_id(userId);
        phleboGeneralRequest.setCoupon(coupon);
        phleboGeneralRequest.setPlatform("phlebo_app");
        phleboGeneralRequest.setApplied_by(AppPreferences.getInstance().getUserId(activity));
        phleboGeneralRequest.setApply_discount("1");

        phleboGeneralRequest.setSample_date(AppUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss"));
        RequestClass<PhleboGeneralRequest> requestClass = new RequestClass<>();
        requestClass.setData(phleboGeneralRequest);

        GenericRequest<SummaryCouponResponse> genericRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Coupon_engine_api/CouponApply",
                SummaryCouponResponse.class, requestClass,
                this::onCouponApplyResponse, this::onCouponApplyError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(genericRequest);

    }

    private void onCompleteBookingYes(DialogInterface dialogInterface, int i) {
        // Starts the store request that marks the sample as collected.
        storePayment();
    }

    private void loadCouponDetails() {
        // Uses the coupon id, new-coupon flag and code saved by the last bindSummary.
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setCoupon_id(couponId);
        request.setNew_coupon(newCoupon);
        request.setCoupon_code(couponCode);

        RequestClass<PhleboGeneralRequest> requestClass = new RequestClass<>();
        requestClass.setData(request);

        GenericRequest<CouponResponseDetails> genericRequest = new GenericRequest<>(
                activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Coupon_engine_api/getCouponDetail",
                CouponResponseDetails.class, requestClass,
                this::onCouponDetailsResponse, this::onCouponDetailsError
        );
        PhleboApplication.getVolleyQueue().addToRequestQueue(genericRequest);
    }

    private static void dismissOnAlertOk(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private void loadHardCopyPrice() {
        // First step of the refresh chain; the progress dialog raised here is dismissed by the
        // summary response.
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        RequestClass<PhleboGeneralRequest> requestClass = new RequestClass<>();
        requestClass.setData(request);

        GenericRequest<HardcopyResponse> genericRequest = new GenericRequest<>(
                activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/getHardCopyPrice",
                HardcopyResponse.class, requestClass,
                this::onHardCopyPriceResponse, this::onHardCopyPriceError
        );
        PhleboApplication.getVolleyQueue().addToRequestQueue(genericRequest);
    }

    private void onHardCopyOrDonationNo(int view, boolean isChecked, DialogInterface dialogInterface, int i) {
        // Undoes the click's toggle, so the box shows the state from before the click.
        dialogInterface.dismiss();
        switch (view) {
            case R.id.donation_check_box:
                donationCheck.setChecked(!isChecked);
                break;
            case R.id.hardcopy:
                hardCopyCheck.setChecked(!isChecked);
                break;
            default:
                break;
        }
    }

    /*
     * load summary view w.r.t. user operation
     * */
    public void refreshSummary() {
        // Public entry for reloading; it goes through the hard copy price so the price is current
        // when the summary binds.
        loadHardCopyPrice();
    }

    @Override
    public void onCouponSelected(String couponCode) {
        // Removes the current coupon first; onCouponRemoveResponse then applies the chosen code.
        removeCoupon(couponCode);
    }

    @Override
    public void onAmountShareChanged(String sharedAmount, int adapterPosition, Dialog dialog) {
        // An empty entry is stored as "0". Example: a balance of 500 with shares 300 and 250 adds
        // to 550, so the label shows "- 50"; shares of 200 and 250 show "+ 50". Non-numeric input
        // gives a toast.
        if (sharedAmount.equals("")) {
            sharedAmount = "0";
        }
        rescheduleDetails.getRescheduledBookingDetails().get(adapterPosition).setAmountShare(sharedAmount);
        int tmpAmount = 0;
        try {
            for (int i = 0; i < rescheduleDetails.getRescheduledBookingDetails().size(); i++) {
                if (rescheduleDetails.getRescheduledBookingDetails().get(i).getAmountShare() != null) {
                    tmpAmount += Integer.parseInt(rescheduleDetails.getRescheduledBookingDetails().get(i).getAmountShare());
                }
            }

            if (Integer.parseInt(rescheduleDetails.getBalanceAmount()) - tmpAmount >= 0) {
                String updatedAmt = String.valueOf(Integer.parseInt(rescheduleDetails.getBalanceAmount()) - tmpAmount);
                rescheduleBalanceView.setText(String.format("+ %s", String.format(getResources().getString(R.string.rupees_sign_with_amount), updatedAmt)));
            } else {
                String updatedAmt = String.valueOf(tmpAmount - Integer.parseInt(rescheduleDetails.getBalanceAmount()));
                rescheduleBalanceView.setText(String.format("- %s", String.format(getResources().getString(R.string.rupees_sign_with_amount), updatedAmt)));
            }
        } catch (NumberFormatException ne) {
            Logger.log(TAG, ne.getMessage());
            ToastUtils.showToastMessage(activity, "Enter a valid number",Toast.LENGTH_SHORT);
        }
    }

    public void showSnrConfirmDialog(Activity activity, String message, SnrDetailsResponse.Data data) {
        // Showing can throw BadTokenException when the activity window has gone; the exception is
        // caught and printed.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.yes, (dialogInterface, i) -> onSnrYes(data, dialogInterface, i));
        builder.setNegativeButton(R.string.no, this::onSnrNo);
        try {
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only an OK result from the SNR screen continues to the package check; other results stay
        // on the summary.
        if (requestCode == 302) {
            if (resultCode == Activity.RESULT_OK) {
                checkPackageAllowed();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity reference is taken here, before onCreate uses it for the progress dialog.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the e-cash checkbox id is handled: ticking opens the OTP flow and unticking resets
        // the wallet section.
        int viewId = compoundButton.getId();

        switch (viewId) {
            case R.id.apply_e_cash_checkbox:
                if (isChecked) {
                    eCashLayout.setVisibility(View.VISIBLE);
                    onWalletSendOtp();
                } else {
                    eCashLayout.setVisibility(View.GONE);
                    resetWalletSection();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The consent update is sent when the switch differs from the stored status or no status
        // was loaded, and it does not wait. Payment then goes through SNR, or straight to the
        // package check for reschedules.
        switch (v.getId()) {
            case R.id.btn_payment_layout:
                Logger.log("Jordan", "R.id.btn_payment");
                String status = optinStatus;
                if ("0".equalsIgnoreCase(status) && whatsAppOptinSwitch.isChecked()) {
                    updateWhatsAppConsent();
                } else if ("1".equalsIgnoreCase(status) && !whatsAppOptinSwitch.isChecked()) {
                    updateWhatsAppConsent();
                } else if ("-1".equalsIgnoreCase(status)) {
                    updateWhatsAppConsent();
                }
                if (!isFromReschedule) {
                    loadSnrDetails();
                } else {
                    checkPackageAllowed();
                }
                break;
            case R.id.hardcopy:
                // The click has already toggled the box. A disabled hard copy shows the reason and
                // undoes the toggle.
                if (!hardCopyEnabled) {
                    DialogUtils.showMessageDialog(activity, hardCopyDisallowMsg);
                    hardCopyCheck.setChecked(!hardCopyCheck.isChecked());
                } else if (hardCopyCheck.isChecked()) {
                    showDonationOrHardCopyConfirm(getString(R.string.add_hard_copy_confirmation), v.getId(), true);
                } else {
                    showDonationOrHardCopyConfirm(getString(R.string.remove_hard_copy_confirmation), v.getId(), false);
                }
                break;
            case R.id.donation_check_box:
                // When donation changes are not allowed, the toggle is undone before the message
                // is shown.
                if (canChangeDonation) {
                    if (donationCheck.isChecked()) {
                        showDonationOrHardCopyConfirm(getString(R.string.add_donation_confirmation), v.getId(), true);
                    } else {
                        showDonationOrHardCopyConfirm(getString(R.string.remove_donation_confirmation), v.getId(), false);
                    }
                } else {
                    donationCheck.setChecked(!donationCheck.isChecked());
                    DialogUtils.showMessageDialog(activity, changeDonationMsg);
                }
                Logger.log(TAG, "cbDonation setOnCheckedChangeListener : " + donationCheck.isChecked());
                break;
            case R.id.btn_apply:
                onApplyClick();
                break;
            // Unlike the e-cash check, this button sends the OTP without a confirmation dialog.
            case R.id.new_booking_wallet_send_otp:
                Logger.log("Jordan", "new_booking_wallet_send_otp mUserHasWalletPoint : " + userECash);
                if (userECash <= 0) {
                    ToastUtils.showToastRes(activity, R.string.customer_wallet_nil_info_msg,Toast.LENGTH_SHORT);
                } else if (allowCouponWithWallet) {
                    if (validateWalletAmount()) {
                        sendWalletOtp(false);
                    }
                } else {
                    showWalletWarning();
                }
                break;
            case R.id.new_booking_wallet_re_send_otp:
                // Resend still goes through the canResendOtp gate.
                sendWalletOtp(true);
                break;
            case R.id.new_booking_wallet_amount_validate_button:
                // Verifying the OTP uses the same wallet checks, but not the amount validation.
                if (userECash <= 0) {
                    ToastUtils.showToastRes(activity, R.string.customer_wallet_nil_info_msg,Toast.LENGTH_SHORT);
                } else if (allowCouponWithWallet) {
                    applyWalletOtp();
                } else {
                    showWalletWarning();
                }
                break;
            case R.id.id_most_coupon_list:
                loadActiveCoupons();
                break;
            case R.id.id_coupon_details:
                loadCouponDetails();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Reads the arguments, which must include booking_id, then starts the first request of the
        // load chain; the views are not built until that response arrives.
        super.onCreate(savedInstanceState);
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        Bundle bundle = getArguments();
        bookingId = bundle.getString("booking_id");
        localityId = bundle.getString("localityId");
        isBToB = bundle.getBoolean("is_b_to_b", false);
        custSubId = bundle.getString("cust_sub_id");
        fromPaymentOnHold = bundle.getBoolean("from_payment_on_hold", false);
        isFromReschedule = bundle.getBoolean("is_from_reschedule", false);
        loadCouponDiscountConfig();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; the list footer and its views are set up later in
        // setupSummaryView.
        rootView = inflater.inflate(R.layout.fragment_summary, container, false);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the shared progress dialog so it does not outlive the fragment.
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onCouponApplyRequested(String couponCode) {
        // Puts the chosen code in the box and applies it directly, without removing an applied
        // coupon first as onCouponSelected does.
        Logger.log(TAG, "mCouponApplied : " + hasCoupon);
        Logger.log(TAG, "mCouponApplied coupon : " + couponCode);
        couponEdit.setText(couponCode);
        applyCoupon(couponCode);
    }
}
