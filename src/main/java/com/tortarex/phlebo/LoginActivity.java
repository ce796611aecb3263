/*
 * Login entry screen offering Google sign-in, phone login (through Account Kit when a preference
 * enables it, otherwise the in-app OTP screen) and an optional email screen. Google results come
 * back to onActivityResult under request code 9001 and go through handleSignInResult and updateUI.
 * updateUI posts to the Phleboapp/login endpoint only for emails containing "medsample.example".
 * Account Kit results come back under code 99, and an authorization code is sent to the
 * getFBAccountTokenLogin endpoint. Both server paths share progressDialog and loginLayout and, on
 * success, hand the returned UserData to LoginFlowHelper.
 */
package com.tortarex.phlebo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.UserData;

import unnamed.ClickListenerWrapper;
import unnamed.GenericRequest;
import unnamed.LoginFlowHelper;
import unnamed.Logger;
import unnamed.PaymentLinkHelper;
import unnamed.PreferenceHelper;
import unnamed.AppUtils;
import unnamed.ToastUtils;

public class LoginActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate and used as the Context for every helper call, so it is null until
     * onCreate has run.
     */
    Activity hostActivity;

    /**
     * Hidden while an Account Kit result is being sent to the server and made visible again by the
     * Facebook failure handlers and showAccountKitError, so the login buttons reappear for a
     * retry.
     */
    private LinearLayout loginLayout;

    /**
     * Built in onCreate with email and ID-token options; the ID token it yields is what
     * loginWithGmail sends to the server.
     */
    private GoogleSignInClient signInClient;

    private String TAG = LoginActivity.class.getSimpleName();

    /**
     * Shown before each server request and dismissed by the failure handlers; the success handlers
     * pass it on to LoginFlowHelper.
     */
    private ProgressDialog progressDialog;

    /**
     * Keyed by permission request code; onRequestPermissionsResult looks up the entry, removes it
     * and runs it.
     */
    private final SparseArray<PermissionResultCallback> callbacks = new SparseArray<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled Google picker or a backed-out Account
        // Kit screen falls through with no message.
        if (resultCode == Activity.RESULT_OK) {
            // 9001 is the code startGoogleSignIn uses when it launches the sign-in intent.
            if (requestCode == 9001) {
                // The Task returned from this call is always completed, no need to attach
                // a listener.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
            } else if (requestCode == 99) {
                final AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
                Logger.d(TAG, "onActivityResult loginResult received");
                // An error is checked before cancellation, so an error result shows only the error
                // toast and restores the layout through showAccountKitError.
                if (loginResult.getError() != null) {
                    ToastUtils.showToastMessage(this, loginResult.getError().getErrorType().getMessage(), Toast.LENGTH_LONG);
                    showAccountKitError(loginResult.getError());
                } else if (loginResult.wasCancelled()) {
                    ToastUtils.showToastMessage(this, "Login Cancelled", Toast.LENGTH_LONG);
                } else {
                    // When an access token is present, the account id is only logged and no server
                    // request is sent; the layout is still hidden below.
                    if (loginResult.getAccessToken() != null) {
                        String nonNullAccountKit = "Success:" + loginResult.getAccessToken().getAccountId();
                        Logger.d(TAG, "onActivityResult getAccountId : " + nonNullAccountKit);
                    } else { // Without an access token, log in with the authorization code.
                        // The authorization code is exchanged by the server through
                        // loginWithFacebookToken, whose handlers restore or replace the screen.
                        loginWithFacebookToken(loginResult.getAuthorizationCode());
                    }
                    // Stays hidden until onFacebookLoginResponse reports failure or
                    // onFacebookLoginError runs; both set it visible again.
                    loginLayout.setVisibility(View.GONE);
                }

            }
        }
    }


    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult rethrows the sign-in failure as ApiException; both branches end in
            // updateUI, where null only logs.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            updateUI(account);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Logger.e(TAG, "signInResult:failed code=" + e.getStatusCode());
            updateUI(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves for the home screen instead of returning to a previous activity, then
        // finishes and ends the process with System.exit(0); any exception on the way is
        // swallowed.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
            System.exit(0);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestEmail()
                .requestIdToken(getString(R.string.default_web_client_id))
                .build();
        // The client must exist before the click listeners below, since onGmailSignInClick and
        // onStart's updateUI path use it.
        signInClient = GoogleSignIn.getClient(this, gso);
        loginLayout = (LinearLayout) findViewById(R.id.activity_login_view);
        // The sign-out is started asynchronously and its result is not awaited here.
        signInClient.signOut();
        // Assigning member vars
        hostActivity = this;

        progressDialog = AppUtils.createProgressDialog(this, "Please wait");

        Button txvSignEmail = (Button) findViewById(R.id.txv_sign_email);
        txvSignEmail.setOnClickListener(new ClickListenerWrapper(v -> {
            startActivity(new Intent(hostActivity, LoginWithEmailActivity.class));
            finish();
        }));
        Logger.d(TAG, "SharedPrefUtils.getIsEmailLoginEnable(mActivity) :" + PreferenceHelper.isEmailEnablePhlebo(hostActivity));
        // The email button is shown only when the stored email-login flag is set; otherwise it is
        // removed from the layout.
        if (!PreferenceHelper.isEmailEnablePhlebo(hostActivity)) {
            txvSignEmail.setVisibility(View.GONE);
        } else {
            txvSignEmail.setVisibility(View.VISIBLE);
        }
        // Each button goes through ClickListenerWrapper, which receives the real handler as a
        // method reference.
        findViewById(R.id.txv_sign_gmail).setOnClickListener(new ClickListenerWrapper(this::onGmailSignInClick));
        findViewById(R.id.login_button).setOnClickListener(new ClickListenerWrapper(this::onLoginButtonClick));
    }

    /**
     * Opens the in-app mobile OTP screen and finishes this one, so going back from there does not
     * return here by itself.
     */
    private void launchMobileLogin(View v) {
        startActivity(new Intent(hostActivity, LoginWithHealthMobileActivity.class));
        finish();
    }

    /**
     * Launch AccountKit::
     */
    private void launchAccountKit(Intent intent) {
        startActivityForResult(intent, 99);
    }

    private void onGmailSignInClick(View v) {
        // signOutGoogle is asynchronous and startGoogleSignIn does not wait for it; its completion
        // only calls updateUI(null), which logs.
        signOutGoogle();
        startGoogleSignIn();
    }

    private void onLoginButtonClick(View v) {
        // The stored preference chooses between the Account Kit phone flow and the in-app mobile
        // OTP screen.
        if (PreferenceHelper.isFaceBookMobileLoginEnable(hostActivity)) {
            faceBookPhoneLogin(v);
        } else {
            launchMobileLogin(v);
        }
    }

    /**
     * Handles OnSignOut completed task::
     */
    private void onSignOutComplete(Task<Void> task) {
        updateUI(null);
    }

    /**
     * Login with gmail account::
     */
    private void loginWithGmail(String gmail_email, String id_token) {
        // The dialog opens before the request is queued; onGmailLoginError or the failing branch
        // of onGmailLoginResponse dismisses it.
        AppUtils.showDialogSafely(hostActivity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setEmail(gmail_email);
        phleboGeneralRequest.setId_token(id_token);
        phleboGeneralRequest.setLogin_type("gmail");

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        // The body is a RequestClass wrapping email, id_token and login_type "gmail"; the reply is
        // parsed into UserData and sent to one of the two handlers.
        GenericRequest<UserData> phleboGeneralRequestGenericRequest =
                new GenericRequest<>(hostActivity, Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/login",
                        UserData.class, requestClass,
                        this::onGmailLoginResponse,
                        this::onGmailLoginError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(phleboGeneralRequestGenericRequest);
    }

    /**
     * Login with facebook authToken::
     */
    private void loginWithFacebookToken(String auth_token) {
        // Same request shape as loginWithGmail, carrying only the authorization code and posted to
        // the token-login endpoint.
        AppUtils.showDialogSafely(hostActivity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setAuthorization_code(auth_token);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        GenericRequest<UserData> phleboGeneralRequestGenericRequest =
                new GenericRequest<>(hostActivity, Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/getFBAccountTokenLogin",
                        UserData.class, requestClass,
                        this::onFacebookLoginResponse,
                        this::onFacebookLoginError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(phleboGeneralRequestGenericRequest);
    }

    /**
     * Handles Gmail login response::
     */
    private void onGmailLoginResponse(UserData userData) {
        // The failure branch dismisses the dialog itself; on success the dialog stays open and is
        // handed to LoginFlowHelper, with null in place of a layout.
        if (!userData.isSuccess()) {
            AppUtils.dismissDialogSafely(hostActivity, progressDialog);
            AppUtils.showOkDialog(userData.getMessage(), hostActivity);
            return;
        }
        // The login route is stored as "gmail" before the main screen is opened.
        PreferenceHelper.setLoginVia(hostActivity, "gmail");
        new LoginFlowHelper().openMainAfterLogin(hostActivity, userData, progressDialog, null);
    }

    /**
     * Handles Gmail login error::
     */
    private void onGmailLoginError(VolleyError error) {
        AppUtils.dismissDialogSafely(hostActivity, progressDialog);
        ToastUtils.showToastMessage(hostActivity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Handles Facebook login response::
     */
    private void onFacebookLoginResponse(UserData userData) {
        // Unlike the Gmail handler, this dismisses the dialog before checking success, yet still
        // passes it to LoginFlowHelper together with loginLayout.
        AppUtils.dismissDialogSafely(hostActivity, progressDialog);
        if (!userData.isSuccess()) {
            loginLayout.setVisibility(View.VISIBLE);
            AppUtils.showOkDialog(userData.getMessage(), hostActivity);
            return;
        }
        // A login completed through Account Kit is recorded as "mobile".
        PreferenceHelper.setLoginVia(hostActivity, "mobile");
        new LoginFlowHelper().openMainAfterLogin(hostActivity, userData, progressDialog, loginLayout);
    }

    /**
     * Handles Facebook login error::
     */
    private void onFacebookLoginError(VolleyError error) {
        // Restores the layout hidden in onActivityResult so the user can try again.
        loginLayout.setVisibility(View.VISIBLE);
        AppUtils.dismissDialogSafely(hostActivity, progressDialog);
        ToastUtils.showToastMessage(hostActivity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Show facebook account error::
     */
    private void showAccountKitError(AccountKitError error) {
        // The toast for this error is shown by the caller; this method only restores the layout
        // and logs the message meant for the user.
        loginLayout.setVisibility(View.VISIBLE);
        Logger.d(TAG, "showErrorActivity :" + error.getUserFacingMessage());
    }

    /**
     * Starts google sign In::
     */
    private void startGoogleSignIn() {
        Intent signInIntent = signInClient.getSignInIntent();
        startActivityForResult(signInIntent, 9001);
    }

    /**
     * Sign out from google
     */
    private void signOutGoogle() {
        // The listener is registered with this activity, so the completion is tied to the
        // activity's lifecycle.
        signInClient.signOut()
                .addOnCompleteListener(this, this::onSignOutComplete);
    }

    private void updateUI(@Nullable GoogleSignInAccount account) {
        if (account != null) {
            Logger.d(TAG, "updateUI account.getEmail() :" + account.getEmail());
            if (!TextUtils.isEmpty(account.getEmail()) && account.getEmail().contains("medsample.example")) {
                Logger.d(TAG, "updateUI account.getDisplayName() :" + account.getDisplayName());
                loginWithGmail(account.getEmail(), account.getIdToken());
            } else {
                ToastUtils.showToastMessage(hostActivity, "Select medsample email or add new medsample email ", Toast.LENGTH_LONG);
            }
        } else {
            // A null account comes from a failed sign-in, a completed sign-out, or onStart when no
            // account was saved.
            Logger.d(TAG, " updateUI  account null:");
        }
    }

    public void faceBookPhoneLogin(View view) {
        // Builds a phone-number login configured for CODE responses with India as the default
        // country and passes it to AccountKitActivity as an intent extra.
        final Intent intent = new Intent(hostActivity, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.PHONE,
                        AccountKitActivity.ResponseType.CODE);
        configurationBuilder.setDefaultCountryCode("IN");
        configurationBuilder.d(true);
        configurationBuilder.c(false);
        final AccountKitConfiguration configuration = configurationBuilder.build();
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configuration);
        // The callback is run at once rather than stored in callbacks, so Account Kit starts
        // straight away.
        PermissionResultCallback callback = () -> launchAccountKit(intent);
        callback.onComplete();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @androidx.annotation.NonNull String[] permissions,
            @androidx.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The entry is removed before it runs, so each request code fires its callback at most
        // once.
        final PermissionResultCallback callback = callbacks.get(requestCode);
        callbacks.remove(requestCode);
        if (callback != null) {
            callback.onComplete();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Check for existing Google Sign In account, if the user is already signed in
        // the GoogleSignInAccount will be non-null.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        // Runs on every start, so a previously signed-in account with an accepted email triggers
        // the server login without a tap.
        updateUI(account);
    }

    private interface PermissionResultCallback {
        void onComplete();
    }
}
