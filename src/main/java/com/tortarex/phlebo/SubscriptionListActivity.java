/*
 * Lets a patient form pick a subscription. On create it picks one of two requests based on whether
 * a "user_id" extra is present, and each request has its own success callback and adapter. The two
 * adapters call back through OnSubscriptionListener, and both selection methods end in
 * returnChoice. returnChoice puts the name, price and id under the same three result keys. The
 * progress dialog is shown before either request, dismissed in every callback, and dismissed again
 * in onDestroy.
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
import com.tortarex.phlebo.model.Patient;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SubscribedOrdersModel;
import com.tortarex.phlebo.model.SubscriptionListModel;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.GenericRequest;
import unnamed.PaymentLinkHelper;
import unnamed.SubscribedOrdersAdapter;
import unnamed.SubscriptionAdapter;
import unnamed.ToastUtils;

/**
 * Subscription picker of the patient forms (written from its callers, request 23). Without extras it
 * lists the subscription plans (SubscriptionAdapter); with "user_id", "customer_id" and "patient_list"
 * (a subscription booking) it lists that customer's subscribed orders (SubscribedOrdersAdapter, which
 * refuses orders already used by the patient or with no tests left). The choice comes back with
 * RESULT_OK as "package" (name), "package_price" and "packageid" (plan id, or the customer's
 * subscription id for an order).
 */
public class SubscriptionListActivity extends AppCompatActivity implements OnSubscriptionListener {

    private RecyclerView list;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_subscription_list);
        setTitle(R.string.select_subscription);
        list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        progressDialog = AppUtils.createProgressDialog(this, "Please wait");
        // Shown before the request is chosen, so both branches rely on their callbacks to dismiss
        // it.
        AppUtils.showDialogSafely(this, progressDialog);
        PhleboGeneralRequest generalRequest = new PhleboGeneralRequest();
        RequestClass requestClass = new RequestClass();
        requestClass.setData(generalRequest);
        // The mode depends only on "user_id"; a "customer_id" without it still lists the plans.
        String userId = getIntent().getStringExtra("user_id");
        if (userId == null) {
            PhleboApplication.getVolleyQueue().addToRequestQueue(new GenericRequest<>(this, Request.Method.POST,
                    PhleboApplication.getApiConfig().getBaseUrl() + "Subscription/getSubscriptionList",
                    SubscriptionListModel.class, requestClass, this::onPlansLoaded, this::onLoadError));
        } else {
            // These fields are set only in the orders branch, so the plan request is sent with an
            // empty body.
            generalRequest.setUser_id(userId);
            generalRequest.setCustomer_id(getIntent().getStringExtra("customer_id"));
            PhleboApplication.getVolleyQueue().addToRequestQueue(new GenericRequest<>(this, Request.Method.POST,
                    PhleboApplication.getApiConfig().getBaseUrl() + "Subscription/getCustomerSubscriptions",
                    SubscribedOrdersModel.class, requestClass, this::onOrdersLoaded, this::onLoadError));
        }
    }

    private void onPlansLoaded(SubscriptionListModel response) {
        AppUtils.dismissDialogSafely(this, progressDialog);
        // The status must be exactly TRUE, so null counts as failure. An empty list shows only a
        // toast and leaves the screen blank.
        if (!Boolean.TRUE.equals(response.getStatus()) || response.getData() == null || response.getData().isEmpty()) {
            ToastUtils.showToastMessage(this, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        // This activity serves as both the context and the listener, so a tap comes back to
        // onSubscriptionSelected.
        list.setAdapter(new SubscriptionAdapter(response.getData(), this, this, false));
    }

    @SuppressWarnings("unchecked")
    private void onOrdersLoaded(SubscribedOrdersModel response) {
        AppUtils.dismissDialogSafely(this, progressDialog);
        // Same checks as onPlansLoaded: the status must be exactly TRUE and the list non-empty.
        if (!Boolean.TRUE.equals(response.getStatus()) || response.getData() == null || response.getData().isEmpty()) {
            ToastUtils.showToastMessage(this, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        // Unchecked cast of the Serializable extra. A missing list is replaced by an empty one so
        // the adapter can still be built.
        ArrayList<Patient> patients = (ArrayList<Patient>) getIntent().getSerializableExtra("patient_list");
        list.setAdapter(new SubscribedOrdersAdapter(response.getData(), this, this,
                patients != null ? patients : new ArrayList<>(), getIntent().getStringExtra("customer_id")));
    }

    private void onLoadError(VolleyError error) {
        AppUtils.dismissDialogSafely(this, progressDialog);
        ToastUtils.showToastMessage(this, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    @Override
    public void onSubscriptionSelected(SubscriptionListModel.Datum subscription) {
        // For a plan, "packageid" carries the plan's own id.
        returnChoice(subscription.getName(), subscription.getPrice(), subscription.getId());
    }

    @Override
    public void onSubscribedOrderSelected(SubscribedOrdersModel.Datum order) {
        // For an order, "packageid" carries the customer's subscription id rather than a plan id,
        // under the same result key.
        returnChoice(order.getName(), order.getPrice(), order.getCustomerSubscribeId());
    }

    /**
     * Shared by both modes, so a caller reads the same three keys whichever list was shown.
     */
    private void returnChoice(String name, String price, String id) {
        Intent result = new Intent();
        result.putExtra("package", name);
        result.putExtra("package_price", price);
        result.putExtra("packageid", id);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissed here too, so the dialog does not outlive the activity if it closes before a
        // callback runs.
        AppUtils.dismissDialogSafely(this, progressDialog);
        super.onDestroy();
    }
}
