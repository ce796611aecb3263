/*
 * Shows the user's withdrawable balance, shortfall and pending cash handover, and lets them
 * request a payout withdrawal. onCreateView wires the views, changes the host activity's toolbar
 * and sends two POST requests, for shortfall details and for the payable amount. A successful
 * shortfall response sets payoutEnabled and the rule message, then asks for the payable amount
 * again. The payable response sets payableAmount and the terms text. The transfer button checks
 * the typed amount against both fields, then a confirmation dialog sends the withdrawal request,
 * and the returned link opens in WebViewActivity. Each request shows the one shared progress
 * dialog before it is queued.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.WebViewActivity;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.PhleboPaymentModel;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.ShortfallDetailsModel;

public class PayoutWithdrawFragment extends Fragment {

    private static final String LOG_TAG = "kg1";
    private TextInputEditText amountEditText;
    private Button processTransferButton;
    private Activity activity;
    private ProgressDialog progressDialog;
    private TextView balanceView;
    private TextView balanceDateView;
    /**
     * Balance as the server sends it, kept as a string and parsed only when the button is clicked.
     * It stays null until the payable-amount call succeeds, and it is also passed on to the
     * transaction history screen.
     */
    private String payableAmount;
    /**
     * Filled by the payable-amount response. While it is empty, the terms dialog keeps whatever
     * text its layout already has.
     */
    private String termAndConditionText = "";
    /**
     * Stays false until a shortfall response reports payout enabled. It decides the button
     * background and whether a click confirms or only shows the rule message.
     */
    private boolean payoutEnabled = false;
    private TextView pendingHandoverCashView;
    private TextView pendingCashDetailsView;
    private TextView shortfallDetailsView;
    private TextView shortfallAmountView;
    private TextView shortfallRuleInfoView;
    private TextView shortfallHeadingView;

    private LinearLayout pendingCashLayout;
    private LinearLayout shortfallLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Later code, including setToolbar and the dialogs, uses this field as its Context.
        // onAttach runs before onCreateView, so it is set by the time views are built, but only if
        // the host is an Activity.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu is called for this fragment and can hide the host's
        // refresh and notification items.
        setHasOptionsMenu(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.phlebo_withdraw_amount_layout, container, false);

        setToolbar();

        this.amountEditText = view.findViewById(R.id.id_enter_amount_edit_text);
        this.balanceView = view.findViewById(R.id.id_current_balance);
        this.balanceDateView = view.findViewById(R.id.current_balance_date);
        this.pendingHandoverCashView = view.findViewById(R.id.id_phlebo_pending_handover_cash);
        this.pendingCashDetailsView = view.findViewById(R.id.id_pending_view_details);
        this.shortfallDetailsView = view.findViewById(R.id.id_shortfall_amount_view_details);
        this.shortfallAmountView = view.findViewById(R.id.id_phlebo_pending_shortfall_amount);
        this.shortfallRuleInfoView = view.findViewById(R.id.id_short_fall_and_pending_rule_info);
        this.shortfallHeadingView = view.findViewById(R.id.id_shortfall_amount_this_month_heading);

        this.pendingCashLayout = view.findViewById(R.id.id_phlebo_pending_cash_layout);
        this.shortfallLayout = view.findViewById(R.id.id_phlebo_shortfall_layout);

        // Kept hidden until a successful shortfall response fills in its message and shows it.
        shortfallRuleInfoView.setVisibility(View.GONE);

        TextView termAndCondition = view.findViewById(R.id.id_term_and_condition);
        termAndCondition.setOnClickListener(v -> {
            showTermsDialog(this.activity);
        });

        // This one dialog is shared by all three requests. Each fetch shows it again, and each
        // success or error callback dismisses it.
        progressDialog = AppUtils.createProgressDialog(PayoutWithdrawFragment.this.activity, "Please wait");
        AppUtils.showDialogSafely(activity, progressDialog);

        // The watcher refers to processTransferButton, which is only assigned a few lines below.
        // The user can only type once onCreateView has returned, by which time the field is set.
        amountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The background shows both conditions: the field is non-empty and payout is
                // enabled. Clickability is set again in afterTextChanged, which runs after this
                // method.
                if (s.toString().length() > 0 && payoutEnabled) {
                    processTransferButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.regbtn));
                    processTransferButton.setClickable(true);
                } else {
                    processTransferButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.regdisablebtn));
                    processTransferButton.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs last on every edit, so the final clickable state depends only on
                // whether the field is empty. Because of that, the click handler checks
                // payoutEnabled again itself.
                if (s.toString().length() > 0) {
                    processTransferButton.setClickable(true);
                } else {
                    processTransferButton.setClickable(false);
                }
            }
        });

        processTransferButton = view.findViewById(R.id.btn_process_transfer);
        processTransferButton.setOnClickListener(new ClickListenerWrapper(arg0 -> {
            // An empty field matches no branch and nothing happens. The checks run in order: with
            // payableAmount "500", typing "0" shows the correct-amount toast and "600" shows the
            // balance toast. Typing "200" opens the confirmation dialog when payout is enabled, or
            // shows the rule message when it is not.
            if (!TextUtils.isEmpty(amountEditText.getText()) && Integer.parseInt(amountEditText.getText().toString()) == 0) {
                ToastUtils.showToastMessage(activity, "Please enter correct amount.", Toast.LENGTH_SHORT);
            } else if (!TextUtils.isEmpty(amountEditText.getText()) && (payableAmount == null || Integer.parseInt(amountEditText.getText().toString()) > Integer.parseInt(payableAmount))) {
                ToastUtils.showToastMessage(activity, "You don\u2019t have sufficient balance", Toast.LENGTH_SHORT);
            } else if (!TextUtils.isEmpty(amountEditText.getText())) {
                if (payoutEnabled) {
                    showConfirmAmountDialog();
                } else {
                    // The text shown here is the server message that bindShortfallDetails placed
                    // in the rule-info view.
                    AppUtils.showOkDialog(shortfallRuleInfoView.getText().toString(), activity);
                }
            }
        }));

        TextView toolbarTitleText = activity.findViewById(R.id.txv_user_name);

        CardView transactionHistoryCardView = view.findViewById(R.id.id_view_transaction_history);
        transactionHistoryCardView.setOnClickListener(new ClickListenerWrapper(v -> openTransactionHistory(v)));

        // Both requests go out together. bindShortfallDetails calls fetchPayableAmount again on
        // success, so the balance is requested twice.
        fetchShortfallDetails();
        fetchPayableAmount();

        return view;
    }

    /**
     * Sends the currently loaded payableAmount, which may be null, under "Payable_amount". The
     * cast means the host must be a BaseActivity.
     */
    private void openTransactionHistory(View v) {
        Fragment fragment = WithdrawalListFragment.newInstance();
        final Bundle args = new Bundle();
        args.putString("Payable_amount", payableAmount);
        fragment.setArguments(args);
        ((BaseActivity) activity).pushNewFragmentWithBackStack(fragment);
    }

    /**
     * Opens the shortfall detail screen with the shortfall start date and the fixed type "payout".
     * It is only attached as a click listener when the shortfall amount is not "0".
     */
    private void openShortfallPayout(ShortfallDetailsModel response, View v) {
        Fragment fragment = ShortfallDetailFragment.newInstance();
        final Bundle args = new Bundle();
        args.putString("date", response.getData().getShortfall_start_date());
        args.putString("shortfall_type", "payout");
        fragment.setArguments(args);
        ((BaseActivity) activity).pushNewFragmentWithBackStack(fragment);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Hides and disables the host's refresh and notification items while this screen is shown. Any
     * exception during the lookup is logged and ignored.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            try {
                final MenuItem refreshItem = menu.findItem(R.id.btn_refresh);
                MenuItem notificationItem = menu.findItem(R.id.ic_notification);

                if (notificationItem != null) {
                    notificationItem.setVisible(false).setEnabled(false);
                }

                if (refreshItem != null) {
                    refreshItem.setVisible(false).setEnabled(false);
                }
            } catch (final Exception e) {
                Logger.log(LOG_TAG, "onPrepareOptionsMenu e.getMessage() " + e.getMessage());

            }
        }
    }

    /**
     * Switches the host toolbar to its navigation layout, hides the name, booking count and pledge
     * views, and sets the screen title. Each lookup assumes those views exist in the host
     * activity's layout.
     */
    private void setToolbar() {
        LinearLayout toolbarNavigation = activity.findViewById(R.id.toolbar_inner_for_navigation_layout);
        toolbarNavigation.setVisibility(View.VISIBLE);
        LinearLayout toolbarInner = activity.findViewById(R.id.toolbar_inner_layout);
        toolbarInner.setVisibility(View.GONE);

        TextView txvUserName = activity.findViewById(R.id.txv_user_name);
        txvUserName.setVisibility(View.GONE);
        TextView totalBookings = (TextView) activity.findViewById(R.id.tv_total_no_of_bookings);
        totalBookings.setVisibility(View.GONE);
        TextView covidPledge = (TextView) activity.findViewById(R.id.id_covid_pledge);
        covidPledge.setVisibility(View.GONE);
        TextView navigationTitle = (TextView) activity.findViewById(R.id.txv_user_name_new);
        navigationTitle.setText("Your Payment Withdrawal");

    }

    public static PayoutWithdrawFragment newInstance() {
        return new PayoutWithdrawFragment();
    }

    /**
     * The dialog cannot be cancelled by tapping outside it, so the user must choose Cancel or
     * Continue.
     */
    private void showConfirmAmountDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setMessage("Please confirm the amount before proceeding as it cannot be changed later");
        alertDialog.setCancelable(false);

        alertDialog.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
        });

        // The amount is read from the field again here, when Continue is pressed, and not when the
        // dialog opened.
        alertDialog.setPositiveButton("CONTINUE", (dialog, which) -> {
            dialog.dismiss();
            requestWithdrawal(amountEditText.getText().toString());
        });
        alertDialog.show();
    }

    /**
     * Builds a full-width, untitled dialog from the terms layout. The close icon and the button
     * both just dismiss it.
     */
    private void showTermsDialog(Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.term_and_condition_layout);
        dialog.setCanceledOnTouchOutside(false);
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        final Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        TextView header = dialog.findViewById(R.id.add_contact_hdr_msg);
        header.setText("Terms & Conditions");

        TextView tvReferralPolicy = dialog.findViewById(R.id.id_referral_policy_text);

        Button tvClosePopup = dialog.findViewById(R.id.id_referral_policy_btn);
        View imgCloseDialog = dialog.findViewById(R.id.ic_cross_referral_policy_dialog);

        imgCloseDialog.setOnClickListener(new ClickListenerWrapper(v -> dialog.dismiss()));
        tvClosePopup.setOnClickListener(new ClickListenerWrapper(v -> dialog.dismiss()));

        if (!TextUtils.isEmpty(termAndConditionText)) {
            tvReferralPolicy.setText(AppUtils.fromHtmlCompat(termAndConditionText));
        }
        dialog.show();
    }

    /**
     * Sends an empty PhleboGeneralRequest wrapped in a RequestClass. The reply goes to
     * onPayableAmountLoaded or onPayableAmountError.
     */
    private void fetchPayableAmount() {
        AppUtils.showDialogSafely(activity, progressDialog);
        String url = PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_payout/getPayableAmount";
        PhleboGeneralRequest data = new PhleboGeneralRequest();
        RequestClass requestClass = new RequestClass();
        requestClass.setData(data);
        GenericRequest<PhleboPaymentModel> socialLoginRequest = new GenericRequest<PhleboPaymentModel>(activity, Request.Method.POST, url, PhleboPaymentModel.class, requestClass, response -> onPayableAmountLoaded(response), error -> onPayableAmountError(error));

        PhleboApplication.getVolleyQueue().addToRequestQueue(socialLoginRequest);
    }

    /**
     * Built the same way as fetchPayableAmount, but its reply goes to bindShortfallDetails or
     * onShortfallError.
     */
    private void fetchShortfallDetails() {
        AppUtils.showDialogSafely(activity, progressDialog);
        String url = PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_payout/getPhleboShortfallDetails";
        PhleboGeneralRequest data = new PhleboGeneralRequest();
        RequestClass requestClass = new RequestClass();
        requestClass.setData(data);
        GenericRequest<ShortfallDetailsModel> socialLoginRequest = new GenericRequest<ShortfallDetailsModel>(activity, Request.Method.POST, url, ShortfallDetailsModel.class, requestClass, response -> bindShortfallDetails(response), error -> onShortfallError(error));

        PhleboApplication.getVolleyQueue().addToRequestQueue(socialLoginRequest);
    }

    private void onShortfallError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        String errorMsg = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(getActivity(), errorMsg, Toast.LENGTH_SHORT);
    }

    /**
     * A false status dismisses the dialog and shows the server message, and no second
     * payable-amount request is sent. On success the rest binds the views and then asks for the
     * balance again.
     */
    private void bindShortfallDetails(ShortfallDetailsModel response) {
        if (response == null) {
            return;
        }

        if (!response.getStatus()) {
            AppUtils.dismissDialogSafely(activity, progressDialog);
            ToastUtils.showToastMessage(getActivity(), response.getMessage(), Toast.LENGTH_LONG);
            return;
        }

        // Only the exact string "0" hides the details link. Any other value, "0.00" included,
        // makes the row clickable.
        if (!"0".equalsIgnoreCase(response.getData().getShortfall_amount())) {
            shortfallLayout.setOnClickListener(new ClickListenerWrapper(v -> openShortfallPayout(response, v)));
            shortfallDetailsView.setVisibility(View.VISIBLE);
        } else {
            shortfallDetailsView.setVisibility(View.GONE);
        }

        // The pending-cash row becomes clickable only when the detail list is non-null and has at
        // least one entry.
        if (response.getData().getPending_cash_detail() != null && response.getData().getPending_cash_detail().size() > 0) {
            pendingCashLayout.setOnClickListener(new ClickListenerWrapper(v -> showPendingCashDetails(response, v)));
            pendingCashDetailsView.setVisibility(View.VISIBLE);
        } else {
            pendingCashDetailsView.setVisibility(View.GONE);
        }

        // Any value other than "0" enables payout. Since equalsIgnoreCase returns false for a null
        // argument, a null value enables it too.
        payoutEnabled = !"0".equalsIgnoreCase(response.getData().getEnable_payout());

        // Converts the start date from the "yyyy-MM-dd" pattern to the "dd MMM ''yy" display
        // pattern, and the next line adds "to till now" after it.
        String shortfallMonth = AppUtils.reformatDate(response.getData().getShortfall_start_date(), "yyyy-MM-dd", "dd MMM ''yy");

        shortfallHeadingView.setText(String.format("%s %s", shortfallMonth, "to till now"));
        shortfallAmountView.setText(String.format("%s %s", activity.getString(R.string.rupees_sign), response.getData().getShortfall_amount()));
        pendingHandoverCashView.setText(String.format("%s %s", activity.getString(R.string.rupees_sign), response.getData().getPending_cash_handover()));
        shortfallRuleInfoView.setText(response.getData().getMsg());
        shortfallRuleInfoView.setVisibility(View.VISIBLE);

        // The progress dialog is still showing at this point. The payable-amount callback is what
        // dismisses it on this path.
        fetchPayableAmount();
    }

    private void showPendingCashDetails(ShortfallDetailsModel response, View v) {
        DialogUtils.showPendingCashList(activity, response.getData().getPending_cash_detail());
    }

 /**
  * Sends the typed amount as a string in the request data. The reply goes to onWithdrawalUrlLoaded
  * or onWithdrawalError.
  */
 private void requestWithdrawal(String amount) {
        AppUtils.showDialogSafely(activity, progressDialog);
        String url = PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_payout/getWithdrawlURL";
        PhleboGeneralRequest data = new PhleboGeneralRequest();
        data.setAmount(amount);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(data);

        GenericRequest<PhleboPaymentModel> socialLoginRequest = new GenericRequest<PhleboPaymentModel>(activity, Request.Method.POST, url, PhleboPaymentModel.class, requestClass, response -> onWithdrawalUrlLoaded(response), error -> onWithdrawalError(error));

        PhleboApplication.getVolleyQueue().addToRequestQueue(socialLoginRequest);
    }

    /**
     * A false status only shows the server message. A true status opens the returned link in
     * WebViewActivity.
     */
    private void onWithdrawalUrlLoaded(PhleboPaymentModel response) {
        if (response == null) {
            return;
        }
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (!response.getStatus()) {
            ToastUtils.showToastMessage(getActivity(), response.getMessage(), Toast.LENGTH_LONG);
        } else {
            Intent intent = new Intent(activity, WebViewActivity.class);
            String url = response.getData().getPaymentLink().replace("\"", "");
            intent.putExtra("WEB_URL", url);
            startActivity(intent);
        }
    }

    /**
     * The error text comes from PaymentLinkHelper and is shown as a short toast.
     */
    private void onWithdrawalError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        String errorMsg = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(getActivity(), errorMsg, Toast.LENGTH_SHORT);
    }


    /**
     * On success this sets the balance and its date range, and stores payableAmount and the terms
     * text for the click check, history navigation and terms dialog.
     */
    private void onPayableAmountLoaded(PhleboPaymentModel response) {
        if (response == null) {
            return;
        }
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (!response.getStatus()) {
            ToastUtils.showToastMessage(getActivity(), response.getMessage(), Toast.LENGTH_LONG);
        } else {
            payableAmount = response.getData().getPayableAmount();
            balanceView.setText(String.format("%s %s", activity.getString(R.string.rupees_sign), payableAmount));
            balanceDateView.setText(response.getData().getDateRange());
            termAndConditionText = response.getData().getTermAndCondition();
        }
    }

    /**
     * Handled the same way as the other two error callbacks: the shared dialog is dismissed and
     * the error text is shown as a short toast.
     */
    private void onPayableAmountError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        String errorMsg = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(getActivity(), errorMsg, Toast.LENGTH_SHORT);
    }}
