/*
 * Shows a form for a customer's name and mobile number, sends them as a temporary lead, and lists
 * the active leads returned by the server. Creating the view fetches the active leads, and a click
 * on the submit button validates the fields before posting the lead. Both requests go through the
 * Volley queue and share one progress dialog, which is shown before sending and dismissed at the
 * start of every callback. A successful submit clears the fields and fetches the list again. The
 * activity captured in onAttach backs the dialog, requests and toasts, so it must be set before
 * onCreate builds the dialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.CustomerResponse;
import com.tortarex.phlebo.model.FreezeLeadRequest;
import com.tortarex.phlebo.model.GetActiveLeadResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;

import java.util.ArrayList;

public class FreezeLeadFragment extends Fragment implements View.OnClickListener {


    private final static String TAG = "O5";
    private Activity activity;
    private TextView activeLeadText;
    private EditText nameField;
    private EditText mobileNumberField;
    private Button submitButton;
    private ProgressDialog progressDialog;
    private RecyclerView activeLeadList;

    /**
     * Takes the field text as typed, untrimmed, plus the logged-in user's id, wraps the request in
     * a RequestClass and POSTs it. The reply goes to onFreezeSuccess or onFreezeError, which
     * dismiss the dialog shown here.
     */
    private void submitFreezeLead() {
        AppUtils.showDialogSafely(activity, progressDialog);
        FreezeLeadRequest freezeRequest = new FreezeLeadRequest();
        freezeRequest.setName(nameField.getText().toString());
        freezeRequest.setContactNumber(mobileNumberField.getText().toString());
        freezeRequest.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        freezeRequest.setSource("phlebo_app");
        freezeRequest.setLeadSource("phlebo_app");

        RequestClass requestClass = new RequestClass();
        requestClass.setData(freezeRequest);
        String addFreezeRequestUrl = PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_lead_api/generateTempLead";
        GenericRequest<CustomerResponse> request = new GenericRequest<>(activity, Request.Method.POST, addFreezeRequestUrl,
                CustomerResponse.class, requestClass, this::onFreezeSuccess, this::onFreezeError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * Sends an empty PhleboGeneralRequest. The result is drawn by onActiveLeadsResponse, and a
     * failure only shows a short toast.
     */
    private void loadActiveLeads() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest activeLeadsRequest = new PhleboGeneralRequest();
        RequestClass requestClass = new RequestClass();
        requestClass.setData(activeLeadsRequest);
        String getActiveLeadsRequestUrl = PhleboApplication.getApiConfig().getBaseUrl() + "phlebo_lead_api/getActiveLeads";
        GenericRequest<GetActiveLeadResponse> request = new GenericRequest<>(activity, Request.Method.POST, getActiveLeadsRequestUrl,
                GetActiveLeadResponse.class, requestClass, this::onActiveLeadsResponse, this::onActiveLeadsError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * Instantiates the Fragment
     *
     * @return the Fragment
     */
    public static FreezeLeadFragment newInstance() {
        return new FreezeLeadFragment();
    }

    /**
     * A zero phlebo status shows an error dialog. Otherwise the message is toasted, and only when
     * isSuccess is true are the fields cleared and the active list requested again, which shows
     * the dialog once more.
     */
    private void onFreezeSuccess(CustomerResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (AppUtils.isNotZero(response.getPhleboStatus())) {
            if (response.isSuccess()) {
                nameField.setText("");
                mobileNumberField.setText("");
                ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_LONG);
                loadActiveLeads();
            } else {
                ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_LONG);
            }
        } else {
            DialogUtils.showErrorDialog(activity, response.getMessage());
        }
    }

    private void onFreezeError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void onActiveLeadsResponse(GetActiveLeadResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // A null or empty list leaves whatever the RecyclerView already shows, so entries from an
        // earlier load stay visible.
        if (response.getStatus()) {
            if (response.getData() != null && response.getData().size() > 0) {
                showActiveLeads(response.getData());
            }
        } else {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_LONG);
        }
    }

    private void onActiveLeadsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Each call installs a new vertical layout manager and a new adapter over the given list
     * rather than updating the old adapter. A null or empty list changes nothing.
     */
    void showActiveLeads(ArrayList<GetActiveLeadResponse.Datum> activeLeadsList) {
        if (activeLeadsList != null && activeLeadsList.size() > 0) {
            LinearLayoutManager verticalLayout = new LinearLayoutManager(activity,
                    RecyclerView.VERTICAL, false);
            activeLeadList.setLayoutManager(verticalLayout);
            ActiveLeadAdapter activeLeadAdapter = new ActiveLeadAdapter(activity, activeLeadsList);
            activeLeadList.setAdapter(activeLeadAdapter);
        }
    }

    /**
     * Validates the mobile number and name fields.
     */
    public boolean validateInput() {
        // The checks run in order (empty mobile, invalid mobile, empty name) and stop at the first
        // failure, which gets an inline error and focus. Input made only of whitespace counts as
        // empty.
        if (mobileNumberField.getText().toString().trim().equalsIgnoreCase("")) {
            mobileNumberField.setError("Please enter mobile number");
            mobileNumberField.requestFocus();
            return false;
        } else if (!mobileNumberField.getText().toString().trim().equalsIgnoreCase("") && !ValidationUtils.isValidPhone(mobileNumberField.getText().toString())) {
            mobileNumberField.setError("Please enter a valid mobile number");
            mobileNumberField.requestFocus();
            return false;
        } else if (nameField.getText().toString().trim().equalsIgnoreCase("")) {
            nameField.setError("Please enter name");
            nameField.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getArguments();
        // If the context is not an Activity, activity stays null, and the dialog, toasts and
        // requests are all given null.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is handled, and the lead is sent only when validateInput passes.
        if (v.getId() == R.id.btnFreezeSubmit) {
            if (validateInput()) {
                submitFreezeLead();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // onAttach runs before onCreate, so activity is already set here when the host is an
        // Activity. The dialog is built once and reused by every request.
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
    }

    @SuppressLint("MissingInflatedId")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_patient_freeze_lead_form_layout,
                container, false);
        mobileNumberField = view.findViewById(R.id.etMobileNumber);
        nameField = view.findViewById(R.id.etCustomerName);
        submitButton = view.findViewById(R.id.btnFreezeSubmit);
        activeLeadText = view.findViewById(R.id.tvActiveLead);
        activeLeadList = view.findViewById(R.id.rvActiveLead);
        // Clicks reach onClick through a ClickListenerWrapper built around this fragment.
        submitButton.setOnClickListener(new ClickListenerWrapper(this));

        // Request Active Leads
        loadActiveLeads();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing for a request in flight is closed when the fragment is destroyed.
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides and disables the host's refresh item while this fragment supplies the menu, and
        // any failure is only logged under TAG.
        if (menu != null) {
            // Hide refresh menu item
            try {
                MenuItem item = menu.findItem(R.id.btn_refresh);
                if (item != null) {
                    item.setVisible(false).setEnabled(false);
                }
            } catch (Exception ex) {
                Logger.log(TAG, "onPrepareOptionsMenu ex.getMessage() : " + ex.getMessage());
            }
        }
    }
}
