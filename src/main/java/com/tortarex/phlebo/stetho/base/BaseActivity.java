/*
 * Shared base for activities that keeps one reusable progress dialog per screen and sends toasts
 * through ToastUtils, looking up string resources first when given an id. Subclasses are expected
 * to pair showProgress with hideProgress around long work.
 */
package com.tortarex.phlebo.stetho.base;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.ToastUtils;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds the simple name of the runtime subclass, not of BaseActivity itself.
     */
    protected String tag = getClass().getSimpleName();
    protected ProgressDialog progressDialog;

    /**
     * Dismisses the dialog and drops its reference only while it is showing; a dialog that is
     * already hidden keeps its reference, and showProgress reuses it.
     */
    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * A null or empty message shows nothing. Otherwise the single dialog is created on first use,
     * and its text and outside-touch cancelling are updated on each call.
     */
    protected void showProgress(String message, boolean isCancellable) {
        if (TextUtils.isEmpty(message)) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(isCancellable);
        progressDialog.show();
    }

    protected String getResourceString(int resId) {
        return getResources().getString(resId);
    }

    protected void showToastRes(int resId) {
        ToastUtils.show(this,getResourceString(resId),Toast.LENGTH_SHORT);
    }

    protected void showToast(String message) {
        ToastUtils.show(this, message, Toast.LENGTH_SHORT);
    }


}
