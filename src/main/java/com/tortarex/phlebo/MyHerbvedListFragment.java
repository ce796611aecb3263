/*
 * Shows the signed-in user's Herbved orders in a paged list, with a filter sheet for date and
 * status, tracking links and payment-link resends. onCreateView runs setupViews and then
 * fetchOrders, which posts offset 0 to order_list. Its reply goes to handleOrderListResponse,
 * which stores the server's lazy-loading flag and page limit and derives totalPages. Reaching the
 * bottom of the NestedScrollView raises PAGE_INITIAL_OFFSET and calls fetchNextPage, whose reply
 * goes to handlePagedResponse or handlePagedError. The loading flag and the offset are shared with
 * the scroll listener, so it starts no new page while one is loading, and a failure steps the
 * offset back. A screenshot observer runs between onStart and onStop.
 */
package com.tortarex.phlebo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tortarex.phlebo.model.BookingResponse;
import com.tortarex.phlebo.model.DatumMyHerbved;
import com.tortarex.phlebo.model.MyHerbvedRequest;
import com.tortarex.phlebo.model.MyHerbvedResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.ErrorMessages;
import unnamed.MyHerbvedOrdersAdapter;
import unnamed.Logger;
import unnamed.ClickListenerWrapper;
import unnamed.FileUtils2;
import unnamed.ScreenshotObserver;
import unnamed.ToastUtils;
import unnamed.BookingActionCallback;
import unnamed.PreferenceHelper;
import unnamed.AppUtils;
import unnamed.GenericRequest;

/**
 * Updates views owned by the host activity, such as the toolbar, total counter and loading text,
 * so it must be attached before setupViews runs.
 */
public class MyHerbvedListFragment extends Fragment implements MyHerbvedOrdersAdapter.OnItemClickListener, View.OnClickListener, BookingActionCallback, BookingOtpFragment.OnBookingStartedListener {

    private static final String STATE_RESOLVING_ERROR = "resolving_error";
    private View rootView;
    private Context context;
    private Activity activity;
    private RecyclerView orders_list;
    private MyHerbvedOrdersAdapter ordersAdapter;
    private ProgressDialog progressDialog;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private TextView noContentText;
    private Bundle savedState;
    private boolean isFirstPage = true;
    /**
     * Offset of the page last requested, counted in pages rather than rows. fetchOrders and
     * refresh reset it to 0, the scroll listener raises it by one per extra page, and the paged
     * handlers lower it by one on failure.
     */
    private int PAGE_INITIAL_OFFSET = 0;
    private String query = "";
    /**
     * Server flag copied from each non-empty reply; scroll paging only happens while it is
     * positive.
     */
    private int enableLazyLoading = 0;
    /**
     * Page size reported by the server and used as the divisor for totalPages. It stays zero until
     * the first non-empty reply, and while it is zero totalPages keeps its value.
     */
    private int bookingsLimit = 0;

    // flag loading items or not
    private boolean loading = true;
    private NestedScrollView nestedScrollView;
    private ProgressBar loadingProgress;
    /**
     * totalBookings is the count from the last non-empty reply. totalPages is set only by
     * handleOrderListResponse, so later pages keep the page count worked out from the first page.
     */
    private int totalBookings = 0, totalPages = 0;
    /**
     * Rows loaded so far. appendOrders replaces it with the first page's list and appends later
     * pages, and onItemClick indexes into it by adapter position.
     */
    private List<DatumMyHerbved> orders;
    /**
     * Cleared when a result with request code 1001 arrives, and written to the saved-state bundle.
     */
    private boolean resolvingError = false;
    private TextView totalNoOfOrders;
    private TextView loading_text;
    private TextView mToolBarTitleText;
    private int itemCount = 0;
    private String sort_by = "order_amount";
    /**
     * Date filter text as the picker writes it: day-month-year with no zero padding. Empty means
     * no date filter.
     */
    private String daydate = "";
    /**
     * Status filter sent with every list request: one of Processing, Pending, Complete, Cancel, or
     * empty.
     */
    private String herbvedStaus = "";
    private TextView textfilter;

    private ScreenshotObserver mScreenShotDetector;
    /**
     * Last file under the app's external Pictures directory whose path contains screenshot, found
     * in onCreate and handed to the screenshot observer. It stays null if no file matches.
     */
    private File myScreenshotFile;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment; newInstance
     * uses it too.
     */
    public MyHerbvedListFragment() {
    }

    /**
     * Handles the reply for offset 0. The dialog is dismissed before the activity check, so it is
     * closed even when the fragment has no activity. A false status hides the list and toasts the
     * server message. A true status with rows stores the paging settings, shows the total and
     * hands the rows to appendOrders. A true status with no rows shows the empty text and clears
     * the stored booking id, booking status and user id.
     */
    private void handleOrderListResponse(MyHerbvedResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (activity== null){
            return;
        }
        noContentText.setText("No Orders Available");
        if (!response.getStatus()) {
            noContentText.setVisibility(View.VISIBLE);
            orders_list.setVisibility(View.GONE);
            totalNoOfOrders.setVisibility(View.GONE);
            loading_text.setVisibility(View.GONE);
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            AppUtils.dismissDialogSafely(activity, progressDialog);
        } else {
            String orderscount;
            if (response.getData() != null && response.getData().size() != 0) {
                enableLazyLoading = response.getEnableLazyLoading();
                bookingsLimit = response.getLimit();

                noContentText.setVisibility(View.GONE);
                orders_list.setVisibility(View.VISIBLE);
                totalNoOfOrders.setVisibility(View.VISIBLE);
                loading_text.setVisibility(View.GONE);

                // Both branches leave orderscount as the text of the reported total; the header
                // shows that text, so the adjustment below never changes the header.
                if (response.getTotalNoOfBookings() == 0){
                    totalBookings = Integer.valueOf("0");
                    orderscount ="0";
                }
                else {
                    orderscount = String.valueOf(response.getTotalNoOfBookings());
                    totalBookings = Integer.valueOf(orderscount);
                }
                // Only a reported total of exactly 10 is lowered by one, and the adjusted value
                // feeds totalPages alone.
                if (totalBookings > 0) {
                    if (totalBookings == 10) {
                        totalBookings = (totalBookings - 1);
                    }
                }

                // Page count is derived only when the total, the lazy-loading flag and the limit
                // are all positive; otherwise it keeps its previous value. It is the highest page
                // offset to request. Example with limit 10: total 25 gives 2 and total 40 gives 3.
                // Total 9 (a reported 10) gives 0 pages, so the scroll listener never loads more.
                if (totalBookings > 0 && enableLazyLoading > 0 && bookingsLimit > 0) {
                    totalPages = (totalBookings - 1) / bookingsLimit;
                }

                // Clearing loading lets the scroll listener request the next page.
                loading = false;
                String info = "Total orders : " + orderscount;
                totalNoOfOrders.setText(info);
                appendOrders(response, response.getData());

            } else {
                orders_list.setVisibility(View.GONE);
                loading_text.setVisibility(View.GONE);
                totalNoOfOrders.setVisibility(View.VISIBLE);
                if (response.getTotalNoOfBookings() == 0){
                    orderscount ="0";
                }
                else {
                    orderscount = String.valueOf(response.getTotalNoOfBookings());
                }
                String info = "Total orders : " + orderscount;
                totalNoOfOrders.setText(info);
                noContentText.setVisibility(View.VISIBLE);
                PreferenceHelper.setBookingId(activity, "");
                PreferenceHelper.setBookingStatus(activity, "");
                PreferenceHelper.setUserId(activity, "");
            }
            // With a zero total the inline progress bar is hidden and the dialog is closed again.
            if ("0".equalsIgnoreCase(orderscount)){
                loadingProgress.setVisibility(View.GONE);
                AppUtils.dismissDialogSafely(activity, progressDialog);
            }
        }

    }

    /**
     * Shows Failed! in place of the counter and toasts the text ErrorMessages builds from the
     * error. The offset is not touched, because fetchOrders resets it itself on the next reload.
     */
    private void handleOrderListError(VolleyError error) {
        loadingProgress.setVisibility(View.GONE);
        AppUtils.dismissDialogSafely(activity, progressDialog);
        loading_text.setText("Failed!");
        loading_text.setVisibility(View.VISIBLE);
        totalNoOfOrders.setVisibility(View.GONE);
        String errorMessageToShow = ErrorMessages.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, errorMessageToShow, Toast.LENGTH_SHORT);
    }

    /**
     * Handles replies for offsets above 0. Unlike the first-page handler it keeps existing rows on
     * screen and never recomputes totalPages. It dismisses the dialog only on a false status,
     * because fetchNextPage does not show it.
     */
    private void handlePagedResponse(MyHerbvedResponse response) {
        if (activity== null){
            return;
        }
        noContentText.setText("No Orders Available");
        if (!response.getStatus()) {
            loading = false;
            // Stepping the offset back makes the next bottom scroll ask for the same page.
            // Example: a request for offset 2 fails, the offset returns to 1, and the next scroll
            // raises it to 2 again.
            if (PAGE_INITIAL_OFFSET > 0) {
                PAGE_INITIAL_OFFSET--;
            }
            loadingProgress.setVisibility(View.GONE);
            if (orders == null || orders.isEmpty()) {
                noContentText.setVisibility(View.VISIBLE);
                orders_list.setVisibility(View.GONE);
                totalNoOfOrders.setVisibility(View.GONE);
            } else {
                totalNoOfOrders.setVisibility(View.VISIBLE);
            }
            loading_text.setVisibility(View.GONE);
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            AppUtils.dismissDialogSafely(activity, progressDialog);
        } else {
            if (response.getData() != null && response.getData().size() != 0) {
                enableLazyLoading = response.getEnableLazyLoading();
                bookingsLimit = response.getLimit();

                noContentText.setVisibility(View.GONE);
                orders_list.setVisibility(View.VISIBLE);
                totalNoOfOrders.setVisibility(View.VISIBLE);
                loading_text.setVisibility(View.GONE);

                // orderscount starts at "0", so the header reads 0 when the server reports no
                // total.
                String orderscount="0";
                if (response.getTotalNoOfBookings() == 0){
                    totalBookings = Integer.valueOf("0");
                }
                else {
                    orderscount = String.valueOf(response.getTotalNoOfBookings());
                    totalBookings = Integer.valueOf(orderscount);
                }
                loading = false;
                String info = "Total orders : " + orderscount;
                totalNoOfOrders.setText(info);

                // appendOrders appends here, since the offset is above 0 for every paged request.
                appendOrders(response, response.getData());

                loadingProgress.setVisibility(View.GONE);

            } else {
                // When rows are already shown, an empty page only clears loading and hides the
                // progress views. The empty-state text and the cleared preferences apply only when
                // nothing has been loaded yet.
                loading = false;
                loadingProgress.setVisibility(View.GONE);
                loading_text.setVisibility(View.GONE);
                totalNoOfOrders.setVisibility(View.VISIBLE);
                if (orders == null || orders.isEmpty()) {
                    orders_list.setVisibility(View.GONE);
                    String orderscount;
                    if (response.getTotalNoOfBookings() == 0){
                        orderscount ="0";
                    }
                    else {
                        orderscount = String.valueOf(response.getTotalNoOfBookings());
                    }
                    String info = "Total orders : " + orderscount;
                    totalNoOfOrders.setText(info);
                    noContentText.setVisibility(View.VISIBLE);
                    PreferenceHelper.setBookingId(activity, "");
                    PreferenceHelper.setBookingStatus(activity, "");
                    PreferenceHelper.setUserId(activity, "");
                }
            }

        }
    }

    /**
     * Rolls back like a failed paged reply: loading is cleared and the offset stepped back, so a
     * later scroll retries the same page.
     */
    private void handlePagedError(VolleyError error) {
        loading = false;
        if (PAGE_INITIAL_OFFSET > 0) {
            PAGE_INITIAL_OFFSET--;
        }
        loadingProgress.setVisibility(View.GONE);
        AppUtils.dismissDialogSafely(activity, progressDialog);
        loading_text.setText("Failed!");
        loading_text.setVisibility(View.VISIBLE);
        totalNoOfOrders.setVisibility(View.GONE);
        String errorMessageToShow = ErrorMessages.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, errorMessageToShow, Toast.LENGTH_SHORT);
    }

    /**
     * Both resend callbacks close the dialog that resendPaymentLink showed and toast the outcome.
     */
    private void handleResendSuccess(BookingResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
    }

    private void handleResendError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        String errorMessageToShow = ErrorMessages.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, errorMessageToShow, Toast.LENGTH_SHORT);
    }

    /**
     * Opens the link in WebViewActivity, passed under the WEB_URL extra.
     */
    private void openWebView(String link) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("WEB_URL", link);
        startActivity(intent);
    }

    /**
     * Posts the order hash and the signed-in user's id to resend_payment_link with source
     * phlebo_app, behind the progress dialog. The reply is only toasted; the list is not reloaded.
     */
    private void resendPaymentLink(DatumMyHerbved obj) {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setOrder_id(obj.getOrderHash());
        phleboGeneralRequest.setPhlebo_id(PhleboApplication.getUserData().getUser().getUserId());
        phleboGeneralRequest.setSource("phlebo_app");
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        GenericRequest<BookingResponse> volleyRequest = new GenericRequest<BookingResponse>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_herbved/resend_payment_link", BookingResponse.class, requestClass, response -> {
            handleResendSuccess(response);
        }, error -> handleResendError(error));

        PhleboApplication.getVolleyQueue().addToRequestQueue(volleyRequest);
    }


    /**
     * Builds the filter bottom sheet and seeds it from daydate and herbvedStaus. The status
     * listener writes herbvedStaus as soon as a button changes, but the date is copied into
     * daydate only on Apply, which then reloads from the first page through fetchOrders. A status
     * picked and then left without Apply stays in herbvedStaus and goes out with the next request.
     */
    private void showFilterDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.filter_myherbved_bookinglist);
        final EditText etDateFilter = bottomSheetDialog.findViewById(R.id.etDateFilter);
        final RadioGroup rbMyHerbvedStatus = bottomSheetDialog.findViewById(R.id.rgMyHerbvedStatus);
        final RadioButton rbProcessing = bottomSheetDialog.findViewById(R.id.rbProcessing);
        final RadioButton rbPending = bottomSheetDialog.findViewById(R.id.rbPending);
        final RadioButton rbCompleted = bottomSheetDialog.findViewById(R.id.rbCompleted);
        final RadioButton rbCancelled = bottomSheetDialog.findViewById(R.id.rbCancelled);

        final TextView btnClear = bottomSheetDialog.findViewById(R.id.btnHerbvedClear);
        TextView btnApply = bottomSheetDialog.findViewById(R.id.btnHerbvedApply);

        if (!TextUtils.isEmpty(daydate)) {
            etDateFilter.setText(daydate);
        }
        // The stored values Complete and Cancel map to the Completed and Cancelled buttons; any
        // other value leaves every button clear.
        if (herbvedStaus.equalsIgnoreCase("Processing")) {
            rbProcessing.setChecked(true);
        } else if (herbvedStaus.equalsIgnoreCase("Pending")) {
            rbPending.setChecked(true);
        } else if (herbvedStaus.equalsIgnoreCase("Complete")) {
            rbCompleted.setChecked(true);
        } else if (herbvedStaus.equalsIgnoreCase("Cancel")) {
            rbCancelled.setChecked(true);
        } else {
            rbMyHerbvedStatus.clearCheck();
        }

        // The listener is attached after the buttons are seeded, so seeding does not rewrite
        // herbvedStaus.
        rbMyHerbvedStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbProcessing) {
                    herbvedStaus = "Processing";
                } else if (checkedId == R.id.rbPending) {
                    herbvedStaus = "Pending";
                } else if (checkedId == R.id.rbCompleted) {
                    herbvedStaus = "Complete";
                } else if (checkedId == R.id.rbCancelled) {
                    herbvedStaus = "Cancel";
                } else {
                    // clearCheck reports id -1, which lands here and empties the status filter;
                    // the Clear button relies on this.
                    herbvedStaus = "";
                }
            }
        });

        etDateFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is chosen through the picker rather than typed.
                showDatePicker(etDateFilter);
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear the date and status selection
                etDateFilter.setText("");
                // Clear empties only the fields. daydate keeps its old value until Apply copies
                // the empty text.
                rbMyHerbvedStatus.clearCheck();
            }
        });

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply the selected filters
                bottomSheetDialog.dismiss();
                // Call method to handle applying filters based on date and status
                daydate = etDateFilter.getText().toString();
                fetchOrders();
            }
        });
        // Outside taps leave the sheet open; a filter reaches a request only through Apply or, for
        // status, the next fetch.
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.show();
    }

    /**
     * Lets the user pick a date from one month back up to today, opening on today.
     */
    private void showDatePicker(final EditText etDateFilter) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        Calendar cOfOneMonthBack = Calendar.getInstance();

        cOfOneMonthBack.add(Calendar.MONTH, -1);

        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int dayOfMonth) {
                // DatePicker months count from 0, hence the +1. There is no zero padding, so day 5
                // of the third month is written as 5-3 followed by the year.
                etDateFilter.setText(dayOfMonth + "-" + (selectedMonth + 1) + "-" + selectedYear);
            }
        }, year, month, day);
        // Both bounds come from the moment this method runs, so the range is exactly one calendar
        // month ending now.
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        datePickerDialog.getDatePicker().setMinDate(cOfOneMonthBack.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Looks up views in two places: the toolbar, counter, loading text and title come from the
     * activity, and the list, empty text, scroll view, progress bar and filter button come from
     * rootView. It also creates a fresh adapter and scroll listener and resets the filters, so
     * every call, including the one in refresh, starts from an unfiltered first page.
     */
    private void setupViews() {
        // The toolbar lookups sit in a try block, so a host without those views still loads the
        // list.
        try {
            LinearLayout layout = (LinearLayout) activity.findViewById(R.id.toolbar_inner_for_navigation_layout);
            layout.setVisibility(View.VISIBLE);
            TextView mScreenTitleMenuBar = (TextView) activity.findViewById(R.id.txv_user_name);
            mScreenTitleMenuBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        orders_list = (RecyclerView) rootView.findViewById(R.id.lv_order_list);
        noContentText = (TextView) rootView.findViewById(R.id.txv_no_content);
        orders_list.setVisibility(View.GONE);
        noContentText.setVisibility(View.GONE);
        totalNoOfOrders = (TextView) activity.findViewById(R.id.tv_total_no_of_bookings);
        loading_text = (TextView) activity.findViewById(R.id.loading_text);
        mToolBarTitleText = (TextView) activity.findViewById(R.id.txv_user_name_new);
        mToolBarTitleText.setText("My Herbved Orders");
        nestedScrollView = (NestedScrollView) rootView.findViewById(R.id.idNestedSV);
        loadingProgress = (ProgressBar) rootView.findViewById(R.id.idPBLoading);
        textfilter=(TextView) rootView.findViewById(R.id.txtMyHerbvedFilter);
        // The click reaches this fragment's onClick through ClickListenerWrapper.
        textfilter.setOnClickListener(new ClickListenerWrapper(this));

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        orders_list.setLayoutManager(layoutManager);
        orders_list.setHasFixedSize(true);

        if (activity != null) {
            // The adapter starts empty and gets rows later through updateOrders, called from
            // appendOrders.
            ordersAdapter = new MyHerbvedOrdersAdapter(activity, new ArrayList<>(),0);
            ordersAdapter.setOnItemClickListener(this);
            orders_list.setAdapter(ordersAdapter);
        }

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // on scroll change we are checking when users scroll as bottom.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    {
                        // in this method we are incrementing page number,
                        // making progress bar visible and calling get data method.
                        if (!loading && totalPages > 0 && enableLazyLoading > 0 && PAGE_INITIAL_OFFSET < totalPages) {
                            // The bottom is detected by exact equality with the child height minus
                            // the viewport height; a 3000 pixel child in a 1000 pixel view matches
                            // at scrollY 2000. Setting loading before the request blocks repeat
                            // calls while scroll events keep arriving. The offset check stops at
                            // totalPages: with totalPages 2, offsets 1 and 2 are fetched and then
                            // paging stops.
                            loadingProgress.setVisibility(View.VISIBLE);
                            loading = true;
                            PAGE_INITIAL_OFFSET++;
                            fetchNextPage();
                        }
                    }
                }
            }
        });

        // Reset the filter
        daydate = "";
        herbvedStaus = "";
    }

    /**
     * Reloads from offset 0 with the current filters: clears the loaded rows, shows the blocking
     * dialog and loading text, and posts the request, whose reply goes to handleOrderListResponse
     * or handleOrderListError. setupViews must have run first, because this method writes to the
     * views it looks up.
     */
    private void fetchOrders() {
        // orders may be the very list a previous reply returned, so that list is emptied in place.
        if (orders != null && orders.size() > 0) {
            orders.clear();
        }
        this.PAGE_INITIAL_OFFSET = 0;
        AppUtils.showDialogSafely(activity, progressDialog);
        loadingProgress.setVisibility(View.GONE);
        loading_text.setVisibility(View.VISIBLE);
        totalNoOfOrders.setVisibility(View.GONE);

        MyHerbvedRequest requestClass = new MyHerbvedRequest();
        requestClass.setOffset(PAGE_INITIAL_OFFSET);
        requestClass.setSortBy("DESC");
        requestClass.setOrderBy("order_hash");
        requestClass.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        requestClass.setStatus(herbvedStaus);
        // daydate holds the picker's day-month-year text and is converted before sending; it is
        // empty when no date filter is set.
        String dateConverted = AppUtils.convertDashDmyToIso(daydate);
        requestClass.setDate(dateConverted);
        requestClass.setSource("phlebo_app");
        requestClass.setAndroidVersionCode(AppUtils.getOsVersion());
        requestClass.setDeviceImei(AppUtils.getImei(activity));
        requestClass.setDeviceModel(AppUtils.getDeviceName());

        RequestClass requestBody = new RequestClass();
        requestBody.setData(requestClass);

        GenericRequest<MyHerbvedResponse> volleyRequest =
                new GenericRequest<MyHerbvedResponse>(activity, Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_herbved/order_list",
                        MyHerbvedResponse.class, requestBody, response -> {
                    handleOrderListResponse(response);
                }, error -> {
                    handleOrderListError(error);
                });

        PhleboApplication.getVolleyQueue().addToRequestQueue(volleyRequest);
    }

    /**
     * Requests the page at PAGE_INITIAL_OFFSET, which the scroll listener has already raised,
     * using the same filters and device fields as fetchOrders. No dialog is shown; the inline
     * progress bar set by the scroll listener takes its place. The reply goes to
     * handlePagedResponse or handlePagedError.
     */
    private void fetchNextPage() {
        loading_text.setVisibility(View.VISIBLE);
        totalNoOfOrders.setVisibility(View.GONE);
        MyHerbvedRequest requestClass = new MyHerbvedRequest();
        requestClass.setOffset(PAGE_INITIAL_OFFSET);
        requestClass.setSortBy("DESC");
        requestClass.setOrderBy("order_hash");
        requestClass.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        requestClass.setStatus(herbvedStaus);
        String dateConverted = AppUtils.convertDashDmyToIso(daydate);
        requestClass.setDate(dateConverted);
        requestClass.setSource("phlebo_app");
        requestClass.setAndroidVersionCode(AppUtils.getOsVersion());
        requestClass.setDeviceImei(AppUtils.getImei(activity));
        requestClass.setDeviceModel(AppUtils.getDeviceName());

        RequestClass requestBody = new RequestClass();
        requestBody.setData(requestClass);

        GenericRequest<MyHerbvedResponse> volleyRequest = new GenericRequest<MyHerbvedResponse>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_herbved/order_list",
                MyHerbvedResponse.class, requestBody, response -> {
            handlePagedResponse(response);
        }, error -> {
            handlePagedError(error);
        });

        PhleboApplication.getVolleyQueue().addToRequestQueue(volleyRequest);
    }

    /**
     * At offset 0 orders becomes the reply's own list, and later offsets append to it. The adapter
     * receives the whole reply and the offset rather than this list. Example: two pages of 10 give
     * orders 20 rows, and position 15 is the sixth row of the second page.
     */
    private void appendOrders(MyHerbvedResponse response, List<DatumMyHerbved> result) {
        if (PAGE_INITIAL_OFFSET == 0) {
            orders = result;
        } else {
            orders.addAll(result);
        }
        ordersAdapter.updateOrders(response, PAGE_INITIAL_OFFSET);
        Log.d("Photolist", "photolist " + response);
    }

    public static MyHerbvedListFragment newInstance() {
        return new MyHerbvedListFragment();
    }

    /**
     * Restarts from scratch: setupViews builds a new adapter and clears the filters before
     * fetchOrders reloads offset 0. The view must already exist, since setupViews reads rootView.
     */
    public void refresh() {
        PAGE_INITIAL_OFFSET = 0;
        if (orders != null && orders.size() > 0) {
            orders.clear();
        }
        setupViews();
        fetchOrders();
    }

    @Override
    public void onBookingStarted(int position) {

    }

    /**
     * Positions past the loaded rows are ignored. The tracking view opens the order's tracking URL
     * in a web view, or toasts when there is none. The payment status view resends the payment
     * link for that order.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (position >= orders.size()) {
            return;
        }

        int id = view.getId();
        if (id == R.id.txtTrackOrder) {
            if (!TextUtils.isEmpty(orders.get(position).getTrackingUrl())) {
                openWebView(orders.get(position).getTrackingUrl());
            } else {
                ToastUtils.showToastMessage(activity, "No tracking data is available", Toast.LENGTH_SHORT);
            }
        } else if (id == R.id.txtCheckPaymentStatus) {
            resendPaymentLink(orders.get(position));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 ends the state held in resolvingError.
        if (requestCode == 1001) {
            resolvingError = false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // Only the filter button is handled; any other id is ignored.
        int id = v.getId();
        if (id == R.id.txtMyHerbvedFilter) {
            showFilterDialog();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int menuItemIndex = item.getItemId();
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Resolves activity and context, builds the progress dialog every request uses, scans for
        // a screenshot file and empties the isAssignNewBooking preference. This runs before
        // onCreateView, so the dialog exists by the first fetch.
        super.onCreate(savedInstanceState);

        activity = getActivity();
        context = getContext();
        getArguments();
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        // look for a screenshot file to watch
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Each matching file overwrites myScreenshotFile, so the last one listed wins. A null
        // directory or a null listing throws inside the try and leaves the field null.
        File[] fileList;
        try {
            fileList = dir.listFiles();
            for (File file : fileList) {
                String filepath = file.getPath();
                if (filepath.toLowerCase().contains("screenshot")) {
                    myScreenshotFile = file;
                }
            }
        } catch (Exception e) {

        }
        prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // The flag is emptied on every create, so any value left from before is dropped.
        prefsEditor.putString("isAssignNewBooking", "");
        prefsEditor.apply();

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_myherbved_listing,
                container, false);
        savedState = savedInstanceState;
        // setupViews must run first: fetchOrders writes to the counter, loading text and progress
        // bar that it looks up, and it clears the filters before this first request.
        setupViews();
        fetchOrders();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is closed when the fragment is destroyed, and also on pause below, so it does
        // not outlive the screen.
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (prefs.getString("isAssignNewBooking", "") != null) {
            if (prefs.getString("isAssignNewBooking", "").equals("isAssignNewBooking")) {
            }
        }

        if (prefs.getString("isBookingStartandProceed", "") != null) {
            if (prefs.getString("isBookingStartandProceed", "").equals("isBookingStartandProceed")) {
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only resolvingError is saved; rows, filters and offset are rebuilt by the next fetch.
        outState.putBoolean(STATE_RESOLVING_ERROR, resolvingError);
    }

    /**
     * Called by the screenshot observer with the new image. It reads the image as a bitmap,
     * encodes it to Base64 and logs it with a PNG data prefix, then joins the ids of the loaded
     * orders with commas on the UI thread. Any failure while reading or encoding is printed and
     * dropped.
     */
    @Override
    public void onScreenshotTaken(final Uri uri) {
        Logger.log("Tester", "onScreenshotTaken uri.getPath(): " + uri.getPath());
        try {
            final Bitmap mBitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
            final String baseString = FileUtils2.bitmapToBase64(mBitmap);
            Logger.log("Tester", "Image :" + "data:image/png;base64," + baseString);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StringBuilder sbOrder = new StringBuilder();
                    if (orders != null) {
                        for (int i = 0; i < orders.size(); i++) {
                            sbOrder.append(orders.get(i).getId());
                            sbOrder.append(",");
                        }
                        try {
                            // Removes the trailing comma. With no orders the length is 0, so the
                            // call throws and the catch absorbs it.
                            sbOrder.deleteCharAt(sbOrder.length() - 1);
                        } catch (Exception e) {
                            //Nothing To Do.
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new observer is made on each start, with this fragment as callback and the file found
        // in onCreate, and it is stopped in onStop. It therefore runs only between start and stop.
        mScreenShotDetector = new ScreenshotObserver(MyHerbvedListFragment.this, myScreenshotFile);
        mScreenShotDetector.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        mScreenShotDetector.stop();
    }
}
