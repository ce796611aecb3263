/*
 * Shows the launch layout, waits 2300 ms on a timer, then on the main thread either opens the main
 * screen and closes itself or shows an error toast; the timer's value decides which.
 */
package com.tortarex.phlebo.healthmonitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortarex.phlebo.R;

import java.util.concurrent.TimeUnit;

import unnamed.Observable;
import unnamed.Observer;
import unnamed.Schedulers;

public class LauncherActivity extends BaseActivity {

    private void startLaunchCheck() {
        // The timer value maps to true only when it is 0; the observer stores it and acts on
        // completion.
        Observable.timer(2300L, TimeUnit.MILLISECONDS).map(LauncherActivity::isZero).observeOn(Schedulers.mainThread()).subscribe(new Observer<Boolean>() {

            private String errorMessage;

            private boolean success = false;

            @Override
            public void onComplete() {
                if (success) {//启动主界面
                    Intent intent = new Intent(LauncherActivity.this.getBaseContext(), HealthMainActivity.class);
                    LauncherActivity.this.startActivity(intent);
                    // Finishing removes the launcher from the back stack, so back from the main
                    // screen does not return here.
                    LauncherActivity.this.finish();
                } else {
                    LauncherActivity.this.showToast(TextUtils.isEmpty(errorMessage) ? "IP confirmation failed" : errorMessage);
                }
            }

            @Override
            public void onError(Throwable t) {
                // Errors reuse onComplete; success stays false unless an earlier value set it, so
                // the error text or a default message is toasted.
                errorMessage = t.getMessage();
                onComplete();
            }

            @Override
            public void onNext(Boolean result) {
                success = result;
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luancher);
        startLaunchCheck();
    }

    private static Boolean isZero(Long value) {
        return value.longValue() == 0L;
    }

}
