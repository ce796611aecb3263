package com.tortarex.phlebo.healthmonitor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.tortarex.phlebo.R;

import unnamed.LoginService;

/**
 * Health-monitor account: register a mobile number, or set a new password for it (LoginActivity's
 * "register or reset password"). Both fields are needed; saving closes the screen.
 */
public class SetAccountActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_set_account);
        EditText mobile = findViewById(R.id.health_account_mobile);
        EditText password = findViewById(R.id.health_account_password);
        findViewById(R.id.health_account_save).setOnClickListener(v -> {
            if (TextUtils.isEmpty(mobile.getText()) || TextUtils.isEmpty(password.getText())) {
                showToast(getString(R.string.health_account_required));
                return;
            }
            LoginService.setAccount(mobile.getText().toString(), password.getText().toString());
            finish();
        });
    }
}
