/*
 * Collects the mobile number and password from two text fields into an account bean as they
 * change, and on the login action sends them to the login service; on success it marks the app
 * logged in and closes, and on failure it toasts a message for code -1 or 401. Another action
 * opens the account screen for registration or password reset.
 */
package com.tortarex.phlebo.healthmonitor.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.healthmonitor.bean.AccInfo;
import com.tortarex.phlebo.healthmonitor.health.App;

import java.util.function.Consumer;

import unnamed.LoginCallback;
import unnamed.LoginService;
import unnamed.Navigator;

public class LoginActivity extends BaseActivity {

    /**
     * Holds the latest text of each field, updated on every edit, and is read at the moment
     * doLogin runs.
     */
    private final AccInfo accInfo = new AccInfo();

    public void doLogin(View view) {
        LoginService.login(accInfo.getMobileNo(), accInfo.getPassword()).subscribe(new LoginCallback<String>() {

            @Override
            public void onSuccess(String str) {
                showToast("login successful");
                App.loggedIn.set(true);
                finish();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onFailure(int code) {
                // -1 is treated as a network error and 401 as bad credentials; any other code, and
                // onError, show nothing.
                if (code == -1) {
                    showToast("Network connection error");
                } else if (code == 401) {
                    showToast("account or password incorrect");
                }
            }
        });
    }

    /**
     * Register the account or reset the password
     */
    public void doRegisterOrRestPsw(View view) {
        Navigator.open(this, SetAccountActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_login);
        // The fields fill accInfo as they are typed, which is what doLogin signs in with.
        ((EditText) findViewById(R.id.health_login_mobile)).addTextChangedListener(new AfterTextChanged(accInfo::setMobileNo));
        ((EditText) findViewById(R.id.health_login_password)).addTextChangedListener(new AfterTextChanged(accInfo::setPassword));
    }

    /**
     * Adapts TextWatcher to a single setter: only afterTextChanged is used, passing the whole
     * final text, so each edit overwrites the stored value.
     */
    private static final class AfterTextChanged implements TextWatcher {
        private final Consumer<String> target;

        AfterTextChanged(Consumer<String> target) {
            this.target = target;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            target.accept(s.toString());
        }
    }

}
