package com.tortarex.phlebo;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.LoginFlowHelper;
import unnamed.PreferenceHelper;

/**
 * The launcher: fetches the site settings (the login-module keys before sign-in, all of them for a
 * logged-in phlebotomist), then opens the main screen for a logged-in phlebotomist and the login
 * screen otherwise. DialogUtils.showForcedUpdateDialog calls back through OnFinishedListener when the
 * user skips an optional update.
 */
public class SplashScreen extends AppCompatActivity {

    public interface OnFinishedListener {
        void onFinished();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceHelper.setPhleboFromSplash(this, true);
        LoginFlowHelper.fetchSiteSettings(this, PhleboApplication.Companion.isLoggedIn()
                ? LoginFlowHelper.SITE_SETTING_KEYS : LoginFlowHelper.LOGIN_MODULE_KEYS, this::openNextScreen);
    }

    private void openNextScreen() {
        Class<?> next = PhleboApplication.Companion.isLoggedIn() ? MainActivity.class : LoginActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }
}
