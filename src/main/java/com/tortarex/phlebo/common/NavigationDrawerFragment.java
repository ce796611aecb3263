/*
 * Builds the side navigation drawer for the host activity: a flat item list, an expandable group
 * list, a profile header with photo and badge, version labels, and punch-in, punch-out and logout
 * actions. The host must implement NavigationDrawerCallbacks, which onAttach checks, and it
 * receives item, child and change-password selections through that interface. After the view
 * exists, the host calls setUp to attach the fragment to its DrawerLayout and toolbar, and drawer
 * closing and state checks use the layout stored there. Check-in, check-out and logout each show a
 * progress dialog, post an empty request on the shared Volley queue, and update the punch labels,
 * the stored login flag or the session from the response callback.
 */
package com.tortarex.phlebo.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.PhleboUpdatedDashboardActivity;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.AddressConfirmModel;
import com.tortarex.phlebo.model.ExpandableListDataSource;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SiteSettingResponse;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.CacheOptions;
import unnamed.ClickListenerWrapper;
import unnamed.ErrorMessages;
import unnamed.ExpandableNavigationAdapter;
import unnamed.GenericRequest;
import unnamed.Logger;
import unnamed.NavigationItemAdapter;
import unnamed.PreferenceHelper;
import unnamed.ToastUtils;

public class NavigationDrawerFragment extends Fragment {

    /**
     * Bundle key that lets selectedPosition survive recreation; onCreate reads it and
     * onSaveInstanceState writes it.
     */
    private static final String STATE_SELECTED_NAVIGATION_DRAWER_POSITION = "selected_navigation_drawer_position";

    private NavigationDrawerCallbacks callbacks;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private View drawerView;
    /**
     * Index of the checked row in navigationListView; it defaults to 0, so the first row is
     * checked on a fresh start.
     */
    private int selectedPosition = 0;
    private ImageView badgeView;
    private ImageView tagboxIcon;
    private ListView navigationListView;
    private ExpandableListView expandableList;

    private List<String> groupTitles;
    private ExpandableNavigationAdapter expandableAdapter;

    private Map<String, List<String>> expandableChildData;
    private Activity activity;
    TextView punchInText;
    TextView punchOutText;
    /**
     * Set by the check-in and check-out success handlers and read only in onCreateView, where it
     * joins the stored login flag and the session's already-logged-in flag to pick which punch
     * label shows.
     */
    boolean checkedIn = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opts this fragment into options-menu calls, so onOptionsItemSelected and
        // onPrepareOptionsMenu below are invoked.
        setHasOptionsMenu(true);
    }

    public interface NavigationDrawerCallbacks {
        void onDrawerItemSelected(int position);
        void onChangePasswordClicked();
        void onChildItemSelected(int gPosition, int cPosition);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // Fails at attach time with a clear message when the host does not implement the
            // callbacks, so the listeners can use callbacks until onDetach clears it.
            callbacks = (NavigationDrawerCallbacks) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // drawerToggle is assigned only in setUp, so this relies on setUp having run before any
        // configuration change reaches the fragment.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Caches the host activity for preferences, Glide, dialogs and requests; the check-in and
        // check-out handlers test it for null before touching the UI.
        activity = getActivity();
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(STATE_SELECTED_NAVIGATION_DRAWER_POSITION);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        navigationListView = (ListView) view.findViewById(R.id.lv_navigation);
        expandableList = (ExpandableListView) view.findViewById(R.id.navList);
        // Child titles keyed by group title; the child click listener finds children through
        // groupTitles, so those strings must match these keys.
        expandableChildData = ExpandableListDataSource.getData(activity);

        // Group headers in resource order; the groupPosition the expandable list reports is an
        // index into this list.
        groupTitles = Arrays.asList(activity.getResources().getStringArray(R.array.actions_list));

        // Must run after both data sources above are loaded, because the adapter is built from
        // groupTitles and expandableChildData.
        setupExpandableList();
        punchInText=(TextView)view.findViewById(R.id.txtPunchIn);
        punchOutText=(TextView)view.findViewById(R.id.txtPunchOut);
        // Views
        RelativeLayout headerLayout = (RelativeLayout) view.findViewById(R.id.id_navigation_header);
        LinearLayout logoutOptionLayout = (LinearLayout) view.findViewById(R.id.id_layout_logout_option);

        LinearLayout changePasswordButton = (LinearLayout) view.findViewById(R.id.id_navigation_change_password);

        LinearLayout logoutLayout = (LinearLayout) view.findViewById(R.id.id_navigation_item_logout);
        // Logout first asks the server; the local logout happens only on a successful reply (see
        // onLogoutResponse).
        logoutLayout.setOnClickListener(new ClickListenerWrapper(v -> doLogout()));
        changePasswordButton.setOnClickListener(new ClickListenerWrapper(v -> callbacks.onChangePasswordClicked()));
        headerLayout.setOnClickListener(new ClickListenerWrapper(v -> openDashboard(v)));
        TextView textPhleboUId = (TextView) view.findViewById(R.id.txv_user_id);
        TextView textPhleboId = (TextView) view.findViewById(R.id.txv_user_id_str);
        tagboxIcon = (ImageView) view.findViewById(R.id.id_tagbox_icon);
        tagboxIcon.setVisibility(View.GONE);

        RoundedImageView profileImageView = (RoundedImageView) view.findViewById(R.id.id_edt_phlebo_image);
        try {
            // The stored photo is a Base64 string that is decoded to bytes and loaded with memory
            // caching skipped. An empty value, or any exception such as malformed Base64, falls
            // back to the launcher icon.
            if (!TextUtils.isEmpty(AppPreferences.getInstance().getUserPhoto(activity))) {
                Glide.with(activity).load(Base64.decode(AppPreferences.getInstance().getUserPhoto(activity), Base64.DEFAULT)).apply(RequestOptions.skipMemoryCacheOf(true)).apply(RequestOptions.diskCacheStrategyOf(CacheOptions.diskCacheStrategy)).into(profileImageView);
            } else {
                Glide.with(activity).load(R.drawable.ic_launcher_bigger).into(profileImageView);
            }
        } catch (Exception e) {
            Glide.with(activity).load(R.drawable.ic_launcher_bigger).into(profileImageView);
        }

        badgeView = view.findViewById(R.id.id_edt_phlebo_badge_navigation);
        AppUtils.setBadgeIcon(activity, badgeView);

        // Reads the session user directly, so a logged-in session must exist before this view is
        // built.
        textPhleboUId.setText(PhleboApplication.getSession().getUser().getName());
        textPhleboId.setText(PhleboApplication.getSession().getUser().getPhleboIdStr());

        navigationListView.setOnItemClickListener((parent, view1, position, id) -> onItemClicked(parent, view1, position, id));

        String[] navItems = getResources().getStringArray(R.array.navigation_items);
        String[] navItemsIcons = getResources().getStringArray(R.array.navigation_items_icons);
        NavigationItemAdapter navigationItemAdapter = new NavigationItemAdapter(activity, navItems, navItemsIcons);
        navigationListView.setAdapter(navigationItemAdapter);
        // Re-checks the row restored from saved state, or row 0 on a first start.
        navigationListView.setItemChecked(selectedPosition, true);

        ImageView imageViewVersion = (ImageView) view.findViewById(R.id.txv_version_image);
        TextView textViewVersionName = (TextView) view.findViewById(R.id.txv_version_name);
        TextView textViewVersionCode = (TextView) view.findViewById(R.id.txv_version_code);

        imageViewVersion.setImageResource(R.drawable.version_image);
        textViewVersionName.setText(R.string.app_version_name);
        textViewVersionCode.setText(String.format("v %s", "26.3"));

        // Example: with login enabled (1), checkedIn false, stored flag 0 and session flag 0, only
        // punch-in is shown. If either flag is above 0, the next block swaps to punch-out. With
        // login disabled (0), neither label is changed from the layout defaults.
        if (PhleboApplication.getSession().getUser().getIsEnableLogin() > 0)
        {
            punchInText.setVisibility(View.VISIBLE);
        }
        if (PhleboApplication.getSession().getUser().getIsEnableLogin()>0 && (checkedIn || PreferenceHelper.getPhleboLogin(activity)>0 || PhleboApplication.getSession().getUser().getIsAlreadyLogin() > 0))
        {
            punchInText.setVisibility(View.GONE);
            punchOutText.setVisibility(View.VISIBLE);
        }
        System.out.println("IsEnable"+PhleboApplication.getSession().getUser().getIsEnableLogin()+checkedIn+PreferenceHelper.getPhleboLogin(activity)+PhleboApplication.getSession().getUser().getIsAlreadyLogin());

        punchInText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkIn();
            }
        });
        punchOutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOut();
            }
        });
        return view;
    }

    /**
     * Shows a progress dialog and posts an empty PhleboGeneralRequest wrapped in RequestClass to
     * the check-in endpoint. The call returns at once, and the reply or error arrives later in the
     * handlers below.
     */
    private void checkIn() {
        final ProgressDialog progressDialog = AppUtils.createProgressDialog(activity, "Please wait");

        PhleboGeneralRequest request = new PhleboGeneralRequest();
        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);
        AppUtils.showDialogSafely(activity, progressDialog);

        GenericRequest<SiteSettingResponse> genericRequest = new GenericRequest<>(
                activity,
                Request.Method.POST,
                PhleboApplication.getConfig().getBaseUrl() + "enable_in_app_checkin/check_in_from_app",
                SiteSettingResponse.class,
                requestClass,
                response -> {
                    onCheckInResponse(progressDialog, response);
                },
                error -> {
                    onCheckInError(progressDialog, error);
                }
        );
        PhleboApplication.getRequestQueue().add(genericRequest);
    }

    private void onCheckInResponse(ProgressDialog progressDialog, SiteSettingResponse response) {
        // The dialog is dismissed before any early return, so it closes on every path.
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (activity == null)
            return;

        if (response == null)
            return;

        // A false status only shows the server message and leaves the punch state unchanged.
        if (!response.getStatus()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }

        if (response.getStatus()) {
            // Success is recorded both in the field and in the stored preference (1), so a rebuilt
            // view in onCreateView shows punch-out.
            checkedIn = true;
            punchInText.setVisibility(View.GONE);
            punchOutText.setVisibility(View.VISIBLE);
            PreferenceHelper.setPhleboLogin(activity, 1);
        }

        ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
    }

    private void onCheckInError(ProgressDialog progressDialog, VolleyError error) {
        // The toast text comes from ErrorMessages and is skipped once the activity reference is
        // gone; the punch state stays as it was.
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (activity != null) {
            ToastUtils.showToastMessage(activity, ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Same flow as checkIn, but it posts to the check-out endpoint and routes results to the
     * check-out handlers.
     */
    private void checkOut() {
        final ProgressDialog progressDialog = AppUtils.createProgressDialog(activity, "Please wait");

        PhleboGeneralRequest request = new PhleboGeneralRequest();
        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);
        AppUtils.showDialogSafely(activity, progressDialog);

        GenericRequest<SiteSettingResponse> genericRequest = new GenericRequest<>(
                activity,
                Request.Method.POST,
                PhleboApplication.getConfig().getBaseUrl() + "enable_in_app_checkin/check_out_from_app",
                SiteSettingResponse.class,
                requestClass,
                response -> {
                    onCheckOutResponse(progressDialog, response);
                },
                error -> {
                    onCheckOutError(progressDialog, error);
                }
        );
        PhleboApplication.getRequestQueue().add(genericRequest);
    }

    private void onCheckOutResponse(ProgressDialog progressDialog, SiteSettingResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (activity == null)
            return;

        if (response == null)
            return;

        if (!response.getStatus()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }

        // Clearing both the field and the stored flag (0) lets a rebuilt view show punch-in again,
        // unless the session still reports an earlier login.
        checkedIn = false;
        punchOutText.setVisibility(View.GONE);
        punchInText.setVisibility(View.VISIBLE);
        PreferenceHelper.setPhleboLogin(activity, 0);

        ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
    }

    private void onCheckOutError(ProgressDialog progressDialog, VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (activity != null) {
            ToastUtils.showToastMessage(activity, ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);
        }
    }

    private void openDashboard(View view) {
        Intent dashboardIntent = new Intent(activity, PhleboUpdatedDashboardActivity.class);
        startActivity(dashboardIntent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so later events are not sent to a detached activity; selectItem
        // checks for this null.
        callbacks = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the selected position is saved; the punch state is restored from preferences and
        // the session instead.
        outState.putInt(STATE_SELECTED_NAVIGATION_DRAWER_POSITION, selectedPosition);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Returning true reports every options item as handled without acting on it.
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
    }

    /**
     * Looks up fragmentIdentifier in the activity to get the drawer view that closeDrawer and
     * isDrawerOpen use. It relies on onCreate having cached the activity, and it must run before
     * closeDrawer or a configuration change.
     */
    public void setUp(int fragmentIdentifier, DrawerLayout drawerLayout, Toolbar toolbar) {
        drawerView = activity.findViewById(fragmentIdentifier);
        this.drawerLayout = drawerLayout;
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        this.drawerLayout.setStatusBarBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        this.drawerLayout.setScrimColor(ContextCompat.getColor(activity, R.color.black_semi_transparent));
        // Both overrides skip the base toggle behaviour once the fragment is no longer added. On
        // close, the options menu is invalidated first, even when the fragment is not added; on
        // open, the keyboard is hidden and the menu is invalidated only while it is added.
        drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerClosed(View view) {
                activity.invalidateOptionsMenu();
                if (!isAdded()) {
                    return;
                }
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                if (!isAdded()) {
                    return;
                }
                AppUtils.hideKeyboard(drawerView);
                activity.invalidateOptionsMenu();
                super.onDrawerOpened(drawerView);
            }
        };
        // syncState is posted to the UI thread's queue, so it runs after the current setup and the
        // indicator matches the drawer's actual open or closed state.
        this.drawerLayout.post(() -> syncDrawerState());
        drawerToggle.setDrawerIndicatorEnabled(true);
        // Registering the toggle as a listener routes the drawer's open and close events into the
        // overrides above.
        this.drawerLayout.addDrawerListener(drawerToggle);
    }

    private void syncDrawerState() {
        drawerToggle.syncState();
    }

    public void closeDrawer() {
        // Requires setUp to have run; drawerLayout and drawerView are null before that.
        drawerLayout.closeDrawer(drawerView);
    }

    /**
     * Records the position, checks the row, closes the drawer and then notifies the host. Each
     * step is null-guarded, so it also works before setUp or after detach.
     */
    private void selectItem(int position) {
        selectedPosition = position;
        if (navigationListView != null) {
            navigationListView.setItemChecked(position, true);
        }
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerView);
        }
        if (callbacks != null) {
            callbacks.onDrawerItemSelected(position);
        }
    }

    public void showBadge() {
        try {
            // The badge is shown only when the preference equals "on", ignoring case, and this
            // method never hides it. Exceptions, such as badgeView still being null before
            // onCreateView, are printed and ignored.
            if (!TextUtils.isEmpty(PreferenceHelper.getDisplayPhleboBadge(activity)) && "on".equalsIgnoreCase(PreferenceHelper.getDisplayPhleboBadge(activity))) {
                badgeView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isDrawerOpen() {
        // Returns false before setUp because drawerLayout is still null.
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    private void setupExpandableList() {
        // The group expand and collapse listeners only log the group title and do not change any
        // state.
        expandableAdapter = new ExpandableNavigationAdapter(activity, groupTitles, expandableChildData);
        expandableList.setAdapter(expandableAdapter);
        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                Logger.log("Navigation ", "setOnGroupExpandListener : " + groupTitles.get(groupPosition));
            }
        });

        expandableList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                Logger.log("Navigation ", "setOnGroupCollapseListener : " + groupTitles.get(groupPosition));
            }
        });

        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Resolves the child title through the group title and then the child index; for
                // example, groupPosition 1 reads the list under groupTitles.get(1). The title is
                // used only for the log line.
                String selected = expandableChildData.get(groupTitles.get(groupPosition)).get(childPosition).toString();
                callbacks.onChildItemSelected(groupPosition, childPosition);
                Logger.log("Navigation ", "setOnGroupCollapseListener : " + selected);
                // Closes the drawer by START gravity rather than through drawerView.
                drawerLayout.closeDrawer(Gravity.START);
                // Returning false tells ExpandableListView that the click was not consumed.
                return false;
            }
        });
    }

    private void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        selectItem(position);
    }

    /**
     * Posts an empty request to the logout endpoint with a progress dialog shown; the reply
     * decides whether the local logout happens.
     */
    private void doLogout() {
        final ProgressDialog progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest request = new PhleboGeneralRequest();
        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);

        GenericRequest<AddressConfirmModel> createLeadRequest = new GenericRequest<AddressConfirmModel>(
                activity,
                Request.Method.POST,
                PhleboApplication.getConfig().getBaseUrl() + "Phleboapp/logoutPhlebo",
                AddressConfirmModel.class,
                requestClass,
                response -> {
                    onLogoutResponse(progressDialog, response);
                },
                error -> {
                    onLogoutError(progressDialog, error);
                }
        );

        PhleboApplication.getRequestQueue().add(createLeadRequest);
    }

    private void onLogoutResponse(ProgressDialog progressDialog, AddressConfirmModel addressConfirmModel) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // On success the app-level logout runs; otherwise the user stays signed in and sees the
        // server message.
        if (addressConfirmModel.isSuccess()) {
            AppUtils.logout(activity);
        } else {
            ToastUtils.showToastMessage(activity, addressConfirmModel.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void onLogoutError(ProgressDialog progressDialog, VolleyError error) {
        // A network error only closes the dialog; no message is shown and the session is kept.
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }
}
