/*
 * Email and password login screen. The sign-in button validates both fields, then posts them with
 * login_type "email" to the Phleboapp/login endpoint, and a successful UserData is handed to
 * LoginFlowHelper to open the main screen. progressDialog is shown before the request and
 * dismissed by the failure handlers or in onDestroy, and Back returns to LoginActivity.
 */
package com.tortarex.phlebo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.UserData;

import unnamed.ClickListenerWrapper;
import unnamed.GenericRequest;
import unnamed.LoginFlowHelper;
import unnamed.PaymentLinkHelper;
import unnamed.PreferenceHelper;
import unnamed.AppUtils;
import unnamed.ToastUtils;

public class LoginWithEmailActivity extends AppCompatActivity {
    Activity activity;
    private EditText emailField, passwordField;
    /**
     * Holds the last successful response; it is set only in onLoginResponse.
     */
    private UserData userData;
    // Progress Dialog
    private ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {
        // LoginActivity finishes itself when it opens this screen, so it is started again here
        // explicitly after the default back handling.
        super.onBackPressed();
        startActivity(new Intent(activity, LoginActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Assigning member vars
        emailField = (EditText) findViewById(R.id.edt_email);
        passwordField = (EditText) findViewById(R.id.edt_password);
        activity = this;

        progressDialog = AppUtils.createProgressDialog(this, "Please wait");

        findViewById(R.id.txv_sign_in).setOnClickListener(new ClickListenerWrapper(v -> {
            if (validateInputs()) {
                attemptLogin();
            }
        }));

        TextView txv = (TextView) findViewById(R.id.txv_forget_pwd);
        txv.setPaintFlags(txv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txv.setOnClickListener(new ClickListenerWrapper(this::openForgetPassword));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing when the screen is destroyed, including one left open
        // by the success path.
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }

    /**
     * Validates Input fields
     */
    private boolean validateInputs() {
        // Checks run in order and stop at the first failing field, which receives the error; an
        // empty email uses the enter_name message.
        if (emailField.getText().toString().equals("")) {
            emailField.setError(getString(R.string.enter_name));
            return false;
        } else if (!emailField.getText().toString().matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$")) {
            emailField.setError(getString(R.string.invalid_email));
            return false;
        } else if (passwordField.getText().toString().equals("")) {
            passwordField.setError(getString(R.string.enter_password));
            return false;
        }
        return true;
    }


    private void onLoginResponse(UserData userData) {
        if (!userData.isSuccess()) {
            AppUtils.dismissDialogSafely(activity, progressDialog);
            // The server's message is shown as the password field's error, and the dialog is
            // closed so the user can edit and retry.
            passwordField.setError(userData.getMessage());
            return;
        }
        this.userData = userData;
        // The keyboard is hidden and the route stored as "email" before LoginFlowHelper takes over
        // the still-open dialog.
        AppUtils.hideKeyboard(emailField);
        PreferenceHelper.setLoginVia(activity, "email");
        new LoginFlowHelper().openMainAfterLogin(activity, this.userData, progressDialog, null);
    }

    private void onLoginError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void openForgetPassword(View v) {
        startActivity(new Intent(activity, ForgetPasswordActivity.class));
    }

    /**
     * Sends the email and password login request.
     */
    private void attemptLogin() {
        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        // Values are trimmed only here; validateInputs checked the untrimmed text.
        phleboGeneralRequest.setEmail(emailField.getText().toString().trim());
        phleboGeneralRequest.setLogin_type("email");
        phleboGeneralRequest.setPassword(passwordField.getText().toString().trim());

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        GenericRequest<UserData> phleboGeneralRequestGenericRequest =
                new GenericRequest<>(activity, Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/login",
                        UserData.class, requestClass,
                        this::onLoginResponse,
                        this::onLoginError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(phleboGeneralRequestGenericRequest);

    }
}
