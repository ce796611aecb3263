/*
 * Builds the last step of a new booking. It reads the customer, patient and package data passed in
 * as fragment arguments, adds up package and service prices, and shows a price breakdown that can
 * include hard copy, donation, diet service, health plan, late-slot, loyalty, coupon and
 * promo-cash adjustments. Most adjustments come from POST requests added to the shared Volley
 * queue; their success callbacks store server values in fields such as conveyanceFee,
 * discountAmount, lateSlotDiscount or walletPoints and then call recalculateTotal, which
 * recomputes finalPrice and redraws the totals. For an ordinary booking the startup chain is
 * hard-copy price, then convenience fee, then wallet balance, with opt-in, coupon eligibility and
 * plan-list requests sent alongside. The save button copies the on-screen choices into
 * bookingModel, posts it to the booking or service endpoint, and then opens a payment screen or a
 * confirmation popup.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.reflect.TypeToken;
import com.tortarex.phlebo.PaymentMethodForDoctorOnsite;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.ProcessPaymentActivity;
import com.tortarex.phlebo.ProcessPaymentNewActivity;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.CustomTextView;
import com.tortarex.phlebo.model.ActiveCouponNewResponse;
import com.tortarex.phlebo.model.AddBookingCustomerModel;
import com.tortarex.phlebo.model.ApiRequestModel;
import com.tortarex.phlebo.model.ApplyCouponRequest;
import com.tortarex.phlebo.model.BajajHealthData;
import com.tortarex.phlebo.model.BajajHealthPlanResponse;
import com.tortarex.phlebo.model.ConveyanceFeeRequestModel;
import com.tortarex.phlebo.model.CoupenNew;
import com.tortarex.phlebo.model.CouponEligiblityResponse;
import com.tortarex.phlebo.model.CreateCouponRequest;
import com.tortarex.phlebo.model.CrmPackage;
import com.tortarex.phlebo.model.CustomerDealList;
import com.tortarex.phlebo.model.DealType;
import com.tortarex.phlebo.model.DiscountBreakupRequest;
import com.tortarex.phlebo.model.DiscountCouponResponse;
import com.tortarex.phlebo.model.DiscountData;
import com.tortarex.phlebo.model.DiscountLIstResponse;
import com.tortarex.phlebo.model.HardcopyResponse;
import com.tortarex.phlebo.model.LoyalityDiscountRequest;
import com.tortarex.phlebo.model.LoyalityDiscountResponse;
import com.tortarex.phlebo.model.NewBookingResponse;
import com.tortarex.phlebo.model.Patient;
import com.tortarex.phlebo.model.PatientPackage;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SearchDataExact;
import com.tortarex.phlebo.model.SelectTestIds;
import com.tortarex.phlebo.model.SiteSettingResponse;
import com.tortarex.phlebo.model.SummaryCouponResponse;
import com.tortarex.phlebo.model.UserWhatsAppOptinResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The fragment is its own listener. onClick receives the taps that are wrapped in
 * ClickListenerWrapper(this), onCheckedChanged receives the promo-cash and donation checkbox
 * changes, and the two coupon adapter interfaces deliver onCouponApplyRequested and
 * onCouponSelected.
 */
public class AddBookingFragment2 extends Fragment
        implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        CityCouponAdapter.CouponActionListener,
        CouponAdapter.CouponListener {

    /**
     * Tag passed to Logger.log for the price and fee trace lines in this class.
     */
    private static final String TAG = "n4";

    private View mRootView;
    /**
     * Value typed for a new coupon. createCoupon sends it as a percentage or a fixed amount,
     * depending on couponType, after validateCouponInput accepts it.
     */
    EditText couponValueInput;

    TextView createCouponButton;
    private TextView applyCouponButton;
    private RadioButton percentageRadio, fixedAmountRadio;
    /**
     * Parallel to bookingModel's patient list: entry i is true when patient i is picked for the
     * diet service. MemberSelectAdapter fills it, and showMemberSelectionDialog replaces it with a
     * new list each time the dialog opens.
     */
    ArrayList<Boolean> memberSelected;
    private LinearLayout eligibilityCheckboxLayout, couponEligibilityLayout, eCashLayout, walletApplyCouponLayout, walletSendOtpLayout, walletVerifyLayout, couponHardCopyDonationLayout,
            walletAmountLayout, donationLayout, hardCopyLayout, couponAmountLayout, prepaidLayout, specialDiscountLayout, discountLayout, requestDiscountLayout, dietChargesLayout, activeBajajPlanLayout, cutOffPriceLayout;


    private CardView bookingTypeCard;
    /**
     * lateSlotApplied follows lateSlotCheckBox and decides whether lateSlotDiscount is subtracted
     * in recalculateTotal and sent in the wallet and loyalty requests. isSubscription becomes true
     * in initViews for subscription or service-only bookings.
     */
    private boolean lateSlotApplied = false, isSubscription = false;
    /**
     * promoCashApplied becomes true as soon as the promo-cash checkbox is ticked, before the
     * amount is confirmed. allowWithWallet turns false when an applied coupon reports "0" for
     * wallet use; resetCoupon turns it back to true.
     */
    private boolean promoCashApplied = false, allowWithWallet = true;
    private RadioGroup discountTypeGroup, bookingTypeGroup;

    private CheckBox eligibilityCheckBox, eCashCheckBox, donationCheckBox, hardCopyCheckBox, lateSlotCheckBox, dietChargesCheckBox, bajajHealthCheckBox, prepaidCheckBox;
    private TextView conveyanceFeeText, couponEligibilityPercentText, couponDetailsText, couponAmountText, donationPriceText, hardCopyPriceText, cutOffPriceText,
            walletAppliedText, walletAppliedLayoutText, walletBalanceText, walletSendOtpText, walletResendOtpText, walletOtpTimerText, memberCountText, dietServicePriceText,
            walletRemoveText, orderPriceText, subTotalText, eCashTotalText, eWalletMessageText, specialDiscountHeadingText, specialDiscountAmountText, bajajHealthPriceText,
            viewBreakupText, breakupContentText, requestDiscountText, bajajPlanNameText, videoConsultationText, otherPlansText, termsText, planBenefitText, futureBookingAmountText;

    private TableRow chargesTableRow, loyaltyDiscountRow, futureBookingRow;
    private ImageView deleteLoyaltyIcon;
    private EditText loyaltyDiscountInput;
    private TextView loyaltyPriceText, loyaltyMaxDiscountLabel;
    private View promoWalletView;

    private AddBookingCustomerModel bookingModel;
    private ProgressDialog progressDialog;
    private EditText couponInput, walletOtpInput, walletAmountInput;
    private Switch whatsAppOptinSwitch, discountCouponSwitch;

    /**
     * walletApplied becomes true only after a successful OTP validation or promo check.
     * otpResendAllowed is false for the 30 s after an OTP is sent. hardCopyAllowed is forced to
     * false in initViews until a hard-copy price loads. requestInProgress marks a booking post in
     * flight.
     */
    private boolean walletApplied = false, otpResendAllowed = true, hardCopyAllowed = true, requestInProgress = false, isB2B, couponApplied, couponAddonEnabled, prepaidSelected;
    /**
     * Money values used by recalculateTotal. conveyanceFee and donationAmount come from the
     * convenience-fee response, discountAmount from an applied coupon, and lateSlotDiscount from
     * the fee response's special-discount block. dietCharges is the per-member charge multiplied
     * by the number of members picked.
     */
    private double hardCopyPrice, donationAmount, conveyanceFee, subTotal, finalPrice, discountAmount, lateSlotDiscount, dietCharges = 0.0, dietConsultationCharges;
    /**
     * walletUsedAmount is recomputed on each recalculateTotal. The consumable and transport values
     * only feed the breakup text. minDiscountPercent and maxDiscountPercent come from site
     * settings, and a coupon eligibility response can overwrite minDiscountPercent. billingAmount
     * is filled only when the coupon add-on is enabled.
     */
    private int futureBookingAmount = 0, walletUsedAmount = 0, consumableCharges = 0, consumablesPercent = 0, noOfCustomers = 0, transportCharges = 0, minDiscountPercent = 0, maxDiscountPercent = 0, billingAmount;
    /**
     * totalBookingPrice and totalServicePrice are whole-rupee sums built in initViews.
     * selectedBajajPlan is -1 while no plan is chosen, otherwise the index into the plan list.
     * walletPoints holds the customer's balance from the wallet response.
     */
    private int totalBookingPrice, totalServicePrice, cutOffPrice = 0, bajajPlanPrice = 0, selectedBajajPlan = -1, cntRemoval = 0, walletPoints, maxPointsPercent = 0;
    /**
     * finalPrice with every adjustment except the coupon discount. computeDiscountAmount starts
     * from this value.
     */
    private double totalBeforeDiscount;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * desiredFinalAmount stays "0" until the request-discount dialog sets it, and submitBooking
     * sends it only when it parses above zero. maxUsablePoints is kept as a string and parsed
     * wherever it is compared. couponType starts as "percentage" to match the default radio
     * choice.
     */
    private String whatsAppUserId, bookingType = "", cutOffStatus, whatsAppOptinStatus = "-1", bookingBlockedFlag,
            desiredFinalAmount = "0", loyaltyType = "", maxUsablePoints = "0", couponType = "percentage", bookingId, bajajPlanId;
    /**
     * couponProductWiseFlag is 1 while the applied coupon cannot be combined with a loyalty
     * discount; the loyalty watcher and the fee callbacks check it before requesting a loyalty
     * discount. loyaltyMaxPercent caps the percentage accepted by isValidDiscountPercent.
     */
    private int selectedMemberCount = 0, loyaltyDiscount = 0, couponProductWiseFlag = 0, minFinalAmount = 0, maxCouponAmount = 0, loyaltyMaxPercent = 0, loyaltyMaxAmount = 0;
    /**
     * Sum of upsell package prices, taken out of the booking amount sent by createCoupon.
     */
    private double upsellPrice;

    private Activity activity;
    /**
     * Thirty-second countdown shown after a wallet OTP is sent; when it finishes it re-enables
     * resending.
     */
    private CountDownTimer otpTimer;

    BajajPlanAdapter bajajPlanAdapter;
    /**
     * One entry per patient, built by buildCustomerDeals and sent with the fee, loyalty, coupon
     * and discount-breakup requests.
     */
    private ArrayList<CustomerDealList> customerDeals;

    /**
     * Comma-joined ids per deal type, appended by buildCustomerDeals without clearing. They stay
     * correct because initViews runs that method once.
     */
    private StringBuilder packageIds = new StringBuilder();
    private StringBuilder profileIds = new StringBuilder();
    private StringBuilder parameterIds = new StringBuilder();

    /**
     * Null until the plan list loads. The plan checkbox, plan list and terms sheet each check it
     * before reading plan data.
     */
    private BajajHealthData bajajHealthData;
    /**
     * Holds whichever sheet was opened last, the plan list or the terms. The plan-selection
     * callback dismisses it.
     */
    private BottomSheetDialog bottomSheet;
    BajajPlanSelectListener bajajPlanListener;
    private String couponAddonMessage;
    /**
     * Set from the convenience-fee response. When true, the payment-option card is shown and the
     * save button requires a choice.
     */
    private boolean hasDoctorPayment = false;


    /**
     * Shown when the hard-copy checkbox is used while hard copy is not allowed.
     * onConveyanceFeeLoaded replaces it with the server's message.
     */
    private String hardCopyMessage = "Hard copy can't be added to this booking";
    private ArrayList<CrmPackage> crmPackages;

    /**
     * The three slot maps are keyed by test id and read by buildSelectedTestIds to attach a slot
     * date, time and id to each selected test.
     */
    private HashMap<String, String> slotDates;
    private HashMap<String, String> slotTimes;
    private HashMap<String, String> slotIds;


    /**
     * Android recreates fragments through a public no-argument constructor, so all inputs arrive
     * through getArguments instead.
     */
    public AddBookingFragment2() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Empty maps so the fields are non-null from the start; they are replaced from the
        // arguments further down.
        slotDates = new HashMap<>();
        slotTimes = new HashMap<>();
        slotIds = new HashMap<>();


        JsonSerializer gson = new JsonSerializer();
        // The whole booking, with its patients and packages, travels as a JSON string under this
        // argument key. Most later requests read it and the save button posts it back.
        bookingModel = gson.fromJson(getArguments().getString("add_booking_customer_data"), AddBookingCustomerModel.class);
        isB2B = getArguments().getBoolean("is_b_to_b", false);
        bookingType = getArguments().getString("phlebo_lead_test_type");
        // Every dialog, toast and network request in this class is built on this activity
        // reference.
        activity = (Activity) getContext();
        cutOffStatus = PreferenceHelper.getCutOffPriceShow(activity);
        // A cut-off price applies only to pathology bookings when the cut-off setting is "1" and
        // the booking has no channel, meaning channel type and channel user are both empty or "0".
        // The same no-channel test recurs throughout and marks a direct customer booking.
        if (bookingType.equalsIgnoreCase("pathology")
                && "1".equalsIgnoreCase(cutOffStatus)
                && ("0".equalsIgnoreCase(bookingModel.getChannelType()) || TextUtils.isEmpty(bookingModel.getChannelType())) && ("0".equalsIgnoreCase(bookingModel.getChannelUser()) || TextUtils.isEmpty(bookingModel.getChannelUser()))
        ) {
            // Kept both as an int for the save-time comparison with finalPrice and as a string on
            // the model.
            cutOffPrice = getArguments().getInt("cut_off_price");
            bookingModel.setCutOffPrice(String.valueOf(cutOffPrice));
        }
        bookingBlockedFlag = PreferenceHelper.getCutOffPriceBlockBooking(activity);


        // When the model could not be read, the rest of the setup below is skipped, so
        // progressDialog, prefs and the slot maps are not set here.
        if (bookingModel == null) {
            return;
        }

        activity = (Activity) getContext();
        // A single progress dialog is shared by every request; the callbacks dismiss it through
        // AppUtils.dismissDialogSafely.
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");

        prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // TypeToken keeps the generic key and value types that plain class literals lose, so the
        // JSON strings below can be read back as string maps.
        Type typeOfHashMap = new TypeToken<HashMap<String, String>>() {
        }.getType();

        String dateHashMapValue = getArguments().getString("DateHashMapValue");
        String TimeHashMapValue = getArguments().getString("TimeHashMapValue");
        String SlotIDHashMapValue = getArguments().getString("SlotIDHashMapValue");

        slotDates = (HashMap<String, String>) gson.fromJson(dateHashMapValue, typeOfHashMap);
        slotTimes = (HashMap<String, String>) gson.fromJson(TimeHashMapValue, typeOfHashMap);
        slotIds = (HashMap<String, String>) gson.fromJson(SlotIDHashMapValue, typeOfHashMap);

        // Debug log of the parsed model.
        Logger.log("DevLog", "new Gson().toJson(addBookingCustomerModel) : " + new JsonSerializer().toJson(bookingModel));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews runs from inside loadSiteSettings, so views are wired and requests started
        // only when site settings exist and the status check passes; otherwise the bare layout is
        // shown.
        mRootView = inflater.inflate(R.layout.fragment_add_booking_bottom_sheet, container, false);

        loadSiteSettings();
        return mRootView;
    }


    /**
     * Reads cached site settings, sets the add-on and discount limits, and then builds the screen.
     * initViews must run before the prepaid block because prepaidLayout and prepaidCheckBox are
     * found there.
     */
    private void loadSiteSettings() {

        SiteSettingResponse siteSettingResponse = AppUtils.getSiteSettings(activity);
        if (siteSettingResponse == null) {
            return;
        }
        // A zero status stops setup and shows the server's message, leaving the views unwired.
        if (!AppUtils.isNotZero(siteSettingResponse.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, siteSettingResponse.getMessage());
            return;
        }
        if (siteSettingResponse.getData() != null && siteSettingResponse.getData().getDietConsultationCharges() != null && !siteSettingResponse.getData().getDietConsultationCharges().isEmpty()) {
            // The charge is an integer string, for example "300", stored as 300.0.
            // onMemberSelectionSubmit multiplies it by the number of members picked.
            dietConsultationCharges = Integer.parseInt(siteSettingResponse.getData().getDietConsultationCharges());
        }
        // Read before initViews because initViews shows couponAddonMessage and decides from
        // couponAddonEnabled whether to compute billingAmount.
        couponAddonMessage = siteSettingResponse.getData().getCouponDiscountAddonConfig().getMsg();
        couponAddonEnabled = siteSettingResponse.getData().getCouponDiscountAddonConfig().getStatus().equalsIgnoreCase("on");


        initViews();

        // The prepaid option is shown only when the channel user id is in the prepaid list. With
        // an empty list or no channel user, the layout keeps its visibility from the XML.
        if (siteSettingResponse.getData().getPrepaidBookingB2b() != null && siteSettingResponse.getData().getPrepaidBookingB2b().size() > 0 && !TextUtils.isEmpty(bookingModel.getChannelUser())) {
            boolean isValid = AppUtils.containsId(Integer.parseInt(bookingModel.getChannelUser()), siteSettingResponse.getData().getPrepaidBookingB2b(), activity);

            if (isValid)

                prepaidLayout.setVisibility(View.VISIBLE);
            else prepaidLayout.setVisibility(View.GONE);
        }


        // Default-ticking depends on the block above, because the box is ticked only if
        // prepaidLayout ended up visible.
        if (siteSettingResponse.getData().getPrepaidBookingB2bDefaultChecked() != null && siteSettingResponse.getData().getPrepaidBookingB2bDefaultChecked().size() > 0 && !TextUtils.isEmpty(bookingModel.getChannelUser()))
            if (AppUtils.containsId(Integer.parseInt(bookingModel.getChannelUser()), siteSettingResponse.getData().getPrepaidBookingB2bDefaultChecked(), activity)) {
                if (prepaidLayout.getVisibility() == View.VISIBLE) {
                    prepaidCheckBox.setChecked(true);
                }
            }

        // Both limits must be positive to be taken; otherwise both stay 0, and
        // computeDiscountAmount then subtracts nothing.
        if (siteSettingResponse.getData() != null && siteSettingResponse.getData().getDiscountLimit() != null && siteSettingResponse.getData().getDiscountLimit().getMin() > 0 && siteSettingResponse.getData().getDiscountLimit().getMax() > 0) {
            minDiscountPercent = siteSettingResponse.getData().getDiscountLimit().getMin();
            maxDiscountPercent = siteSettingResponse.getData().getDiscountLimit().getMax();
        }


    }


    /**
     * Finds and wires every view, computes the package and service totals, shows or hides sections
     * by booking type and channel, and starts the startup requests. The order matters: views used
     * by the request callbacks are found before the requests are sent.
     */
    private void initViews() {
        couponInput = mRootView.findViewById(R.id.coupon);
        couponInput.setFocusableInTouchMode(true);
        applyCouponButton = mRootView.findViewById(R.id.btn_apply);
        // ClickListenerWrapper forwards to this fragment's onClick, where the btn_apply case calls
        // applyCoupon.
        applyCouponButton.setOnClickListener(new ClickListenerWrapper(this));
        bookingTypeCard = mRootView.findViewById(R.id.id_booking_type_view);
        bookingTypeGroup = mRootView.findViewById(R.id.id_booking_type_rg);
        couponAmountLayout = mRootView.findViewById(R.id.new_booking_coupon_amount_layout);

        TextView mostUsedCouponList = mRootView.findViewById(R.id.id_most_coupon_list);
        mostUsedCouponList.setOnClickListener(new ClickListenerWrapper(this));

        couponDetailsText = mRootView.findViewById(R.id.id_coupon_details);
        couponDetailsText.setVisibility(View.INVISIBLE);
        couponAmountText = mRootView.findViewById(R.id.couponamount);
        TextView packagePrice = mRootView.findViewById(R.id.new_booking_package_price);
        TextView couponDiscountMsg = mRootView.findViewById(R.id.id_coupon_discount_msg);
        // couponAddonMessage was set by loadSiteSettings before this method was called.
        couponDiscountMsg.setText(couponAddonMessage);

        if (!couponAddonEnabled) {
            couponDiscountMsg.setVisibility(View.GONE);
        }
        TextView servicePrice = mRootView.findViewById(R.id.new_booking_service_price);
        hardCopyLayout = mRootView.findViewById(R.id.hardcopy_layout);
        hardCopyPriceText = mRootView.findViewById(R.id.new_booking_hardcopy_price);
        donationPriceText = mRootView.findViewById(R.id.new_booking_donation_price);
        orderPriceText = mRootView.findViewById(R.id.new_booking_order_price);
        conveyanceFeeText = mRootView.findViewById(R.id.new_booking_conveyance_fee);
        subTotalText = mRootView.findViewById(R.id.new_booking_sub_total);
        hardCopyCheckBox = mRootView.findViewById(R.id.new_booking_hardcopy);
        donationCheckBox = mRootView.findViewById(R.id.new_booking_donation);

        LinearLayout packagePriceLayout = mRootView.findViewById(R.id.new_booking_package_price_layout);

        donationLayout = mRootView.findViewById(R.id.id_donation_layout);


        couponHardCopyDonationLayout = mRootView.findViewById(R.id.id_coupon_hard_copy_donation_view);

        walletAmountLayout = mRootView.findViewById(R.id.new_booking_wallet_amount_layout);

        walletApplyCouponLayout = mRootView.findViewById(R.id.new_booking_wallet_apply_coupon_layout);
        walletAppliedLayoutText = mRootView.findViewById(R.id.new_booking_wallet_amount_applied_layout);
        walletAppliedLayoutText.setVisibility(View.GONE);

        walletSendOtpLayout = mRootView.findViewById(R.id.id_user_mobile_wallet_send_otp_layout);
        walletVerifyLayout = mRootView.findViewById(R.id.id_user_mobile_wallet_verify_layout);


        eCashTotalText = mRootView.findViewById(R.id.new_booking_customer_available_wallet_amount);
        eWalletMessageText = mRootView.findViewById(R.id.id_e_wallet_msg);


        walletAppliedText = mRootView.findViewById(R.id.new_booking_wallet_amount_applied);
        walletAppliedText.setVisibility(View.GONE);

        walletRemoveText = mRootView.findViewById(R.id.new_booking_wallet_remove);
        walletSendOtpText = mRootView.findViewById(R.id.new_booking_wallet_send_otp);
        walletSendOtpText.setOnClickListener(new ClickListenerWrapper(this));

        walletResendOtpText = mRootView.findViewById(R.id.new_booking_wallet_re_send_otp);
        walletResendOtpText.setOnClickListener(new ClickListenerWrapper(this));

        walletOtpInput = mRootView.findViewById(R.id.id_user_mobile_wallet_edittext);
        walletAmountInput = mRootView.findViewById(R.id.id_user_mobile_wallet_amount_edittext);
        walletRemoveText.setOnClickListener(new ClickListenerWrapper(this));
        eligibilityCheckboxLayout = mRootView.findViewById(R.id.check_eligiblity_checkbox_layout);
        // Hidden until the end of initViews, where direct non-radiology bookings show it and fetch
        // coupon eligibility.
        eligibilityCheckboxLayout.setVisibility(View.GONE);
        couponEligibilityLayout = mRootView.findViewById(R.id.coupon_eligiblity_layout);
        couponEligibilityLayout.setVisibility(View.GONE);

        eligibilityCheckBox = mRootView.findViewById(R.id.check_eligiblity_checkbox);
        eligibilityCheckBox.setOnClickListener(new ClickListenerWrapper(this));
        couponEligibilityPercentText = mRootView.findViewById(R.id.coupon_eligiblity_percent);
        eCashCheckBox = mRootView.findViewById(R.id.apply_e_cash_checkbox);
        // The promo-cash box reacts to checked changes, not clicks, so ticking it from code, for
        // example in resetCoupon or onCouponApplied, also runs setPromoCashEnabled.
        eCashCheckBox.setOnCheckedChangeListener(this);
        eCashLayout = mRootView.findViewById(R.id.apply_e_cash_Layout);
        eCashLayout.setVisibility(View.GONE);
        TextView walletOtpButton = mRootView.findViewById(R.id.new_booking_wallet_amount_validate_button);
        walletOtpButton.setOnClickListener(new ClickListenerWrapper(this));
        Button saveAndOptin = mRootView.findViewById(R.id.add_new_booking_fragment_bottom_sheet);
        saveAndOptin.setOnClickListener(new ClickListenerWrapper(this));
        specialDiscountLayout = mRootView.findViewById(R.id.id_new_booking_special_discount_layout);
        specialDiscountHeadingText = mRootView.findViewById(R.id.id_new_booking_special_discount_heading);
        specialDiscountAmountText = mRootView.findViewById(R.id.id_new_booking_special_discount_amount);
        specialDiscountLayout.setVisibility(View.GONE);
        whatsAppOptinSwitch = mRootView.findViewById(R.id.id_whatsapp_optin);
        discountTypeGroup = mRootView.findViewById(R.id.rgDiscountType);
        percentageRadio = mRootView.findViewById(R.id.rgPercentage);
        fixedAmountRadio = mRootView.findViewById(R.id.rgFixedAmount);
        couponValueInput = mRootView.findViewById(R.id.etCreateCoupon);
        createCouponButton = mRootView.findViewById(R.id.btnCreateCoupon);
        discountCouponSwitch = mRootView.findViewById(R.id.switchDiscountCoupon);
        discountLayout = mRootView.findViewById(R.id.new_booking_discount_layout);
        viewBreakupText = mRootView.findViewById(R.id.txtViewBreakup);
        breakupContentText = mRootView.findViewById(R.id.contentTextView);
        chargesTableRow = mRootView.findViewById(R.id.tblCharges);


        // The breakup text is rebuilt from the current charge fields on each tap and then toggled.
        // For example, transport 40, consumables 20 at 10 x 2 reads "Transportation Charges : 40"
        // and "Consumables Charges (10 x 2) : 20".
        viewBreakupText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                breakupContentText.setText("Transportation Charges : " + transportCharges + "\nConsumables Charges (" + consumablesPercent + " x " + noOfCustomers + ")" + " : " + consumableCharges);
                toggleVisibility(breakupContentText);
            }
        });

        chargesTableRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                breakupContentText.setText("Transportation Charges : " + transportCharges + "\nConsumables Charges (" + consumablesPercent + " x " + noOfCustomers + ")" + " : " + consumableCharges);
                toggleVisibility(breakupContentText);
            }
        });

        requestDiscountLayout = mRootView.findViewById(R.id.llRequestDiscount);
        requestDiscountText = mRootView.findViewById(R.id.txtRequestDiscount);
        // Visible by default and hidden for radiology; onDiscountTypeChanged shows it again only
        // for pathology with the percentage type.
        requestDiscountLayout.setVisibility(View.VISIBLE);

        if (bookingType != null && bookingType.equalsIgnoreCase("radiology")) {
            requestDiscountLayout.setVisibility(View.GONE);
        }


        activeBajajPlanLayout = mRootView.findViewById(R.id.llActiveBajajPlan);
        activeBajajPlanLayout.setVisibility(View.GONE);
        bajajHealthPriceText = mRootView.findViewById(R.id.txtBajajHealthPrice);
        bajajPlanNameText = mRootView.findViewById(R.id.txtBajajPlanName);
        videoConsultationText = mRootView.findViewById(R.id.txtVConsultation);
        videoConsultationText.setVisibility(View.GONE);


        // The health-plan section appears only for a pathology booking that has a patient related
        // as "self" and no channel.
        if (bookingType != null && bookingType.equalsIgnoreCase("pathology")) {
            if (hasSelfPatient()) {
                if ("0".equalsIgnoreCase(bookingModel.getChannelType()) || TextUtils.isEmpty(bookingModel.getChannelType())) {
                    if ("0".equalsIgnoreCase(bookingModel.getChannelUser()) || TextUtils.isEmpty(bookingModel.getChannelUser()))
                        activeBajajPlanLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        discountTypeGroup.setOnCheckedChangeListener((group, checkedId) -> onDiscountTypeChanged(group, checkedId));

        requestDiscountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The two limits for the request-discount dialog. With totalBookingPrice 1000,
                // totalBeforeDiscount 1100, minDiscountPercent 10 and maxDiscountPercent 30,
                // minFinalAmount is 1100 - 300 = 800 and maxCouponAmount is 1100 - 100 = 1000.
                minFinalAmount = computeDiscountAmount(1);
                maxCouponAmount = computeDiscountAmount(0);

                showRequestDiscountDialog();
            }
        });

        createCouponButton.setOnClickListener(new ClickListenerWrapper(this));

        bajajHealthCheckBox = mRootView.findViewById(R.id.chkBajajHealth);
        // Ticking the box with no plan chosen selects the first plan and adds its price. Unticking
        // clears the plan id and price but keeps the first plan's name and consultation text on
        // screen.
        bajajHealthCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b && selectedBajajPlan == -1) {

                    // If the plan list has not loaded or is empty, the box stays ticked but no
                    // plan or price is added.
                    if (bajajHealthData != null && bajajHealthData.getPlanData() != null && bajajHealthData.getPlanData().size() > 0) {

                        bajajPlanId = bajajHealthData.getPlanData().get(0).getPlanId();
                        selectedBajajPlan = 0;

                        bajajPlanPrice = bajajHealthData.getPlanData().get(0).getPlanPrice();
                        bajajHealthPriceText.setText(getResources().getString(R.string.Rs) + bajajHealthData.getPlanData().get(0).getPlanPrice());
                        bajajPlanNameText.setText("" + bajajHealthData.getPlanData().get(0).getPlanName());
                        videoConsultationText.setVisibility(View.VISIBLE);
                        videoConsultationText.setText("" + bajajHealthData.getPlanData().get(0).getVideoConsultation());
                        // The plan price enters finalPrice and totalBeforeDiscount through
                        // bajajPlanPrice.
                        recalculateTotal();

                    }

                } else {
                    // Clearing selectedBajajPlan to -1 lets the next tick pick a plan again.
                    bajajPlanId = "";
                    selectedBajajPlan = -1;
                    bajajHealthPriceText.setText("");
                    bajajPlanPrice = 0;
                    if (bajajHealthData != null && bajajHealthData.getPlanData() != null && bajajHealthData.getPlanData().size() > 0) {
                        bajajPlanNameText.setText("" + bajajHealthData.getPlanData().get(0).getPlanName());
                        videoConsultationText.setVisibility(View.VISIBLE);
                        videoConsultationText.setText("" + bajajHealthData.getPlanData().get(0).getVideoConsultation());
                    }
                    recalculateTotal();

                }
            }
        });
        otherPlansText = mRootView.findViewById(R.id.txtOtherPlans);
        termsText = mRootView.findViewById(R.id.txtTandC);
        planBenefitText = mRootView.findViewById(R.id.txtPlanBenefitAvailed);


        otherPlansText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBajajHealthPlans();
            }
        });

        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBajajTerms();
            }
        });


        // The switch only shows or hides the create-coupon section; it changes no price.
        discountCouponSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    discountLayout.setVisibility(View.VISIBLE);
                } else {
                    discountLayout.setVisibility(View.GONE);

                }
            }
        });


        Logger.log("UserDataBottomSheet", "UserDataBottomSheet" + bookingModel.getcUserId());


        // The coupon area is usable only for non-B2B bookings whose user id parses to a positive
        // number. A "-1" new user gets the area disabled and the coupon-list link hidden.
        if (!isB2B && (Long.parseLong(bookingModel.getcUserId()) > 0)) {
            AppUtils.setEnabledRecursively(couponAmountLayout, true);
            discountCouponSwitch.setVisibility(View.VISIBLE);
        } else {
            AppUtils.setEnabledRecursively(couponAmountLayout, false);
            mostUsedCouponList.setVisibility(View.GONE);
            discountCouponSwitch.setVisibility(View.GONE);
            discountLayout.setVisibility(View.GONE);

        }


        // For radiology each item price is added. For other types each package price string is
        // parsed as a double, and the compound += narrows to int each time: "499.5" then "300"
        // gives 499 then 799. A parse failure for any patient resets the running total to 0, and
        // later patients still add on top.
        totalBookingPrice = 0;
        for (int j = 0; j < bookingModel.getPatientList().size(); j++) {
            try {
                if (bookingType != null && bookingType.equalsIgnoreCase("radiology")) {

                    for (int k = 0; k < bookingModel.getPatientList().get(j).getPatientPackages().size(); k++) {

                        for (int l = 0; l < bookingModel.getPatientList().get(j).getPatientPackages().get(k).getSearchDataExacts().size(); l++) {
                            totalBookingPrice = totalBookingPrice + bookingModel.getPatientList().get(j).getPatientPackages().get(k).getSearchDataExacts().get(l).getPrice();
                        }

                    }
                } else {
                    for (int k = 0; k < bookingModel.getPatientList().get(j).getPatientPackages().size(); k++) {
                        totalBookingPrice += Double.parseDouble(bookingModel.getPatientList().get(j).getPatientPackages().get(k).getPackagePrice());
                    }
                }
            } catch (Exception e) {
                totalBookingPrice = 0;
            }
        }

        // Same pattern for service prices. With service prices "150" and "50" the total is 200; a
        // parse failure in any patient resets it to 0.
        totalServicePrice = 0;
        for (int j = 0; j < bookingModel.getPatientList().size(); j++) {
            try {
                if (bookingModel.getPatientList().get(j).getServiceData() != null && bookingModel.getPatientList().get(j).getServiceData().size() > 0) {

                    for (int k = 0; k < bookingModel.getPatientList().get(j).getServiceData().size(); k++) {
                        totalServicePrice += Double.parseDouble(bookingModel.getPatientList().get(j).getServiceData().get(k).getPrice());


                    }
                }

            } catch (Exception e) {
                totalServicePrice = 0;
            }
        }

        packagePrice.setText(String.format(Locale.getDefault(), "%s %s", getResources().getString(R.string.Rs), totalBookingPrice));
        servicePrice.setText(String.format(Locale.getDefault(), "%s %s", getResources().getString(R.string.Rs), totalServicePrice));

        orderPriceText.setText(String.format(Locale.getDefault(), "%s %s", getResources().getString(R.string.Rs), bookingModel.getcOrderPrice()));
        cutOffPriceLayout = mRootView.findViewById(R.id.new_booking_order_cut_off_price_layout);
        cutOffPriceText = mRootView.findViewById(R.id.new_booking_order_cut_off_price);
        // Starting value before any fee or discount; recalculateTotal replaces it later.
        subTotal = totalBookingPrice;

        subTotalText.setText(String.format(Locale.getDefault(), "%s %.0f", getResources().getString(R.string.Rs), subTotal));
        // Radiology bookings get no hard copy and no donation.
        if (bookingType.equalsIgnoreCase("radiology")) {
            hardCopyLayout.setVisibility(View.GONE);
            donationLayout.setEnabled(false);
            donationCheckBox.setEnabled(false);
        }
        if ((bookingType.equalsIgnoreCase("pathology")) && "1".equalsIgnoreCase(cutOffStatus)) {
            if (("0".equalsIgnoreCase(bookingModel.getChannelType()) || TextUtils.isEmpty(bookingModel.getChannelType())) && ("0".equalsIgnoreCase(bookingModel.getChannelUser()) || TextUtils.isEmpty(bookingModel.getChannelUser())))
                cutOffPriceLayout.setVisibility(View.VISIBLE);
        }
        // The wallet section is only for direct pathology bookings; onEwalletLoaded applies the
        // same rule again when the balance arrives.
        if ((bookingType.equalsIgnoreCase("pathology"))) {

            if (("0".equalsIgnoreCase(bookingModel.getChannelType()) || TextUtils.isEmpty(bookingModel.getChannelType())) && ("0".equalsIgnoreCase(bookingModel.getChannelUser()) || TextUtils.isEmpty(bookingModel.getChannelUser())))
                walletAmountLayout.setVisibility(View.VISIBLE);
            else
                walletAmountLayout.setVisibility(View.GONE);
        } else {
            walletAmountLayout.setVisibility(View.GONE);
        }
        cutOffPriceText.setText(String.format("%s%s", activity.getString(R.string.rupees_sign), String.valueOf(cutOffPrice)));


        // Hard copy stays blocked until onHardCopyPriceLoaded parses a price, and the fee
        // response's hard-copy config can block it again.
        hardCopyAllowed = false;

        // Hard copy is handled through clicks, in the new_booking_hardcopy case of onClick.
        hardCopyCheckBox.setOnClickListener(new ClickListenerWrapper(this));


        // Donation is disabled until the fee response says a donation applies to a
        // non-subscription, non-radiology booking.
        donationCheckBox.setEnabled(false);
        donationCheckBox.setOnCheckedChangeListener(this);

        if (bookingModel.isOnlyService()) {
            saveAndOptin.setText(getString(R.string.add_service));
        }


        walletOtpTimerText = mRootView.findViewById(R.id.new_booking_wallet_otp_send_timer);


        // Ticks each second. Integer division shows the whole seconds left, so 12,400 ms remaining
        // reads 12.
        otpTimer = new CountDownTimer(30000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                walletOtpTimerText.setText(String.format(Locale.ENGLISH, "Time remaining: %d", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                walletOtpTimerText.setVisibility(View.GONE);
                // Lets sendWalletOtp, which returns early while this flag is false, send again.
                otpResendAllowed = true;
            }
        };

        prepaidLayout = mRootView.findViewById(R.id.chkprepaid_layout);
        prepaidCheckBox = mRootView.findViewById(R.id.chk_prepaid);

        // billingAmount leaves out cross-sell and upsell packages, and it is used as the coupon
        // billing amount only when the add-on is on.
        if (couponAddonEnabled) {
            calculateBillingAmount();
        }

        dietChargesLayout = mRootView.findViewById(R.id.llDietChargesService);
        dietChargesCheckBox = mRootView.findViewById(R.id.chkDietChargesService);
        memberCountText = mRootView.findViewById(R.id.txtMemberCount);
        dietServicePriceText = mRootView.findViewById(R.id.txtDietServicePrice);
        walletBalanceText = mRootView.findViewById(R.id.totalWalletAvialable);

        promoWalletView = mRootView.findViewById(R.id.viewPromoWallet);

        lateSlotCheckBox= mRootView.findViewById(R.id.chkLastTimeDiscountD);

        // Toggling the late-slot discount changes the order price, so the wallet balance and
        // limits are fetched again. If promo cash was applied, a dialog explains that it was
        // removed, and its OK resets the wallet and unticks promo cash. An entered loyalty
        // percentage is re-priced unless the coupon forbids loyalty.
        lateSlotCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    lateSlotApplied = true;

                    if (walletApplied && promoCashApplied) {
                        showMessageDialog(activity, "Promo Cash has been removed. Please re-apply as per the new discounted price.", 0);
                    }
                    fetchEwalletBalance();

                } else {
                    lateSlotApplied = false;
                    fetchEwalletBalance();

                }

                if (!TextUtils.isEmpty(loyaltyDiscountInput.getText().toString()) && couponProductWiseFlag == 0) {
                    fetchLoyaltyDiscount();
                }


            }
        });

        // Ticking opens the member picker. Unticking clears every patient's diet opt-in, hides the
        // count and price, and recalculates. recalculateTotal ignores dietCharges once the box is
        // unticked.
        dietChargesCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    showMemberSelectionDialog(bookingModel.getPatientList());
                } else {
                    selectedMemberCount = 0;
                    memberCountText.setVisibility(View.GONE);
                    dietServicePriceText.setVisibility(View.GONE);

                    for (int j = 0; j < bookingModel.getPatientList().size(); j++) {
                        bookingModel.getPatientList().get(j).setIsDietServiceOptin(0);
                    }
                    recalculateTotal();
                }

            }
        });
        loyaltyDiscountRow = mRootView.findViewById(R.id.loyalty_discount_layout);
        deleteLoyaltyIcon = mRootView.findViewById(R.id.imgDeleteLoyality);
        loyaltyPriceText = mRootView.findViewById(R.id.txtLoyaltyPrice);

        loyaltyMaxDiscountLabel = mRootView.findViewById(R.id.txtLoyalityMaxDisLabel);
        loyaltyDiscountInput = mRootView.findViewById(R.id.etDiscountPercentage);

        futureBookingRow = mRootView.findViewById(R.id.tblFutureBookingAmount);
        futureBookingAmountText = mRootView.findViewById(R.id.txtFutureBookingAmount);

        // A positive future booking amount is shown and added to the final price in
        // recalculateTotal.
        if (bookingModel.getFutureBookingAmount() > 0) {
            futureBookingRow.setVisibility(View.VISIBLE);
            futureBookingAmount = bookingModel.getFutureBookingAmount();
        } else {
            futureBookingRow.setVisibility(View.GONE);
        }
        // Removal asks for confirmation only when a percentage has been entered.
        deleteLoyaltyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!TextUtils.isEmpty(loyaltyDiscountInput.getText().toString())) {
                    confirmLoyaltyRemoval();
                }


            }
        });

        loyaltyDiscountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check runs 100 ms after the edit and reads the text at that moment. With
                // loyaltyMaxPercent 15, typing "20" shows a toast, clears the field and zeroes the
                // discount. Typing "10" requests the discount unless couponProductWiseFlag is 1,
                // in which case the field is cleared with a message.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (!TextUtils.isEmpty(s.toString()) && isValidDiscountPercent(s.toString())) {

                        if (couponProductWiseFlag == 1) {
                            DialogUtils.showMessageDialog(activity, "The loyalty discount is not valid with the coupon code applied to this booking");
                            loyaltyDiscountInput.setText("");
                        } else {

                            fetchLoyaltyDiscount();
                        }

                    } else {

                        // Guarded so clearing an already empty field does not fire this watcher
                        // again.
                        if (!loyaltyDiscountInput.getText().toString().isEmpty())
                            loyaltyDiscountInput.setText("");
                        loyaltyDiscount = 0;
                        loyaltyPriceText.setText("0");
                        recalculateTotal();
                    }
                }, 100);

            }
        });

        // customerDeals and the id builders must be filled before any fee, loyalty or coupon
        // request reads them.
        buildCustomerDeals();

        if (bookingType.equalsIgnoreCase("pathology")) {
            if (("0".equalsIgnoreCase(bookingModel.getChannelType()) || TextUtils.isEmpty(bookingModel.getChannelType())) && ("0".equalsIgnoreCase(bookingModel.getChannelUser()) || TextUtils.isEmpty(bookingModel.getChannelUser())))
                dietChargesLayout.setVisibility(View.VISIBLE);
        }

        // Subscription and service-only bookings skip the hard-copy price request and turn off
        // coupon, hard copy and donation. A subscription still fetches the fee directly; a
        // service-only booking fetches no fee here.
        if (bookingModel.getcIsSubscription().equalsIgnoreCase("1") || bookingModel.isOnlyService()) {
            isSubscription = true;
            AppUtils.setEnabledRecursively(couponAmountLayout, false);
            hardCopyAllowed = false;
            donationCheckBox.setEnabled(false);
            packagePriceLayout.setVisibility(View.GONE);
            hardCopyPriceText.setVisibility(View.GONE);
            couponAmountText.setVisibility(View.INVISIBLE);
            orderPriceText.setVisibility(View.GONE);
            mRootView.findViewById(R.id.new_booking_order_price_layout).setVisibility(View.GONE);
            cutOffPriceLayout.setVisibility(View.GONE);
            if (!bookingModel.isOnlyService()) {
                fetchConveyanceFee(hardCopyCheckBox.isChecked(), true);
            }

        } else {

            // Starts the chain: hard-copy price, then convenience fee, then, for eligible
            // bookings, wallet balance.
            fetchHardCopyPrice();


        }

        fetchWhatsAppOptin();

        // Unlike the string checks elsewhere, this parses the channel values, so a non-numeric
        // channel value would throw here.
        if ((TextUtils.isEmpty(bookingModel.getChannelType()) || Integer.parseInt(bookingModel.getChannelType()) == 0) && (TextUtils.isEmpty(bookingModel.getChannelUser()) || Integer.parseInt(bookingModel.getChannelUser()) == 0)) {
            if (bookingType != null && !bookingType.equalsIgnoreCase("radiology")) {
                eligibilityCheckboxLayout.setVisibility(View.VISIBLE);
                fetchCouponEligibility();
            }

        }

        fetchBajajPlans();
        // Upsell total used later by createCoupon.
        upsellPrice = calculateUpsellPrice();

        crmPackages = new ArrayList<>();
        Logger.log("UpsellPackagePrice", "UpsellPackagePrice" + upsellPrice);


        updateLoyaltyVisibility();

    }

    /**
     * The late-slot checkbox can be used only when the server offered a positive discount. For
     * example, 50.0 reads "Applicable Discount : Rs 50.0".
     */
    void updateSpecialDiscount() {
        if (lateSlotDiscount > 0) {
            lateSlotCheckBox.setEnabled(true);
            specialDiscountAmountText.setVisibility(View.VISIBLE);
            specialDiscountAmountText.setText(String.format("Applicable Discount : %s %s", getResources().getString(R.string.Rs), lateSlotDiscount));
        } else {
            specialDiscountAmountText.setVisibility(View.GONE);
            lateSlotCheckBox.setEnabled(false);
        }
    }


    /**
     * Turns each patient's package ids into deal entries. Ids are separated by "," or "||", and
     * each is "type_id". For example, "package_12||profile_7" becomes "package_12,profile_7": a
     * package deal 12 and a profile deal 7, with "12" appended to packageIds and "7" to
     * profileIds. Any type other than package or profile is recorded as a parameter.
     */
    private void buildCustomerDeals() {
        customerDeals = new ArrayList<CustomerDealList>();

        for (int j = 0; j < bookingModel.getPatientList().size(); j++) {
            CustomerDealList customerDealList = new CustomerDealList();

            // A patient id "0" is sent as customer id "-1".
            if (bookingModel.getPatientList().get(j).getId().equals("0")) {
                customerDealList.setCustomer_id("-1");
            } else {
                customerDealList.setCustomer_id(bookingModel.getPatientList().get(j).getId());
            }

            ArrayList<DealType> dealTypes = new ArrayList<>();

            Logger.log("DevLog", "addBookingCustomerModel.getPatientList().get(j).getPackageId() : " + j + "  " + bookingModel.getPatientList().get(j).getPackageId());

            for (int k = 0; k < bookingModel.getPatientList().get(j).getPatientPackages().size(); k++) {
                // Packages with a null id add no deals.
                if (!(bookingModel.getPatientList().get(j).getPatientPackages().get(k).getPackageId() == null)) {


                    String packageId = bookingModel.getPatientList().get(j).getPatientPackages().get(k).getPackageId();
                    boolean containsComa = packageId.contains("||");
                    String[] tempStr;
                    if (containsComa) {
                        packageId = packageId.replace("||", ",");
                        tempStr = packageId.split(",");


                    } else {
                        tempStr = packageId.split(",");
                    }


                    for (String str : tempStr) {

                        DealType dealType = new DealType();

                        // The part before "_" is the deal type and the part after is the id, so
                        // each entry needs an underscore.
                        String[] typeAndId = str.split("_");
                        if (typeAndId[0].equalsIgnoreCase("package")) {
                            if (packageIds.toString().isEmpty()) {
                                packageIds.append(typeAndId[1]);
                            } else {
                                packageIds.append(",").append(typeAndId[1]);
                            }

                            dealType.setDeal_type("package");
                            dealType.setDeal_id(typeAndId[1]);
                        } else if (typeAndId[0].equalsIgnoreCase("profile")) {
                            if (profileIds.toString().isEmpty()) {
                                profileIds.append(typeAndId[1]);
                            } else {
                                profileIds.append(",").append(typeAndId[1]);

                            }
                            dealType.setDeal_type("profile");
                            dealType.setDeal_id(typeAndId[1]);
                        } else {
                            if (parameterIds.toString().isEmpty()) {
                                parameterIds.append(typeAndId[1]);
                            } else {
                                parameterIds.append(",").append(typeAndId[1]);
                            }
                            dealType.setDeal_type("parameter");
                            dealType.setDeal_id(typeAndId[1]);

                        }

                        dealType.setMerchant_id(bookingModel.getPatientList().get(j).getPatientPackages().get(k).getMerchant_id());

                        // A related id and the upsell flag are copied only when the package has an
                        // upsell value; otherwise is_upsell is "0".
                        if (!(bookingModel.getPatientList().get(j).getPatientPackages().get(k).getUpSell() == null)) {

                            dealType.setRelated_id(bookingModel.getPatientList().get(j).getPatientPackages().get(k).getRelatedId());

                            dealType.setIs_upsell(bookingModel.getPatientList().get(j).getPatientPackages().get(k).getUpSell());
                        } else
                            dealType.setIs_upsell("0");

                        dealTypes.add(dealType);
                    }


                }
                // The same dealTypes list collects deals from all of this patient's packages and
                // is set again after each package.
                customerDealList.setTest(dealTypes);
            }

            customerDeals.add(customerDealList);

        }
    }

    /**
     * Sends booking type and, when both are present, channel type and user. onHardCopyPriceLoaded
     * then fetches the convenience fee.
     */
    private void fetchHardCopyPrice() {
        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest mGetPaymentLinkRequestModel = new PhleboGeneralRequest();
        RequestClass mRequestClass = new RequestClass();

        mGetPaymentLinkRequestModel.setBooking_type(bookingType);

        if (!(TextUtils.isEmpty(bookingModel.getChannelType())) && !(TextUtils.isEmpty(bookingModel.getChannelUser()))) {
            mGetPaymentLinkRequestModel.setChannel_type((bookingModel.getChannelType()));
            mGetPaymentLinkRequestModel.setChannel_user(bookingModel.getChannelUser());
        }
        mRequestClass.setData(mGetPaymentLinkRequestModel);

        GenericRequest<HardcopyResponse> genericRequest = new GenericRequest<>
                (activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/getHardCopyPrice", HardcopyResponse.class, mRequestClass, this::onHardCopyPriceLoaded, this::onHardCopyPriceError);
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }

    /**
     * Requests the wallet balance and use limits for the current order price. With total 1000,
     * coupon 100, a ticked hard copy of 50, fee 60 and an applied late-slot discount of 40, the
     * order price is 1000 - 100 + 50 + 60 - 40 = 970.
     */
    private void fetchEwalletBalance() {
        AppUtils.showDialogSafely(activity, progressDialog);


        double mOrderAmount = 0;

        if (hardCopyCheckBox.isChecked()) {
            mOrderAmount = totalBookingPrice - discountAmount + hardCopyPrice + conveyanceFee;
        } else {
            mOrderAmount = totalBookingPrice - discountAmount + conveyanceFee;
        }
        if (lateSlotApplied){
            mOrderAmount -=lateSlotDiscount;
        }

        PhleboGeneralRequest mGetPaymentLinkRequestModel = new PhleboGeneralRequest();

        if (!(TextUtils.isEmpty(bookingModel.getChannelType())) && !(TextUtils.isEmpty(bookingModel.getChannelUser()))) {
            mGetPaymentLinkRequestModel.setChannel_type((bookingModel.getChannelType()));
            mGetPaymentLinkRequestModel.setChannel_user(bookingModel.getChannelUser());

        }

        mGetPaymentLinkRequestModel.setCity_id(bookingModel.getcCityId());
        mGetPaymentLinkRequestModel.setUser_id(bookingModel.getcUserId());

        mGetPaymentLinkRequestModel.setOrder_price(String.valueOf(mOrderAmount));

        // The fee, sub-order price and discount are sent only when positive.
        if (conveyanceFee > 0) {
            mGetPaymentLinkRequestModel.setCnt_amount(String.valueOf(conveyanceFee));
        }

        if (totalBookingPrice > 0) {
            mGetPaymentLinkRequestModel.setSub_order_price(String.valueOf(totalBookingPrice));
        }

        if (discountAmount > 0) {
            mGetPaymentLinkRequestModel.setDiscountAmount(String.valueOf(discountAmount));
        }
        if (lateSlotApplied){
            mGetPaymentLinkRequestModel.setLate_slot_discount(String.valueOf(lateSlotDiscount));
        }

        RequestClass mRequestClass = new RequestClass();
        mRequestClass.setData(mGetPaymentLinkRequestModel);

        GenericRequest<HardcopyResponse> genericRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Wallet_api/getUserEwallet", HardcopyResponse.class, mRequestClass, this::onEwalletLoaded, this::onEwalletError);
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }

    /**
     * Asks for the customer's stored messaging consent by mobile number; onWhatsAppOptinLoaded
     * sets the switch.
     */
    private void fetchWhatsAppOptin() {

        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest whatsappOptin = new PhleboGeneralRequest();
        RequestClass requestClass = new RequestClass();

        whatsappOptin.setCustomer_mobile(bookingModel.getcMobile());
        requestClass.setData(whatsappOptin);

        GenericRequest<UserWhatsAppOptinResponse> genericRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/getUserWhatsAppConsent", UserWhatsAppOptinResponse.class, requestClass, this::onWhatsAppOptinLoaded, this::onWhatsAppOptinError);
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }

    /**
     * Fetches the health plans for the customer and city; onBajajPlansLoaded stores them.
     */
    private void fetchBajajPlans() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest bajajHealthRequest = new PhleboGeneralRequest();
        bajajHealthRequest.setCustomer_id(bookingModel.getcUserId());
        bajajHealthRequest.setCity_id(bookingModel.getcCityId());
        RequestClass mRequestClass = new RequestClass();
        mRequestClass.setData(bajajHealthRequest);
        AppUtils.showDialogSafely(activity, progressDialog);

        GenericRequest<BajajHealthPlanResponse> genericRequest = new GenericRequest<>
                (activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Phlebos_rest_api/bajaj_plan_list", BajajHealthPlanResponse.class, mRequestClass, this::onBajajPlansLoaded, this::onBajajPlanError);
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }


    /**
     * Asks which maximum discount percentage the customer is eligible for; onEligibilityLoaded may
     * overwrite minDiscountPercent with it.
     */
    private void fetchCouponEligibility() {
        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest eligiblityRequest = new PhleboGeneralRequest();

        eligiblityRequest.setCustomer_id(bookingModel.getcUserId());
        eligiblityRequest.setCity_id(bookingModel.getcCityId());
        RequestClass mRequestClass = new RequestClass();
        mRequestClass.setData(eligiblityRequest);
        AppUtils.showDialogSafely(activity, progressDialog);
        GenericRequest<CouponEligiblityResponse> genericRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "coupon_engine_api/couponEligiblityCheck", CouponEligiblityResponse.class, mRequestClass, this::onEligibilityLoaded, this::onEligibilityError);
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }

    /**
     * Fills the discount list in the popup opened by showDiscountPopup.
     */
    void setupDiscountList(RecyclerView discountList, ArrayList<DiscountData> data) {
        discountList.setLayoutManager(new LinearLayoutManager(activity));
        discountList.setHasFixedSize(true);
        if (activity != null) {
            DiscountListAdapter discountListAdapter = new DiscountListAdapter(activity, data);
            discountList.setAdapter(discountListAdapter);
        }
    }

    /**
     * A false status shows the server message; otherwise the coupon list dialog opens.
     */
    private void onActiveCouponsLoaded(ActiveCouponNewResponse activeCouponResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!activeCouponResponse.getStatus()) {
            ToastUtils.showToastMessage(activity, activeCouponResponse.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        showCouponList(activeCouponResponse.getData().getCouponList());
    }

    private void onActiveCouponError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }


    /**
     * Sends the customer's current tests with the request so the server can match coupons.
     */
    private void fetchActiveCoupons() {

        // crmPackages is rebuilt from each patient's productArr, which buildSelectedTestIds
        // rewrites when the booking is saved.
        buildCrmPackages();

        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest offerRequestModel = new PhleboGeneralRequest();
        offerRequestModel.setUser_id(bookingModel.getcUserId());
        offerRequestModel.setCity_id(bookingModel.getcCityId());
        offerRequestModel.setCrmPackageArrayList(crmPackages);

        RequestClass mRequestClass = new RequestClass();
        mRequestClass.setData(offerRequestModel);

        Logger.log("crmPackageArrayListctc", "crmPackageArrayListctc" + new JsonSerializer().toJson(mRequestClass));

        GenericRequest<ActiveCouponNewResponse> genericRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "customer/account/my_coupon", ActiveCouponNewResponse.class, mRequestClass, this::onActiveCouponsLoaded, this::onActiveCouponError);
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }

    /**
     * Fee request sent after a loyalty discount arrives. It always includes a coupon code when one
     * is typed, and the loyalty amount is in the body. Its callback, onConvenienceFeeUpdated,
     * updates only the fee and breakup before recalculating. The order amount excludes the current
     * fee.
     */
    private void fetchLoyaltyConveyanceFee() {
        // A previous request may still be holding the shared dialog, so it is shown only if
        // hidden.
        if (!progressDialog.isShowing()) {
            AppUtils.showDialogSafely(activity, progressDialog);
        }
        double mOrderAmount = 0.0;
        if (hardCopyCheckBox.isChecked()) {
            mOrderAmount = totalBookingPrice - discountAmount + hardCopyPrice;
        } else {
            mOrderAmount = totalBookingPrice - discountAmount;
        }
        ConveyanceFeeRequestModel mConveyanceFeeRequestModel = new ConveyanceFeeRequestModel();
        mConveyanceFeeRequestModel.setBooking_type(bookingType);

        mConveyanceFeeRequestModel.setModule("new_booking");
        mConveyanceFeeRequestModel.setSample_available(bookingModel.getcSampleAlreadyAvailable());
        mConveyanceFeeRequestModel.setHard_copy_checked(hardCopyCheckBox.isChecked() ? "1" : "0");
        mConveyanceFeeRequestModel.setCustomer_mobile(bookingModel.getcMobile());
        mConveyanceFeeRequestModel.setIs_online("0");

        mConveyanceFeeRequestModel.setCustomer_deal_list(customerDeals);

        mConveyanceFeeRequestModel.setOrderAmount(String.valueOf(mOrderAmount));
        mConveyanceFeeRequestModel.setCustomer_id((bookingModel.getcUserId()));
        if (couponInput.getText().toString() != null && !couponInput.getText().toString().isEmpty()) {
            mConveyanceFeeRequestModel.setCoupon_code(couponInput.getText().toString().trim());
        }

        mConveyanceFeeRequestModel.setLoyality_discount_amount(loyaltyDiscount);
        if (!(TextUtils.isEmpty(bookingModel.getChannelType()))) {
            mConveyanceFeeRequestModel.setChannelType(bookingModel.getChannelType());
            mConveyanceFeeRequestModel.setChannelUser(bookingModel.getChannelUser());
            if (bookingModel.getCampId() != null) mConveyanceFeeRequestModel.setCampId(bookingModel.getCampId());

        }
        mConveyanceFeeRequestModel.setSource("phlebo_app");
        mConveyanceFeeRequestModel.setCity_id(bookingModel.getcCityId());
        mConveyanceFeeRequestModel.setIs_b2c(isB2B ? "0" : "1");


        mConveyanceFeeRequestModel.setPhlebo_id(PhleboApplication.getUserData().getUser().getUserId());
        // When a sample is already available, slot id "0" is sent in place of the booked time
        // slot.
        if ("1".equalsIgnoreCase(bookingModel.getcSampleAlreadyAvailable())) {
            mConveyanceFeeRequestModel.setSlot_id("0");
        } else mConveyanceFeeRequestModel.setSlot_id(bookingModel.getcTimeSlotId());

        // Server fields copied as fixed values.
        mConveyanceFeeRequestModel.setIs_subscription(isSubscription ? "1" : "0");

        mConveyanceFeeRequestModel.setApp_version("26.3");
        mConveyanceFeeRequestModel.setApp_version_code(String.valueOf(318));

        RequestClass mRequestClass = new RequestClass();
        mRequestClass.setData(mConveyanceFeeRequestModel);

        GenericRequest<HardcopyResponse> genericRequest = new GenericRequest<>
                (activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getConvenienceFee", HardcopyResponse.class, mRequestClass, this::onConvenienceFeeUpdated, this::onConveyanceFeeRetryError);
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }

    /**
     * An empty OTP gives a toast and sends nothing. Otherwise the OTP goes with the mobile number
     * and channel data, and onWalletOtpValidated marks the wallet applied on success.
     */
    private void validateWalletOtp() {
        if (TextUtils.isEmpty(walletOtpInput.getText().toString())) {
            ToastUtils.showToastRes(activity, R.string.please_enter_otp, Toast.LENGTH_LONG);
        } else {
            AppUtils.showDialogSafely(activity, progressDialog);
            PhleboGeneralRequest mGetPaymentLinkRequestModel = new PhleboGeneralRequest();
            mGetPaymentLinkRequestModel.setMobile_number(bookingModel.getcMobile());
            mGetPaymentLinkRequestModel.setOtp(walletOtpInput.getText().toString());
            mGetPaymentLinkRequestModel.setCountryCode("91");
            mGetPaymentLinkRequestModel.setTemplate("login");
            mGetPaymentLinkRequestModel.setUser_id(bookingModel.getcUserId());
            if (!TextUtils.isEmpty(bookingModel.getChannelType()) && !TextUtils.isEmpty(bookingModel.getChannelUser())) {
                mGetPaymentLinkRequestModel.setChannel_type((bookingModel.getChannelType()));
                mGetPaymentLinkRequestModel.setChannel_user(bookingModel.getChannelUser());

            }
            mGetPaymentLinkRequestModel.setCity_id(bookingModel.getcCityId());

            RequestClass mRequestClass = new RequestClass();
            mRequestClass.setData(mGetPaymentLinkRequestModel);

            GenericRequest<SummaryCouponResponse> genericRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Wallet_api/validateOTP", SummaryCouponResponse.class, mRequestClass, this::onWalletOtpValidated, this::onOtpValidateError);
            PhleboApplication.getVolleyQueue().add(genericRequest);
        }
    }

    /**
     * Runs when the promo-cash confirmation is accepted. It sends the typed amount and current
     * loyalty discount for server checks, and onPromoCheckSuccess applies the wallet without an
     * OTP.
     */
    private void checkPromoCash() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest mGetPaymentLinkRequestModel = new PhleboGeneralRequest();
        mGetPaymentLinkRequestModel.setMobile_number(bookingModel.getcMobile());
        mGetPaymentLinkRequestModel.setTemplate("login");
        mGetPaymentLinkRequestModel.setUser_id(bookingModel.getcUserId());
        mGetPaymentLinkRequestModel.setAmount((walletAmountInput.getText().toString()));

        if (!TextUtils.isEmpty(bookingModel.getChannelType()) && !TextUtils.isEmpty(bookingModel.getChannelUser())) {
            mGetPaymentLinkRequestModel.setChannel_type((bookingModel.getChannelType()));
            mGetPaymentLinkRequestModel.setChannel_user(bookingModel.getChannelUser());

        }
        mGetPaymentLinkRequestModel.setCity_id(bookingModel.getcCityId());
        mGetPaymentLinkRequestModel.setLoyalty_discount_amount(String.valueOf(loyaltyDiscount));


        RequestClass mRequestClass = new RequestClass();
        mRequestClass.setData(mGetPaymentLinkRequestModel);

        GenericRequest<SummaryCouponResponse> genericRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/extraChecksForPromo", SummaryCouponResponse.class, mRequestClass, this::onPromoCheckSuccess, this::onPromoCheckError);
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }

    /**
     * On failure the message is shown and the wallet and promo-cash box are reset. On success the
     * box becomes a removal control, the OTP and apply views are hidden, and the amount enters the
     * totals through recalculateTotal.
     */
    private void onPromoCheckSuccess(SummaryCouponResponse promoCheckResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!promoCheckResponse.isSuccess()) {
            DialogUtils.showMessageDialog(activity, promoCheckResponse.getMessage());
            resetWalletState();
            eCashCheckBox.setChecked(false);
            return;
        }
        eCashCheckBox.setEnabled(true);
        eCashCheckBox.setTextColor(Color.parseColor("#F36A46"));
        eCashCheckBox.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_corner_promo_action_enable));
        eCashCheckBox.setText("Remove Promo Cash");
        walletRemoveText.setVisibility(View.GONE);
        walletResendOtpText.setVisibility(View.GONE);
        otpTimer.cancel();
        walletOtpTimerText.setVisibility(View.GONE);
        walletApplyCouponLayout.setVisibility(View.GONE);
        walletAppliedLayoutText.setVisibility(View.VISIBLE);
        walletAppliedText.setVisibility(View.VISIBLE);
        walletApplied = true;
        recalculateTotal();
    }

    private void onPromoCheckError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }


    /**
     * While the 30 s OTP timer runs, otpResendAllowed is false and this returns silently. A resend
     * adds the resend flag "1".
     */
    private void sendWalletOtp(boolean isResendRequest) {
        if (!otpResendAllowed) {
            return;
        }

        PhleboGeneralRequest mGetPaymentLinkRequestModel = new PhleboGeneralRequest();
        mGetPaymentLinkRequestModel.setTemplate("login");
        mGetPaymentLinkRequestModel.setUserId(bookingModel.getcUserId());
        mGetPaymentLinkRequestModel.setAmount((walletAmountInput.getText().toString()));

        if (isResendRequest) {
            mGetPaymentLinkRequestModel.setResend("1");
        }
        mGetPaymentLinkRequestModel.setCountryCode("91");
        if (!TextUtils.isEmpty(bookingModel.getChannelType()) && !TextUtils.isEmpty(bookingModel.getChannelUser())) {
            mGetPaymentLinkRequestModel.setChannel_type((bookingModel.getChannelType()));
            mGetPaymentLinkRequestModel.setChannel_user(bookingModel.getChannelUser());

        }
        mGetPaymentLinkRequestModel.setCity_id(bookingModel.getcCityId());
        mGetPaymentLinkRequestModel.setLoyalty_discount_amount(String.valueOf(loyaltyDiscount));


        RequestClass mRequestClass = new RequestClass();
        mRequestClass.setData(mGetPaymentLinkRequestModel);

        AppUtils.showDialogSafely(activity, progressDialog);
        GenericRequest<SummaryCouponResponse> genericRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Wallet_api/generate_otp_for_callback", SummaryCouponResponse.class, mRequestClass, this::onWalletOtpSent, this::onWalletOtpError);
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }


    /**
     * Opens a full-screen, non-cancellable member picker. Picks are stored in a new memberSelected
     * list and the count restarts at 0. Closing with the icon unticks the diet box, whose listener
     * clears all opt-ins.
     */
    private void showMemberSelectionDialog(List<Patient> patientList) {


        final Dialog mCondPopUpDialong = new Dialog(activity);
        mCondPopUpDialong.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mCondPopUpDialong.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mCondPopUpDialong.setContentView(R.layout.popup_diet_charges_service);
        if (mCondPopUpDialong.getWindow() != null)
            mCondPopUpDialong.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mCondPopUpDialong.setCanceledOnTouchOutside(true);

        final TextView mTvDialog = mCondPopUpDialong.findViewById(R.id.id_dialog_box_hdr);
        final LinearLayout chkMemberPatient = mCondPopUpDialong.findViewById(R.id.checkBox_FamilyMember);
        final TextView btnSubmit = mCondPopUpDialong.findViewById(R.id.btnSubmit);
        final CustomTextView idDialogClose = mCondPopUpDialong.findViewById(R.id.id_dialog_close_ic);
        RecyclerView rvPatientList = mCondPopUpDialong.findViewById(R.id.rvPatientList);
        mTvDialog.setText("Add Member");

        memberSelected = new ArrayList<>();
        selectedMemberCount = 0;

        rvPatientList.setLayoutManager(new LinearLayoutManager(activity));


        MemberSelectAdapter memberSelectAdapter = new MemberSelectAdapter(activity, 0, patientList, this, memberSelected);
        rvPatientList.setAdapter(memberSelectAdapter);
        idDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCondPopUpDialong.dismiss();
                dietChargesCheckBox.setChecked(false);

            }
        });

        btnSubmit.setOnClickListener(new ClickListenerWrapper(view -> onMemberSelectionSubmit(mCondPopUpDialong, view)));

        mCondPopUpDialong.setCanceledOnTouchOutside(false);
        mCondPopUpDialong.setCancelable(false);
        mCondPopUpDialong.show();

    }

    /**
     * Needs at least one pick. dietCharges is reset from the per-member charge before multiplying,
     * so repeated submits do not compound. With a charge of 300 and 2 of 3 patients picked, it
     * shows "2 Members Added" and "+Rs 600.0", and the chosen patients get opt-in 1 and the others
     * 0.
     */
    private void onMemberSelectionSubmit(Dialog dialog, View view) {
        if (!hasAnyMemberSelected()) {
            ToastUtils.showToastMessage(activity, "Please select atleast one member", Toast.LENGTH_SHORT);
            return;
        }
        dialog.dismiss();
        dietCharges = dietConsultationCharges;
        for (int i = 0; i < memberSelected.size(); i++) {
            if (memberSelected.get(i)) {
                selectedMemberCount++;
                bookingModel.getPatientList().get(i).setIsDietServiceOptin(1);
            } else {
                bookingModel.getPatientList().get(i).setIsDietServiceOptin(0);
            }
        }
        if (selectedMemberCount > 0) {
            memberCountText.setVisibility(View.VISIBLE);
            if (selectedMemberCount > 1) {
                memberCountText.setText(selectedMemberCount + " Members Added");
            } else {
                memberCountText.setText(selectedMemberCount + " Member Added");
            }
            dietCharges *= selectedMemberCount;
            dietServicePriceText.setVisibility(View.VISIBLE);
            dietServicePriceText.setText(String.format("+%s %s", getResources().getString(R.string.Rs), dietCharges));
        }
        recalculateTotal();
    }


    /**
     * True when any patient's relation is "self", ignoring case. It decides whether the
     * health-plan section is shown.
     */
    public boolean hasSelfPatient() {
        for (int j = 0; j < bookingModel.getPatientList().size(); j++) {

            if ((bookingModel.getPatientList().get(j).getpRelation().equalsIgnoreCase("self")))
                return true;
        }
        return false;
    }


    /**
     * Lists the plans in the bottom sheet. The adapter receives selectedBajajPlan so the current
     * choice can be marked.
     */
    void setupBajajPlanList(RecyclerView rvBajajPlan) {

        bajajPlanListener = new BajajPlanSelectListener() {
            @Override
            public void onPlanSelected(int position, String planId) {
                // The selection runs in a post on the list. If the box was unticked, ticking it
                // first selects plan 0 through the checkbox listener, and the chosen plan's id,
                // price and text then replace it. selectedBajajPlan is stored last.
                rvBajajPlan.post(new Runnable() {
                    @Override
                    public void run() {
                        bottomSheet.dismiss();
                        bajajHealthCheckBox.setChecked(true);
                        bajajPlanId = planId;
                        bajajPlanPrice = bajajHealthData.getPlanData().get(position).getPlanPrice();
                        bajajHealthPriceText.setText(getResources().getString(R.string.Rs) + bajajHealthData.getPlanData().get(position).getPlanPrice());
                        bajajPlanNameText.setText("" + bajajHealthData.getPlanData().get(position).getPlanName());
                        videoConsultationText.setText("" + bajajHealthData.getPlanData().get(position).getVideoConsultation());
                        bajajPlanAdapter.notifyDataSetChanged();
                        recalculateTotal();
                        selectedBajajPlan = position;
                    }
                });
            }
        };

        rvBajajPlan.setLayoutManager(new LinearLayoutManager(activity));
        rvBajajPlan.setHasFixedSize(true);
        if (activity != null) {
            if (bajajHealthData != null && bajajHealthData.getPlanData() != null && bajajHealthData.getPlanData().size() > 0) {
                bajajPlanAdapter = new BajajPlanAdapter(activity, 5, bajajPlanListener, selectedBajajPlan, bajajHealthData.getPlanData());
                rvBajajPlan.setAdapter(bajajPlanAdapter);
            }

        }
    }

    /**
     * Puts the chosen code in the input and runs the same path as the Apply button.
     */
    @Override
    public void onCouponApplyRequested(String s) {
        couponInput.setText(s);
        applyCoupon();
    }

    /**
     * Clears the coupon input.
     */
    @Override
    public void onCouponSelected(String s) {
        couponInput.setText("");

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * An empty value counts as valid, and the caller treats it as no discount. "0" is rejected.
     * With loyaltyMaxPercent 15, "16" is rejected with a toast and "15" passes. A non-numeric
     * string would throw from parseInt.
     */
    boolean isValidDiscountPercent(String percent) {
        if (!TextUtils.isEmpty(percent)) {
            int value = Integer.parseInt(percent);
            if (value == 0) {
                ToastUtils.showToastMessage(activity, "Please enter valid value", Toast.LENGTH_SHORT);
                return false;
            }
            if (value > 0 && value > loyaltyMaxPercent) {
                ToastUtils.showToastMessage(activity, "Please enter a value up to a maximum of " + loyaltyMaxPercent + "%", Toast.LENGTH_SHORT);
                return false;
            }
        }

        return true;
    }

    /**
     * Rejects an empty value or one that parses to 0, for example "0" or "00", with a toast.
     */
    public boolean validateCouponInput() {


        if (TextUtils.isEmpty(couponValueInput.getText().toString())) {
            ToastUtils.showToastMessage(activity, "Please enter coupon value", Toast.LENGTH_LONG);
            return false;
        }
        if (!TextUtils.isEmpty(couponValueInput.getText().toString()) && Integer.parseInt(couponValueInput.getText().toString()) == 0) {
            ToastUtils.showToastMessage(activity, "Please enter valid coupon value", Toast.LENGTH_LONG);
            return false;
        }

        return true;
    }

    /**
     * Switches the input hint and couponType. The request-discount link is offered only for
     * pathology bookings with the percentage type.
     */
    private void onDiscountTypeChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rgPercentage) {
            couponValueInput.setHint("Enter Percentage");
            couponType = "percentage";

            if (bookingType != null && bookingType.equalsIgnoreCase("pathology")) {
                requestDiscountLayout.setVisibility(View.VISIBLE);
            } else {
                requestDiscountLayout.setVisibility(View.GONE);
            }

        } else if (checkedId == R.id.rgFixedAmount) {
            couponValueInput.setHint("Enter Amount");
            couponType = "fixed";
            requestDiscountLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Returns totalBeforeDiscount minus a percentage of totalBookingPrice, rounded. Argument 0
     * uses minDiscountPercent and argument 1 uses maxDiscountPercent. With totalBookingPrice 2000,
     * totalBeforeDiscount 2100 and min 5: 2100 - 100 = 2000. If the chosen percentage is 0,
     * nothing is subtracted and 2100 comes back.
     */
    int computeDiscountAmount(int mDisPer) {
        double totalAmut = totalBookingPrice;
        int minDis = 0;
        if (mDisPer == 0) {
            minDis = minDiscountPercent;
        } else minDis = 0;

        int maxDis = 0;
        if (mDisPer == 1) {
            maxDis = maxDiscountPercent;
        } else maxDis = 0;

        double totalDis = totalAmut * (minDis > 0 ? minDis : maxDis) / 100;
        double finalAmut = totalBeforeDiscount - totalDis;
        Logger.log("MinMaxValueTotalDiscount", "MinMaxValueTotalDiscount" + totalBookingPrice + mDisPer + finalAmut);
        int totalFinalAmount = (int) Math.round(finalAmut);

        return totalFinalAmount;
    }

    /**
     * The loyalty row is shown only for a direct pathology booking whose model has the loyalty
     * flag and a type. The label appears only when both the percentage and the amount cap are
     * positive, for example "Max allowed 15% upto ₹200".
     */
    void updateLoyaltyVisibility() {


        if (bookingModel != null && bookingModel.isLoyality() && !TextUtils.isEmpty(bookingModel.getLoyalityType()) && ("0".equalsIgnoreCase(bookingModel.getChannelType()) || TextUtils.isEmpty(bookingModel.getChannelType())) && ("0".equalsIgnoreCase(bookingModel.getChannelUser()) || TextUtils.isEmpty(bookingModel.getChannelUser()))) {
            if (bookingType != null && bookingType.equalsIgnoreCase("pathology")) {
                loyaltyDiscountRow.setVisibility(View.VISIBLE);

                loyaltyType = bookingModel.getLoyalityType();
                if (!TextUtils.isEmpty(bookingModel.getDiscountInPercent()))
                    loyaltyMaxPercent = Integer.parseInt(bookingModel.getDiscountInPercent());
                if (!TextUtils.isEmpty(bookingModel.getMaxDiscount()))
                    loyaltyMaxAmount = Integer.parseInt(bookingModel.getMaxDiscount());

                if (loyaltyMaxPercent > 0 && loyaltyMaxAmount > 0)
                    loyaltyMaxDiscountLabel.setText("Max allowed " + loyaltyMaxPercent + "% upto ₹" + loyaltyMaxAmount);
            } else {
                loyaltyDiscountRow.setVisibility(View.GONE);
            }

        } else {
            loyaltyDiscountRow.setVisibility(View.GONE);
        }
    }

    /**
     * On success the discount is shown as a negative amount and stored. The fee is then fetched
     * again with this loyalty amount, and that callback recalculates the total. On failure
     * showErrorAlert is used, and its OK clears the loyalty input.
     */
    private void onLoyaltyDiscountLoaded(LoyalityDiscountResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (response.getStatus() && response.getData() != null) {
            loyaltyPriceText.setText(String.format(Locale.getDefault(), "-%s %d", getResources().getString(R.string.Rs), response.getData().getLoyaltyDiscountValue()));
            loyaltyDiscount = response.getData().getLoyaltyDiscountValue();
            fetchLoyaltyConveyanceFee();


        } else {
            showErrorAlert(response.getMessage());


        }
    }

    private void onLoyaltyDiscountError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * OK handler for showErrorAlert. It clears the loyalty input and zeroes the discount so the
     * total no longer subtracts it.
     */
    private void onLoyaltyRemoveConfirmed(DialogInterface dialog, int which) {

        dialog.dismiss();
        loyaltyDiscountInput.setText("");
        loyaltyDiscount = 0;
        loyaltyPriceText.setText("0");

        recalculateTotal();
    }

    /**
     * Yes handler of the removal prompt. Clearing the text also triggers the input watcher, and
     * the request sent here goes out with percentage "0".
     */
    private void onLoyaltyRemovalConfirmed(DialogInterface dialog, int which) {
        loyaltyDiscountInput.setText("");
        fetchLoyaltyDiscount();
    }

    /**
     * Confirmation shown before removing an entered loyalty percentage.
     */
    private void confirmLoyaltyRemoval() {
        new android.app.AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(getString(R.string.complete_booking_remove_loyality))
                .setNegativeButton(getString(R.string.init_no), (dialog, which) -> dismissLoyaltyDialog(dialog, which))
                .setPositiveButton(getString(R.string.init_yes), (dialog, which) -> onLoyaltyRemovalConfirmed(dialog, which)).show();
    }

    private static void dismissLoyaltyDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Adds up package prices, skipping cross-sell and upsell packages marked "1". Prices "500",
     * "200" with upsell "1", and "300" give 800. Prices here are parsed as integers.
     */
    private void calculateBillingAmount() {
        billingAmount = 0;
        for (int i = 0; i < bookingModel.getPatientList().size(); i++) {
            Patient mPatient = bookingModel.getPatientList().get(i);
            for (int j = 0; j < mPatient.getPatientPackages().size(); j++) {
                PatientPackage mPatientPackage = mPatient.getPatientPackages().get(j);
                if (!"1".equalsIgnoreCase(mPatientPackage.getCrossSell()) && !"1".equalsIgnoreCase(mPatientPackage.getUpSell()))
                    billingAmount += Integer.parseInt(mPatientPackage.getPackagePrice());
            }
        }
    }

    /**
     * Shown when a direct pathology booking's finalPrice is at or below cutOffPrice. Yes still
     * creates the booking unless the block flag forbids it.
     */
    private void showCutOffWarning() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage(R.string.cutOffMsg);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.yes, (dialog, which) -> onBookingConfirm(dialog, which));
        alertDialogBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> dismissCutOffDialog(dialog, which));
        alertDialogBuilder.show();
    }

    private void onBookingConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        // With the block flag "1", no booking request is sent.
        if ("1".equalsIgnoreCase(bookingBlockedFlag)) {
            ToastUtils.showToastMessage(activity, "You are not allowed to create a booking.", Toast.LENGTH_LONG);
        } else {
            submitBooking();
            updateWhatsAppConsent();
        }
    }
    /**
     * Sent next to the booking request with the switch state as "1" or "0". whatsAppUserId comes
     * from onWhatsAppOptinLoaded and is unset if that response carried no data.
     */
    private void updateWhatsAppConsent() {
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();

        RequestClass requestClass = new RequestClass();

        phleboGeneralRequest.setOptin_id(whatsAppUserId);
        phleboGeneralRequest.setOptin_status(whatsAppOptinSwitch.isChecked() ? "1" : "0");
        phleboGeneralRequest.setCustomer_mobile(bookingModel.getcMobile());

        requestClass.setData(phleboGeneralRequest);
        GenericRequest<UserWhatsAppOptinResponse> genericRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/updateUserWhatsAppConsent", UserWhatsAppOptinResponse.class, requestClass, this::onWhatsAppUpdated, this::onWhatsAppUpdateError);
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }

    /**
     * Only logs the server message on success.
     */
    private void onWhatsAppUpdated(UserWhatsAppOptinResponse updateResponse) {
        if (activity == null) {
            return;
        }
        if (updateResponse.isSuccess()) {
            Logger.log("DevLog", "updateResponse.getMessage() : " + updateResponse.getMessage());
        }
    }

    private void onWhatsAppUpdateError(VolleyError error) {
        Activity currentActivity = activity;
        if (currentActivity == null) {
            return;
        }
        ToastUtils.showToastMessage(currentActivity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * The OK button clears the loyalty discount through onLoyaltyRemoveConfirmed; the only caller
     * in this class is the loyalty failure path.
     */
    private void showErrorAlert(String convenienceFeeMsg) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage(convenienceFeeMsg);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> onLoyaltyRemoveConfirmed(dialog, which));

        alertDialogBuilder.show();
    }

    /**
     * Radiology confirmation. Its OK opens the payment screen for the new bookingId.
     */
    private void showDialogMsg() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage("Booking created successfully (ID:" + bookingId + "). Please proceed for payment.");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> onPaymentStored(dialog, which));

        alertDialogBuilder.show();


    }

    private static void dismissCutOffDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Copies on-screen choices into bookingModel before it is posted. The wallet OTP and amount
     * are added only when walletApplied is true.
     */
    private void fillBookingModel() {
        String hardCopy = hardCopyCheckBox.isChecked() ? "yes" : "no";
        if (prepaidCheckBox.isChecked()) {
            bookingModel.setCheckPrepaidB2b(1);
        } else {
            bookingModel.setCheckPrepaidB2b(0);
        }
        bookingModel.setcHardCopy(hardCopy);
        bookingModel.setCouponCode(couponInput.getText().toString().trim());
        bookingModel.setcDiscountedAmount(String.valueOf(discountAmount));
        bookingModel.setSource("phlebo_app");
        // The payment option is set only when the fee response enabled doctor payments: "prepaid"
        // for the prepaid radio, empty otherwise.
        if (hasDoctorPayment) {
            if (bookingTypeGroup.getCheckedRadioButtonId() == R.id.id_pre_paid_rb) {
                bookingModel.setPaymentOption("prepaid");
            } else {
                bookingModel.setPaymentOption("");
            }
        }

        // Rebuilds each patient's product list so the posted model matches the current packages
        // and slots.
        buildSelectedTestIds();

        bookingModel.setDonationApply(donationCheckBox.isChecked() ? "1" : "0");
        bookingModel.setIsWalletUsed(walletApplied ? "1" : "0");

        if (walletApplied) {
            bookingModel.setCountryCode("91");
            bookingModel.setWalletOTP(walletOtpInput.getText().toString());
            bookingModel.setWalletAmount(String.valueOf(walletUsedAmount));
        }
        bookingModel.setAndroid_version_code(AppUtils.getOsVersion());
        bookingModel.setDevice_imei(AppUtils.getImei(activity));
        bookingModel.setDevice_model(AppUtils.getDeviceName());
        bookingModel.setSplDiscountCheck(lateSlotApplied ? "1" : "0");
        bookingModel.setIsCnTRemoval(cntRemoval);
        bookingModel.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());

    }

    // Rebuilds each patient's selected test list from its packages, with slot data when all slot maps are filled
    private void buildSelectedTestIds() {
        // Each test key is "<test id>_<price id>", split into at most three parts. For example,
        // "package_12" and price id "55" give "package_12_55", read as type "package", id "12",
        // cost "55".
        for (int j = 0; j < bookingModel.getPatientList().size(); j++) {
            ArrayList<SelectTestIds> selectTestIdsList = new ArrayList<>();
            Patient patient = bookingModel.getPatientList().get(j);
            for (int k = 0; k < patient.getPatientPackages().size(); k++) {
                // Clearing inside the package loop does not lose tests, because they collect in
                // selectTestIdsList, which replaces productArr after the loop.
                patient.getProductArr().clear();
                PatientPackage patientPackage = patient.getPatientPackages().get(k);
                for (int l = 0; l < patientPackage.getSearchDataExacts().size(); l++) {
                    SearchDataExact searchDataExact = patientPackage.getSearchDataExacts().get(l);
                    String testKey = searchDataExact.getId() + "_" + searchDataExact.getPriceId();
                    int tatValue = searchDataExact.getTatValue();
                    String[] parts = testKey.split("_", 3);
                    SelectTestIds selectTestIds = new SelectTestIds();
                    selectTestIds.setTestId(parts[1]);
                    selectTestIds.setTestType(parts[0]);
                    selectTestIds.setCostId(parts[2]);
                    selectTestIds.setTestTat(String.valueOf(tatValue));
                    // Slot data is attached only when all three maps are non-empty; a test missing
                    // from a map gets null for that field.
                    if (slotDates != null && slotDates.size() > 0
                            && slotTimes != null && slotTimes.size() > 0
                            && slotIds != null && slotIds.size() > 0) {
                        selectTestIds.setSlot_date(slotDates.get(searchDataExact.getId()));
                        selectTestIds.setSlot_time(slotTimes.get(searchDataExact.getId()));
                        selectTestIds.setSlot_id(slotIds.get(searchDataExact.getId()));
                    }
                    selectTestIds.setMerchant_id(patientPackage.getMerchant_id());
                    selectTestIds.setIsCrosssell(patientPackage.getCrossSell());
                    selectTestIds.setIsUpsell(patientPackage.getUpSell());
                    selectTestIds.setRelatedId(patientPackage.getRelatedId());
                    selectTestIdsList.add(selectTestIds);
                }
            }
            patient.setProductArr(selectTestIdsList);
        }
    }


    /**
     * Full-screen, non-cancellable dialog where the agent types a desired final amount. The limits
     * minFinalAmount and maxCouponAmount were set just before it opened.
     */
    private void showRequestDiscountDialog() {


        final Dialog mCondPopUpDialong = new Dialog(activity);
        mCondPopUpDialong.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mCondPopUpDialong.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mCondPopUpDialong.setContentView(R.layout.discount_process_popup);
        if (mCondPopUpDialong.getWindow() != null)
            mCondPopUpDialong.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mCondPopUpDialong.setCanceledOnTouchOutside(true);

        final TextView mTvDialog = mCondPopUpDialong.findViewById(R.id.id_dialog_box_hdr);
        final TextView txtDiscountError = mCondPopUpDialong.findViewById(R.id.txtDiscountError);
        final TextView txtDiscountFinalValue = mCondPopUpDialong.findViewById(R.id.txtDiscountFinalValue);


        final CustomTextView idDialogClose = mCondPopUpDialong.findViewById(R.id.id_dialog_close_ic);
        final EditText etDaysValue = mCondPopUpDialong.findViewById(R.id.etDaysValue);
        final Button btnSubmitP = mCondPopUpDialong.findViewById(R.id.btnFeverSubmit);

        mTvDialog.setText("Request For Discount");

        idDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCondPopUpDialong.dismiss();
            }
        });
        btnSubmitP.setOnClickListener(new ClickListenerWrapper(view -> onFinalAmountSubmit(etDaysValue, txtDiscountError, mCondPopUpDialong, view)));

        // Debounces input. Each edit cancels the pending timer and schedules a new 200 ms task.
        // The task runs on the timer's thread, so it posts its view changes with runOnUiThread.
        // Input of one character or none hides and clears the final-value text.
        etDaysValue.addTextChangedListener(new TextWatcher() {
            private Timer timer;

            @Override
            public void afterTextChanged(final Editable s) {
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                if (s.toString().trim().length() > 1) {

                                    if (activity != null) {
                                        if (!activity.isFinishing()) {
                                            activity.runOnUiThread(() -> {
                                            });
                                        }
                                    }
                                } else {
                                    if (activity != null) {
                                        if (!activity.isFinishing()) {
                                            activity.runOnUiThread(() -> {
                                                txtDiscountFinalValue.setVisibility(View.GONE);
                                                txtDiscountFinalValue.setText("");
                                            });
                                        }
                                    }
                                }
                            }
                        },
                        200
                );
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (timer != null)
                    timer.cancel();
            }
        });
        mCondPopUpDialong.setCanceledOnTouchOutside(false);
        mCondPopUpDialong.setCancelable(false);
        mCondPopUpDialong.show();

    }

    /**
     * Handles checked changes from the promo-cash and donation boxes registered in initViews. The
     * hard-copy case mirrors the click handler.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.new_booking_donation:
                donationCheckBox.setChecked(isChecked);
                // Donation affects only finalPrice; recalculateTotal adds donationAmount when the
                // box is ticked.
                donationPriceText.setVisibility(donationCheckBox.isChecked() ? View.VISIBLE : View.GONE);
                recalculateTotal();
                break;
            case R.id.new_booking_hardcopy:
                if (!hardCopyAllowed) {
                    DialogUtils.showMessageDialog(activity, hardCopyMessage);
                    hardCopyCheckBox.setChecked(false);
                } else {
                    hardCopyCheckBox.setChecked(isChecked);
                    fetchConveyanceFee(isChecked, true);
                }
                break;
            case R.id.apply_e_cash_checkbox:

                Logger.log(TAG, "apply_e_cash_checkbox isChecked:" + isChecked);

                setPromoCashEnabled(isChecked);
                break;
        }
    }

    /**
     * Ticking greys out the box, shows the amount area, disables the coupon, hard-copy and
     * donation section, and runs the checks. Unticking restores the box and the coupon and extras
     * sections, and then resets the wallet, which also recalculates the total.
     */
    private void setPromoCashEnabled(boolean isChecked) {
        if (isChecked) {
            eCashCheckBox.setEnabled(false);
            eCashCheckBox.setTextColor(Color.parseColor("#B7B7B7"));
            eCashCheckBox.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_corner_promo_action_disable));
            promoCashApplied = true;
            eCashLayout.setVisibility(View.VISIBLE);
            AppUtils.setEnabledRecursively(couponHardCopyDonationLayout, false);
            confirmPromoCash();
        } else {
            eCashCheckBox.setEnabled(true);
            eCashCheckBox.setTextColor(Color.parseColor("#F36A46"));
            eCashCheckBox.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_corner_promo_action_enable));
            eCashCheckBox.setText("Apply Promo Cash");
            promoCashApplied = false;
            eCashLayout.setVisibility(View.GONE);
            AppUtils.setEnabledRecursively(couponAmountLayout, true);
            AppUtils.setEnabledRecursively(couponHardCopyDonationLayout, true);
            applyCouponButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_corner_new_action_btn_fill_right));
            resetWalletState();
        }
    }

    /**
     * Checks run in order: a zero balance unticks and resets; a coupon that forbids wallet use
     * unticks and warns; a failing amount unticks. Only if all pass does the OK/Cancel
     * confirmation appear.
     */
    private void confirmPromoCash() {
        if (walletPoints <= 0) {
            ToastUtils.showToastRes(activity, R.string.customer_wallet_nil_info_msg, Toast.LENGTH_SHORT);
            eCashCheckBox.setChecked(false);
            setPromoCashEnabled(false);
            return;
        }
        if (allowWithWallet) {
            if (validateWalletAmount()) {
                new android.app.AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setMessage(getString(R.string.apply_promo_cash))
                        .setNegativeButton(getString(R.string.cancel), (dialog, which) -> onPromoCashCancel(dialog, which))
                        .setPositiveButton(getString(R.string.ok), (dialog, which) -> onPromoCashConfirm(dialog, which)).show();
            } else {
                eCashCheckBox.setChecked(false);
            }
        } else {
            eCashCheckBox.setChecked(false);
            showWalletWarning();
        }

    }

    private static void dismissWalletWarning(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * OK runs the server-side promo checks.
     */
    private void onPromoCashConfirm(DialogInterface dialog, int which) {
        checkPromoCash();
    }

    /**
     * Cancel resets the wallet and unticks the box, which also runs setPromoCashEnabled(false).
     */
    private void onPromoCashCancel(DialogInterface dialog, int which) {
        resetWalletState();
        eCashCheckBox.setChecked(false);
        dialog.dismiss();
    }

    /**
     * Shown when the applied coupon does not allow wallet use.
     */
    private void showWalletWarning() {
        new android.app.AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(R.string.wallet_warning)
                .setNegativeButton(getString(R.string.ok), (dialog, which) -> dismissWalletWarning(dialog, which)).show();
    }

    /**
     * Shown when Apply is pressed while a coupon is applied; Yes runs resetCoupon.
     */
    private void confirmRemoveCoupon() {
        new android.app.AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(getString(R.string.remove_coupon_confirmation_msg))
                .setNegativeButton(getString(R.string.init_no), (dialog, which) -> cancelRemoveCoupon(dialog, which))
                .setPositiveButton(getString(R.string.init_yes), (dialog, which) -> onRemoveCouponConfirmed(dialog, which)).show();
    }

    private static void cancelRemoveCoupon(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onRemoveCouponConfirmed(DialogInterface dialog, int which) {
        resetCoupon();
    }

    /**
     * Requests the loyalty discount for the entered percentage, or "0" when the input is empty.
     * The applied coupon value and code are sent only when discountAmount is positive, and the
     * late-slot amount only when that discount is applied. onLoyaltyDiscountLoaded handles the
     * reply.
     */
    private void fetchLoyaltyDiscount() {
        AppUtils.showDialogSafely(activity, progressDialog);
        LoyalityDiscountRequest mLoyality = new LoyalityDiscountRequest();

        mLoyality.setUser_id(bookingModel.getcUserId());
        mLoyality.setBooking_type(bookingType);
        mLoyality.setPlatform("phlebo_app");
        mLoyality.setCity_id(bookingModel.getcCityId());
        mLoyality.setCustomer_mobile(bookingModel.getcMobile());
        mLoyality.setSample_date(bookingModel.getSampleCollectionDate());
        mLoyality.setCustomer_deal_list(customerDeals);
        mLoyality.setApply_discount("0");
        mLoyality.setChannelType(bookingModel.getChannelType());
        mLoyality.setChannelUser(bookingModel.getChannelUser());
        mLoyality.setPhlebo_id(PhleboApplication.getUserData().getUser().getUserId());
        mLoyality.setSource("phlebo_app");
        mLoyality.setWalletApplied(walletApplied ? "1" : "0");
        if (!TextUtils.isEmpty(loyaltyDiscountInput.getText().toString()))
            mLoyality.setDiscount_in_percent(loyaltyDiscountInput.getText().toString());
        else mLoyality.setDiscount_in_percent("0");
        if (!TextUtils.isEmpty(loyaltyType))
            mLoyality.setLoyality_type(loyaltyType);
        if (discountAmount > 0) {
            mLoyality.setApplied_coupon_value(String.valueOf(discountAmount));
            if (!TextUtils.isEmpty(couponInput.getText().toString()))
                mLoyality.setCoupon_code(couponInput.getText().toString());
        }
        if (lateSlotApplied) {
            mLoyality.setLate_slot_discount(String.valueOf(lateSlotDiscount));
        }
        ApiRequestModel requestClass = new ApiRequestModel();
        requestClass.setData(mLoyality);
        Logger.log("LoyalityDiscountRequest", "LoyalityDiscountRequest" + new JsonSerializer().toJson(requestClass));
        GenericRequest<LoyalityDiscountResponse> genericRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phleboBooking/get_loyalty_discount", LoyalityDiscountResponse.class, requestClass, this::onLoyaltyDiscountLoaded, this::onLoyaltyDiscountError);
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }

    /**
     * The third argument picks the flow. applyCoupon passes 1 and is checking a coupon; the
     * request-discount dialog passes 0, which is the only case that sets raise_discount to 1. The
     * same value reaches onDiscountBreakupLoaded.
     */
    private void fetchDiscountBreakup(String desiredFinalAmountPercentage, String couponCode, int raiseDiscount) {
        AppUtils.showDialogSafely(activity, progressDialog);
        DiscountBreakupRequest mDiscountBreakupRequest = new DiscountBreakupRequest();

        mDiscountBreakupRequest.setUser_id(bookingModel.getcUserId());
        mDiscountBreakupRequest.setBooking_type(bookingType);
        mDiscountBreakupRequest.setPlatform("phlebo_app");
        mDiscountBreakupRequest.setCity_id(bookingModel.getcCityId());

        // With the add-on on, the locally computed billingAmount replaces the model's booking
        // amount.
        if (couponAddonEnabled) {
            mDiscountBreakupRequest.setBilling_amount(String.valueOf(billingAmount));
        } else {

            mDiscountBreakupRequest.setBilling_amount(bookingModel.getBookingAmount());
        }
        mDiscountBreakupRequest.setCustomer_mobile(bookingModel.getcMobile());
        mDiscountBreakupRequest.setSample_date(bookingModel.getSampleCollectionDate());
        mDiscountBreakupRequest.setCustomer_deal_list(customerDeals);
        mDiscountBreakupRequest.setPackage_id(String.valueOf(packageIds));
        mDiscountBreakupRequest.setProfile(String.valueOf(profileIds));
        mDiscountBreakupRequest.setParameter(String.valueOf(parameterIds));
        mDiscountBreakupRequest.setCustomer_email(bookingModel.getcEmail());
        mDiscountBreakupRequest.setPayment_gateway("");
        mDiscountBreakupRequest.setIs_online("0");
        mDiscountBreakupRequest.setWalletApplied(walletApplied ? "1" : "0");
        // With no patient list, one customer is sent.
        mDiscountBreakupRequest.setNo_of_customer(bookingModel.getPatientList() != null ? String.valueOf(bookingModel.getPatientList().size()) : "1");
        mDiscountBreakupRequest.setApply_discount("0");
        mDiscountBreakupRequest.setChannelType(bookingModel.getChannelType());
        mDiscountBreakupRequest.setChannelUser(bookingModel.getChannelUser());
        if (!TextUtils.isEmpty(desiredFinalAmountPercentage)) {
            mDiscountBreakupRequest.setCoupon_percentage(desiredFinalAmountPercentage);
        }
        if (!TextUtils.isEmpty(couponCode)) {
            mDiscountBreakupRequest.setCoupon_code(couponCode);
        }
        mDiscountBreakupRequest.setPhlebo_id(PhleboApplication.getUserData().getUser().getUserId());
        if (couponApplied) {
            mDiscountBreakupRequest.setCoupon_applied(1);
        } else {
            mDiscountBreakupRequest.setCoupon_applied(0);
        }

        mDiscountBreakupRequest.setSource("phlebo_app");
        if (raiseDiscount == 0)
            mDiscountBreakupRequest.setRaise_discount(1);

        ApiRequestModel requestClass = new ApiRequestModel();
        requestClass.setData(mDiscountBreakupRequest);

        GenericRequest<DiscountLIstResponse> genericRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "PhleboBooking/getDiscountBreakup", DiscountLIstResponse.class, requestClass, val -> onDiscountBreakupLoaded(raiseDiscount, val), this::onDiscountBreakupError);
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }

    private void onDiscountBreakupError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Posts a service-only booking, with hard copy, coupon code and discount filled in.
     * onServiceBookingResponse opens the payment screen.
     */
    private void submitService() {

        requestInProgress = true;
        AppUtils.showDialogSafely(activity, progressDialog);

        String hardCopy = hardCopyCheckBox.isChecked() ? "yes" : "no";
        bookingModel.setcHardCopy(hardCopy);
        bookingModel.setCouponCode(couponInput.getText().toString().trim());
        bookingModel.setcDiscountedAmount(String.valueOf(discountAmount));
        bookingModel.setSource("phlebo_app");
        bookingModel.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());

        RequestClass requestClass = new RequestClass();
        requestClass.setData(bookingModel);

        GenericRequest<NewBookingResponse> genericRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Service_api/addService", NewBookingResponse.class, requestClass, this::onServiceBookingResponse, this::onServiceBookingError);
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }


    /**
     * Creates a coupon of the chosen type and value for this customer. The booking amount sent
     * excludes fee, diet charges and upsell: finalPrice 1260, fee 60, diet 0 and upsell 200 give
     * 1000.0.
     */
    private void createCoupon() {

        AppUtils.showDialogSafely(activity, progressDialog);
        CreateCouponRequest createCouponReq = new CreateCouponRequest();

        createCouponReq.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        createCouponReq.setSource("phlebo_app");
        createCouponReq.setCustomerId(bookingModel.getcUserId());
        createCouponReq.setCouponType(couponType);
        createCouponReq.setCouponValue(couponValueInput.getText().toString());
        createCouponReq.setBookingAmount(String.valueOf(finalPrice - conveyanceFee - dietCharges - upsellPrice));
        createCouponReq.setCityId(bookingModel.getcCityId());
        RequestClass requestClass = new RequestClass();
        requestClass.setData(createCouponReq);

        GenericRequest<DiscountCouponResponse> genericRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "coupon_engine_api/createCoupon", DiscountCouponResponse.class, requestClass, this::onCouponCreated, this::onCreateCouponError);
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }

    /**
     * On success the new code is put in the coupon input; Apply still has to be pressed to use it.
     */
    private void onCouponCreated(DiscountCouponResponse couponResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!couponResponse.getStatus()) {
            ToastUtils.showToastMessage(activity, couponResponse.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        couponInput.setText(couponResponse.getCouponCode());
        ToastUtils.showToastMessage(activity, couponResponse.getMessage(), Toast.LENGTH_SHORT);
    }

    private void onCreateCouponError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Applies the typed coupon. onCouponApplied reads the discount, wallet permission and
     * product-wise flag from the reply.
     */
    private void applyCouponRequest() {
        AppUtils.showDialogSafely(activity, progressDialog);
        ApplyCouponRequest mApplyCouponRequest = new ApplyCouponRequest();
        // A customer id is sent only when the user id is not "-1", and is_new_user follows that
        // same test.
        if (!(bookingModel.getcUserId().equalsIgnoreCase("-1"))) {
            mApplyCouponRequest.setCustomer_id(bookingModel.getcUserId());
            mApplyCouponRequest.setIs_new_user("1");
        } else {
            mApplyCouponRequest.setIs_new_user("0");

        }
        mApplyCouponRequest.setBooking_type((bookingType));
        mApplyCouponRequest.setCoupon_code(couponInput.getText().toString().trim());
        mApplyCouponRequest.setPlatform("phlebo_app");
        mApplyCouponRequest.setCity_id(bookingModel.getcCityId());


        if (couponAddonEnabled) {
            mApplyCouponRequest.setBilling_amount(String.valueOf(billingAmount));
        } else {

            mApplyCouponRequest.setBilling_amount(bookingModel.getBookingAmount());
        }
        mApplyCouponRequest.setCustomer_mobile(bookingModel.getcMobile());
        mApplyCouponRequest.setSample_date(bookingModel.getSampleCollectionDate());
        mApplyCouponRequest.setCustomer_deal_list(customerDeals);
        mApplyCouponRequest.setPackage_id(String.valueOf(packageIds));
        mApplyCouponRequest.setProfile(String.valueOf(profileIds));
        mApplyCouponRequest.setParameter(String.valueOf(parameterIds));
        mApplyCouponRequest.setCustomer_email(bookingModel.getcEmail());
        mApplyCouponRequest.setPayment_gateway("");
        mApplyCouponRequest.setIs_online("0");
        mApplyCouponRequest.setWalletApplied(walletApplied ? "1" : "0");
        mApplyCouponRequest.setNo_of_customer(bookingModel.getPatientList() != null ? String.valueOf(bookingModel.getPatientList().size()) : "1");
        mApplyCouponRequest.setApply_discount("0");
        mApplyCouponRequest.setChannelType(bookingModel.getChannelType());
        mApplyCouponRequest.setChannelUser(bookingModel.getChannelUser());
        ApiRequestModel requestClass = new ApiRequestModel();
        requestClass.setData(mApplyCouponRequest);

        GenericRequest<SummaryCouponResponse> genericRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Coupon_engine_api/CouponApply", SummaryCouponResponse.class, requestClass, this::onCouponApplied, this::onCouponApplyError);
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }

    /**
     * Expects fillBookingModel to have run first, as the save path in onClick does. It adds the
     * desired final amount when positive, the chosen plan when its box is ticked, loyalty fields
     * (emptied when no percentage is entered) and the wallet percentage limit, and then posts the
     * booking.
     */
    private void submitBooking() {
        requestInProgress = true;
        // desiredFinalAmount can be "" after the discount popup's No button, so the empty check
        // comes before parsing.
        if (!(TextUtils.isEmpty(desiredFinalAmount)) && Integer.parseInt(desiredFinalAmount) > 0)
            bookingModel.setDesire_final_amount(desiredFinalAmount);

        if (bajajHealthCheckBox.isChecked()) {
            bookingModel.setBajajPlan("yes");
            bookingModel.setBajajPlanId(bajajPlanId);
        }

        if (!TextUtils.isEmpty(loyaltyDiscountInput.getText().toString())) {
            bookingModel.setDiscountInPercent(loyaltyDiscountInput.getText().toString());
            bookingModel.setLoyalityType(loyaltyType);
        } else {
            bookingModel.setDiscountInPercent("");
            bookingModel.setLoyalityType("");
        }

        if (maxPointsPercent > 0) {
            bookingModel.setWalletPointType("percentage");
            bookingModel.setMaxUsablePointsPercantage(String.valueOf(maxPointsPercent));
        }


        AppUtils.showDialogSafely(activity, progressDialog);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(bookingModel);

        GenericRequest<NewBookingResponse> genericRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/addBooking", NewBookingResponse.class, requestClass, this::onBookingResponse, this::onBookingError);
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }

    private static void dismissDialog(Dialog mCondPopUpDialong, View view) {
        mCondPopUpDialong.dismiss();
    }

    /**
     * Shows the discount breakup with its message and total. With i == 1, Yes applies the coupon;
     * with i == 0, Yes only confirms with a toast. No clears desiredFinalAmount so it is not sent
     * with the booking.
     */
    private void showDiscountPopup(DiscountLIstResponse finalAmountModel, int i) {
        final Dialog mCondPopUpDialong = new Dialog(activity);
        mCondPopUpDialong.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mCondPopUpDialong.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mCondPopUpDialong.setContentView(R.layout.discount_popup);
        if (mCondPopUpDialong.getWindow() != null)
            mCondPopUpDialong.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mCondPopUpDialong.setCanceledOnTouchOutside(true);

        RecyclerView rvDiscountList = mCondPopUpDialong.findViewById(R.id.rvDiscountList);
        final TextView mTvDialog = mCondPopUpDialong.findViewById(R.id.id_dialog_box_hdr);
        final CustomTextView idDialogClose = mCondPopUpDialong.findViewById(R.id.id_dialog_close_ic);
        final TextView txtTotalAmount = mCondPopUpDialong.findViewById(R.id.txtTotalAmount);
        final TextView txtMessage = mCondPopUpDialong.findViewById(R.id.txtMessage);
        final TextView btnYes = mCondPopUpDialong.findViewById(R.id.btnYes);
        final TextView btnNo = mCondPopUpDialong.findViewById(R.id.btnNo);

        txtMessage.setText(finalAmountModel.getMessage());


        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (i == 1) {
                    applyCouponRequest();

                } else {
                    ToastUtils.showToastMessage(activity, "Request Inserted Successfully", Toast.LENGTH_SHORT);

                }
                mCondPopUpDialong.dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                desiredFinalAmount = "";

                mCondPopUpDialong.dismiss();
            }
        });

        mTvDialog.setText("Coupon Information");

        idDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCondPopUpDialong.dismiss();
            }
        });
        txtTotalAmount.setText("" + finalAmountModel.getMaxTotalDiscount());
        setupDiscountList(rvDiscountList, finalAmountModel.getData());


        mCondPopUpDialong.setCanceledOnTouchOutside(false);
        mCondPopUpDialong.setCancelable(false);
        mCondPopUpDialong.show();
    }

    /**
     * A new sheet is made on each open, and bottomSheet is stored so the plan callback can dismiss
     * it.
     */
    private void showBajajHealthPlans() {

        bottomSheet = new BottomSheetDialog(activity, R.style.BottomSheetDialogHelp);
        bottomSheet.setContentView(R.layout.bajaj_health_listing);
        RecyclerView rvBajajPlan = bottomSheet.findViewById(R.id.rvBajajPlan);

        setupBajajPlanList(rvBajajPlan);

        bottomSheet.show();

    }

    /**
     * Does nothing until plan data has loaded. The terms come as HTML and are rendered through
     * Html.fromHtml.
     */
    private void showBajajTerms() {

        if (bajajHealthData == null) {
            return;
        }
        bottomSheet = new BottomSheetDialog(activity, R.style.BottomSheetDialogTAndC);
        bottomSheet.setContentView(R.layout.tandc_view);
        TextView txtTandC = bottomSheet.findViewById(R.id.txtTandC);
        TextView txtNote = bottomSheet.findViewById(R.id.txtNote);

        txtTandC.setText(Html.fromHtml(bajajHealthData.getTnc().trim().toString()));

        txtNote.setText("Note  : " + bajajHealthData.getNote());


        bottomSheet.show();

    }


    /**
     * Builds one entry per patient with deals "testType_testId" taken from productArr. A patient
     * with no products gets an empty deal list.
     */
    private void buildCrmPackages() {
        ArrayList<CrmPackage> crmPackageArrayList = new ArrayList<>();

        crmPackages = new ArrayList<>();

        if (!((bookingModel.getPatientList()) == null) && bookingModel.getPatientList().size() > 0) {
            for (int j = 0; j < (bookingModel.getPatientList()).size(); j++) {

                CrmPackage crmPackage = new CrmPackage();
                crmPackage.setCustomerId((bookingModel.getPatientList()).get(j).id);
                ArrayList<String> deal = new ArrayList<>();
                String str;
                if (!((bookingModel.getPatientList()).get(j).getProductArr() == null) && (bookingModel.getPatientList()).get(j).getProductArr().size() > 0) {
                    for (int k = 0; k < (bookingModel.getPatientList()).get(j).getProductArr().size(); k++) {
                        str = (bookingModel.getPatientList()).get(j).getProductArr().get(k).getTestType() + "_" + (bookingModel.getPatientList()).get(j).getProductArr().get(k).getTestId();
                        deal.add(str);
                    }
                }
                crmPackage.setDeal(deal);

                crmPackages.add(crmPackage);
            }
        }
        Logger.log("crmPackageArrayList", "crmPackageArrayList" + new JsonSerializer().toJson(crmPackages));
    }

    /**
     * Adds the package prices flagged upsell "1". For packages "500" and "200" with upsell "1",
     * the result is 200.0.
     */
    private double calculateUpsellPrice() {
        double price = 0.0;
        for (int j = 0; j < (bookingModel.getPatientList()).size(); j++) {
            for (int k = 0; k < (bookingModel.getPatientList()).get(j).getPatientPackages().size(); k++) {


                if (!TextUtils.isEmpty((bookingModel.getPatientList()).get(j).getPatientPackages().get(k).getUpSell()) && ((bookingModel.getPatientList()).get(j).getPatientPackages().get(k).getUpSell()).equalsIgnoreCase("1")) {

                    price = price + Double.parseDouble((bookingModel.getPatientList()).get(j).getPatientPackages().get(k).getPackagePrice());


                }

            }
        }

        return price;
    }

    /**
     * Code 0 is used after removing promo cash: OK resets the wallet and unticks the box. Any
     * other code clears the loyalty input and requests the discount again. A window that is
     * already gone makes show throw BadTokenException, which is caught here.
     */
    public void showMessageDialog(Activity activity, String message, int fromLocationCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> onBreakupDialogOk(fromLocationCode, dialog, which));

        try {
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private void onBreakupDialogOk(int fromLocationCode, DialogInterface dialog, int which) {
        if (fromLocationCode == 0) {
            resetWalletState();
            eCashCheckBox.setChecked(false);
        } else {
            loyaltyDiscountInput.setText("");
            fetchLoyaltyDiscount();
        }
        dialog.dismiss();
    }

    /**
     * True when at least one member is picked; an empty list gives false.
     */
    private boolean hasAnyMemberSelected() {
        boolean isSelected = false;

        for (int i = 0; i < memberSelected.size(); i++) {
            if (memberSelected.get(i).equals(true)) {
                isSelected = memberSelected.get(i);
                break;
            }

        }

        return isSelected;
    }

    /**
     * The first argument is passed to onConveyanceFeeLoaded, where it decides whether the
     * hard-copy price line is shown. With isAction false, as from resetCoupon, no coupon code is
     * sent. The order amount sent excludes the fee itself: total 1000, discount 100 and a ticked
     * hard copy of 50 give 950.0.
     */
    private void fetchConveyanceFee(boolean checked, boolean isAction) {
        if (!progressDialog.isShowing()) {
            AppUtils.showDialogSafely(activity, progressDialog);
        }

        double mOrderAmount = 0.0;
        if (hardCopyCheckBox.isChecked()) {
            mOrderAmount = totalBookingPrice - discountAmount + hardCopyPrice;
        } else {
            mOrderAmount = totalBookingPrice - discountAmount;
        }

        ConveyanceFeeRequestModel mConveyanceFeeRequestModel = new ConveyanceFeeRequestModel();
        mConveyanceFeeRequestModel.setBooking_type(bookingType);

        mConveyanceFeeRequestModel.setModule("new_booking");
        mConveyanceFeeRequestModel.setSample_available(bookingModel.getcSampleAlreadyAvailable());
        mConveyanceFeeRequestModel.setHard_copy_checked(hardCopyCheckBox.isChecked() ? "1" : "0");
        mConveyanceFeeRequestModel.setCustomer_mobile(bookingModel.getcMobile());
        mConveyanceFeeRequestModel.setIs_online("0");

        mConveyanceFeeRequestModel.setCustomer_deal_list(customerDeals);

        mConveyanceFeeRequestModel.setOrderAmount(String.valueOf(mOrderAmount));
        mConveyanceFeeRequestModel.setCustomer_id((bookingModel.getcUserId()));
        if (isAction && couponInput.getText().toString() != null && !couponInput.getText().toString().isEmpty()) {
            mConveyanceFeeRequestModel.setCoupon_code(couponInput.getText().toString().trim());
        }

        mConveyanceFeeRequestModel.setLoyality_discount_amount(loyaltyDiscount);
        if (!(TextUtils.isEmpty(bookingModel.getChannelType()))) {
            mConveyanceFeeRequestModel.setChannelType(bookingModel.getChannelType());
            mConveyanceFeeRequestModel.setChannelUser(bookingModel.getChannelUser());
            if (bookingModel.getCampId() != null) mConveyanceFeeRequestModel.setCampId(bookingModel.getCampId());

        }
        mConveyanceFeeRequestModel.setSource("phlebo_app");
        mConveyanceFeeRequestModel.setCity_id(bookingModel.getcCityId());
        mConveyanceFeeRequestModel.setIs_b2c(isB2B ? "0" : "1");


        mConveyanceFeeRequestModel.setPhlebo_id(PhleboApplication.getUserData().getUser().getUserId());
        if ("1".equalsIgnoreCase(bookingModel.getcSampleAlreadyAvailable())) {
            mConveyanceFeeRequestModel.setSlot_id("0");
        } else mConveyanceFeeRequestModel.setSlot_id(bookingModel.getcTimeSlotId());
        mConveyanceFeeRequestModel.setIs_subscription(isSubscription ? "1" : "0");

        mConveyanceFeeRequestModel.setApp_version("26.3");
        mConveyanceFeeRequestModel.setApp_version_code(String.valueOf(318));

        RequestClass mRequestClass = new RequestClass();
        mRequestClass.setData(mConveyanceFeeRequestModel);

        GenericRequest<HardcopyResponse> genericRequest = new GenericRequest<>
                (activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getConvenienceFee", HardcopyResponse.class, mRequestClass, mHardcopyResponse -> onConveyanceFeeLoaded(checked, mHardcopyResponse), this::onConveyanceFeeError);
        PhleboApplication.getVolleyQueue().add(genericRequest);
    }


    /**
     * The server message is always toasted. A failed send resets the wallet and unticks promo
     * cash. A successful send shows the OTP input and resend link and starts the 30 s timer, which
     * blocks resending until it ends.
     */
    private void onWalletOtpSent(SummaryCouponResponse walletSendOtpResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, walletSendOtpResponse.getMessage(), Toast.LENGTH_SHORT);
        if (!walletSendOtpResponse.isSuccess()) {
            resetWalletState();
            eCashCheckBox.setChecked(false);
        }
        if (walletSendOtpResponse.isSuccess()) {
            walletVerifyLayout.setVisibility(View.VISIBLE);
            walletSendOtpLayout.setVisibility(View.GONE);
            walletResendOtpText.setVisibility(View.VISIBLE);
            otpResendAllowed = false;
            walletOtpTimerText.setVisibility(View.VISIBLE);
            otpTimer.start();

        }
    }

    /**
     * Checks run in order: empty or zero, above the balance, above maxUsablePoints, above
     * subTotal. With balance 300, maxUsablePoints "150" and subTotal 900, 200 fails the third
     * check and 150 passes.
     */
    private boolean validateWalletAmount() {
        if (TextUtils.isEmpty(walletAmountInput.getText().toString()) || Integer.parseInt(walletAmountInput.getText().toString()) == 0) {
            ToastUtils.showToastRes(activity, R.string.ecash_use_more_than_zero, Toast.LENGTH_SHORT);
            return false;
        }
        if (walletPoints < Integer.parseInt(walletAmountInput.getText().toString())) {
            ToastUtils.showToastRes(activity, R.string.user_ecash_money_insufficient, Toast.LENGTH_SHORT);
            return false;
        }
        if (Integer.parseInt(maxUsablePoints) < Integer.parseInt(walletAmountInput.getText().toString())) {
            ToastUtils.showToastMessage(activity, String.format(getString(R.string.otp_amount_max_limit), maxUsablePoints), Toast.LENGTH_SHORT);
            return false;
        }
        if (subTotal < Integer.parseInt(walletAmountInput.getText().toString())) {
            ToastUtils.showToastRes(activity, R.string.otp_can_not_more_than_sub_total_amount, Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }

    private void toggleVisibility(TextView textView) {
        // Check if the TextView is currently visible or hidden
        if (textView.getVisibility() == View.VISIBLE) {
            // If visible, hide it
            textView.setVisibility(View.GONE);
        } else {
            // If hidden, show it
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Apply works as a toggle. With no coupon applied, it first asks for a discount breakup for
     * the typed code. With a coupon applied, it asks whether to remove it. An empty or blank input
     * shows a toast.
     */
    private void applyCoupon() {

        if (!couponInput.getText().toString().trim().equals("")) {
            if (!couponApplied) {
                fetchDiscountBreakup("", couponInput.getText().toString().trim(), 1);
            } else {
                confirmRemoveCoupon();
            }
        } else {
            ToastUtils.showToastRes(activity, R.string.nocouponcode, Toast.LENGTH_SHORT);
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches taps routed through ClickListenerWrapper(this) by view id.
        switch (v.getId()) {
            case R.id.check_eligiblity_checkbox:
                if (eligibilityCheckBox.isChecked()) {
                    couponEligibilityLayout.setVisibility(View.VISIBLE);
                } else {
                    couponEligibilityLayout.setVisibility(View.GONE);

                }
                break;
            case R.id.id_most_coupon_list:
                fetchActiveCoupons();
                break;
            case R.id.new_booking_wallet_remove:
                eCashCheckBox.setChecked(false);
                break;
            case R.id.new_booking_wallet_send_otp:
                // Both the send and validate buttons stop at a zero balance and, when the coupon
                // forbids wallet use, show the wallet warning.
                if (walletPoints <= 0) {
                    ToastUtils.showToastRes(activity, R.string.customer_wallet_nil_info_msg, Toast.LENGTH_SHORT);
                    return;
                }
                if (allowWithWallet) {
                    if (validateWalletAmount()) {
                        sendWalletOtp(false);
                    }
                } else {
                    showWalletWarning();
                }

                break;
            case R.id.new_booking_wallet_re_send_otp:
                sendWalletOtp(true);
                break;
            case R.id.new_booking_wallet_amount_validate_button:
                if (walletPoints <= 0) {
                    ToastUtils.showToastRes(activity, R.string.customer_wallet_nil_info_msg, Toast.LENGTH_SHORT);
                    return;
                }
                if (allowWithWallet) {
                    validateWalletOtp();

                } else {
                    showWalletWarning();
                }
                break;
            case R.id.btn_apply:
                applyCoupon();

                break;
            case R.id.btnCreateCoupon:
                if (validateCouponInput())
                    createCoupon();
                break;
            case R.id.new_booking_hardcopy:
                if (!hardCopyAllowed) {
                    DialogUtils.showMessageDialog(activity, hardCopyMessage);
                    hardCopyCheckBox.setChecked(false);
                } else {
                    hardCopyCheckBox.setChecked(hardCopyCheckBox.isChecked());
                    fetchConveyanceFee(hardCopyCheckBox.isChecked(), true);
                }

                break;
            // Saves the booking. Service-only bookings go to submitService.
            case R.id.add_new_booking_fragment_bottom_sheet:

                if (!requestInProgress && !bookingModel.isOnlyService()) {


                    fillBookingModel();
                    // fillBookingModel has already run, so a missing payment choice stops here
                    // after the model was updated.
                    if (hasDoctorPayment && bookingTypeGroup.getCheckedRadioButtonId() == -1) {
                        ToastUtils.showToastMessage(activity, "Please select a payment option", Toast.LENGTH_LONG);
                        return;
                    }
                    // Prepaid bookings are not posted here. The model and the final price,
                    // truncated to int, go to the doctor payment screen; for example 1249.7
                    // becomes "1249".
                    if (bookingTypeGroup.getCheckedRadioButtonId() == R.id.id_pre_paid_rb) {
                        prepaidSelected = true;
                        Intent intent = new Intent(activity, PaymentMethodForDoctorOnsite.class);
                        intent.putExtra("booking_data", bookingModel);
                        intent.putExtra("total_amount", String.valueOf((int) finalPrice));
                        startActivity(intent);
                        return;

                    }
                    prepaidSelected = false;


                    // Direct pathology bookings with the cut-off setting on must come above
                    // cutOffPrice to be created straight away. With cutOffPrice 500, a finalPrice
                    // of 600 submits and 450 opens the warning.
                    if ((bookingType.equalsIgnoreCase("pathology")) && "1".equalsIgnoreCase(cutOffStatus)
                    ) {


                        if (("0".equalsIgnoreCase(bookingModel.getChannelType()) || TextUtils.isEmpty(bookingModel.getChannelType())) && ("0".equalsIgnoreCase(bookingModel.getChannelUser()) || TextUtils.isEmpty(bookingModel.getChannelUser()))) {

                            if (finalPrice > cutOffPrice) {
                                submitBooking();
                                updateWhatsAppConsent();
                            } else showCutOffWarning();
                        } else {
                            submitBooking();
                            updateWhatsAppConsent();
                        }
                    } else {

                        submitBooking();
                        updateWhatsAppConsent();
                    }
                } else submitService();

                break;
        }
    }

    /**
     * Stores the consent status and id from the server. The switch is then set by channel
     * regardless of what the server returned: off when both channel values are positive numbers,
     * on otherwise.
     */
    private void onWhatsAppOptinLoaded(UserWhatsAppOptinResponse whatsAppOptinResponse) {

        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (whatsAppOptinResponse.isSuccess() && whatsAppOptinResponse.getData() != null) {
            whatsAppOptinSwitch.setChecked("1".equalsIgnoreCase(whatsAppOptinResponse.getData().getOptinStatus()));
            whatsAppOptinStatus = whatsAppOptinResponse.getData().getOptinStatus();
            whatsAppUserId = whatsAppOptinResponse.getData().getWhatsAppUserId();
        }


        if (!(TextUtils.isEmpty(bookingModel.getChannelType())) && !(Integer.parseInt(bookingModel.getChannelType()) <= 0) && !(TextUtils.isEmpty(bookingModel.getChannelUser())) && !(Integer.parseInt(bookingModel.getChannelUser()) <= 0))
            whatsAppOptinSwitch.setChecked(false);
        else whatsAppOptinSwitch.setChecked(true);
    }


    /**
     * Shows the balance and use limits. A false status stops after a toast with no recalculation.
     * The promo box is enabled only when both the maximum percentage and the maximum points are
     * positive.
     */
    private void onEwalletLoaded(HardcopyResponse walletBalanceResponse) {

        AppUtils.dismissDialogSafely(activity, progressDialog);


        if (!walletBalanceResponse.getStatus()) {
            ToastUtils.showToastMessage(activity, walletBalanceResponse.getMessage(), Toast.LENGTH_SHORT);
            return;
        }

        if (bookingType.equalsIgnoreCase("pathology")
                && ("0".equalsIgnoreCase(bookingModel.getChannelType()) || TextUtils.isEmpty(bookingModel.getChannelType()))
                && ("0".equalsIgnoreCase(bookingModel.getChannelUser()) || TextUtils.isEmpty(bookingModel.getChannelUser()))) {
            walletAmountLayout.setVisibility(View.VISIBLE);
        } else walletAmountLayout.setVisibility(View.GONE);


        // A missing or non-numeric balance counts as 0, which later blocks promo cash in
        // confirmPromoCash.
        try {
            walletPoints = Integer.parseInt(walletBalanceResponse.getData().getWalletPoint());
        } catch (Exception e) {
            walletPoints = 0;
        }

        eCashTotalText.setText(String.format(Locale.ENGLISH, "%s %s %d", getString(R.string.total_e_cash), getResources().getString(R.string.Rs), walletPoints));

        if (!TextUtils.isEmpty(walletBalanceResponse.getData().getMaxUsablePointsPercantage()) && !TextUtils.isEmpty(walletBalanceResponse.getData().getMaxUsablePoints()) && Integer.parseInt(walletBalanceResponse.getData().getMaxUsablePointsPercantage()) > 0 && Integer.parseInt(walletBalanceResponse.getData().getMaxUsablePoints()) > 0) {
            maxPointsPercent = Integer.parseInt(walletBalanceResponse.getData().getMaxUsablePointsPercantage());
            eWalletMessageText.setText("Max allowed " + walletBalanceResponse.getData().getMaxUsablePointsPercantage() + "% upto ₹" + walletBalanceResponse.getData().getMaxUsablePoints());
            eWalletMessageText.setVisibility(View.VISIBLE);
            eCashCheckBox.setEnabled(true);
            eCashCheckBox.setTextColor((activity.getResources().getColor(R.color.brand_color_orange)));
            promoWalletView.setVisibility(View.VISIBLE);

        } else {
            eWalletMessageText.setVisibility(View.GONE);
            eCashCheckBox.setEnabled(false);
            eCashCheckBox.setTextColor((activity.getResources().getColor(R.color.palm_gray)));
            promoWalletView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(walletBalanceResponse.getData().getWalletPoint()) && Integer.parseInt(walletBalanceResponse.getData().getWalletPoint()) > 0 && eCashCheckBox.isEnabled()) {
            walletBalanceText.setVisibility(View.VISIBLE);
            walletBalanceText.setText(String.format("Balance (₹%d)", Integer.parseInt(walletBalanceResponse.getData().getWalletPoint())));

        } else walletBalanceText.setVisibility(View.GONE);


        // An empty limit becomes "0". The amount field is prefilled from AppUtils.minOfThree over
        // the balance, this limit and subTotal truncated to int.
        maxUsablePoints = TextUtils.isEmpty(walletBalanceResponse.getData().getMaxUsablePoints()) ? "0" : walletBalanceResponse.getData().getMaxUsablePoints();
        walletAmountInput.setText(String.valueOf(AppUtils.minOfThree(walletPoints, Integer.parseInt(maxUsablePoints), (int) subTotal)));

        recalculateTotal();
    }

    private void onWalletOtpError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void onEwalletError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * A failed OTP shows the message and changes nothing else. Success marks the wallet applied,
     * so recalculateTotal starts subtracting the typed amount if promo cash is also ticked.
     */
    private void onWalletOtpValidated(SummaryCouponResponse walletOtpValidateResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!walletOtpValidateResponse.isSuccess()) {
            ToastUtils.showToastMessage(activity, walletOtpValidateResponse.getMessage(), Toast.LENGTH_SHORT);
        } else {

            eCashCheckBox.setEnabled(true);
            eCashCheckBox.setTextColor(Color.parseColor("#F36A46"));
            eCashCheckBox.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_corner_promo_action_enable));
            eCashCheckBox.setText("Remove Promo Cash");
            walletRemoveText.setVisibility(View.GONE);

            walletResendOtpText.setVisibility(View.GONE);
            otpTimer.cancel();
            walletOtpTimerText.setVisibility(View.GONE);
            walletApplyCouponLayout.setVisibility(View.GONE);
            walletAppliedLayoutText.setVisibility(View.VISIBLE);
            walletApplied = true;
            recalculateTotal();
        }
    }


    /**
     * Recomputes finalPrice, totalBeforeDiscount and subTotal from the current fields. Example:
     * total 1000, ticked hard copy 50, fee 60 and donation 10 give 1120. With wallet 100, services
     * 200, late slot 40, plan 300 and loyalty 80, totalBeforeDiscount is 1400; a coupon of 150
     * makes finalPrice 1250. subTotal is 1000 + 60 - 150 + 50 - 40 = 920.
     */
    private void recalculateTotal() {

        finalPrice = hardCopyCheckBox.isChecked() ? totalBookingPrice + hardCopyPrice : totalBookingPrice;

        finalPrice = finalPrice + conveyanceFee;

        if (dietChargesCheckBox.isChecked()) {
            finalPrice = finalPrice + dietCharges;
        }

        // The floor at 0 applies only to the charges added so far; the donation and the deductions
        // below come after it.
        if (finalPrice < 0) {
            finalPrice = 0;
        }

        finalPrice = donationCheckBox.isChecked() ? finalPrice + donationAmount : finalPrice;


        Logger.log(TAG, "mConveyanceFees :" + conveyanceFee);
        Logger.log(TAG, "finalPrice :" + finalPrice);
        walletUsedAmount = 0;

        // The wallet amount counts only when both the OTP or promo check succeeded and the promo
        // box is ticked. The typed amount was checked by validateWalletAmount before being sent.
        if (walletApplied && promoCashApplied) {
            walletUsedAmount = Integer.parseInt(walletAmountInput.getText().toString());
            if (!(TextUtils.isEmpty(maxUsablePoints))) {
                walletAppliedText.setText(String.format(Locale.getDefault(), "-%s %d", getResources().getString(R.string.Rs), walletUsedAmount));
                walletBalanceText.setText(String.format("Balance (₹%d)", walletPoints - walletUsedAmount));
            }
        } else {
            walletBalanceText.setText(String.format("Balance (₹%d)", walletPoints));
        }

        // Same as the final price below but without the coupon discount. computeDiscountAmount
        // uses it for the request-discount limits.
        totalBeforeDiscount = (finalPrice - walletUsedAmount + totalServicePrice - (lateSlotApplied ? lateSlotDiscount : 0) + bajajPlanPrice) - loyaltyDiscount + futureBookingAmount;
        finalPrice = finalPrice - walletUsedAmount + totalServicePrice - discountAmount - (lateSlotApplied ? lateSlotDiscount : 0) + bajajPlanPrice - loyaltyDiscount + futureBookingAmount;
        // subTotal leaves out donation, wallet, services, plan, loyalty and future booking amount.
        // validateWalletAmount compares the wallet amount against it.
        subTotal = totalBookingPrice + conveyanceFee - discountAmount + (hardCopyCheckBox.isChecked() ? hardCopyPrice : 0) + (dietChargesCheckBox.isChecked() ? dietCharges : 0) - (lateSlotApplied ? lateSlotDiscount : 0);


        orderPriceText.setText(String.format(Locale.getDefault(), "%s %.0f", getResources().getString(R.string.Rs), finalPrice));
        subTotalText.setText(String.format(Locale.getDefault(), "%s %.0f", getResources().getString(R.string.Rs), subTotal));
        futureBookingAmountText.setText(getResources().getString(R.string.Rs) + futureBookingAmount);
    }


    /**
     * On a readable price, hard copy is allowed and the fee request follows. A non-numeric price
     * sets the price to 0, keeps hard copy blocked, and the fee is still fetched.
     */
    private void onHardCopyPriceLoaded(HardcopyResponse hardcopyResponse) {
        if (activity == null) {
            return;
        }
        if (!hardcopyResponse.getStatus()) {
            ToastUtils.showToastMessage(activity, hardcopyResponse.getMessage(), Toast.LENGTH_SHORT);
            return;
        }

        try {
            hardCopyPrice = (Integer.parseInt(hardcopyResponse.getData().getPrice()));
            hardCopyAllowed = true;
        } catch (NumberFormatException e) {
            hardCopyPrice = 0;
        }
        fetchConveyanceFee(hardCopyCheckBox.isChecked(), true);
    }


    /**
     * Main fee callback. It stores fee and donation, applies the hard-copy and doctor-payment
     * configs, sets up the special discount and breakup, then either fetches the wallet balance or
     * recalculates, and re-prices an entered loyalty percentage last.
     */
    private void onConveyanceFeeLoaded(boolean checked, HardcopyResponse hardcopyResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (!hardcopyResponse.getStatus()) {
            ToastUtils.showToastMessage(activity, hardcopyResponse.getMessage(), Toast.LENGTH_SHORT);
            return;
        }

        hardCopyPriceText.setVisibility(checked ? View.VISIBLE : View.GONE);

        // A missing or non-numeric fee or donation counts as 0.
        try {
            conveyanceFee = (Double.parseDouble(hardcopyResponse.getData().getConvenienceFee()));
        } catch (Exception e) {
            conveyanceFee = 0;
        }

        try {
            donationAmount = (Double.parseDouble(hardcopyResponse.getData().getDonationAmount()));
        } catch (Exception e) {
            donationAmount = 0;
        }

        donationPriceText.setText(String.format(Locale.getDefault(), "%s %.0f", getResources().getString(R.string.Rs), donationAmount));
        donationPriceText.setVisibility(donationCheckBox.isChecked() ? View.VISIBLE : View.GONE);

        // Donation is offered only when the server says "yes" and the booking is not a
        // subscription; radiology sees it but cannot tick it.
        if ("yes".equalsIgnoreCase(hardcopyResponse.getData().getApplyDonationAmount()) && !isSubscription) {

            donationLayout.setVisibility(View.VISIBLE);

            if (bookingType.equalsIgnoreCase("radiology")) {
                donationCheckBox.setEnabled(false);
            } else donationCheckBox.setEnabled(true);
        } else donationLayout.setVisibility(View.GONE);

        // A disable value of "1" blocks hard copy and any other non-empty value allows it. An
        // empty value keeps the earlier decision.
        if (!TextUtils.isEmpty(hardcopyResponse.getData().getHardCopyConfig().getDisableHardCopy())) {
            hardCopyAllowed = !"1".equalsIgnoreCase(hardcopyResponse.getData().getHardCopyConfig().getDisableHardCopy());
        }

        hardCopyMessage = hardcopyResponse.getData().getHardCopyConfig().getDisableHardCopyChangeMessage();


        Logger.log(TAG, "mDiscountAmount :" + discountAmount);
        Logger.log(TAG, "mHardCopyPrice :" + hardCopyPrice);
        Logger.log(TAG, "totalBookingPrice :" + totalBookingPrice);
        Logger.log(TAG, "totalServicePrice :" + totalServicePrice);
        Logger.log(TAG, "isChecked :" + checked);
        Logger.log(TAG, "cbDonation.isChecked():" + donationCheckBox.isChecked());


        // The late-slot section appears when the server enables it with "1". A non-numeric amount
        // leaves the discount at 0 without calling updateSpecialDiscount.
        if (hardcopyResponse.getData().getSplDiscount() != null && hardcopyResponse.getData().getSplDiscount().getEnable_discount().equalsIgnoreCase("1")) {
            specialDiscountLayout.setVisibility(View.VISIBLE);
            specialDiscountHeadingText.setText(hardcopyResponse.getData().getSplDiscount().getDiscount_key());
            try {
                lateSlotDiscount = (Double.parseDouble(hardcopyResponse.getData().getSplDiscount().getDiscount()));
                updateSpecialDiscount();
            } catch (Exception e) {
                lateSlotDiscount = 0;
            }


        }
        // Direct B2C bookings that are not radiology, service-only or subscriptions, with no
        // booking post in flight, get a wallet fetch; its callback recalculates the total. Other
        // bookings recalculate right away.
        if (!bookingType.equalsIgnoreCase("radiology") && !requestInProgress && !bookingModel.isOnlyService() && !isB2B && !isSubscription) {
            fetchEwalletBalance();
        } else recalculateTotal();

        hardCopyPriceText.setText(String.format("+%s %s", getResources().getString(R.string.Rs), hardCopyPrice));
        conveyanceFeeText.setText(String.format(Locale.getDefault(), "%s %.0f", getResources().getString(R.string.Rs), conveyanceFee));

        // A payment option of "1" turns on doctor payments and shows the card; otherwise the card
        // is hidden and the save path skips the payment-choice check.
        if (hardcopyResponse.getData().getDoctorBookingConfig() != null && "1".equalsIgnoreCase(hardcopyResponse.getData().getDoctorBookingConfig().getPaymentOption())) {
            hasDoctorPayment = true;
            bookingTypeCard.setVisibility(View.VISIBLE);
        } else {
            hasDoctorPayment = false;
            bookingTypeCard.setVisibility(View.GONE);
        }


        // When either transport or consumable charges are positive, the charges row replaces the
        // "view breakup" link.
        if (hardcopyResponse.getData() != null && hardcopyResponse.getData().getConvFeeBreakup() != null) {
            transportCharges = hardcopyResponse.getData().getConvFeeBreakup().getTransportCharges();
            consumableCharges = hardcopyResponse.getData().getConvFeeBreakup().getConsumableCharges();
            consumablesPercent = hardcopyResponse.getData().getConvFeeBreakup().getConsumableChargesPc();
            noOfCustomers = hardcopyResponse.getData().getConvFeeBreakup().getNoOfCustomer();
            breakupContentText.setText("Transportation Charges : " + transportCharges + "\nConsumables Charges (" + consumablesPercent + " x " + noOfCustomers + ")" + " : " + consumableCharges);
            if (transportCharges > 0 || consumableCharges > 0) {
                viewBreakupText.setVisibility(View.GONE);
                chargesTableRow.setVisibility(View.VISIBLE);

            }

        }

        // Re-prices the loyalty discount against the new fee unless the coupon forbids loyalty.
        if (!TextUtils.isEmpty(loyaltyDiscountInput.getText().toString()) && couponProductWiseFlag == 0) {
            fetchLoyaltyDiscount();
        }
    }

    private void onConveyanceFeeError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void onConveyanceFeeRetryError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Callback for fetchLoyaltyConveyanceFee. A failed status recalculates with the old fee.
     * Success replaces the fee and breakup figures and recalculates.
     */
    private void onConvenienceFeeUpdated(HardcopyResponse hardcopyResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (!hardcopyResponse.getStatus()) {
            ToastUtils.showToastMessage(activity, hardcopyResponse.getMessage(), Toast.LENGTH_SHORT);
            recalculateTotal();
        } else {
            try {
                conveyanceFee = (Double.parseDouble(hardcopyResponse.getData().getConvenienceFee()));
            } catch (Exception e) {
                conveyanceFee = 0;
            }
            conveyanceFeeText.setText(String.format(Locale.getDefault(), "%s %.0f", getResources().getString(R.string.Rs), conveyanceFee));


            if (hardcopyResponse.getData() != null && hardcopyResponse.getData().getConvFeeBreakup() != null) {
                transportCharges = hardcopyResponse.getData().getConvFeeBreakup().getTransportCharges();
                consumableCharges = hardcopyResponse.getData().getConvFeeBreakup().getConsumableCharges();
                consumablesPercent = hardcopyResponse.getData().getConvFeeBreakup().getConsumableChargesPc();
                noOfCustomers = hardcopyResponse.getData().getConvFeeBreakup().getNoOfCustomer();
                breakupContentText.setText("Transportation Charges : " + transportCharges + "\nConsumables Charges (" + consumablesPercent + " x " + noOfCustomers + ")" + " : " + consumableCharges);
                if (transportCharges > 0 || consumableCharges > 0) {
                    viewBreakupText.setVisibility(View.GONE);
                    chargesTableRow.setVisibility(View.VISIBLE);

                }


            }
            recalculateTotal();
        }
    }

    /**
     * Confirms the new booking. A positive turnaround in hours is formatted into the report-time
     * line, and zero hides it. OK closes the activity.
     */
    private void showBookingCreatedPopup(String bookingId, int tat) {
        final Dialog mCondPopUpDialong = new Dialog(activity);
        mCondPopUpDialong.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mCondPopUpDialong.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mCondPopUpDialong.setContentView(R.layout.create_booking_popup);
        if (mCondPopUpDialong.getWindow() != null)
            mCondPopUpDialong.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mCondPopUpDialong.setCanceledOnTouchOutside(true);


        final TextView txtBookingID = mCondPopUpDialong.findViewById(R.id.txtBookingID);
        final TextView txtReportTime = mCondPopUpDialong.findViewById(R.id.txtReportTime);
        final TextView btnOK = mCondPopUpDialong.findViewById(R.id.btnOK);


        txtBookingID.setText("(" + bookingId + ")");


        if (tat > 0) {
            String formattedDuration = AppUtils.formatHoursDuration(tat);
            String reportTimeText = activity.getString(R.string.report_available, formattedDuration);
            txtReportTime.setText(reportTimeText);
        } else txtReportTime.setVisibility(View.GONE);


        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCondPopUpDialong.dismiss();
                activity.finish();
            }
        });

        mCondPopUpDialong.setCanceledOnTouchOutside(false);
        mCondPopUpDialong.setCancelable(false);
        mCondPopUpDialong.show();

    }

    private void onPaymentStored(DialogInterface dialog, int which) {
        dialog.dismiss();
        openPaymentActivity();
    }

    /**
     * Opens the payment screen for the booking just created and closes this activity.
     */
    private void openPaymentActivity() {

        Intent intent = new Intent(activity, ProcessPaymentNewActivity.class);
        intent.putExtra("is_only_booking", true);
        intent.putExtra("booking_id", bookingId);

        intent.putExtra("user_id", bookingModel.getcUserId());


        // The model's amount is sent first and is replaced by finalPrice rounded to whole rupees
        // when finalPrice is positive; for example 1249.5 becomes "1250".
        intent.putExtra("KEY_BOOKING_AMOUNT", bookingModel.getBookingAmount());

        if (finalPrice > 0) {
            intent.putExtra("KEY_BOOKING_AMOUNT", String.format("%.0f", finalPrice));
        }

        intent.putExtra("customer_email", bookingModel.getcEmail());
        intent.putExtra("localityId", bookingModel.getcLocalityId());
        intent.putExtra("customer_mobile", bookingModel.getcMobile());

        Bundle bundle = new Bundle();
        bundle.putString("customer_name", bookingModel.getcName());
        bundle.putString("city", bookingModel.getcCity());
        bundle.putString("channel_partner_id", bookingModel.getChannelUser());
        bundle.putString("channel_partner_type", bookingModel.getChannelType());

        intent.putExtra("Booking_details_bundle", bundle);
        intent.putExtra("phlebo_lead_test_type", bookingType);
        startActivity(intent);
        activity.finish();
    }

    /**
     * A zero status or a failed result clears requestInProgress so the agent can try again. A
     * success shows the payment message for radiology and the created popup for other types,
     * passing the turnaround when it is positive.
     */
    private void onBookingResponse(NewBookingResponse bookingResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!AppUtils.isNotZero(bookingResponse.getPhleboStatus())) {
            requestInProgress = false;
            DialogUtils.showErrorDialog(activity, bookingResponse.getMessage());
            return;
        }

        if (!bookingResponse.isSuccess()) {
            AppUtils.dismissDialogSafely(activity, progressDialog);

            requestInProgress = false;
            ToastUtils.showToastMessage(activity, bookingResponse.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        if (bookingType != null && bookingType.equalsIgnoreCase("radiology")) {

            bookingId = bookingResponse.getData().getBooking_id();

            showDialogMsg();

        } else {

            if (bookingResponse.getData() != null && !TextUtils.isEmpty(bookingResponse.getData().getTat()) && Integer.parseInt(bookingResponse.getData().getTat()) > 0)
                showBookingCreatedPopup(bookingResponse.getData().getBooking_id(), Integer.parseInt(bookingResponse.getData().getTat()));

            else
                showBookingCreatedPopup(bookingResponse.getData().getBooking_id(), 0);
        }


        // After a success, the stored signature message is cleared and a flag is written to the
        // shared prefs.
        PreferenceHelper.setMerSignatureMsg(activity,"");

        prefsEditor.putString("isAssignNewBooking", "isAssignNewBooking");
        prefsEditor.apply();
    }


    /**
     * After a successful service booking, the saved timer and transaction values in prefs are
     * reset, and the payment screen opens with the service ids and order price.
     */
    private void onServiceBookingResponse(NewBookingResponse bookingResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!AppUtils.isNotZero(bookingResponse.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, bookingResponse.getMessage());
            return;
        }

        if (!bookingResponse.isSuccess()) {
            requestInProgress = false;
            ToastUtils.showToastMessage(activity, bookingResponse.getMessage(), Toast.LENGTH_SHORT);
            return;
        }


        ToastUtils.showToastMessage(activity, bookingResponse.getMessage(), Toast.LENGTH_SHORT);

        SharedPreferences.Editor editor = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
        editor.putLong("millisLeft", 0);
        editor.putBoolean("timerRunning", false);
        editor.putLong("endTime", 0);
        editor.putInt("timerVaueGet", 0);
        editor.putString("transactionID", "");
        editor.apply();

        Intent intent = new Intent(activity, ProcessPaymentActivity.class);
        intent.putExtra("is_only_service", true);
        intent.putExtra("service_booking_id", bookingResponse.getData().getServiceBookingId());
        intent.putExtra("service_auto_id", bookingResponse.getData().getServiceAutoId());
        intent.putExtra("service_order_price", bookingResponse.getData().getOrderPrice());


        startActivity(intent);
    }

    /**
     * Clears requestInProgress so the save button works again after a network failure.
     */
    private void onBookingError(VolleyError error) {
        requestInProgress = false;
        AppUtils.dismissDialogSafely(activity, progressDialog);
        error.printStackTrace();
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void onServiceBookingError(VolleyError error) {
        requestInProgress = false;
        AppUtils.dismissDialogSafely(activity, progressDialog);
        error.printStackTrace();
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }


    /**
     * Cases by status, data and flow: success with no data applies the coupon in the coupon flow
     * (1), or confirms with a toast in the request flow (0); failure with no data in the request
     * flow shows the message; success with data opens the breakup popup in either flow. A failed
     * coupon-flow check shows nothing.
     */
    private void onDiscountBreakupLoaded(int i, DiscountLIstResponse finalAmountModel) {
        AppUtils.dismissDialogSafely(activity, progressDialog);


        Logger.log("responseBreakup", "responseBreakup" + new JsonSerializer().toJson(finalAmountModel));


        if (Boolean.TRUE.equals(finalAmountModel.getStatus()) && finalAmountModel.getData() == null && i == 1) {

            applyCouponRequest();


        } else if (Boolean.TRUE.equals(finalAmountModel.getStatus()) && finalAmountModel.getData() == null && i == 0) {

            ToastUtils.showToastMessage(activity, "Request Inserted Successfully", Toast.LENGTH_SHORT);

        } else if (!Boolean.TRUE.equals(finalAmountModel.getStatus()) && (finalAmountModel.getData() == null || finalAmountModel.getData().isEmpty()) && i == 0) {
            DialogUtils.showMessageDialog(activity, finalAmountModel.getMessage());
        } else if (Boolean.TRUE.equals(finalAmountModel.getStatus()) && finalAmountModel.getData() != null && !finalAmountModel.getData().isEmpty()) {
            showDiscountPopup(finalAmountModel, i);
        }


    }

    private void onOtpValidateError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * walletApplied is cleared before recalculating, so the total drops the wallet amount; then
     * the OTP and apply views return to their start state and the timer is cancelled.
     */
    private void resetWalletState() {
        walletApplied = false;
        recalculateTotal();
        AppUtils.setEnabledRecursively(walletOtpInput, true);
        AppUtils.setEnabledRecursively(walletSendOtpText, true);

        walletAppliedText.setText("");
        walletOtpInput.setText("");
        walletOtpTimerText.setVisibility(View.GONE);
        walletRemoveText.setVisibility(View.GONE);
        walletResendOtpText.setVisibility(View.GONE);
        walletVerifyLayout.setVisibility(View.GONE);
        walletSendOtpText.setVisibility(View.VISIBLE);
        walletApplyCouponLayout.setVisibility(View.VISIBLE);
        walletAppliedLayoutText.setVisibility(View.GONE);
        walletAppliedText.setVisibility(View.GONE);
        otpResendAllowed = true;
        otpTimer.cancel();
    }

    /**
     * Clears the coupon and its discount, allows wallet use again, and refetches the fee without a
     * coupon code; the fee callback then recalculates. The promo box label follows its current
     * ticked state.
     */
    private void resetCoupon() {

        couponProductWiseFlag = 0;
        eCashCheckBox.setEnabled(true);
        eCashCheckBox.setTextColor(Color.parseColor("#F36A46"));
        eCashCheckBox.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_corner_promo_action_enable));

        if (eCashCheckBox.isChecked())
            eCashCheckBox.setText("Remove Promo Cash");
        else eCashCheckBox.setText("Apply Promo Cash");

        applyCouponButton.setText(R.string.apply);
        couponAmountText.setVisibility(View.INVISIBLE);
        couponApplied = false;
        couponInput.setFocusableInTouchMode(true);
        couponInput.setText("");
        couponInput.setVisibility(View.VISIBLE);
        discountAmount = 0;
        allowWithWallet = true;
        fetchConveyanceFee(hardCopyCheckBox.isChecked(), false);
    }

    /**
     * Applies the server's coupon result. Wallet permission is read first. Promo cash or the
     * late-slot discount, if applied, is removed because its amount was based on the old price;
     * the three removal cases do not overlap. A product-wise coupon is then refused while a
     * loyalty discount is active. Otherwise the discount is stored and the fee is refetched with
     * the coupon.
     */
    private void onCouponApplied(SummaryCouponResponse couponResponse) {

        AppUtils.dismissDialogSafely(activity, progressDialog);


        if (couponResponse.getCouponData() != null && couponResponse.getCouponData().getAllowWithWallet() != null) {
            allowWithWallet = !"0".equalsIgnoreCase(couponResponse.getCouponData().getAllowWithWallet());
        }

        if (eCashCheckBox.isChecked() && promoCashApplied && !lateSlotCheckBox.isChecked()) {
            DialogUtils.showMessageDialog(activity, "Promo Cash has been removed. Please re-apply as per the new discounted price.");
            setPromoCashEnabled(false);

        }

        if (!eCashCheckBox.isChecked() && !promoCashApplied && lateSlotCheckBox.isChecked()) {
            DialogUtils.showMessageDialog(activity, "Late Slot Discount has been removed. Please re-apply as per the new discounted price.");
            lateSlotCheckBox.setChecked(false);
            setPromoCashEnabled(false);

        }

        if (eCashCheckBox.isChecked() && promoCashApplied && lateSlotCheckBox.isChecked()) {
            DialogUtils.showMessageDialog(activity, "Promo Cash & Late Slot Discount has been removed. Please re-apply as per the new discounted price.");
            lateSlotCheckBox.setChecked(false);
            setPromoCashEnabled(false);

        }

        if (!couponResponse.isSuccess()) {
            DialogUtils.showBottomSheetMessage(activity, couponResponse.getMessage());
        } else {

            if (couponResponse.isSuccess() && couponResponse.getCouponData() != null)
                couponProductWiseFlag = couponResponse.getCouponData().getProductCustWiseDiscount();

            // In this case discountAmount and couponApplied stay unchanged, so the coupon is not
            // applied.
            if (couponProductWiseFlag == 1 && loyaltyDiscount > 0) {
                DialogUtils.showMessageDialog(activity, "This coupon is not applicable with Loyalty/Welcome Discount");
                couponProductWiseFlag = 0;
                return;
            }

            try {
                // A missing or non-numeric discount is caught and logged, and the coupon stays
                // unapplied.
                discountAmount = Double.parseDouble(couponResponse.getCouponData().getDiscount());
                applyCouponButton.setText(R.string.remove);
                couponAmountText.setVisibility(View.VISIBLE);
                couponAmountText.setText(String.format(Locale.getDefault(), "-%s %.0f", getResources().getString(R.string.Rs), discountAmount));

                couponApplied = true;
                fetchConveyanceFee(hardCopyCheckBox.isChecked(), true);

                if (!TextUtils.isEmpty(couponResponse.getCouponData().getCoupon_adjusted_msg()))
                    DialogUtils.showMessageDialog(activity, couponResponse.getCouponData().getCoupon_adjusted_msg());


            } catch (Exception e) {

                Logger.log(TAG, "applyCouponCode e.getMessage() " + e.getMessage());
            }


        }
    }

    private void onCouponApplyError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * A reply like "12%" is shown as is and stored as 12 in minDiscountPercent, replacing the
     * site-settings value used by computeDiscountAmount. A false status or an empty value shows
     * "0%" and keeps the old limit.
     */
    private void onEligibilityLoaded(CouponEligiblityResponse eligiblityResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (!eligiblityResponse.getStatus()) {
            ToastUtils.showToastMessage(activity, eligiblityResponse.getMessage(), Toast.LENGTH_SHORT);
            couponEligibilityPercentText.setText(String.format("User is applicable for maximum %s discount.", "0%"));
        } else {
            if (eligiblityResponse.getData() != null && !eligiblityResponse.getData().getApplicablePercentage().isEmpty()) {

                couponEligibilityPercentText.setText(String.format("User is applicable for maximum %s discount.", eligiblityResponse.getData().getApplicablePercentage()));

                minDiscountPercent = Integer.parseInt(eligiblityResponse.getData().getApplicablePercentage().replace("%", ""));
            } else {
                couponEligibilityPercentText.setText(String.format("User is applicable for maximum %s discount.", "0%"));
            }

        }
    }


    /**
     * Stores the plan data and shows the first plan's name and note. The first plan is shown
     * only when the plan list is non-empty.
     */
    private void onBajajPlansLoaded(BajajHealthPlanResponse bajajHealthPlanResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);


        if (bajajHealthPlanResponse.getStatus() && bajajHealthPlanResponse.getData() != null) {

            // The plan checkbox, plan list and terms sheet read this stored data later; before it
            // arrives they find null and do nothing.
            bajajHealthData = bajajHealthPlanResponse.getData();

            if (bajajHealthData.getPlanData() != null && bajajHealthData.getPlanData().size() > 0) {
                bajajPlanNameText.setText("" + bajajHealthData.getPlanData().get(0).getPlanName());
                videoConsultationText.setVisibility(View.VISIBLE);
                videoConsultationText.setText("" + bajajHealthData.getPlanData().get(0).getVideoConsultation());
            }
            planBenefitText.setText(bajajHealthData.getNote());
        }
    }

    private void onEligibilityError(VolleyError error) {
        // A failed eligibility check shows "0%" and leaves minDiscountPercent unchanged.
        couponEligibilityPercentText.setText(String.format("User is applicable for maximum %s discount.", "0%"));
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void onBajajPlanError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void onHardCopyPriceError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }


    private void onWhatsAppOptinError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the shared progress dialog if it is still showing when the fragment is
        // destroyed.
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * The value must be strictly above minFinalAmount and at most maxCouponAmount. With 800 and
     * 1000, entering 800 is rejected, 1000 is accepted and 1001 is sent toward the coupon route.
     * An accepted value is stored as desiredFinalAmount and checked in the request flow (0) of
     * fetchDiscountBreakup.
     */
    private void onFinalAmountSubmit(EditText etDaysValue, TextView txtDiscountError, Dialog mCondPopUpDialong, View view) {
        if (TextUtils.isEmpty(etDaysValue.getText().toString())) {
            txtDiscountError.setVisibility(View.VISIBLE);
            txtDiscountError.setText("Please enter value");
        } else if (!TextUtils.isEmpty(etDaysValue.getText().toString()) && (Integer.parseInt(etDaysValue.getText().toString()) <= minFinalAmount)) {

            txtDiscountError.setVisibility(View.VISIBLE);
            txtDiscountError.setText("Please enter a final amount greater than " + activity.getResources().getString(R.string.rupees_sign) + minFinalAmount);
        } else if (!TextUtils.isEmpty(etDaysValue.getText().toString()) && Integer.parseInt(etDaysValue.getText().toString()) > maxCouponAmount) {

            txtDiscountError.setVisibility(View.VISIBLE);
            txtDiscountError.setText("Final Amount greater than " + activity.getResources().getString(R.string.rupees_sign) + maxCouponAmount + " can be applied via Coupon");


        } else {
            txtDiscountError.setVisibility(View.GONE);


            desiredFinalAmount = etDaysValue.getText().toString();
            mCondPopUpDialong.dismiss();
            fetchDiscountBreakup(desiredFinalAmount, couponInput.getText().toString().trim(), 0);
        }
    }


    private static void dismissPopup(Dialog mCondPopUpDialong, View view) {
        mCondPopUpDialong.dismiss();
    }

    /**
     * Opens the coupon list dialog at full width and content height. The adapter receives the
     * dialog, the current applied state, user id and city, and reports back through this
     * fragment's coupon callbacks.
     */
    private void showCouponList(List<CoupenNew> coupenList) {

        final Dialog mCondPopUpDialong = new Dialog(activity);
        mCondPopUpDialong.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mCondPopUpDialong.setContentView(R.layout.coupon_list_layout);
        mCondPopUpDialong.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        Window window = mCondPopUpDialong.getWindow();
        if (window != null) {

            layoutParams.copyFrom(window.getAttributes());

            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        final Button referralpolicy = mCondPopUpDialong.findViewById(R.id.id_referral_policy_btn);
        final CustomTextView close = mCondPopUpDialong.findViewById(R.id.ic_cross_referral_policy_dialog);
        RecyclerView rvCouponList = mCondPopUpDialong.findViewById(R.id.id_coupon_list);
        rvCouponList.setLayoutManager(new LinearLayoutManager(activity));
        CouponAdapter mCouponAdapter = new CouponAdapter(activity, coupenList, "", bookingModel.getcUserId(), mCondPopUpDialong, couponApplied, bookingModel.getcCityId());
        mCouponAdapter.setListener(this);
        rvCouponList.setAdapter(mCouponAdapter);

        close.setOnClickListener(new ClickListenerWrapper(view -> dismissPopup(mCondPopUpDialong, view)));
        referralpolicy.setOnClickListener(new ClickListenerWrapper(view -> dismissDialog(mCondPopUpDialong, view)));
        mCondPopUpDialong.show();
    }

}
