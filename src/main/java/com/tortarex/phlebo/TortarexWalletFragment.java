/*
 * Lets a field user find a customer by mobile number, show their wallet balance and record cash
 * added to that wallet as a count of 2000-rupee notes plus any other amount. Typing a 10-digit
 * number starts a debounced customer search. A match stores customerUserId and triggers a
 * closing-balance request. The amount fields keep totalAmount up to date on a short debounce, and
 * ticking the verification checkbox enables submit, which posts the collection. A success dialog
 * then clears the amounts and refreshes the balance. The search, balance and collection calls
 * share one progress dialog, which each response handler dismisses.
 */
package com.tortarex.phlebo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.model.FindCustomerResponse;
import com.tortarex.phlebo.model.TortarexCashResponse;
import com.tortarex.phlebo.model.TortarexClosingBalanceResponse;
import com.tortarex.phlebo.model.TortarexWalletCollectCashRequest;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppUtils;
import unnamed.GenericRequest;
import unnamed.Logger;
import unnamed.PaymentLinkHelper;
import unnamed.ToastUtils;
import unnamed.ValidationUtils;

public class TortarexWalletFragment extends Fragment {
    private static final String TAG = "m";

    /**
     * Set in onAttach only when the context is an Activity. It is used for dialogs, toasts,
     * runOnUiThread and as the request context.
     */
    private Activity activity;

    View rootView;
    EditText mobileInput;
    EditText noteCountInput;
    EditText otherAmountInput;
    TextView customerNameView;
    TextView availableBalanceView;
    TextView totalAmountView;
    TextView addMoneyButton;
    TextView submitButton;
    CheckBox customerVerifiedCheck;
    LinearLayout inputAddMoneyLayout;
    LinearLayout addAddMoneyLayout;
    ImageView clearMobileIcon;
    /**
     * Empty means no customer is matched. Every mobile edit and resetForm clear it, and only a
     * successful search sets it. validateInputs refuses while it is empty, and it is the user id
     * sent in the collect-cash and balance requests.
     */
    String customerUserId = "";

    /**
     * Written only by recalculateTotal. It can lag behind the fields until the 400 ms debounce
     * fires.
     */
    int totalAmount = 0;

    private ProgressDialog progressDialog;


    public TortarexWalletFragment() {
        // Intentionally Do nothing
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getArguments();
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // onAttach runs before onCreate, so activity is already set here when the host is an
        // Activity.
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
    }


    @SuppressLint("MissingInflatedId")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tortarex_wallet, container, false);
        bindViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so the shared dialog is not left showing if a request is still pending
        // when the fragment goes away.
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides and disables the host's refresh action on this screen. The item may be absent from
        // the menu, hence the null check.
        if (menu != null) {
            try {
                MenuItem refresh_button = menu.findItem(R.id.btn_refresh);
                if (refresh_button != null) {
                    refresh_button.setVisible(false).setEnabled(false);
                }
            } catch (Exception ex) {
                Logger.log(TAG, "onPrepareOptionsMenu ex.getMessage() : " + ex.getMessage());
            }

        }

    }

    /**
     * Must run after inflation because every lookup goes through rootView. Clearing the mobile
     * field at the end also fires MobileSearchWatcher, whose timer later finds the text empty and
     * resets the form again.
     */
    void bindViews() {
        mobileInput = rootView.findViewById(R.id.etmobileSearch);
        noteCountInput = rootView.findViewById(R.id.etNotecount);
        otherAmountInput = rootView.findViewById(R.id.etOtherAmount);
        customerNameView = rootView.findViewById(R.id.tvCustomerWalletName);
        availableBalanceView = rootView.findViewById(R.id.txtAvailableBalance);
        totalAmountView = rootView.findViewById(R.id.txtTotalAmount);
        addMoneyButton = rootView.findViewById(R.id.btnAddMoney);
        submitButton = rootView.findViewById(R.id.btnSubmit);
        customerVerifiedCheck = rootView.findViewById(R.id.checkCustomerVerified);
        inputAddMoneyLayout = rootView.findViewById(R.id.llInputAddMoney);
        addAddMoneyLayout = rootView.findViewById(R.id.llAddAddMoney);
        clearMobileIcon = rootView.findViewById(R.id.icCrossMobileNo);
        noteCountInput.addTextChangedListener(new NoteCountWatcher());
        otherAmountInput.addTextChangedListener(new OtherAmountWatcher());
        mobileInput.addTextChangedListener(new MobileSearchWatcher());
        addMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 0 checks the number and that a customer was matched, but not the amount, so
                // the amount inputs open only once a customer is found.
                if (validateInputs(0)) {
                    addAddMoneyLayout.setVisibility(View.GONE);
                    inputAddMoneyLayout.setVisibility(View.VISIBLE);
                }

            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recalculating first makes totalAmount match the fields even if the last edit's
                // 400 ms debounce has not fired yet.
                recalculateTotal();
                if (validateInputs(1)) {
                    collectCash();
                }

            }
        });


        customerVerifiedCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Submit is enabled only while the box is ticked, and resetForm unticks it.
                if (b) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);

                }
            }
        });
        clearMobileIcon.setVisibility(View.GONE);
        clearMobileIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also runs MobileSearchWatcher, which empties customerUserId
                // right away.
                mobileInput.setText("");
                clearMobileIcon.setVisibility(View.GONE);
                resetForm();
            }
        });
        mobileInput.setText("");
        clearMobileIcon.setVisibility(View.GONE);
        resetForm();
    }

    void recalculateTotal() {
        // An empty field counts as 0. For example, 3 notes and 500 other gives 3*2000+500 = 6500,
        // shown as ₹6500.
        int notes2000 = TextUtils.isEmpty(noteCountInput.getText().toString()) ? 0 : Integer.parseInt(noteCountInput.getText().toString());
        int otherAmount = TextUtils.isEmpty(otherAmountInput.getText().toString()) ? 0 : Integer.parseInt(otherAmountInput.getText().toString());
        totalAmount = (notes2000 * 2000) + otherAmount;
        totalAmountView.setText("₹" + String.valueOf(totalAmount));

    }

    // Recalculates the total 400 ms after the last edit
    private class NoteCountWatcher implements TextWatcher {
        /**
         * A fresh Timer is created after each edit, and onTextChanged cancels the previous one, so
         * only the last edit within 400 ms recalculates. The checkbox is re-enabled only once this
         * watcher has scheduled at least one timer.
         */
        Timer debounceTimer;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Nothing to do here
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (debounceTimer != null) {
                debounceTimer.cancel();
                customerVerifiedCheck.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            debounceTimer = new Timer();
            debounceTimer.schedule(new TimerTask() {
                private void update() {
                    recalculateTotal();
                }

                @Override
                public void run() {
                    // TimerTask runs on the Timer's background thread, so the view update is
                    // posted to the UI thread.
                    activity.runOnUiThread(() -> update());
                }
            }, 400L);
        }
    }

    /**
     * Same 400 ms debounce as NoteCountWatcher, applied to the other-amount field, and it
     * recomputes the same shared total.
     */
    private class OtherAmountWatcher implements TextWatcher {
        Timer debounceTimer;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Nothing to do here
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (debounceTimer != null) {
                debounceTimer.cancel();
                customerVerifiedCheck.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            debounceTimer = new Timer();
            debounceTimer.schedule(new TimerTask() {
                private void update() {
                    recalculateTotal();
                }

                @Override
                public void run() {
                    activity.runOnUiThread(() -> update());
                }
            }, 400L);
        }
    }

    // Searches the customer once a 10-digit number has been entered and typing paused
    private class MobileSearchWatcher implements TextWatcher {
        /**
         * Cancelled on each edit so only the last edit's 1200 ms task runs the search.
         */
        Timer debounceTimer;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Nothing to do here
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (debounceTimer != null) {
                debounceTimer.cancel();

            }
            // Any edit drops the previous match, so add money and submit are refused until a new
            // search succeeds.
            customerUserId = "";
        }


        @Override
        public void afterTextChanged(final Editable editable) {


            debounceTimer = new Timer();
            debounceTimer.schedule(new TimerTask() {
                private void clearInput() {
                    clearMobileIcon.setVisibility(View.GONE);
                    resetForm();
                }

                @Override
                public void run() {
                    // Commas are stripped and whitespace trimmed, so "12345,67890" becomes
                    // "1234567890". That has length 10 and triggers a search.
                    String replacedString = editable.toString().replace(",", "").trim();
                    // Empty text resets the form on the UI thread. Any non-empty length other than
                    // 10 leaves the form as it is.
                    if (TextUtils.isEmpty(replacedString) && activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(() -> clearInput());

                    }

                    if (replacedString.length() == 10) {
                        // Called from the timer thread. searchCustomerByMobile posts its own
                        // progress display to the UI thread.
                        searchCustomerByMobile(replacedString);


                    }

                }
            }, 1200L);

        }


    }

    /**
     * Pass 0 for opening the amount inputs and 1 for submitting, which also requires a non-zero
     * total. Checks run in order and the first failure shows its toast. For example, with a
     * customer matched and both amount fields empty, mode 1 fails on totalAmount == 0.
     */
    public boolean validateInputs(int value) {
        if (TextUtils.isEmpty(mobileInput.getText().toString())) {
            ToastUtils.showToastMessage(activity,
                    "Please enter user mobile number", Toast.LENGTH_SHORT);
            return false;
        } else if (!ValidationUtils.isValidPhone(mobileInput.getText().toString())) {
            ToastUtils.showToastMessage(activity,
                    "Please enter valid  mobile number", Toast.LENGTH_SHORT);
            return false;
        } else if (TextUtils.isEmpty(customerUserId)) {
            ToastUtils.showToastMessage(activity,
                    "This number is not register with tortarex", Toast.LENGTH_SHORT);
            return false;
        } else if (value == 1 && totalAmount == 0) {
            ToastUtils.showToastMessage(activity,
                    "Please enter money for wallet", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * Shows the shared dialog. It is dismissed by a search error, by a search with no match, or by
     * the balance handlers after a match.
     */
    private void showSearchProgress() {
        if (activity != null) {
            if (progressDialog != null) {
                AppUtils.showDialogSafely(activity, progressDialog);
            }
        }
    }

    public static TortarexWalletFragment newInstance() {
        return new TortarexWalletFragment();
    }

    /**
     * Clears everything tied to the current customer and collapses back to the add-money button.
     * Emptying the two amount fields also fires their watchers, which later recompute the total as
     * 0.
     */
    private void resetForm() {
        customerVerifiedCheck.setEnabled(false);
        customerUserId = "";
        availableBalanceView.setText("₹0");
        totalAmountView.setText("₹0");
        customerNameView.setText("");
        noteCountInput.setText("");
        otherAmountInput.setText("");
        customerVerifiedCheck.setChecked(false);
        inputAddMoneyLayout.setVisibility(View.GONE);
        addAddMoneyLayout.setVisibility(View.VISIBLE);
    }


    /**
     * The Done button clears the amounts and refetches the balance for the still-stored
     * customerUserId. Cancelling by touching outside or pressing back dismisses the dialog without
     * that refresh.
     */
    private void showAddMoneySuccessDialog(TortarexCashResponse response) {
        final Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.add_money_dialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        dialog.setCanceledOnTouchOutside(true);

        TextView message = dialog.findViewById(R.id.txtMessage);
        TextView addAmount = dialog.findViewById(R.id.txtAddAmount);
        Button close = dialog.findViewById(R.id.btnDone);
        close.setTextColor(getResources().getColor(R.color.white));

        message.setText(response.getMessage());
        // The amount sentence is set only when the response carries a non-empty amount. Otherwise
        // the layout's own text stays.
        if (response.getData() != null && response.getData().getAmount() != null && !response.getData().getAmount().isEmpty()) {
            addAmount.setText("The amount of ₹ " + response.getData().getAmount() + " has been added to customer’s wallet");
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noteCountInput.setText("");
                otherAmountInput.setText("");
                fetchClosingBalance();
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();


    }

    // Api Call Methods
    private void collectCash() {
        // Called from the submit click on the UI thread, so runOnUiThread shows the progress
        // dialog immediately.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> showCollectProgress());

            TortarexWalletCollectCashRequest request = new TortarexWalletCollectCashRequest();
            // The phlebo id comes from the logged-in user data. The amount is sent as the string
            // form of totalAmount, and the note count as typed, or "0" when the field is empty.
            request.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
            request.setSource("phlebo_app");
            request.setUserId(customerUserId);
            request.setAmount(totalAmount + "");
            if (!TextUtils.isEmpty(noteCountInput.getText().toString())) {
                request.setNotesCount2000(noteCountInput.getText().toString());
            } else {
                request.setNotesCount2000("0");
            }

            RequestClass<Object> requestClass = new RequestClass<>();
            requestClass.setData(request);
            Response.Listener<TortarexCashResponse> successListener = response -> onCollectCashResponse(response);
            Response.ErrorListener errorListener = error -> onCollectCashError(error);

            GenericRequest<TortarexCashResponse> generalRequest = new GenericRequest<>(activity, Request.Method.POST,
                    PhleboApplication.getApiConfig().getBaseUrl() + "tortarex_wallet_api/collectCashForWallet", TortarexCashResponse.class, requestClass,
                    successListener, errorListener);
            PhleboApplication.getVolleyQueue().addToRequestQueue(generalRequest);
        }
    }

    /**
     * Each run of ASCII letters gets its first letter upper-cased and the rest lower-cased, and
     * other characters are copied as they are. For example, "jOHN o'neil" becomes "John O'Neil".
     */
    private String toTitleCase(String text) {
        StringBuffer stringBuffer = new StringBuffer();
        Pattern pattern = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            matcher.appendReplacement(stringBuffer, matcher.group(1).toUpperCase() + matcher.group(2).toLowerCase());
        }
        return matcher.appendTail(stringBuffer).toString();
    }

    /**
     * Does nothing once the activity is gone or finishing. The match is handled by
     * onCustomerSearchResponse, and network failures by onCustomerSearchError.
     */
    private void searchCustomerByMobile(String mobileNumber) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> showSearchProgress());
            PhleboGeneralRequest request = new PhleboGeneralRequest();
            request.setSearch_by("customer_mobile");
            request.setSearch_val(mobileNumber);
            request.setForm_type("new_booking");

            RequestClass<Object> requestClass = new RequestClass<>();
            requestClass.setData(request);
            Response.Listener<FindCustomerResponse> successListener = response -> onCustomerSearchResponse(response);
            Response.ErrorListener errorListener = error -> onCustomerSearchError(error);

            GenericRequest<FindCustomerResponse> generalRequest = new GenericRequest<>(activity, Request.Method.POST,
                    PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/searchUsers", FindCustomerResponse.class, requestClass,
                    successListener, errorListener);
            PhleboApplication.getVolleyQueue().addToRequestQueue(generalRequest);
        }
    }

    /**
     * Does not show the progress dialog itself. After a search it relies on the dialog the search
     * already showed, and both handlers dismiss it.
     */
    private void fetchClosingBalance() {
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setUser_id(customerUserId);

        RequestClass<Object> requestClass = new RequestClass<>();
        requestClass.setData(request);
        Response.Listener<TortarexClosingBalanceResponse> successListener = response -> onClosingBalanceResponse(response);
        Response.ErrorListener errorListener = error -> onClosingBalanceError(error);

        GenericRequest<TortarexClosingBalanceResponse> generalRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "tortarex_wallet_api/getWalletClosingBalance", TortarexClosingBalanceResponse.class, requestClass,
                successListener, errorListener);
        PhleboApplication.getVolleyQueue().addToRequestQueue(generalRequest);
    }

    // Api Response Handling

    private void onCustomerSearchResponse(FindCustomerResponse response) {
        // Resetting first clears the previous customer's name, balance and amounts before the new
        // result is applied. It also empties customerUserId until a match sets it again.
        resetForm();
        inputAddMoneyLayout.setVisibility(View.GONE);
        addAddMoneyLayout.setVisibility(View.VISIBLE);
        clearMobileIcon.setVisibility(View.VISIBLE);
        // Only the first returned customer is used, and the progress dialog stays up until the
        // balance request it starts completes.
        if (response.isSuccess() && response.getData() != null && response.getData().getCustomers() != null && response.getData().getCustomers().size() > 0) {
            ArrayList<FindCustomerResponse.Customer> customers = response.getData().getCustomers();
            String formattedCustomerName = toTitleCase(customers.get(0).getCustomer_name());
            customerNameView.setText(formattedCustomerName);
            customerUserId = customers.get(0).getUser_id();
            fetchClosingBalance();
        } else {
            // No balance request follows a failed match, so the dialog is closed here.
            AppUtils.dismissDialogSafely(activity, progressDialog);
            ToastUtils.showToastMessage(activity,
                    "This number is not register with tortarex", Toast.LENGTH_SHORT);
            AppUtils.dismissDialogSafely(activity, progressDialog);
        }
    }

    private void onCustomerSearchError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity,
                PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * The balance is shown as the server's string, and ₹0 is shown when it is missing or empty.
     */
    private void onClosingBalanceResponse(TortarexClosingBalanceResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response.getData() != null && response.getData().getClosingBalance() != null && !response.getData().getClosingBalance().isEmpty()) {
            availableBalanceView.setText("₹" + response.getData().getClosingBalance());
        } else {
            availableBalanceView.setText("₹0");
        }
    }

    private void onClosingBalanceError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity,
                PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }


    private void showCollectProgress() {
        if (activity != null) {
            if (progressDialog != null) {
                AppUtils.showDialogSafely(activity, progressDialog);
            }
        }
    }


    /**
     * A false status shows the server message. A true status with a non-null amount opens the
     * success dialog. A true status without data only closes the progress dialog.
     */
    private void onCollectCashResponse(TortarexCashResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!response.getStatus()) {
            ToastUtils.showToastMessage(activity,
                    response.getMessage(), Toast.LENGTH_SHORT);
        } else if (response.getStatus() && response.getData() != null && response.getData().getAmount() != null) {
            showAddMoneySuccessDialog(response);
        }

    }

    /**
     * Leaves the form and amounts untouched so the user can submit again.
     */
    private void onCollectCashError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity,
                PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }
}
