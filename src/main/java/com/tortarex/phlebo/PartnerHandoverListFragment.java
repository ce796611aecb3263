/*
 * Lets a phlebo search for a channel partner, list that partner's pending cash-handover orders,
 * pick orders and start, revoke or confirm a handover. Typing three or more characters starts an
 * 800 ms debounced search against getChannelUser, and the results fill a dropdown. Picking a
 * suggestion sets selectedPartner and calls fetchHandoverList, whose response sets which views and
 * buttons are visible. The handover button leads through startHandover and openHandoverQrActivity
 * to handoverInitiate; a successful reply stores handoverId and qrcodeId and builds an
 * OtpVerificationDialog whose callback runs acceptHandover. onCreate must run first, since it sets
 * the activity and progressDialog that every network call uses.
 */
package com.tortarex.phlebo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.tortarex.phlebo.model.HandoverInitiateRequest;
import com.tortarex.phlebo.model.HandoverInitiateResponse;
import com.tortarex.phlebo.model.HandoverListResponse;
import com.tortarex.phlebo.model.HandoverRequest;
import com.tortarex.phlebo.model.PartnerSuggestionResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.ClickListenerWrapper;
import unnamed.DialogUtils;
import unnamed.GenericRequest;
import unnamed.OtpVerificationDialog;
import unnamed.HandoverOrderAdapter;
import unnamed.JsonSerializer;
import unnamed.Logger;
import unnamed.PartnerSuggestionAdapter;
import unnamed.PaymentLinkHelper;
import unnamed.PreferenceHelper;
import unnamed.ToastUtils;

public class PartnerHandoverListFragment extends Fragment implements HandoverOrderAdapter.HandoverListener, TextCompletionView.PartnerSelectionListener {

    /**
     * Created in onCreate. Shown before each request and dismissed in every response and error
     * callback, and again in onDestroy.
     */
    private ProgressDialog progressDialog;

    private LinearLayout handoverPriceLayout;

    /**
     * Debounce timer for partner search. onTextChanged cancels it on each edit, and
     * afterTextChanged makes a new one only when the text has at least three characters.
     */
    private Timer searchTimer;
    private PartnerSuggestionAdapter suggestionAdapter;
    private TextCompletionView partnerSearchView;
    private TextInputLayout searchLayout;
    private Activity activity;

    private HandoverOrderAdapter handoverAdapter;

    private RecyclerView handoverRecyclerView;

    private LinearLayout noHandoversLayout;

    private CheckBox selectAllCheckBox;

    private Button handoverButton;

    private Button displayQrButton;

    private Button revokeButton;

    /**
     * Set only from a successful list response that holds at least one order; otherwise the
     * previous value stays. Select-all and the row callbacks change its orders' selected flags in
     * place, and startHandover reads them back.
     */
    private HandoverListResponse.Data handoverData;
    private TextView totalCashText;

    private FrameLayout mainContent;

    private LinearLayout buttonLayout;

    /**
     * Set by onPartnerSelected when the suggestion has a non-empty b2bUserId. Cleared when the
     * search text drops below three characters. Its b2bUserId is the receiver and affiliate id in
     * the list, initiate and accept requests.
     */
    private PartnerSuggestionResponse.Datum selectedPartner;

    private FrameLayout listDataView;

    /**
     * Filled from the initiate response or, in showHandoverQr, from the pending handover in
     * handoverData; acceptHandover sends it.
     */
    private String qrcodeId;

    /**
     * Kept in step with qrcodeId by the same two assignments, and sent as handover_id by
     * acceptHandover.
     */
    private String handoverId;

    /**
     * Sent as the initiate request's txn type, e.g. "2". It also turns on the cash-array check in
     * openHandoverQrActivity and is passed to the adapter in onHandoverDisabled.
     * reloadForCashHandover sets it back to 2.
     */
    private int handoverType = 2;

    public PartnerHandoverListFragment() {

    }

    /**
     * Flattens the cash arrays of the given orders' hdetail ids into one list, in order. For
     * example, orders holding ["a","b"] and ["c"] give ["a","b","c"]. The current user is both
     * sender and phlebo, and the selected partner is the receiver.
     */
    private HandoverInitiateRequest buildInitiateRequest(List<HandoverListResponse.Order> list) {
        // accumulate all hdetail ids
        List<String> hDetailIdArrayList = new ArrayList<String>();
        if (list != null && !list.isEmpty()) {
            for (int i = 0, count = list.size(); i < count; i++) {
                // An order with a null cash array adds nothing. Ids are not de-duplicated across
                // orders.
                if (list.get(i).getHdetailIds().getCashArray() != null) {
                    hDetailIdArrayList.addAll(Arrays.asList(list.get(i).getHdetailIds().getCashArray()));
                }
            }
        }

        HandoverInitiateRequest mRequest = new HandoverInitiateRequest();
        mRequest.setSampleSenderId(PhleboApplication.getUserData().getUser().getUserId());
        mRequest.setSampleSenderType("phlebo");
        mRequest.setSampleReceiverId(selectedPartner.getB2bUserId());
        mRequest.setSampleReceiverType("partner");
        // The initiation time is sent as a formatted string in the given pattern, not as an epoch
        // value.
        mRequest.setInitiatedAt(AppUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss"));
        mRequest.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        mRequest.setSource("phlebo_app");
        mRequest.setLat(AppPreferences.getInstance().getCurrentLocationLat(activity));
        mRequest.set_long(AppPreferences.getInstance().getCurrentLocationLong(activity));
        mRequest.setHandoverDetailIds(hDetailIdArrayList);
        mRequest.setTxnType(String.valueOf(handoverType));

        mRequest.setDevice_imei(AppUtils.getImei(activity));
        mRequest.setDevice_model(AppUtils.getDeviceName());
        mRequest.setAndroid_version_code(AppUtils.getOsVersion());
        return mRequest;
    }


    /**
     * Switches between the list state and the empty state; mainContent is visible in both. The
     * show branch leaves revokeButton unchanged, so the caller decides it. Select-all goes
     * INVISIBLE rather than GONE so it keeps its layout space.
     */
    private void updateViewState(boolean show) {
        mainContent.setVisibility(View.VISIBLE);
        if (show) {
            noHandoversLayout.setVisibility(View.GONE);
            handoverButton.setVisibility(View.VISIBLE);
            handoverPriceLayout.setVisibility(View.VISIBLE);
            selectAllCheckBox.setVisibility(View.VISIBLE);
            handoverRecyclerView.setVisibility(View.VISIBLE);
            listDataView.setVisibility(View.VISIBLE);
            displayQrButton.setVisibility(View.VISIBLE);

        } else {
            handoverRecyclerView.setVisibility(View.GONE);
            selectAllCheckBox.setVisibility(View.INVISIBLE);
            listDataView.setVisibility(View.GONE);
            noHandoversLayout.setVisibility(View.VISIBLE);
            handoverButton.setVisibility(View.GONE);
            revokeButton.setVisibility(View.GONE);
            handoverPriceLayout.setVisibility(View.GONE);
            displayQrButton.setVisibility(View.GONE);
        }
    }


    /**
     * SEARCH TEXT WATCHER
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Cancelling here means only the last edit in an 800 ms burst reaches the search.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (searchTimer != null) {
                searchTimer.cancel();
            }
        }

        /**
         * Three or more characters schedules a search. Shorter text drops the chosen partner and
         * shows the empty state, so the old list never stays visible against a partial query.
         */
        @Override
        public void afterTextChanged(final Editable text) {
            if (text.length() >= 3) {
                searchTimer = new Timer();

                // call search listener
                searchTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's own thread, so the request and adapter
                        // work are posted back to the UI thread.
                        activity.runOnUiThread(
                                () -> {
                                    // The length is checked again after commas are removed and the
                                    // text is trimmed. "abc, " passes the first check and searches
                                    // "abc"; " ab," becomes "ab" and only clears the suggestions.
                                    String newText = text.toString().replace(",", "").trim();
                                    if (newText.length() >= 3) {
                                        searchPartners(newText);
                                    } else if (suggestionAdapter != null) {
                                        suggestionAdapter.clear();
                                    }
                                });
                    }
                }, 800);

            } else {
                selectedPartner = null;
                updateViewState(false);
            }
        }
    }

    /**
     * Does nothing without a partner. Otherwise posts partner_cash_handover "1" with the partner's
     * b2bUserId as affiliate_id, and the result goes to onHandoverListResponse or
     * onHandoverListError.
     */
    private void fetchHandoverList() {
        if (selectedPartner == null) {
            return;
        }

        AppUtils.showDialogSafely(activity, progressDialog);
        HandoverRequest mRequest = new HandoverRequest();
        mRequest.setPartner_cash_handover("1");
        mRequest.setAffiliate_id(selectedPartner.getB2bUserId());
        RequestClass mRequestClass = new RequestClass();
        mRequestClass.setData(mRequest);

        GenericRequest<HandoverListResponse> mRequestUrl = new GenericRequest<>(activity, Request.Method.POST, (PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/handoverList"), HandoverListResponse.class, mRequestClass, this::onHandoverListResponse, this::onHandoverListError);
        PhleboApplication.getVolleyQueue().add(mRequestUrl);
    }

    public static PartnerHandoverListFragment newInstance() {
        return new PartnerHandoverListFragment();
    }

    /**
     * Called from the search timer's UI runnable. It returns when activity is null, otherwise
     * shows the progress dialog and posts the keyword to getChannelUser.
     */
    private void searchPartners(String key) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress();
            }
        });

        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setKeyword(key);
        RequestClass mRequestClass = new RequestClass();
        mRequestClass.setData(request);

        GenericRequest<PartnerSuggestionResponse> mRequestUrl = new GenericRequest<>(activity, Request.Method.POST, (PhleboApplication.getApiConfig().getBaseUrl() + "b2b/Channelpartner/getChannelUser"), PartnerSuggestionResponse.class, mRequestClass, this::onPartnerSearchResponse, this::onPartnerSearchError);
        PhleboApplication.getVolleyQueue().add(mRequestUrl);
    }

    /**
     * Logs the serialized request, then posts it. onInitiateResponse and onInitiateError both
     * dismiss the dialog shown here.
     */
    private void initiateHandover(HandoverInitiateRequest requested) {
        Logger.log("Dana", "initiateHandover listToPass : " + new JsonSerializer().toJson(requested));
        AppUtils.showDialogSafely(activity, progressDialog);
        RequestClass mRequestClass = new RequestClass();
        mRequestClass.setData(requested);

        GenericRequest<HandoverInitiateResponse> mRequestUrl = new GenericRequest<>(activity, Request.Method.POST, (PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/handoverInitiate"), HandoverInitiateResponse.class, mRequestClass, this::onInitiateResponse, this::onInitiateError);
        PhleboApplication.getVolleyQueue().add(mRequestUrl);
    }

    /**
     * On success the list is fetched again, so accepted orders drop out. The server message is
     * toasted in both cases.
     */
    private void onAcceptResponse(Response response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response.isSuccess()) {
            fetchHandoverList();
        }
        ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
    }

    private void onAcceptError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Dismisses the dialog before the isAdded check so it cannot stay on screen after the fragment
     * leaves. A false status shows the empty state. Any orders show the list, and a null or empty
     * order list shows the empty state.
     */
    private void onHandoverListResponse(HandoverListResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!isAdded()) return;
        if (response == null) {
            return;
        }
        if (!response.getStatus()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            updateViewState(false);
        } else {
            if (response.getData() != null && response.getData().getOrders() != null && response.getData().getOrders().size() != 0) {
                buttonLayout.setVisibility(View.VISIBLE);
                selectAllCheckBox.setVisibility(View.VISIBLE);
                updateViewState(true);
                listDataView.setVisibility(View.VISIBLE);
                handoverData = response.getData();
                updateTotalAmount();

                // The adapter gets the same list object handoverData holds, so selection flags set
                // here or in toggleSelectAll are what startHandover reads.
                handoverAdapter.setOrders(handoverData.getOrders());
                // Resets the adapter's handover type to 0 after each load. onHandoverDisabled
                // later passes handoverType instead.
                handoverAdapter.setHandoverTypeAndOrders(0, null);
                // A value of 1 marks a pending initiated handover: revoke and QR are offered, new
                // handovers and select-all are hidden. Any other value gives the opposite.
                if (handoverData.getIsHandoverInitiated() == 1) {
                    revokeButton.setVisibility(View.VISIBLE);
                    selectAllCheckBox.setVisibility(View.INVISIBLE);
                    displayQrButton.setVisibility(View.VISIBLE);
                    handoverButton.setVisibility(View.GONE);
                } else {
                    displayQrButton.setVisibility(View.GONE);
                    revokeButton.setVisibility(View.GONE);
                    selectAllCheckBox.setVisibility(View.VISIBLE);
                    handoverButton.setVisibility(View.VISIBLE);
                }
            } else {
                updateViewState(false);
                selectAllCheckBox.setVisibility(View.INVISIBLE);
                listDataView.setVisibility(View.GONE);
            }
        }
    }

    private void onHandoverListError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        updateViewState(false);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * A true status replaces all suggestions with the new results, opens the dropdown and hides
     * the keyboard. A false status only toasts the message.
     */
    private void onPartnerSearchResponse(PartnerSuggestionResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response.getStatus()) {
            suggestionAdapter.clear();
            suggestionAdapter.addSuggestions(response.getData());
            partnerSearchView.showDropDown();
            AppUtils.hideKeyboard(partnerSearchView);
        } else {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void onPartnerSearchError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void showProgress() {
        AppUtils.showDialogSafely(activity, progressDialog);
    }

    private void onAcceptConfirmed() {
        acceptHandover();
    }

    /**
     * phleboStatus is checked before status. When isNotZero reports false, an error dialog is
     * shown and nothing else runs, even if status is true.
     */
    private void onInitiateResponse(HandoverInitiateResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (response == null) {
            return;
        }
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity,response.getMessage());
            return;
        }

        if (!response.getStatus()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            // Stores the new ids before refetching, so the OTP dialog's callback makes
            // acceptHandover send this handover's ids. The refetch shows the pending state with
            // revoke and QR.
            handoverId = response.getData().getHandoverId();
            qrcodeId = response.getData().getQrcodeId();
            fetchHandoverList();
            OtpVerificationDialog actionDialog = new OtpVerificationDialog(activity, selectedPartner, handoverId, this::onAcceptConfirmed, true);
        }
    }

    private void onInitiateError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }


    private void onHandoverButtonClick(View v) {
        startHandover();
    }

    private void onDisplayQrClick(View v) {
        showHandoverQr();
    }

    /**
     * A successful revoke clears both the selected and checked flags of select-all before
     * reloading. toggleSelectAll flips from the selected flag, so this makes the next click select
     * everything.
     */
    private void onRevokeResponse(HandoverListResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response == null) return;
        if (!response.getStatus()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        } else {
            selectAllCheckBox.setSelected(false);
            selectAllCheckBox.setChecked(false);
            fetchHandoverList();
        }
    }

    private void onRevokeError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Runs when the QR dialog built in showHandoverQr confirms. Both this and onAcceptConfirmed
     * lead to the same accept request.
     */
    private void onScanConfirmed() {
        acceptHandover();
    }

    /**
     * Sets only the checked flag. The selected flag is the toggle state that toggleSelectAll
     * flips.
     */
    private void setSelectAllChecked(boolean mFlag) {
        this.selectAllCheckBox.setChecked(mFlag);

    }

    /**
     * Prefixes the Rs string resource to the amount's toString. For example, 1500 shows the Rs
     * text, a space, then "1500".
     */
    private void updateTotalAmount() {
        totalCashText.setText(String.format("%s %s", this.getString(R.string.Rs), this.handoverData.getTotalAmount().toString()));

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);


    }

    /**
     * The activity captured here is used by every later view and network call, so they depend on
     * onCreate having run first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        Logger.log("onCreate", "CALLED");
    }


    /**
     * Uses the pending handover ids from handoverData, not the handoverId and qrcodeId fields.
     * revokeButton becomes visible only after a non-empty list response has set handoverData with
     * the initiated flag 1.
     */
    private void revokeHandover() {
        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest mRequest = new PhleboGeneralRequest();
        mRequest.setSample_sender_id(PhleboApplication.getUserData().getUser().getUserId());
        mRequest.setSample_sender_type("phlebo");
        mRequest.setQrcode_id(handoverData.getInitiatedHandoverQrId());
        mRequest.setHandover_id(handoverData.getInitiatedHandoverId());

        RequestClass mRequestClass = new RequestClass();
        mRequestClass.setData(mRequest);

        GenericRequest<HandoverListResponse> mRequestUrl = new GenericRequest<>(activity, Request.Method.POST, (PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/revokeHandover"), HandoverListResponse.class, mRequestClass, this::onRevokeResponse, this::onRevokeError);
        PhleboApplication.getVolleyQueue().add(mRequestUrl);
    }

    /**
     * CheckBox toggles its own checked state before the click listener runs. Here that state is
     * replaced by flipping the selected flag and copying it into checked. Every order then gets
     * the new state; for example, unselected becomes selected, so all rows are selected. With no
     * orders the click changes nothing.
     */
    private void toggleSelectAll() {
        Logger.log("Dana", "selectAll method call");
        if (handoverData != null && handoverData.getOrders() != null && !handoverData.getOrders().isEmpty()) {
            Logger.log("Dana", "mSelectAll.isSelected() : " + selectAllCheckBox.isSelected());
            Logger.log("Dana", "mSelectAll.isChecked() : " + selectAllCheckBox.isChecked());
            selectAllCheckBox.setSelected(!selectAllCheckBox.isSelected());
            setSelectAllChecked(selectAllCheckBox.isSelected());
            Logger.log("Dana", "after mSelectAll.isSelected() : " + selectAllCheckBox.isSelected());
            Logger.log("Dana", "after mSelectAll.isChecked() : " + selectAllCheckBox.isChecked());
            for (int i = 0; i < handoverData.getOrders().size(); i++) {
                if (!selectAllCheckBox.isChecked()) {
                    handoverData.getOrders().get(i).setSelected(false);
                } else {
                    handoverData.getOrders().get(i).setSelected(selectAllCheckBox.isSelected());
                }
            }
            handoverAdapter.notifyDataSetChanged();
            Logger.log("Dana", "selectAll method call notified");

        }
    }

    /**
     * Loads the pending handover's ids into the fields so a confirmed scan makes acceptHandover
     * send them. The dialog gets false as its last argument, while onInitiateResponse passes true.
     */
    private void showHandoverQr() {
        Bundle parameters = new Bundle();
        qrcodeId = handoverData.getInitiatedHandoverQrId();
        handoverId = handoverData.getInitiatedHandoverId();
        OtpVerificationDialog actionDialog = new OtpVerificationDialog(activity, selectedPartner,handoverData.getInitiatedHandoverId(), this::onScanConfirmed, false);
    }

    /**
     * Gathers the orders whose selected flag is set. The empty-selection message is checked first,
     * so with nothing selected the pending-handover message does not appear.
     */
    private void startHandover() {
        List<HandoverListResponse.Order> listToPass = new ArrayList<HandoverListResponse.Order>();

        if (handoverData == null || handoverData.getOrders() == null || handoverData.getOrders().isEmpty()) {
        } else {
            for (int i = 0; i < handoverData.getOrders().size(); i++) {
                if (handoverData.getOrders().get(i).isSelected()) {
                    listToPass.add(handoverData.getOrders().get(i));
                }
            }
        }

        if (listToPass.isEmpty()) {
            Snackbar.make(listDataView, R.string.select_sample_handover, Snackbar.LENGTH_SHORT).show();
        } else if (handoverData != null && handoverData.getIsHandoverInitiated() == 1) {
            Snackbar.make(listDataView, "You have already pending initiated handover. Click on Revoke to cancel.", Snackbar.LENGTH_SHORT).show();
        } else {
            openHandoverQrActivity(listToPass);
        }
    }

    /**
     * For cash handovers (type 2), every selected order must have a non-empty cash array. For
     * example, if the second of three selected orders has an empty array, a toast appears and no
     * initiate request is sent.
     */
    private void openHandoverQrActivity(List<HandoverListResponse.Order> listToPass) {
        Intent intent = new Intent(activity, HandoverQRCodeActivity.class);
        if (handoverType == 2) {
            for (int i = 0; i < listToPass.size(); i++) {
                if (listToPass.get(i).getHdetailIds().getCashArray() == null || listToPass.get(i).getHdetailIds().getCashArray().length == 0) {
                    ToastUtils.showToastMessage(activity, "You have selected a booking in which no cash available", Toast.LENGTH_LONG);
                    return;
                }
            }
            intent.putExtra("handover_type", "2");
        }
        Logger.log("Dana", "initiateHandover listToPass : " + new JsonSerializer().toJson(listToPass));
        initiateHandover(buildInitiateRequest(listToPass));
        Logger.log("Dana", "listToPass " + new JsonSerializer().toJson(listToPass));
        intent.putExtra("samplesToBeSubmitted", (ArrayList<HandoverListResponse.Order>) listToPass);
    }

    /**
     * Partner cash acceptance uses the partner's b2bUserId as both receiver_id and affiliate_id.
     * The handover and QR ids come from the fields set by onInitiateResponse or showHandoverQr.
     */
    private void acceptHandover() {
        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest mRequest = new PhleboGeneralRequest();
        mRequest.setHandover_id(handoverId);
        mRequest.setQrcode_id(qrcodeId);
        mRequest.setReceiver_type("partner");
        mRequest.setReceiver_id(selectedPartner.getB2bUserId());
        mRequest.setAffiliate_id(selectedPartner.getB2bUserId());
        mRequest.setPartner_cash("1");

        RequestClass mRequestClass = new RequestClass();
        mRequestClass.setData(mRequest);

        GenericRequest<Response> mRequestUrl = new GenericRequest<>(activity, Request.Method.POST, (PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/acceptHandover"), Response.class, mRequestClass, this::onAcceptResponse, this::onAcceptError);
        PhleboApplication.getVolleyQueue().add(mRequestUrl);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log("onCreateView", "CALLED");
        View rootView = inflater.inflate(R.layout.fragment_partner_handover_list, container, false);

        // set title
        activity.setTitle(getString(R.string.handover));

        searchLayout = rootView.findViewById(R.id.partner_search_layout);
        partnerSearchView = searchLayout.findViewById(R.id.partner_search_edit_text);
        // A threshold of 3 matches the watcher's minimum length. A token limit of 1 allows only
        // one partner to be chosen.
        partnerSearchView.setThreshold(3);
        partnerSearchView.setPartnerSelectionListener(this);
        suggestionAdapter = new PartnerSuggestionAdapter(activity, R.layout.simple_dropdown_item);
        suggestionAdapter.setNotifyOnChange(true);
        partnerSearchView.setAdapter(suggestionAdapter);
        partnerSearchView.setTokenLimit(1);
        partnerSearchView.addTextChangedListener(new SearchTextWatcher());
        ((TextView) activity.findViewById(R.id.txv_user_name_new)).setText("Pending Partner Handovers");
        ((TextView) activity.findViewById(R.id.tv_total_no_of_bookings)).setVisibility(View.GONE);
        ((TextView) activity.findViewById(R.id.id_covid_pledge)).setVisibility(View.GONE);

        noHandoversLayout = rootView.findViewById(R.id.no_handovers);
        listDataView = rootView.findViewById(R.id.handover_list_data_view);
        buttonLayout = rootView.findViewById(R.id.id_button_layout);
        // The button row and list area stay hidden until a list response with orders makes them
        // visible.
        buttonLayout.setVisibility(View.GONE);
        mainContent = rootView.findViewById(R.id.main_content);
        listDataView.setVisibility(View.GONE);
        handoverRecyclerView = rootView.findViewById(R.id.lv_handover_list);
        // The adapter starts with an empty list. onHandoverListResponse later gives it the
        // server's orders.
        handoverAdapter = new HandoverOrderAdapter(activity, this, new ArrayList<HandoverListResponse.Order>(),false);
        LinearLayoutManager handoverLayoutManager = new LinearLayoutManager(activity);
        handoverRecyclerView.setAdapter(handoverAdapter);
        handoverRecyclerView.setLayoutManager(handoverLayoutManager);
        totalCashText = listDataView.findViewById(R.id.total_cash_collected);
        handoverPriceLayout = listDataView.findViewById(R.id.total_handover_price_layout);
        selectAllCheckBox = rootView.findViewById(R.id.select_all);
        selectAllCheckBox.setOnClickListener(new ClickListenerWrapper(v -> {
            toggleSelectAll();
        }));
        handoverButton = rootView.findViewById(R.id.handover_button);
        displayQrButton = rootView.findViewById(R.id.handover_display_qr_code_handover_status);
        revokeButton = rootView.findViewById(R.id.revoke_button);
        revokeButton.setOnClickListener(new ClickListenerWrapper(view -> {
            revokeHandover();
        }));
        handoverButton.setOnClickListener(new ClickListenerWrapper(v -> {
            onHandoverButtonClick(v);
        }));
        displayQrButton.setOnClickListener(new ClickListenerWrapper(v -> {
            onDisplayQrClick(v);
        }));
        return rootView;
    }

    /**
     * Cancelling the timer stops a queued search from running after destruction; the dialog is
     * dismissed so it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }

    @Override
    public void onDetach() {
        super.onDetach();


    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("onPause", "CALLED");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("onResume", "CALLED");

        // Reloads at most once per time the flag is set, because the flag is cleared right after.
        // The reload does nothing until a partner has been chosen.
        if (PreferenceHelper.isShouldHandoverListRefresh(activity)) {
            reloadForCashHandover();
            PreferenceHelper.setShouldHandoverListRefresh(activity, false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("onStart", "CALLED");
    }

    /**
     * Adapter callback. It clears select-all and every order's selection, passes the current
     * handoverType to the adapter and shows the handover button again.
     */
    @Override
    public void onHandoverDisabled() {
        {
            selectAllCheckBox.setChecked(false);
            selectAllCheckBox.setSelected(false);
            setSelectAllChecked(false);

            for (int i = 0; i < handoverData.getOrders().size(); i++) {
                handoverData.getOrders().get(i).setSelected(false);
            }
            handoverAdapter.setHandoverTypeAndOrders(handoverType,null);
            handoverButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets cash handover (type 2) before fetching, so later initiate requests use txn type "2".
     */
    void reloadForCashHandover() {
        handoverType = 2;
        fetchHandoverList();

    }

    /**
     * A suggestion with an empty b2bUserId clears selectedPartner, so later fetches do nothing.
     */
    @Override
    public void onPartnerSelected(PartnerSuggestionResponse.Datum obj) {
        if (!TextUtils.isEmpty(obj.getB2bUserId())) {
            selectedPartner = obj;
            Logger.log("Dana", " onItemViewClick(PartnerSuggestionResponse.Datum obj) " + new JsonSerializer().toJson(selectedPartner));
            fetchHandoverList();
        } else {
            selectedPartner = null;
        }
    }

    /**
     * Copies whether any row is checked into both select-all flags. For example, if one row is
     * checked, select-all becomes selected, and the next select-all click clears every row.
     */
    @Override
    public void onSelectionChanged(boolean isAnyChecked) {
        this.selectAllCheckBox.setSelected(isAnyChecked);
        setSelectAllChecked(isAnyChecked);
    }
}
