package com.tortarex.phlebo.healthmonitor.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.healthmonitor.health.App;

import unnamed.Navigator;

/**
 * Main screen of the health monitor, opened by LauncherActivity: the ECG grid with the ECG trace
 * and the pulse-oximeter wave. The monitor's device connection is not part of this project, so
 * nothing feeds the waves here.
 */
public class HealthMainActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindContentView(R.layout.activity_health_main);
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.health_monitor), null, false);
        // The monitor's account signs in first (LoginActivity sets App.loggedIn).
        if (!App.loggedIn.get()) {
            Navigator.open(this, LoginActivity.class);
        }
    }
}
