package com.tortarex.phlebo;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.LoginFlowHelper;
import unnamed.PreferenceHelper;

/**
 * The launcher: opens the main screen for a logged-in phlebotomist (the login flow has kept the
 * site settings) and otherwise, once the login-module site settings are fetched, the login screen.
 * DialogUtils.showForcedUpdateDialog calls back through OnFinishedListener when the user skips an
 * optional update.
 */
public class SplashScreen extends AppCompatActivity {

    public interface OnFinishedListener {
        void onFinished();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceHelper.setPhleboFromSplash(this, true);
        if (PhleboApplication.Companion.isLoggedIn()) {
            openNextScreen();
        } else {
            LoginFlowHelper.fetchSiteSettings(this, LoginFlowHelper.LOGIN_MODULE_KEYS, this::openNextScreen);
        }
    }

    private void openNextScreen() {
        Class<?> next = PhleboApplication.Companion.isLoggedIn() ? MainActivity.class : LoginActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }
}
