/*
 * Loads the user's pending cash handovers from the server, lists them with per-record checkboxes
 * and a select-all box, and lets the user start, revoke or show the QR code of a handover. Each
 * load posts a "pay_in_cash" request and then chooses between the list view and the empty view
 * from the response. A successful load is stored in handoverData, and the revoke, QR and submit
 * actions read it. Selection flags live on the record objects, which the fragment and the adapter
 * share. onCreate must run before onCreateView, and onCreateView before the first load, which
 * starts in onActivityCreated.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.ReceiveHandoverActivity;
import com.tortarex.phlebo.activity.PartnerCashHandoverQRCodeActivity;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.model.HandoverListResponse;
import com.tortarex.phlebo.model.HandoverRequest;
import com.tortarex.phlebo.model.PendingHandoverListResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the adapter's selection listener so that the adapter can keep the select-all box
 * in step when rows are toggled one by one.
 */
public class HandoverListFragment extends Fragment implements HandoverAdapter.OnSelectionListener {

    /**
     * Cached in onCreate. It is the context for dialogs, requests, intents and toasts throughout.
     */
    private Activity activity;
    private RecyclerView recyclerView;
    private HandoverAdapter adapter;
    private LinearLayout handoverListDataView;
    private FrameLayout mainContent;
    private TextView totalCashCollected;
    private LinearLayout totalHandoverPriceLayout;
    private Button handoverButton;
    private Button displayQrCodeButton;
    private Button revokeButton;
    private CheckBox selectAllCheckBox;
    private LinearLayout noHandoversView;
    private ProgressDialog progressDialog;
    /**
     * Stays null until a load returns records. Only such a load replaces it, so a later failed or
     * empty load leaves the previous data in place while hiding the views that use it.
     */
    private PendingHandoverListResponse.Data handoverData;
    /**
     * Sent unchanged, as a string, in the "handover_type" extra when a handover starts.
     */
    private int handoverType = 2;

    private void reset() {
    }


    /**
     * Reads the initiated handover's QR id, handover id and receiver name, so it needs
     * handoverData to be loaded. The host activity must be a BaseActivity, or the cast throws.
     */
    private void openHandoverQrFragment() {

        Bundle bundle = new Bundle();
        bundle.putString("QR_CODE", handoverData.getInitiatedHandoverQrId());
        bundle.putString("HANDOVER_ID", handoverData.getInitiatedHandoverId());
        bundle.putString("RECEIVER_NAME", handoverData.getReceiver_name());
        Fragment fragment = ConfirmationFragment.newInstance();
        fragment.setArguments(bundle);
        ((BaseActivity) activity).addFragment(fragment);
    }


    /**
     * Gathers the selected records in list order. If any are selected, it either blocks because a
     * handover is already initiated (flag 1) or starts the QR activity. For example, with three
     * records where the second and third are ticked and the flag is 0, a list of two is passed on.
     * With none ticked, a prompt is shown instead.
     */
    private void submitSelectedHandovers() {
        List<PendingHandoverListResponse.HandoverData> listToPass = new ArrayList<>();
        if (handoverData != null && handoverData.getRecords() != null && !handoverData.getRecords().isEmpty()) {
            for (int i = 0; i < handoverData.getRecords().size(); i++) {
                if (handoverData.getRecords().get(i).isSelected()) {
                    listToPass.add(handoverData.getRecords().get(i));
                }
            }
        }
        if (!listToPass.isEmpty()) {
            if (handoverData != null && handoverData.getIsHandoverInitiated() == 1) {
                Snackbar.make(handoverListDataView, "You have already pending initiated handover. Click on Revoke to cancel.", Snackbar.LENGTH_SHORT)
                        .show();
            } else {
                startHandoverActivity(listToPass);
            }
        } else {
            Snackbar.make(handoverListDataView, R.string.select_sample_handover, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * The cast holds because submitSelectedHandovers always builds an ArrayList. Since ArrayList
     * is Serializable, the list goes into the intent through the Serializable putExtra overload.
     */
    private void startHandoverActivity(List<PendingHandoverListResponse.HandoverData> listToPass) {
        Intent intent = new Intent(activity, PartnerCashHandoverQRCodeActivity.class);
        intent.putExtra("handover_type", String.valueOf(handoverType));
        Logger.log("Alex", "listToPass " + new JsonSerializer().toJson(listToPass));
        intent.putExtra("samplesToBeSubmitted", (ArrayList<PendingHandoverListResponse.HandoverData>) listToPass);
        startActivity(intent);
    }

    /**
     * Always reveals mainContent. true shows the list controls but leaves the revoke button as it
     * is, so the caller must set it. false hides every control, revoke included, and shows the
     * empty view. The select-all box becomes INVISIBLE rather than GONE, so it keeps its space.
     */
    private void setContentVisible(boolean isVisible) {
        mainContent.setVisibility(View.VISIBLE);
        if (isVisible) {
            noHandoversView.setVisibility(View.GONE);
            handoverButton.setVisibility(View.VISIBLE);
            totalHandoverPriceLayout.setVisibility(View.VISIBLE);
            selectAllCheckBox.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            handoverListDataView.setVisibility(View.VISIBLE);
            displayQrCodeButton.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            selectAllCheckBox.setVisibility(View.INVISIBLE);
            handoverListDataView.setVisibility(View.GONE);
            noHandoversView.setVisibility(View.VISIBLE);
            handoverButton.setVisibility(View.GONE);
            revokeButton.setVisibility(View.GONE);
            totalHandoverPriceLayout.setVisibility(View.GONE);
            displayQrCodeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the progress dialog and posts the request. The reply arrives in
     * onPendingHandoversLoaded or onPendingHandoversError, and both dismiss the dialog.
     */
    private void fetchPendingHandovers() {
        AppUtils.showDialogSafely(activity, progressDialog);
        // Both flags are cleared because selectAll toggles from isSelected while the box shows
        // isChecked. Clearing only one would make the next tap start from the wrong state.
        selectAllCheckBox.setSelected(false);
        selectAllCheckBox.setChecked(false);
        HandoverRequest handoverRequest = new HandoverRequest();
        RequestClass reqCls = new RequestClass();
        handoverRequest.setModule("pay_in_cash");
        reqCls.setData(handoverRequest);
        GenericRequest<PendingHandoverListResponse> pendingHandoverListRequest = new GenericRequest<PendingHandoverListResponse>(activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/getPendingPartnerCashHandover",
                PendingHandoverListResponse.class,
                reqCls,
                this::onPendingHandoversLoaded,
                this::onPendingHandoversError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(pendingHandoverListRequest);
    }

    public static HandoverListFragment newInstance() {
        return new HandoverListFragment();
    }

    /**
     * A null response returns at once and leaves every view as it was. A false status shows the
     * server message and the empty view. Missing or empty records show only the empty view. Only a
     * full response is stored and displayed.
     */
    private void onPendingHandoversLoaded(PendingHandoverListResponse pendingHandoverListResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (pendingHandoverListResponse == null)
            return;
        if (!pendingHandoverListResponse.getStatus()) {
            ToastUtils.showToastMessage(activity, pendingHandoverListResponse.getMessage(), Toast.LENGTH_SHORT);
            setContentVisible(false);
            return;
        }
        if (pendingHandoverListResponse.getData() == null || pendingHandoverListResponse.getData().getRecords() == null || pendingHandoverListResponse.getData().getRecords().size() == 0) {
            setContentVisible(false);
            return;
        }
        setContentVisible(true);
        this.handoverData = pendingHandoverListResponse.getData();
        updateTotalCash();
        adapter.setData(this.handoverData);
        // With a handover initiated (1), revoke and show-QR are offered, and select-all and submit
        // are hidden, so no new handover can begin until this one is revoked. Otherwise select-all
        // stays visible, as setContentVisible(true) left it.
        if (handoverData.getIsHandoverInitiated() == 1) {
            revokeButton.setVisibility(View.VISIBLE);
            selectAllCheckBox.setVisibility(View.INVISIBLE);
            displayQrCodeButton.setVisibility(View.VISIBLE);
            handoverButton.setVisibility(View.GONE);
        } else {
            displayQrCodeButton.setVisibility(View.GONE);
            revokeButton.setVisibility(View.GONE);
            handoverButton.setVisibility(View.VISIBLE);
        }

        reset();
    }

    private void onPendingHandoversError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        setContentVisible(false);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void onRevokeClick(View view) {
        revokeHandover();
    }

    private void onHandoverClick(View view) {
        submitSelectedHandovers();
    }

    private void onDisplayQrClick(View view) {
        openHandoverQrFragment();
    }

    /**
     * A successful revoke reloads the list so the buttons follow the server's new state. A false
     * status only shows the message and keeps the current view.
     */
    private void onRevokeResponse(HandoverListResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response == null)
            return;
        if (!response.getStatus()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        fetchPendingHandovers();
    }

    private void onRevokeError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void setSelectAllChecked(boolean isChecked) {
        selectAllCheckBox.setChecked(isChecked);
    }

    /**
     * Formats the pending amount in hand after the currency string. It needs handoverData to be
     * set, which holds because it is called only right after the assignment.
     */
    private void updateTotalCash() {
        totalCashCollected.setText(String.format("%s %s", getString(R.string.Rs), AppUtils.formatRupees(String.valueOf(handoverData.getPendingAmtInHand()))));
    }

    /**
     * Sends the signed-in user's id as sender with type "phlebo", plus the QR and handover ids of
     * the initiated handover. The revoke button is shown only when handoverData records an
     * initiated handover.
     */
    private void revokeHandover() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setSample_sender_id(PhleboApplication.getUserData().getUser().getUserId());
        phleboGeneralRequest.setSample_sender_type("phlebo");
        phleboGeneralRequest.setQrcode_id(handoverData.getInitiatedHandoverQrId());
        phleboGeneralRequest.setHandover_id(handoverData.getInitiatedHandoverId());
        phleboGeneralRequest.setModule("pay_in_cash");
        RequestClass reqCls = new RequestClass();
        reqCls.setData(phleboGeneralRequest);
        GenericRequest<HandoverListResponse> pendingHandoverListRequest = new GenericRequest<HandoverListResponse>(activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/revokeHandover",
                HandoverListResponse.class,
                reqCls,
                this::onRevokeResponse,
                this::onRevokeError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(pendingHandoverListRequest);
    }

    /**
     * Toggles the selection of all pending records.
     */
    private void selectAll() {
        // Does nothing when no records are loaded.
        Logger.log("Alex", "selectAll method call");
        if (handoverData != null && handoverData.getRecords() != null && !handoverData.getRecords().isEmpty()) {
            Logger.log("Alex", "mSelectAll.isChecked() : " + selectAllCheckBox.isSelected());
            // A CheckBox flips its own checked state before the click listener runs. For that
            // reason the toggle state is kept in the selected flag and then copied to checked.
            // Starting from selected false, a tap makes it true, and every record is then marked
            // true. The next tap marks them all false. Both loop branches amount to setting each
            // record to isChecked.
            selectAllCheckBox.setSelected(!selectAllCheckBox.isSelected());
            setSelectAllChecked(selectAllCheckBox.isSelected());
            for (int i = 0; i < handoverData.getRecords().size(); i++) {
                if (!selectAllCheckBox.isChecked()) {
                    handoverData.getRecords().get(i).setSelected(false);
                } else {
                    handoverData.getRecords().get(i).setSelected(selectAllCheckBox.isSelected());
                }
            }
            // Rebinds every row so the checkboxes show the new flags.
            adapter.notifyDataSetChanged();
            Logger.log("Alex", "selectAll method call notified");
        }
    }

    /**
     * The adapter reports whether all rows are now selected. Setting both flags keeps the next
     * select-all tap toggling from the right state.
     */
    @Override
    public void onSelectAllChanged(boolean isSelectAll) {
        selectAllCheckBox.setSelected(isSelectAll);
        setSelectAllChecked(isSelectAll);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views that the load touches are already bound.
        fetchPendingHandovers();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here because fetchPendingHandovers and the view setup both need activity and
        // progressDialog.
        activity = getActivity();
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        Logger.log("onCreate", "CALLED");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.log("onCreateView", "CALLED");
        View view = inflater.inflate(R.layout.fragment_partner_cash_handover_list, container, false);
        // These lookups go through the host activity, not the inflated view, so the host layout
        // must contain these ids or the calls throw.
        activity.setTitle(getString(R.string.handover));
        ((TextView) activity.findViewById(R.id.txv_user_name_new)).setText(getString(R.string.pending_handovers));
        ((TextView) activity.findViewById(R.id.tv_total_no_of_bookings)).setVisibility(View.GONE);
        ((TextView) activity.findViewById(R.id.id_covid_pledge)).setVisibility(View.GONE);

        noHandoversView = (LinearLayout) view.findViewById(R.id.no_handovers);
        handoverListDataView = (LinearLayout) view.findViewById(R.id.handover_list_data_view);
        mainContent = (FrameLayout) view.findViewById(R.id.main_content);
        // Both containers stay hidden until the first response decides between the list and the
        // empty view.
        noHandoversView.setVisibility(View.GONE);
        mainContent.setVisibility(View.GONE);
        recyclerView = (RecyclerView) view.findViewById(R.id.lv_handover_list);
        // The adapter starts with an empty list, and onPendingHandoversLoaded fills it through
        // setData.
        adapter = new HandoverAdapter(activity, this, new ArrayList<>(), true);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(llm);
        // These two views are looked up inside handoverListDataView, so they show and hide with
        // it.
        totalCashCollected = (TextView) handoverListDataView.findViewById(R.id.total_cash_collected);
        totalHandoverPriceLayout = (LinearLayout) handoverListDataView.findViewById(R.id.total_handover_price_layout);

        selectAllCheckBox = (CheckBox) view.findViewById(R.id.select_all);
        selectAllCheckBox.setOnClickListener(new ClickListenerWrapper(v -> selectAll()));

        handoverButton = (Button) view.findViewById(R.id.handover_button);
        displayQrCodeButton = (Button) view.findViewById(R.id.handover_display_qr_code_handover_status);
        revokeButton = (Button) view.findViewById(R.id.revoke_button);
        // Hidden until a load decides which of the two applies.
        handoverButton.setVisibility(View.GONE);
        revokeButton.setVisibility(View.GONE);
        Button receiveHandoverButton = (Button) view.findViewById(R.id.handover_receive_button);
        // Uses the same "pay_in_cash" module as this fragment's server requests.
        receiveHandoverButton.setOnClickListener(new ClickListenerWrapper(v -> {
            Intent intent = new Intent(activity, ReceiveHandoverActivity.class);
            intent.putExtra("module", "pay_in_cash");
            startActivity(intent);
        }));

        revokeButton.setOnClickListener(new ClickListenerWrapper(this::onRevokeClick));

        handoverButton.setOnClickListener(new ClickListenerWrapper(this::onHandoverClick));
        displayQrCodeButton.setOnClickListener(new ClickListenerWrapper(this::onDisplayQrClick));

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog left open by a request still in flight when the fragment is destroyed.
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
        // Reloads only when a flag stored in preferences is set, then clears it so later resumes
        // do not reload again.
        if (PreferenceHelper.isShouldHandoverListRefresh(activity)) {
            refreshHandovers();
            PreferenceHelper.setShouldHandoverListRefresh(activity, false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("onStart", "CALLED");
    }

    /**
     * Package-private entry point that repeats the initial load.
     */
    void refreshHandovers() {
        reset();
        fetchPendingHandovers();
    }
}
