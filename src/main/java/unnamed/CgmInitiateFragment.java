/*
 * Asks the user to confirm whether today's device step for a multi-visit booking was done, and
 * posts the answer. onCreate reads the booking, customer, locality and price values from the
 * arguments. onCreateView builds the form and starts two POST requests: one returns the booking's
 * device flags, which pick the prompt text, and the other returns the failure reasons that fill
 * the spinner. Both requests, and the later submit, show and dismiss one shared progress dialog. A
 * "no" answer needs a chosen reason and is submitted only through the callback handed to
 * OtpDialog2. After a successful submit, a failed install visit opens the future slot picker, and
 * every other outcome returns to the customer detail screen with the original arguments.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.CustomerDetailActivity;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.activity.PickFutureSlotActivity;
import com.tortarex.phlebo.model.CancellationReasons;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SingleCustomerMultiVisitBookingResponse;

public class CgmInitiateFragment extends Fragment {


    private String bookingId;
    private String customerId;
    private String customerName;
    private String localityId;
    private String orderPrice;
    private android.app.Activity activity;
    private TextView confirmMsgView;
    /**
     * The first item is the "Select reason" placeholder added in onReasonsLoaded, which
     * validateForm refuses.
     */
    ArrayAdapter<CancellationReasons.Reason> reasonAdapter;
    private Spinner reasonSpinner;
    private EditText remarksEdit;
    private RadioGroup radioGroup;
    private Bundle arguments;
    /**
     * Set by the radio group: true for any choice whose text is not "yes". It decides reason
     * validation, the status sent, and whether the slot picker opens.
     */
    private boolean failedVisit;
    /**
     * Both device flags stay false until a successful booking response arrives, and
     * onUpdateSuccess relies on installDeviceFlag.
     */
    private boolean installDeviceFlag;
    private boolean uninstallDeviceFlag;
    private String installFailedMsg;
    private ProgressDialog progressDialog;
    /**
     * Request code passed to startActivityForResult when the future slot picker opens.
     */
    private int requestCode = 384;

    public CgmInitiateFragment() {
    }

    /**
     * Creates a new instance of this fragment
     * @return new fragment instance
     */
    public static CgmInitiateFragment newInstance() {
        return new CgmInitiateFragment();
    }



    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof android.app.Activity) {
            // Kept as the context for dialogs, toasts, adapters and requests. Each of those needs
            // it to have been set before use.
            this.activity = (android.app.Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        arguments = this.getArguments();
        if (arguments != null) {
            bookingId = arguments.getString("booking_id");
            customerId = arguments.getString("customer_id");
            customerName = arguments.getString("customer_name");
            localityId = arguments.getString("locality_id");
            orderPrice = arguments.getString("orderPrice");
        }

        // onAttach runs before onCreate, so activity is already set when the dialog is created
        // here. The dialog is created once and reused by every request.
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
    }

    /**
     * Gets multi visit booking data
     */
    private void fetchMultiVisitBooking() {
        AppUtils.showDialogSafely(activity, progressDialog);
        // The request sends the booking and customer IDs. The response's device flags choose the
        // confirmation prompt.
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setBooking_id(bookingId);
        phleboGeneralRequest.setCustomer_id(customerId);
        phleboGeneralRequest.setSelect_slots("0");
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        // Success is routed to onBookingLoaded and failure to onBookingError. Each of them
        // dismisses the progress dialog.
        GenericRequest<SingleCustomerMultiVisitBookingResponse> request = new GenericRequest<SingleCustomerMultiVisitBookingResponse>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Booking_api/getMultiVisitBookingDetails", SingleCustomerMultiVisitBookingResponse.class, requestClass, response -> {
            onBookingLoaded(response);
        }, error -> {
            onBookingError(error);
        });

        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * Fetches failed reasons
     */
    private void fetchFailedReasons() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        // The domain type selects which list of name values the server returns; this one fills the
        // failure reason spinner.
        phleboGeneralRequest.setDomain_type("failed_multi_visit_reason");
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<CancellationReasons> request = new GenericRequest<CancellationReasons>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getDomainNameValuesByType", CancellationReasons.class, requestClass, response -> {
            onReasonsLoaded(response);
        }, error -> {
            onReasonsError(error);
        });

        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * handles booking loaded response
     * @param bookingResponse
     */
    private void onBookingLoaded(SingleCustomerMultiVisitBookingResponse bookingResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // An unsuccessful response returns without a message. The prompt keeps its layout text and
        // both device flags stay false.
        if (!bookingResponse.isSuccess()) {
            return;
        }
        installDeviceFlag = "1".equalsIgnoreCase(bookingResponse.getData().getCustData().getInstall_device());
        uninstallDeviceFlag = "1".equalsIgnoreCase(bookingResponse.getData().getCustData().getUninstall_device());
        this.installFailedMsg = bookingResponse.getData().getCustData().getDevice_installation_failed_msg();
        // Install takes priority over uninstall when both flags are "1". When neither is set, the
        // reading prompt is shown.
        if (installDeviceFlag) {
            confirmMsgView.setText(AppUtils.fromHtmlCompat("Confirm if the <b>device installation</b> is done for today?"));
        }
        else if (uninstallDeviceFlag) {
            confirmMsgView.setText(AppUtils.fromHtmlCompat("Confirm if the <b>device un-installation</b> is done for today?"));
        }
        else {
            confirmMsgView.setText(AppUtils.fromHtmlCompat("Confirm if the <b>device reading</b> is captured for today?"));
        }
    }

    /**
     * Handles the error response of multi visit booking response
     * @param error
     */
    private void onBookingError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error),  Toast.LENGTH_SHORT);
    }

    /**
     * handles loaded reason response
     * @param response
     */
    private void onReasonsLoaded(CancellationReasons response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!response.isSuccess()) {
            ToastUtils.showToastMessage(activity, response.getMessage(),  Toast.LENGTH_SHORT);//handled the error response by springing a toast to notify the user of the error
            return;
        }
        // The adapter is cleared before adding, so a repeated load replaces the list rather than
        // appending to it. If getReasons is null, the spinner stays empty.
        reasonAdapter.clear();
        if (response.getReasons() != null) {
            // A placeholder with a null ID is inserted at index 0 of the response's own list. That
            // is why validateForm rejects spinner position 0.
            response.getReasons().add(0, new CancellationReasons.Reason(null, "Select reason"));
            reasonAdapter.addAll(response.getReasons());
        }
    }

    /**
     * handles reasons error response
     * @param error
     */
    private void onReasonsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error),  Toast.LENGTH_SHORT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {



        View view = inflater.inflate(R.layout.fragment_cgm_initiate, container, false);

        reasonSpinner = (Spinner)view. findViewById(R.id.id_reschedule_reason);
        // Created empty here and filled later by onReasonsLoaded.
        reasonAdapter = new ArrayAdapter<>(activity, R.layout.simple_dropdown_item_new);


        reasonAdapter.setDropDownViewResource(R.layout.simple_dropdown_item_new);
        reasonSpinner.setAdapter(reasonAdapter);

        TextView customerNameTV = (TextView)view. findViewById(R.id.id_customer_name);
        TextView bookingNumberTV = (TextView)view. findViewById(R.id.id_booking_id);
        confirmMsgView = (TextView)view. findViewById(R.id.id_confirm_msg);
        //Display booking numbers
        bookingNumberTV.setText(bookingId);
        customerNameTV.setText(customerName);
        remarksEdit = (EditText)view. findViewById(R.id.id_remarks);
        TextView submitTV= (TextView)view.findViewById(R.id.btn_submit);
        radioGroup = (RadioGroup)view. findViewById(R.id.rg_gender);
        LinearLayout reasonLayout = (LinearLayout)view. findViewById(R.id.id_reason_layout);


        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton radioButton = (RadioButton) radioGroup.findViewById(i);
                // The comparison is case-insensitive, and only "yes" counts as done. Any other
                // button marks the visit failed and shows the reason layout.
                failedVisit = !radioButton.getText().toString().equalsIgnoreCase("yes");
                reasonLayout.setVisibility(failedVisit ? View.VISIBLE : View.GONE);
            }
        });

        submitTV.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs first. A failed visit is then submitted only when OtpDialog2
                // invokes its callback, while a completed visit is submitted at once.
                if (validateForm()) {
                    if (failedVisit) {
                        new OtpDialog2(activity, bookingId, () -> confirmSubmit());
                    }
                    else {
                        submitVisitStatus();
                    }
                }
            }

            private void confirmSubmit() {
                submitVisitStatus();
            }
        }));

        // Both requests start together and share progressDialog, so whichever response arrives
        // first dismisses it.
        fetchMultiVisitBooking();
        fetchFailedReasons();
        return view;
    }

    /**
     * Validates the multi visit form details
     * @return true if the form is valid
     */
    private boolean validateForm() {
        int selectedBtnId = radioGroup.getCheckedRadioButtonId();

        // -1 is the value RadioGroup returns when no button is checked.
        if (selectedBtnId == -1) {
            ToastUtils.showToastMessage(activity, "Please confirm if the reading is captured for today?",  Toast.LENGTH_SHORT);
            return false;
        }
        if (failedVisit) {
            // The checks reject the placeholder at position 0, an empty spinner whose selected
            // item is null, and an item with no reason text. The null check comes before the
            // cast-and-call, so getReason is never called on null.
            if (reasonSpinner.getSelectedItemPosition() == 0 || reasonSpinner.getSelectedItem() == null || ((CancellationReasons.Reason)reasonSpinner.getSelectedItem()).getReason() == null) {
                ToastUtils.showToastMessage(activity, "Please select a reason",  Toast.LENGTH_SHORT);
                return false;
            }
        }
        return true;
    }

    private void submitVisitStatus() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setBooking_id(bookingId);
        phleboGeneralRequest.setSelect_slots("0");
        phleboGeneralRequest.setCustomer_id(customerId);
        // The status string follows the radio answer. For a failed visit, the chosen reason's ID
        // is added as well.
        phleboGeneralRequest.setVisit_status(failedVisit ? "failed" : "completed");
        if (failedVisit) {
            // Safe to cast here only because validateForm has already required a real reason item
            // for a failed visit.
            phleboGeneralRequest.setReason_id(((CancellationReasons.Reason)reasonSpinner.getSelectedItem()).getReasonId());
        }
        // Remarks are sent as typed, and may be empty.
        phleboGeneralRequest.setRemarks(remarksEdit.getText().toString());
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<CancellationReasons> request = new GenericRequest<CancellationReasons>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Booking_api/updateVisitBookingStatus", CancellationReasons.class, requestClass, response -> {
            onUpdateSuccess(response);
        }, error -> {
            onUpdateError(error);
        });

        PhleboApplication.getVolleyQueue().add(request);
    }

    private void onUpdateSuccess(CancellationReasons response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // A response with success false shows the server's message and keeps the user on this
        // form.
        if (!response.isSuccess()) {
            ToastUtils.showToastMessage(activity, response.getMessage(),  Toast.LENGTH_SHORT);
            return;
        }
        // Only a failed visit that was due to install a device goes to slot picking. Failed
        // uninstall or reading visits return to customer details like completed ones.
        if (installDeviceFlag && failedVisit) {
            openFutureSlotPicker();
        }
        else {
            //go to customer details activity
            Intent intent = new Intent(activity, CustomerDetailActivity.class);
            // The extras are the same arguments this fragment was created with, so the detail
            // screen gets its booking and customer keys back.
            intent.putExtras(this.arguments);
            startActivity(intent); //after the response success reading submission it redirects back to the customer detail activity by passing extras
        }

    }

    /**
     * Open future slot picker
     */
    private void openFutureSlotPicker() {
        Intent intent = new Intent(activity, PickFutureSlotActivity.class);
        // Passes the booking, locality and price values to the slot picker, with the customerlevel
        // extra set to true.
        intent.putExtra("booking_id", bookingId);
        intent.putExtra("customerlevel", true);
        intent.putExtra("localityId", localityId);
        intent.putExtra("orderPrice", orderPrice);
        startActivityForResult(intent, requestCode);
    }

    private void onUpdateError(VolleyError error) {
        // Network or parse failures end here. The dialog is dismissed and a toast shows the text
        // from PaymentLinkHelper.getErrorMessage.
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error),  Toast.LENGTH_SHORT);
    }
}
