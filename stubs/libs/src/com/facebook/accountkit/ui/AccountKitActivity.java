package com.facebook.accountkit.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Account Kit SDK's sign-in screen (the SDK is not part of the build and its
 * phone sign-in UI is not rebuilt). It takes the configuration under extra
 * ACCOUNT_KIT_ACTIVITY_CONFIGURATION and returns RESULT_CANCELED; the caller's flow runs from the
 * sign-in result onward.
 */
public class AccountKitActivity extends Activity {

    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitActivity.configuration";

    public enum ResponseType {
        CODE,
        TOKEN
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
