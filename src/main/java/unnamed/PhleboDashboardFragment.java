/*
 * Builds a dashboard screen from a series of POST requests, filling cards for customer rating,
 * rank, pending handover, distance and conveyance, incentive, penalty, shortfall, booking
 * fulfillment and add-ons. onCreateView binds every view and shows the name, zone and photo stored
 * in AppPreferences. It then puts each card into a loading state and starts the series with the
 * configuration request. Each request is started from the previous one's handler, in this order:
 * configuration, rating, ranking, handover, then distance, incentive and penalty when their flags
 * allow, then shortfall, fulfillment and finally add-ons when enabled. The flags set from the
 * configuration response, plus the add-on flag read from the arguments, are shared state that
 * later handlers read to pick their successor. Travel records, incentives and penalties kept from
 * responses are what the row click handlers pass to DialogUtils.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.WithdrawAmountActivity;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.common.CustomTextView;
import com.tortarex.phlebo.common.RoundedImageView;
import com.tortarex.phlebo.model.CustomerRatingModel;
import com.tortarex.phlebo.model.PhleboAddOnModel;
import com.tortarex.phlebo.model.PhleboBookingFullfillmentModel;
import com.tortarex.phlebo.model.PhleboConfigModel;
import com.tortarex.phlebo.model.PhleboDistanceModel;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.PhleboHandoverShortFallModel;
import com.tortarex.phlebo.model.PhleboIncentiveModel;
import com.tortarex.phlebo.model.PhleboPenaltyModel;
import com.tortarex.phlebo.model.PhleboRankModel;
import com.tortarex.phlebo.model.PhleboShortFallModel;
import com.tortarex.phlebo.model.RequestClass;

import java.util.ArrayList;

public class PhleboDashboardFragment extends Fragment {

    //Header Layout
    private TextView overallRank;
    private TextView lastMonthRank;
    private TextView lastMonthRankLabel;
    private TextView overallRankLabel;
    private TextView lastProcessedRankMessage;

    //Conveyance
    private LinearLayout currentMonthDistanceLayout;
    private LinearLayout lastMonthDistanceLayout;
    /**
     * Travel records for each month from the latest distance response; null until that response
     * arrives, and read by the month row click handlers at click time.
     */
    private ArrayList<PhleboDistanceModel.Conveyance> previousMonthTravelRecords;
    private ArrayList<PhleboDistanceModel.Conveyance> currentMonthTravelRecords;

    //Overall Rating
    private RatingBar overallRatingBar;
    private RatingBar yesterdayRatingBar;
    private RatingBar lastFiveDaysRatingBar;
    private TextView overallRatingText;

    //Booking Fulfillment
    private TextView lastMonthFulfillment;
    private TextView currentMonthFulfillment;
    private TextView todayFulfillment;

    //Loading Progress bar
    private ProgressBar bookingFulfillmentProgress;
    private ProgressBar addOnProgress;
    private ProgressBar ratingProgress;
    private ProgressBar shortfallProgress;
    private ProgressBar distanceProgress;
    private ProgressBar pendingHandoverProgress;
    /**
     * Shared by the incentive and penalty sections; whichever of their responses succeeds hides
     * it.
     */
    private ProgressBar incentivePenaltyProgress;

    //Containers
    private LinearLayout bookingFulfillmentLayout;
    private LinearLayout bookingAddonLayout;
    private LinearLayout bookingRatingLayout;
    private LinearLayout shortfallLayout;
    private LinearLayout distanceLayout;
    private LinearLayout pendingHandoverLayout;
    private LinearLayout lastMonthShortfallLayout;
    private LinearLayout currentMonthShortfallLayout;

    //Shortfall Components
    private TextView lastMonthShortfallAmount;
    private TextView currentMonthShortfallAmount;
    private TextView lastMonthShortfallHeading;
    private TextView currentMonthShortfallHeading;
    private TextView currentMonthShortfallDetails;
    private TextView lastMonthShortfallDetails;

    //Handover
    private LinearLayout pendingCashLayout;
    private TextView pendingCashAmount;
    private TextView pendingSampleCount;
    private TextView pendingHandoverViewDetails;

    //AddOn
    private TextView monthlyAddOn;
    private TextView monthlyAchieved;
    private TextView todayAddOn;
    private CardView addOnCard;

    //Distance
    private TextView lastMonthDistance;
    private TextView currentMonthDistance;
    private TextView lastMonthFulfilledBookings;
    private TextView currentMonthFulfilledBookings;
    private TextView lastMonthDistanceHeader;
    private TextView currentMonthDistanceHeader;
    private TextView lastMonthConveyance;
    private TextView currentMonthConveyance;
    private TextView lastMonthBasedOn;
    private TextView currentMonthBasedOn;
    private Button withdrawButton;

    //Payment
    private TextView monthlyAchievedAmount;
    private TextView incentiveAmount;

    //Penalty
    private TextView lastMonthPenaltyMessage;
    private TextView currentMonthPenaltyMessage;
    private TextView lastMonthPenaltyAmount;
    private TextView currentMonthPenaltyAmount;
    private LinearLayout currentMonthPenaltyLayout;
    private LinearLayout previousMonthPenaltyLayout;
    /**
     * Holds both the incentive row and the penalty rows, so either a successful incentive response
     * or a successful penalty response reveals it.
     */
    private LinearLayout incentivePenaltyLayout;
    private LinearLayout incentiveLayout;
    private CardView distanceCompleteCard;
    private CardView incentiveAndPenaltyCard;
    private TextView incentiveAndPenaltyHeader;
    private TextView lastMonthDistanceViewDetails;
    private TextView currentMonthDistanceViewDetails;
    private TextView lastMonthIncentiveViewDetails;
    private TextView currentMonthPenaltyViewDetails;
    private TextView lastMonthPenaltyViewDetails;

    /**
     * Tag passed to Logger.log when preparing the options menu throws.
     */
    private static final String logTag = "Yz0";
    /**
     * Host set in onAttach; used as the Context for requests, Glide loads, dialogs, preferences
     * and the toolbar lookups in configureToolbar.
     */
    private Activity activity;
    /**
     * Incentive list from the latest incentive response, or null; onIncentiveClick passes it to
     * DialogUtils.
     */
    private ArrayList<PhleboIncentiveModel.Incentive> incentives;
    private CustomTextView rankIcon;
    private ArrayList<PhleboPenaltyModel.Penalty> currentMonthPenalties;
    private ArrayList<PhleboPenaltyModel.Penalty> previousMonthPenalties;
    /**
     * Feature flags from the configuration response; each decides whether its card is shown and
     * whether its request joins the series.
     */
    private boolean distanceEnabled;
    private boolean incentiveEnabled;
    private boolean penaltyEnabled;
    private boolean payoutEnabled;
    /**
     * Set from the "Addon_config" argument in onCreate, not from the configuration response.
     */
    private boolean addOnEnabled;


    /**
     * Creates the fragment without arguments; onCreate reads the add-on flag from getArguments(),
     * so the caller attaches an arguments Bundle before the fragment reaches onCreate.
     */
    public static PhleboDashboardFragment newInstance() {
        return new PhleboDashboardFragment();
    }

    /**
     * Keeps the host as an Activity for the views, requests, Glide loads and dialogs used later;
     * if the context is not an Activity the field stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * Opts into the options menu so onPrepareOptionsMenu runs, and reads the add-on flag once;
     * showBookingFulfillment and its error handler use it to either hide the add-on card or
     * request add-on details.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        addOnEnabled = getArguments().getBoolean("Addon_config", false);
    }

    /**
     * Binds the views, wires click handlers, fills the header from AppPreferences and puts every
     * card into its loading state before starting the request series; the response handlers
     * reverse that state card by card.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.phlebo_dashboard_layout, container, false);
        // configureToolbar looks up views in the activity's layout, so it needs the activity from
        // onAttach and a host layout that holds those ids.
        configureToolbar();
        RoundedImageView img = (RoundedImageView) rootView.findViewById(R.id.id_phlebo_image);
        TextView name = (TextView) rootView.findViewById(R.id.id_phlebo_name);
        overallRank = (TextView) rootView.findViewById(R.id.id_phlebo_overall_rank);
        lastMonthRank = (TextView) rootView.findViewById(R.id.id_phlebo_last_month_rank);
        lastMonthRankLabel = (TextView) rootView.findViewById(R.id.id_phlebo_last_month_rank_text);
        overallRankLabel = (TextView) rootView.findViewById(R.id.id_phlebo_overall_rank_text);
        // The rank arrow stays hidden until showOverallRanking finds a current-month rank.
        rankIcon = (CustomTextView) rootView.findViewById(R.id.id_phlebo_overall_rank_icon);
        rankIcon.setVisibility(View.GONE);
        lastProcessedRankMessage = (TextView) rootView.findViewById(R.id.id_last_processed_rank_msg);
        currentMonthDistanceLayout = (LinearLayout) rootView.findViewById(R.id.id_current_month_distance_details);
        lastMonthDistanceLayout = (LinearLayout) rootView.findViewById(R.id.id_last_month_distance_details);
        // The lambdas read the travel-record fields when clicked, not now, so each click shows
        // what the latest distance response stored, or null before it arrives.
        currentMonthDistanceLayout.setOnClickListener(new ClickListenerWrapper(
                v -> DialogUtils.showConveyanceList(activity, currentMonthTravelRecords)));
        lastMonthDistanceLayout.setOnClickListener(new ClickListenerWrapper(
                v -> DialogUtils.showConveyanceList(activity, previousMonthTravelRecords)));
        // The whole distance card starts hidden; showConfigurations reveals it only when the
        // distance flag is on.
        distanceCompleteCard = (CardView) rootView.findViewById(R.id.id_distance_complete_layout);
        withdrawButton = (Button) rootView.findViewById(R.id.btn_initiate_withdraw);
        // Opens the withdraw screen; the button itself stays hidden until a successful distance
        // response with payouts enabled.
        withdrawButton.setOnClickListener(new ClickListenerWrapper(v -> onWithdrawClick(v)));
        distanceCompleteCard.setVisibility(View.GONE);
        currentMonthDistance = (TextView) rootView.findViewById(R.id.id_distance_traveled_this_month);
        lastMonthDistance = (TextView) rootView.findViewById(R.id.id_distance_traveled_last_month);
        lastMonthFulfilledBookings = (TextView) rootView.findViewById(R.id.id_fulfilled_booking_last_month);
        currentMonthFulfilledBookings = (TextView) rootView.findViewById(R.id.id_fulfilled_booking_this_month);
        lastMonthConveyance = (TextView) rootView.findViewById(R.id.id_conveyance_last_month);
        currentMonthConveyance = (TextView) rootView.findViewById(R.id.id_conveyance_this_month);
        lastMonthBasedOn = (TextView) rootView.findViewById(R.id.id_based_on_last_month);
        currentMonthBasedOn = (TextView) rootView.findViewById(R.id.id_based_on_this_month);
        lastMonthDistanceHeader = (TextView) rootView.findViewById(R.id.id_last_month_distance_details_hdr);
        currentMonthDistanceHeader = (TextView) rootView.findViewById(R.id.id_this_month_distance_details_hdr);
        TextView zone = (TextView) rootView.findViewById(R.id.id_phlebo_zone);
        // Zone and name come from stored preferences rather than from any dashboard response, so
        // they appear before the requests finish.
        zone.setText(AppPreferences.getInstance().getUserZoneName(activity));
        name.setText(AppPreferences.getInstance().getUserName(activity));

        try {
            // An empty stored photo falls back to the launcher drawable; a non-empty value is
            // treated as Base64 text and decoded to bytes for Glide.
            if (!TextUtils.isEmpty(AppPreferences.getInstance().getUserPhoto(activity))) {
                byte[] decodedImageBytes = Base64.decode(AppPreferences.getInstance().getUserPhoto(activity), Base64.DEFAULT);
                // Skipping both the memory and disk caches makes Glide load from the given bytes
                // each time instead of reusing an earlier result for this view.
                Glide.with(activity)
                        .load(decodedImageBytes)
                        .apply(RequestOptions.skipMemoryCacheOf(true))
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .into(img);
            } else {
                Glide.with(activity).load(R.drawable.ic_launcher_bigger).into(img);
            }
        } catch (Exception e) {
            // Any exception in the decode or load path, such as Base64.decode rejecting bad input
            // with IllegalArgumentException, shows the same fallback image.
            Glide.with(activity).load(R.drawable.ic_launcher_bigger).into(img);
        }

        overallRatingBar = (RatingBar) rootView.findViewById(R.id.id_phlebo_overall_rating);
        yesterdayRatingBar = (RatingBar) rootView.findViewById(R.id.id_phlebo_yesterday_rating);
        lastFiveDaysRatingBar = (RatingBar) rootView.findViewById(R.id.id_phlebo_last_five_days_rating);
        overallRatingText = (TextView) rootView.findViewById(R.id.id_phlebo_overall_rating_text);

        bookingFulfillmentProgress = (ProgressBar) rootView.findViewById(R.id.id_booking_fulfillment_progress_bar);
        addOnProgress = (ProgressBar) rootView.findViewById(R.id.id_booking_addon_progress_bar);
        ratingProgress = (ProgressBar) rootView.findViewById(R.id.id_booking_rating_progress_bar);
        shortfallProgress = (ProgressBar) rootView.findViewById(R.id.id_phlebo_shortfall_progress_bar);
        distanceProgress = (ProgressBar) rootView.findViewById(R.id.id_phlebo_distance_progress_bar);
        pendingHandoverProgress = (ProgressBar) rootView.findViewById(R.id.id_phlebo_pending_handover);
        incentivePenaltyProgress = (ProgressBar) rootView.findViewById(R.id.id_phlebo_incentive_penality_bar);

        // Every card begins with its progress bar shown and, below, its content layout hidden.
        // Each success handler hides its own bar and shows its layout; a false status or an error
        // leaves the bar showing.
        ratingProgress.setVisibility(View.VISIBLE);
        shortfallProgress.setVisibility(View.VISIBLE);
        addOnProgress.setVisibility(View.VISIBLE);
        bookingFulfillmentProgress.setVisibility(View.VISIBLE);
        distanceProgress.setVisibility(View.VISIBLE);
        pendingHandoverProgress.setVisibility(View.VISIBLE);
        incentivePenaltyProgress.setVisibility(View.VISIBLE);

        bookingFulfillmentLayout = (LinearLayout) rootView.findViewById(R.id.id_booking_fullfillment_layout);
        bookingAddonLayout = (LinearLayout) rootView.findViewById(R.id.id_booking_addon_layout);
        bookingRatingLayout = (LinearLayout) rootView.findViewById(R.id.id_booking_rating_layout);
        shortfallLayout = (LinearLayout) rootView.findViewById(R.id.id_phlebo_shortfall_layout);
        distanceLayout = (LinearLayout) rootView.findViewById(R.id.id_distance_layout);
        pendingHandoverLayout = (LinearLayout) rootView.findViewById(R.id.id_phlebo_pending_handover_layout);

        pendingCashLayout = (LinearLayout) rootView.findViewById(R.id.id_phlebo_pending_cash_layout);
        pendingHandoverViewDetails = (TextView) rootView.findViewById(R.id.id_view_details_pending_handover);
        lastMonthShortfallLayout = (LinearLayout) rootView.findViewById(R.id.id_shortfall_amount_view_details_layout);
        lastMonthShortfallDetails = (TextView) rootView.findViewById(R.id.id_shortfall_amount_view_details);
        currentMonthShortfallLayout = (LinearLayout) rootView.findViewById(R.id.id_shortfall_amount_view_details_current_month_layout);
        currentMonthShortfallDetails = (TextView) rootView.findViewById(R.id.id_shortfall_amount_view_details_current_month);

        // The 'view details' links start hidden; showShortfallAmount and showHandoverShortfall
        // reveal them only when there is something to open.
        lastMonthShortfallDetails.setVisibility(View.GONE);
        currentMonthShortfallDetails.setVisibility(View.GONE);

        pendingHandoverViewDetails.setVisibility(View.GONE);


        shortfallLayout.setVisibility(View.GONE);
        bookingRatingLayout.setVisibility(View.GONE);
        bookingAddonLayout.setVisibility(View.GONE);
        bookingFulfillmentLayout.setVisibility(View.GONE);
        distanceLayout.setVisibility(View.GONE);
        withdrawButton.setVisibility(View.GONE);
        pendingHandoverLayout.setVisibility(View.GONE);

        TextView addOnHeader = (TextView) rootView.findViewById(R.id.id_add_on_header_title);
        monthlyAddOn = (TextView) rootView.findViewById(R.id.id_monthly_add_on);
        monthlyAchievedAmount = (TextView) rootView.findViewById(R.id.id_monthly_achieved);
        todayAddOn = (TextView) rootView.findViewById(R.id.id_today_addon);
        // The add-on header names the current month, using the "MMMM" pattern passed to
        // AppUtils.currentTimeFormatted.
        addOnHeader.setText(String.format("Your Add-ons (%s)", AppUtils.currentTimeFormatted("MMMM")));

        lastMonthFulfillment = (TextView) rootView.findViewById(R.id.id_booking_fullfillment_last_month);
        currentMonthFulfillment = (TextView) rootView.findViewById(R.id.id_booking_fullfillment_this_month);
        todayFulfillment = (TextView) rootView.findViewById(R.id.id_booking_fullfillment_today);

        lastMonthShortfallHeading = (TextView) rootView.findViewById(R.id.id_shortfall_amount_last_month_heading);
        currentMonthShortfallHeading = (TextView) rootView.findViewById(R.id.id_shortfall_amount_this_month_heading);
        lastMonthShortfallAmount = (TextView) rootView.findViewById(R.id.id_shortfall_amount_last_month_ruppes);
        currentMonthShortfallAmount = (TextView) rootView.findViewById(R.id.id_shortfall_amount_this_month_rupees);
        addOnCard = (CardView) rootView.findViewById(R.id.id_add_on_card);

        pendingCashAmount = (TextView) rootView.findViewById(R.id.id_phlebo_pending_handover_cash);
        pendingSampleCount = (TextView) rootView.findViewById(R.id.id_phlebo_pending_handover_sample);

        lastMonthPenaltyMessage = (TextView) rootView.findViewById(R.id.id_penality_last_month_msg);
        lastMonthPenaltyAmount = (TextView) rootView.findViewById(R.id.id_penality_last_month_amount);
        previousMonthPenaltyLayout = (LinearLayout) rootView.findViewById(R.id.id_penality_last_month_details);
        // Each penalty row opens the penalty list of its month, read from the field at click time,
        // so a click before showPenaltyInfo passes null.
        previousMonthPenaltyLayout.setOnClickListener(new ClickListenerWrapper(v -> onPreviousPenaltyClick(v)));
        currentMonthPenaltyMessage = (TextView) rootView.findViewById(R.id.id_penality_current_month_msg);
        currentMonthPenaltyAmount = (TextView) rootView.findViewById(R.id.id_penality_current_month_amount);
        currentMonthPenaltyLayout = (LinearLayout) rootView.findViewById(R.id.id_penality_current_month_details);
        currentMonthPenaltyLayout.setOnClickListener(new ClickListenerWrapper(v -> onCurrentPenaltyClick(v)));
        incentiveAndPenaltyCard = (CardView) rootView.findViewById(R.id.id_incentive_and_penalty_complete_layout);
        // showConfigurations decides whether and with which title this card appears; its inner
        // layout stays hidden until an incentive or penalty response succeeds.
        incentiveAndPenaltyCard.setVisibility(View.GONE);
        monthlyAchieved = (TextView) rootView.findViewById(R.id.id_incentive_month);
        incentiveAmount = (TextView) rootView.findViewById(R.id.id_incentive_amount);
        incentiveLayout = (LinearLayout) rootView.findViewById(R.id.id_phlebo_incentive_layout);
        // incentives is read at click time, so a click before showIncentiveInfo passes null.
        incentiveLayout.setOnClickListener(new ClickListenerWrapper(v -> onIncentiveClick(v)));

        incentivePenaltyLayout = (LinearLayout) rootView.findViewById(R.id.id_phlebo_incentive_penalty_layout);

        incentivePenaltyLayout.setVisibility(View.GONE);
        incentiveAndPenaltyHeader = (TextView) rootView.findViewById(R.id.id_phlebo_incentive_and_penalty_hdr);

        lastMonthDistanceViewDetails = (TextView) rootView.findViewById(R.id.id_view_details_distance_last_month);
        currentMonthDistanceViewDetails = (TextView) rootView.findViewById(R.id.id_view_details_distance_this_month);
        lastMonthIncentiveViewDetails = (TextView) rootView.findViewById(R.id.id_view_details_incentive_last_month);
        currentMonthPenaltyViewDetails = (TextView) rootView.findViewById(R.id.id_view_details_penalty_current_month);
        lastMonthPenaltyViewDetails = (TextView) rootView.findViewById(R.id.id_view_details_penalty_last_month);


        // The configuration response starts the chain of dashboard requests
        fetchConfigurations();

        return rootView;
    }

    /**
     * Only calls super; handlers that arrive later are held back by the getActivity checks in the
     * response handlers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Hides and disables the refresh item when the menu contains it, since this screen requests
     * its data only once, from onCreateView. Any exception is logged under logTag and the menu is
     * left as it is.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            try {
                MenuItem refresh = menu.findItem(R.id.btn_refresh);
                if (refresh != null) {
                    refresh.setVisible(false).setEnabled(false);
                }
            } catch (Exception e) {
                Logger.log(logTag, "onPrepareOptionsMenu e.getMessage() " + e.getMessage());
            }

        }
    }

    /**
     * Posts an empty PhleboGeneralRequest wrapped in RequestClass to the configurations endpoint
     * under the API base URL. JsonRequest parses the reply into PhleboConfigModel; success goes to
     * showConfigurations and failure to showConfigurationsError. Every fetch method below has this
     * same shape and differs only in endpoint, model class and handlers.
     */
    private void fetchConfigurations() {
        RequestClass requestClass;
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        JsonRequest jsonRequest = new JsonRequest<PhleboConfigModel>
                (activity,
                        Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/getPhleboConfigurations",
                        PhleboConfigModel.class, requestClass,
                        new Response.Listener<PhleboConfigModel>() {
                            @Override
                            public void onResponse(PhleboConfigModel model) {
                                showConfigurations(model);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                showConfigurationsError(error);
                            }
                        });

        // Adding to the shared Volley queue sends the request asynchronously; this method returns
        // at once and the handlers run later, possibly after the fragment is detached, which is
        // why each handler checks the activity first.
        PhleboApplication.getVolleyQueue().add(jsonRequest);
    }

    /**
     * Last request of the series, made only when the add-on flag from the arguments is on; its
     * handlers start nothing further.
     */
    private void fetchAddOnDetails() {
        RequestClass requestClass;
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        JsonRequest jsonRequest = new JsonRequest<PhleboAddOnModel>
                (activity,
                        Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/phleboAddonDetails",
                        PhleboAddOnModel.class, requestClass,
                        new Response.Listener<PhleboAddOnModel>() {
                            @Override
                            public void onResponse(PhleboAddOnModel model) {
                                showAddOnDetails(model);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                showAddOnError(error);
                            }
                        });

        PhleboApplication.getVolleyQueue().add(jsonRequest);
    }

    /**
     * Requested after the shortfall step; its handlers choose between the add-on request and
     * hiding the add-on card.
     */
    private void fetchBookingFulfillment() {
        RequestClass requestClass;
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        JsonRequest jsonRequest = new JsonRequest<PhleboBookingFullfillmentModel>
                (activity,
                        Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/phleboBookingFullfillmentDetails",
                        PhleboBookingFullfillmentModel.class, requestClass,
                        new Response.Listener<PhleboBookingFullfillmentModel>() {
                            @Override
                            public void onResponse(PhleboBookingFullfillmentModel model) {
                                showBookingFulfillment(model);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                showBookingFulfillmentError(error);
                            }
                        });

        PhleboApplication.getVolleyQueue().add(jsonRequest);
    }

    /**
     * First request after a successful configuration response; both of its handlers continue with
     * the ranking request.
     */
    private void fetchCustomerRating() {
        RequestClass requestClass;
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        JsonRequest jsonRequest = new JsonRequest<CustomerRatingModel>
                (activity,
                        Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/phleboCustomerRating",
                        CustomerRatingModel.class, requestClass,
                        new Response.Listener<CustomerRatingModel>() {
                            @Override
                            public void onResponse(CustomerRatingModel model) {
                                showCustomerRating(model);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                showCustomerRatingError(error);
                            }
                        });

        PhleboApplication.getVolleyQueue().add(jsonRequest);
    }

    /**
     * Follows the rating step; its handlers move on to the handover request.
     */
    private void fetchOverallRanking() {
        RequestClass requestClass;
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        JsonRequest jsonRequest = new JsonRequest<PhleboRankModel>
                (activity,
                        Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/phleboOverAllRanking",
                        PhleboRankModel.class, requestClass,
                        new Response.Listener<PhleboRankModel>() {
                            @Override
                            public void onResponse(PhleboRankModel model) {
                                showOverallRanking(model);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                showOverallRankingError(error);
                            }
                        });

        PhleboApplication.getVolleyQueue().add(jsonRequest);
    }

    /**
     * Follows the ranking step; its handlers pick the next request from the distance, incentive
     * and penalty flags.
     */
    private void fetchHandoverShortfall() {
        RequestClass requestClass;
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        JsonRequest jsonRequest = new JsonRequest<PhleboHandoverShortFallModel>
                (activity,
                        Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/getPhleboHandoverShortFall",
                        PhleboHandoverShortFallModel.class, requestClass,
                        new Response.Listener<PhleboHandoverShortFallModel>() {
                            @Override
                            public void onResponse(PhleboHandoverShortFallModel model) {
                                showHandoverShortfall(model);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                showHandoverShortfallError(error);
                            }
                        });

        PhleboApplication.getVolleyQueue().add(jsonRequest);
    }

    /**
     * Reached after the optional distance, incentive and penalty steps, or directly when all three
     * are off; its handlers continue with booking fulfillment.
     */
    private void fetchShortfallAmount() {
        RequestClass requestClass;
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        JsonRequest jsonRequest = new JsonRequest<PhleboShortFallModel>
                (activity,
                        Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/getPhleboShortFallAmount",
                        PhleboShortFallModel.class, requestClass,
                        new Response.Listener<PhleboShortFallModel>() {
                            @Override
                            public void onResponse(PhleboShortFallModel model) {
                                showShortfallAmount(model);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                showShortfallAmountError(error);
                            }
                        });

        PhleboApplication.getVolleyQueue().add(jsonRequest);
    }

    /**
     * Requested only when the penalty flag is on; its handlers continue with the shortfall
     * request.
     */
    private void fetchPenaltyInfo() {
        RequestClass requestClass;
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        JsonRequest jsonRequest = new JsonRequest<PhleboPenaltyModel>
                (activity,
                        Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/getPenaltyInfo",
                        PhleboPenaltyModel.class, requestClass,
                        new Response.Listener<PhleboPenaltyModel>() {
                            @Override
                            public void onResponse(PhleboPenaltyModel model) {
                                showPenaltyInfo(model);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                showPenaltyError(error);
                            }
                        });

        PhleboApplication.getVolleyQueue().add(jsonRequest);
    }

    /**
     * Requested only when the incentive flag is on; its handlers go to the penalty request if that
     * is enabled, else to shortfall.
     */
    private void fetchIncentiveInfo() {
        RequestClass requestClass;
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        JsonRequest jsonRequest = new JsonRequest<PhleboIncentiveModel>
                (activity,
                        Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/getIncentiveInfo",
                        PhleboIncentiveModel.class, requestClass,
                        new Response.Listener<PhleboIncentiveModel>() {
                            @Override
                            public void onResponse(PhleboIncentiveModel model) {
                                showIncentiveInfo(model);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                showIncentiveError(error);
                            }
                        });

        PhleboApplication.getVolleyQueue().add(jsonRequest);
    }

    /**
     * Requested only when the distance flag is on; its success path goes on to incentive, penalty
     * or shortfall.
     */
    private void fetchDistanceTravelled() {
        RequestClass requestClass;
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        JsonRequest jsonRequest = new JsonRequest<PhleboDistanceModel>
                (activity,
                        Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/phleboDistanceTravelled",
                        PhleboDistanceModel.class, requestClass,
                        new Response.Listener<PhleboDistanceModel>() {
                            @Override
                            public void onResponse(PhleboDistanceModel model) {
                                showDistanceTravelled(model);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                showDistanceError(error);
                            }
                        });

        PhleboApplication.getVolleyQueue().add(jsonRequest);
    }

    /**
     * Fills the add-on card with the achieved monthly add-on, the target and today's add-on. Each
     * value is formatted with the rupees_sign_with_amount string after String.valueOf. A null
     * model, a detached fragment or a false status leaves the progress bar showing; as the last
     * step, nothing else is requested.
     */
    private void showAddOnDetails(PhleboAddOnModel model) {
        if (getActivity() != null) {
            if (model == null) return;
            if (!model.getStatus()) {
                ToastUtils.showToastMessage(getActivity(), model.getMessage(), Toast.LENGTH_SHORT);
            } else {
                addOnProgress.setVisibility(View.GONE);
                // monthlyAchievedAmount receives the monthly add-on total while monthlyAddOn
                // receives the target, so keep this pairing when changing the layout.
                monthlyAchievedAmount.setText(String.format(getString(R.string.rupees_sign_with_amount), String.valueOf(model.getData().getAddonDetails().getMonthlyAddon())));
                monthlyAddOn.setText(String.format(getString(R.string.rupees_sign_with_amount), String.valueOf(model.getData().getTarget())));
                todayAddOn.setText(String.format(getString(R.string.rupees_sign_with_amount), String.valueOf(model.getData().getAddonDetails().getTodayAddon())));
                bookingAddonLayout.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Only reports the error; the add-on card keeps its progress bar and its layout stays hidden.
     */
    private void showAddOnError(VolleyError error) {
        if (getActivity() != null) {
            ToastUtils.showToastMessage(getActivity(), PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Shows last month, current month and today as a value followed by the percent_sign string, or
     * the na string for a month sent as null. The add-on step is decided after either status, so
     * the series continues past a false status.
     */
    private void showBookingFulfillment(PhleboBookingFullfillmentModel model) {
        if (getActivity() != null) {
            if (model == null) return;
            if (!model.getStatus()) {
                ToastUtils.showToastMessage(getActivity(), model.getMessage(), Toast.LENGTH_SHORT);
            } else {
                bookingFulfillmentProgress.setVisibility(View.GONE);
                // The null check matters because %s would print a null value as the word null.
                if (model.getData().getLastMonth() != null) {
                    lastMonthFulfillment.setText(String.format("%s%s", model.getData().getLastMonth(), getString(R.string.percent_sign)));
                } else {
                    lastMonthFulfillment.setText(R.string.na);
                }
                if (model.getData().getCurrentMonth() != null) {
                    currentMonthFulfillment.setText(String.format("%s%s", String.valueOf(model.getData().getCurrentMonth()), getString(R.string.percent_sign)));
                } else {
                    currentMonthFulfillment.setText(R.string.na);
                }
                if (model.getData().getTodayDate() != null) {
                    todayFulfillment.setText(String.format("%s%s", String.valueOf(model.getData().getTodayDate()), getString(R.string.percent_sign)));
                } else {
                    todayFulfillment.setText(R.string.na);
                }
                bookingFulfillmentLayout.setVisibility(View.VISIBLE);
            }

            // The add-on flag from the arguments decides the last step: off hides the whole add-on
            // card, on requests add-on details.
            if (!addOnEnabled) {
                addOnCard.setVisibility(View.GONE);
            } else {
                fetchAddOnDetails();
            }
        }
    }

    /**
     * Errors follow the same add-on decision as a response does, so the add-on card is handled
     * either way.
     */
    private void showBookingFulfillmentError(VolleyError error) {
        if (getActivity() != null) {
            ToastUtils.showToastMessage(getActivity(), PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
            if (!addOnEnabled) {
                addOnCard.setVisibility(View.GONE);
            } else {
                fetchAddOnDetails();
            }
        }
    }

    /**
     * Sets the three rating bars and the overall text, then tints the bars; the ranking request
     * follows on both the true and false status paths.
     */
    private void showCustomerRating(CustomerRatingModel model) {
        if (getActivity() != null) {
            if (model == null) return;
            if (!model.getStatus()) {
                ToastUtils.showToastMessage(getActivity(), model.getMessage(), Toast.LENGTH_SHORT);
            } else {
                ratingProgress.setVisibility(View.GONE);
                overallRatingBar.setRating(model.getData().getOverallRating());
                lastFiveDaysRatingBar.setRating(model.getData().getLastFiveDayRating());
                yesterdayRatingBar.setRating(model.getData().getYesterdayRating());
                // The text is the result of AppUtils.roundToDecimals with 1 as its second
                // argument, followed by "/5 Rating".
                overallRatingText.setText(String.format("%s/5 Rating", AppUtils.roundToDecimals(model.getData().getOverallRating(), 1)));
                // Tinting after setRating recolours the star layers of each bar's progress
                // drawable; tintRatingBar needs the layer order it expects.
                tintRatingBar(overallRatingBar);
                tintRatingBar(yesterdayRatingBar);
                tintRatingBar(lastFiveDaysRatingBar);
                bookingRatingLayout.setVisibility(View.VISIBLE);
            }
            fetchOverallRanking();
        }
    }

    /**
     * Reports the error and still moves on to the ranking request.
     */
    private void showCustomerRatingError(VolleyError error) {
        if (getActivity() != null) {
            ToastUtils.showToastMessage(getActivity(), PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
            fetchOverallRanking();
        }
    }

    /**
     * Fills the current-month rank with its date label, the previous-month rank, and the arrow
     * comparing the two. Rank strings pass through AppUtils.getOrdinalSuperscript and then
     * fromHtmlCompat, which renders the returned markup as styled text. A successful response also
     * leads on to the handover request.
     */
    private void showOverallRanking(PhleboRankModel model) {
        if (getActivity() != null) {
            if (model == null) return;
            if (!model.getStatus()) {
                ToastUtils.showToastMessage(getActivity(), model.getMessage(), Toast.LENGTH_SHORT);
                // A false status still requests the handover step before returning, so the later
                // sections are loaded on this path too.
                fetchHandoverShortfall();
                return;
            } else {

                // The current-month display needs both a current-month object and its rank;
                // without either, the rank reads na and the arrow is hidden. end_date is expected
                // as yyyy-MM-dd and feeds both the processed-date line and the month name in the
                // label.
                if ((model.getData().getCurerentMonth() != null) && (model.getData().getCurerentMonth().getRank() != null)) {
                    lastProcessedRankMessage.setText(AppUtils.reformatDate(model.getData().getCurerentMonth().getEnd_date(), "yyyy-MM-dd", "dd MMM ''yy"));
                    overallRankLabel.setText(String.format("%s's Rank: ", AppUtils.reformatDate(model.getData().getCurerentMonth().getEnd_date(), "yyyy-MM-dd", "MMMM")));
                    overallRank.setText(AppUtils.fromHtmlCompat(AppUtils.getOrdinalSuperscript(activity, String.valueOf(model.getData().getCurerentMonth().getRank()))));
                    rankIcon.setVisibility(View.VISIBLE);
                } else {
                    overallRank.setText(R.string.na);
                    rankIcon.setVisibility(View.GONE);
                }
                // The arrow colour needs both ranks. Ranks compare as integers with the smaller
                // number better: previous 5 and current 3 gives 5 >= 3, so the up icon and the up
                // colour go on both the arrow and the rank. Equal ranks also count as up, while
                // previous 3 and current 5 shows down. Integer.parseInt throws
                // NumberFormatException on a non-numeric rank string.
                if (model.getData().getPrevMonthRecord() != null && model.getData().getCurerentMonth() != null && model.getData().getCurerentMonth().getRank() != null && model.getData().getPrevMonthRecord().getRank() != null) {
                    if (Integer.parseInt(model.getData().getPrevMonthRecord().getRank()) >= Integer.parseInt(model.getData().getCurerentMonth().getRank())) {
                        rankIcon.setText(getString(R.string.icon_up));
                        rankIcon.setTextColor(Color.parseColor("#2BAC73"));
                        overallRank.setTextColor(Color.parseColor("#2BAC73"));
                    } else {
                        rankIcon.setText(getString(R.string.icon_down));
                        rankIcon.setTextColor(Color.parseColor("#EC5F60"));
                        overallRank.setTextColor(Color.parseColor("#EC5F60"));
                    }
                }

                // Without a previous-month rank the arrow is hidden again even if the branch above
                // showed it, so the arrow appears only when both ranks exist.
                if ((model.getData().getPrevMonthRecord() != null) && (model.getData().getPrevMonthRecord().getRank() != null)) {
                    lastMonthRankLabel.setText(String.format("%s's Rank: ", AppUtils.reformatDate(model.getData().getPrevMonthRecord().getEnd_date(), "yyyy-MM-dd", "MMMM")));
                    lastMonthRank.setText(AppUtils.fromHtmlCompat(AppUtils.getOrdinalSuperscript(activity, model.getData().getPrevMonthRecord().getRank())));
                } else {
                    lastMonthRank.setText(R.string.na);
                    rankIcon.setVisibility(View.GONE);
                }

            }
            fetchHandoverShortfall();

        }
    }

    /**
     * Reports the error and continues with the handover request.
     */
    private void showOverallRankingError(VolleyError error) {
        if (getActivity() != null) {
            ToastUtils.showToastMessage(getActivity(), PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
            fetchHandoverShortfall();
        }
    }

    /**
     * Opens the pending cash list from the response captured when the listener was attached rather
     * than from a field, so the listener shows the list of the response that set it.
     */
    private void openCashCollectionList(PhleboHandoverShortFallModel model, View view) {
        DialogUtils.showPendingCashList(activity, model.getData().getCashCollectionList());
    }

    /**
     * Shows the pending sample count and cash amount, each falling back to string_na when null,
     * and lets the cash row open the collection list when one was sent. Then, on a true or false
     * status alike, it starts the first enabled optional step.
     */
    private void showHandoverShortfall(PhleboHandoverShortFallModel model) {
        if (getActivity() != null) {
            if (model == null) return;
            if (!model.getStatus()) {
                ToastUtils.showToastMessage(getActivity(), model.getMessage(), Toast.LENGTH_SHORT);
            } else {
                pendingHandoverProgress.setVisibility(View.GONE);

                if (model.getData().getTotalSample() != null) {
                    pendingSampleCount.setText(model.getData().getTotalSample());
                } else {
                    pendingSampleCount.setText(R.string.string_na);
                }
                if (model.getData().getTotalAmount() != null) {
                    pendingCashAmount.setText(String.format("%s%s", getString(R.string.rupees_sign), model.getData().getTotalAmount()));
                } else {
                    pendingCashAmount.setText(R.string.string_na);
                }
                pendingHandoverLayout.setVisibility(View.VISIBLE);
                // The 'view details' link and the click listener depend only on the list being
                // non-null, so an empty list still enables them.
                if (model.getData().getCashCollectionList() != null) {
                    pendingHandoverViewDetails.setVisibility(View.VISIBLE);
                    pendingCashLayout.setOnClickListener(new ClickListenerWrapper(v -> openCashCollectionList(model, v)));

                }
            }


            // Picks the first enabled step in the order distance, incentive, penalty, falling back
            // to shortfall. For example, with distance off, incentive off and penalty on, this
            // requests penalty info. The flags were set by showConfigurations, which ran earlier
            // in the series.
            if (distanceEnabled) {
                fetchDistanceTravelled();
            } else {
                if (incentiveEnabled) {
                    fetchIncentiveInfo();
                } else {

                    if (penaltyEnabled) {
                        fetchPenaltyInfo();
                    } else {
                        fetchShortfallAmount();
                    }

                }

            }
        }

    }

    /**
     * Makes the same step choice as after a response, so a handover error does not skip the
     * optional cards.
     */
    private void showHandoverShortfallError(VolleyError error) {
        if (getActivity() != null) {
            if (distanceEnabled) {
                fetchDistanceTravelled();
            } else {
                if (incentiveEnabled) {
                    fetchIncentiveInfo();
                } else {
                    if (penaltyEnabled) {
                        fetchPenaltyInfo();
                    } else {
                        fetchShortfallAmount();
                    }
                }
            }
            ToastUtils.showToastMessage(getActivity(), PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Fills both months of the distance card with kilometres, fulfilled bookings, conveyance
     * amount with its basis text, and a month header. It also stores each month's travel records
     * for the row click handlers. The next request is issued only inside the success branch, so a
     * false status shows the toast and requests nothing further.
     */
    private void showDistanceTravelled(PhleboDistanceModel model) {
        if (getActivity() != null) {
            if (model == null) return;
            if (!model.getStatus()) {
                ToastUtils.showToastMessage(getActivity(), model.getMessage(), Toast.LENGTH_SHORT);
            } else {
                distanceProgress.setVisibility(View.GONE);
                // The current-month object gates this whole block, including the previous-month
                // values read inside it.
                if (model.getData().getCurrentMonth() != null) {
                    currentMonthDistance.setText(String.format("%s kms", model.getData().getCurrentMonth().getTotalDistance()));
                    lastMonthDistance.setText(String.format("%s kms", model.getData().getPrevMonth().getTotalDistance()));
                    // An empty or null fulfilled-booking string shows "0", since TextUtils.isEmpty
                    // treats null as empty.
                    lastMonthFulfilledBookings.setText(String.format("%s", TextUtils.isEmpty(model.getData().getPrevMonth().getFullfilledBooking()) ? "0" : model.getData().getPrevMonth().getFullfilledBooking()));
                    currentMonthFulfilledBookings.setText(String.format("%s", TextUtils.isEmpty(model.getData().getCurrentMonth().getFullfilledBooking()) ? "0" : model.getData().getCurrentMonth().getFullfilledBooking()));
                    lastMonthConveyance.setText(String.format("%s %s", getString(R.string.rupees_sign), model.getData().getPrevMonth().getConveyanceAmt()));
                    currentMonthConveyance.setText(String.format("%s %s", getString(R.string.rupees_sign), model.getData().getCurrentMonth().getConveyanceAmt()));
                    lastMonthBasedOn.setText(String.format("(%s)", model.getData().getPrevMonth().getConvTxt()));
                    currentMonthBasedOn.setText(String.format("(%s)", model.getData().getCurrentMonth().getConvTxt()));
                    currentMonthTravelRecords = model.getData().getCurrentMonth().getTravelRecords();

                    // The current-month header takes one of three forms. A non-empty updatedTill
                    // other than "N/A" (any case) gives the month label plus " ( Till ", the
                    // ordinal day and " )", rendered from markup. "N/A" gives only the month
                    // label. No updatedTill gives the label from monthKey, or string_na when that
                    // is empty too. monthKey is expected as yyyy-MM and updatedTill as yyyy-MM-dd.
                    if (!TextUtils.isEmpty(model.getData().getCurrentMonth().getUpdatedTill())) {
                        if ("N/A".equalsIgnoreCase(model.getData().getCurrentMonth().getUpdatedTill())) {
                            currentMonthDistanceHeader.setText(AppUtils.reformatDate(model.getData().getCurrentMonth().getMonthKey(), "yyyy-MM", "MMM yyyy"));
                        } else {
                            currentMonthDistanceHeader.setText(AppUtils.fromHtmlCompat(AppUtils.reformatDate(model.getData().getCurrentMonth().getMonthKey(), "yyyy-MM", "MMM yyyy") + " ( Till " + AppUtils.getOrdinalSuperscript(activity, AppUtils.reformatDate(model.getData().getCurrentMonth().getUpdatedTill(), "yyyy-MM-dd", "dd")) + " )"));
                        }
                    } else {
                        if (!TextUtils.isEmpty(model.getData().getCurrentMonth().getMonthKey())) {
                            currentMonthDistanceHeader.setText(AppUtils.reformatDate(model.getData().getCurrentMonth().getMonthKey(), "yyyy-MM", "MMM yyyy"));
                        } else {
                            currentMonthDistanceHeader.setText(R.string.string_na);
                        }
                    }
                    // The previous-month header is set only when the current month has a monthKey,
                    // and it uses the previous month's own key.
                    if (!TextUtils.isEmpty(model.getData().getCurrentMonth().getMonthKey())) {
                        lastMonthDistanceHeader.setText(AppUtils.reformatDate(model.getData().getPrevMonth().getMonthKey(), "yyyy-MM", "MMM yyyy"));
                    }

                } else {
                    currentMonthDistance.setText(R.string.string_na);
                }

                // The travel-record fields are assigned only for a month that is present, so a
                // missing month keeps whatever value the field already held.
                if (model.getData().getPrevMonth() != null) {
                    previousMonthTravelRecords = model.getData().getPrevMonth().getTravelRecords();
                }
                if (model.getData().getCurrentMonth() != null) {
                    currentMonthTravelRecords = model.getData().getCurrentMonth().getTravelRecords();
                }

                // Without records, the 'view details' text becomes INVISIBLE, keeping its space in
                // the row, and the row stops taking clicks.
                if (currentMonthTravelRecords == null) {
                    currentMonthDistanceViewDetails.setVisibility(View.INVISIBLE);
                    currentMonthDistanceLayout.setClickable(false);
                }
                if (previousMonthTravelRecords == null) {
                    lastMonthDistanceViewDetails.setVisibility(View.INVISIBLE);
                    lastMonthDistanceLayout.setClickable(false);
                }

                // Next step: incentive when enabled, else penalty when enabled, else shortfall.
                if (incentiveEnabled) {
                    fetchIncentiveInfo();
                } else {
                    if (penaltyEnabled) {
                        fetchPenaltyInfo();
                    } else {
                        fetchShortfallAmount();
                    }
                }
                distanceLayout.setVisibility(View.VISIBLE);
                // The withdraw button follows the payout flag from the configuration response, and
                // is shown only after distance data has loaded.
                if (payoutEnabled) {
                    withdrawButton.setVisibility(View.VISIBLE);
                } else {
                    withdrawButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Skips ahead to the next enabled step so that a distance error does not stop the series.
     */
    private void showDistanceError(VolleyError error) {
        if (getActivity() != null) {
            if (incentiveEnabled) {
                fetchIncentiveInfo();
            } else {
                if (penaltyEnabled) {
                    fetchPenaltyInfo();
                } else {
                    fetchShortfallAmount();
                }
            }
            ToastUtils.showToastMessage(getActivity(), PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Starts WithdrawAmountActivity with no extras, using the attached activity as the context.
     */
    private void onWithdrawClick(View v) {
        Intent intent = new Intent(activity, WithdrawAmountActivity.class);
        startActivity(intent);
    }


    /**
     * Shows the incentive month and total, stores the incentive list for onIncentiveClick and
     * reveals the shared incentive-and-penalty layout. Penalty or shortfall is requested next,
     * whatever the status.
     */
    private void showIncentiveInfo(PhleboIncentiveModel model) {
        if (getActivity() != null) {
            if (model == null) return;
            if (!model.getStatus()) {
                ToastUtils.showToastMessage(getActivity(), model.getMessage(), Toast.LENGTH_SHORT);
            } else {
                incentivePenaltyProgress.setVisibility(View.GONE);
                if (model.getData() != null) {
                    monthlyAchieved.setText(String.format("Incentive ( %s )", AppUtils.reformatDate(model.getData().getMonth_key(), "yyyy-MM", "MMM")));

                    // A total of "N/A" in any case is shown as sent; any other value gets the
                    // rupees_sign string in front, so "250" appears right after that sign.
                    if ("N/A".equalsIgnoreCase(model.getData().getTotalIncentive())) {
                        incentiveAmount.setText(model.getData().getTotalIncentive());
                    } else {
                        incentiveAmount.setText(String.format("%s%s", getString(R.string.rupees_sign), model.getData().getTotalIncentive()));
                    }
                } else {
                    incentiveAmount.setText(R.string.string_na);
                }

                // A null or empty list turns off clicks on the incentive row and hides its 'view
                // details' text while keeping its space.
                incentives = model.getData() != null ? model.getData().getIncentiveArrayList() : null;
                if ((incentives == null) || (incentives.size() < 1)) {
                    incentiveLayout.setClickable(false);
                    lastMonthIncentiveViewDetails.setVisibility(View.INVISIBLE);
                }
                // The progress bar and this layout are shared with the penalty section, so
                // whichever section succeeds first reveals the layout.
                incentivePenaltyLayout.setVisibility(View.VISIBLE);

            }
            if (penaltyEnabled) {
                fetchPenaltyInfo();
            } else {
                fetchShortfallAmount();
            }
        }
    }

    /**
     * Continues with penalty or shortfall, as after a response.
     */
    private void showIncentiveError(VolleyError error) {
        if (getActivity() != null) {
            if (penaltyEnabled) {
                fetchPenaltyInfo();
            } else {
                fetchShortfallAmount();
            }
            ToastUtils.showToastMessage(getActivity(), PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Fills each month's penalty label and amount and keeps each month's penalty list for the row
     * click handlers; shortfall is requested next, whatever the status.
     */
    private void showPenaltyInfo(PhleboPenaltyModel model) {
        if (getActivity() != null) {
            if (model == null) return;
            if (!model.getStatus()) {
                ToastUtils.showToastMessage(getActivity(), model.getMessage(), Toast.LENGTH_SHORT);
            } else {

                incentivePenaltyProgress.setVisibility(View.GONE);
                if (model.getData() != null) {
                    // With data present, both the previous-month and current-month objects are
                    // read. Each month is expected as yyyy-MM and shown with the "MMM" pattern,
                    // and a penalty of "N/A" is shown as sent rather than after the rupees_sign
                    // string.
                    lastMonthPenaltyMessage.setText(String.format("Penalty ( %s )", AppUtils.reformatDate(model.getData().getPrevMonth().getMonth(), "yyyy-MM", "MMM")));
                    if ("N/A".equalsIgnoreCase(model.getData().getPrevMonth().getPenalty())) {
                        lastMonthPenaltyAmount.setText(model.getData().getPrevMonth().getPenalty());
                    } else {
                        lastMonthPenaltyAmount.setText(String.format("%s%s", getString(R.string.rupees_sign), model.getData().getPrevMonth().getPenalty()));
                    }
                    currentMonthPenaltyMessage.setText(String.format("Penalty ( %s )", AppUtils.reformatDate(model.getData().getCurrentMonth().getMonth(), "yyyy-MM", "MMM")));
                    if ("N/A".equalsIgnoreCase(model.getData().getCurrentMonth().getPenalty())) {
                        currentMonthPenaltyAmount.setText(model.getData().getCurrentMonth().getPenalty());
                    } else {
                        currentMonthPenaltyAmount.setText(String.format("%s%s", getString(R.string.rupees_sign), model.getData().getCurrentMonth().getPenalty()));
                    }
                    // These lists back onPreviousPenaltyClick and onCurrentPenaltyClick; a null or
                    // empty list disables its row below.
                    currentMonthPenalties = model.getData().getCurrentMonth().getPenaltyList();
                    previousMonthPenalties = model.getData().getPrevMonth().getPenaltyList();

                    if ((currentMonthPenalties == null) || (currentMonthPenalties.size() < 1)) {
                        currentMonthPenaltyViewDetails.setVisibility(View.INVISIBLE);
                        currentMonthPenaltyLayout.setClickable(false);
                    }

                    if ((previousMonthPenalties == null) || (previousMonthPenalties.size() < 1)) {
                        lastMonthPenaltyViewDetails.setVisibility(View.INVISIBLE);
                        previousMonthPenaltyLayout.setClickable(false);
                    }
                }
                incentivePenaltyLayout.setVisibility(View.VISIBLE);
            }
            fetchShortfallAmount();
        }

    }

    /**
     * Continues with shortfall so that the error does not end the series.
     */
    private void showPenaltyError(VolleyError error) {
        if (getActivity() != null) {
            fetchShortfallAmount();
            ToastUtils.showToastMessage(getActivity(), PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Passes the list from the latest penalty response, or null if none has arrived.
     */
    private void onPreviousPenaltyClick(View v) {
        DialogUtils.showPenaltyList(activity, previousMonthPenalties);
    }

    private void onCurrentPenaltyClick(View v) {
        DialogUtils.showPenaltyList(activity, currentMonthPenalties);
    }

    private void onIncentiveClick(View v) {
        DialogUtils.showIncentiveList(activity, incentives);
    }

    /**
     * Turns the configuration response into the four feature flags and shows or hides the distance
     * card and the incentive-and-penalty card to match. Only then does it start the rating
     * request, so every later handler sees the flags already set. A false status or missing data
     * returns here without further requests, leaving every card in its loading state.
     */
    private void showConfigurations(PhleboConfigModel model) {
        if (activity == null) return;
        if (!model.getStatus()) {
            ToastUtils.showToastMessage(activity, model.getMessage(), Toast.LENGTH_SHORT);
        } else {
            if (model.getData() == null) {
                return;
            }
            // A flag is on only for the string "1"; any other value, including null, turns it off
            // because "1".equalsIgnoreCase(null) is false.
            distanceEnabled = "1".equalsIgnoreCase(model.getData().getDistanceConfig());
            incentiveEnabled = "1".equalsIgnoreCase(model.getData().getIncentiveConfig());
            penaltyEnabled = "1".equalsIgnoreCase(model.getData().getPenaltyConfig());
            payoutEnabled = "1".equalsIgnoreCase(model.getData().getPhleboPayoutConfig());


            if (!distanceEnabled) {
                distanceCompleteCard.setVisibility(View.GONE);
            } else {
                distanceCompleteCard.setVisibility(View.VISIBLE);
            }

            // Four cases. Neither flag hides the card. Penalty only hides the incentive row and
            // titles the card "Your Penalty". Incentive only hides both penalty rows and titles it
            // "Your Incentive". Both flags show the card with its layout's own title.
            if (!incentiveEnabled && !penaltyEnabled) {
                incentiveAndPenaltyCard.setVisibility(View.GONE);
            } else if (penaltyEnabled && !incentiveEnabled) {
                incentiveLayout.setVisibility(View.GONE);
                incentiveAndPenaltyHeader.setText("Your Penalty");
                incentiveAndPenaltyCard.setVisibility(View.VISIBLE);
            } else if (!penaltyEnabled) {
                incentiveAndPenaltyHeader.setText("Your Incentive");
                previousMonthPenaltyLayout.setVisibility(View.GONE);
                currentMonthPenaltyLayout.setVisibility(View.GONE);
                incentiveAndPenaltyCard.setVisibility(View.VISIBLE);
            } else {
                incentiveAndPenaltyCard.setVisibility(View.VISIBLE);
            }

            fetchCustomerRating();
        }
    }

    /**
     * Reports the error only; no request follows, so the cards stay in their loading state.
     */
    private void showConfigurationsError(VolleyError error) {
        if (activity == null) return;
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }


    /**
     * Shows each month's shortfall amount and heading and, for a positive amount, lets that
     * month's row open ShortfallDetailFragment. Booking fulfillment is requested next, whatever
     * the status.
     */
    private void showShortfallAmount(PhleboShortFallModel model) {
        if (getActivity() != null) {
            if (model == null) return;
            if (!model.getStatus()) {
                ToastUtils.showToastMessage(getActivity(), model.getMessage(), Toast.LENGTH_SHORT);
            } else {
                // One detail fragment and one Bundle serve both rows. A click writes that month's
                // date into the shared Bundle, sets it as the fragment's arguments and pushes the
                // same instance.
                final ShortfallDetailFragment shortfallDetailFragment = ShortfallDetailFragment.newInstance();
                final Bundle bundle = new Bundle();
                shortfallProgress.setVisibility(View.GONE);
                if (model.getData().getPrevMonthShortfall() != null) {
                    if (model.getData().getPrevMonthShortfall().getAmount() != null) {
                        lastMonthShortfallAmount.setText(String.format("%s%s", getString(R.string.rupees_sign), model.getData().getPrevMonthShortfall().getAmount()));
                        // The amount must be a numeric string. Only a positive amount reveals
                        // "view details" and attaches the click listener, so a zero amount leaves
                        // the row without a listener.
                        if (Double.parseDouble(model.getData().getPrevMonthShortfall().getAmount()) > 0) {
                            lastMonthShortfallDetails.setVisibility(View.VISIBLE);
                            lastMonthShortfallLayout.setOnClickListener(new ClickListenerWrapper(
                                    v -> openPreviousMonthShortfall(bundle, model, shortfallDetailFragment, v)));
                        }
                    } else {
                        lastMonthShortfallAmount.setText(R.string.string_na);
                    }
                } else {
                    lastMonthShortfallAmount.setText(R.string.string_na);
                }

                if (model.getData().getCurrentMonthShortfall() != null) {
                    if (model.getData().getCurrentMonthShortfall().getAmount() != null) {
                        currentMonthShortfallAmount.setText(String.format("%s%s", getString(R.string.rupees_sign), model.getData().getCurrentMonthShortfall().getAmount()));
                        // Same rule as for last month: "120.5" parses to 120.5 and reveals the
                        // link, while "0" or "0.00" parses to 0.0 and does not.
                        if (Double.parseDouble(model.getData().getCurrentMonthShortfall().getAmount()) > 0) {
                            currentMonthShortfallDetails.setVisibility(View.VISIBLE);
                            currentMonthShortfallLayout.setOnClickListener(new ClickListenerWrapper(
                                    v -> openCurrentMonthShortfall(bundle, model, shortfallDetailFragment, v)));
                        }
                    } else {
                        currentMonthShortfallAmount.setText(R.string.string_na);
                    }
                } else {
                    currentMonthShortfallAmount.setText(R.string.string_na);
                }
                // A heading is skipped when its month object is missing.
                if (model.getData().getPrevMonthShortfall() != null)
                    lastMonthShortfallHeading.setText(AppUtils.reformatDate(model.getData().getPrevMonthShortfall().getDate(), "yyyy-MM-dd", "MMMM"));
                if (model.getData().getCurrentMonthShortfall() != null)
                    currentMonthShortfallHeading.setText(AppUtils.reformatDate(model.getData().getCurrentMonthShortfall().getDate(), "yyyy-MM-dd", "MMMM"));
                shortfallLayout.setVisibility(View.VISIBLE);
            }
            fetchBookingFulfillment();
        }
    }

    /**
     * Puts the current month's date under "date" and pushes the detail fragment onto the back
     * stack; the cast needs the host activity to be a BaseActivity.
     */
    private void openCurrentMonthShortfall(Bundle bundle, PhleboShortFallModel model, ShortfallDetailFragment shortfallDetailFragment, View v) {
        bundle.putString("date", model.getData().getCurrentMonthShortfall().getDate());
        shortfallDetailFragment.setArguments(bundle);
        ((BaseActivity) activity).pushFragmentWithBackStack(shortfallDetailFragment);
    }

    /**
     * Works as above for the previous month; because the Bundle is shared, this click replaces any
     * date left by a current-month click.
     */
    private void openPreviousMonthShortfall(Bundle bundle, PhleboShortFallModel model, ShortfallDetailFragment shortfallDetailFragment, View v) {
        bundle.putString("date", model.getData().getPrevMonthShortfall().getDate());
        shortfallDetailFragment.setArguments(bundle);
        ((BaseActivity) activity).pushFragmentWithBackStack(shortfallDetailFragment);
    }

    /**
     * Continues with booking fulfillment after an error too.
     */
    private void showShortfallAmountError(VolleyError error) {
        if (getActivity() != null) {
            fetchBookingFulfillment();
            ToastUtils.showToastMessage(getActivity(), PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Recolours a RatingBar's stars by tinting the layers of its progress drawable with SRC_ATOP,
     * which keeps each star's shape and replaces its colour. In the usual RatingBar layer order of
     * background, secondary progress and progress, layer 2 gets one colour and layers 0 and 1
     * share another. The drawable must be a LayerDrawable with at least three layers, or the cast
     * or getDrawable fails.
     */
    private void tintRatingBar(RatingBar bar) {
        LayerDrawable stars = (LayerDrawable) bar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.parseColor("#f9a825"), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(Color.parseColor("#E8E2D6"), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(Color.parseColor("#E8E2D6"), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Switches the host's toolbar to its navigation layout, hides the greeting, the booking count
     * and one more header view, and sets the title to the my_dashboard string. Every lookup is in
     * the activity's layout, so this needs the activity from onAttach and those ids present, or
     * the casts and calls fail on null.
     */
    private void configureToolbar() {
        LinearLayout toolbar = (LinearLayout) activity.findViewById(R.id.toolbar_inner_for_navigation_layout);
        toolbar.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.toolbar_inner_layout).setVisibility(View.GONE);
        TextView greetingText = (TextView) activity.findViewById(R.id.txv_user_name);
        greetingText.setVisibility(View.GONE);
        TextView dateText = (TextView) activity.findViewById(R.id.tv_total_no_of_bookings);
        dateText.setVisibility(View.GONE);
        (activity.findViewById(R.id.id_covid_pledge)).setVisibility(View.GONE);
        TextView navigationTitle = (TextView) activity.findViewById(R.id.txv_user_name_new);
        navigationTitle.setText(getString(R.string.my_dashboard));
    }
}
