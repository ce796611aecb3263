/*
 * Shows a paged list of notifications, fetched one page at a time with Volley POST requests, and
 * opens a media player or a details fragment when an item is tapped. onCreateView builds the list,
 * resets paging and requests page zero. Each reply goes to onNotificationsLoaded or onLoadError,
 * which update the shared paging state (pageOffset, pageLimit, total, pageCount, loading). The
 * bottom-of-scroll listener reads that state before asking for the next page. After the media
 * player is opened, onResume detaches and reattaches the fragment so its view, adapter and first
 * page are rebuilt.
 */
package com.tortarex.phlebo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.model.NotificationCenterModel;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;

import java.util.ArrayList;

import unnamed.PaymentLinkHelper;
import unnamed.Logger;
import unnamed.NotificationDetailsFragment;
import unnamed.NotificationCenterAdapter;
import unnamed.ToastUtils;
import unnamed.AppUtils;
import unnamed.GenericRequest;

/**
 * Receives item taps from the adapter through onItemClick.
 */
public class NotificationCenterFragment extends Fragment implements NotificationCenterAdapter.OnItemClickListener {

    /**
     * The click handlers index this list by adapter position. On page zero it is replaced by the
     * response's list, and later pages are appended to it.
     */
    private ArrayList<NotificationCenterModel.Notification> notifications;
    private NotificationCenterAdapter adapter;
    private RecyclerView recyclerView;
    private Activity activity;
    private NestedScrollView nestedScrollView;
    private ProgressBar progressBar;

    /**
     * Zero-based page index sent as the request offset. The scroll listener raises it,
     * releaseFailedPage lowers it, and resetPagination, onResume and openReadMore set it back to
     * zero.
     */
    private int pageOffset = 0;
    /**
     * Set when the media player is opened, so the next onResume rebuilds the fragment and reloads
     * from page zero.
     */
    public boolean refreshOnResume = false;
    private int pageLimit = 0;
    private int total = 0;
    /**
     * Index of the last page. It stays 0 until a page reports a positive total and limit.
     */
    private int pageCount = 0;
    /**
     * Starts true, so the scroll listener cannot request a page before the first successful
     * non-empty page clears it.
     */
    private boolean loading = true;
    /**
     * Cleared for two seconds after each accepted tap, so quick repeat taps are ignored.
     */
    private boolean clickable = true;
    private ProgressDialog progressDialog;
    private TextView emptyView;

    public static NotificationCenterFragment newInstance() {
        return new NotificationCenterFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is stored. The dialog, layout manager, adapter and requests all
        // use this reference.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This dialog is shown by resetPagination and dismissed when a non-null response or an error arrives.
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.d("Kestrel", "onCreateOptionsMenu(Menu menu, MenuInflater inflater)");
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.notification_center_layout, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.id_notification_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        ((TextView) activity.findViewById(R.id.txv_user_name)).setText("Notification");
        emptyView = (TextView) rootView.findViewById(R.id.id_txv_no_content);

        progressBar = (ProgressBar) rootView.findViewById(R.id.idPBLoading);
        nestedScrollView = (NestedScrollView) rootView.findViewById(R.id.idNestedSV);

        // Load the next page once the scroll view reaches its bottom
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Exact equality with the maximum scroll offset (child height minus viewport
                // height) fires only when the view is scrolled fully to the bottom. For example,
                // content 2400 and viewport 1600 fire at scrollY 800.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // Skips the request while one is in flight, when there is only one page, when
                    // total is 5 or less, and once the last page index has been reached.
                    if (!loading && pageCount > 0 && total > 5 && pageOffset < pageCount) {
                        progressBar.setVisibility(View.VISIBLE);
                        // Setting loading before the request stops further scroll events at the
                        // bottom from starting duplicate loads.
                        loading = true;
                        pageOffset++;
                        loadNotifications();
                    }
                }
            }
        });

        setupAdapter();
        // Shows the blocking dialog and zeroes the offset, so the first request asks for page
        // zero.
        resetPagination();
        loadNotifications();
        return rootView;
    }

    private void onNotificationsLoaded(NotificationCenterModel response) {
        // Responses that arrive after the fragment has left its activity are ignored.
        if (getActivity() != null) {
            if (response == null) {
                return;
            }
            AppUtils.dismissDialogSafely(activity, progressDialog);
            // A false status rolls back a later page and shows the server message. On page zero
            // nothing else changes, so loading keeps its value.
            if (!response.getStatus()) {
                releaseFailedPage();
                ToastUtils.showToastMessage(getActivity(), response.getMessage(), Toast.LENGTH_SHORT);
            } else {

                // A missing or empty list on page zero shows the empty view and leaves loading
                // set, so scrolling requests nothing more.
                if (pageOffset == 0 && response.getData().getNotificationList() == null) {
                    emptyView.setVisibility(View.VISIBLE);
                } else if (pageOffset == 0 && response.getData().getNotificationList().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    loading = false;
                    pageLimit = response.getLimit();
                    total = response.getTotal();
                    emptyView.setVisibility(View.GONE);

                    // Index of the last page; kept unchanged when total or limit is not positive
                    if (total > 0 && pageLimit > 0) {
                        // Worked example: total 23 and limit 10 give (23-1)/10 = 2, so offsets 0,
                        // 1 and 2 are fetched. Total 20 gives 19/10 = 1, which means two full
                        // pages.
                        pageCount = (total - 1) / pageLimit;
                    }
                    Logger.debug("itotalNoOfNotifications", "itotalNoOfNotifications" + response.getTotal());
                    Logger.debug("iTotalNotificationDivide", "iTotalNotificationDivide" + pageCount);

                    appendNotifications(response, response.getData().getNotificationList());
                    progressBar.setVisibility(View.GONE);

                }
            }
        }
    }

    @Override
    public void onResume() {
        Logger.debug("kestrel", "loadmore for unread msg");
        // Runs only after openMedia set the flag. The flag is cleared first so the rebuild happens
        // once, and the offset is zeroed for the reload.
        if (refreshOnResume) {
            refreshOnResume = false;
            pageOffset = 0;

            Logger.debug("kestrel", "loadmore for unread msg");
            // The fragment returned by BaseActivity is cast to this class. Detaching and
            // reattaching it recreates its view, which runs onCreateView again: a new adapter, the
            // dialog shown, and page zero requested.
            NotificationCenterFragment notificationCenterFragment = ((NotificationCenterFragment) (((BaseActivity) (activity)).getFragmentWithBackStack()));
            FragmentManager fragmentManager = ((BaseActivity) activity).getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (notificationCenterFragment != null) {
                ft.detach(notificationCenterFragment);
                ft.attach(notificationCenterFragment);
                // commitAllowingStateLoss lets the transaction go through even if the activity's
                // state has already been saved.
                ft.commitAllowingStateLoss();
            }
        }
        super.onResume();
    }

    private void onLoadError(VolleyError error) {
        // The footer spinner and the blocking dialog are hidden here. The loading flag stays set
        // after a first page; a failed later page can be requested again.
        progressBar.setVisibility(View.GONE);
        releaseFailedPage();
        if (getActivity() != null) {
            AppUtils.dismissDialogSafely(activity, progressDialog);
            ToastUtils.showToastMessage(getActivity(), PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
        }
    }

    private void releaseFailedPage() {
        // On page zero nothing changes here: the offset is already zero and loading keeps its
        // value, so the spinner and scroll guard are left as they were.
        if (pageOffset > 0) {
            pageOffset--;
            loading = false;
            progressBar.setVisibility(View.GONE);
        }
    }

    public void setupAdapter() {
        // Each call makes a fresh list and adapter, so a rebuilt view starts empty.
        notifications = new ArrayList<>();
        adapter = new NotificationCenterAdapter(activity, notifications);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    public void loadNotifications() {
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        // Only the page offset is sent, as a string. Limit and total come back in the response.
        request.setOffset(String.valueOf(pageOffset));
        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);


        // Success is handed to onNotificationsLoaded and failure to onLoadError.
        GenericRequest<NotificationCenterModel> notificationRequest =
                new GenericRequest<>(activity,
                        Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "Notification_center/getNotificationList",
                        NotificationCenterModel.class,
                        requestClass,
                        response -> onNotificationsLoaded(response),
                        error -> onLoadError(error));
        PhleboApplication.getVolleyQueue().addToRequestQueue(notificationRequest);
    }

    private void appendNotifications(NotificationCenterModel response, ArrayList<NotificationCenterModel.Notification> newNotifications) {
        // Page zero replaces the field with the response's list, dropping rows from any earlier
        // load. Later pages are appended, so click positions index across all loaded pages.
        if (pageOffset == 0) {
            notifications = newNotifications;
        } else {
            notifications.addAll(newNotifications);
        }
        // The adapter receives the whole response and the offset, not this list.
        adapter.updateNotifications(response, pageOffset);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The first tap disables clicks, and a Handler on the current thread's looper re-enables
        // them after 2000 ms. Taps in between return early.
        if (clickable) {
            clickable = false;
            new Handler().postDelayed(this::enableClicks, 2000);
        } else {
            return;
        }
        // Taps on any other view id do nothing, but the two-second block has already started.
        switch (view.getId()) {
            case R.id.id_notification_item_type:
                openMedia(position);
                break;
            case R.id.id_notification_item_type_read_more:
                openReadMore(position);
                break;
        }
    }

    private void enableClicks() {
        clickable = true;
    }

    private void openMedia(int position) {
        // The mark-seen call is made only when is_seen is not "1" (compared case-insensitively),
        // so notifications already seen are not marked again.
        if (!"1".equalsIgnoreCase(notifications.get(position).getIs_seen())) {
            PaymentLinkHelper.markNotificationSeen(notifications.get(position).getId(), activity);
        }
        // Set before the player starts, so onResume reloads from page zero when the user returns.
        refreshOnResume = true;
        Intent notificationCenterPlayer = new Intent(activity, MediaPlayerActivity.class);
        notificationCenterPlayer.putExtra("media_file", notifications.get(position).getMultimedia_url());
        activity.startActivity(notificationCenterPlayer);
    }

    private void openReadMore(int position) {
        if (!"1".equalsIgnoreCase(notifications.get(position).getIs_seen())) {
            PaymentLinkHelper.markNotificationSeen(notifications.get(position).getId(), activity);
        }
        NotificationDetailsFragment notificationDetailsFragment = NotificationDetailsFragment.newInstance();
        Bundle b = new Bundle();
        // The details fragment receives the body and title under these keys.
        b.putString("complete_message", notifications.get(position).getBody());
        b.putString("title", notifications.get(position).getTitle());

        notificationDetailsFragment.setArguments(b);
        ((BaseActivity) activity).pushFragmentWithBackStack(notificationDetailsFragment);
        // The offset is zeroed so any next load requests page zero. refreshOnResume is not set on
        // this path.
        pageOffset = 0;
    }

    void clearNotifications() {
        // Clears the field list in place; the adapter is not told about it here.
        notifications.clear();
    }

    void resetPagination() {
        // Does not request data itself; onCreateView calls loadNotifications right after it.
        AppUtils.showDialogSafely(activity, progressDialog);
        pageOffset = 0;
    }

}
