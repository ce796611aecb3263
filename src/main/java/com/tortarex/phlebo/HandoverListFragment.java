/*
 * Shows the user's pending handover orders and lets them filter the orders by handover kind and by
 * lab group, select orders, and then start, revoke or display a handover. A POST to the handover
 * list endpoint fills handoverData. splitOrdersByType then divides the orders into nine filtered
 * lists, and the two bottom sheets copy one of those lists into selectedOrders, which the adapter
 * renders and which select-all and submit read. Submit checks the chosen type and the selected
 * rows, then opens the QR activity with the chosen orders; revoke posts the initiated handover's
 * ids and reloads the list. For work type "2", a runner status call sets punchInRequired, which
 * can put an attendance dialog in front of receiving and submitting. A broadcast receiver
 * registered between onStart and onStop, and a stored refresh flag read in onResume, both lead to
 * resetAndRefresh.
 */
package com.tortarex.phlebo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.model.HandoverListResponse;
import com.tortarex.phlebo.model.HandoverRequest;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.RunnerPhleboResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.PaymentLinkHelper;
import unnamed.Logger;
import unnamed.JsonSerializer;
import unnamed.ClickListenerWrapper;
import unnamed.HandoverOrderAdapter;
import unnamed.ToastUtils;
import unnamed.ConfirmationFragment;
import unnamed.AppPreferences;
import unnamed.PreferenceHelper;
import unnamed.AppUtils;
import unnamed.GenericRequest;

/**
 * Implements the adapter's listener, so row selection changes and the handover-disabled callback
 * come back here; all filter state lives in this fragment, and the adapter only renders the list
 * it is given.
 */
public class HandoverListFragment extends Fragment implements HandoverOrderAdapter.HandoverListener {

    /**
     * Handover kind picked in the sample sheet: 0 means none yet, 1 sample only, 2 cash only, 3
     * sample and cash. It is reset to 0 on every list load and by resetAndRefresh.
     */
    private int selectedHandoverType = 0;
    /**
     * Lab group picked in the cash sheet: 0 means none yet, 1 all, 2 the ownLab lists, 3 the
     * partnerLab lists. Together with selectedHandoverType it decides which of the nine lists is
     * shown.
     */
    private int selectedLabType = 0;
    /**
     * Host activity captured in onCreate; every dialog, request and host view lookup here goes
     * through it, so it must be set before onCreateView runs.
     */
    private Activity activity;
    private RecyclerView handoverRecyclerView;
    private Button handoverButton;
    private Button revokeButton;
    private LinearLayout noHandoversLayout;
    private LinearLayout handoverListDataView;
    private FrameLayout mainContentLayout;
    private TextView totalCashText;
    private TextView totalSampleText;
    private LinearLayout handoverPriceLayout;
    private LinearLayout handoverSampleLayout;
    private Button displayQrButton;
    private HandoverOrderAdapter ordersAdapter;
    private boolean isCovid;
    /**
     * Set from the runner status response; while it is "1", a work type "2" user gets the
     * attendance dialog instead of receiving or submitting. It starts empty, so those actions are
     * allowed until that response arrives.
     */
    private String punchInRequired = "";
    /**
     * Nine filtered views of the loaded orders, rebuilt by splitOrdersByType on each non-empty
     * load. They hold the same Order objects as the adapter's full list, so setSelected through
     * one list is seen through every other list and the adapter. They stay null until the first
     * non-empty load.
     */
    List<HandoverListResponse.Order> sampleAndCashOrders, cashOrders, sampleOrders, partnerLabCashOrders, partnerLabSampleOrders, partnerLabSampleAndCashOrders,
            ownLabCashOrders, ownLabSampleOrders, ownLabSampleAndCashOrders;
    private TextView selectedFilterText;
    private TextView selectedCashFilterText;

    /**
     * Data of the last successful, non-empty list response; revoke, the QR screen and the submit
     * check read its initiated-handover fields.
     */
    private HandoverListResponse.Data handoverData;

    /**
     * One dialog shared by the list, runner status and revoke requests; each response and error
     * handler dismisses it, and onDestroy dismisses it again in case a request is still pending.
     */
    private ProgressDialog progressDialog;

    /**
     * Runs when "handover_accept_broadcast" arrives while the fragment is started; it only shows
     * the accepted banner, whose done button then resets the filters and reloads.
     */
    private BroadcastReceiver handoverAcceptReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("kiran", "intent.getStringExtra(\"is_handover\") : " + intent.getStringExtra("is_handover"));

            showHandoverAcceptedBanner();
        }
    };

    /**
     * Both its checked and its selected states are used: selectAll flips selected and copies it
     * into checked, and the row loop then reads checked.
     */
    private CheckBox selectAllCheckBox;
    /**
     * Points at whichever of the nine lists the current filters chose, not at a copy, so clearing
     * flags through it clears them on the shared orders; null means no filter has been applied
     * since the last load.
     */
    private List<HandoverListResponse.Order> selectedOrders;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because onCreateView, onStart and onStop use it instead of calling
        // getActivity each time.
        activity = getActivity();
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        // is_covid changes both the header text and the covid_bookings flag sent with the list
        // request; without arguments it stays false.
        if (getArguments() != null) {
            isCovid = getArguments().getBoolean("is_covid");
        }
        Logger.debug("onCreate", "CALLED");

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("onCreateView", "CALLED");
        View view = inflater.inflate(R.layout.fragment_handover_list, container, false);

        activity.setTitle(getString(R.string.handover));

        // These lookups search the host activity's layout, not the fragment's, so these ids must
        // exist there or the calls below fail on a null view.
        TextView userNameView = activity.findViewById(R.id.txv_user_name_new);
        userNameView.setText(getString(
                isCovid ? R.string.covid_pending_handovers : R.string.pending_handovers
        ));

        TextView totalBookingsView = activity.findViewById(R.id.tv_total_no_of_bookings);
        totalBookingsView.setVisibility(View.GONE);

        TextView covidPledgeView = activity.findViewById(R.id.id_covid_pledge);
        covidPledgeView.setVisibility(View.GONE);


        noHandoversLayout = view.findViewById(R.id.no_handovers);
        handoverListDataView = view.findViewById(R.id.handover_list_data_view);
        mainContentLayout = view.findViewById(R.id.main_content);
        // Both start hidden so neither the empty state nor the list shows before the first
        // response; setContentVisibility reveals the main content either way.
        noHandoversLayout.setVisibility(View.GONE);
        mainContentLayout.setVisibility(View.GONE);

        handoverRecyclerView = view.findViewById(R.id.lv_handover_list);
        // The adapter starts with an empty list and is kept in ordersAdapter so later responses
        // and filter changes can push data into it.
        handoverRecyclerView.setAdapter((ordersAdapter =
                new HandoverOrderAdapter(activity,
                        this,
                        new ArrayList<>(),
                        true)));
        handoverRecyclerView.setLayoutManager(
                new LinearLayoutManager(activity)
        );
        totalCashText = handoverListDataView.findViewById(R.id.total_cash_collected);
        totalSampleText = handoverListDataView.findViewById(R.id.total_sample_collected);
        handoverPriceLayout = handoverListDataView.findViewById(R.id.total_handover_price_layout);
        handoverSampleLayout = handoverListDataView.findViewById(R.id.total_handover_sample_layout);
        selectAllCheckBox = view.findViewById(R.id.select_all);
        // Because this listens for clicks, the programmatic setChecked calls elsewhere do not
        // re-run selectAll.
        selectAllCheckBox.setOnClickListener(new ClickListenerWrapper(view1 -> selectAll()));


        selectedFilterText = view.findViewById(R.id.id_selected_filter);

        selectedCashFilterText = view.findViewById(R.id.id_selected_filter_Cash);
        CardView faqFilterCardView = view.findViewById(R.id.id_selected_filter_card_view);
        CardView faqFilterCardViewCash = view.findViewById(R.id.id_selected_filter_card_view_Cash);

        handoverButton = view.findViewById(R.id.handover_button);
        displayQrButton = view.findViewById(R.id.handover_display_qr_code_handover_status);
        revokeButton = view.findViewById(R.id.revoke_button);
        // Submit and revoke stay hidden until onHandoverListResponse uses the initiated flag to
        // decide which of them to show.
        handoverButton.setVisibility(View.GONE);
        revokeButton.setVisibility(View.GONE);
        view.findViewById(R.id.handover_receive_button).setOnClickListener(new ClickListenerWrapper(
                viewClick -> onReceiveButtonClick(viewClick)));

        revokeButton.setOnClickListener(new ClickListenerWrapper(
                viewClick -> onRevokeClick(viewClick)));

        handoverButton.setOnClickListener(new ClickListenerWrapper(
                viewClick -> onHandoverClick(viewClick)));

        faqFilterCardView.setOnClickListener(new ClickListenerWrapper(
                viewClick -> onSampleFilterClick(viewClick)));

        faqFilterCardViewCash.setOnClickListener(new ClickListenerWrapper(
                viewClick -> onCashFilterClick(viewClick)));

        displayQrButton.setOnClickListener(new ClickListenerWrapper(
                viewClick -> onDisplayQrClick(viewClick)));

        return view;
    }

    private void onReceiveButtonClick(View viewClick) {
        // Only work type "2" is gated by the punch-in flag; any other work type opens the receive
        // screen directly.
        if ("2".equalsIgnoreCase(PhleboApplication.getSession().getUser().getWorkType())) {
            if (punchInRequired.equalsIgnoreCase("1")) {
                showAttendanceDialog();
            } else {
                Intent intent = new Intent(activity, ReceiveHandoverActivity.class);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(activity, ReceiveHandoverActivity.class);
            startActivity(intent);
        }
    }

    private void onRevokeClick(View viewClick) {
        revokeHandover();
    }

    private void onHandoverClick(View viewClick) {
        onHandoverSubmit();

    }

    private void onSampleFilterClick(View viewClick) {
        // The sample filter card reuses onHandoverDisabled, which clears select-all and opens the
        // handover-type sheet.
        onHandoverDisabled();
    }

    private void onCashFilterClick(View viewClick) {
        showCashTypeSheet();
    }

    private void onDisplayQrClick(View viewClick) {
        showHandoverQrFragment();
    }

    public static HandoverListFragment newInstance() {
        return new HandoverListFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fetch starts here, after onCreateView has bound every view the response handler
        // touches.
        fetchHandoverList();

        // The runner status is fetched only for work type "2", the only type that reads
        // punchInRequired.
        if ("2".equalsIgnoreCase(PhleboApplication.getSession().getUser().getWorkType())) {
            checkRunnerJobStatus();
        }
    }

    private void onHandoverListResponse(HandoverListResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // A null response only closes the dialog and leaves the current views as they are.
        if (response == null) {
            return;
        }

        // A false status shows the server message and switches to the empty state.
        if (!response.getStatus()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            setContentVisibility(false);
            return;
        }

        // No data, a null order list and zero orders all count as nothing to hand over.
        if (response.getData() == null || response.getData().getOrders() == null || response.getData().getOrders().size() == 0) {
            setContentVisibility(false);
            return;
        }

        setContentVisibility(true);

        handoverData = response.getData();
        // Filters and selection are cleared before the adapter is refreshed, so the new orders
        // first appear unfiltered with type 0.
        selectedHandoverType = 0;
        selectedLabType = 0;
        selectedOrders = null;

        updateTotals();
        ordersAdapter.setOrders(handoverData.getOrders());
        ordersAdapter.setHandoverTypeAndOrders(0, null);

        // An initiated handover (flag 1) allows only revoke and showing its QR, so submit and
        // select-all are hidden; any other value shows submit. This overrides the buttons that
        // setContentVisibility(true) just made visible.
        if (handoverData.getIsHandoverInitiated() == 1) {
            revokeButton.setVisibility(View.VISIBLE);
            selectAllCheckBox.setVisibility(View.INVISIBLE);
            displayQrButton.setVisibility(View.VISIBLE);
            handoverButton.setVisibility(View.GONE);
        } else {

            displayQrButton.setVisibility(View.GONE);
            revokeButton.setVisibility(View.GONE);
            handoverButton.setVisibility(View.VISIBLE);

        }
        // The lists are split after the adapter update; both labels are then redrawn with type 0,
        // which leaves select-all invisible until a handover type is picked.
        splitOrdersByType(handoverData.getOrders());
        updateHandoverTypeLabel();
        updateLabTypeLabel();
    }

    private void onHandoverListError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        setContentVisibility(false);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void setContentVisibility(boolean contentVisibility) {
        // The main content is made visible whatever the flag is; the flag only decides which of
        // the views below show.
        mainContentLayout.setVisibility(View.VISIBLE);
        if (contentVisibility) {
            noHandoversLayout.setVisibility(View.GONE);
            handoverButton.setVisibility(View.VISIBLE);
            handoverPriceLayout.setVisibility(View.VISIBLE);
            handoverSampleLayout.setVisibility(View.VISIBLE);
            selectAllCheckBox.setVisibility(View.VISIBLE);
            handoverRecyclerView.setVisibility(View.VISIBLE);
            handoverListDataView.setVisibility(View.VISIBLE);
            displayQrButton.setVisibility(View.VISIBLE);
        } else {
            handoverRecyclerView.setVisibility(View.GONE);
            selectAllCheckBox.setVisibility(View.INVISIBLE);
            handoverListDataView.setVisibility(View.GONE);
            noHandoversLayout.setVisibility(View.VISIBLE);
            handoverButton.setVisibility(View.GONE);
            revokeButton.setVisibility(View.GONE);
            handoverPriceLayout.setVisibility(View.GONE);
            handoverSampleLayout.setVisibility(View.GONE);
            displayQrButton.setVisibility(View.GONE);
        }
    }

    private void updateTotals() {
        // The amount is turned into a string, formatted by AppUtils.formatRupees, and prefixed
        // with the Rs string and a space.
        totalCashText.setText(String.format("%s %s",
                activity.getString(R.string.Rs),
                AppUtils.formatRupees(String.valueOf(handoverData.getTotalAmount())))
        );

        totalSampleText.setText(handoverData.getTotalSample().toString());
    }

    private void fetchHandoverList() {
        // Shows the shared progress dialog, which onHandoverListResponse or onHandoverListError
        // later dismisses.
        AppUtils.showDialogSafely(activity, progressDialog);
        String url = PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/handoverList";
        HandoverRequest handoverRequest = new HandoverRequest();
        // covid_bookings is set only for the covid variant; otherwise the field is left unset.
        if (isCovid) handoverRequest.setCovid_bookings("1");
        RequestClass requestClass = new RequestClass();
        requestClass.setData(handoverRequest);
        // POST with the HandoverRequest wrapped as RequestClass data; a reply goes to
        // onHandoverListResponse and a failure to onHandoverListError.
        GenericRequest<HandoverListResponse> request = new GenericRequest<>(
                activity, Request.Method.POST,
                url, HandoverListResponse.class,
                requestClass,
                response -> onHandoverListResponse(response),
                error -> onHandoverListError(error));
        PhleboApplication.getRequestManager().addToRequestQueue(request);
    }


    @Override
    public void onHandoverDisabled() {

        selectAllCheckBox.setChecked(false);
        selectAllCheckBox.setSelected(false);
        setSelectAllChecked(false);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
        @SuppressLint("InflateParams") View bottomSheetView = activity.getLayoutInflater().inflate(R.layout.handover_bottom_sheet_dialog, null);
        bottomSheetDialog.setContentView(bottomSheetView);
        // A transparent window background, so only the inflated layout's own background shows.
        bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final Button buttonSubmit = bottomSheetView.findViewById(R.id.handover_button);
        final RadioGroup radioGroup = bottomSheetView.findViewById(R.id.id_handover_type);
        // The sheet stays open until a choice produces a non-null list.
        buttonSubmit.setOnClickListener(new ClickListenerWrapper(
                view -> onSampleTypeSelected(radioGroup, bottomSheetDialog, view)));
        bottomSheetDialog.show();
    }


    /**
     * Lab group sheet; like onHandoverDisabled it clears select-all first, and its submit button
     * leads to onCashTypeSelected.
     */
    public void showCashTypeSheet() {

        selectAllCheckBox.setChecked(false);
        selectAllCheckBox.setSelected(false);
        setSelectAllChecked(false);

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
        @SuppressLint("InflateParams") View bottomSheetView = activity.getLayoutInflater().inflate(R.layout.cash_bottom_sheet_dialog, null);
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final Button buttonSubmit = bottomSheetView.findViewById(R.id.handover_button);
        final RadioGroup radioGroup = bottomSheetView.findViewById(R.id.id_handover_type);
        buttonSubmit.setOnClickListener(new ClickListenerWrapper(
                view -> onCashTypeSelected(radioGroup, bottomSheetDialog, view)));
        bottomSheetDialog.show();
    }

    /**
     * Maps the checked lab option and the current handover type to one of the nine lists. With a
     * handover type set, All picks the combined list for that type, the second option the ownLab
     * list and the third the partnerLab list; for example, type 2 with the third option gives
     * partnerLabCashOrders. With no handover type yet, each case keeps its first assignment:
     * sampleOrders, cashOrders or partnerLabSampleAndCashOrders.
     */
    private void onCashTypeSelected(RadioGroup radioGroup, BottomSheetDialog bottomSheetDialog, View view) {
        int selectedId = radioGroup.getCheckedRadioButtonId();
        switch (selectedId) {
            case R.id.id_All:
                selectedLabType = 1;
                selectedOrders = sampleOrders;
                if (selectedHandoverType > 0) {
                    if (selectedHandoverType == 1) {
                        selectedOrders = sampleOrders;
                    } else if (selectedHandoverType == 2) {
                        selectedOrders = cashOrders;
                    } else if (selectedHandoverType == 3) {
                        selectedOrders = sampleAndCashOrders;
                    }
                }
                break;
            case R.id.id_TortarexCash:
                selectedLabType = 2;
                selectedOrders = cashOrders;
                if (selectedHandoverType > 0) {
                    if (selectedHandoverType == 1) {
                        selectedOrders = ownLabSampleOrders;
                    } else if (selectedHandoverType == 2) {
                        selectedOrders = ownLabCashOrders;
                    } else if (selectedHandoverType == 3) {
                        selectedOrders = ownLabSampleAndCashOrders;
                    }
                }
                break;
            case R.id.id_DynexCash:
                selectedLabType = 3;
                selectedOrders = partnerLabSampleAndCashOrders;
                if (selectedHandoverType > 0) {
                    if (selectedHandoverType == 1) {
                        selectedOrders = partnerLabSampleOrders;
                    } else if (selectedHandoverType == 2) {
                        selectedOrders = partnerLabCashOrders;
                    } else if (selectedHandoverType == 3) {
                        selectedOrders = partnerLabSampleAndCashOrders;
                    }
                }
                break;
        }

        // If no radio button is checked, no case matches and selectedOrders keeps its previous
        // value; when that is null, the method returns with the sheet still open.
        if (selectedOrders == null) return;

        updateLabTypeLabel();
        // Every row in the new list is cleared, so ticks made under another filter are not carried
        // into a submit.
        for (int i = 0; i < selectedOrders.size(); i++)
            selectedOrders.get(i).setSelected(false);
        ordersAdapter.setHandoverTypeAndOrders(selectedHandoverType, selectedOrders);

        bottomSheetDialog.dismiss();
        handoverButton.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of onCashTypeSelected for the handover kind: each option starts from the combined
     * list for that kind, then lab type 3 swaps in the partnerLab list and lab type 2 the ownLab
     * list. Lab type 0 or 1 keeps the combined list; for example, cash only with lab type 2 gives
     * ownLabCashOrders.
     */
    private void onSampleTypeSelected(RadioGroup radioGroup, BottomSheetDialog bottomSheetDialog, View view) {
        int selectedId = radioGroup.getCheckedRadioButtonId();
        switch (selectedId) {
            case R.id.id_only_sample_handover:
                selectedHandoverType = 1;
                selectedOrders = sampleOrders;
                if (selectedLabType == 3)
                    selectedOrders = partnerLabSampleOrders;
                if (selectedLabType == 2)
                    selectedOrders = ownLabSampleOrders;
                break;


            case R.id.id_only_cash_handover:
                selectedHandoverType = 2;
                selectedOrders = cashOrders;
                if (selectedLabType == 3)
                    selectedOrders = partnerLabCashOrders;
                if (selectedLabType == 2)
                    selectedOrders = ownLabCashOrders;
                break;


            case R.id.id_cash_and_sample_handover:
                selectedHandoverType = 3;
                selectedOrders = sampleAndCashOrders;
                if (selectedLabType == 3)
                    selectedOrders = partnerLabSampleAndCashOrders;
                if (selectedLabType == 2)
                    selectedOrders = ownLabSampleAndCashOrders;
                break;
        }

        // Same null rule as the lab sheet: with nothing checked and no earlier list, the sheet
        // stays open.
        if (selectedOrders == null) return;

        // Only the handover label is redrawn, which makes select-all visible now that a type is
        // set.
        updateHandoverTypeLabel();
        for (int i = 0; i < selectedOrders.size(); i++)
            selectedOrders.get(i).setSelected(false);
        ordersAdapter.setHandoverTypeAndOrders(selectedHandoverType, selectedOrders);

        bottomSheetDialog.dismiss();
        handoverButton.setVisibility(View.VISIBLE);
    }

    public void showHandoverAcceptedBanner() {
        // Full-screen dialog in the platform Theme style; tapping outside cancels it without the
        // reset and reload that the done button performs.
        final Dialog handoverBanner = new Dialog(activity, android.R.style.Theme);

        handoverBanner.setCanceledOnTouchOutside(true);
        handoverBanner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        handoverBanner.setContentView(R.layout.handover_accepted_banner);

        ((Button) handoverBanner.findViewById(R.id.id_done_button))
                .setOnClickListener(new ClickListenerWrapper(
                        view -> onBannerDoneClick(handoverBanner, view)));

        handoverBanner.show();
    }

    /**
     * Negative button handler for the attendance dialog; it only closes the dialog.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onBannerDoneClick(Dialog handoverBanner, View view) {
        handoverBanner.dismiss();
        resetAndRefresh();
    }

    /**
     * Clears both filters and their labels, then reloads the list and, for work type "2", the
     * punch-in flag. Used by the banner's done button and by onResume.
     */
    void resetAndRefresh() {
        selectedHandoverType = 0;
        selectedLabType = 0;
        updateHandoverTypeLabel();
        updateLabTypeLabel();
        fetchHandoverList();
        if ("2".equalsIgnoreCase(PhleboApplication.getSession().getUser().getWorkType())) {
            checkRunnerJobStatus();
        }
    }

    /**
     * With no handover type, the type sheet opens instead. Otherwise the selected state is flipped
     * and copied to checked: unchecking clears every row, while checking marks only rows that
     * carry the arrays the type needs. For example, under type 3 a row with samples but no cash
     * stays unmarked.
     */
    private void selectAll() {
        Logger.debug("Kiran", "selectAll method call");
        if (selectedHandoverType == 0) {
            onHandoverDisabled();
            return;
        }
        // There is nothing to toggle when the chosen filter matched no orders.
        if (selectedOrders == null || selectedOrders.isEmpty()) return;
        Logger.debug("Kiran", "mSelectAll.isChecked() : " + selectAllCheckBox.isSelected());
        selectAllCheckBox.setSelected(!selectAllCheckBox.isSelected());
        setSelectAllChecked(selectAllCheckBox.isSelected());

        for (int i = 0; i < selectedOrders.size(); i++) {
            if (!selectAllCheckBox.isChecked()) {
                selectedOrders.get(i).setSelected(false);
            } else if (selectedHandoverType == 1 && selectedOrders.get(i).getHdetailIds().getSampleArray() != null) {
                selectedOrders.get(i).setSelected(selectAllCheckBox.isSelected());
            } else if (selectedHandoverType == 2 && selectedOrders.get(i).getHdetailIds().getCashArray() != null) {
                selectedOrders.get(i).setSelected(selectAllCheckBox.isSelected());
            } else if (selectedHandoverType == 3 && selectedOrders.get(i).getHdetailIds().getCashArray() != null
                    && selectedOrders.get(i).getHdetailIds().getSampleArray() != null) {
                selectedOrders.get(i).setSelected(selectAllCheckBox.isSelected());
            }
        }

        // Rows changed through the shared Order objects, so the whole adapter is redrawn.
        ordersAdapter.notifyDataSetChanged();
        Logger.debug("Kiran", "selectAll method call notified");
    }

    private void setSelectAllChecked(boolean checked) {
        selectAllCheckBox.setChecked(checked);
    }

    /**
     * Sets select-all visible first and hides it again only for type 0; type 3, or any value
     * outside 0 to 2, reads as Sample and Cash.
     */
    private void updateHandoverTypeLabel() {
        selectAllCheckBox.setVisibility(View.VISIBLE);

        String type = selectedHandoverType == 1 ? "Sample Only"
                : selectedHandoverType == 2 ? "Cash Only"
                : selectedHandoverType == 0 ? "Sample Handover Type" : "Sample and Cash";
        if (selectedHandoverType == 0) {
            selectAllCheckBox.setVisibility(View.INVISIBLE);
        }

        selectedFilterText.setText(type);
    }

    /**
     * Unlike the handover label, this never makes select-all visible; it only hides it when no lab
     * group is chosen, so calling it after updateHandoverTypeLabel with lab type 0 leaves the box
     * hidden.
     */
    private void updateLabTypeLabel() {
        String type = selectedLabType == 1 ? "All"
                : selectedLabType == 2 ? "Corvana Lab"
                : selectedLabType == 3 ? "Brightel Lab" : "Lab Type";
        if (selectedLabType == 0) {
            selectAllCheckBox.setVisibility(View.INVISIBLE);
        }
        selectedCashFilterText.setText(type);

    }

    /**
     * Places each order in every list it qualifies for, so one order can sit in up to six lists. A
     * non-null sample array makes it a sample order and a non-null cash array a cash order, even
     * if the array is empty; a lab flag of 0 adds it to the ownLab lists and above 0 to the
     * partnerLab lists. Example: sample and cash with flag 0 lands in the three combined lists and
     * the three ownLab lists; cash only with flag 2 lands in cashOrders and partnerLabCashOrders;
     * an order with neither array joins no list.
     */
    private void splitOrdersByType(List<HandoverListResponse.Order> orders) {
        // All nine lists are replaced with new ones, so the caller must reset selectedOrders, as
        // onHandoverListResponse does before calling this.
        sampleOrders = new ArrayList<HandoverListResponse.Order>();
        sampleAndCashOrders = new ArrayList<HandoverListResponse.Order>();
        cashOrders = new ArrayList<HandoverListResponse.Order>();
        partnerLabCashOrders = new ArrayList<HandoverListResponse.Order>();
        partnerLabSampleOrders = new ArrayList<HandoverListResponse.Order>();
        partnerLabSampleAndCashOrders = new ArrayList<HandoverListResponse.Order>();
        ownLabCashOrders = new ArrayList<HandoverListResponse.Order>();
        ownLabSampleOrders = new ArrayList<HandoverListResponse.Order>();
        ownLabSampleAndCashOrders = new ArrayList<HandoverListResponse.Order>();
        for (int i = 0; i < orders.size(); i++) {
            Logger.debug("NeelMehta", "Position " + i + " " + "orders.get(i).getHdetailIds() : " + new JsonSerializer().toJson(orders.get(i).getHdetailIds()));
            if (orders.get(i).getHdetailIds().getSampleArray() != null
                    && orders.get(i).getHdetailIds().getCashArray() != null) {
                sampleAndCashOrders.add(orders.get(i));
                Logger.debug("NeelMehta", "mSampleAndCashList.add(orders.get(i));");
            }
            if (orders.get(i).getHdetailIds().getSampleArray() != null
                    && orders.get(i).getHdetailIds().getCashArray() != null && orders.get(i).getIsDynexLab() == 0) {
                ownLabSampleAndCashOrders.add(orders.get(i));
                Logger.debug("NeelMehta", "mBrightelSampleAndCashList.add(orders.get(i));");
            }
            if (orders.get(i).getHdetailIds().getSampleArray() != null
                    && orders.get(i).getHdetailIds().getCashArray() != null && orders.get(i).getIsDynexLab() > 0) {
                partnerLabSampleAndCashOrders.add(orders.get(i));
                Logger.debug("NeelMehta", "mBrightelSampleAndCashList.add(orders.get(i));");
            }

            if (orders.get(i).getHdetailIds().getSampleArray() != null) {
                sampleOrders.add(orders.get(i));
                Logger.debug("NeelMehta", "mSampleList.add(orders.get(i));");
            }
            if (orders.get(i).getHdetailIds().getSampleArray() != null && orders.get(i).getIsDynexLab() == 0) {
                ownLabSampleOrders.add(orders.get(i));
                Logger.debug("NeelMehta", "mBrightelSampleList.add(orders.get(i));");
            }
            if (orders.get(i).getHdetailIds().getSampleArray() != null && orders.get(i).getIsDynexLab() > 0) {
                partnerLabSampleOrders.add(orders.get(i));
                Logger.debug("NeelMehta", "mBrightelSampleList.add(orders.get(i));");
            }
            if (orders.get(i).getHdetailIds().getCashArray() != null) {
                cashOrders.add(orders.get(i));
                Logger.debug("NeelMehta", "mCashList.add(orders.get(i));");
            }
            if (orders.get(i).getHdetailIds().getCashArray() != null && orders.get(i).getIsDynexLab() == 0) {
                ownLabCashOrders.add(orders.get(i));
                Logger.debug("NeelMehta", "mBrightelCashList.add(orders.get(i));");
            }
            if (orders.get(i).getHdetailIds().getCashArray() != null && orders.get(i).getIsDynexLab() > 0) {
                partnerLabCashOrders.add(orders.get(i));
                Logger.debug("NeelMehta", "mBrightelCashList.add(orders.get(i));");
            }
        }

        Logger.debug("NeelMehta", "mSampleList Size" + sampleOrders.size());
        Logger.debug("NeelMehta", "mCashList Size" + cashOrders.size());
        Logger.debug("NeelMehta", "mSampleAndCashList Size" + sampleAndCashOrders.size());

    }

    /**
     * Back and outside taps cannot dismiss it; only the OK button closes it, and the blocked
     * action is not retried.
     */
    private void showAttendanceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setMessage(R.string.mark_attendance)
                .setNegativeButton(getString(R.string.ok_button), (dialog, which) -> dismissDialog(dialog, which))
                .show();
    }

    private void showHandoverQrFragment() {
        Bundle bundle = new Bundle();
        // Passes the initiated handover's QR id, handover id and receiver name from the last list
        // response; the host must be a BaseActivity for the cast below to succeed.
        bundle.putString("QR_CODE", handoverData.getInitiatedHandoverQrId());
        bundle.putString("HANDOVER_ID", handoverData.getInitiatedHandoverId());
        bundle.putString("RECEIVER_NAME", handoverData.getReceiver_name());
        Fragment confirmationFragment = ConfirmationFragment.newInstance();
        confirmationFragment.setArguments(bundle);
        ((BaseActivity) activity).addFragment(confirmationFragment);
    }

    /**
     * Only a non-null punch-in value replaces the stored one. With a null response the call throws
     * inside the try and is caught, leaving punchInRequired unchanged.
     */
    private void onRunnerStatus(RunnerPhleboResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        try {
            if (response.getPunchInRequired() != null) {
                punchInRequired = response.getPunchInRequired();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onRunnerError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);

    }


    /**
     * Builds a status request, fills latitude and longitude from the stored location only if the
     * new request has none, and posts it. It shares the progress dialog with the list request
     * started just before it, so whichever reply comes first dismisses it.
     */
    private void checkRunnerJobStatus() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest generalRequest = new PhleboGeneralRequest();
        Logger.debug("showBtn", AppPreferences.getInstance().getCurrentLocationLat(activity));
        if (generalRequest.getLat() == null || generalRequest.getLat().isEmpty()) {
            generalRequest.setLat(AppPreferences.getInstance().getCurrentLocationLat(activity));
        }
        if (generalRequest.getLng() == null || generalRequest.getLng().isEmpty()) {
            generalRequest.setLng(AppPreferences.getInstance().getCurrentLocationLong(activity));
        }
        RequestClass requestClass = new RequestClass();
        requestClass.setData(generalRequest);
        GenericRequest<RunnerPhleboResponse> genericRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Runners/checkRunnerjobstatus", RunnerPhleboResponse.class,
                requestClass,
                response -> onRunnerStatus(response),
                error -> onRunnerError(error));

        PhleboApplication.getRequestManager().addToRequestQueue(genericRequest);
    }

    private void onHandoverSubmit() {
        // Same punch-in gate as the receive button, after which submitSelectedOrders runs.
        if ("2".equalsIgnoreCase(PhleboApplication.getSession().getUser().getWorkType())) {
            if (punchInRequired.equalsIgnoreCase("1")) {
                showAttendanceDialog();
            } else {
                submitSelectedOrders();
            }
        } else {
            submitSelectedOrders();
        }
    }

    private void submitSelectedOrders() {
        // Collects only the rows flagged selected in the current filter list; flags on orders
        // outside that list are ignored.
        List<HandoverListResponse.Order> listToPass = new ArrayList<>();
        if (selectedOrders != null && !selectedOrders.isEmpty()) {
            for (int i = 0; i < selectedOrders.size(); i++) {
                if (selectedOrders.get(i).isSelected()) listToPass.add(selectedOrders.get(i));
            }
        }
        if (selectedHandoverType == 0) {
            onHandoverDisabled();
            return;
        }

        // Checks run in order: no handover type opens the type sheet, then nothing selected, then
        // an already initiated handover.
        if (listToPass.isEmpty()) {
            Snackbar.make(handoverListDataView, R.string.select_sample_handover, Snackbar.LENGTH_SHORT).show();
            return;
        }

        // An initiated handover blocks a new one even when rows are selected; it has to be revoked
        // first.
        if (handoverData != null && handoverData.getIsHandoverInitiated() == 1) {
            Snackbar.make(handoverListDataView, "You have already pending initiated handover. Click on Revoke to cancel.", Snackbar.LENGTH_SHORT).show();
        } else startHandoverQrActivity(listToPass);
    }

    /**
     * On success the list is fetched again so the initiated flag and the buttons refresh; a false
     * status shows the message and keeps the current state.
     */
    private void onRevokeResponse(HandoverListResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response == null) {
            return;
        }
        if (!response.getStatus()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        fetchHandoverList();
    }

    private void onRevokeError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Revoke initiated handover flow
     */

    private void revokeHandover() {
        // Sends the user id as sender with type "phlebo", plus the initiated QR and handover ids
        // from handoverData; the revoke button only appears after a load that set handoverData
        // with an initiated handover.
        AppUtils.showDialogSafely(activity, progressDialog);
        String url = PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/revokeHandover";
        PhleboGeneralRequest revokeRequest = new PhleboGeneralRequest();
        revokeRequest.setSample_sender_id(
                PhleboApplication.getSession().getUser().getUserId()
        );
        revokeRequest.setSample_sender_type("phlebo");
        revokeRequest.setQrcode_id(handoverData.getInitiatedHandoverQrId());
        revokeRequest.setHandover_id(handoverData.getInitiatedHandoverId());
        RequestClass requestClass = new RequestClass();
        requestClass.setData(revokeRequest);
        GenericRequest<HandoverListResponse> request = new GenericRequest<>(
                activity, Request.Method.POST,
                url, HandoverListResponse.class,
                requestClass,
                response -> onRevokeResponse(response),
                error -> onRevokeError(error));
        PhleboApplication.getRequestManager().addToRequestQueue(request);
    }


    /**
     * For sample only, every chosen order needs a non-empty sample array, and for cash only a
     * non-empty cash array; one failing order shows a long toast and nothing starts. Type 3 skips
     * these checks, and the type goes out as the string "1", "2" or "3".
     */
    private void startHandoverQrActivity(List<HandoverListResponse.Order> listToPass) {
        Intent intent = new Intent(activity, HandoverQRCodeActivity.class);
        if (selectedHandoverType == 1) {
            for (int i = 0; i < listToPass.size(); i++) {
                if (listToPass.get(i).getHdetailIds().getSampleArray() == null ||
                        listToPass.get(i).getHdetailIds().getSampleArray().length == 0) {
                    ToastUtils.showToastMessage(activity, "You have selected a booking in which no sample available", Toast.LENGTH_LONG);
                    return;
                }
            }
            intent.putExtra("handover_type", "1");
        } else if (selectedHandoverType == 2) {
            for (int i = 0; i < listToPass.size(); i++) {
                if (listToPass.get(i).getHdetailIds().getCashArray() == null ||
                        listToPass.get(i).getHdetailIds().getCashArray().length == 0) {
                    ToastUtils.showToastMessage(activity, "You have selected a booking in which no cash available", Toast.LENGTH_LONG);
                    return;
                }
            }
            intent.putExtra("handover_type", "2");
        } else intent.putExtra("handover_type", "3");

        Logger.debug("Kiran", "listToPass " + new JsonSerializer().toJson(listToPass));
        // listToPass was created as an ArrayList, so the cast succeeds, and the list goes out
        // under samplesToBeSubmitted.
        intent.putExtra("samplesToBeSubmitted", (ArrayList) listToPass);
        startActivity(intent);
    }

    @Override
    public void onSelectionChanged(boolean selected) {
        selectAllCheckBox.setSelected(selected);
        setSelectAllChecked(selected);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }

    @Override
    public void onStart() {
        // From Android O on, the receiver is registered as not exported; older versions use the
        // plain overload. This registration pairs with the unregister in onStop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.registerReceiver(handoverAcceptReceiver,
                    new IntentFilter("handover_accept_broadcast"),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(handoverAcceptReceiver, new IntentFilter("handover_accept_broadcast"));
        }
        Logger.debug("onStart", "CALLED");
        super.onStart();

    }

    @Override
    public void onStop() {
        // Undoes the onStart registration; the lifecycle pairs each stop with a start, so this
        // never unregisters a receiver that is not registered.
        activity.unregisterReceiver(handoverAcceptReceiver);
        Logger.debug("onStop", "CALLED");
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("onResume", "CALLED");
        // When the stored flag is set, the filters are reset and the list reloads; the flag is
        // then cleared so the next resume does not reload again.
        if (PreferenceHelper.isShouldHandoverListRefresh(activity)) {
            resetAndRefresh();
            PreferenceHelper.setShouldHandoverListRefresh(activity, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("onPause", "CALLED");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
