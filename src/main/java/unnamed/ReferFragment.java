/*
 * Shows a refer screen that, once its host activity is created, posts the logged-in user's mobile
 * number to load booking customer details into a list, and posts a typed 10-digit number to have
 * an app link sent. Both requests share one progress dialog, which is shown before each request is
 * queued and dismissed in every success and error callback and in onDestroy. The activity is
 * captured in onCreate and used by onCreateView, so that order is required. refresh clears the
 * input and reloads the list.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.BookingCustomerDetailResponse;
import com.tortarex.phlebo.model.CallResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;

import java.util.ArrayList;

public class ReferFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreate and read by onCreateView and every callback, so it must be assigned before
     * the view is built.
     */
    private Activity activity;
    private EditText mobileInput;
    private TextView todaysBookingsView;
    private BookingCustomerAdapter customerAdapter;
    /**
     * Shared by both requests; a second request shows the same dialog, and the first callback to
     * return dismisses it.
     */
    private ProgressDialog progressDialog;

    public static ReferFragment newInstance() {
        return new ReferFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        Logger.log("onCreate", "CALLED");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_refer, container, false);

        // These three lookups search the host activity's layout, not the inflated one; each result
        // is used without a null check, so the host must contain all three views.
        TextView tvAppTitle = activity.findViewById(R.id.txv_user_name_new);
        tvAppTitle.setText(getString(R.string.refer_and_earn));

        TextView tvTotalNoOfBookings = activity.findViewById(R.id.tv_total_no_of_bookings);
        tvTotalNoOfBookings.setVisibility(View.GONE);

        TextView tvIdCovidPledge = activity.findViewById(R.id.id_covid_pledge);
        tvIdCovidPledge.setVisibility(View.GONE);

        mobileInput = (EditText) v.findViewById(R.id.edt_mobile);
        TextView tvSendAppLink = (TextView) v.findViewById(R.id.iv_send_link);
        todaysBookingsView = (TextView) v.findViewById(R.id.tv_todays_bookings);
        // Clicks reach onClick through the wrapper, which dispatches on the view id.
        tvSendAppLink.setOnClickListener(new ClickListenerWrapper(this));

        RecyclerView customerList = (RecyclerView) v.findViewById(R.id.rv_cust_list);
        customerList.setLayoutManager(new LinearLayoutManager(activity));
        // Starts with an empty list; rows appear only after a successful customer detail response
        // calls setBookings.
        customerAdapter = new BookingCustomerAdapter(activity, new ArrayList<>());
        customerList.setAdapter(customerAdapter);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the adapter and the bookings header already exist when the
        // response callback touches them.
        fetchCustomerDetail();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_send_link:
                sendAppLink();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog here in case a request is still in flight when the fragment is
        // destroyed.
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }

    private void fetchCustomerDetail() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        // Uses the stored user's mobile number, not the text in the input field.
        request.setPhone_number(PhleboApplication.getUserData().getUser().getMobile());
        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);
        // Posts to the base URL plus the endpoint path; the body is parsed into the response class
        // and routed to one of the two method-reference callbacks.
        GenericRequest<BookingCustomerDetailResponse> jsonRequest = new GenericRequest<>(activity,
                com.android.volley.Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/bookingCustomerDetail", BookingCustomerDetailResponse.class, requestClass,
                this::onCustomerDetailResponse, this::onCustomerDetailError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(jsonRequest);
    }

    private void onCustomerDetailResponse(BookingCustomerDetailResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        // A false status and a null data list are handled the same way: the header is hidden and
        // the adapter keeps whatever rows it already showed.
        if (!response.getStatus()) {
            todaysBookingsView.setVisibility(View.GONE);
        } else {
            if (response.getData() == null) {
                todaysBookingsView.setVisibility(View.GONE);
            } else {
                todaysBookingsView.setVisibility(View.VISIBLE);
                customerAdapter.setBookings(response.getData());
            }
        }
    }

    private void onCustomerDetailError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // Errors only produce a short toast; the list and header are left unchanged.
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void onSendLinkResponse(CallResponse callResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        DialogUtils.showMessageDialog(activity, callResponse.getMessage());

        // Status is compared as the string "true"; the server message dialog is shown either way,
        // but the input is cleared only on success.
        if (callResponse.getStatus().equals("true")) {
            mobileInput.setText("");
        }
    }

    private void onSendLinkError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void sendAppLink() {
        // An entry shorter or longer than 10 characters, for example 9 or 11, fails here, so the
        // empty case is also caught by the length test; focus moves to the field and an inline
        // error is shown.
        if (mobileInput.getText() == null || mobileInput.getText().toString().isEmpty() || mobileInput.getText().toString().length() != 10) {
            mobileInput.requestFocus();
            mobileInput.setError(getString(R.string.please_enter_correct_mobile_number));
            return;
        }

        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        // Sends the typed text exactly as entered, with no trimming or reformatting.
        request.setPhone_number(mobileInput.getText().toString());
        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);
        GenericRequest<CallResponse> jsonRequest = new GenericRequest<>(activity,
                com.android.volley.Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/sendConsumerAppLink", CallResponse.class, requestClass,
                this::onSendLinkResponse, this::onSendLinkError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(jsonRequest);
    }

    /**
     * Relies on onCreateView having run, because mobileInput is assigned there.
     */
    public void refresh() {
        mobileInput.setText("");
        fetchCustomerDetail();
    }
}
