/*
 * Shows the customers on one booking and routes the field worker to the next step for each of
 * them. onCreate copies the booking and channel settings from the fragment arguments. onCreateView
 * wires the buttons and starts the travel-ETA and multi-visit requests. onResume reloads the
 * booking detail, whose response fills the adapter and decides which cancel, reschedule, summary
 * and video controls show. Each network call shows the shared progressDialog, queues a request
 * through Volley, and hands the result to a private handler that dismisses the dialog and updates
 * fields, while results from launched screens return through onActivityResult with request codes 1
 * and 2.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tortarex.phlebo.AddCustomerActivity;
import com.tortarex.phlebo.CustomerDetailActivity;
import com.tortarex.phlebo.OrderCancellationDialogActivity;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.RescheduleDialogActivity;
import com.tortarex.phlebo.SummaryActivity;
import com.tortarex.phlebo.UploadMaternalActivity;
import com.tortarex.phlebo.ViewVideoActivity;
import com.tortarex.phlebo.activity.CGMActivity;
import com.tortarex.phlebo.activity.PickFutureSlotActivity;
import com.tortarex.phlebo.common.CustomTextView;
import com.tortarex.phlebo.common.MovableFloatingActionButton;
import com.tortarex.phlebo.healthkarma.HealthKarmaActivity;
import com.tortarex.phlebo.model.CallRegister;
import com.tortarex.phlebo.model.CoupleTestMappingData;
import com.tortarex.phlebo.model.CustomerInfo;
import com.tortarex.phlebo.model.MultiVisitBookingResponse;
import com.tortarex.phlebo.model.PatientCouple;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SelectTestIds;
import com.tortarex.phlebo.model.SiteSettingResponse;
import com.tortarex.phlebo.model.TravelDetailForNextBooking;
import com.tortarex.phlebo.model.UserData;

import java.util.ArrayList;

/**
 * Two kinds of taps arrive here, both dispatched on the clicked view id. Screen-level buttons come
 * through View.OnClickListener, each wrapped in ClickListenerWrapper in onCreateView. Buttons
 * inside list rows come through CustomerBookingAdapter.OnItemActionListener, which passes the row
 * position along with the view.
 */
public class CustomerListFragment extends Fragment implements View.OnClickListener, CustomerBookingAdapter.OnItemActionListener {

    /**
     * Booking shown by this screen, read from the "booking_id" argument. Every request body and
     * most launched screens carry it, and it also keys the per-booking preferences such as booking
     * state, validation and the tech-video flag.
     */
    private String bookingId;
    private String localityId;
    private String userId;
    private String customerEmail;
    /**
     * Copied from each successful detail load that has at least one booking, and forwarded to the
     * reschedule screen as "is_reschedule_call". It stays 0 until such a load arrives.
     */
    private int rescheduleCall = 0;
    /**
     * Passed as the first argument of CallRegisterRequest when the phone button is tapped. It
     * comes from the "clickcall" argument and is not changed afterwards.
     */
    private String clickCall;
    /**
     * City of the first row in the last loaded list. It keys the affiliate paid-amount preference
     * and the once-per-city VIP dialog preference, and is passed to the summary and add-customer
     * screens. It is null until a detail load with bookings succeeds.
     */
    private String cityId;
    private String campId;
    /**
     * Any value other than null or "0" blocks adding a customer in onClick.
     */
    private String customerSubId;
    /**
     * Paired with channelTypeId to decide the B2B case used in several places: a non-empty partner
     * id together with a type id other than "0". That case sets is_b_to_b for the summary screen
     * and can hide the reschedule button.
     */
    private String channelPartnerId;
    /**
     * The add-customer flow needs at least one of the two add-on flags to equal "1", compared
     * without regard to case. When neither does, addonDisallowedMsg is shown instead of the
     * screen.
     */
    private String b2bAddonAllowed;
    private String b2cAddonAllowed;
    /**
     * Set on every successful detail load. It takes the server message when that is non-empty and
     * the b2b_addon_can_not_done_msg string otherwise.
     */
    private String addonDisallowedMsg;
    /**
     * Starts empty but is overwritten in onCreate whenever arguments exist, and Bundle.getString
     * gives null for a missing key.
     */
    private String leadTestType = "";

    private ListView listView;
    private Activity activity;
    private CustomerBookingAdapter adapter;
    private TextView emptyView;
    /**
     * One dialog shared by all requests. It is created in onCreate, shown before each request and
     * dismissed by each handler, so when two requests overlap, the first one to finish hides it
     * for both.
     */
    private ProgressDialog progressDialog;

    private TextView rescheduleView;
    private TextView rescheduleVisitView;

    private TextView cancelView;
    private LinearLayout skipLayout;
    private TextView bookSummaryView;
    private ImageView downloadVideoView;
    private CustomTextView alertIcon;
    private String channelTypeId;
    /**
     * Payload of the last successful detail load. Many click paths read it, and it is null until
     * the first load returns.
     */
    private CustomerInfo.CustomerBookingInfo customerBookingInfo;
    private String rescheduleAllowedMsg;
    /**
     * Must be exactly 1 for openReschedule to continue. Bundle.getInt returns 0 for a missing key,
     * so a missing argument blocks rescheduling.
     */
    private int rescheduleAllowed;
    private TextView distanceMessageView;
    private LinearLayout bottomSheetLayout;
    /**
     * Kept from the last successful travel response, because a failed response does not clear it.
     * The bottom sheet hands whatever it holds to TravelDetailDialog when tapped.
     */
    private TravelDetailForNextBooking.Data travelDetail;
    /**
     * Rebuilt by openCustomerDetail through the couple-test filter and then read by
     * buildPatientCouples. buildPatientCouples therefore sees the filtered list only after
     * openCustomerDetail has run.
     */
    private ArrayList<CustomerInfo.Booking> bookings;
    /**
     * Set to 1 by any successful maternal-form status check and not reset anywhere in this class.
     * After one success, every row passes the maternal-form gate in onItemAction.
     */
    int maternalFormFilled = 0;

    /**
     * Recomputed on each successful detail load from the channel user, then passed to
     * AddCustomerActivity as "issaffiliateCompanyCode".
     */
    private boolean affiliateCompany = false;
    /**
     * Both channel fields are replaced only when a response carries both values non-empty.
     * Otherwise they keep their earlier values, starting from empty, and are forwarded to the
     * customer-detail screen.
     */
    private String channelUser = "";
    private String channelType = "";

    /**
     * Holds 1 only when the response says 1. Any other server value becomes 0 before it is passed
     * to AddCustomerActivity.
     */
    private int showPatientAddButton = 0;
    /**
     * Size of the last loaded booking list, compared with bookingMemberLimit before a customer can
     * be added.
     */
    private int customerCount = 0;
    private final String TAG = getClass().getName();
    /**
     * Mappings loaded from AppUtils in onCreateView. openCustomerDetail uses them to filter
     * bookings before pairing patients.
     */
    private ArrayList<CoupleTestMappingData> coupleTestMappings;
    /**
     * Both limits change only when a response contains the limits object, so they keep 0 until
     * then. With bookingMemberLimit at 0, customerCount >= bookingMemberLimit holds for any count,
     * and the add button shows the max-customers dialog.
     */
    private int addMemberLimit;
    private int bookingMemberLimit;
    /**
     * True after a successful multi-visit response with data. It makes openCustomerDetail open
     * CGMActivity instead of CustomerDetailActivity.
     */
    private boolean multiVisitFlag = false;
    /**
     * Set to true when the multi-visit data reports a customer with an installation test. It is
     * never set back to false in this class.
     */
    private boolean hasInstallationTestFlag = false;
    /**
     * Both counts are reset to 0 in onResume and recomputed from each detail load that has
     * bookings.
     */
    private int packageBookingCount, activeBookingCount;
    /**
     * Filled from the detail response. A value of 0 blocks the add-customer button with a toast.
     */
    private int newCustomerAddonAllowed = 0;

    /**
     * Asks the server whether the booking may move on to the summary. handleEligibility then shows
     * a message, shows a popup or refund prompt, or opens SummaryActivity.
     */
    private void checkBookingEligibility() {

        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setBooking_id(bookingId);
        RequestClass<PhleboGeneralRequest> requestClass = new RequestClass<>();
        requestClass.setData(phleboGeneralRequest);

        // Every GenericRequest in this class is built the same way: activity, POST, full URL,
        // response class, wrapped body, then success and error listeners. The listeners only
        // forward to named handler methods.
        GenericRequest<CustomerInfo> req = new GenericRequest<CustomerInfo>(activity,
                Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Booking_api/checkIfBookingIsEligibleToProceed",
                CustomerInfo.class, requestClass,
                new Response.Listener<CustomerInfo>() {
                    @Override
                    public void onResponse(CustomerInfo response) {
                        handleEligibility(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onEligibilityError(error);
            }
        });

        PhleboApplication.getVolleyQueue().addToRequestQueue(req);

    }

    /**
     * Counts rows whose order status is null or anything other than "3" or "7", compared without
     * regard to case. For statuses "1", "3", null and "7" the count is 2. onBookingDetailLoaded
     * compares this count with the list size to tell whether every row is still active.
     */
    private int countActiveBookings(ArrayList<CustomerInfo.Booking> bookings) {
        int count = 0;
        for (int i = 0; i < bookings.size(); i++) {
            // The null test comes first so that equalsIgnoreCase is never called on a null status.
            if (bookings.get(i).getOrderstatus() == null
                    || (!bookings.get(i).getOrderstatus().equalsIgnoreCase("3") && !bookings.get(i).getOrderstatus().equalsIgnoreCase("7"))) {
                count++;
            }
        }
        return count;

    }

    /**
     * Applies the same status filter as countActiveBookings, then counts only rows with a
     * non-empty package name. For rows (status "1", package "A"), (status "3", package "B") and
     * (status "2", empty package) the result is 1. A result of 0 is what makes the summary button
     * visible.
     */
    private int countPackageBookings(ArrayList<CustomerInfo.Booking> bookings) {
        int count = 0;
        for (int i = 0; i < bookings.size(); i++) {
            if (bookings.get(i).getOrderstatus() == null
                    || (!bookings.get(i).getOrderstatus().equalsIgnoreCase("3") && !bookings.get(i).getOrderstatus().equalsIgnoreCase("7"))) {
                if (!TextUtils.isEmpty(bookings.get(i).getPackage_name())) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Checks the server-side maternal-form status for the tapped row's customer, and
     * onMaternalFormStatus records a success. A null row returns before the progress dialog is
     * shown, so no dialog is left open.
     */
    private void checkMaternalForm(int position) {

        CustomerInfo.Booking customerBooking = adapter.getItem(position);
        if (customerBooking == null) return;
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest maternalBody = new PhleboGeneralRequest();
        maternalBody.setBooking_id(bookingId);
        maternalBody.setCustomer_id(customerBooking.getCustomerid());
        RequestClass<PhleboGeneralRequest> requestClass = new RequestClass<>();
        requestClass.setData(maternalBody);
        GenericRequest<UserData> req = new GenericRequest<UserData>(activity,
                Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "PhleboBooking/checkMaternalFormStatus",
                UserData.class, requestClass,
                new Response.Listener<UserData>() {
                    @Override
                    public void onResponse(UserData response) {
                        onMaternalFormStatus(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onMaternalFormError(error);
            }
        });

        PhleboApplication.getVolleyQueue().addToRequestQueue(req);
    }


    /**
     * Opens the technical video screen for this booking. It is reached from the header's video
     * button and from the No choice of the tech-video dialog.
     */
    private void openTechVideo() {
        Intent intent = new Intent(activity, ViewVideoActivity.class);
        intent.putExtra("booking_id", bookingId);
        startActivity(intent);
    }


    /**
     * Fetches the full booking with all its customer rows. It is called from onResume, and so also
     * after a successful reassign, which calls onResume. The parameter shadows the field, but both
     * callers pass the field's own value.
     */
    private void loadBookingDetail(final String bookingId) {
        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setBooking_id(bookingId);
        RequestClass<PhleboGeneralRequest> requestClass = new RequestClass<>();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<CustomerInfo> req = new GenericRequest<CustomerInfo>(activity,
                Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/booking_detail",
                CustomerInfo.class, requestClass,
                new Response.Listener<CustomerInfo>() {
                    @Override
                    public void onResponse(CustomerInfo response) {
                        // The id captured by the request is passed along because
                        // onBookingDetailLoaded uses it for the booking-state and VIP preference
                        // lookups.
                        onBookingDetailLoaded(bookingId, response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onBookingDetailError(error);
            }
        });

        PhleboApplication.getVolleyQueue().addToRequestQueue(req);

    }

    /**
     * Fetches distance and lateness data for the worker's next booking. The body is an empty
     * general request with no booking id set.
     */
    private void loadNextBookingTravel() {
        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        RequestClass<PhleboGeneralRequest> requestClass = new RequestClass<>();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<TravelDetailForNextBooking> req = new GenericRequest<TravelDetailForNextBooking>(activity,
                Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Map_api/getDistanceDetailForNextBooking",
                TravelDetailForNextBooking.class, requestClass,
                new Response.Listener<TravelDetailForNextBooking>() {
                    @Override
                    public void onResponse(TravelDetailForNextBooking response) {
                        onTravelDetailLoaded(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onTravelDetailError(error);
            }
        });

        PhleboApplication.getVolleyQueue().addToRequestQueue(req);
    }

    /**
     * Opens the health-profile screen for one row, passing the customer's identity fields. Weight
     * and height are added only when the row has health data, so the target screen must handle
     * them being absent.
     */
    private void openHealthKarma(int position) {
        final CustomerInfo.Booking customerBooking = adapter.getItem(position);
        if (customerBooking == null) return;
        Intent nextIntent = new Intent(activity, HealthKarmaActivity.class);
        nextIntent.putExtra("column-count", 1);
        nextIntent.putExtra("cust_id", customerBooking.getCustomerid());
        nextIntent.putExtra("user_id", userId);
        nextIntent.putExtra("booking_id", customerBooking.getBookingid());
        nextIntent.putExtra("name", customerBooking.getCustomername());
        nextIntent.putExtra("age", customerBooking.getCustomerage());
        nextIntent.putExtra("main_activity", false);
        nextIntent.putExtra("gender", customerBooking.getCustomergender());
        nextIntent.putExtra("email", customerBooking.getCustomerEmail());
        if (customerBooking.getHealthKarma() != null) {
            nextIntent.putExtra("weight", customerBooking.getHealthKarma().getWeight());
            nextIntent.putExtra("height", customerBooking.getHealthKarma().getHeight());
        }
        startActivity(nextIntent);
    }

    /**
     * Reads the cached site settings and returns at once when they are null. A zero worker status
     * shows an error dialog and skips the reschedule check below.
     */
    private void checkSiteSettings() {
        SiteSettingResponse siteSettingResponse = AppUtils.getSiteSettings(activity);
        if (siteSettingResponse == null) return;
        if (AppUtils.isNotZero(siteSettingResponse.getPhleboStatus()) == false) {
            DialogUtils.showErrorDialog(activity, siteSettingResponse.getMessage());
            return;
        }

        try {
            if (siteSettingResponse.getStatus()) {
                siteSettingResponse.getData();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // For a B2B booking, hides the reschedule button when either the server setting or the
        // stored preference equals "1". Any exception here, such as a null data object, is
        // reported and leaves the button as it was.
        try {
            if (!channelPartnerId.isEmpty() && !channelTypeId.equalsIgnoreCase("0") &&
                    ("1".equalsIgnoreCase(siteSettingResponse.getData().getEnableRescheduleButton()) || "1".equalsIgnoreCase(PreferenceHelper.getRescheduleButtonOn(activity)))) {
                rescheduleView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppUtils.reportException(e);
        }
    }

    /**
     * Requests multi-visit details with select_slots "0". The result sets multiVisitFlag, which
     * picks the screen opened from a row, and hasInstallationTestFlag.
     */
    private void loadMultiVisitDetails() {
        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setBooking_id(bookingId);
        phleboGeneralRequest.setSelect_slots("0");
        RequestClass<PhleboGeneralRequest> requestClass = new RequestClass<>();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<MultiVisitBookingResponse> req = new GenericRequest<MultiVisitBookingResponse>(activity,
                Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Booking_api/getMultiVisitBookingDetails",
                MultiVisitBookingResponse.class, requestClass,
                new Response.Listener<MultiVisitBookingResponse>() {
                    @Override
                    public void onResponse(MultiVisitBookingResponse response) {
                        onMultiVisitLoaded(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onMultiVisitError(error);
            }
        });

        PhleboApplication.getVolleyQueue().addToRequestQueue(req);


    }

    /**
     * Returns a fragment with no arguments attached. onCreateView calls isEmpty on
     * channelPartnerId, so the caller must set an argument bundle containing "channel_partner_id"
     * before the view is created.
     */
    public static CustomerListFragment newInstance() {
        return new CustomerListFragment();
    }


    /**
     * Shows a non-cancelable dialog with a single OK button. When finish is true, OK also closes
     * the host activity through onAlertConfirmed.
     */
    private void showAlert(String msg, String title, final boolean finish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        onAlertConfirmed(finish, dialogInterface, i);
                    }
                });
        builder.create().show();
    }

    /**
     * Dismisses the dialog first, then decides. A zero worker status shows an error and stops, and
     * a failed response shows its message. A success with show_popup "1" shows the refund prompt
     * when the popup type is "prompt" and a plain popup otherwise, whose OK opens the summary. Any
     * other success opens the summary at once.
     */
    private void handleEligibility(CustomerInfo response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (AppUtils.isNotZero(response.getPhleboStatus()) == false) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
            return;
        }


        boolean eligible = response.isSuccess();

        if (!eligible) {
            DialogUtils.showMessageDialog(activity, response.getMessage());
        } else {
            if ("1".equalsIgnoreCase(response.getShowPopup())) {
                String popupType = response.getPopupType();
                if ("prompt".equalsIgnoreCase(popupType)) {
                    showRefundPrompt(response.getMessage(), response.getRefundGyfter());
                } else {
                    showPopup(response.getMessage());
                }

            } else {
                openSummary();
            }
        }
    }

    /**
     * Returns early when no activity has been attached, since both the dialog and the toast need
     * one.
     */
    private void onEligibilityError(VolleyError error) {

        if (activity == null) {
            return;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // PaymentLinkHelper turns the Volley error into the text shown. Every error handler in
        // this class uses it the same way.
        String errorMessage = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, errorMessage, Toast.LENGTH_SHORT);

    }

    /**
     * Shows the server message whether the check passed or failed. Only a success marks
     * maternalFormFilled, which later lets rows pass the maternal-form gate.
     */
    private void onMaternalFormStatus(UserData response) {

        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (!response.isSuccess()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }

        if (response.isSuccess()) {
            maternalFormFilled = 1;
        }
        ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
    }

    /**
     * Dismisses the shared dialog and shows a toast. No field changes, so maternalFormFilled keeps
     * its earlier value.
     */
    private void onMaternalFormError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        String errorMessage = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * Applies a booking-detail response. A zero worker status stops with an error dialog, and a
     * failed response shows the empty view. A success with bookings fills the list and recomputes
     * button visibility, pricing and affiliate preferences, channel fields, the VIP dialog and
     * member limits. A success with an empty list shows the empty view.
     */
    private void onBookingDetailLoaded(String bookingId, CustomerInfo response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (AppUtils.isNotZero(response.getPhleboStatus()) == false) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
            return;
        }

        if (response.isSuccess() == false) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            customerBookingInfo = response.getCustomerBookingInfo();
            // Computed before customerBookingInfo is null-checked, so the string-resource fallback
            // is used both for a null payload and for an empty server message.
            addonDisallowedMsg = customerBookingInfo != null && !TextUtils.isEmpty(customerBookingInfo.getAddonDisallowMsg()) ? customerBookingInfo.getAddonDisallowMsg() : activity.getString(R.string.b2b_addon_can_not_done_msg);
            if (customerBookingInfo != null) {
                if (customerBookingInfo.getBookings() != null && !customerBookingInfo.getBookings().isEmpty()) {

                    rescheduleCall = customerBookingInfo.getRescheduleCall();

                    customerCount = response.getCustomerBookingInfo().getBookings().size();

                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // The adapter is cleared before the new list is set, so it holds only the
                    // latest response's rows.
                    adapter.clear();
                    adapter.setBookings(response.getCustomerBookingInfo().getBookings());
                    // The first row's city stands for the whole booking and is used below as part
                    // of the preference keys.
                    cityId = response.getCustomerBookingInfo().getBookings().get(0).getCityid();

                    newCustomerAddonAllowed = response.getCustomerBookingInfo().getNewCustomerAddonAllowed();
                    downloadVideoView.setVisibility(View.VISIBLE);
                    packageBookingCount = countPackageBookings(response.getCustomerBookingInfo().getBookings());
                    // The summary button shows only when no active row carries a package. Rows
                    // with status "3" or "7" do not count here.
                    if (packageBookingCount == 0) {
                        bookSummaryView.setVisibility(View.VISIBLE);
                    } else {
                        bookSummaryView.setVisibility(View.GONE);
                    }
                    activeBookingCount = countActiveBookings(response.getCustomerBookingInfo().getBookings());

                    // Cancel and reschedule can show only when every row is active. Example: three
                    // rows, one with status "7", gives activeBookingCount 2 against size 3, so
                    // cancel, reschedule and reschedule-visit are all hidden.
                    if (activeBookingCount == response.getCustomerBookingInfo().getBookings().size()) {
                        // Cancel also needs booking state 0 in preferences and a B2C first row.
                        // Otherwise its visibility is left as it was.
                        if (PreferenceHelper.getBookingState(activity, bookingId) == 0
                                && response.getCustomerBookingInfo().getBookings().get(0).isB2cBooking()) {
                            cancelView.setVisibility(View.VISIBLE);
                        }
                        // For a B2B booking, a stored flag of "1" hides reschedule, and every
                        // other case shows it. This runs on each load, after the earlier checks in
                        // onCreateView and checkSiteSettings, so it decides the final state.
                        if (!channelPartnerId.isEmpty() && !channelTypeId.equalsIgnoreCase("0") && ("1".equalsIgnoreCase(PreferenceHelper.getRescheduleButtonOn(activity)))) {
                            rescheduleView.setVisibility(View.GONE);
                        } else {
                            rescheduleView.setVisibility(View.VISIBLE);
                        }
                    } else {

                        cancelView.setVisibility(View.GONE);
                        rescheduleView.setVisibility(View.GONE);
                        rescheduleVisitView.setVisibility(View.GONE);
                    }
                    // Stores whether in-house pricing applies. Any value other than 1 stores
                    // false.
                    if (response.getCustomerBookingInfo().getTortarexPrice() == 1) {
                        PreferenceHelper.setInHousePrice(activity, true);
                    } else {
                        PreferenceHelper.setInHousePrice(activity, false);
                    }

                    // The affiliate paid-amount text is turned on for this city only when
                    // pay-at-collection is exactly "0.00" and the channel user is in the comma
                    // list kept in preferences. Example: "0.00" with a listed user stores true,
                    // while "0" or "120.00" stores false.
                    if (!TextUtils.isEmpty(response.getCustomerBookingInfo().getPayAtCollection()) && response.getCustomerBookingInfo().getPayAtCollection().equalsIgnoreCase("0.00") && !TextUtils.isEmpty(response.getCustomerBookingInfo().getChannelUser()) && AppUtils.isInPrefsCommaList(response.getCustomerBookingInfo().getChannelUser(), activity)) {
                        PreferenceHelper.setPaidAmountAffiliateText(activity, cityId, true);

                    } else {
                        PreferenceHelper.setPaidAmountAffiliateText(activity, cityId, false);
                    }
                    if (!TextUtils.isEmpty(response.getCustomerBookingInfo().getChannelUser()) && !TextUtils.isEmpty(response.getCustomerBookingInfo().getChannelType())) {
                        channelUser = response.getCustomerBookingInfo().getChannelUser();
                        channelType = response.getCustomerBookingInfo().getChannelType();
                    }
                    // Read straight from customerBookingInfo, so it is recomputed even when the
                    // channel fields above were left unchanged.
                    affiliateCompany = AppUtils.isAffiliatesEmployee(customerBookingInfo.getChannelUser(), activity);
                    // The VIP dialog shows at most once per city. Its close button writes 1 under
                    // "CustomerList_" plus the city id, and this check skips the dialog once that
                    // stored value is non-zero.
                    if (SessionManager.getInstance().isVipBooking(activity, bookingId)) {
                        if (PreferenceHelper.getIntPref(activity, "CustomerList_" + cityId) == 0) {
                            showVipDialog("CustomerList_" + cityId);
                        }
                    }
                    Logger.log("getShowPatientAddVButton", "getShowPatientAddVButton" + response.getCustomerBookingInfo().getShowPatientAddVButton());
                    if (response.getCustomerBookingInfo().getShowPatientAddVButton() == 1) {
                        showPatientAddButton = response.getCustomerBookingInfo().getShowPatientAddVButton();
                    } else {
                        showPatientAddButton = 0;
                    }
                    // The limits are updated only when the limits object is present. Otherwise the
                    // earlier values stay, which are 0 before any such response.
                    if (response.getCustomerBookingInfo() != null && response.getCustomerBookingInfo().getNewLimitsJson() != null) {
                        addMemberLimit = response.getCustomerBookingInfo().getNewLimitsJson().getAddMember();
                        bookingMemberLimit = response.getCustomerBookingInfo().getNewLimitsJson().getBookingMember();
                    }
                } else {
                    // no bookings: show the empty view
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    adapter.clear();
                }
            }
        }
    }

    /**
     * Same error path as the other handlers. The list and empty view keep whatever they showed
     * before.
     */
    private void onBookingDetailError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        String errorMessage = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * A failed response keeps the previous travelDetail, so an earlier success can still drive the
     * banner. When the worker is not late, a blue banner invites a tap to view the ETA. When late
     * with the delay-popup flag "1", the banner hides and DelayedCallController takes the data.
     * When late otherwise, the alert banner shows the server's late message.
     */
    private void onTravelDetailLoaded(TravelDetailForNextBooking response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response.isSuccess()) {
            travelDetail = response.getData();
        }
        if (travelDetail != null) {
            if (!"1".equalsIgnoreCase(travelDetail.getPhlboIsLate())) {
                bottomSheetLayout.setVisibility(View.VISIBLE);
                distanceMessageView.setText("Click here to view next booking eta");
                bottomSheetLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.alert_bottom_gradiant_blue));
                alertIcon.setVisibility(View.GONE);
            } else if ("1".equalsIgnoreCase(travelDetail.getDealyAlertPopup())) {
                bottomSheetLayout.setVisibility(View.GONE);
                // The controller is built for its side effects with the shared progress dialog,
                // and no reference to it is kept.
                new DelayedCallController(activity, response.getData(), progressDialog);
            } else {
                bottomSheetLayout.setVisibility(View.VISIBLE);
                alertIcon.setVisibility(View.VISIBLE);
                bottomSheetLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.alert_bottom_gradiant));
                distanceMessageView.setText(travelDetail.getLateMsg());
            }
        }
    }

    private void onTravelDetailError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        String errorMessage = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * multiVisitFlag is cleared before success is checked, so a failed response turns the CGM path
     * off. Success with non-null data turns it on.
     */
    private void onMultiVisitLoaded(MultiVisitBookingResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        multiVisitFlag = false;
        if (!response.isSuccess()) {
            return;
        }

        if (response.getData() != null) {
            multiVisitFlag = true;
        }
        //check if booking contains any customer who has an installation test
        if (response.getData() != null && response.getData().getOtherDetails() != null && response.getData().getOtherDetails().getAny_cust_has_installation_test() == 1) {
            hasInstallationTestFlag = true;
        }
    }

    private void onMultiVisitError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        String errorMessage = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * Dismisses the dialog, then closes the host activity only when the alert was created with
     * finish true.
     */
    private void onAlertConfirmed(boolean finish, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (finish) {
            activity.finish();
        }
    }

    /**
     * Shows the server message either way. On success it calls onResume directly, which resets the
     * counts and reloads the booking detail.
     */
    private void onReassignSuccess(UserData response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        if (!response.isSuccess()) {
            return;
        }
        onResume();
    }

    private void onReassignError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        String errorMessage = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * Uses the same attachment guard and dialog dismissal as onEligibilityError. Success opens the
     * summary. Failure shows a dialog when show_popup is "1" and a toast otherwise.
     */
    private void onRefundResponse(CustomerInfo response) {
        if (activity == null) {
            return;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (AppUtils.isNotZero(response.getPhleboStatus()) == false) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
            return;
        }

        boolean success = response.isSuccess();
        if (!success) {
            if ("1".equalsIgnoreCase(response.getShowPopup())) {
                DialogUtils.showMessageDialog(activity, response.getMessage());
            } else {
                ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            }
        } else {
            openSummary();
        }

    }

    private void onRefundError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        String errorMessage = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * Uses the status text inside the response root as the toast message.
     */
    private void onCallRegistered(CallRegister response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, response.getRoot().getStatus(), Toast.LENGTH_SHORT);
    }

    private void onCallRegisterError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        String errorMessage = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, errorMessage, Toast.LENGTH_SHORT);
    }

    private void onResendError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        String errorMessage = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * The confirmation dialog stays open on failure so the worker can retry. Only a success
     * dismisses it, and the server message is shown in both cases.
     */
    private void onResendSuccess(Dialog dialog, UserData response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!response.isSuccess()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        dialog.dismiss();
    }

    /**
     * OK of the eligibility popup. It closes the popup before starting the summary screen.
     */
    private void onSummaryDialogOk(DialogInterface dialogInterface, int i) {

        dialogInterface.dismiss();
        openSummary();
    }

    /**
     * is_b_to_b follows the shared partner/type rule. Example: partner "12" with type "0" gives
     * false, partner "12" with type "2" gives true, and an empty partner always gives false.
     */
    private void openSummary() {

        Intent intent = new Intent(activity, SummaryActivity.class);
        intent.putExtra("booking_id", bookingId);
        intent.putExtra("localityId", localityId);
        intent.putExtra("is_b_to_b", (!(channelPartnerId.isEmpty()) && (!(channelTypeId.equalsIgnoreCase("0")))));
        intent.putExtra("cust_sub_id", customerSubId);
        intent.putExtra("cityid", cityId);
        startActivity(intent);
    }

    /**
     * Asks the payment API to refund the voucher for this booking, and onRefundResponse opens the
     * summary on success. It is reached only from the refund prompt when the refund flag is "1".
     */
    private void requestRefund() {

        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setBooking_id(bookingId);
        RequestClass<PhleboGeneralRequest> requestClass = new RequestClass<>();
        requestClass.setData(phleboGeneralRequest);

        GenericRequest<CustomerInfo> req = new GenericRequest<CustomerInfo>(activity,
                Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Payment_api/refundGyfterVoucher",
                CustomerInfo.class, requestClass,
                new Response.Listener<CustomerInfo>() {
                    @Override
                    public void onResponse(CustomerInfo response) {
                        onRefundResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onRefundError(error);
            }
        });

        PhleboApplication.getVolleyQueue().addToRequestQueue(req);


    }

    /**
     * Registers a click-to-call with the clickCall value. It uses CallRegisterRequest and sends no
     * PhleboGeneralRequest body.
     */
    private void requestCallRegister() {
        AppUtils.showDialogSafely(activity, progressDialog);
        CallRegisterRequest<CallRegister> req = new CallRegisterRequest<CallRegister>(clickCall, CallRegister.class, new Response.Listener<CallRegister>() {
            @Override
            public void onResponse(CallRegister response) {
                onCallRegistered(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onCallRegisterError(error);
            }
        });

        PhleboApplication.getVolleyQueue().addToRequestQueue(req);
    }


    /**
     * Yes resends the double-marker link for this row and keeps the dialog open until the request
     * succeeds. No and close only dismiss.
     */
    private void showDoubleMarkerDialog(int position) {
        new TwoButtonDialog(activity, getString(R.string.double_marker_dialog_hdr),
                getString(R.string.double_marker_dialog_msg),
                "Yes",
                "No",
                new TwoButtonDialog.Listener() {
                    @Override
                    public void onYesClick(TwoButtonDialog dialog) {
                        resendDoubleMarkerLink(position, dialog);
                    }

                    @Override
                    public void onCloseClick(TwoButtonDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNoClick(TwoButtonDialog dialog) {
                        dialog.dismiss();
                    }
                }, false, true);
    }


    /**
     * The row is looked up again by position, and a null row returns before the progress dialog
     * appears. The dialog is passed through so onResendSuccess can close it.
     */
    private void resendDoubleMarkerLink(int position, final Dialog dialog) {
        CustomerInfo.Booking customerBooking = adapter.getItem(position);
        if (customerBooking == null) return;

        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setBooking_id(bookingId);
        phleboGeneralRequest.setCustomer_id(customerBooking.getCustomerid());

        RequestClass<PhleboGeneralRequest> requestClass = new RequestClass<>();
        requestClass.setData(phleboGeneralRequest);

        GenericRequest<UserData> req = new GenericRequest<UserData>(activity,
                Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/resendDoubleMarkerLink",
                UserData.class, requestClass,
                new Response.Listener<UserData>() {
                    @Override
                    public void onResponse(UserData response) {
                        onResendSuccess(dialog, response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onResendError(error);
            }
        });

        PhleboApplication.getVolleyQueue().addToRequestQueue(req);


    }


    /**
     * Uses the androidx AlertDialog builder. OK dismisses the popup and opens the summary. A
     * BadTokenException, thrown when the activity window is no longer valid, is printed and
     * swallowed so a late response cannot crash the screen.
     */
    private void showPopup(String msg) {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(activity);
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                onSummaryDialogOk(arg0, arg1);
            }
        });
        try {
            alertDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Public no-argument constructor, which the framework needs in order to recreate the fragment.
     * Settings arrive through the argument bundle instead.
     */
    public CustomerListFragment() {
    }

    /**
     * Dispatches row-button taps by view id. The row is read once up front, and the branches that
     * use it directly return when it is null.
     */
    @Override
    public void onItemAction(View view, int position) {
        CustomerInfo.Booking customerBooking = adapter.getItem(position);
        switch (view.getId()) {
            case R.id.dual_marker_text_msg_layout:
                showDoubleMarkerDialog(position);
                break;
            case R.id.check_MaternalStatus:
                checkMaternalForm(position);
                break;
            case R.id.health_karma_button_layout:
                openHealthKarma(position);
                break;
            case R.id.btn_upload_metarnal_form:
                if (customerBooking == null) return;
                Intent intent = new Intent(activity, UploadMaternalActivity.class);
                intent.putExtra("booking_id", bookingId);
                intent.putExtra("customer_id", customerBooking.getCustomerid());
                intent.putExtra("customer_name", customerBooking.getCustomername());
                intent.putExtra("is_form_uploaded", customerBooking.getViewUploadedReports());
                startActivity(intent);
                break;
            // Proceed is ignored for rows with status "7" or "3". A double-marker flag of "0"
            // first goes through the tech-video dialog unless this booking's boolean preference is
            // set. Any other flag requires the maternal form when the booking marks it "on",
            // unless maternalFormFilled is 1 or this customer's check flag is stored. Example:
            // flag "1", mandatory "on" and nothing filled gives the toast and no navigation.
            case R.id.btn_proceed:
                if (customerBooking == null) return;
                if ("7".equalsIgnoreCase(customerBooking.getOrderstatus()) || "3".equalsIgnoreCase(customerBooking.getOrderstatus())) {
                    return;
                } else {
                    Logger.log("Arlo", "customerBooking.getDoubleMarkerFlag() :" + customerBooking.getDoubleMarkerFlag());
                    if ("0".equalsIgnoreCase(customerBooking.getDoubleMarkerFlag())) {
                        if (!PreferenceHelper.isBoolPref(activity, bookingId)) {
                            showTechVideoDialog(position);
                            return;
                        }
                    } else {
                        if ("on".equalsIgnoreCase(customerBookingInfo.getMaternalFormMandatory()) && maternalFormFilled == 0 && !PreferenceHelper.isMaternalFormChecked(activity, bookingId, customerBooking.getCustomerid())) {
                            ToastUtils.showToastMessage(activity, "Please Fill maternal Form", Toast.LENGTH_LONG);
                            return;
                        }
                    }
                    openCustomerDetail(position);
                }
                break;

            // Re-update is blocked first by the restrict-edit config, then by wallet-payment edit
            // settings. Only when neither applies is the order reassigned with order status "5",
            // and a success reloads the list.
            case R.id.btn_reupdate:
                if (customerBooking == null) return;
                if (customerBookingInfo.getRestrictEditConfig() != null && customerBookingInfo.getRestrictEditConfig().isRestrictEdit()) {

                    DialogUtils.showMessageDialog(activity, customerBookingInfo.getRestrictEditConfig().getRestrictEditMsg());

                } else if (customerBookingInfo.getEditSettings() != null && customerBookingInfo.getEditSettings().getWalletPayment()) {

                    DialogUtils.showMessageDialog(activity, customerBookingInfo.getEditSettings().getValidationMessage());

                } else {
                    AppUtils.showDialogSafely(activity, progressDialog);
                    PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
                    phleboGeneralRequest.setBooking_id(bookingId);
                    phleboGeneralRequest.setCustomer_id(customerBooking.getCustomerid());
                    phleboGeneralRequest.setOrder_status("5");

                    RequestClass<PhleboGeneralRequest> requestClass = new RequestClass<>();
                    requestClass.setData(phleboGeneralRequest);

                    GenericRequest<UserData> req = new GenericRequest<UserData>(activity,
                            Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/reasign_order",
                            UserData.class, requestClass,
                            new Response.Listener<UserData>() {
                                @Override
                                public void onResponse(UserData response) {
                                    onReassignSuccess(response);
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            onReassignError(error);
                        }
                    });

                    PhleboApplication.getVolleyQueue().addToRequestQueue(req);

                }

                break;
        }
    }

    /**
     * The close button is the only way out, because the dialog is made non-cancelable at the end,
     * after outside touches were first allowed. The pref is written only from that button.
     */
    private void showVipDialog(String prefKey) {
        final Dialog dialog = new Dialog(activity, R.style.CustomDialogStyle);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_vip_booking);
        dialog.setCanceledOnTouchOutside(true);
        TextView btnClose = dialog.findViewById(R.id.btnSubmit);
        if (dialog.getWindow() != null) {
            // Sizes the dialog to the full screen width and 70% of the screen height. On a
            // 1080x2400 display that is 1080 by (int) 1680.0 = 1680 pixels.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            DisplayMetrics displaymetrics = activity.getResources().getDisplayMetrics();
            int width = displaymetrics.widthPixels;
            int height = displaymetrics.heightPixels;
            lp.width = width;
            lp.height = (int) (height * .7);
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PreferenceHelper.setIntPref(activity, prefKey, 1);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Handles only RESULT_OK. Request 1 covers cancellation and the slot picker: it passes the
     * result up to the host, stops early for the action "cross_btn", and otherwise either shows a
     * refund alert whose OK closes the host or closes the host at once. Request 2 covers the
     * customer-detail screens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            boolean showAlert = false;
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        activity.setResult(resultCode, data);
                        String refundAny = data.getStringExtra("REFUND_ANY");
                        String refundMsg = data.getStringExtra("REFUND_MSG");
                        Logger.log(TAG, "refundAny :" + refundAny);
                        // The result is already copied to the host before this check, so
                        // "cross_btn" keeps the host open but still carries the result.
                        if ("cross_btn".equalsIgnoreCase(data.getStringExtra("action"))) {
                            return;
                        }
                        if (!TextUtils.isEmpty(refundAny) && "1".equalsIgnoreCase(refundAny) && !TextUtils.isEmpty(refundMsg)) {
                            showAlert(refundMsg, getString(R.string.wallet_info), true);
                        } else {
                            activity.finish();
                        }
                    } else {
                        activity.finish();
                    }
                    break;
                // Up to three alerts can stack here: coupon, upsell and refund. None of them
                // closes the host. The host closes only when none was shown, and a null data
                // intent does nothing at all.
                case 2:
                    if (data != null) {
                        String message = data.getStringExtra("message");
                        String couponAdjustment = data.getStringExtra("coupon_adjustment");
                        // The coupon alert needs both extras present and non-empty, and
                        // coupon_adjustment equal to "1".
                        if (message != null && !message.isEmpty() && couponAdjustment != null && !couponAdjustment.isEmpty()) {
                            if ("1".equalsIgnoreCase(couponAdjustment)) {
                                showAlert(message, getString(R.string.coupon_adjustment), false);
                                showAlert = true;
                            }
                        }

                        String upsellMsg = data.getStringExtra("upsell_msg");
                        String upsellAdjusted = data.getStringExtra("upsell_adjusted");
                        if (!TextUtils.isEmpty(upsellMsg) && !TextUtils.isEmpty(upsellAdjusted) && "1".equalsIgnoreCase(upsellAdjusted)) {
                            showAlert(upsellMsg, getString(R.string.information), false);
                            showAlert = true;
                        }

                        String refundAny = data.getStringExtra("REFUND_ANY");
                        String refundMsg = data.getStringExtra("REFUND_MSG");
                        Logger.log(TAG, "refundAny :" + refundAny);

                        if (!TextUtils.isEmpty(refundAny) && "1".equalsIgnoreCase(refundAny) && !TextUtils.isEmpty(refundMsg)) {
                            showAlert(refundMsg, getString(R.string.wallet_info), false);
                            showAlert = true;
                        }

                        // Example: only upsell_adjusted "1" with a message gives one alert and the
                        // host stays open. With all three flags absent, the host activity
                        // finishes.
                        if (!showAlert) {
                            activity.finish();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * activity is the only context used throughout, and it is stored here. onAttach runs before
     * onCreate, which needs it to create the progress dialog.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }


    /**
     * Handles screen-level buttons by view id. Each one delegates to a helper or launches a
     * screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txv_booksumm:
                checkBookingEligibility();
                break;
            case R.id.txv_reschedule:
                openReschedule();
                break;
            case R.id.txv_reschedule_visit:
                // Unless this booking is already validated in preferences, OtpDialog2 is shown
                // first and given openPickSlot as its callback.
                if (!PreferenceHelper.isBookingValidated(activity, bookingId)) {
                    new OtpDialog2(activity, bookingId,
                            () -> openPickSlot());
                } else {
                    openPickSlot();
                }
                break;
            // Cancellation uses request code 1, so its result goes through the refund and finish
            // logic in onActivityResult.
            case R.id.txv_canceled:
                Intent intent = new Intent(activity, OrderCancellationDialogActivity.class);
                intent.putExtra("booking_id", bookingId);
                intent.putExtra("customerlevel", false);
                startActivityForResult(intent, 1);

                break;
            // Adding a customer passes these gates in order: subscription booking, member limit,
            // new-customer flag, restrict-edit, wallet-payment edit settings,
            // restrict-add-customer, and finally the B2B/B2C add-on flags. Example: customerCount
            // 3 with bookingMemberLimit 3 stops at the max-customers dialog.
            case R.id.btn_newcustomer:

                if (customerSubId != null && !"0".equalsIgnoreCase(customerSubId)) {
                    ToastUtils.showToastRes(activity, R.string.cant_add_customer_subscription_booking, Toast.LENGTH_SHORT);
                    return;
                }

                if (customerCount >= bookingMemberLimit) {

                    DialogUtils.showMessageDialog(activity, activity.getResources().getString(R.string.max_customers_reached));

                    return;
                }

                if (newCustomerAddonAllowed == 0) {
                    ToastUtils.showToastMessage(activity, "You are not allowed to add new customer in this booking", Toast.LENGTH_LONG);
                    return;
                }

                // From this branch on, customerBookingInfo is read, so the chain assumes a detail
                // load has already arrived.
                if (customerBookingInfo != null && customerBookingInfo.getRestrictEditConfig() != null && customerBookingInfo.getRestrictEditConfig().isRestrictEdit()) {

                    DialogUtils.showMessageDialog(activity, customerBookingInfo.getRestrictEditConfig().getRestrictEditMsg());

                } else if (customerBookingInfo.getEditSettings() != null && customerBookingInfo.getEditSettings().getWalletPayment()) {

                    DialogUtils.showMessageDialog(activity, customerBookingInfo.getEditSettings().getValidationMessage());

                } else if (customerBookingInfo.getRestrictAddCustomer() != null && customerBookingInfo.getRestrictAddCustomer().isRestrictAddCustomer()) {
                    DialogUtils.showMessageDialog(activity, customerBookingInfo.getRestrictAddCustomer().getRestrictEditMsg());
                } else {

                    intent = new Intent(activity, AddCustomerActivity.class);
                    intent.putExtra("booking_id", bookingId);
                    intent.putExtra("user_id", userId);
                    intent.putExtra("cityid", cityId);
                    intent.putExtra("phlebo_lead_test_type", leadTestType);
                    intent.putExtra("issaffiliateCompanyCode", affiliateCompany);
                    boolean isb2baddonallowed = "1".equalsIgnoreCase(b2bAddonAllowed);
                    boolean isb2caddonallowed = "1".equalsIgnoreCase(b2cAddonAllowed);
                    // When neither add-on flag is "1", the partly filled intent is dropped and
                    // only the disallowed message shows.
                    if (!isb2baddonallowed && !isb2caddonallowed) {
                        ToastUtils.showToastMessage(activity, addonDisallowedMsg, Toast.LENGTH_LONG);
                        return;
                    }
                    intent.putExtra("channel_partner_id", channelPartnerId);
                    intent.putExtra("channel_type_id", channelTypeId);
                    Logger.log("arlo", " AppConstants.CHANNEL_PARTNER_IDm : " + intent.getIntExtra("channel_partner_id", 0));
                    intent.putExtra("camp_id", campId);
                    if (customerBookingInfo == null) return;
                    // The full current booking list goes along, so the add-customer screen can see
                    // who is already on the booking.
                    intent.putExtra("added_customer", customerBookingInfo.getBookings());
                    intent.putExtra("ShowPatientAddButton", showPatientAddButton);
                    intent.putExtra("maxCustomerLimit", addMemberLimit);
                    startActivity(intent);
                }

                break;
            case R.id.btn_phone:
                requestCallRegister();
                break;
            case R.id.downloadVideo:
                openTechVideo();
                break;
        }
    }

    /**
     * Checks three things in order: the reschedule-allowed argument, a loaded booking, and the
     * server's reschedule config. It then opens RescheduleDialogActivity with the customer list,
     * order price, OTP requirement and rescheduleCall.
     */
    private void openReschedule() {
        if (rescheduleAllowed != 1) {
            DialogUtils.showMessageDialog(activity, rescheduleAllowedMsg);
            return;
        }
        if (customerBookingInfo == null) {
            ToastUtils.showToastMessage(activity, "Some error occurred please try again", Toast.LENGTH_SHORT);
            return;
        }
        if (customerBookingInfo.getRescheduleConfig().isStatus() == false) {
            DialogUtils.showMessageDialog(activity, customerBookingInfo.getRescheduleConfig().getMessage());
            return;
        }

        Intent intentReschedule = new Intent(activity, RescheduleDialogActivity.class);
        intentReschedule.putExtra("customer_list", customerBookingInfo.bookings);
        intentReschedule.putExtra("localityId", localityId);
        intentReschedule.putExtra("orderPrice", customerBookingInfo.getOrderPrice());
        // The OTP requirement is true only when the setting equals "on", compared without regard
        // to case.
        intentReschedule.putExtra("rescheduleWithOtp", customerBookingInfo.getRescheduleViaOtp().equalsIgnoreCase("on"));
        intentReschedule.putExtra("booking_id", bookingId);
        intentReschedule.putExtra("is_reschedule_call", rescheduleCall);

        startActivity(intentReschedule);

    }

    /**
     * The second label reads "Refund & Proceed" when the refund flag is "1" and "Proceed"
     * otherwise. onYesClick only dismisses. onNoClick dismisses and requests a refund only when
     * the flag is "1".
     */
    private void showRefundPrompt(String message, final String refundFlag) {
        new TwoButtonDialog(activity, "Alert Message", message, "Cancel",
                "1".equalsIgnoreCase(refundFlag) ? "Refund & Proceed" : "Proceed",
                new TwoButtonDialog.Listener() {
                    @Override
                    public void onYesClick(TwoButtonDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCloseClick(TwoButtonDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNoClick(TwoButtonDialog dialog) {
                        dialog.dismiss();
                        if ("1".equalsIgnoreCase(refundFlag)) {
                            requestRefund();
                        }
                    }
                }, false, true);

    }

    /**
     * id is the row position. Yes continues to that row's customer detail, No opens the technical
     * video instead, and close does neither.
     */
    private void showTechVideoDialog(final int id) {
        new TwoButtonDialog(activity,
                getString(R.string.technical_video_dialog_hdr), getString(R.string.tech_video_alert_dialog), "YES", "NO",

                new TwoButtonDialog.Listener() {
                    @Override
                    public void onYesClick(TwoButtonDialog dialog) {
                        openCustomerDetail(id);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCloseClick(TwoButtonDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNoClick(TwoButtonDialog dialog) {
                        openTechVideo();
                        dialog.dismiss();

                    }
                }, false, true);

    }

    /**
     * Creates the shared progress dialog from the activity stored in onAttach, then copies every
     * argument into fields. Missing strings become null and missing ints become 0. With no bundle
     * at all, each field keeps its declared default.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");

        Bundle bundle = getArguments();
        if (bundle != null) {
            bookingId = bundle.getString("booking_id");
            localityId = bundle.getString("locality_id");
            userId = bundle.getString("user_id");
            customerEmail = bundle.getString("customer_email");
            clickCall = bundle.getString("clickcall");
            channelPartnerId = bundle.getString("channel_partner_id");
            channelTypeId = bundle.getString("channel_type_id");
            b2bAddonAllowed = bundle.getString("b2b_addon_allowed");
            b2cAddonAllowed = bundle.getString("b2c_addon_allowed");
            rescheduleAllowedMsg = bundle.getString("reschedulled_allowed_msg");
            rescheduleAllowed = bundle.getInt("reschedulled_allowed");
            campId = bundle.getString("camp_id");
            customerSubId = bundle.getString("cust_sub_id");
            leadTestType = bundle.getString("phlebo_lead_test_type");
        }

    }

    /**
     * Builds the views, attaches the adapter with a header row holding the video button, and
     * routes clicks through ClickListenerWrapper. It also starts the travel and multi-visit
     * requests. The booking rows themselves are loaded later, in onResume.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_customer_list_activity, container, false);

        listView = view.findViewById(R.id.lv_customer_list);
        emptyView = view.findViewById(R.id.txv_no_content);
        rescheduleView = view.findViewById(R.id.txv_reschedule);

        rescheduleVisitView = view.findViewById(R.id.txv_reschedule_visit);
        rescheduleVisitView.setVisibility(View.GONE);
        // Uses the same ClickListenerWrapper as the other screen buttons, so taps end up in
        // onClick.
        rescheduleVisitView.setOnClickListener(new ClickListenerWrapper(this));

        cancelView = view.findViewById(R.id.txv_canceled);

        MovableFloatingActionButton newCustomerButton = view.findViewById(R.id.btn_newcustomer);
        ImageView phoneButton = view.findViewById(R.id.btn_phone);

        bookSummaryView = view.findViewById(R.id.txv_booksumm);

        skipLayout = view.findViewById(R.id.skip_layout);

        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        adapter = new CustomerBookingAdapter(activity, R.layout.view_customer_list_item);
        adapter.setOnItemActionListener(this);
        listView.setAdapter(adapter);
        // The header is inflated with no parent and added above the rows. The video button inside
        // it becomes visible after the first successful detail load.
        View headerView = getLayoutInflater().inflate(R.layout.show_tech_video_layout, null);
        listView.addHeaderView(headerView);
        downloadVideoView = headerView.findViewById(R.id.downloadVideo);

        bottomSheetLayout = view.findViewById(R.id.id_show_bottom_sheet_fragment);
        distanceMessageView = view.findViewById(R.id.id_distance_travel_msg);
        alertIcon = view.findViewById(R.id.id_alert_icon);
        bottomSheetLayout.setVisibility(View.GONE);
        // Tapping the banner opens TravelDetailDialog with whatever travelDetail holds at that
        // moment.
        bottomSheetLayout.setOnClickListener(new ClickListenerWrapper(v -> TravelDetailDialog.newInstance(travelDetail)
                .show(getFragmentManager(), "add_dialog_fragment")));

        bookSummaryView.setOnClickListener(new ClickListenerWrapper(this));
        bookSummaryView.setVisibility(View.GONE);

        listView.setOnItemClickListener(null);

        rescheduleView.setOnClickListener(new ClickListenerWrapper(this));
        cancelView.setOnClickListener(new ClickListenerWrapper(this));
        newCustomerButton.setOnClickListener(new ClickListenerWrapper(this));

        phoneButton.setOnClickListener(new ClickListenerWrapper(this));

        downloadVideoView.setOnClickListener(new ClickListenerWrapper(this));
        // Both requests share progressDialog, so whichever finishes first dismisses it for both.
        loadNextBookingTravel();
        loadMultiVisitDetails();
        bookings = new ArrayList<>();

        coupleTestMappings = new ArrayList<>();
        // Replaces the empty list just created with the mappings stored by AppUtils, which
        // openCustomerDetail later uses for filtering.
        coupleTestMappings = AppUtils.getCoupleTestMappings(activity);
        // Hides reschedule early for a B2B booking whose stored flag is "1". checkSiteSettings
        // then applies the server setting as well.
        if (!channelPartnerId.isEmpty() && !channelTypeId.equalsIgnoreCase("0")) {
            if ("1".equalsIgnoreCase(PreferenceHelper.getRescheduleButtonOn(activity))) {
                rescheduleView.setVisibility(View.GONE);
            }
        }
        checkSiteSettings();
        return view;
    }

    /**
     * Dismisses the shared dialog in case a request is still pending when the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(TAG, "onDestroy :" + activity);
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    /**
     * Resets both counts and reloads the booking on every resume, so changes made in launched
     * screens appear when the worker returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        packageBookingCount = 0;
        activeBookingCount = 0;
        loadBookingDetail(bookingId);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Opens the future-slot picker with request code 1, so its result takes the same
     * onActivityResult branch as cancellation. It reads customerBookingInfo directly and so needs
     * a loaded booking.
     */
    private void openPickSlot() {
        Intent pickIntent = new Intent(activity, PickFutureSlotActivity.class);
        pickIntent.putExtra("booking_id", bookingId);
        pickIntent.putExtra("customerlevel", false);
        pickIntent.putExtra("localityId", localityId);
        pickIntent.putExtra("orderPrice", customerBookingInfo.getOrderPrice());
        pickIntent.putExtra("rescheduleWithOtp", customerBookingInfo.getRescheduleViaOtp().equalsIgnoreCase("on"));
        pickIntent.putExtra("booking_id", bookingId);
        startActivityForResult(pickIntent, 1);
    }

    /**
     * Opens CGMActivity for multi-visit bookings and CustomerDetailActivity otherwise, both with
     * request code 2. Before launching, it rebuilds bookings through the couple-test filter,
     * serializes the patient couples built from them to JSON, and stores this customer's
     * maternal-form check flag.
     */
    private void openCustomerDetail(final int position) {
        // Rejects positions past the adapter count before the row is looked up.
        if (position >= adapter.getCount()) return;
        CustomerInfo.Booking customerBooking = adapter.getItem(position);
        if (customerBooking == null) return;
        Intent intent;
        if (multiVisitFlag) {
            intent = new Intent(activity, CGMActivity.class);
            intent.putExtra("orderPrice", customerBookingInfo.getOrderPrice());
        } else {
            intent = new Intent(activity, CustomerDetailActivity.class);
        }
        bookings = AppUtils.filterBookingsByTests(customerBookingInfo.getBookings(), activity, coupleTestMappings);
        Logger.log("seperateCoupleListSampleCollection", "seperateCoupleListSampleCollection" + new JsonSerializer().toJson(bookings));
        ArrayList<PatientCouple> coupleArrayList = buildPatientCouples();
        // Stored before launching, so a later Proceed on this row passes the maternal-form gate in
        // onItemAction.
        PreferenceHelper.setMaternalFormChecked(activity, bookingId, customerBooking.getCustomerid(), true);
        intent.putExtra("booking_id", bookingId);
        intent.putExtra("locality_id", localityId);
        intent.putExtra("city_id", customerBooking.getCityid());
        intent.putExtra("customer_id", customerBooking.getCustomerid());
        intent.putExtra("customer_email", customerEmail);
        intent.putExtra("customer_name", customerBooking.getCustomername());
        intent.putExtra("customer_age", customerBooking.getCustomerage());
        intent.putExtra("customer_dob", customerBooking.getCustomerdob());
        intent.putExtra("customer_gender", customerBooking.getCustomergender());
        intent.putExtra("CustHasFullfilledBooking", customerBooking.getCustHasFullfilledBooking());
        intent.putExtra("camp_id", campId);
        intent.putExtra("cust_sub_id", customerSubId);
        intent.putExtra("channel_partner_id", channelPartnerId);
        intent.putExtra("channel_type_id", channelTypeId);
        intent.putExtra("RESCHDULE_WITH_OTP", customerBookingInfo.getRescheduleViaOtp().equalsIgnoreCase("on"));
        intent.putExtra("Recommended_Test", customerBooking.getHealthKarma() != null ?
                customerBooking.getHealthKarma().getRecommandedTestList() : null);
        intent.putExtra("b2b_addon_allowed", b2bAddonAllowed);
        intent.putExtra("b2c_addon_allowed", b2cAddonAllowed);
        intent.putExtra("mAddonDisallowedMsg", addonDisallowedMsg);
        intent.putExtra("channel_user", channelUser);
        intent.putExtra("channel_type", channelType);
        intent.putExtra("coupleArrayList", new JsonSerializer().toJson(coupleArrayList));
        startActivityForResult(intent, 2);
    }

    /**
     * Turns each filtered booking into one PatientCouple holding its customer id and the tests
     * parsed from its package ids. It reads the bookings field that openCustomerDetail sets just
     * before calling it.
     */
    ArrayList<PatientCouple> buildPatientCouples() {
        ArrayList<PatientCouple> patientCoupleArrayList = new ArrayList<>();
        int orderCount = bookings.size();
        String packageId;
        for (int i = 0; i < orderCount; ++i) {
            PatientCouple patientCouple = new PatientCouple();
            patientCouple.setCustomerId(bookings.get(i).getCustomerid());
            int packageCount = bookings.get(i).getOrder_details().size();
            ArrayList<SelectTestIds> selectTestIdsArrayList = new ArrayList<>();
            String[] s;
            for (int packageIndex = 0; packageIndex < packageCount; ++packageIndex) {
                packageId = bookings.get(i).getOrder_details().get(packageIndex).getPackageid();
                // package ids have the form "<type>_<id>"
                s = packageId.split("_");
                SelectTestIds selectTestIds = new SelectTestIds();
                // Index 1 is read without a length check, so every package id must contain an
                // underscore. Example: "pkg_45" gives type "pkg" and id "45", while "a_b_c" gives
                // type "a" and id "b".
                selectTestIds.setTestId(s[1]);
                selectTestIds.setTestType(s[0]);
                selectTestIdsArrayList.add(selectTestIds);
            }
            patientCouple.setPackageArr(selectTestIdsArrayList);
            patientCoupleArrayList.add(patientCouple);
        }

        return patientCoupleArrayList;
    }

}
