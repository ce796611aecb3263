/*
 * Loads the customer's latest COVID test and daily safety readings from the server and fills this
 * screen with them. onCreate binds the views and shows the stored user name in the header, then
 * calls fetchCovidResult. fetchCovidResult posts a request through the shared Volley queue and
 * shows the progress dialog. Volley later calls either handleResponse or handleError, and both
 * dismiss that dialog first.
 */
package com.tortarex.phlebo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SiteSettingResponse;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.DialogUtils;
import unnamed.GenericRequest;
import unnamed.PaymentLinkHelper;
import unnamed.ToastUtils;

public class ShowCovidResultActivity extends Activity {
    private TextView testTakenView, phleboNameView, covidResultView, healthTodayView, tempView, spo2View, covidView;
    private ImageView covidImageView;
    Activity activity;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_covid_screening_result);
        activity = ShowCovidResultActivity.this;
        // One dialog is created per activity. fetchCovidResult shows it, and both Volley callbacks
        // dismiss it.
        progressDialog= AppUtils.createProgressDialog(activity,"Please wait");
        testTakenView = findViewById(R.id.id_test_taken);
        phleboNameView = findViewById(R.id.id_phlebo_name_with_covid_text);
        covidResultView = findViewById(R.id.id_covid_result);
        healthTodayView = findViewById(R.id.id_my_today_health);
        tempView = findViewById(R.id.id_temp);
        spo2View = findViewById(R.id.id_spo2);
        covidView = findViewById(R.id.id_covid);
        covidImageView = findViewById(R.id.id_covid_img);
        phleboNameView.setText(AppPreferences.getInstance().getUserName(activity).trim() + "'s last COVID test report");
        fetchCovidResult();
    }

    private void fetchCovidResult() {
        // The isShowing check keeps an already visible dialog from being shown a second time.
        if (progressDialog != null && !progressDialog.isShowing()) {
            AppUtils.showDialogSafely(activity, progressDialog);
        }
        // The body is a PhleboGeneralRequest with no fields set, wrapped as the data of a
        // RequestClass.
        PhleboGeneralRequest generalRequest = new PhleboGeneralRequest();
        RequestClass requestData = new RequestClass();
        requestData.setData(generalRequest);
        GenericRequest<SiteSettingResponse> safetyDetailRequest = new GenericRequest<>(
                activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() +
                        "Phleboapp/getCustomerSafteyDetail",
                SiteSettingResponse.class,
                requestData,
                response -> handleResponse(response),
                error -> handleError(error));
        PhleboApplication.getVolleyQueue().addToRequestQueue(safetyDetailRequest);
    }

    private void handleResponse(SiteSettingResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        // The callback runs after the network reply, so the user may have left the screen by then.
        // The views are only touched while the activity is neither finishing nor destroyed.
        // Returning here leaves the screen empty and shows no message.
        if (response == null || activity.isFinishing() || activity.isDestroyed()) return;
        // A non-zero phlebo status means success. Zero shows the server's message in an error
        // dialog instead.
        if (AppUtils.isNotZero(response.getPhleboStatus())) {
            SiteSettingResponse.CovidResults covidResults = response.getData().getCovidResults();
            SiteSettingResponse.SafteyResults safteyResults = response.getData().getSafteyResults();
            if(covidResults!=null) {
                testTakenView.setText("Test taken on - " + covidResults.getTest_date());
                covidResultView.setText(covidResults.getCovid19());
                // The image arrives as Base64 text, and Glide loads the decoded bytes. A null or
                // empty string hides the image view rather than leaving an old picture in place.
                if (!TextUtils.isEmpty(covidResults.getImageData())) {
                    byte[] imageByteArray = Base64.decode(covidResults.getImageData(), Base64.DEFAULT);
                    Glide.with(activity)
                            .load(imageByteArray)
                            .into(covidImageView);
                    covidImageView.setVisibility(View.VISIBLE);
                } else {
                    covidImageView.setVisibility(View.GONE);
                }
            }
            if(safteyResults!=null) {
                // The temperature is shown with an " F" suffix. An empty value clears the view, so
                // no unit appears without a number.
                if (!TextUtils.isEmpty(safteyResults.getBody_temperature()))
                    tempView.setText(safteyResults.getBody_temperature() + " F");
                else tempView.setText("");
                if (!TextUtils.isEmpty(safteyResults.getLatest_spo2()))
                    spo2View.setText(safteyResults.getLatest_spo2());
                else spo2View.setText("");
                covidView.setText(safteyResults.getSymptoms());
                healthTodayView.setText(safteyResults.getDisplay_msg());
            }

        } else {
            DialogUtils.showErrorDialog(activity,
                    response.getMessage());
        }
    }

    /**
     * Network or parse failures only show the message taken from the VolleyError in a short toast.
     * There is no retry, and the views stay unfilled.
     */
    private void handleError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        String message = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, message, Toast.LENGTH_SHORT);
    }
}
