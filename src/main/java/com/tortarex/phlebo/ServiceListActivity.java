/*
 * Lists the services of a city so the user can pick one. On create it sends the "city_id" extra to
 * the service list endpoint. The response passes two checks before ServiceListAdapter2 shows it,
 * with this activity as the tap listener. A tap on a service returns it as the result and closes
 * the screen. The progress dialog runs from the request to its callback and is dismissed again in
 * onDestroy.
 */
package com.tortarex.phlebo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.ServicesListModel;

import unnamed.AppUtils;
import unnamed.DialogUtils;
import unnamed.GenericRequest;
import unnamed.PaymentLinkHelper;
import unnamed.ServiceListAdapter2;
import unnamed.ToastUtils;

/**
 * Service picker of the customer-detail and new-booking screens (written from its callers): lists the
 * services of the city, refuses the ids already chosen ("SELECTED_SERVICE", a comma list; checked by
 * ServiceListAdapter2), and returns the chosen service as the Serializable "package" with RESULT_OK.
 * Extras: "title", "city_id" (customer detail also passes booking, customer and slot extras).
 */
public class ServiceListActivity extends AppCompatActivity implements OnServiceListener {

    private RecyclerView serviceList;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the subscription list layout, which provides the RecyclerView with id "list".
        setContentView(R.layout.fragment_subscription_list);
        String title = getIntent().getStringExtra("title");
        // Falls back to the "select service" string when the caller passes no title.
        setTitle(title != null ? title : getString(R.string.select_service));
        serviceList = (RecyclerView) findViewById(R.id.list);
        serviceList.setLayoutManager(new LinearLayoutManager(this));
        progressDialog = AppUtils.createProgressDialog(this, "Please wait");
        loadServices();
    }

    private void loadServices() {
        AppUtils.showDialogSafely(this, progressDialog);
        PhleboGeneralRequest generalRequest = new PhleboGeneralRequest();
        // A missing city id is sent as null; nothing here checks it.
        generalRequest.setCity_id(getIntent().getStringExtra("city_id"));
        RequestClass requestClass = new RequestClass();
        requestClass.setData(generalRequest);
        GenericRequest<ServicesListModel> request = new GenericRequest<>(this, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Service_api/listServices",
                ServicesListModel.class, requestClass, this::onServicesLoaded, this::onServicesError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    private void onServicesLoaded(ServicesListModel response) {
        AppUtils.dismissDialogSafely(this, progressDialog);
        // When AppUtils.isNotZero rejects the phlebo status, an error dialog is shown instead of a
        // toast and nothing is listed.
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(this, response.getMessage());
            return;
        }
        // The status must be exactly TRUE, so null counts as failure. An empty list also gets only
        // a toast and leaves the screen blank.
        if (!Boolean.TRUE.equals(response.getStatus()) || response.getData() == null || response.getData().isEmpty()) {
            ToastUtils.showToastMessage(this, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        // A missing extra becomes "" so the adapter always receives a non-null comma list.
        String selected = getIntent().getStringExtra("SELECTED_SERVICE");
        // This activity serves as both the context and the OnServiceListener for taps.
        serviceList.setAdapter(new ServiceListAdapter2(response.getData(), this, this, selected != null ? selected : ""));
    }

    private void onServicesError(VolleyError error) {
        AppUtils.dismissDialogSafely(this, progressDialog);
        ToastUtils.showToastMessage(this, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    @Override
    public void onServiceSelected(ServicesListModel.Datum service) {
        Intent result = new Intent();
        // The whole service object is returned as a Serializable extra under "package".
        result.putExtra("package", service);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissed here as well, so the dialog does not outlive the activity if it is closed
        // while the request is pending.
        AppUtils.dismissDialogSafely(this, progressDialog);
        super.onDestroy();
    }
}
