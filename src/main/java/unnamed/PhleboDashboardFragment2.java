/*
 * Builds a dashboard screen for the signed-in user from a layout, then reads the cached site
 * settings to decide which sections to show and which to fetch. Each section has a load method
 * that posts a Volley request to its own endpoint and passes the result to a matching show method
 * or error handler. Those callbacks run later and check the attached activity before touching
 * views. The enable flags set in loadDashboardConfig are read again by the booking and OTA
 * callbacks. The rating radio group drives searchType, and the travel callback fills the distance
 * fields and day list that the day-distance popup reads.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.common.CustomTextView;
import com.tortarex.phlebo.common.RoundedImageView;
import com.tortarex.phlebo.gaugeview.FullGauge;
import com.tortarex.phlebo.model.DateKmEntry;
import com.tortarex.phlebo.model.PhleboBookingPerformanceModel;
import com.tortarex.phlebo.model.PhleboCoinDataModel;
import com.tortarex.phlebo.model.PhleboCustomerRatingModel;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.PhleboGetDistanceModel;
import com.tortarex.phlebo.model.PhleboHandoverShortFallModel;
import com.tortarex.phlebo.model.PhleboOTADataModel;
import com.tortarex.phlebo.model.PhleboShortFallModel;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SiteSettingResponse;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Most widget fields are package-private and stay null until onCreateView binds them. Every
 * network callback below writes into them, so requests must not be queued before binding.
 */
public class PhleboDashboardFragment2 extends Fragment {
    RoundedImageView profileImage;
    TextView phleboName;
    TextView phleboZone;
    LinearLayout bookingsDateRangeLayout;
     LinearLayout bookingsDetailLayout;
    TextView allocatedBookings;
    private ImageView backButton;
    TextView fulfilledBookings;
    TextView rejectedBookings;
    CardView allocatedBookingCard;
    CardView fulfilledBookingCard;
    CardView rejectedBookingCard;
    CardView otaCard;
    CardView customerRatingCard;
    TextView dateRange;
    private Activity activity;
    LinearLayout pendingCashLayout;
    TextView pendingCashAmount;
    TextView pendingSamples;
    ProgressDialog progressDialog;
    LinearLayout firstOtaLayout;
    LinearLayout overallOtaLayout;
    TextView firstOtaDate;
    TextView overallOtaDate;
    /**
     * Each gauge gets a single 0 to 100 range in onCreateView, and showOtaData writes whole-number
     * values into it.
     */
    private FullGauge firstOtaGauge,overallOtaGauge;

    LinearLayout lastMonthShortfallLayout;
    TextView lastMonthShortfall;
    TextView lastMonthShortfallHeading;
    LinearLayout currentMonthShortfallLayout;
    TextView currentMonthShortfall;
    TextView currentMonthShortfallHeading;

    LinearLayout coinSection;

    TextView coinDateRange;
    TextView silverCoins;
    TextView goldCoins;

    TextView avgRating;
    TextView ratingOutOf;
    TextView customerRatingText;
    RatingBar ratingBar;
    ProgressBar fiveStarProgress,fourStarProgress,threeStarProgress,twoStarProgress,oneStarProgress;
    TextView fiveStarTotal,fourStarTotal,threeStarTotal,twoStarTotal,oneStarTotal;

    /**
     * The flags stay false until loadDashboardConfig sets each one to true only for the config
     * value "1", compared without case. The booking and OTA callbacks read them again to hide
     * individual cards.
     */
    private boolean allocatedBookingsEnabled,fulfilledBookingsEnabled,rejectedBookingsEnabled,firstOtaEnabled,overallOtaEnabled,customerRatingEnabled,phleboCoinsEnabled;
    RadioGroup ratingRadioGroup;
    RadioButton currentMonthRadio;
    RadioButton overallRadio;
    /**
     * Holds either "current_month" or "overall" once onCreateView or the radio listener has run,
     * and loadCustomerRating sends it as the search type.
     */
    String searchType = "";
    TextView dateRangeText;

    LinearLayout distanceLayout;
    TextView lastMonthDistance,thisMonthDistance,yesterdayDistance;
    /**
     * Each value changes only when the server reports more than zero, so a zero in a later
     * response keeps the previous figure, which starts at 0.
     */
    double yesterdayKm=0,thisMonthKm =0,lastMonthKm=0;
    LinearLayout thisMonthLayout;
    /**
     * Replaced only by a non-empty day-wise list from the server, so an empty or missing list
     * keeps the earlier entries.
     */
    private ArrayList<PhleboGetDistanceModel.CurrentMonthDayWise> dayWiseDistances;
    /*
    * Distance travelled flag: Phleboapp/getPhleboTravelDetails is only called when it is above 0
    * */
    int distanceTravelledEnabled =0;
    /**
     * One entry per day from the 1st of the current month through today, rebuilt by
     * showTravelDistance and shown by the day-distance popup. It is an empty list until travel
     * details arrive.
     */
    private ArrayList<DateKmEntry> dateKmEntries;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callbacks below check this field before touching any views. It is assigned here
        // and cleared in onDetach.
        activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Lifecycle", "onCreate Called");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.phlebo_updated_dashboard_layout, container, false);
        // The dialog is shared: the rating radio listener shows it, and loadDashboardConfig and
        // the rating callbacks dismiss it.
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        backButton = view.findViewById(R.id.back_button);
        profileImage = view.findViewById(R.id.phlebo_new_image);
        phleboName = view.findViewById(R.id.id_phlebo_name);
        phleboZone = view.findViewById(R.id.id_phlebo_zone);
        bookingsDateRangeLayout = view.findViewById(R.id.bookings_date_range);
        bookingsDetailLayout = view.findViewById(R.id.bookingsDetail_layout);
        firstOtaLayout = view.findViewById(R.id.first_ota);
        overallOtaLayout = view.findViewById(R.id.overall_ota);

        allocatedBookingCard = view.findViewById(R.id.allocatedBooking_cardView);
        fulfilledBookingCard = view.findViewById(R.id.fullfilledBooking_cardView);
        rejectedBookingCard = view.findViewById(R.id.rejectedBooking_cardView);
        otaCard = view.findViewById(R.id.otaView);
        customerRatingCard = view.findViewById(R.id.customer_rating_card);
        allocatedBookings = view.findViewById(R.id.phlebo_booking_allocated);
        fulfilledBookings = view.findViewById(R.id.phlebo_fullfilled_bookings);
        rejectedBookings = view.findViewById(R.id.phlebo_rejected_bookings);
        dateRange = view.findViewById(R.id.date_range);
        pendingCashLayout = view.findViewById(R.id.id_total_pending_cash_details);
        pendingCashAmount= view.findViewById(R.id.id_total_pending_cash);
        pendingSamples = view.findViewById(R.id.id_total_pending_sample);
        firstOtaDate = view.findViewById(R.id.first_ota_date);
        overallOtaDate = view.findViewById(R.id.all_ota_date);
        lastMonthShortfallLayout = view.findViewById(R.id.id_shortfall_amount_last_month_details);
        lastMonthShortfallHeading = view.findViewById(R.id.id_shortfall_amount_last_month_heading);
        lastMonthShortfall  = view.findViewById(R.id.id_shortfall_amount_last_month_rupees);
        currentMonthShortfallLayout  = view.findViewById(R.id.id_shortfall_amount_current_month_details);
        currentMonthShortfallHeading  = view.findViewById(R.id.id_shortfall_amount_this_month_heading);
        currentMonthShortfall  = view.findViewById(R.id.id_shortfall_amount_this_month_rupees);

        coinSection = view.findViewById(R.id.coin_section);
        coinDateRange = view.findViewById(R.id.coin_date_range);
        silverCoins = view.findViewById(R.id.silver_coin);
        goldCoins = view.findViewById(R.id.gold_coin);

        avgRating  = view.findViewById(R.id.avg_rating);
        ratingOutOf = view.findViewById(R.id.rating_out_of);
        customerRatingText = view.findViewById(R.id.customer_rating_textView);
        ratingBar = view.findViewById(R.id.rating_star);

        fiveStarProgress = view.findViewById(R.id.simpleProgressBar_5);
        fourStarProgress = view.findViewById(R.id.simpleProgressBar_4);
        threeStarProgress = view.findViewById(R.id.simpleProgressBar_3);
        twoStarProgress = view.findViewById(R.id.simpleProgressBar_2);
        oneStarProgress = view.findViewById(R.id.simpleProgressBar_1);

        fiveStarTotal = view.findViewById(R.id.total_5_star);
        fourStarTotal = view.findViewById(R.id.total_4_star);
        threeStarTotal= view.findViewById(R.id.total_3_star);
        twoStarTotal = view.findViewById(R.id.total_2_star);
        oneStarTotal = view.findViewById(R.id.total_1_star);
        firstOtaGauge = view.findViewById(R.id.fullGauge);
        overallOtaGauge = view.findViewById(R.id.fullGauge_1);

        ratingRadioGroup = view.findViewById(R.id.rating_data);
        currentMonthRadio = view.findViewById(R.id.rb_CurrentMonth);
        // The button is checked before the listener is registered, so this does not trigger a
        // rating reload. searchType is therefore set by hand to match the checked button.
        currentMonthRadio.setChecked(true);
        searchType = "current_month";
        overallRadio = view.findViewById(R.id.rb_Overall);

        dateRangeText = view.findViewById(R.id.txt_DateRange);
        // Kept hidden until a rating response brings a non-empty date range text.
        dateRangeText.setVisibility(View.GONE);
        // Both lists start empty, so tapping this month's layout before travel data arrives opens
        // the popup with no rows instead of failing on null.
        dayWiseDistances = new ArrayList<>();
        dateKmEntries = new ArrayList<>();
        lastMonthDistance = view.findViewById(R.id.txtLastMonth);
        thisMonthDistance = view.findViewById(R.id.txtThisMonth);
        yesterdayDistance = view.findViewById(R.id.txtYesterDay);
        distanceLayout = view.findViewById(R.id.linearDistanceLayout);
        thisMonthLayout = view.findViewById(R.id.llThisMonth);

        // The anonymous listener reads the dateKmEntries field when the click happens, not when
        // the listener is created. It therefore shows the list most recently built by
        // showTravelDistance.
        thisMonthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDayDistancePopup(dateKmEntries);
            }
        });

        // Changing the rating period reloads only when the rating card is still visible, which
        // means the rating section is enabled. The progress dialog shown here is dismissed by
        // showCustomerRating or handleRatingError.
        ratingRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_CurrentMonth)
                searchType = "current_month";
            else if (checkedId == R.id.rb_Overall)
                searchType = "overall";
            if (customerRatingCard.getVisibility() == View.VISIBLE) {
                AppUtils.showDialogSafely(activity, progressDialog);
                loadCustomerRating();
            }
        });
        // Name and zone come from locally stored preferences, not from a request.
        phleboName.setText(AppPreferences.getInstance().getUserName(activity));
        phleboZone.setText(AppPreferences.getInstance().getUserZoneName(activity));
        // Both gauges get the same 0 to 100 range, which matches the percentage figures parsed in
        // showOtaData.
        GaugeRange firstRange = new GaugeRange();
        firstRange.setMaxValue(100);
        firstRange.setMinValue(0);
        firstRange.setColor(Color.parseColor("#00a0a8"));
        firstOtaGauge.addRange(firstRange);
        GaugeRange overallRange = new GaugeRange();
        overallRange.setMinValue(0);
        overallRange.setMaxValue(100);
        overallRange.setColor(Color.parseColor("#00a0a8"));
        overallOtaGauge.addRange(overallRange);
        // The profile image loads from preferences, so it needs no request. Dashboard config runs
        // next and starts the section requests.
        loadProfileImage();
        loadDashboardConfig();
        // The back button delegates to the host activity's back handling, which relies on the
        // activity still being attached.
        backButton.setOnClickListener(new ClickListenerWrapper(v -> {
            Log.e("back_button", "hjbhjhjbhvj");
            Log.d("back_button", "back bitton clicked");
            activity.onBackPressed();
        }));
        return view;
    }

    /**
     * Posts the current searchType. Both showCustomerRating and handleRatingError dismiss the
     * shared progress dialog, which the radio listener shows before calling this.
     */
    private void loadCustomerRating(){
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        RequestClass requestClass = new RequestClass();
        phleboGeneralRequest.setSearch_type(searchType);
        requestClass.setData(phleboGeneralRequest);
        // The endpoint URL is the configured base URL with a fixed path appended. The response is
        // parsed into PhleboCustomerRatingModel.
        GenericRequest<PhleboCustomerRatingModel> sendRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/getPhleboCustomerRatingV1", PhleboCustomerRatingModel.class,
                requestClass, this::showCustomerRating, this::handleRatingError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(sendRequest);
    }

    /**
     * The stored photo is a Base64 string, decoded to bytes for Glide, with the memory cache
     * skipped so a changed photo is not served from memory. An empty value, or any exception such
     * as undecodable Base64, falls back to the launcher drawable.
     */
    private void loadProfileImage() {
        try {
            if (!TextUtils.isEmpty(AppPreferences.getInstance().getUserPhoto(activity))) {
                com.bumptech.glide.Glide.with(activity)
                        .load(Base64.decode(AppPreferences.getInstance().getUserPhoto(activity), Base64.DEFAULT))
                        .apply(com.bumptech.glide.request.RequestOptions.skipMemoryCacheOf(true))
                        .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(CacheOptions.PROFILE_IMAGE_STRATEGY))
                        .into(profileImage);
            } else {
                com.bumptech.glide.Glide.with(activity).load(R.drawable.ic_launcher_bigger).into(profileImage);
            }
        } catch (Exception e) {
            com.bumptech.glide.Glide.with(activity).load(R.drawable.ic_launcher_bigger).into(profileImage);
        }
    }

    /**
     * Sends an empty general request with no search type set. Success goes to showOtaData and
     * failure to handleOtaError.
     */
    private void loadOtaData(){
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<PhleboOTADataModel> sendRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/getPhleboOTAData", PhleboOTADataModel.class,
                requestClass, this::showOtaData, this::handleOtaError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(sendRequest);
    }

    /**
     * Same empty request shape as the other loaders. The shortfall response drives both month rows
     * through showShortfall.
     */
    private void loadShortfallAmount(){
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<PhleboShortFallModel> sendRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/getPhleboShortFallAmount", PhleboShortFallModel.class,
                requestClass, this::showShortfall, this::handleShortfallError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(sendRequest);
    }

    /**
     * Queued only when the distance-travelled setting is above zero. Success fills the distance
     * section and the day list the popup reads.
     */
    private void loadTravelDetails(){
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<PhleboGetDistanceModel> sendRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/getPhleboTravelDetails", PhleboGetDistanceModel.class,
                requestClass, this::showTravelDistance, this::handleTravelError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(sendRequest);
    }

    /**
     * Builds a non-cancellable dialog sized to the full screen width and 70 percent of the screen
     * height. The dialog's header shows the current month and year, its total shows thisMonthKm,
     * and its list shows the given per-day entries.
     */
    private void showDayDistancePopup(ArrayList<DateKmEntry> dateKmEntries) {
        final Dialog distanceTravelPopup = new Dialog(activity, R.style.CustomDialogStyle);
        distanceTravelPopup.getWindow().setGravity(Gravity.CENTER);
        distanceTravelPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        distanceTravelPopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        distanceTravelPopup.setContentView(R.layout.day_distance_popup);

// Only adjust the layout when the dialog has a window
        if (distanceTravelPopup.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(distanceTravelPopup.getWindow().getAttributes());

            // Adjust width and height
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

            layoutParams.width = screenWidth;  // Full screen width
            // The cast truncates, for example a 2400 px tall screen gives a 1680 px dialog.
            layoutParams.height = (int) (screenHeight * 0.7); // 70% of screen height
            distanceTravelPopup.getWindow().setAttributes(layoutParams);
            distanceTravelPopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // Make background transparent
            distanceTravelPopup.getWindow().setGravity(Gravity.CENTER); // Center the dialog
        }
        distanceTravelPopup.setCanceledOnTouchOutside(true);

// Initialize UI components
        TextView dialogHeader = distanceTravelPopup.findViewById(R.id.id_dialog_box_hdr);
        TextView totalKm = distanceTravelPopup.findViewById(R.id.txtOverAllKM);
        // Concatenating the double keeps Java's default formatting, so 12.5 shows as "12.5 (km)"
        // and no distance shows as "0.0 (km)".
        totalKm.setText(thisMonthKm + " (km)");
        RecyclerView daysRecyclerView = distanceTravelPopup.findViewById(R.id.rvDayListItem);
        CustomTextView closePopupIcon = distanceTravelPopup.findViewById(R.id.id_dialog_close_ic);
        dialogHeader.setText("Distance Covered -"+ currentMonthYearLabel());
// Close Button
       closePopupIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                distanceTravelPopup.dismiss();
            }
        });
        setupDayList(daysRecyclerView, dateKmEntries);
        // These calls override the earlier setCanceledOnTouchOutside(true), so the final state is
        // not cancellable by outside touch or back.
        distanceTravelPopup.setCanceledOnTouchOutside(false);
        distanceTravelPopup.setCancelable(false);

// Show the popup
        distanceTravelPopup.show();

    }
    /**
     * The layout manager is always attached, but the adapter is set only while the fragment has an
     * activity. Without an adapter the list simply shows nothing.
     */
    void setupDayList(RecyclerView rv, ArrayList<DateKmEntry> week) {
        // initialize the layout manager
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setHasFixedSize(true);  // improves performance

        // set the adapter with the current context and data
        if(activity != null)
            rv.setAdapter(new DayDistanceAdapter(activity, week));
    }
    /**
     * Produces one entry per calendar day from the 1st of the current month up to and including
     * today. Each entry carries the date, a label and that day's kilometres. For example, on the
     * 4th of a month it returns four entries, and days absent from the map get 0.0. Below API 26
     * every block is skipped and the result is an empty list.
     */
    public ArrayList<DateKmEntry> buildDateKmEntries(Map<LocalDate, Double> distanceMap) {
        ArrayList<DateKmEntry> entries = new ArrayList<>();
        LocalDate today = null;
        LocalDate firstDayOfMonth = null;
    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
        today = LocalDate.now();
    }
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            firstDayOfMonth = today.withDayOfMonth(1);
        }
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The loop is inclusive of today because the check is !isAfter, and it advances one
            // day per pass.
            for (LocalDate date = firstDayOfMonth; !date.isAfter(today); date = date.plusDays(1)) {
            // The label is the day number followed by the short month name in the device locale.
            String label = date.getDayOfMonth() + " " + date.getMonth().getDisplayName(TextStyle.SHORT, Locale.getDefault());
            // Days with no recorded distance default to 0.0, so the list has no gaps.
            Double km = distanceMap.getOrDefault(date,0.0);
            entries.add(new DateKmEntry(date, label, km));
        }
        }
        return entries;
    }
    /**
     * Formats the current device time as the full month name and four-digit year in the default
     * locale. The popup header appends it after "Distance Covered -".
     */
    String currentMonthYearLabel() {
        Calendar calendar = Calendar.getInstance(); // Gets the current date and time
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", Locale.getDefault()); // Full month name
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());  // Four-digit year

        String month = monthFormat.format(calendar.getTime());
        String year = yearFormat.format(calendar.getTime());

        return month + " " + year; // Month name followed by the year
    }
    /**
     * Maps each server row's calendar date to its distance divided by 1000. For example, a
     * created_at of "yyyy-MM-dd HH:mm:ss" form with distance "2500" yields 2.5 for that date. If
     * two rows share a date, put keeps the later row's value, not a sum. An unparseable timestamp
     * or distance throws to the caller.
     */
    public Map<LocalDate, Double> groupDistanceByDate(ArrayList<PhleboGetDistanceModel.CurrentMonthDayWise> list) {
        Map<LocalDate, Double> distanceMap = new HashMap<>();
        DateTimeFormatter formatter = null;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
        formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    }

        for (PhleboGetDistanceModel.CurrentMonthDayWise entry : list) {
            LocalDate date = null;
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                date = LocalDateTime.parse(entry.getCreated_at(), formatter).toLocalDate();
            }
            // Double.parseDouble throws on null or non-numeric text, which aborts the whole
            // grouping. showTravelDistance catches and prints that exception.
            double distanceInKm = Double.parseDouble(entry.getDistance()) / 1000.0;

            distanceMap.put(date, distanceInKm);
        }

        return distanceMap;
    }

    /**
     * Returns the value and unit joined by one space, with the value sized at 14 dp and the rest
     * at 10 dp, because AbsoluteSizeSpan is given true for dip. For "12.5" and "km" the first span
     * covers characters 0 to 4, and the second covers the space and "km", 4 to 7. An empty or null
     * value or unit returns null.
     */
    SpannableString formatDistance(String value, String unit) {
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(unit)) {
            // Create a SpannableString with both value and unit
            SpannableString spannable = new SpannableString(value + " " + unit);

            // Apply a different text size to the value (first part of the string)
            spannable.setSpan(new AbsoluteSizeSpan(14, true), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Larger size for value

            // Apply a smaller text size to the unit (second part of the string)
            spannable.setSpan(new AbsoluteSizeSpan(10, true), value.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Smaller size for unit

            return spannable;
        }
        return null;
    }

    /**
     * Nothing is fetched when there are no cached settings. If the phlebo status is zero, an error
     * dialog with the server message is shown and no section loads. Otherwise each section is
     * fetched or hidden according to its flag. Handover shortfall and monthly shortfall are
     * requested whenever the config block is present.
     */
    private void loadDashboardConfig() {
        SiteSettingResponse siteSettingResponse = AppUtils.getSiteSettings(activity);
        if (siteSettingResponse == null) {
            return;
        }
        if (!AppUtils.isNotZero(siteSettingResponse.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, siteSettingResponse.getMessage());
            return;
        }
        // All three checks must pass. A false status, missing data or missing dashboard config
        // leaves every flag false, sends no request and changes no visibility.
        if (siteSettingResponse.getStatus() && siteSettingResponse.getData() != null && siteSettingResponse.getData().getNewDashboardConfig() != null) {
            try {
                allocatedBookingsEnabled = "1".equalsIgnoreCase(siteSettingResponse.getData().getNewDashboardConfig().getAllocated_bookings());
                fulfilledBookingsEnabled = "1".equalsIgnoreCase(siteSettingResponse.getData().getNewDashboardConfig().getFullfiled_bookings());
                rejectedBookingsEnabled = "1".equalsIgnoreCase(siteSettingResponse.getData().getNewDashboardConfig().getRejected_bookings());
                firstOtaEnabled = "1".equalsIgnoreCase(siteSettingResponse.getData().getNewDashboardConfig().getFirst_ota());
                overallOtaEnabled = "1".equalsIgnoreCase(siteSettingResponse.getData().getNewDashboardConfig().getOverall_ota());
                customerRatingEnabled = "1".equalsIgnoreCase(siteSettingResponse.getData().getNewDashboardConfig().getCustomer_rating());
                phleboCoinsEnabled = "1".equalsIgnoreCase(siteSettingResponse.getData().getNewDashboardConfig().getPhlebo_coins());
                // This value is an int rather than a "1" string like the others, and loading
                // happens for any value above zero.
                distanceTravelledEnabled = siteSettingResponse.getData().getEnableDistanceTravelled();
                // One booking request serves all three booking cards. When none is enabled, the
                // whole date range and detail block is hidden. Otherwise showBookingPerformance
                // hides the individual disabled cards.
                if (allocatedBookingsEnabled || fulfilledBookingsEnabled || rejectedBookingsEnabled) {
                    loadBookingPerformance();
                }
                else{
                    bookingsDateRangeLayout.setVisibility(View.GONE);
                    bookingsDetailLayout.setVisibility(View.GONE);
                }
                // The OTA card holds both gauges, so it is hidden only when both are off. A single
                // disabled gauge is hidden later in showOtaData.
                if (firstOtaEnabled || overallOtaEnabled) {
                    loadOtaData();
                }
                else{
                    otaCard.setVisibility(View.GONE);
                }

                // These two have no flag and are queued whenever the config block is valid.
                loadHandoverShortfall();
                loadShortfallAmount();

                // The coin section is shown explicitly here, because its visibility is set before
                // the response arrives.
                if(phleboCoinsEnabled){
                    coinSection.setVisibility(View.VISIBLE);
                    loadCoinData();
                }else{
                    coinSection.setVisibility(View.GONE);
                }
                if (customerRatingEnabled) {
                    loadCustomerRating();
                } else {
                    customerRatingCard.setVisibility(View.GONE);
                }
                if(distanceTravelledEnabled >0){
                    loadTravelDetails();
                }

            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // This runs right after the requests are queued, not when their responses come back.
            AppUtils.dismissDialogSafely(activity, progressDialog);
        }
    }


    /**
     * Posts the empty general request. Success goes to showHandoverShortfall, which fills pending
     * samples, pending cash and the tap handler for the cash list.
     */
    private void loadHandoverShortfall(){
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<PhleboHandoverShortFallModel> sendRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/getPhleboHandoverShortFall", PhleboHandoverShortFallModel.class,
                requestClass, this::showHandoverShortfall, this::handleHandoverError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(sendRequest);
    }

    /**
     * Posts the empty general request. One response feeds the date range and all three booking
     * counts.
     */
    private void loadBookingPerformance(){
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<PhleboBookingPerformanceModel> sendRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/getPhleboBookingPerformace", PhleboBookingPerformanceModel.class,
                requestClass, this::showBookingPerformance, this::handleBookingPerformanceError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(sendRequest);
    }

    /**
     * Queued only when the coins flag is on, which also made the coin section visible.
     */
    private void loadCoinData(){
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<PhleboCoinDataModel> sendRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/getPhleboCoinsData", PhleboCoinDataModel.class,
                requestClass, this::showCoinData, this::handleCoinError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(sendRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the message PaymentLinkHelper builds from the Volley error, and only while attached.
     */
    private void handleHandoverError(VolleyError error) {
        if (activity != null)
            ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * A null model is ignored, and a false status shows the server message. Otherwise null sample
     * or amount values show the string_na resource, and a present amount is prefixed with the
     * rupee sign string. A missing data object throws inside the try and is printed.
     */
    private void showHandoverShortfall(PhleboHandoverShortFallModel model) {
        try {
            if (activity != null) {
                if (model == null) {
                    return;
                }

                if (!model.getStatus()) {
                    ToastUtils.showToastMessage(activity, model.getMessage(), Toast.LENGTH_SHORT);
                    return;
                }
                if (model.getData().getTotalSample() != null) {
                    pendingSamples.setText(model.getData().getTotalSample());
                } else {
                    pendingSamples.setText(R.string.string_na);
                }
                if (model.getData().getTotalAmount() != null) {
                    pendingCashAmount.setText(String.format("%s%s", getString(R.string.rupees_sign), model.getData().getTotalAmount()));
                } else {
                    pendingCashAmount.setText(R.string.string_na);
                }
                // The cash layout becomes tappable only when the response includes a collection
                // list. The listener captures this model, so the list shown is from this response.
                if (model.getData().getCashCollectionList() != null) {
                    pendingCashLayout.setOnClickListener(new ClickListenerWrapper(v -> showCashCollectionList(model, v)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the pending cash list dialog with the list from the captured response. The View
     * argument is not used.
     */
    private void showCashCollectionList(PhleboHandoverShortFallModel model, View view) {
        Log.e("back_button", "hjbhjhjbhvj");
        Log.d("back_button", "back bitton clicked");
        DialogUtils.showPendingCashList(activity, model.getData().getCashCollectionList());
    }

    private void handleBookingPerformanceError(VolleyError error) {
        if (activity != null)
            ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * No status check is made here, so any non-null model is displayed. Null counts show "N/A" and
     * a missing date range shows "Date not found". All three counts are written even when their
     * cards are hidden afterwards.
     */
    private void showBookingPerformance(PhleboBookingPerformanceModel model) {
        try {
            if (activity != null) {
                if (model == null) {
                    return;
                }
                // A present range is wrapped in parentheses, so "1-15" is shown as "(1-15)".
                dateRange.setText(model.getData().getDateRangeText() != null ? "(" + model.getData().getDateRangeText() + ")" : "Date not found");
                allocatedBookings.setText(model.getData().getAssignedBookings() != null ? model.getData().getAssignedBookings() : "N/A");
                fulfilledBookings.setText(model.getData().getFullfilledBookings() != null ? model.getData().getFullfilledBookings() : "N/A");
                rejectedBookings.setText(model.getData().getRejectedBookings() != null ? model.getData().getRejectedBookings() : "N/A");
                // Cards for disabled flags are hidden only after a successful response. Until
                // then, every card in a visible booking block stays shown.
                if (!fulfilledBookingsEnabled)
                    fulfilledBookingCard.setVisibility(View.GONE);
                if (!rejectedBookingsEnabled)
                    rejectedBookingCard.setVisibility(View.GONE);
                if (!allocatedBookingsEnabled)
                    allocatedBookingCard.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the error message only while attached. Coin fields keep their layout defaults.
     */
    private void handleCoinError(VolleyError error) {
        if (activity != null) {
            ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);

        }
    }

    /**
     * Ignores a null model and shows the server message on a false status. Counts are written only
     * when both the data and coin objects exist. The two counts are ints turned into text, and the
     * range is wrapped in parentheses.
     */
    private void showCoinData(PhleboCoinDataModel model) {
        try {
            if (activity != null) {
                if (model == null) {
                    return;
                }

                if (!model.getStatus()) {
                    ToastUtils.showToastMessage(activity, model.getMessage(), Toast.LENGTH_SHORT);
                    return;
                }
                if (model.getData() != null && model.getData().getCoinsData() != null) {
                    coinDateRange.setText("(" + model.getData().getCoinsData().getDate_range_text() + ")");
                    silverCoins.setText(Integer.toString(model.getData().getCoinsData().getSilver_coins_count()));
                    goldCoins.setText(Integer.toString(model.getData().getCoinsData().getGold_coins_count()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the progress dialog first, so the dialog shown by the radio listener does not stay
     * up after a failed reload.
     */
    private void handleRatingError(VolleyError error) {
        if (activity != null) {
            AppUtils.dismissDialogSafely(activity, progressDialog);
            ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * A null model only dismisses the dialog. Otherwise the average, "/out-of" suffix, total
     * count, five per-star counts and date range are written, each bar is set from its share of
     * the total, and the dialog is dismissed at the end.
     */
    private void showCustomerRating(PhleboCustomerRatingModel model) {
        try {
            if (activity != null) {
                if (model == null) {
                    AppUtils.dismissDialogSafely(activity, progressDialog);
                    return;
                }

                avgRating.setText(model.getData().getAvg_rating() != null ? model.getData().getAvg_rating() : "N/A");
                ratingOutOf.setText(model.getData().getRating_out_of() != null ? "/" + model.getData().getRating_out_of() : "N/A");
                if (model.getData().getAvg_rating() != null) {
                    // The star bar takes the parsed average, so "4.3" fills four and a bit stars.
                    // Non-numeric text throws into the catch below.
                    ratingBar.setRating(Float.parseFloat(model.getData().getAvg_rating()));
                }
                if (model.getData().getTotal_rating_count() != null) {
                    // The label reads like "25 rating", and nothing is written when the count is
                    // missing.
                    customerRatingText.setText(model.getData().getTotal_rating_count() + " rating");
                }
                fiveStarTotal.setText(model.getData().getFive_star_rating() != null ? model.getData().getFive_star_rating() : "N/A");
                fourStarTotal.setText(model.getData().getFour_star_rating() != null ? model.getData().getFour_star_rating() : "N/A");
                threeStarTotal.setText(model.getData().getThree_star_rating() != null ? model.getData().getThree_star_rating() : "N/A");
                twoStarTotal.setText(model.getData().getTwo_star_rating() != null ? model.getData().getTwo_star_rating() : "N/A");
                oneStarTotal.setText(model.getData().getOne_star_rating() != null ? model.getData().getOne_star_rating() : "N/A");

                // The date range line shows only for non-empty text and is hidden again otherwise.
                // Switching between current month and overall can therefore toggle it.
                if (model.getData().getDate_range_text() != null && model.getData().getDate_range_text().length() > 0) {
                    dateRangeText.setVisibility(View.VISIBLE);
                    dateRangeText.setText(model.getData().getDate_range_text());
                } else {
                    dateRangeText.setVisibility(View.GONE);
                }

                //5 STAR
                setStarProgress(fiveStarProgress, model.getData().getFive_star_rating(), model.getData().getTotal_rating_count());
                //4 STAR
                setStarProgress(fourStarProgress, model.getData().getFour_star_rating(), model.getData().getTotal_rating_count());
                //3 STAR
                setStarProgress(threeStarProgress, model.getData().getThree_star_rating(), model.getData().getTotal_rating_count());
                //2 STAR
                setStarProgress(twoStarProgress, model.getData().getTwo_star_rating(), model.getData().getTotal_rating_count());
                //1 STAR
                setStarProgress(oneStarProgress, model.getData().getOne_star_rating(), model.getData().getTotal_rating_count());
                AppUtils.dismissDialogSafely(activity, progressDialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the bar to the integer percentage of star over total, on a 0 to 100 scale. For example,
     * star "3" and total "8" give 300 / 8 = 37, truncated. A total of "0" skips the division and
     * leaves 0. A null or non-numeric star or total throws NumberFormatException, which is caught
     * and also gives 0.
     */
    private void setStarProgress(ProgressBar progressBar, String star, String total) {
        progressBar.setMax(100);
        int progress = 0;
        if (!"0".equalsIgnoreCase(total)) {
            try {
                progress = (Integer.parseInt(star) * 100) / Integer.parseInt(total);
            } catch (Exception e) {
                progress = 0;
            }
        }
        progressBar.setProgress(progress);
        // The progress drawable is replaced on every call, after the progress value has been set.
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar));
    }

    /**
     * Shows the error message only while attached. Both gauges keep whatever value they last had.
     */
    private void handleOtaError(VolleyError error) {
        if (activity != null) {
            ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Ignores a null model and shows the server message on a false status. Then it writes both
     * date ranges in parentheses, parses both percentages with Integer.parseInt and hides the
     * gauge layouts whose flag is off. A value such as "85.5" fails to parse, so the remaining
     * steps are skipped and the exception is printed.
     */
    private void showOtaData(PhleboOTADataModel model) {
        try {
            if (activity != null) {
                if (model == null) {
                    return;
                }

                if (!model.getStatus()) {
                    ToastUtils.showToastMessage(activity, model.getMessage(), Toast.LENGTH_SHORT);
                    return;
                }
                firstOtaDate.setText("(" + model.getData().getFirstOtaData().getDate_range_text() + ")");
                overallOtaDate.setText("(" + model.getData().getOverallOtaData().getDate_range_text() + ")");
                firstOtaGauge.setValue(Integer.parseInt(model.getData().getFirstOtaData().getFirst_booking_ota_per()));
                overallOtaGauge.setValue(Integer.parseInt(model.getData().getOverallOtaData().getOverallOtaData()));
                if (!firstOtaEnabled)
                    firstOtaLayout.setVisibility(View.GONE);
                if (!overallOtaEnabled)
                    overallOtaLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the error message only while attached. Both shortfall rows keep their layout text.
     */
    private void handleShortfallError(VolleyError error) {
        if (activity != null) {
            ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Shows the error message only while attached. The distance section keeps its previous state.
     */
    private void handleTravelError(VolleyError error) {
        if (activity != null) {
            ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Fills both monthly shortfall rows and their headings. It makes a positive amount's row open
     * the detail fragment. Null model, false status and a missing amount are handled before
     * anything is displayed.
     */
    private void showShortfall(PhleboShortFallModel model) {
        try {
            if (activity != null) {
                if (model == null) {
                    return;
                }

                if (!model.getStatus()) {
                    ToastUtils.showToastMessage(activity, model.getMessage(), Toast.LENGTH_SHORT);
                    return;
                }

                // A single fragment and bundle are shared by both rows. The flag is set now, but
                // the date key is written only when a row is tapped, so the last row tapped
                // decides which date the fragment receives.
                ShortfallDetailFragment shortfallDetailFragment = ShortfallDetailFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putBoolean("Dashboard_shortfall", true);
                shortfallDetailFragment.setArguments(bundle);
                if (model.getData().getPrevMonthShortfall() != null && model.getData().getPrevMonthShortfall().getAmount() != null) {
                    lastMonthShortfall.setText(String.format("%s%s", getString(R.string.rupees_sign), model.getData().getPrevMonthShortfall().getAmount()));
                    // A row can be tapped only for a positive amount. A zero amount is
                    // displayed but cannot be opened, and a non-numeric amount throws, which the
                    // catch below logs.
                    if (Double.parseDouble(model.getData().getPrevMonthShortfall().getAmount()) > 0) {
                        lastMonthShortfallLayout.setOnClickListener(new ClickListenerWrapper(v -> openPrevMonthShortfall(bundle, model, shortfallDetailFragment, v)));
                    }
                } else {
                    lastMonthShortfall.setText(R.string.string_na);
                }

                // The current month follows the same rule as the previous month: the amount is
                // shown when present, and the row is tappable only when the amount parses above
                // zero.
                if (model.getData().getCurrentMonthShortfall() != null && model.getData().getCurrentMonthShortfall().getAmount() != null) {
                    currentMonthShortfall.setText(String.format("%s%s", getString(R.string.rupees_sign), model.getData().getCurrentMonthShortfall().getAmount()));
                    if (Double.parseDouble(model.getData().getCurrentMonthShortfall().getAmount()) > 0) {
                        currentMonthShortfallLayout.setOnClickListener(new ClickListenerWrapper(v -> openCurrentMonthShortfall(bundle, model, shortfallDetailFragment, v)));
                    }
                } else {
                    currentMonthShortfall.setText(R.string.string_na);

                }
                // Each heading turns the yyyy-MM-dd date of its month into the full month name.
                // These lines run after both amounts are processed, and a heading is skipped when
                // its month object is missing.
                if (model.getData().getPrevMonthShortfall() != null)
                    lastMonthShortfallHeading.setText("Amount in " + AppUtils.reformatDateSafe(model.getData().getPrevMonthShortfall().getDate(), "yyyy-MM-dd", "MMMM"));
                if (model.getData().getCurrentMonthShortfall() != null)
                    currentMonthShortfallHeading.setText("Amount in " + AppUtils.reformatDateSafe(model.getData().getCurrentMonthShortfall().getDate(), "yyyy-MM-dd", "MMMM"));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Ignores a null model. A false status hides the whole distance section and shows the server
     * message. Otherwise it shows the section, updates the kilometre fields, formats the month
     * figures, rebuilds the per-day entries and writes yesterday's line.
     */
    private void showTravelDistance(PhleboGetDistanceModel model) {
        try {
            if (activity != null) {
                if (model == null) {
                    return;
                }

                if (!model.getStatus()) {
                    distanceLayout.setVisibility(View.GONE);
                    ToastUtils.showToastMessage(activity, model.getMessage(), Toast.LENGTH_SHORT);
                    return;
                }
                if(model.getData() != null) {
                    distanceLayout.setVisibility(View.VISIBLE);

                    // Only positive values replace the stored figures, so a response reporting 0
                    // keeps whatever earlier response or initial 0 was there.
                    if (model.getData().getYesterday() > 0)
                        yesterdayKm = model.getData().getYesterday();
                    if (model.getData().getLast_month() > 0)
                        lastMonthKm = model.getData().getLast_month();
                    if (model.getData().getThis_month() > 0)
                        thisMonthKm = model.getData().getThis_month();

                    // String.valueOf of a double is never empty and the unit is "km", so
                    // formatDistance returns a span here and both month texts are always set. For
                    // example, 0.0 becomes "0.0 km".
                    if (!TextUtils.isEmpty(formatDistance(String.valueOf(lastMonthKm), "km")))
                        lastMonthDistance.setText(formatDistance(String.valueOf(lastMonthKm), "km"));
                    if (!TextUtils.isEmpty(formatDistance(String.valueOf(thisMonthKm), "km")))
                        thisMonthDistance.setText(formatDistance(String.valueOf(thisMonthKm), "km"));

                    // An empty or missing day list leaves the earlier dayWiseDistances in place,
                    // so the popup keeps the previous days' figures.
                    if(model.getData().getCurrent_month_day_wise() != null && model.getData().getCurrent_month_day_wise().size() > 0){
                        dayWiseDistances = model.getData().getCurrent_month_day_wise();
                    }
                    if(dayWiseDistances != null){
                        // Grouping and rebuilding happen on every successful response. A rebuilt
                        // list with no server rows still has one 0.0 entry per day so far this
                        // month.
                        Map<LocalDate,Double> dateKmMaps = groupDistanceByDate(dayWiseDistances);
                        dateKmEntries = buildDateKmEntries(dateKmMaps);
                    }
                    // Uses the stored figure, so it reads "Yesterday 0.0 km" until a positive
                    // value has arrived.
                    yesterdayDistance.setText("Yesterday "+yesterdayKm+" km");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the current month's date into the shared bundle, sets it as the arguments again and
     * pushes the fragment. The cast requires the host activity to be a BaseActivity.
     */
    private void openCurrentMonthShortfall(Bundle bundle, PhleboShortFallModel model, ShortfallDetailFragment shortfallDetailFragment, View v) {
        Log.d("Shortfall", "total_shortfall_amount_current_month_details clicked");
        bundle.putString("date", model.getData().getCurrentMonthShortfall().getDate());
        shortfallDetailFragment.setArguments(bundle);
        ((BaseActivity) activity).pushFragmentWithBackStack(shortfallDetailFragment);
    }

    /**
     * Writes the previous month's date into the shared bundle and pushes the same fragment
     * instance, again through the BaseActivity cast.
     */
    private void openPrevMonthShortfall(Bundle bundle, PhleboShortFallModel model, ShortfallDetailFragment shortfallDetailFragment, View v) {
        bundle.putString("date", model.getData().getPrevMonthShortfall().getDate());
        shortfallDetailFragment.setArguments(bundle);
        ((BaseActivity) activity).pushFragmentWithBackStack(shortfallDetailFragment);
    }

}
