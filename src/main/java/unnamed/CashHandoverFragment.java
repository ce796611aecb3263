/*
 * Runs a cash handover to a channel partner as a chain of POST requests on the shared Volley
 * queue. When the view is created it loads the cash limit. Typing three or more characters in the
 * partner field, followed by an 800 ms pause, fetches partner suggestions into the dropdown.
 * Submitting runs validateAmount, then initiateHandover, whose success stores handoverId and calls
 * generateOtp. A successful OTP response opens an OtpVerificationDialog whose callback runs
 * processPartnerCash, and success there resets the form and opens the handover list screen. The
 * one progress dialog is shown before each of the five requests and dismissed in every response
 * and error handler.
 */
package unnamed;

import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.activity.PhleboPartnerCashHandOverListActivity;
import com.tortarex.phlebo.model.HandoverInitiateResponse;
import com.tortarex.phlebo.model.HandoverReceiveResponse;
import com.tortarex.phlebo.model.PartnerSuggestionResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.Response;
import com.tortarex.phlebo.model.SiteSettingResponse;
import com.tortarex.phlebo.utils.TextCompletionViewNew;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the listener for its own submit button (through ClickListenerWrapper), for taps on
 * partner tokens and for adapter item events.
 */
public class CashHandoverFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, TextCompletionViewNew.ItemViewClickListener {
    private static final String TAG = AddPatientLeadFragment.class.getSimpleName();
    private Activity activity;
    /**
     * Built in onCreate and reused by every request here, then dismissed once more in onDestroy.
     */
    private ProgressDialog progressDialog;
    private PartnerSuggestionAdapter suggestionAdapter;
    /**
     * Set only in onItemViewClick, and only for a partner with a non-empty b2b user id;
     * processPartnerCash reads its id, while initiateHandover reads the token list instead;
     * resetForm clears it.
     */
    private PartnerSuggestionResponse.Datum selectedPartner;
    private TextCompletionViewNew partnerSearchView;
    private EditText amountEditText;
    /**
     * Set only by onCashLimitLoaded, and only when the response holds a partner_handover_config.
     * Until then it stays null, and validateAmount applies no limit. Otherwise validateAmount
     * parses it as a float.
     */
    private String cashLimit;
    /**
     * Returned by the initiate call and sent with both the OTP request and the final process
     * request, so it ties the three calls to one handover.
     */
    private String handoverId;
    /**
     * Holds the most recently scheduled search; every text change cancels it, so only a pause
     * after the last change leads to a request.
     */
    private Timer searchTimer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the submit button's id leads to a handover, and only after validation passes;
        // validateAmount shows its own toast when it fails.
        if (view.getId() == R.id.txv_add_new_patient && validateAmount()) {
            initiateHandover();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onPrepareOptionsMenu to be called, where the refresh action is hidden.
        setHasOptionsMenu(true);
        // onAttach runs before onCreate, so activity is already set when the dialog is built.
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.phlebo_partner_cash_layout, container, false);
        TextInputLayout lyt = rootView.findViewById(R.id.partner_search_layout);
        partnerSearchView = lyt.findViewById(R.id.partner_search_edit_text);
        // Suggestions start at the third character, the same minimum the text watcher uses before
        // searching.
        partnerSearchView.setThreshold(3);
        partnerSearchView.setItemViewClickListener(this);
        suggestionAdapter = new PartnerSuggestionAdapter(activity, R.layout.simple_dropdown_item);
        suggestionAdapter.setNotifyOnChange(true);
        partnerSearchView.setAdapter(suggestionAdapter);
        // One token at most, so getObjects().get(0) in initiateHandover is the chosen partner.
        partnerSearchView.setTokenLimit(1);
        partnerSearchView.addTextChangedListener(new SearchTextWatcher());
        amountEditText = (EditText) rootView.findViewById(R.id.id_amount);
        Button submit = (Button) rootView.findViewById(R.id.txv_add_new_patient);
        submit.setOnClickListener(new ClickListenerWrapper(this));
        // The limit request starts with the view; a submit before it answers is validated with no
        // limit.
        fetchCashLimit();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling discards a search still waiting to fire, so it cannot post to the activity
        // after destruction.
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.log("Tomas", "skdha noAddressForPartner onItemSelected: ");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides and disables the refresh action for this screen; any exception is only logged.
        if (menu != null) {
            try {
                MenuItem vi = menu.findItem(R.id.btn_refresh);
                if (vi != null) {
                    vi.setVisible(false).setEnabled(false);
                }
            } catch (Exception ex) {
                Logger.log(TAG, "onPrepareOptionsMenu ex.getMessage() : " + ex.getMessage());
            }
        }
    }

    public static CashHandoverFragment newInstance() {
        return new CashHandoverFragment();
    }

    @Override
    public void onItemViewClick(PartnerSuggestionResponse.Datum obj) {
        // Tokens without a b2b user id are ignored, and selectedPartner keeps its previous value.
        if (!TextUtils.isEmpty(obj.getB2bUserId())) {
            selectedPartner = obj;
            Logger.log("Tomas", " onItemViewClick(PartnerSuggestionResponse.Datum obj) " + obj.getB2bUserId());
        }
    }

    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Dropping the pending search on each change means a search planned for older text
            // never runs once afterTextChanged plans a new one.
            if (searchTimer != null) {
                searchTimer.cancel();
            }
        }

        @Override
        public void afterTextChanged(final Editable editable) {
            // Below three characters nothing is scheduled, and the pending search has already been
            // cancelled.
            if (editable.length() >= 3) {
                // Debounce: search only after typing pauses for 800 ms
                searchTimer = new Timer();
                searchTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's background thread, so the search is posted
                        // back to the UI thread; the editable is read when the timer fires, not
                        // when it was scheduled.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                runSearch(editable);
                            }

                            private void runSearch(Editable editable) {
                                // Commas are stripped and the text trimmed before the length is
                                // checked again, so "ab, " (4 characters) becomes "ab" and clears
                                // the suggestions instead of searching.
                                String keyword = editable.toString().replace(",", "").trim();
                                if (keyword.length() >= 3) {
                                    searchPartners(keyword);
                                } else {
                                    if (suggestionAdapter != null) {
                                        suggestionAdapter.clear();
                                    }
                                }
                            }
                        });
                    }
                }, 800);
            } else {
                // Emptying the partner field also clears the amount field.
                if (editable.length() <= 0) {
                    amountEditText.setText("");
                }
            }
        }
    }

    private void searchPartners(final String keyword) {
        // Without an activity there is nothing to post UI work to or build the request with, so
        // the search is skipped.
        if (activity == null) {
            return;
        }
        // runOnUiThread runs the action at once when the caller is already on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress();
            }
        });
        PhleboGeneralRequest req = new PhleboGeneralRequest();
        req.setKeyword(keyword);
        RequestClass request = new RequestClass();
        request.setData(req);

        // The keyword is wrapped in a RequestClass envelope like every request here; the reply
        // goes to onPartnersLoaded, a failure to onPartnersError.
        GenericRequest<PartnerSuggestionResponse> request1 = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "b2b/Channelpartner/getChannelUser", PartnerSuggestionResponse.class,
                request, response -> onPartnersLoaded(response), error -> onPartnersError(error));
        PhleboApplication.getVolleyQueue().add(request1);
    }

    private void onPartnersLoaded(PartnerSuggestionResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // On success the old suggestions are replaced rather than merged; on failure the server
        // message is toasted and the list is left as it was.
        if (response.getStatus()) {
            suggestionAdapter.clear();
            suggestionAdapter.addSuggestions(response.getData());
            partnerSearchView.showDropDown();
            AppUtils.hideKeyboard(partnerSearchView);
        } else {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void onPartnersError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void showProgress() {
        progressDialog.show();
    }


    private void onCashLimitLoaded(SiteSettingResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response == null) {
            return;
        }
        // When AppUtils.isNotZero rejects the phlebo status, an error dialog shows the server
        // message and cashLimit keeps its previous value.
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
            return;
        }
        if (response.getData().getPartner_handover_config() != null) {
            cashLimit = response.getData().getPartner_handover_config().getCashLimit();
        }
    }

    private void onCashLimitError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void onHandoverInitiated(HandoverInitiateResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // Two failure levels: a rejected phlebo status gets an error dialog, while a false status
        // gets a message dialog when isDialog is "1" in any case, or a long toast otherwise.
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
            return;
        }
        if (!response.getStatus()) {
            if ("1".equalsIgnoreCase(response.getIsDialog())) {
                DialogUtils.showMessageDialog(activity, response.getMessage());
            } else {
                ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_LONG);
            }
            return;
        }
        Logger.log("Tomas", "response Pieter " + new JsonSerializer().toJson(response));
        // Only a fully passing response reaches this point, stores the handover id and moves on to
        // the OTP step.
        handoverId = response.getData().getHandoverid();
        generateOtp();
    }

    private void onHandoverInitiateError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void resetForm() {
        // Clears the amount, the stored partner and the partner token, then opens the handover
        // list screen; it is reached only after a successful process response while attached.
        amountEditText.setText("");
        selectedPartner = null;
        partnerSearchView.clear();
        startActivity(new Intent(activity, PhleboPartnerCashHandOverListActivity.class));
    }

    private void generateOtp() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest req = new PhleboGeneralRequest();
        // Country code "91" and type and module "pay_in_cash" are fixed; the handover id is sent
        // under both field spellings.
        req.setCountryCode("91");
        req.setType("pay_in_cash");
        req.setHandover_id(handoverId);
        req.setHandoverId(handoverId);
        req.setModule("pay_in_cash");
        RequestClass requestClass = new RequestClass();
        requestClass.setData(req);
        GenericRequest<Response> request = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/generateOtpByUserType", Response.class, requestClass,
                response -> onOtpGenerated(response), error -> onOtpError(error));
        PhleboApplication.getVolleyQueue().add(request);
    }

    private void onOtpGenerated(Response response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // The server message is toasted whether or not the OTP was generated; the verification
        // dialog opens only on success.
        ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        if (response.isSuccess()) {
            // The dialog receives the chosen partner and handover id, and its callback continues
            // through proceedAfterOtp.
            new OtpVerificationDialog(activity, selectedPartner, handoverId, () -> {
                proceedAfterOtp();
            }, false);
        }
    }

    private void onOtpError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void onHandoverReceived(HandoverReceiveResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // The form is reset only on success and while this screen is still attached, but the
        // server message is shown either way.
        if (response.getStatus() && isAdded()) {
            resetForm();
        }
        ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
    }

    private void onHandoverReceiveError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void initiateHandover() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest req = new PhleboGeneralRequest();
        // Partner fields are filled from the single token only when it has a b2b user id;
        // otherwise the request goes without them. partner_id and channel_user carry the same id.
        if (partnerSearchView.getObjects() != null && partnerSearchView.getObjects().size() > 0 && !TextUtils.isEmpty(((PartnerSuggestionResponse.Datum) partnerSearchView.getObjects().get(0)).getB2bUserId())) {
            req.setChannel_user(((PartnerSuggestionResponse.Datum) partnerSearchView.getObjects().get(0)).getB2bUserId());
            req.setPartner_id(((PartnerSuggestionResponse.Datum) partnerSearchView.getObjects().get(0)).getB2bUserId());
            req.setChannel_type(((PartnerSuggestionResponse.Datum) partnerSearchView.getObjects().get(0)).getB2bUserType());
        }
        // The amount is sent as the raw text of the field, the same text validateAmount checked.
        req.setAmount_collected(amountEditText.getText().toString());
        req.setModule("pay_in_cash");
        RequestClass requestClass = new RequestClass();
        requestClass.setData(req);
        GenericRequest<HandoverInitiateResponse> request = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/initiatePartnerCashHandover", HandoverInitiateResponse.class, requestClass,
                response -> onHandoverInitiated(response), error -> onHandoverInitiateError(error));
        PhleboApplication.getVolleyQueue().add(request);
    }

    private void processPartnerCash() {
        Logger.log("Tomas", "cdsklajf");
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest req = new PhleboGeneralRequest();
        // Reads the partner id from selectedPartner, set by onItemViewClick, rather than from the
        // token list used by initiateHandover.
        req.setHandover_id(handoverId);
        req.setAmount_collected(amountEditText.getText().toString());
        req.setPartner_id(selectedPartner.getB2bUserId());
        req.setModule("pay_in_cash");
        RequestClass requestClass = new RequestClass();
        requestClass.setData(req);
        GenericRequest<HandoverReceiveResponse> request = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/processPartnerCashRequest", HandoverReceiveResponse.class, requestClass,
                response -> onHandoverReceived(response), error -> onHandoverReceiveError(error));
        PhleboApplication.getVolleyQueue().add(request);
    }

    private void proceedAfterOtp() {
        // Target of the OTP dialog's callback; it runs only after the dialog calls it.
        processPartnerCash();
    }

    private void fetchCashLimit() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest req = new PhleboGeneralRequest();
        ArrayList<String> keys = new ArrayList<>();
        // Asks only for the partner_handover_config key, which onCashLimitLoaded reads the cash
        // limit from.
        keys.add("partner_handover_config");
        req.setConfig_key(keys);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(req);

        GenericRequest<SiteSettingResponse> request = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getDataConfigByKey", SiteSettingResponse.class, requestClass,
                response -> onCashLimitLoaded(response), error -> onCashLimitError(error));
        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * Checks run in this order: a partner token exists, the amount is non-empty, and the amount is
     * not above cashLimit, once a limit has been loaded. An amount equal to the limit passes. For
     * example, with a limit of "5000", "5000" passes and "5000.5" fails.
     */
    public boolean validateAmount() {
        Logger.log("tomas", "(mChannelPartnerSearch.getObjects().size()) : " + partnerSearchView.getObjects().size());
        if (partnerSearchView.getObjects() == null || partnerSearchView.getObjects().size() == 0) {
            ToastUtils.showToastMessage(activity, "Please select partner first", Toast.LENGTH_LONG);
            return false;
        }
        // The empty check comes before the limit check, so parsing only runs on a non-empty
        // amount.
        if (TextUtils.isEmpty(amountEditText.getText().toString())) {
            ToastUtils.showToastMessage(activity, "Please enter amount", Toast.LENGTH_LONG);
            return false;
        }
        if (!TextUtils.isEmpty(cashLimit) && Float.parseFloat(amountEditText.getText().toString()) > Float.parseFloat(cashLimit)) {
            ToastUtils.showToastMessage(activity, "Maximum cash limit is " + cashLimit + " please enter amount less than " + cashLimit, Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }
}
