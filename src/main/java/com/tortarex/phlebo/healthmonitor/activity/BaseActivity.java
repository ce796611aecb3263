/*
 * Gives its activities common helpers: setupToolbar installs a toolbar as the action bar, then
 * applies title, subtitle and the up arrow; the up arrow is routed to back navigation; subclasses
 * may supply a menu listener by overriding a hook; and there are helpers for data-bound layouts
 * and toasts.
 */
package com.tortarex.phlebo.healthmonitor.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import unnamed.ToastUtils;

public abstract class BaseActivity extends AppCompatActivity {

    protected void setupToolbar(Toolbar toolBar, String title, String subTitle, boolean displayHomeAsUp) {
        // Must come before applyActionBar, since getSupportActionBar reads the bar installed here.
        setSupportActionBar(toolBar);
        // The default hook returns null, so subclasses that don't override it get no listener
        // attached.
        Toolbar.OnMenuItemClickListener listener = getMenuItemClickListener();
        if (listener != null) {
            toolBar.setOnMenuItemClickListener(listener);
        }
        applyActionBar(title, subTitle, displayHomeAsUp);
    }

    protected void applyActionBar(String title, String subTitle, boolean displayHomeAsUp) {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(displayHomeAsUp);
            // An empty or null title or subtitle leaves the bar's current text unchanged rather
            // than clearing it.
            if (!TextUtils.isEmpty(title)) {
                bar.setTitle(title);
            }
            if (!TextUtils.isEmpty(subTitle)) {
                bar.setSubtitle(subTitle);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Treats the up arrow like the back key and consumes the event.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private Activity getActivity() {
        return this;
    }

    protected ViewDataBinding bindContentView(@LayoutRes int layoutResId) {
        return DataBindingUtil.setContentView(this, layoutResId);
    }

    protected Toolbar.OnMenuItemClickListener getMenuItemClickListener() {
        return null;
    }

    protected void showToast(@NonNull String message) {
        ToastUtils.showToast(getActivity(), message);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        super.setContentView(layoutResId);
    }

}
