package com.tortarex.phlebo.leavemanagement;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.leavemanagement.model.ListLeaveDataClass;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SiteSettingResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import unnamed.AppUtils;
import unnamed.DialogUtils;
import unnamed.GenericRequest;
import unnamed.JsonSerializer;
import unnamed.Logger;
import unnamed.PaymentLinkHelper;
import unnamed.ToastUtils;

/**
 * Activity responsible for managing the leave screen.
 */
public class LeaveManagementActivity extends BaseActivity {

    private static final String TAG = LeaveManagementActivity.class.getSimpleName();

    private ArrayList<ListLeaveDataClass.LeaveRecords> leaveRecords;
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    private Activity activity;
    private ViewPager pager;
    private Calendar startDate;
    private Calendar endDate;
    private List<Calendar> disabledDates;
    private List<Calendar> allLeaveDates;
    private List<Calendar> pendingLeaveDates;
    /**
     * Both default to 3 until a successful config response replaces them.
     */
    private int afterDays = 3;
    private int beforeDays = 3;

    /**
     * First network step of the screen. The leave screen is requested only from a successful
     * config response, so a config failure leaves the pager without an adapter.
     */
    private void fetchLeaveConfig() {
        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest configRequest = new PhleboGeneralRequest();
        ArrayList<String> keys = new ArrayList<>();
        keys.add("phlebo_leave_configuration");
        configRequest.setConfig_key(keys);

        RequestClass request = new RequestClass();
        request.setData(configRequest);

        GenericRequest<SiteSettingResponse> genericRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getDataConfigByKey", SiteSettingResponse.class, request, response -> onConfigResponse(response), error -> onConfigError(error));
        PhleboApplication.getRequestManager().addToRequestQueue(genericRequest);
    }


    /**
     * Goes through the leave records whose approval status is not 3.
     *
     * @return A list of Calendar objects.
     */
    private List<Calendar> collectPendingLeaveDates() {
        /**
         * Initialize the list to return.
         */
        List<Calendar> calendars = new ArrayList<>();

        /**
         * Check if leave records are not null.
         */
        if (leaveRecords != null) {

            /**
             * Iterate through the leave records.
             */
            for (int i = 0; i < leaveRecords.size(); i++) {
                // A null approval status is not equal to "3", so such a record passes the check
                // below. The start date must hold at least three "-" separated parts, otherwise
                // indexing throws.
                ListLeaveDataClass.LeaveRecords leaveRecord = leaveRecords.get(i);

                /**
                 * Check if the leave status is not equal to 3.
                 */
                if (!"3".equalsIgnoreCase(leaveRecord.getLeaveApprovalStatus())) {

                    /**
                     * Split the start date of the leave record.
                     */
                    String[] strDtSplit = leaveRecord.getStartDate().split("-");
                    // Parts are read in year-month-day order: index 0 is the year, 1 the month, 2
                    // the day.
                    String dates = strDtSplit[2];
                    String month = strDtSplit[1];
                    String year = strDtSplit[0];
                    calendars.add(new GregorianCalendar(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(dates)));
                }
            }
        }

        /**
         * Return the list.
         */
        return calendars;
    }

    /**
     * Unlike the pending list, this walks every record whatever its approval status. Each start
     * date must split into at least three parts.
     */
    private List<Calendar> collectAllLeaveDates() {
        List<Calendar> calendars = new ArrayList<>();
        if (leaveRecords != null) {

            for (int i = 0; i < leaveRecords.size(); i++) {
                ListLeaveDataClass.LeaveRecords leaveRecord = leaveRecords.get(i);
                String[] strDtSplit = leaveRecord.getStartDate().split("-");
                String dates = strDtSplit[2];
                String month = strDtSplit[1];
                String year = strDtSplit[0];
                calendars.add(new GregorianCalendar(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(dates)));
            }
        }
        return calendars;
    }

    private void onConfigResponse(SiteSettingResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response == null) {
            return;
        }
        // When the status fails the check, the server message is shown and the leave screen is not
        // loaded.
        if (AppUtils.isNotZero(response.getPhleboStatus())) {
            // If either part is missing, the defaults of 3 stay and the screen still loads.
            // response.getData() itself must be non-null here.
            if (response.getData().getPhleboLeaveConfiguration() != null && response.getData().getPhleboLeaveConfiguration().getLeaveData() != null) {
                // parseInt throws on a null or non-numeric value. afterDays is set first, so a bad
                // beforeDays leaves afterDays already updated.
                afterDays = Integer.parseInt(response.getData().getPhleboLeaveConfiguration().getLeaveData().getAfterDays());
                beforeDays = Integer.parseInt(response.getData().getPhleboLeaveConfiguration().getLeaveData().getBeforeDays());
            }
            // The leave window: beforeDays back and afterDays ahead of today.
            startDate = Calendar.getInstance();
            startDate.add(Calendar.DAY_OF_MONTH, -beforeDays);
            endDate = Calendar.getInstance();
            endDate.add(Calendar.DAY_OF_MONTH, afterDays);
            // The first load always opens the first tab.
            loadLeaveScreen(0);
        } else {
            DialogUtils.showErrorDialog(activity, response.getMessage());
        }
    }

    /**
     * No retry happens here; the leave screen is never requested after this error.
     */
    private void onConfigError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Callback method invoked when the response for leave screen data is received.
     *
     * @param pageIndex The index of the page associated with the response.
     * @param response  The response containing leave screen data.
     */
    private void onLeaveScreenResponse(int pageIndex, ListLeaveDataClass response) {
        /**
         * Dismiss the current progress dialog.
         */
        AppUtils.dismissDialogSafely(activity, progressDialog);

        /**
         * Check if the response indicates success.
         */
        if (response.isSuccess()) {
            /**
             * Check if there is data in the response.
             */
            if (response.getData() != null) {
                // If data is null, leaveRecords keeps the previous load's records. getLeaveTypes
                // below still needs data to be non-null.
                leaveRecords = response.getData().getLeaveRecords();
            } else {
                return;
            }

            /**
             * Collect all leave dates and pending leave dates.
             */
            allLeaveDates = collectAllLeaveDates();
            // Must run before getDatesBetween, which removes these dates from the range.
            pendingLeaveDates = collectPendingLeaveDates();
            // startDate and endDate must be non-null here.
            disabledDates = getDatesBetween(startDate.getTime(), endDate.getTime());

            /**
             * Initialize the pager adapter with the collected data.
             */
            LeavePagerAdapter adapter = new LeavePagerAdapter(getSupportFragmentManager(), allLeaveDates, endDate, startDate, disabledDates, response.getData().getLeaveTypes(), pendingLeaveDates);

            /**
             * Set the adapter for the pager.
             */
            pager.setAdapter(adapter);

            /**
             * Set the current item index for the pager.
             */
            pager.setCurrentItem(pageIndex);

            /**
             * Setup the tab layout with the pager.
             */
            TabLayout tabLayout = findViewById(R.id.tablayout);
            // Tab titles come from the adapter's getPageTitle, so this must follow setAdapter.
            tabLayout.setupWithViewPager(pager);
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffffff"));
        } else {
            /**
             * If the response indicates failure, show a toast message.
             */
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_LONG);
        }
    }


    /**
     * The dialog is dismissed and the error message is shown; the pager keeps its previous adapter.
     */
    private void onLeaveScreenError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Retrieves a list of Calendar objects representing dates between a given start date and end date.
     *
     * @param startDate The start date.
     * @param endDate   The end date.
     * @return A List of Calendar objects representing dates between the given start and end dates.
     */
    public List<Calendar> getDatesBetween(Date startDate, Date endDate) {
        /**
         * List to store dates
         */
        List<Calendar> dates = new ArrayList<Calendar>();

        /**
         * Create Calendar instances and set them to the given start and end dates
         */
        Calendar startCalendar = new GregorianCalendar();
        // Both ends are copied into new calendars so the loop can advance startCalendar without
        // touching the caller's dates.
        startCalendar.setTime(startDate);
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);
        Calendar endCalendar = new GregorianCalendar();
        endCalendar.setTime(endDate);
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.MILLISECOND, 0);

        /**
         * Loop through dates and add them to the list until reaching the end date
         */
        while (startCalendar.before(endCalendar)) {
            // Each entry is a new calendar, because startCalendar keeps moving. Storing it
            // directly would leave every entry at the final time.
            Date result = startCalendar.getTime();
            Calendar date = new GregorianCalendar();
            date.setTime(result);
            dates.add(date);
            // Steps one day; both ends are set to midnight. Example: start on day 1 and end on
            // day 3 add day 1 and day 2, and then the end is appended, giving 3
            // entries. A start at or after the end yields only the end.
            startCalendar.add(Calendar.DATE, 1);
        }

        /**
         * Add the end date to the list
         */
        dates.add(endCalendar);

        /**
         * Remove pending leave dates from the list
         */
        dates.removeAll(pendingLeaveDates);

        /**
         * Log the list of disabled dates
         */
        Logger.info(TAG + "Morgan", "Disable Date" + new JsonSerializer().toJson(dates));

        /**
         * Return the list of dates
         */
        return dates;
    }


    /**
     * Loads the leave screen with the specified page index.
     *
     * @param pageIndex The index of the page to display.
     */
    public void loadLeaveScreen(final int pageIndex) {

        /**
         * Show progress dialog.
         */
        AppUtils.showDialogSafely(activity, progressDialog);

        /**
         * Create a request object.
         */
        PhleboGeneralRequest requestClass = new PhleboGeneralRequest();

        /**
         * Create a RequestClass object.
         */
        RequestClass request = new RequestClass();
        // The payload is an empty PhleboGeneralRequest.
        request.setData(requestClass);

        /**
         * Create a GenericRequest object.
         */
        GenericRequest<ListLeaveDataClass> genericRequest = new GenericRequest<>(activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Leave_managment/getLeaveScreenInfo",
                ListLeaveDataClass.class, request,
                response -> onLeaveScreenResponse(pageIndex, response),
                error -> onLeaveScreenError(error));

        /**
         * Add the request to the request queue.
         */
        PhleboApplication.getRequestManager().addToRequestQueue(genericRequest);
    }

    @Override
    protected void initNavigationAndActionBar() {
        // toolbar must already be found; onCreate assigns it before calling this method.
        setupActionBar(toolbar);

        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);

        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText(getString(R.string.title_activity_leave_management));
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    /**
     * Called when the activity is starting.
     *
     * @param savedInstanceState If the activity is being re-initialized after previously being shut down, then this Bundle contains the data it most recently supplied in onSaveInstanceState(Bundle). Otherwise, it is null.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * Set the layout for the activity.
         */
        setContentView(R.layout.layout_leave_management);

        /**
         * Initialize the activity.
         */
        activity = getActivity();

        /**
         * Setup the toolbar.
         */
        toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);

        /**
         * Initialize the navigation and action bar.
         */
        initNavigationAndActionBar();

        /**
         * Create a progress dialog.
         */
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // pager must be found before fetchLeaveConfig, since the chain of responses sets its
        // adapter.
        pager = findViewById(R.id.pager);
        fetchLeaveConfig();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Returns true for every item, including unknown ones. Refresh reloads while keeping the
        // currently shown tab.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.btn_refresh:
                if (startDate == null || endDate == null) {
                    fetchLeaveConfig();
                    break;
                }
                loadLeaveScreen(pager.getCurrentItem());
                break;
            default:
                break;
        }

        return true;
    }
}
