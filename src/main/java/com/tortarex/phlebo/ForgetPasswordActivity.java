package com.tortarex.phlebo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.UserData;

import unnamed.AppUtils;
import unnamed.ClickListenerWrapper;
import unnamed.GenericRequest;
import unnamed.PaymentLinkHelper;
import unnamed.ToastUtils;

/**
 * "Forgot password" of the e-mail sign-in: sends the entered e-mail to Phleboapp/forgotPassword,
 * shows the server's answer and closes on success, back to LoginWithEmailActivity.
 */
public class ForgetPasswordActivity extends AppCompatActivity {
    private Activity activity;
    private EditText emailField;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        activity = this;
        emailField = (EditText) findViewById(R.id.edt_email);
        progressDialog = AppUtils.createProgressDialog(this, "Please wait");

        findViewById(R.id.txv_sign_in).setOnClickListener(new ClickListenerWrapper(v -> {
            String email = emailField.getText().toString().trim();
            if (!email.matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$")) {
                emailField.setError(getString(R.string.invalid_email));
                return;
            }
            requestPasswordReset(email);
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }

    private void requestPasswordReset(String email) {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setEmail(email);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        GenericRequest<UserData> request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/forgotPassword",
                UserData.class, requestClass,
                this::onResetResponse,
                this::onResetError);
        PhleboApplication.getVolleyQueue().add(request);
    }

    private void onResetResponse(UserData userData) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, userData.getMessage(), Toast.LENGTH_LONG);
        if (userData.isSuccess()) {
            finish();
        }
    }

    private void onResetError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }
}
