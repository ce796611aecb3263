/*
 * Lets the user type or scan a handover QR code, checks that code with the server and, on a
 * positive reply, shows a dialog for accepting the handover. Scanned values reach the shared text
 * field through onActivityResult. The status check posts that text with the module. The dialog's
 * accept button posts a second request with the same field text, the module and the acceptance
 * type that was saved while the dialog was built. One progress dialog is shown before each request
 * and dismissed on every response or error. A successful accept flags the handover list for
 * refresh and finishes the host activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.model.HandoverReceiveResponse;
import com.tortarex.phlebo.model.HandoverSearchResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;

public class HandoverReceiveFragment extends Fragment implements View.OnClickListener {

    private Activity activity;
    private ProgressDialog progressDialog;
    private EditText scanInput;
    /**
     * Set from the response's module in showHandoverDialog and sent by acceptHandover only when it
     * is not empty.
     */
    private String acceptanceType;
    /**
     * Sent with both requests. onCreate replaces it with the host intent's "module" extra when
     * extras exist, and falls back to "booking" when that key is absent.
     */
    private String module = "booking";
    public static HandoverReceiveFragment newInstance() {
        return new HandoverReceiveFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("Alex", "onActivityResult requestCode:" + requestCode + " resultCode :" + resultCode + " data: " + data);
        // Only a successful return from the scanner launched with this request code is used. A
        // cancelled scan or any other request code leaves the field as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == AppConstants.barcodeScanRequestCode) {
            if (data != null) {
                // The scanned value arrives in the "result" extra and replaces any typed text.
                scanInput.setText(data.getStringExtra("result"));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check_status:
                // Only a completely empty field is rejected, so text made only of spaces is still
                // sent to the server.
                if (!scanInput.getText().toString().isEmpty()) {
                    checkHandoverStatus();
                } else {
                    ToastUtils.showToastMessage(activity, "Scan QR code or manual enter the value", Toast.LENGTH_SHORT);
                }
                break;

            case R.id.handover_scan_button:
                // The scan result comes back through onActivityResult under this same request
                // code.
                AppUtils.openBarcodeScanner(activity, AppConstants.barcodeScanRequestCode, "");
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached once and used by every later callback for dialogs, toasts, requests and
        // finishing.
        activity = getActivity();
        // The module comes from the host activity's intent extras, not from fragment arguments.
        Bundle args = activity.getIntent().getExtras();
        if (args != null) {
            module = args.getString("module", "booking");
        }
        // One progress dialog is reused for both the status check and the accept request.
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receive_handover, container, false);
        LinearLayout scanButton = view.findViewById(R.id.handover_scan_button);
        scanInput = view.findViewById(R.id.handover_scan_edit_text);
        Button checkStatusButton = view.findViewById(R.id.btn_check_status);
        // Both buttons go to this fragment's onClick, which dispatches on the view id.
        checkStatusButton.setOnClickListener(new ClickListenerWrapper(this));
        scanButton.setOnClickListener(new ClickListenerWrapper(this));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog in case a request is still pending when the fragment is
        // destroyed.
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void checkHandoverStatus() {
        // Stays up until onScanResponse or onScanError dismisses it.
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        // The field is read at send time, so the text sent is whatever it holds when the button is
        // tapped.
        request.setQrcode_id(scanInput.getText().toString());
        request.setModule(module);

        RequestClass requestClass = new RequestClass();
        // The payload is wrapped as the data of a request envelope before posting.
        requestClass.setData(request);

        GenericRequest<HandoverReceiveResponse> checkHandoverRequest = new GenericRequest<HandoverReceiveResponse>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/scanHandoverDetails",
                HandoverReceiveResponse.class, requestClass, this::onScanResponse, this::onScanError);
        // Runs on the application's shared Volley queue, with the two method references above as
        // its callbacks.
        PhleboApplication.getVolleyQueue().addToRequestQueue(checkHandoverRequest);
    }

    private void onScanResponse(HandoverReceiveResponse handoverReceiveResponse) {
        // Dismissed before the isAdded check, so the progress dialog is closed even when the reply
        // is dropped.
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // A reply that arrives after the fragment has left its activity is dropped without a toast
        // or dialog.
        if (!isAdded()) return;
        // A false status means the code was not accepted, and the server message is shown instead
        // of the dialog.
        if (!handoverReceiveResponse.getStatus()) {
            ToastUtils.showToastMessage(activity, handoverReceiveResponse.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        showHandoverDialog(handoverReceiveResponse);
    }
    private void onScanError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // A shared helper turns the Volley error into the text shown.
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void acceptHandover(String handoverId, final Dialog handoverDialog) {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setHandover_id(handoverId);
        // The QR text is read from the field again, so any edit made after the status check is
        // what gets sent.
        request.setQrcode_id(scanInput.getText().toString());
        // The receiver is the logged-in user, read from the application's stored user data.
        request.setReceiver_id(PhleboApplication.getUserData().getUser().getUserId());
        request.setReceiver_type("phlebo");
        // Left unset when the dialog saved a null or empty module.
        if(!TextUtils.isEmpty(acceptanceType)) {
            request.setHandover_acceptance_type(acceptanceType);
        }
        request.setModule(module);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);

        GenericRequest<HandoverSearchResponse> acceptHandoverRequest = new GenericRequest<HandoverSearchResponse>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/acceptHandover",
                HandoverSearchResponse.class, requestClass, (response) -> onAcceptResponse(handoverDialog, response), this::onAcceptError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(acceptHandoverRequest);
    }

    private void onAcceptResponse(Dialog handoverDialog, HandoverSearchResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // On a false status the handover dialog stays open, so the user can try again or reject.
        if (!response.getStatus()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        // Stores a flag asking for the handover list to be refreshed.
        PreferenceHelper.setShouldHandoverListRefresh(activity, true);

        handoverDialog.dismiss();
        // Finishing the host activity ends this screen after a successful handover.
        activity.finish();
    }
    private void onAcceptError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void showHandoverDialog(HandoverReceiveResponse handoverReceiveResponse) {
        Dialog handoverDialog = new Dialog(activity);
        handoverDialog.setCanceledOnTouchOutside(true);
        handoverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        handoverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        handoverDialog.setContentView(R.layout.handover_request_dialog);
        if (handoverDialog.getWindow() != null) {
            handoverDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            handoverDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView sender_name_string = (TextView) handoverDialog.findViewById(R.id.sender_name_string);
        TextView accept_button = (TextView) handoverDialog.findViewById(R.id.accept_button);
        TextView reject_button = (TextView) handoverDialog.findViewById(R.id.reject_button);
        TextView total_cash_handover = (TextView) handoverDialog.findViewById(R.id.total_cash_handover);
        TextView total_no_of_customer = (TextView) handoverDialog.findViewById(R.id.total_no_of_customer);
        TextView total_no_of_booking = (TextView) handoverDialog.findViewById(R.id.total_no_of_booking);
        TextView total_no_of_vials = (TextView) handoverDialog.findViewById(R.id.total_no_of_vials);
        TextView total_no_of_containers = (TextView) handoverDialog.findViewById(R.id.total_no_of_containers);
        LinearLayout id_vials_count_layout = handoverDialog.findViewById(R.id.id_vials_count_layout);

        LinearLayout id_handover_details_new = handoverDialog.findViewById(R.id.id_handover_details_new);
        LinearLayout id_count_layout = handoverDialog.findViewById(R.id.id_count_layout);

        // Kept in a field because the accept button's request reads it later.
        acceptanceType = handoverReceiveResponse.getData().getModule();
        // A transaction type of "2" or a module of "partner_cash", both compared ignoring case,
        // marks a cash handover. That case hides the details link and the counts and changes the
        // wording. For example, txn_type "2" with module "booking" is still shown as cash.
        if ("2".equalsIgnoreCase(handoverReceiveResponse.getData().getTxn_type()) || (handoverReceiveResponse.getData().getModule() != null && "partner_cash".equalsIgnoreCase(handoverReceiveResponse.getData().getModule()))) {
            id_handover_details_new.setVisibility(View.GONE);
            id_count_layout.setVisibility(View.GONE);
            sender_name_string.setText(AppUtils.formatName(handoverReceiveResponse.getData().getSenderName()) + " has requested for cash handover.");
        } else {
            sender_name_string.setText(AppUtils.formatName(handoverReceiveResponse.getData().getSenderName()) + " has requested for booking handover.");
        }

        // Vial or container data may be missing. Any exception while reading or showing them hides
        // the whole vial row instead of breaking the dialog.
        try {
            total_no_of_vials.setText(String.valueOf(handoverReceiveResponse.getData().getVialData().getVialData().getTotalVials()));
            total_no_of_containers.setText(handoverReceiveResponse.getData().getVialData().getContainerData().getTotalContainer());

        } catch (Exception exception) {
            // The row is hidden even if the vial count was already set before the container lookup
            // threw.
            id_vials_count_layout.setVisibility(View.GONE);
        }

        total_no_of_customer.setText(handoverReceiveResponse.getData().getNoOfCustomer());
        total_no_of_booking.setText(handoverReceiveResponse.getData().getNoOfBookings());
        // The amount is inserted into the rupee-sign format string resource.
        total_cash_handover.setText(String.format(getResources().getString(R.string.rupees_sign_with_amount), handoverReceiveResponse.getData().getTotalAmount()));

        reject_button.setOnClickListener(new ClickListenerWrapper(v -> handoverDialog.dismiss()));
        // The dialog stays open while the request runs, and onAcceptResponse closes it on success.
        accept_button.setOnClickListener(new ClickListenerWrapper(v -> {
            acceptHandover(handoverReceiveResponse.getData().getHandoverId(), handoverDialog);
        }));
        // Opens the per-vial details for this handover in the host activity, which must be a
        // BaseActivity for the cast to succeed.
        id_handover_details_new.setOnClickListener(new ClickListenerWrapper(view -> {
            Fragment fr = HandoverVialsWiseFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("HANDOVER_ID", handoverReceiveResponse.getData().getHandoverId());
            fr.setArguments(bundle);
            ((BaseActivity) activity).addFragment(fr);

            handoverDialog.dismiss();
        }));
        // Overrides the true set at creation, so a touch outside the dialog no longer closes it.
        handoverDialog.setCanceledOnTouchOutside(false);
        handoverDialog.show();
    }
}
