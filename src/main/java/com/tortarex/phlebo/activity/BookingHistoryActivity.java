package com.tortarex.phlebo.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.model.BookingHistoryResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;

import unnamed.AppUtils;
import unnamed.BookingHistoryAdapter;
import unnamed.GenericRequest;
import unnamed.PaymentLinkHelper;
import unnamed.ToastUtils;

/**
 * The earlier bookings of one customer (extra "user_id"), opened from the new-booking form: each
 * booking with its date, amounts and the patients with their tests.
 */
public class BookingHistoryActivity extends BaseActivity {

    private Toolbar toolbar;
    private RecyclerView historyList;
    private TextView emptyText;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_history);
        toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        initNavigationAndActionBar();
        historyList = findViewById(R.id.rv_booking_history);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        emptyText = findViewById(R.id.txv_no_history);
        progressDialog = AppUtils.createProgressDialog(this, "Please wait");
        loadHistory(getIntent().getStringExtra("user_id"));
    }

    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);
        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText(R.string.booking_history);
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    private void loadHistory(String userId) {
        AppUtils.showDialogSafely(this, progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setUser_id(userId);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);
        GenericRequest<BookingHistoryResponse> historyRequest = new GenericRequest<>(this, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/getBookingHistory",
                BookingHistoryResponse.class, requestClass, this::onHistoryLoaded, this::onHistoryError);
        PhleboApplication.getVolleyQueue().add(historyRequest);
    }

    private void onHistoryLoaded(BookingHistoryResponse response) {
        AppUtils.dismissDialogSafely(this, progressDialog);
        if (!response.getStatus() || response.getData() == null || response.getData().isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            if (!response.getStatus()) {
                ToastUtils.showToastMessage(this, response.getMessage(), Toast.LENGTH_SHORT);
            }
            return;
        }
        emptyText.setVisibility(View.GONE);
        historyList.setAdapter(new BookingHistoryAdapter(this, response.getData()));
    }

    private void onHistoryError(VolleyError error) {
        AppUtils.dismissDialogSafely(this, progressDialog);
        ToastUtils.showToastMessage(this, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
