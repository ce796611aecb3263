/*
 * Hosts the notification list and keeps a count badge in the menu up to date. A broadcast
 * receiver, registered between onStart and onStop, refreshes the badge whenever its intent
 * arrives. The list fragment reference is saved in the fragment manager and looked up again after
 * recreation, so the receiver and the refresh item act on the live fragment. The refresh item
 * clears the list and reloads it from its first page.
 */
package com.tortarex.phlebo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.common.BaseActivity;

import unnamed.NotificationBadge;
import unnamed.PayoutWithdrawFragment;

public class NotificationCenter extends BaseActivity {

    private Toolbar toolbar;
    private TextView notificationCountView;
    Activity activity;
    /**
     * Created on first run and restored by the "sampleListFragment" key afterwards; both the
     * receiver and the refresh item use it.
     */
    private NotificationCenterFragment sampleListFragment;
    private TextView txtLabel;

    /**
     * On each matching broadcast, the badge is updated with the list fragment.
     * notificationCountView is assigned only in onCreateOptionsMenu.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            NotificationBadge.updateBadge(activity, notificationCountView, sampleListFragment);
        }
    };

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.id_layout_health_karma);
        activity = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar_new);
        toolbar.findViewById(R.id.btnRefresh).setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        initNavigationAndActionBar();
        if (savedInstanceState == null) {
            this.sampleListFragment = NotificationCenterFragment.newInstance();
            this.addFragment(sampleListFragment);
        } else {
            // The list may lie under its details page, so it is looked up by the key saved below.
            this.sampleListFragment = (NotificationCenterFragment) getSupportFragmentManager().getFragment(savedInstanceState, "sampleListFragment");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getSupportFragmentManager().putFragment(outState, "sampleListFragment", sampleListFragment);
    }

    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);
        txtLabel = ((TextView) toolbar.findViewById(R.id.txv_user_name));
        txtLabel.setText("Notification");
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    /**
     * Once super has popped the back stack, the title is reset to Notification if
     * getBackStackFragment returns a PayoutWithdrawFragment.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Fragment fragment = getBackStackFragment();
        if(fragment instanceof PayoutWithdrawFragment){
            txtLabel.setText("Notification");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The bell item's action view holds the count view the receiver updates; the bell item is
        // then hidden and the refresh item shown.
        final View notificationBell = (RelativeLayout) menu.findItem(R.id.ic_notification2).getActionView();
        MenuItem refreshItem = menu.findItem(R.id.btn_refresh);
        MenuItem notificationItem = menu.findItem(R.id.ic_notification2);
        refreshItem.setVisible(true);
        notificationItem.setVisible(false);
        notificationCountView = notificationBell.findViewById(R.id.number_of_notification_items);
        // The first badge update passes a null fragment; later updates from the receiver pass the
        // list fragment.
        NotificationBadge.updateBadge(activity, notificationCountView, null);
        return true;
    }

    @Override
    protected void onStart() {
        // Registration here pairs with unregisterReceiver in onStop, so the badge updates only
        // between start and stop. Unregistering a receiver that is not registered throws, so the
        // two calls must stay matched.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(receiver, new IntentFilter("unique_name"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter("unique_name"));
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Unregistered before super.onStop, which mirrors the order used in onStart.
        unregisterReceiver(receiver);
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.btn_refresh:
                // Clearing and resetting paging before loading makes the reload start from the
                // first page on an empty list. A list under its details page (restored after a
                // rotation without its view) loads again when it is shown.
                if (!this.sampleListFragment.isAdded()) {
                    break;
                }
                this.sampleListFragment.clearNotifications();
                this.sampleListFragment.resetPagination();
                this.sampleListFragment.loadNotifications();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
