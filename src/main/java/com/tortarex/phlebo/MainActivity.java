package com.tortarex.phlebo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.activity.ShowCovidResultActivity;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.common.NavigationDrawerFragment;
import com.tortarex.phlebo.geofence.GeofenceService;
import com.tortarex.phlebo.inventory.InventoryConsumptionActivity;
import com.tortarex.phlebo.inventory.KitInventoryReceiveActivity;
import com.tortarex.phlebo.inventory.RaiseInventoryRequestActivity;
import com.tortarex.phlebo.leavemanagement.LeaveManagementActivity;
import com.tortarex.phlebo.model.History;
import com.tortarex.phlebo.payment.MswipeCardSaleActivity;
import com.tortarex.phlebo.zbarscan.ZBarMainActivity;

import unnamed.AppUtils;
import unnamed.IncentiveListFragment;
import unnamed.BarcodeScanFragment;
import unnamed.BookingPaymentFragment;
import unnamed.Logger;
import unnamed.NewSubscriptionFragment;
import unnamed.NotificationBadge;
import unnamed.PackageSearchFragment;
import unnamed.PayoutWithdrawFragment;
import unnamed.PartnerAttendanceFragment;
import unnamed.ReferFragment;
import unnamed.RequestSamplePickupFragment;

/**
 * Written for this build (the original class is not in the sources): the main screen after login.
 * Its home page is BookingListFragment; the navigation drawer (NavigationDrawerFragment) swaps the
 * other pages into the same container or opens their screens. The toolbar bell opens the
 * notification centre; "refresh" reloads the home list. Started with booking_complete (back from a
 * finished booking, CLEAR_TOP) or login_activity (end of the login chain), and by the deep link of
 * push notifications.
 */
public class MainActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    private static final String TAG = MainActivity.class.getSimpleName();
    static final String EXTRA_BOOKING_COMPLETE = "booking_complete";
    static final String EXTRA_LOGIN_ACTIVITY = "login_activity";

    private NavigationDrawerFragment navigationDrawerFragment;
    private TextView notificationCountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        if (navigationDrawerFragment == null) {
            navigationDrawerFragment = new NavigationDrawerFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.navigation_drawer, navigationDrawerFragment).commitNow();
        }
        navigationDrawerFragment.setUp(R.id.navigation_drawer, findViewById(R.id.drawer_layout), toolbar);
        navigationDrawerFragment.showBadge();
        // The header's safety pledge opens the phlebo's own COVID result and today's readings.
        findViewById(R.id.id_covid_pledge).setOnClickListener(v -> startActivity(new Intent(this, ShowCovidResultActivity.class)));

        Logger.log(TAG, "opened; login_activity=" + getIntent().getBooleanExtra(EXTRA_LOGIN_ACTIVITY, false)
                + " booking_complete=" + getIntent().getBooleanExtra(EXTRA_BOOKING_COMPLETE, false));
        if (savedInstanceState == null) {
            showHome();
            openIncomingHandover(getIntent());
        }
        if (PhleboApplication.Companion.isLoggedIn()) {
            // The signed-in phlebo's background work: location tracking and the healthy-place geofences.
            AppUtils.startLocationService(this);
            startService(new Intent(this, GeofenceService.class));
        }
    }

    /** A handover push opens this screen by its deep link with the handover's extras: they go to the receive screen. */
    private void openIncomingHandover(Intent intent) {
        if (intent.getStringExtra("handover_id") != null) {
            startActivity(new Intent(this, ReceiveHandoverActivity.class).putExtras(intent));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Back from a finished booking: the list is shown again, fresh from the server.
        if (intent.getBooleanExtra(EXTRA_BOOKING_COMPLETE, false)) {
            showHome();
        }
        openIncomingHandover(intent);
    }

    private void showHome() {
        showPage(BookingListFragment.newInstance());
    }

    private void showPage(Fragment page) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, page).commit();
    }

    private Fragment currentPage() {
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Override
    public void onDrawerItemSelected(int position) {
        // Rows of R.array.navigation_items.
        switch (position) {
            case 0:
                showHome();
                break;
            case 1:
                startActivity(new Intent(this, NotificationCenter.class));
                break;
            case 2:
                showPage(HandoverListFragment.newInstance());
                break;
            case 3:
                showPage(BookingPaymentFragment.newInstance());
                break;
            case 4:
                showPage(ReferFragment.newInstance());
                break;
            case 5:
                showPage(new IncentiveListFragment());
                break;
            case 6:
                showPage(PayoutWithdrawFragment.newInstance());
                break;
            case 7:
                startActivity(new Intent(this, BarCodeActivity.class));
                break;
            default:
                Logger.log(TAG, "drawer item " + position + " has no page in this build");
                break;
        }
    }

    @Override
    public void onChildItemSelected(int gPosition, int cPosition) {
        // Groups of R.array.actions_list, children of the four lists in ExpandableListDataSource.
        if (gPosition == 0 && cPosition == 1) {
            showPage(new PalmCancelBookingFragment());
        } else if (gPosition == 0 && cPosition == 4) {
            showPage(RequestSamplePickupFragment.newInstance());
        } else if (gPosition == 0 && cPosition == 2) {
            showPage(BarcodeScanFragment.newInstance());
        } else if (gPosition == 0 && cPosition == 0) {
            startActivity(new Intent(this, AddBookingActivity.class));
        } else if (gPosition == 0 && cPosition == 3) {
            showPage(new NewSubscriptionFragment());
        } else if (gPosition == 0 && cPosition == 5) {
            // Search only: the page takes the phlebotomist's city and writes its title into the header.
            Fragment search = PackageSearchFragment.newInstance();
            Bundle args = new Bundle();
            args.putBoolean("isForSearchOnly", true);
            search.setArguments(args);
            showPage(search);
        } else if (gPosition == 0 && cPosition == 6) {
            startActivity(new Intent(this, AddCustomerFreezeLeadActivity.class));
        } else if (gPosition == 0 && cPosition == 7) {
            // The lead form opened from navigation brings the main screen back once the lead is saved.
            startActivity(new Intent(this, AddPatientLeadActivity.class).putExtra("is_lead_from_navigation", true));
        } else if (gPosition == 3 && isChild(R.array.otherListActions, cPosition, R.string.herbved_booking)) {
            startActivity(new Intent(this, AddHerbvedBookingActivity.class));
        } else if (gPosition == 3 && isChild(R.array.otherListActions, cPosition, R.string.card_history)) {
            // The card reader's own record of its sales.
            History history = new History();
            history.setHistoryList(MswipeCardSaleActivity.history());
            startActivity(new Intent(this, TransactionListActivity.class).putExtra("HISTORY", history));
        } else if (gPosition == 1 && cPosition == 1) {
            showPage(PartnerAttendanceFragment.newInstance());
        } else if (gPosition == 1 && cPosition == 0) {
            showPage(PartnerHandoverListFragment.newInstance());
        } else if (gPosition == 2 && cPosition <= 2) {
            Class<?>[] screens = {KitInventoryReceiveActivity.class, RaiseInventoryRequestActivity.class, InventoryConsumptionActivity.class};
            startActivity(new Intent(this, screens[cPosition]));
        } else if (gPosition == 3 && cPosition == 3) {
            startActivity(new Intent(this, LeaveManagementActivity.class));
        } else if (gPosition == 3 && cPosition == 0) {
            showPage(TortarexWalletFragment.newInstance());
        } else if (gPosition == 3 && cPosition == 1) {
            showPage(MyHerbvedListFragment.newInstance());
        } else if (gPosition == 3 && cPosition == 2) {
            startActivity(new Intent(this, MyServiceListActivity.class));
        } else if (gPosition == 3 && isChild(R.array.otherListActions, cPosition, R.string.zbar_scanner)) {
            startActivity(new Intent(this, ZBarMainActivity.class));
        } else if (gPosition == 3 && cPosition >= 4 && cPosition <= 7) {
            Class<?>[] screens = {EscallationListActivity.class, AuditRequestActivity.class, UpgradeActivity.class, AddPatientHelpActivity.class};
            startActivity(new Intent(this, screens[cPosition - 4]));
        } else {
            Logger.log(TAG, "drawer child " + gPosition + "/" + cPosition + " has no page in this build");
        }
    }

    /** Whether the child row at this position is the one with this label (rows added at a group's end). */
    private boolean isChild(int rows, int position, int label) {
        String[] labels = getResources().getStringArray(rows);
        return position < labels.length && labels[position].equals(getString(label));
    }

    @Override
    public void onChangePasswordClicked() {
        // No change-password screen exists in the code.
        Logger.log(TAG, "change password: no screen");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        View notificationBell = menu.findItem(R.id.ic_notification2).getActionView();
        notificationCountView = notificationBell.findViewById(R.id.number_of_notification_items);
        notificationBell.setOnClickListener(v -> startActivity(new Intent(this, NotificationCenter.class)));
        NotificationBadge.updateBadge(this, notificationCountView, null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.btn_refresh) {
            if (currentPage() instanceof BookingListFragment) {
                ((BookingListFragment) currentPage()).resetAndReload();
            }
            NotificationBadge.updateBadge(this, notificationCountView, null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (navigationDrawerFragment != null && navigationDrawerFragment.isDrawerOpen()) {
            navigationDrawerFragment.closeDrawer();
        } else if (!(currentPage() instanceof BookingListFragment)) {
            showHome();
        } else {
            super.onBackPressed();
        }
    }
}
