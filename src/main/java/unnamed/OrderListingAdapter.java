/*
 * Renders a list of booking cards in a RecyclerView, each inflated from one shared card layout and
 * filled by one of six bind routines chosen by the list type given at construction. Each routine
 * reads a Booking from the shared bookings list, writes texts and visibilities into the recycled
 * BookingViewHolder, adds travel rows from the adapter-wide travelDetail, and wires taps that hand
 * the view and the bound position to a single OnItemClickListener. Report and invoice resend
 * countdowns are CountDownTimers tagged on their buttons, with the remaining time saved per
 * booking id in AppPreferences so a rebind resumes them. The click listener and message texts
 * should be set before cards are bound or tapped.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.Request;

import com.android.volley.VolleyError;
import com.tortarex.phlebo.BookingListFragment;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.CustomTextView;
import com.tortarex.phlebo.common.CustomizeFontView;
import com.tortarex.phlebo.model.BookingResponse;
import com.tortarex.phlebo.model.BookingResponse.Booking;
import com.tortarex.phlebo.model.ClickToCall;
import com.tortarex.phlebo.model.CustomerDatum;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.TravelDetailForCurrentBooking;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * State lives in plain fields set by the constructor and setters. setTravelDetail,
 * updateAddressChange, addBookings, setBookings and refresh all call notifyDataSetChanged, which
 * rebinds every visible card, so the positions captured by click lambdas are refreshed together
 * with the data.
 */
public class OrderListingAdapter extends RecyclerView.Adapter<OrderListingAdapter.BookingViewHolder> {
    /**
     * Log tag used only by the constructor's list-type log line.
     */
    private static final String TAG = "Fs0";
    /**
     * The most recently started report and invoice countdowns. Each start overwrites the field, so
     * cancelling goes through the timer stored as the button's tag, not through these fields.
     */
    CountDownTimer reportSendTimer, invoiceSendTimer;
    /**
     * Pattern for the card's date text: two-digit day, month and year. The collected list compares
     * the formatted collection date with today's date in this same pattern to decide whether hold
     * release is offered, so both sides of that check depend on this string.
     */
    private String dateFormat = "dd/MM/yy";
    /**
     * Texts for the report row on list type 4 cards. They stay empty until setPheezeMessages is
     * called, so cards bound before then show an empty row text.
     */
    private String pheezeMessage = "";
    private String invoiceMessage = "";
    /**
     * Used for resources, inflation, preferences, dialogs and toasts. openDirections and
     * onClickToCallResponse cast it to Activity, so it must be an Activity context when those
     * paths run.
     */
    private Context context;
    private final LayoutInflater inflater;
    /**
     * The backing list, held by reference with no copy. addBookings clears and appends to it in
     * place, and setBookings swaps in a different list.
     */
    private List<Booking> bookings;
    /**
     * Fixed at construction. bindByListType switches on it, and it is also passed to every nested
     * BookingAdapter.
     */
    private final int listType;
    /**
     * Receives every forwarded tap and stays null until setClickListener. Most handlers check for
     * null first, but the lead-gen, hold-release, validate-address, collect-amount and
     * sample-collect handlers and the holder's own onClick call it directly, so it must be set
     * before those can be tapped.
     */
    private OnItemClickListener clickListener;
    /**
     * Compared case-insensitively with "yes" to switch on click-to-call handling in the default
     * list.
     */
    private final String clickToCallEnabled;
    /**
     * Maximum call attempts as text. It goes through Integer.parseInt whenever click-to-call is
     * enabled, so it must then hold a whole number or binding throws NumberFormatException.
     */
    private final String clickToCallAttempts;
    /**
     * The hosting fragment. It receives setListType on every default-list bind and the send calls
     * for reports, pheeze reports and invoices.
     */
    private BookingListFragment prefsTracker;
    /**
     * Second gate for the escalation icon on default-list cards. It starts from the constructor
     * value and is replaced by the flag argument on every addBookings call.
     */
    private boolean hasMoreBookings;
    /**
     * First gate for the escalation icon; set once at construction.
     */
    private boolean channelCheckEnabled;
    /**
     * Travel data shared by every card. While it is null, the distance, ETA and map rows are
     * hidden on all cards. Replaced through setTravelDetail.
     */
    private TravelDetailForCurrentBooking.Data travelDetail;

    /**
     * Stores configuration only: it builds the inflater from the given context and keeps the
     * bookings list by reference. Nothing is bound until RecyclerView asks for holders.
     */
    public OrderListingAdapter(Context context, int listType, List<Booking> bookings, String clickToCallEnabled, String clickToCallAttempts,
                               BookingListFragment listFragment, boolean channelCheckEnabled, boolean hasMoreBookings) {
        this.context = context;
        this.listType = listType;
        Logger.log(TAG, "OrderListingAdapter mListType: " + listType);
        this.inflater = LayoutInflater.from(context);
        this.bookings = bookings;
        this.clickToCallEnabled = clickToCallEnabled;
        this.clickToCallAttempts = clickToCallAttempts;
        this.prefsTracker = listFragment;
        this.channelCheckEnabled = channelCheckEnabled;
        this.hasMoreBookings = hasMoreBookings;
    }

    /**
     * Every list type uses the same card layout, so viewType is ignored. The bind routines hide
     * whatever a given type does not use.
     */
    @Override
    @NonNull
    public BookingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_order_item_new, parent, false);
        return new BookingViewHolder(view);
    }

    /**
     * Delegates to bindByListType, which resets shared views before the type-specific routine
     * runs.
     */
    @Override
    public void onBindViewHolder(@NonNull BookingViewHolder holder, int position) {
        bindByListType(holder, position);
    }

    /**
     * Binds a list type 2 card. It shows the collection window, contact, reference and price data,
     * hides the phone rows and most action buttons, offers hold release only when the card's date
     * is today, and ends with the nested per-customer list and an optional updated-collection-time
     * row taken from the booking comment.
     */
    private void bindCollectedBooking(BookingViewHolder holder, int position) {
        String timeInfo;
        Booking booking = bookings.get(position);
        String orderTimestamp;
        String orderTime;
        String timestampSuffix;
        // Travel rows are filled first. They depend only on travelDetail, apart from the booking
        // the map link is tied to.
        bindTravelInfo(booking, holder);

        // The position is captured at bind time. Card and audit taps both go to the listener with
        // their own views, so the listener tells them apart by view.
        holder.cardView.setOnClickListener(new ClickListenerWrapper(v -> onSampleCardClick(position, v)));
        holder.raiseAuditButton.setOnClickListener(new ClickListenerWrapper(v -> onSampleAuditClick(position, v)));
        // Vials are not offered on this list type. Only the routines for types 4 and 12 turn this
        // button on.
        holder.viewVialsButton.setVisibility(View.GONE);
        // The subscription row needs both amounts to be non-empty. If either is missing, the row
        // is hidden so a recycled card does not keep another booking's figures.
        if (booking.getSubscription() != null &&
                !TextUtils.isEmpty(booking.getSubscription().getSubsAmount()) &&
                !TextUtils.isEmpty(booking.getSubscription().getSubsPaidAmount())) {
            String subsAmount = String.format("%s %s", context.getString(R.string.rupees_sign), booking.getSubscription().getSubsAmount());
            holder.subsAmountText.setText(subsAmount);
            String paidSubsAmount = String.format("%s %s", context.getString(R.string.rupees_sign), booking.getSubscription().getSubsPaidAmount());
            holder.paidSubsAmountText.setText(paidSubsAmount);
            holder.subscriptionAmountLayout.setVisibility(View.VISIBLE);
        } else {
            holder.subscriptionAmountLayout.setVisibility(View.GONE);
        }
        holder.orderIdText.setText(booking.getBookingId());
        // This only ever turns the row on. bindByListType hides it first, so a recycled card does
        // not show a previous booking's VIP label.
        if (booking.getVip_type_display_name() != null && !booking.getVip_type_display_name().isEmpty()) {
            holder.vipBookingRow.setVisibility(View.VISIBLE);
            holder.vipBookingText.setText(booking.getVip_type_display_name().toString());
        }
        // Collection time arrives as yyyy-MM-dd HH:mm:ss. When the sample flag is "0", the start
        // is shifted back 15 minutes and the end is 30 minutes after that start, giving a window
        // around the booked time: 14:10 becomes "01:55 PM - 02:25 PM". The date text uses the
        // shifted start, so 00:10 shows the previous day. If parsing returns null, the calendar
        // keeps the current time and all three texts are set to empty.
        Date date = AppUtils.parseDateWithPattern("yyyy-MM-dd HH:mm:ss", booking.getCollectiontime());
        Calendar instance = Calendar.getInstance();
        if (date != null) {
            instance.setTime(date);
        }
        if (booking.getIsSampleAvailForCollection() != null && !booking.getIsSampleAvailForCollection().isEmpty() &&
                "0".equalsIgnoreCase(booking.getIsSampleAvailForCollection())) {
            instance.add(Calendar.MINUTE, -15);
        }
        if (date != null) {
            orderTime = AppUtils.formatDateWithPattern(dateFormat, instance.getTime());
            String startTime = AppUtils.formatDateWithPattern("hh:mm a", instance.getTime());
            orderTimestamp = "";
            if (booking.getIsSampleAvailForCollection() != null && !booking.getIsSampleAvailForCollection().isEmpty() &&
                    "0".equalsIgnoreCase(booking.getIsSampleAvailForCollection())) {
                instance.add(Calendar.MINUTE, 30);
                orderTimestamp = AppUtils.formatDateWithPattern("hh:mm a", instance.getTime());
            }
            timestampSuffix = startTime;
        } else {
            orderTime = "";
            orderTimestamp = "";
            timestampSuffix = "";
        }
        // The dash is added only when an end time exists. Flag values other than "0" show the
        // start time alone, for example "02:10 PM".
        if (!orderTimestamp.isEmpty()) {
            timestampSuffix = timestampSuffix + " - ";
        }
        holder.orderTimeText.setText(orderTime);
        timeInfo = String.format("%s%s", timestampSuffix, orderTimestamp);
        holder.orderTimestampText.setText(timeInfo);
        // Null or empty reference and referrer names display as NA.
        String referenceValue = booking.getRefrenceName() != null &&
                !booking.getRefrenceName().isEmpty() ? booking.getRefrenceName() : "NA";
        holder.referenceText.setText(referenceValue);
        String referredByValue = booking.getReferredBy() != null &&
                !booking.getReferredBy().isEmpty() ? booking.getReferredBy() : "NA";
        holder.referredByNameText.setText(referredByValue);
        String address = String.format("%s, %s", booking.getHouseNumber(), booking.getSublocality());
        holder.customerAddressText.setText(address);
        holder.customerCityText.setText(booking.getBillingcity());
        holder.customerLocationText.setText(booking.getSublocality());
        holder.phoneText.setText(booking.getMobile());
        // The landmark is written only when non-null. bindByListType clears it beforehand, so a
        // recycled card shows nothing rather than an older landmark.
        if (booking.getLandmark() != null) {
            holder.customerLandmarkText.setText(booking.getLandmark());
        }
        // Only the integer 1 counts as a resample or reschedule case; every other value shows the
        // no string.
        if (booking.getIsResampleRescheduleCase() == 1) {
            holder.resampleRescheduleText.setText(R.string.yes);
        } else {
            holder.resampleRescheduleText.setText(R.string.no);
        }
        // Linkify scans the text already set and turns phone-number patterns into tappable links,
        // so it must run after setText.
        Linkify.addLinks(holder.phoneText, Linkify.PHONE_NUMBERS);
        ArrayList<String> remarks = booking.getRemarks();
        StringBuilder remarksBuilder = new StringBuilder();

        // A null or empty list gives -1, so the loop never runs and the remarks text becomes an
        // empty string. Otherwise each remark is followed by a newline: two remarks a and b give
        // "a\nb\n".
        int length = remarks != null && !remarks.isEmpty() ? remarks.size() : -1;
        for (int i = 0; i < length; i++) {
            remarksBuilder.append(remarks.get(i));
            remarksBuilder.append("\n");
        }
        holder.remarksText.setText(remarksBuilder.toString());
        // Shows the number of detail entries, for example 3 entries give "3 Customer".
        // getBookingDetailses must not be null here, and the same list feeds the nested adapter
        // below.
        String count = String.format("%s Customer", booking.getBookingDetailses().size());
        holder.customerCountText.setText(count);
        String rupeesSign = String.format("%s %s", context.getString(R.string.rupees_sign), booking.getTotalprice());
        holder.orderAmountText.setText(rupeesSign);
        // Phone rows stay hidden on this list type. Only the default list makes them visible,
        // through its click-to-call path.
        holder.phoneLayout.setVisibility(View.GONE);
        holder.altPhoneLayout.setVisibility(View.GONE);
        // Flag "1" shows the sample-already-available marker; flag "0" instead produced the
        // shifted window above.
        if (!TextUtils.isEmpty(booking.getIsSampleAvailForCollection())
                && "1".equalsIgnoreCase(booking.getIsSampleAvailForCollection())) {
            holder.sampleAlreadyFlagLayout.setVisibility(View.VISIBLE);
        } else {
            holder.sampleAlreadyFlagLayout.setVisibility(View.GONE);
        }
        // Received totals are shown only by the payment and compact list types.
        holder.totalAmountReceivedLayout.setVisibility(View.GONE);
        // Releasing the hold is only offered for bookings of the current day
        if (orderTime.equalsIgnoreCase(AppUtils.currentTimeFormatted(dateFormat))) {
            holder.phoneButton.setVisibility(View.GONE);
            holder.onHoldButton.setVisibility(View.GONE);
            holder.fakeBookingButton.setVisibility(View.GONE);
            holder.onHoldReleaseButton.setVisibility(View.VISIBLE);
            holder.onHoldReleaseButton.setOnClickListener(new ClickListenerWrapper(v -> onHoldReleaseClick(position, v)));
        } else {
            // Outside today, the sample-collect button is also hidden here, a view the today
            // branch leaves as it was.
            holder.phoneButton.setVisibility(View.GONE);
            holder.onHoldButton.setVisibility(View.GONE);
            holder.fakeBookingButton.setVisibility(View.GONE);
            holder.onHoldReleaseButton.setVisibility(View.GONE);
            holder.sampleCollectButton.setVisibility(View.GONE);
        }
        holder.leadGenButton.setVisibility(View.GONE);
        // A missing coupon or a zero discount hides the coupon row. Otherwise the code and
        // discount are formatted with Locale.ENGLISH, so %d prints ASCII digits: code A1 with
        // discount 150 gives "A1 (rupee sign 150)" with the resource sign in place. The heading
        // text is the same in all three branches.
        if (booking.getCouponDetails() == null) {
            holder.couponLayout.setVisibility(View.GONE);
            holder.orderAmountHeadingText.setText(context.getString(R.string.order_amount));
        } else if (booking.getCouponDetails() != null && booking.getCouponDetails().getDiscount() == 0) {
            holder.couponLayout.setVisibility(View.GONE);
            holder.orderAmountHeadingText.setText(context.getString(R.string.order_amount));
        } else {
            holder.couponLayout.setVisibility(View.VISIBLE);
            holder.orderAmountHeadingText.setText(context.getString(R.string.order_amount));
            String couponFormatted = String.format(Locale.ENGLISH, "%s (%s %d)", booking.getCouponDetails().getCouponCode(), context.getString(R.string.rupees_sign),
                    booking.getCouponDetails().getDiscount());
            holder.couponDetailsText.setText(couponFormatted);
        }
        // Any customer subscription id other than "0" labels the card as a subscription. A
        // non-empty booking-type display name, set just below, overrides that label.
        if (booking.getCustSubId() != null && !"0".equalsIgnoreCase(booking.getCustSubId())) {
            holder.bookingTypeText.setVisibility(View.VISIBLE);
            holder.bookingTypeText.setText(R.string.type_subscription);
        }
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, and a null
        // display name throws in isEmpty. The empty catch lets binding continue with whatever
        // title colours were applied before the throw. A missing colour code falls back to a white
        // title with dark grey text.
        if (booking.getBookingTypeDetail() != null) {
            try {
                if (!booking.getBookingTypeDetail().getDisplayName().isEmpty()) {
                    holder.bookingTypeText.setVisibility(View.VISIBLE);
                    holder.bookingTypeText.setText(booking.getBookingTypeDetail().getDisplayName());
                }
                if (!TextUtils.isEmpty(booking.getBookingTypeDetail().getColorCode())) {
                    holder.orderTitleLayout.setBackgroundColor(Color.parseColor(booking.getBookingTypeDetail().getColorCode()));
                    holder.orderTitleBookingIdText.setTextColor(Color.parseColor(booking.getBookingTypeDetail().getText_color_code()));
                } else {
                    holder.orderTitleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    holder.orderTitleBookingIdText.setTextColor(Color.parseColor("#444444"));
                }
            } catch (Exception e) {
            }
        }
        // Each address icon shows only for the exact string "1" (case-insensitive). Null or any
        // other value hides it.
        if ("1".equalsIgnoreCase(booking.getValidated_address())) {
            holder.validateAddressIcon.setVisibility(View.VISIBLE);
        } else {
            holder.validateAddressIcon.setVisibility(View.GONE);
        }
        if ("1".equalsIgnoreCase(booking.getIsVerifyAddress())) {
            holder.verifyAddressIcon.setVisibility(View.VISIBLE);
        } else {
            holder.verifyAddressIcon.setVisibility(View.GONE);
        }
        // Any non-null amount to collect is shown, including empty or "0". Only null hides the
        // row.
        if (booking.getAmountToBeCollected() != null) {
            String amountCollected = String.format("%s %s", context.getString(R.string.rupees_sign), booking.getAmountToBeCollected());
            holder.amountToBeCollectedText.setText(amountCollected);
            holder.amountCollectedLayout.setVisibility(View.VISIBLE);
        } else {
            holder.amountCollectedLayout.setVisibility(View.GONE);
        }
        // Lab names are shown title-cased through AppUtils.toTitleCase. An empty or null name
        // hides the whole row.
        if (!TextUtils.isEmpty(booking.getLabName())) {
            holder.labNameText.setText(AppUtils.toTitleCase(booking.getLabName()));
            holder.labAssignLayout.setVisibility(View.VISIBLE);
        } else {
            holder.labAssignLayout.setVisibility(View.GONE);
        }

        // Each bind builds a fresh layout manager and nested BookingAdapter over the booking's
        // detail list, passing the list type and this card's date text to the nested rows.
        // setHasFixedSize(false) lets the nested list resize with its content.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.customerOrderList.setHasFixedSize(false);
        holder.customerOrderList.setLayoutManager(layoutManager);
        BookingAdapter adapter = new BookingAdapter(context, booking.getBookingDetailses(), listType, orderTime);
        holder.customerOrderList.setAdapter(adapter);
        // A comment containing .jpg or .png is not shown. Any other non-empty comment appears as
        // the updated collection time, prefixed with a fixed label.
        if (!TextUtils.isEmpty(booking.getComment())) {
            if (booking.getComment().contains(".jpg") || booking.getComment().contains(".png")) {
                holder.collectionTimeRow.setVisibility(View.GONE);
            } else {
                holder.collectionTimeRow.setVisibility(View.VISIBLE);
                holder.onHoldTimeText.setText("Updated Collection Time : " + booking.getComment());
            }
        } else {
            holder.collectionTimeRow.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a list type 12 card. Besides the common fields it adds send-payment-link and
     * view-vials actions, shows the order price, and chooses between a collect-sample button and a
     * collect-amount button by comparing the paid amount with that price.
     */
    private void bindPaymentBooking(BookingViewHolder holder, int position) {
        String timeInfo;
        Booking booking = bookings.get(position);
        String orderTimestamp;
        String orderTime;
        String startTimeText;
        bindTravelInfo(booking, holder);
        // The payment link button is made visible on every bind of this type and is never hidden
        // in this routine.
        holder.sendPaymentLinkButton.setVisibility(View.VISIBLE);
        holder.sendPaymentLinkButton.setOnClickListener(new ClickListenerWrapper(v -> onSendPaymentLinkClick(position, v)));
        holder.cardView.setOnClickListener(new ClickListenerWrapper(v -> onPaymentCardClick(position, v)));
        holder.raiseAuditButton.setOnClickListener(new ClickListenerWrapper(v -> onPaymentAuditClick(position, v)));
        // Vials are offered on this type and forwarded through their own handler.
        holder.viewVialsButton.setVisibility(View.VISIBLE);
        holder.viewVialsButton.setOnClickListener(new ClickListenerWrapper(v -> onPaymentVialsClick(position, v)));
        if (booking.getSubscription() != null &&
                !TextUtils.isEmpty(booking.getSubscription().getSubsAmount()) &&
                !TextUtils.isEmpty(booking.getSubscription().getSubsPaidAmount())) {
            String subscriptionAmount = String.format("%s %s", context.getString(R.string.rupees_sign), booking.getSubscription().getSubsAmount());
            holder.subsAmountText.setText(subscriptionAmount);
            String paidSubscriptionAmount = String.format("%s %s", context.getString(R.string.rupees_sign), booking.getSubscription().getSubsPaidAmount());
            holder.paidSubsAmountText.setText(paidSubscriptionAmount);
            holder.subscriptionAmountLayout.setVisibility(View.VISIBLE);
        } else {
            holder.subscriptionAmountLayout.setVisibility(View.GONE);
        }
        holder.orderIdText.setText(booking.getBookingId());
        if (booking.getVip_type_display_name() != null && !booking.getVip_type_display_name().isEmpty()) {
            holder.vipBookingRow.setVisibility(View.VISIBLE);
            holder.vipBookingText.setText(booking.getVip_type_display_name().toString());
        }
        Date date = AppUtils.parseDateWithPattern("yyyy-MM-dd HH:mm:ss", booking.getCollectiontime());
        Calendar instance = Calendar.getInstance();
        if (date != null) {
            instance.setTime(date);
        }
        if (booking.getIsSampleAvailForCollection() != null && !booking.getIsSampleAvailForCollection().isEmpty() &&
                "0".equalsIgnoreCase(booking.getIsSampleAvailForCollection())) {
            instance.add(Calendar.MINUTE, -15);
        }
        if (date != null) {
            orderTime = AppUtils.formatDateWithPattern(dateFormat, instance.getTime());
            String startTime = AppUtils.formatDateWithPattern("hh:mm a", instance.getTime());
            orderTimestamp = "";
            if (booking.getIsSampleAvailForCollection() != null && !booking.getIsSampleAvailForCollection().isEmpty() &&
                    "0".equalsIgnoreCase(booking.getIsSampleAvailForCollection())) {
                instance.add(Calendar.MINUTE, 30);
                orderTimestamp = AppUtils.formatDateWithPattern("hh:mm a", instance.getTime());
            }
            startTimeText = startTime;
        } else {
            orderTime = "";
            orderTimestamp = "";
            startTimeText = "";
        }
        if (!orderTimestamp.isEmpty()) {
            startTimeText = startTimeText + " - ";
        }
        holder.orderTimeText.setText(orderTime);
        timeInfo = String.format("%s%s", startTimeText, orderTimestamp);
        holder.orderTimestampText.setText(timeInfo);
        String referenceValue = booking.getRefrenceName() != null &&
                !booking.getRefrenceName().isEmpty() ? booking.getRefrenceName() : "NA";
        holder.referenceText.setText(referenceValue);
        String referredByValue = booking.getReferredBy() != null &&
                !booking.getReferredBy().isEmpty() ? booking.getReferredBy() : "NA";
        holder.referredByNameText.setText(referredByValue);
        String address = String.format("%s, %s", booking.getHouseNumber(), booking.getSublocality());
        holder.customerAddressText.setText(address);
        holder.customerCityText.setText(booking.getBillingcity());
        holder.customerLocationText.setText(booking.getSublocality());
        holder.phoneText.setText(booking.getMobile());
        if (booking.getLandmark() != null) {
            holder.customerLandmarkText.setText(booking.getLandmark());
        }
        if (booking.getIsResampleRescheduleCase() == 1) {
            holder.resampleRescheduleText.setText(R.string.yes);
        } else {
            holder.resampleRescheduleText.setText(R.string.no);
        }
        Linkify.addLinks(holder.phoneText, Linkify.PHONE_NUMBERS);
        ArrayList<String> remarks = booking.getRemarks();
        StringBuilder remarksBuilder = new StringBuilder();
        int length = remarks != null && !remarks.isEmpty() ? remarks.size() : -1;
        for (int i = 0; i < length; i++) {
            remarksBuilder.append(remarks.get(i));
            remarksBuilder.append("\n");
        }
        holder.remarksText.setText(remarksBuilder.toString());
        String count = String.format("%s Customer", booking.getBookingDetailses().size());
        holder.customerCountText.setText(count);
        String rupeesSign = String.format("%s %s", context.getString(R.string.rupees_sign), booking.getTotalprice());
        holder.orderAmountText.setText(rupeesSign);
        holder.phoneLayout.setVisibility(View.GONE);
        holder.altPhoneLayout.setVisibility(View.GONE);
        holder.sampleAlreadyFlagLayout.setVisibility(View.GONE);
        // The order price overwrites the total price written a few lines above, so this card's
        // amount row shows the order price.
        String formattedOrderPrice = String.format("%s %s", context.getString(R.string.rupees_sign), booking.getOrderprice());
        holder.orderAmountText.setText(formattedOrderPrice);
        holder.phoneButton.setVisibility(View.GONE);
        holder.onHoldButton.setVisibility(View.GONE);
        holder.fakeBookingButton.setVisibility(View.GONE);
        // Made visible first, then narrowed by the paid-amount check below.
        holder.sampleCollectButton.setVisibility(View.VISIBLE);
        // With a paid amount, both strings are parsed as floats. If the order price is at most the
        // amount paid (500 against 500.0), collect-sample is shown and wired. If less was paid
        // (500 against 300), collect-amount replaces it. A non-numeric string makes parseFloat
        // throw NumberFormatException. Without a paid amount, both buttons are hidden.
        if (!TextUtils.isEmpty(booking.getPayedAmount())) {
            String receivedAmount = String.format("%s %s", context.getString(R.string.rupees_sign), booking.getPayedAmount());
            holder.totalAmountReceivedText.setText(receivedAmount);
            holder.totalAmountReceivedLayout.setVisibility(View.VISIBLE);
            if (Float.parseFloat(booking.getOrderprice()) <= Float.parseFloat(booking.getPayedAmount())) {
                holder.sampleCollectButton.setOnClickListener(new ClickListenerWrapper(v -> onSampleCollectClick(position, v)));
                holder.collectAmountButton.setVisibility(View.GONE);
                holder.sampleCollectButton.setVisibility(View.VISIBLE);
            } else {
                holder.sampleCollectButton.setBackgroundColor(ContextCompat.getColor(context, R.color.btn_disable));
                holder.collectAmountButton.setVisibility(View.VISIBLE);
                holder.sampleCollectButton.setVisibility(View.GONE);
                holder.collectAmountButton.setOnClickListener(new ClickListenerWrapper(v -> onCollectAmountClick(position, v)));
            }
        } else {
            holder.totalAmountReceivedLayout.setVisibility(View.GONE);
            holder.sampleCollectButton.setBackgroundColor(ContextCompat.getColor(context, R.color.btn_disable));
            holder.sampleCollectButton.setVisibility(View.GONE);
            holder.collectAmountButton.setVisibility(View.GONE);
        }
        holder.leadGenButton.setVisibility(View.GONE);
        if (booking.getCouponDetails() == null) {
            holder.couponLayout.setVisibility(View.GONE);
            holder.orderAmountHeadingText.setText(context.getString(R.string.order_amount));
        } else if (booking.getCouponDetails() != null && booking.getCouponDetails().getDiscount() == 0) {
            holder.couponLayout.setVisibility(View.GONE);
            holder.orderAmountHeadingText.setText(context.getString(R.string.order_amount));
        } else {
            holder.couponLayout.setVisibility(View.VISIBLE);
            holder.orderAmountHeadingText.setText(context.getString(R.string.order_amount));
            String couponValue = String.format(Locale.ENGLISH, "%s (%s %d)", booking.getCouponDetails().getCouponCode(), context.getString(R.string.rupees_sign),
                    booking.getCouponDetails().getDiscount());
            holder.couponDetailsText.setText(couponValue);
        }
        if (booking.getCustSubId() != null && !"0".equalsIgnoreCase(booking.getCustSubId())) {
            holder.bookingTypeText.setVisibility(View.VISIBLE);
            holder.bookingTypeText.setText(R.string.type_subscription);
        }
        if (booking.getBookingTypeDetail() != null) {
            try {
                if (!booking.getBookingTypeDetail().getDisplayName().isEmpty()) {
                    holder.bookingTypeText.setVisibility(View.VISIBLE);
                    holder.bookingTypeText.setText(booking.getBookingTypeDetail().getDisplayName());
                }
                if (!TextUtils.isEmpty(booking.getBookingTypeDetail().getColorCode())) {
                    holder.orderTitleLayout.setBackgroundColor(Color.parseColor(booking.getBookingTypeDetail().getColorCode()));
                    holder.orderTitleBookingIdText.setTextColor(Color.parseColor(booking.getBookingTypeDetail().getText_color_code()));
                } else {
                    holder.orderTitleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    holder.orderTitleBookingIdText.setTextColor(Color.parseColor("#444444"));
                }
            } catch (Exception e) {
            }
        }
        if ("1".equalsIgnoreCase(booking.getValidated_address())) {
            holder.validateAddressIcon.setVisibility(View.VISIBLE);
        } else {
            holder.validateAddressIcon.setVisibility(View.GONE);
        }
        if ("1".equalsIgnoreCase(booking.getIsVerifyAddress())) {
            holder.verifyAddressIcon.setVisibility(View.VISIBLE);
        } else {
            holder.verifyAddressIcon.setVisibility(View.GONE);
        }
        if (booking.getAmountToBeCollected() != null) {
            String amountCollected = String.format("%s %s", context.getString(R.string.rupees_sign), booking.getAmountToBeCollected());
            holder.amountToBeCollectedText.setText(amountCollected);
            holder.amountCollectedLayout.setVisibility(View.VISIBLE);
        } else {
            holder.amountCollectedLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(booking.getLabName())) {
            holder.labNameText.setText(AppUtils.toTitleCase(booking.getLabName()));
            holder.labAssignLayout.setVisibility(View.VISIBLE);
        } else {
            holder.labAssignLayout.setVisibility(View.GONE);
        }
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.customerOrderList.setHasFixedSize(false);
        holder.customerOrderList.setLayoutManager(layoutManager);
        BookingAdapter adapter = new BookingAdapter(context, booking.getBookingDetailses(), listType, orderTime);
        holder.customerOrderList.setAdapter(adapter);
    }

    /**
     * Binds a list type 4 card. On top of the common fields it wires lead-gen and view-vials
     * actions and manages the report and invoice rows, whose one-minute resend countdowns are
     * restored from AppPreferences by booking id.
     */
    private void bindUrgentBooking(BookingViewHolder holder, int position) {
        String timeInfo;
        Booking booking = bookings.get(position);
        String orderTime;
        String orderTimestamp;
        String startTimeText;
        bindTravelInfo(booking, holder);
        holder.cardView.setOnClickListener(new ClickListenerWrapper(v -> onUrgentCardClick(position, v)));
        holder.raiseAuditButton.setOnClickListener(new ClickListenerWrapper(v -> onUrgentAuditClick(position, v)));
        // Vials are visible here and forwarded through onViewVialsClick.
        holder.viewVialsButton.setVisibility(View.VISIBLE);
        holder.viewVialsButton.setOnClickListener(new ClickListenerWrapper(v -> onViewVialsClick(position, v)));
        if (booking.getSubscription() != null &&
                !TextUtils.isEmpty(booking.getSubscription().getSubsAmount()) &&
                !TextUtils.isEmpty(booking.getSubscription().getSubsPaidAmount())) {
            String subscriptionAmount = String.format("%s %s", context.getString(R.string.rupees_sign), booking.getSubscription().getSubsAmount());
            holder.subsAmountText.setText(subscriptionAmount);
            String paidSubscriptionAmount = String.format("%s %s", context.getString(R.string.rupees_sign), booking.getSubscription().getSubsPaidAmount());
            holder.paidSubsAmountText.setText(paidSubscriptionAmount);
            holder.subscriptionAmountLayout.setVisibility(View.VISIBLE);
        } else {
            holder.subscriptionAmountLayout.setVisibility(View.GONE);
        }
        holder.orderIdText.setText(booking.getBookingId());
        if (booking.getVip_type_display_name() != null && !booking.getVip_type_display_name().isEmpty()) {
            holder.vipBookingRow.setVisibility(View.VISIBLE);
            holder.vipBookingText.setText(booking.getVip_type_display_name().toString());
        }
        // Same window rule. orderTime carries the shifted date, orderTimestamp the end time, and
        // startTimeText the start time. For example, 08:00 with flag "0" shows "07:45 AM - 08:15 AM".
        Date date = AppUtils.parseDateWithPattern("yyyy-MM-dd HH:mm:ss", booking.getCollectiontime());
        Calendar instance = Calendar.getInstance();
        if (date != null) {
            instance.setTime(date);
        }
        if (booking.getIsSampleAvailForCollection() != null && !booking.getIsSampleAvailForCollection().isEmpty() &&
                "0".equalsIgnoreCase(booking.getIsSampleAvailForCollection())) {
            instance.add(Calendar.MINUTE, -15);
        }
        if (date != null) {
            orderTime = AppUtils.formatDateWithPattern(dateFormat, instance.getTime());
            String startTime = AppUtils.formatDateWithPattern("hh:mm a", instance.getTime());
            orderTimestamp = "";
            if (booking.getIsSampleAvailForCollection() != null && !booking.getIsSampleAvailForCollection().isEmpty() &&
                    "0".equalsIgnoreCase(booking.getIsSampleAvailForCollection())) {
                instance.add(Calendar.MINUTE, 30);
                orderTimestamp = AppUtils.formatDateWithPattern("hh:mm a", instance.getTime());
            }
            startTimeText = startTime;
        } else {
            orderTime = "";
            orderTimestamp = "";
            startTimeText = "";
        }
        if (!orderTimestamp.isEmpty()) {
            startTimeText = startTimeText + " - ";
        }
        holder.orderTimeText.setText(orderTime);
        timeInfo = String.format("%s%s", startTimeText, orderTimestamp);
        holder.orderTimestampText.setText(timeInfo);
        String referenceValue = booking.getRefrenceName() != null &&
                !booking.getRefrenceName().isEmpty() ? booking.getRefrenceName() : "NA";
        holder.referenceText.setText(referenceValue);
        String referredByValue = booking.getReferredBy() != null &&
                !booking.getReferredBy().isEmpty() ? booking.getReferredBy() : "NA";
        holder.referredByNameText.setText(referredByValue);
        String address = String.format("%s, %s", booking.getHouseNumber(), booking.getSublocality());
        holder.customerAddressText.setText(address);
        holder.customerCityText.setText(booking.getBillingcity());
        holder.customerLocationText.setText(booking.getSublocality());
        holder.phoneText.setText(booking.getMobile());
        if (booking.getLandmark() != null) {
            holder.customerLandmarkText.setText(booking.getLandmark());
        }
        if (booking.getIsResampleRescheduleCase() == 1) {
            holder.resampleRescheduleText.setText(R.string.yes);
        } else {
            holder.resampleRescheduleText.setText(R.string.no);
        }
        Linkify.addLinks(holder.phoneText, Linkify.PHONE_NUMBERS);
        ArrayList<String> remarks = booking.getRemarks();
        StringBuilder remarksBuilder = new StringBuilder();
        int length = remarks != null && !remarks.isEmpty() ? remarks.size() : -1;
        for (int i = 0; i < length; i++) {
            remarksBuilder.append(remarks.get(i));
            remarksBuilder.append("\n");
        }
        holder.remarksText.setText(remarksBuilder.toString());
        String customerInfo = String.format("%s Customer", booking.getBookingDetailses().size());
        holder.customerCountText.setText(customerInfo);
        String rupeesSign = String.format("%s %s", context.getString(R.string.rupees_sign), booking.getTotalprice());
        holder.orderAmountText.setText(rupeesSign);
        holder.phoneLayout.setVisibility(View.GONE);
        holder.altPhoneLayout.setVisibility(View.GONE);
        holder.sampleAlreadyFlagLayout.setVisibility(View.GONE);
        holder.totalAmountReceivedLayout.setVisibility(View.GONE);
        holder.phoneButton.setVisibility(View.GONE);
        holder.onHoldButton.setVisibility(View.GONE);
        holder.fakeBookingButton.setVisibility(View.GONE);
        holder.onHoldReleaseButton.setVisibility(View.GONE);
        holder.sampleCollectButton.setVisibility(View.GONE);
        // Lead generation is offered only on this list type; every other bind routine hides the
        // button.
        holder.leadGenButton.setVisibility(View.VISIBLE);
        holder.leadGenButton.setOnClickListener(new ClickListenerWrapper(v -> onLeadGenClick(position, v)));
        if (booking.getCouponDetails() == null) {
            holder.couponLayout.setVisibility(View.GONE);
            holder.orderAmountHeadingText.setText(context.getString(R.string.order_amount));
        } else if (booking.getCouponDetails() != null && booking.getCouponDetails().getDiscount() == 0) {
            holder.couponLayout.setVisibility(View.GONE);
            holder.orderAmountHeadingText.setText(context.getString(R.string.order_amount));
        } else {
            holder.couponLayout.setVisibility(View.VISIBLE);
            holder.orderAmountHeadingText.setText(context.getString(R.string.order_amount));
            String couponValue = String.format(Locale.ENGLISH, "%s (%s %d)", booking.getCouponDetails().getCouponCode(), context.getString(R.string.rupees_sign),
                    booking.getCouponDetails().getDiscount());
            holder.couponDetailsText.setText(couponValue);
        }
        if (booking.getCustSubId() != null && !"0".equalsIgnoreCase(booking.getCustSubId())) {
            holder.bookingTypeText.setVisibility(View.VISIBLE);
            holder.bookingTypeText.setText(R.string.type_subscription);
        }
        if (booking.getBookingTypeDetail() != null) {
            try {
                if (!booking.getBookingTypeDetail().getDisplayName().isEmpty()) {
                    holder.bookingTypeText.setVisibility(View.VISIBLE);
                    holder.bookingTypeText.setText(booking.getBookingTypeDetail().getDisplayName());
                }
                if (!TextUtils.isEmpty(booking.getBookingTypeDetail().getColorCode())) {
                    holder.orderTitleLayout.setBackgroundColor(Color.parseColor(booking.getBookingTypeDetail().getColorCode()));
                    holder.orderTitleBookingIdText.setTextColor(Color.parseColor(booking.getBookingTypeDetail().getText_color_code()));
                } else {
                    holder.orderTitleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    holder.orderTitleBookingIdText.setTextColor(Color.parseColor("#444444"));
                }
            } catch (Exception e) {
            }
        }
        if ("1".equalsIgnoreCase(booking.getValidated_address())) {
            holder.validateAddressIcon.setVisibility(View.VISIBLE);
        } else {
            holder.validateAddressIcon.setVisibility(View.GONE);
        }
        if ("1".equalsIgnoreCase(booking.getIsVerifyAddress())) {
            holder.verifyAddressIcon.setVisibility(View.VISIBLE);
        } else {
            holder.verifyAddressIcon.setVisibility(View.GONE);
        }
        if (booking.getAmountToBeCollected() != null) {
            String amountCollected = String.format("%s %s", context.getString(R.string.rupees_sign), booking.getAmountToBeCollected());
            holder.amountToBeCollectedText.setText(amountCollected);
            holder.amountCollectedLayout.setVisibility(View.VISIBLE);
        } else {
            holder.amountCollectedLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(booking.getLabName())) {
            holder.labNameText.setText(AppUtils.toTitleCase(booking.getLabName()));
            holder.labAssignLayout.setVisibility(View.VISIBLE);
        } else {
            holder.labAssignLayout.setVisibility(View.GONE);
        }
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.customerOrderList.setHasFixedSize(false);
        holder.customerOrderList.setLayoutManager(layoutManager);
        BookingAdapter adapter = new BookingAdapter(context, booking.getBookingDetailses(), listType, orderTime);
        holder.customerOrderList.setAdapter(adapter);
        // Pheeze bookings take precedence: the report row shows pheezeMessage with the verified
        // icon and the invoice row stays hidden. Otherwise a positive report-invoice flag shows
        // both rows with the send icon and invoiceMessage. With neither flag, both rows and the
        // divider row are hidden.
        if (booking.getPheezeBooking() > 0) {
            holder.reportSendCustomerText.setText(pheezeMessage);
            holder.reportSendCustomerButton.setImageDrawable(context.getDrawable(R.drawable.ic_verified));
            holder.reportSendCustomerRow.setVisibility(View.VISIBLE);
            holder.sendInvoiceRow.setVisibility(View.GONE);
            holder.viewLineRow.setVisibility(View.VISIBLE);
        } else if (booking.getShowReportInvoiceButton() > 0) {
            holder.reportSendCustomerText.setText(invoiceMessage);
            holder.reportSendCustomerButton.setImageDrawable(context.getDrawable(R.drawable.ic_send_button));
            holder.reportSendCustomerRow.setVisibility(View.VISIBLE);
            holder.sendInvoiceRow.setVisibility(View.VISIBLE);
            holder.viewLineRow.setVisibility(View.VISIBLE);
        } else {
            holder.reportSendCustomerRow.setVisibility(View.GONE);
            holder.sendInvoiceRow.setVisibility(View.GONE);
            holder.viewLineRow.setVisibility(View.GONE);
        }
        // Any countdown left on this recycled holder by an earlier booking is stopped first.
        // Without this, the old timer would keep changing these views and saving its remainder
        // under the old booking id.
        cancelTimer(holder.reportSendCustomerButton, holder.reportSendTimerText);
        cancelTimer(holder.sendInvoiceButton, holder.sendInvoiceTimerText);
        // A saved remainder above zero means a send happened within the last minute, so the
        // countdown restarts from that remainder. For example, 42,000 ms saved gives a timer
        // ending 42 seconds from now that shows about "00:42" at first.
        if (AppPreferences.getInstance().getReportTime(context, booking.getBookingId()) > 0) {
            long reportTime = AppPreferences.getInstance().getReportTime(context, booking.getBookingId());
            startReportTimer(holder.reportSendCustomerButton, holder.reportSendTimerText, booking.getBookingId(), reportTime);
        }
        // The handler reads the booking again by position to choose between the pheeze path and
        // the report path.
        holder.reportSendCustomerButton.setOnClickListener(new ClickListenerWrapper(view ->
                onReportSendClick(position, booking, holder, view)));
        // Same restore rule as the report countdown, read through getInvoiceTime.
        if (AppPreferences.getInstance().getInvoiceTime(context, booking.getBookingId()) > 0) {
            long invoiceTime = AppPreferences.getInstance().getInvoiceTime(context, booking.getBookingId());
            startInvoiceTimer(holder.sendInvoiceButton, holder.sendInvoiceTimerText, booking.getBookingId(), invoiceTime);
        }
        // Every invoice send starts a fresh 60-second countdown; see onSendInvoiceClick.
        holder.sendInvoiceButton.setOnClickListener(new ClickListenerWrapper(view ->
                onSendInvoiceClick(booking, holder, view)));
    }

    /**
     * Binds a list type 1 card, the fullest variant. Beyond the common fields it handles the
     * follow-up banner, affiliate amount masking, the start, proceed, hold, fake and reach actions
     * driven by automation and started state, click-to-call reveal, urgent and irate markers,
     * address validation, customer history badges and list, the escalation icon, address-change
     * notes and the VIP watermark.
     */
    private void bindDefaultBooking(BookingViewHolder holder, int position) {
        Booking booking = bookings.get(position);
        String formattedTime;
        String formattedTimestamp;
        String startTimeText;
        bindTravelInfo(booking, holder);
        // Handlers are wired before the state logic below, because some branches later remove the
        // card and wrong-address handlers by setting them to null.
        holder.editAddressButton.setOnClickListener(new ClickListenerWrapper(v ->
                onEditAddressClick(position, v)));
        holder.captureAddressButton.setOnClickListener(new ClickListenerWrapper(v ->
                onCaptureAddressClick(position, v)));
        holder.bookingHistoryButton.setOnClickListener(new ClickListenerWrapper(v ->
                onBookingHistoryClick(position, v)));
        holder.bookingHistoryButton.setVisibility(View.VISIBLE);
        holder.viewVialsButton.setVisibility(View.GONE);
        holder.markWrongAddressButton.setOnClickListener(new ClickListenerWrapper(v -> onMarkWrongAddressClick(position, v)));
        holder.raiseAuditButton.setOnClickListener(new ClickListenerWrapper(v -> onRaiseAuditClick(position, v)));
        holder.cardView.setOnClickListener(new ClickListenerWrapper(v -> onCardClick(position, v)));
        holder.viewDirectionLayout.setOnClickListener(new ClickListenerWrapper(v ->
                onViewDirectionClick(position, v)));
        holder.escalationReasonIcon.setOnClickListener(new ClickListenerWrapper(v -> onEscalationClick(position, v)));
        // Value 1 shows the prepaid follow-up banner and 2 the attached follow-up banner, each
        // with its own background. Zero or negative values hide the banner.
        if (booking.getIsFutureBooking() > 0) {
            if (booking.getIsFutureBooking() == 1) {
                holder.followUpHeadingText.setText("Pre-paid Follow-up Session");
                holder.futureBookingLayout.setVisibility(View.VISIBLE);
                holder.futureBookingLayout.setBackgroundDrawable(context.getDrawable(R.drawable.bg_future_prepaid_background));
            } else if (booking.getIsFutureBooking() == 2) {
                holder.followUpHeadingText.setText("Follow-up Booking Attached");
                holder.futureBookingLayout.setVisibility(View.VISIBLE);
                holder.futureBookingLayout.setBackgroundDrawable(context.getDrawable(R.drawable.bg_future_gradiant_background));
            }
        } else {
            holder.futureBookingLayout.setVisibility(View.GONE);
        }
        // The banner handler is attached even when the banner is hidden. A view with GONE
        // visibility receives no taps, so the handler only fires when the banner shows.
        holder.futureBookingLayout.setOnClickListener(new ClickListenerWrapper(v -> onFutureBookingClick(position, v)));
        holder.remarksTableLayout.setVisibility(View.VISIBLE);
        holder.remarksTableLayout.setOnClickListener(new ClickListenerWrapper(view -> onRemarksClick(position, view)));
        // Unlike the other routines, this one shows the referrer only when it is non-null, with no
        // NA fallback, and hides the whole referrer layout otherwise.
        if (booking.getReferredBy() != null) {
            holder.referredByLayout.setVisibility(View.VISIBLE);
            holder.referredByNameText.setText(booking.getReferredBy());
        } else {
            holder.referredByLayout.setVisibility(View.GONE);
        }
        if (booking.getHistoryDetailsData() != null &&
                booking.getHistoryDetailsData().getValue() != null &&
                !booking.getHistoryDetailsData().getValue().isEmpty()) {
            holder.customerHistoryText.setVisibility(View.GONE);
        } else {
            holder.customerHistoryText.setVisibility(View.GONE);
        }
        if (booking.getSubscription() != null &&
                !TextUtils.isEmpty(booking.getSubscription().getSubsAmount()) &&
                !TextUtils.isEmpty(booking.getSubscription().getSubsPaidAmount())) {
            String subsAmount = String.format("%s %s", context.getString(R.string.rupees_sign), booking.getSubscription().getSubsAmount());
            holder.subsAmountText.setText(subsAmount);
            String paidSubsAmount = String.format("%s %s", context.getString(R.string.rupees_sign), booking.getSubscription().getSubsPaidAmount());
            holder.paidSubsAmountText.setText(paidSubsAmount);
            holder.subscriptionAmountLayout.setVisibility(View.VISIBLE);
        } else {
            holder.subscriptionAmountLayout.setVisibility(View.GONE);
        }
        holder.editAddressButton.setVisibility(View.VISIBLE);
        holder.orderIdText.setText(booking.getBookingId());
        if (booking.getVip_type_display_name() != null && !booking.getVip_type_display_name().isEmpty()) {
            holder.vipBookingRow.setVisibility(View.VISIBLE);
            holder.vipBookingText.setText(booking.getVip_type_display_name().toString());
        }
        // Same window computation as the collected list: a 15-minute earlier start and a 30-minute
        // window for flag "0". Here the start text is assigned inside the parsed branch, and the
        // resulting date text also goes to the nested adapter.
        Date parseCollectionTime = AppUtils.parseDateWithPattern("yyyy-MM-dd HH:mm:ss", booking.getCollectiontime());
        Calendar calendarInstance = Calendar.getInstance();
        if (parseCollectionTime != null) {
            calendarInstance.setTime(parseCollectionTime);
        }
        if (!TextUtils.isEmpty(booking.getIsSampleAvailForCollection()) && "0".equalsIgnoreCase(booking.getIsSampleAvailForCollection())) {
            calendarInstance.add(Calendar.MINUTE, -15);
        }
        if (parseCollectionTime != null) {
            formattedTime = AppUtils.formatDateWithPattern(dateFormat, calendarInstance.getTime());
            startTimeText = AppUtils.formatDateWithPattern("hh:mm a", calendarInstance.getTime());
            formattedTimestamp = "";
            if (booking.getIsSampleAvailForCollection() != null && !booking.getIsSampleAvailForCollection().isEmpty() && "0".equalsIgnoreCase(booking.getIsSampleAvailForCollection())) {
                calendarInstance.add(Calendar.MINUTE, 30);
                formattedTimestamp = AppUtils.formatDateWithPattern("hh:mm a", calendarInstance.getTime());
            }
        } else {
            formattedTime = "";
            formattedTimestamp = "";
            startTimeText = "";
        }
        if (!formattedTimestamp.isEmpty()) {
            startTimeText = startTimeText + " - ";
        }
        holder.orderTimeText.setText(formattedTime);
        String formattedTimeText = String.format("%s%s", startTimeText, formattedTimestamp);
        holder.orderTimestampText.setText(formattedTimeText);
        String referenceValue = booking.getRefrenceName() != null &&
                !booking.getRefrenceName().isEmpty() ? booking.getRefrenceName() : "NA";
        holder.referenceText.setText(referenceValue);
        String customerAddress = String.format("%s, %s", booking.getHouseNumber(), booking.getSublocality());
        holder.customerAddressText.setText(customerAddress);
        holder.customerCityText.setText(booking.getBillingcity());
        holder.customerLocationText.setText(booking.getSublocality());
        holder.phoneText.setText(booking.getMobile());
        if (booking.getLandmark() != null) {
            holder.customerLandmarkText.setText(booking.getLandmark());
        }
        if (booking.getIsResampleRescheduleCase() == 1) {
            holder.resampleRescheduleText.setText(R.string.yes);
        } else {
            holder.resampleRescheduleText.setText(R.string.no);

        }
        Linkify.addLinks(holder.phoneText, Linkify.PHONE_NUMBERS);
        ArrayList<String> remarksList = booking.getRemarks();
        StringBuilder remarksBuilder = new StringBuilder();
        // A null or empty remarks list gives -1, so the loop is skipped and the builder stays
        // empty.
        int loopLimit = remarksList != null && !remarksList.isEmpty() ? remarksList.size() : -1;
        for (int i = 0; i < loopLimit; i++) {
            remarksBuilder.append(remarksList.get(i));
            remarksBuilder.append("\n");
        }
        holder.remarksText.setText(remarksBuilder.toString());
        if (TextUtils.isEmpty(remarksBuilder)) {
            holder.remarksLayout.setVisibility(View.GONE);
        } else {
            holder.remarksLayout.setVisibility(View.GONE);
        }
        String customerCount = String.format("%s Customer", booking.getBookingDetailses().size());
        holder.customerCountText.setText(customerCount);
        // This list shows a separate price getter rather than getTotalprice, which the other list
        // types use.
        String orderAmount = String.format("%s %s", context.getString(R.string.rupees_sign), booking.getTortarexPrice());
        holder.orderAmountText.setText(orderAmount);
        // The amount is masked with "-" only when the amount to collect is exactly "0"
        // (case-insensitive) and the channel partner id is in the comma list held in preferences.
        // Otherwise it stays visible. Either outcome is saved per booking id through
        // PreferenceHelper.
        if (TextUtils.isEmpty(booking.getAmountToBeCollected()) ||
                !booking.getAmountToBeCollected().equalsIgnoreCase("0") ||
                !AppUtils.isInPrefsCommaList(booking.getChannelPartnerId(), context)) {
            PreferenceHelper.setPaidAmountAffiliateText(context, booking.getBookingId(), false);
        } else {
            holder.orderAmountText.setText("-");
            PreferenceHelper.setPaidAmountAffiliateText(context, booking.getBookingId(), true);
        }
        holder.totalAmountReceivedLayout.setVisibility(View.GONE);
        Logger.log("Kiran", "booking.isBookingStarted() :" + booking.isBookingStarted());
        // The fragment is given the automation value on every bind, so after a full rebind it
        // holds the value of the last card bound.
        prefsTracker.setListType(booking.getIsAutomation());
        // Automation value 1 takes priority over started state: start routes to the automated
        // handler and card and wrong-address taps are removed. A started booking (1) shows hold,
        // shows fake unless the fake flag is "2", and shows reach for status "5" (which also drops
        // card taps) or proceed otherwise. Any other state wires the plain start handler and
        // removes taps.
        if (booking.getIsAutomation() == 1) {
            holder.proceedButton.setVisibility(View.GONE);
            holder.startButton.setVisibility(View.VISIBLE);
            holder.cardView.setOnClickListener(null);
            holder.markWrongAddressButton.setOnClickListener(null);
            holder.startButton.setOnClickListener(new ClickListenerWrapper(v -> onAutomatedStartClick(position, v)));
            holder.phoneButton.setVisibility(View.GONE);
            holder.onHoldButton.setVisibility(View.GONE);
            holder.fakeBookingButton.setVisibility(View.GONE);
            holder.reachBookingButton.setVisibility(View.GONE);
        } else if (booking.isBookingStarted() == 1) {
            holder.phoneButton.setVisibility(View.GONE);
            holder.onHoldButton.setVisibility(View.VISIBLE);
            if ("2".equalsIgnoreCase(booking.getIsFakeBooking())) {
                holder.fakeBookingButton.setVisibility(View.GONE);
            } else {
                holder.fakeBookingButton.setVisibility(View.VISIBLE);
            }
            if ("5".equalsIgnoreCase(booking.getBookingstatus())) {
                holder.reachBookingButton.setVisibility(View.VISIBLE);
                holder.cardView.setOnClickListener(null);
                holder.proceedButton.setVisibility(View.GONE);
            } else {
                holder.reachBookingButton.setVisibility(View.GONE);
                holder.proceedButton.setVisibility(View.VISIBLE);
            }
            holder.startButton.setVisibility(View.GONE);
        } else {
            holder.proceedButton.setVisibility(View.GONE);
            holder.startButton.setVisibility(View.VISIBLE);
            holder.cardView.setOnClickListener(null);
            holder.markWrongAddressButton.setOnClickListener(null);
            holder.startButton.setOnClickListener(new ClickListenerWrapper(v -> onStartBookingClick(position, v)));
            holder.phoneButton.setVisibility(View.GONE);
            holder.onHoldButton.setVisibility(View.GONE);
            holder.fakeBookingButton.setVisibility(View.GONE);
            holder.reachBookingButton.setVisibility(View.GONE);
        }
        // This runs after the state block so that a sample already available ("1") hides every
        // action button and phone row the block above may have shown.
        if ("1".equalsIgnoreCase(booking.getIsSampleAvailForCollection())) {
            holder.sampleAlreadyFlagLayout.setVisibility(View.VISIBLE);
            holder.phoneButton.setVisibility(View.GONE);
            holder.onHoldButton.setVisibility(View.GONE);
            holder.reachBookingButton.setVisibility(View.GONE);
            holder.fakeBookingButton.setVisibility(View.GONE);
            holder.onHoldReleaseButton.setVisibility(View.GONE);
            holder.sampleCollectButton.setVisibility(View.GONE);
            holder.phoneLayout.setVisibility(View.GONE);
            holder.altPhoneLayout.setVisibility(View.GONE);
            holder.useClickToCallLayout.setVisibility(View.GONE);
        } else {
            holder.sampleAlreadyFlagLayout.setVisibility(View.GONE);
            // The attempt count is stored per booking id in preferences. With a limit of "3", 2
            // attempts show the click-to-call prompt in the phone row, while 3 hide the row and
            // post a click-to-call record whose response may reveal the numbers. With
            // click-to-call disabled, both phone rows stay hidden.
            int noOfCallAttempts = AppPreferences.getInstance().getIntValue(context, booking.getBookingId());
            if ("yes".equalsIgnoreCase(clickToCallEnabled)) {
                Logger.log("Kiran", "noOfCallAttempts :" + noOfCallAttempts);
                Logger.log("Kiran", "SharedPrefUtils.getClickToCallNumberOfAttempts(mContext) :" + clickToCallAttempts);
                if (noOfCallAttempts < Integer.parseInt(clickToCallAttempts)) {
                    holder.phoneText.setText(R.string.use_click_to_call);
                    holder.phoneLayout.setVisibility(View.VISIBLE);
                    holder.altPhoneLayout.setVisibility(View.GONE);
                } else {
                    holder.phoneLayout.setVisibility(View.GONE);
                    holder.altPhoneLayout.setVisibility(View.GONE);
                    // The request keeps this holder and position so the response can fill the
                    // numbers in, provided the holder still shows this booking.
                    requestClickToCall(holder, position, booking);
                }
            } else {
                holder.phoneLayout.setVisibility(View.GONE);
                holder.altPhoneLayout.setVisibility(View.GONE);
            }
            holder.phoneButton.setOnClickListener(new ClickListenerWrapper(v -> onPhoneButtonClick(position, v)));
            // The click-to-call layout is only ever made visible here; bindByListType hides it
            // first on each bind.
            if (booking.getIsCallButtonDisplay() == 1) {
                holder.useClickToCallLayout.setVisibility(View.VISIBLE);
            }
            holder.useClickToCallLayout.setOnClickListener(new ClickListenerWrapper(v ->
                    onClickToCallButtonClick(position, v)));
            holder.onHoldButton.setOnClickListener(new ClickListenerWrapper(v ->
                    onOnHoldClick(position, v)));
            holder.fakeBookingButton.setOnClickListener(new ClickListenerWrapper(v -> onFakeBookingClick(position, v)));
            holder.reachBookingButton.setOnClickListener(new ClickListenerWrapper(v -> onReachBookingClick(position, v)));
        }
        // The proceed handler is wired in every state, though the button is visible only for
        // started bookings not in status "5".
        holder.proceedButton.setOnClickListener(new ClickListenerWrapper(v ->
                onProceedClick(position, v)));
        holder.leadGenButton.setVisibility(View.GONE);
        if (booking.getCouponDetails() == null) {
            holder.couponLayout.setVisibility(View.GONE);
            holder.orderAmountHeadingText.setText(context.getString(R.string.order_amount));
        } else if (booking.getCouponDetails() != null && booking.getCouponDetails().getDiscount() == 0) {
            holder.couponLayout.setVisibility(View.GONE);
            holder.orderAmountHeadingText.setText(context.getString(R.string.order_amount));
        } else {
            holder.couponLayout.setVisibility(View.VISIBLE);
            holder.orderAmountHeadingText.setText(context.getString(R.string.order_amount));
            String couponValue = String.format(Locale.ENGLISH, "%s (%s %d)", booking.getCouponDetails().getCouponCode(), context.getString(R.string.rupees_sign),
                    booking.getCouponDetails().getDiscount());
            holder.couponDetailsText.setText(couponValue);
        }
        // Same subscription label rule with the null test second. "0".equalsIgnoreCase(null) is
        // false, so a null id passes the first test and is stopped by the second.
        if (!"0".equalsIgnoreCase(booking.getCustSubId()) && booking.getCustSubId() != null) {
            holder.bookingTypeText.setVisibility(View.VISIBLE);
            holder.bookingTypeText.setText(R.string.type_subscription);
        }
        // Unlike the other routines, this one sets only the title background, with a fixed default
        // colour when no code is given, and leaves the booking id text colour untouched. Parse
        // failures are swallowed the same way.
        if (booking.getBookingTypeDetail() != null) {
            try {
                if (!booking.getBookingTypeDetail().getDisplayName().isEmpty()) {
                    holder.bookingTypeText.setVisibility(View.VISIBLE);
                    holder.bookingTypeText.setText(booking.getBookingTypeDetail().getDisplayName());
                }
                if (!TextUtils.isEmpty(booking.getBookingTypeDetail().getColorCode())) {
                    holder.orderTitleLayout.setBackgroundColor(Color.parseColor(booking.getBookingTypeDetail().getColorCode()));
                } else {
                    holder.orderTitleLayout.setBackgroundColor(Color.parseColor("#00a0a8"));
                }
            } catch (Exception e) {
            }
        }
        // When both flags are non-null, the pairing decides the labels: both "1" shows the icon
        // and both texts, irate alone shows the icon and irate text, urgent alone shows the icon
        // and urgent text, and neither hides the icon. When one flag is null, the other alone
        // decides through the branches below.
        if (booking.getIsUrgent() != null && booking.getIsIrateCustomer() != null) {
            if ("1".equalsIgnoreCase(booking.getIsUrgent()) &&
                    "1".equalsIgnoreCase(booking.getIsIrateCustomer())) {
                Logger.log("Kiran", "if (\"1\".equalsIgnoreCase(booking.getIsUrgent()) && \"1\".equalsIgnoreCase(booking.getIsIrateCustomer())) {");
                holder.urgentBookingIcon.setVisibility(View.VISIBLE);
                holder.urgentBookingText.setVisibility(View.VISIBLE);
                holder.irateBookingText.setVisibility(View.VISIBLE);
            } else if (!"1".equalsIgnoreCase(booking.getIsUrgent()) &&
                    "1".equalsIgnoreCase(booking.getIsIrateCustomer())) {
                Logger.log("Kiran", "} else if (\"0\".equalsIgnoreCase(booking.getIsUrgent()) && \"1\".equalsIgnoreCase(booking.getIsIrateCustomer())) {");
                holder.urgentBookingIcon.setVisibility(View.VISIBLE);
                holder.urgentBookingText.setVisibility(View.GONE);
                holder.irateBookingText.setVisibility(View.VISIBLE);
            } else if ("1".equalsIgnoreCase(booking.getIsUrgent()) &&
                    !"1".equalsIgnoreCase(booking.getIsIrateCustomer())) {
                Logger.log("Kiran", "} else if (\"1\".equalsIgnoreCase(booking.getIsUrgent()) && \"0\".equalsIgnoreCase(booking.getIsIrateCustomer())) {");
                holder.urgentBookingIcon.setVisibility(View.VISIBLE);
                holder.urgentBookingText.setVisibility(View.VISIBLE);
                holder.irateBookingText.setVisibility(View.GONE);
            } else {
                Logger.log("Kiran", "else");
                holder.urgentBookingIcon.setVisibility(View.GONE);
            }
        } else if (booking.getIsUrgent() != null && "1".equalsIgnoreCase(booking.getIsUrgent())) {
            holder.urgentBookingIcon.setVisibility(View.VISIBLE);
            holder.urgentBookingText.setVisibility(View.VISIBLE);
            holder.irateBookingText.setVisibility(View.GONE);
        } else if (booking.getIsIrateCustomer() != null && "1".equalsIgnoreCase(booking.getIsIrateCustomer())) {
            holder.urgentBookingIcon.setVisibility(View.VISIBLE);
            holder.urgentBookingText.setVisibility(View.GONE);
            holder.irateBookingText.setVisibility(View.VISIBLE);
        } else {
            holder.urgentBookingIcon.setVisibility(View.GONE);
        }
        // Directions are offered only until the address is validated. A "1" validated flag or any
        // location-verify data shows the validated icon and hides the direction link.
        holder.viewDirectionLayout.setVisibility(View.VISIBLE);
        if ("1".equalsIgnoreCase(booking.getValidated_address())
                || booking.getLocationVerifyData() != null) {
            holder.validateAddressIcon.setVisibility(View.VISIBLE);
            holder.viewDirectionLayout.setVisibility(View.GONE);
        } else {
            holder.validateAddressIcon.setVisibility(View.GONE);
            holder.viewDirectionLayout.setVisibility(View.VISIBLE);
        }
        if ("1".equalsIgnoreCase(booking.getIsVerifyAddress())) {
            holder.verifyAddressIcon.setVisibility(View.VISIBLE);
        } else {
            holder.verifyAddressIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(booking.getLabName())) {
            holder.labNameText.setText(AppUtils.toTitleCase(booking.getLabName()));
            holder.labAssignLayout.setVisibility(View.VISIBLE);
        } else {
            holder.labAssignLayout.setVisibility(View.GONE);
        }
        // The validated icon forwards the direction layout as the tapped view, so the listener
        // treats it like a direction tap. The verify icon instead shows a tooltip locally.
        holder.validateAddressIcon.setOnClickListener(new ClickListenerWrapper(view ->
                onValidateAddressClick(holder, position, view)));
        holder.verifyAddressIcon.setOnClickListener(new ClickListenerWrapper(view ->
                onVerifyAddressClick(holder, booking, view)));
        if (booking.getAmountToBeCollected() != null) {
            String status = String.format("%s %s", context.getString(R.string.rupees_sign), booking.getAmountToBeCollected());
            holder.amountToBeCollectedText.setText(status);
            holder.amountCollectedLayout.setVisibility(View.VISIBLE);
        } else {
            holder.amountCollectedLayout.setVisibility(View.GONE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.customerOrderList.setHasFixedSize(false);
        holder.customerOrderList.setLayoutManager(layoutManager);
        BookingAdapter adapter = new BookingAdapter(context, booking.getBookingDetailses(), listType, formattedTime);
        holder.customerOrderList.setAdapter(adapter);
        // The history section is visible only when the history data has a non-empty value list.
        // The badge and the horizontal list below read the same data.
        boolean shouldShowTable = (booking.getHistoryDetailsData() != null &&
                booking.getHistoryDetailsData().getValue() != null &&
                !booking.getHistoryDetailsData().getValue().isEmpty());
        if (shouldShowTable) {
            holder.csHistoryLayout.setVisibility(View.VISIBLE);
        } else {
            holder.csHistoryLayout.setVisibility(View.GONE);
        }
        // Badges gold, platinum, silver and bronze, compared ignoring case, each set an icon and a
        // member label. Other badge values set neither.
        if (booking.getHistoryDetailsData() != null &&
                !TextUtils.isEmpty(booking.getHistoryDetailsData().getBadge())) {
            if (booking.getHistoryDetailsData().getBadge().equalsIgnoreCase("gold")) {
                holder.csHistoryBadgeIcon.setImageResource(R.drawable.ic_gold_cs_history);
                holder.csHistoryBadgeNameText.setText("Gold Member");
            } else if (booking.getHistoryDetailsData().getBadge().equalsIgnoreCase("platinum")) {
                holder.csHistoryBadgeIcon.setImageResource(R.drawable.ic_platinum_cs_history);
                holder.csHistoryBadgeNameText.setText("Platinum Member");
            } else if (booking.getHistoryDetailsData().getBadge().equalsIgnoreCase("silver")) {
                holder.csHistoryBadgeIcon.setImageResource(R.drawable.ic_silver_cs_history);
                holder.csHistoryBadgeNameText.setText("Silver Member");
            } else if (booking.getHistoryDetailsData().getBadge().equalsIgnoreCase("bronze")) {
                holder.csHistoryBadgeIcon.setImageResource(R.drawable.ic_bronze_cs_history);
                holder.csHistoryBadgeNameText.setText("Bronze Member");
            }
        }
        // A new horizontal layout manager is created on every bind. setHasFixedSize(true) tells
        // RecyclerView that the list's size does not change with its adapter contents.
        RecyclerView.LayoutManager historyLayoutManager = new LinearLayoutManager(context);
        ((LinearLayoutManager) historyLayoutManager).setOrientation(RecyclerView.HORIZONTAL);
        holder.customerHistoryList.setLayoutManager(historyLayoutManager);
        holder.customerHistoryList.setHasFixedSize(true);
        if (booking.getHistoryDetailsData() != null &&
                booking.getHistoryDetailsData().getValue() != null &&
                !booking.getHistoryDetailsData().getValue().isEmpty()) {
            // Streams need API level 24 (N). The filter drops rows named "Customer Since",
            // ignoring case, before the rest go to the history adapter. Below API 24 no adapter is
            // set here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                List<CustomerDatum> newList = booking.getHistoryDetailsData().getCustomerData().stream()
                        .filter(item -> isNotCustomerSinceRow(item))
                        .collect(Collectors.toList());
                final CustomerHistoryAdapter2 customerHistoryAdapter2 = new CustomerHistoryAdapter2(context, newList);
                holder.customerHistoryList.setAdapter(customerHistoryAdapter2);
            }
        }

        // The escalation icon needs both channel flags to be true and a booking with no channel
        // partner and no channel type, where "0" and empty both count as none.
        if (channelCheckEnabled && hasMoreBookings &&
                ("0".equalsIgnoreCase(booking.getChannelPartnerId()) || TextUtils.isEmpty(booking.getChannelPartnerId())) &&
                ("0".equalsIgnoreCase(booking.getChannelTypeId()) || TextUtils.isEmpty(booking.getChannelTypeId()))) {
            holder.escalationReasonIcon.setVisibility(View.VISIBLE);
        } else {
            holder.escalationReasonIcon.setVisibility(View.GONE);
        }
        Logger.log("ISCallingAddress", booking.isAddressChangeStatus() + "-------" + booking.getAddressChangeMessage());
        // The address-change row needs the status flag to be true and a non-empty message;
        // updateAddressChange can set both on the first booking.
        if (booking.isAddressChangeStatus() && !TextUtils.isEmpty(booking.getAddressChangeMessage())) {
            Logger.log("ISCallingAddress", "ISCallingAddress");
            holder.addressChangeRow.setVisibility(View.VISIBLE);
            holder.addressChangeText.setText(booking.getAddressChangeMessage());
        } else {
            holder.addressChangeRow.setVisibility(View.GONE);
        }
        // The VIP flag is saved per booking id on every bind, and the same flag drives the
        // watermark.
        AppPreferences.getInstance().setVipBooking(context, booking.getBookingId(), booking.isVipBooking());
        if (booking.isVipBooking()) {
            holder.watermarkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.watermarkIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a list type 3 card: the common fields and collection window with every action button
     * hidden, card and audit taps forwarded, and the nested detail list given the window's date
     * text.
     */
    private void bindSubscriptionBooking(BookingViewHolder holder, int position) {
        Booking booking = bookings.get(position);
        String timestampText;
        String startTimeText;
        String endTimeText;
        bindTravelInfo(booking, holder);
        holder.cardView.setOnClickListener(new ClickListenerWrapper(v -> onPendingCardClick(position, v)));
        holder.raiseAuditButton.setOnClickListener(new ClickListenerWrapper(v -> onPendingAuditClick(position, v)));
        // Vials are not offered on this type.
        holder.viewVialsButton.setVisibility(View.GONE);
        if (booking.getSubscription() != null &&
                !TextUtils.isEmpty(booking.getSubscription().getSubsAmount()) &&
                !TextUtils.isEmpty(booking.getSubscription().getSubsPaidAmount())) {
            String amount = String.format("%s %s", context.getString(R.string.rupees_sign), booking.getSubscription().getSubsAmount());
            holder.subsAmountText.setText(amount);
            String paidSubsAmount = String.format("%s %s", context.getString(R.string.rupees_sign), booking.getSubscription().getSubsPaidAmount());
            holder.paidSubsAmountText.setText(paidSubsAmount);
            holder.subscriptionAmountLayout.setVisibility(View.VISIBLE);
        } else {
            holder.subscriptionAmountLayout.setVisibility(View.GONE);
        }
        holder.orderIdText.setText(booking.getBookingId());
        if (booking.getVip_type_display_name() != null && !booking.getVip_type_display_name().isEmpty()) {
            holder.vipBookingRow.setVisibility(View.VISIBLE);
            holder.vipBookingText.setText(booking.getVip_type_display_name().toString());
        }
        Date date = AppUtils.parseDateWithPattern("yyyy-MM-dd HH:mm:ss", booking.getCollectiontime());
        Calendar instance = Calendar.getInstance();
        if (date != null) {
            instance.setTime(date);
        }
        if (booking.getIsSampleAvailForCollection() != null && !booking.getIsSampleAvailForCollection().isEmpty() &&
                "0".equalsIgnoreCase(booking.getIsSampleAvailForCollection())) {
            instance.add(Calendar.MINUTE, -15);
        }
        if (date != null) {
            timestampText = AppUtils.formatDateWithPattern(dateFormat, instance.getTime());
            String formattedStartTime = AppUtils.formatDateWithPattern("hh:mm a", instance.getTime());
            endTimeText = "";
            if (booking.getIsSampleAvailForCollection() != null &&
                    !booking.getIsSampleAvailForCollection().isEmpty() &&
                    "0".equalsIgnoreCase(booking.getIsSampleAvailForCollection())) {
                instance.add(Calendar.MINUTE, 30);
                endTimeText = AppUtils.formatDateWithPattern("hh:mm a", instance.getTime());
            }
            startTimeText = formattedStartTime;
        } else {
            timestampText = "";
            endTimeText = "";
            startTimeText = "";
        }
        if (!endTimeText.isEmpty()) {
            startTimeText = startTimeText + " - ";
        }
        holder.orderTimeText.setText(timestampText);
        String timeText = String.format("%s%s", startTimeText, endTimeText);
        holder.orderTimestampText.setText(timeText);
        String referenceValue = booking.getRefrenceName() != null &&
                !booking.getRefrenceName().isEmpty() ? booking.getRefrenceName() : "NA";
        holder.referenceText.setText(referenceValue);
        String referredByValue = booking.getReferredBy() != null &&
                !booking.getReferredBy().isEmpty() ? booking.getReferredBy() : "NA";
        holder.referredByNameText.setText(referredByValue);
        String fullAddress = String.format("%s, %s", booking.getHouseNumber(), booking.getSublocality());
        holder.customerAddressText.setText(fullAddress);
        holder.customerCityText.setText(booking.getBillingcity());
        holder.customerLocationText.setText(booking.getSublocality());
        holder.phoneText.setText(booking.getMobile());
        if (booking.getLandmark() != null) {
            holder.customerLandmarkText.setText(booking.getLandmark());
        }
        if (booking.getIsResampleRescheduleCase() == 1) {
            holder.resampleRescheduleText.setText(R.string.yes);
        } else {
            holder.resampleRescheduleText.setText(R.string.no);
        }
        Linkify.addLinks(holder.phoneText, Linkify.PHONE_NUMBERS);
        ArrayList<String> remarks = booking.getRemarks();
        StringBuilder remarksBuilder = new StringBuilder();
        int length = remarks != null && !remarks.isEmpty() ? remarks.size() : -1;
        for (int i = 0; i < length; i++) {
            remarksBuilder.append(remarks.get(i));
            remarksBuilder.append("\n");
        }
        holder.remarksText.setText(remarksBuilder.toString());
        String customerCount = String.format("%s Customer", booking.getBookingDetailses().size());
        holder.customerCountText.setText(customerCount);
        String totalPrice = String.format("%s %s", context.getString(R.string.rupees_sign), booking.getTotalprice());
        holder.orderAmountText.setText(totalPrice);
        // Every action button and phone row is hidden, so the only taps on this card are the card
        // itself, audit and the travel map link.
        holder.totalAmountReceivedLayout.setVisibility(View.GONE);
        holder.phoneLayout.setVisibility(View.GONE);
        holder.altPhoneLayout.setVisibility(View.GONE);
        holder.sampleAlreadyFlagLayout.setVisibility(View.GONE);
        holder.phoneButton.setVisibility(View.GONE);
        holder.onHoldButton.setVisibility(View.GONE);
        holder.fakeBookingButton.setVisibility(View.GONE);
        holder.onHoldReleaseButton.setVisibility(View.GONE);
        holder.sampleCollectButton.setVisibility(View.GONE);
        holder.leadGenButton.setVisibility(View.GONE);
        if (booking.getCouponDetails() == null) {
            holder.couponLayout.setVisibility(View.GONE);
            holder.orderAmountHeadingText.setText(context.getString(R.string.order_amount));
        } else if (booking.getCouponDetails() != null && booking.getCouponDetails().getDiscount() == 0) {
            holder.couponLayout.setVisibility(View.GONE);
            holder.orderAmountHeadingText.setText(context.getString(R.string.order_amount));
        } else {
            holder.couponLayout.setVisibility(View.VISIBLE);
            holder.orderAmountHeadingText.setText(context.getString(R.string.order_amount));
            String couponCode = String.format(Locale.ENGLISH, "%s (%s %d)", booking.getCouponDetails().getCouponCode(), context.getString(R.string.rupees_sign),
                    booking.getCouponDetails().getDiscount());
            holder.couponDetailsText.setText(couponCode);
        }
        if (booking.getCustSubId() != null && !"0".equalsIgnoreCase(booking.getCustSubId())) {
            holder.bookingTypeText.setVisibility(View.VISIBLE);
            holder.bookingTypeText.setText(R.string.type_subscription);
        }
        if (booking.getBookingTypeDetail() != null) {
            try {
                if (!booking.getBookingTypeDetail().getDisplayName().isEmpty()) {
                    holder.bookingTypeText.setVisibility(View.VISIBLE);
                    holder.bookingTypeText.setText(booking.getBookingTypeDetail().getDisplayName());
                }
                if (!TextUtils.isEmpty(booking.getBookingTypeDetail().getColorCode())) {
                    holder.orderTitleLayout.setBackgroundColor(Color.parseColor(booking.getBookingTypeDetail().getColorCode()));
                    holder.orderTitleBookingIdText.setTextColor(Color.parseColor(booking.getBookingTypeDetail().getText_color_code()));
                } else {
                    holder.orderTitleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    holder.orderTitleBookingIdText.setTextColor(Color.parseColor("#444444"));
                }
            } catch (Exception e) {
            }
        }
        if ("1".equalsIgnoreCase(booking.getValidated_address())) {
            holder.validateAddressIcon.setVisibility(View.VISIBLE);
        } else {
            holder.validateAddressIcon.setVisibility(View.GONE);
        }
        if ("1".equalsIgnoreCase(booking.getIsVerifyAddress())) {
            holder.verifyAddressIcon.setVisibility(View.VISIBLE);
        } else {
            holder.verifyAddressIcon.setVisibility(View.GONE);
        }
        if (booking.getAmountToBeCollected() != null) {
            String amountCollected = String.format("%s %s", context.getString(R.string.rupees_sign), booking.getAmountToBeCollected());
            holder.amountToBeCollectedText.setText(amountCollected);
            holder.amountCollectedLayout.setVisibility(View.VISIBLE);
        } else {
            holder.amountCollectedLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(booking.getLabName())) {
            holder.labNameText.setText(AppUtils.toTitleCase(booking.getLabName()));
            holder.labAssignLayout.setVisibility(View.VISIBLE);
        } else {
            holder.labAssignLayout.setVisibility(View.GONE);
        }

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.customerOrderList.setHasFixedSize(false);
        holder.customerOrderList.setLayoutManager(layoutManager);
        BookingAdapter adapter = new BookingAdapter(context, booking.getBookingDetailses(), listType, timestampText);
        holder.customerOrderList.setAdapter(adapter);
    }

    // Picks the card binding for the adapter's list type
    private void bindByListType(BookingViewHolder holder, int position) {
        // Holders are recycled across bookings, and the routines below mostly switch views on, so
        // these views are hidden first. Only the default routine turns history, direction and
        // click-to-call back on.
        holder.bookingHistoryButton.setVisibility(View.GONE);
        holder.viewDirectionLayout.setVisibility(View.GONE);
        holder.useClickToCallLayout.setVisibility(View.GONE);
        // Rows that each bind method fills only when the booking has the data.
        holder.vipBookingRow.setVisibility(View.GONE);
        holder.bookingTypeText.setVisibility(View.GONE);
        // Cleared because every routine sets the landmark only when it is non-null.
        holder.customerLandmarkText.setText("");
        // The history text handler is attached for every list type, before the type-specific
        // routine runs.
        holder.customerHistoryText.setOnClickListener(new ClickListenerWrapper(v -> onCustomerHistoryClick(position, v)));
        // Types 1, 2, 3, 4, 12 and 13 have routines. Any other value leaves the card with only the
        // resets above and whatever the layout or an earlier bind left in place.
        switch (listType) {
            case 1:
                bindDefaultBooking(holder, position);
                break;
            case 2:
                bindCollectedBooking(holder, position);
                break;
            case 3:
                bindSubscriptionBooking(holder, position);
                break;
            case 4:
                bindUrgentBooking(holder, position);
                break;
            case 12:
                bindPaymentBooking(holder, position);
                break;
            case 13:
                bindCompactBooking(holder, position);
                break;
            default:
                break;
        }
    }

    /**
     * Binds a list type 13 card: no collection time, audit and vials hidden, the order price as
     * the amount, the received amount when present, and an empty date text for the nested list.
     * Apart from the card tap and the travel map link, nothing is wired.
     */
    private void bindCompactBooking(BookingViewHolder holder, int position) {
        Booking booking = bookings.get(position);
        bindTravelInfo(booking, holder);
        holder.cardView.setOnClickListener(new ClickListenerWrapper(v ->
                onCompactCardClick(position, v)));
        // This is the only routine that hides the audit button, so a holder shared with other
        // types relies on those routines' layouts keeping it visible.
        holder.raiseAuditButton.setVisibility(View.GONE);
        holder.viewVialsButton.setVisibility(View.GONE);
        if (booking.getSubscription() != null && !TextUtils.isEmpty(booking.getSubscription().getSubsAmount())
                && !TextUtils.isEmpty(booking.getSubscription().getSubsPaidAmount())) {
            String amountFormatted = String.format("%s %s", context.getString(R.string.rupees_sign),
                    booking.getSubscription().getSubsAmount());
            holder.subsAmountText.setText(amountFormatted);
            String paidAmountFormatted = String.format("%s %s", context.getString(R.string.rupees_sign),
                    booking.getSubscription().getSubsPaidAmount());
            holder.paidSubsAmountText.setText(paidAmountFormatted);
            holder.subscriptionAmountLayout.setVisibility(View.VISIBLE);
        } else {
            holder.subscriptionAmountLayout.setVisibility(View.GONE);
        }
        holder.orderIdText.setText(booking.getBookingId());
        if (booking.getVip_type_display_name() != null && !booking.getVip_type_display_name().isEmpty()) {
            holder.vipBookingRow.setVisibility(View.VISIBLE);
            holder.vipBookingText.setText(booking.getVip_type_display_name().toString());
        }
        // Both time texts are cleared because this type computes no collection window.
        holder.orderTimeText.setText("");
        holder.orderTimestampText.setText(String.format("%s%s", "", ""));
        String referenceValue = booking.getRefrenceName() != null &&
                !booking.getRefrenceName().isEmpty() ? booking.getRefrenceName() : "NA";
        holder.referenceText.setText(referenceValue);
        String referredByValue = booking.getReferredBy() != null &&
                !booking.getReferredBy().isEmpty() ? booking.getReferredBy() : "NA";
        holder.referredByNameText.setText(referredByValue);
        String customerAddress = String.format("%s, %s", booking.getHouseNumber(), booking.getSublocality());
        holder.customerAddressText.setText(customerAddress);
        holder.customerCityText.setText(booking.getBillingcity());
        holder.customerLocationText.setText(booking.getSublocality());
        holder.phoneText.setText(booking.getMobile());
        if (booking.getLandmark() != null) {
            holder.customerLandmarkText.setText(booking.getLandmark());
        }
        if (booking.getIsResampleRescheduleCase() == 1) {
            holder.resampleRescheduleText.setText(R.string.yes);
        } else {
            holder.resampleRescheduleText.setText(R.string.no);
        }
        Linkify.addLinks(holder.phoneText, Linkify.PHONE_NUMBERS);
        ArrayList<String> remarks = booking.getRemarks();
        StringBuilder remarksBuilder = new StringBuilder();
        int length = remarks != null && !remarks.isEmpty() ? remarks.size() : -1;
        for (int i = 0; i < length; i++) {
            remarksBuilder.append(remarks.get(i));
            remarksBuilder.append("\n");
        }
        holder.remarksText.setText(remarksBuilder.toString());
        String rupeesSign = String.format("%s %s", context.getString(R.string.rupees_sign), booking.getTotalprice());
        holder.orderAmountText.setText(rupeesSign);
        holder.phoneLayout.setVisibility(View.GONE);
        holder.altPhoneLayout.setVisibility(View.GONE);
        holder.sampleAlreadyFlagLayout.setVisibility(View.GONE);
        // The order price replaces the total price written just above.
        String formattedOrderAmount = String.format("%s %s", context.getString(R.string.rupees_sign), booking.getOrderprice());
        holder.orderAmountText.setText(formattedOrderAmount);
        holder.phoneButton.setVisibility(View.GONE);
        holder.onHoldButton.setVisibility(View.GONE);
        holder.fakeBookingButton.setVisibility(View.GONE);
        holder.sampleCollectButton.setVisibility(View.GONE);
        // The received amount is shown when present, but no collect buttons are wired on this
        // type. The disabled colour applies only to the hidden sample-collect button.
        if (!TextUtils.isEmpty(booking.getPayedAmount())) {
            String receivedAmount = String.format("%s %s", context.getString(R.string.rupees_sign), booking.getPayedAmount());
            holder.totalAmountReceivedText.setText(receivedAmount);
            holder.totalAmountReceivedLayout.setVisibility(View.VISIBLE);
        } else {
            holder.totalAmountReceivedLayout.setVisibility(View.GONE);
            holder.sampleCollectButton.setBackgroundColor(ContextCompat.getColor(context, R.color.btn_disable));
        }
        holder.leadGenButton.setVisibility(View.GONE);
        if (booking.getCouponDetails() == null) {
            holder.couponLayout.setVisibility(View.GONE);
            holder.orderAmountHeadingText.setText(context.getString(R.string.order_amount));
        } else if (booking.getCouponDetails() != null && booking.getCouponDetails().getDiscount() == 0) {
            holder.couponLayout.setVisibility(View.GONE);
            holder.orderAmountHeadingText.setText(context.getString(R.string.order_amount));
        } else {
            holder.couponLayout.setVisibility(View.VISIBLE);
            holder.orderAmountHeadingText.setText(context.getString(R.string.order_amount));
            String couponValue = String.format(Locale.ENGLISH, "%s (%s %d)", booking.getCouponDetails().getCouponCode(), context.getString(R.string.rupees_sign),
                    booking.getCouponDetails().getDiscount());
            holder.couponDetailsText.setText(couponValue);
        }
        if (booking.getCustSubId() != null && !"0".equalsIgnoreCase(booking.getCustSubId())) {
            holder.bookingTypeText.setVisibility(View.VISIBLE);
            holder.bookingTypeText.setText(R.string.type_subscription);
        }
        if (booking.getBookingTypeDetail() != null) {
            try {
                if (!booking.getBookingTypeDetail().getDisplayName().isEmpty()) {
                    holder.bookingTypeText.setVisibility(View.VISIBLE);
                    holder.bookingTypeText.setText(booking.getBookingTypeDetail().getDisplayName());
                }
                if (!TextUtils.isEmpty(booking.getBookingTypeDetail().getColorCode())) {
                    holder.orderTitleLayout.setBackgroundColor(Color.parseColor(booking.getBookingTypeDetail().getColorCode()));
                    holder.orderTitleBookingIdText.setTextColor(Color.parseColor(booking.getBookingTypeDetail().getText_color_code()));
                } else {
                    holder.orderTitleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    holder.orderTitleBookingIdText.setTextColor(Color.parseColor("#444444"));
                }
            } catch (Exception e) {
            }
        }
        if ("1".equalsIgnoreCase(booking.getValidated_address())) {
            holder.validateAddressIcon.setVisibility(View.VISIBLE);
        } else {
            holder.validateAddressIcon.setVisibility(View.GONE);
        }
        if ("1".equalsIgnoreCase(booking.getIsVerifyAddress())) {
            holder.verifyAddressIcon.setVisibility(View.VISIBLE);
        } else {
            holder.verifyAddressIcon.setVisibility(View.GONE);
        }
        if (booking.getAmountToBeCollected() != null) {
            String amountCollected = String.format("%s %s", context.getString(R.string.rupees_sign), booking.getAmountToBeCollected());
            holder.amountToBeCollectedText.setText(amountCollected);
            holder.amountCollectedLayout.setVisibility(View.VISIBLE);
        } else {
            holder.amountCollectedLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(booking.getLabName())) {
            holder.labNameText.setText(AppUtils.toTitleCase(booking.getLabName()));
            holder.labAssignLayout.setVisibility(View.VISIBLE);
        } else {
            holder.labAssignLayout.setVisibility(View.GONE);
        }
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.customerOrderList.setHasFixedSize(false);
        holder.customerOrderList.setLayoutManager(layoutManager);
        // The nested list gets an empty date text because no collection date is computed here.
        BookingAdapter adapter = new BookingAdapter(context, booking.getBookingDetailses(), listType, "");
        holder.customerOrderList.setAdapter(adapter);
    }

    /**
     * Applies the adapter-wide travelDetail to one card, so every card shows the same distance and
     * ETA. The distance row needs a non-empty distance string, the ETA row a positive ETA, and the
     * map link both coordinates of the previous booking.
     */
    private void bindTravelInfo(Booking booking, BookingViewHolder holder) {
        Logger.log("Kiran ", "setPendingBookingListView : " + travelDetail);
        if (travelDetail != null && travelDetail.getDistanceRes() != null) {
            if (travelDetail.getDistanceRes().getDistance() != null &&
                    !travelDetail.getDistanceRes().getDistance().isEmpty()) {
                holder.distanceBookingLayout.setVisibility(View.VISIBLE);
                holder.travelDistanceText.setText(String.format(Locale.ENGLISH,
                        "Distance: %s kms", travelDetail.getDistanceRes().getDistance()));
            } else {
                holder.distanceBookingLayout.setVisibility(View.GONE);
            }
            // ETA is divided by 60 and printed with %d, so 1,790 becomes "ETA: 29 min. ", and any
            // positive value under 60 shows 0 min.
            if (travelDetail.getDistanceRes().getEta() > 0) {
                holder.etaBookingLayout.setVisibility(View.VISIBLE);
                holder.travelEtaText.setText(String.format(Locale.ENGLISH, "ETA: %d min. ",
                        travelDetail.getDistanceRes().getEta() / 60));
            } else {
                holder.etaBookingLayout.setVisibility(View.GONE);
            }
        } else {
            holder.distanceBookingLayout.setVisibility(View.GONE);
            holder.etaBookingLayout.setVisibility(View.GONE);
        }
        if (travelDetail != null && travelDetail.getPrevBookingDetail() != null &&
                !TextUtils.isEmpty(travelDetail.getPrevBookingDetail().getLat()) &&
                !TextUtils.isEmpty(travelDetail.getPrevBookingDetail().getLng())) {
            holder.distanceTravelLayout.setVisibility(View.VISIBLE);
            holder.showOnMapLayout.setVisibility(View.VISIBLE);
            // The map link is tied to this card's booking. The handler decides at tap time whether
            // directions may open.
            holder.showOnMapLayout.setOnClickListener(new ClickListenerWrapper(v -> openDirections(booking, v)));
        } else {
            holder.distanceTravelLayout.setVisibility(View.GONE);
            holder.showOnMapLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Card taps on list type 3. Every forwarder like this one passes the tapped view and the
     * captured position, and does nothing before a listener is set.
     */
    private void onPendingCardClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Card taps on list type 2.
     */
    private void onSampleCardClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Card taps on list type 4.
     */
    private void onUrgentCardClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Card taps on list type 12.
     */
    private void onPaymentCardClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Card taps on list type 1. The handler is removed for automated, not-started and status "5"
     * bookings.
     */
    private void onCardClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Called only after a successful click-to-call response. The main number replaces the prompt
     * text and becomes tappable. The alternate row is hidden only when the alternate number equals
     * the empty string; otherwise it is written, shown and made tappable.
     */
    private void bindContactInfo(BookingViewHolder holder, int position, Booking booking) {
        holder.phoneText.setText(booking.getMobile());
        holder.phoneLayout.setVisibility(View.VISIBLE);
        holder.phoneText.setOnClickListener(new ClickListenerWrapper(v -> onPhoneClick(position, v)));
        if (booking.getAlternateMobile() != null && "".equalsIgnoreCase(booking.getAlternateMobile())) {
            holder.altPhoneLayout.setVisibility(View.GONE);
        } else {
            holder.altPhoneText.setText(booking.getAlternateMobile());
            holder.altPhoneLayout.setVisibility(View.VISIBLE);
            holder.altPhoneText.setOnClickListener(new ClickListenerWrapper(v -> onAltPhoneClick(position, v)));
        }
    }

    /**
     * Posts a click-to-view record to the storeClickToView endpoint under the configured base URL.
     * The record holds the booking id, both phone numbers and the column names they come from, a
     * fixed action name and source, the signed-in user's id and the last stored location. The
     * response goes to onClickToCallResponse with the holder and position captured now, and
     * network errors are dropped.
     */
    private void requestClickToCall(BookingViewHolder holder, int position, Booking booking) {
        ClickToCall clickToCall = new ClickToCall();
        clickToCall.setBooking_id(booking.getBookingId());
        clickToCall.setVisible_data1(booking.getMobile());
        clickToCall.setVisible_data2(booking.getAlternateMobile());
        clickToCall.setAction_name("click_to_view_phone_number");
        clickToCall.setColumnName1("billing_cust_tel");
        clickToCall.setColumnName2("alternate_mobile");
        clickToCall.setSource("phlebo_app");
        clickToCall.setPhlebo_id(PhleboApplication.getUserSession().getUser().getUserId());
        AppPreferences preferences = AppPreferences.getInstance();
        PhleboApplication.Companion companion = PhleboApplication.Companion;
        clickToCall.setLat(preferences.getCurrentLocationLat(companion.getAppContext()));
        clickToCall.setLng(AppPreferences.getInstance().getCurrentLocationLong(companion.getAppContext()));
        RequestClass requestClass = new RequestClass();
        requestClass.setData(clickToCall);
        GenericRequest<BookingResponse> request = new GenericRequest<>(null, Request.Method.POST,
                PhleboApplication.getAppConfig().getBaseUrl() + "Phleboapp/storeClickToView", BookingResponse.class, requestClass,
                response -> onClickToCallResponse(holder, position, booking, response), error -> ignoreError(error));
        PhleboApplication.getRequestManager().addToRequestQueue(request);
    }

    /**
     * Card taps on list type 13.
     */
    private void onCompactCardClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Opens directions from the previous booking's coordinates to this booking only once the
     * booking has been started; otherwise the activity shows a start-first prompt. travelDetail is
     * read at tap time, so the coordinates are those of the latest setTravelDetail.
     */
    private void openDirections(Booking booking, View v) {
        if (booking.isBookingStarted() == 1) {
            AppUtils.openDirections(context, travelDetail.getPrevBookingDetail().getLat(),
                    travelDetail.getPrevBookingDetail().getLng(), booking.getLat(), booking.getLng());
        } else {
            AppUtils.showStartBookingFirst((Activity) context);
        }
    }

    /**
     * A null context ends handling before anything is shown. When isNotZero rejects the status, an
     * error dialog shows the message. On success the numbers are revealed only if the holder still
     * shows the same position, because it may have been recycled while the request was in flight.
     * Any other failure shows a short toast.
     */
    private void onClickToCallResponse(BookingViewHolder holder, int position, Booking booking, BookingResponse response) {
        if (context == null) {
            return;
        }
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog((Activity) context, response.getMessage());
        } else if (response.isSuccess()) {
            if (holder.getAdapterPosition() == position) {
                bindContactInfo(holder, position, booking);
            }
        } else {
            ToastUtils.showToastMessage(context, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Click-to-call network failures are discarded, and the card keeps its phone rows hidden.
     */
    private static void ignoreError(VolleyError v) {
    }

    /**
     * Replaces the shared travel data and rebinds all cards, so each card's distance, ETA and map
     * rows update together.
     */
    public void setTravelDetail(TravelDetailForCurrentBooking.Data data) {
        this.travelDetail = data;
        notifyDataSetChanged();
    }

    /**
     * Writes only to the first booking, so the list must be non-empty or get(0) throws
     * IndexOutOfBoundsException. An empty message keeps the previous message, though the status is
     * still updated.
     */
    public void updateAddressChange(boolean addressChange, String addressChangeMessage) {
        bookings.get(0).setAddressChangeStatus(addressChange);
        if (!TextUtils.isEmpty(addressChangeMessage)) {
            bookings.get(0).setAddressChangeMessage(addressChangeMessage);
        }
        notifyDataSetChanged();
    }

    /**
     * Page 0 replaces the contents and later pages append: page 0 with 10 bookings then page 1
     * with 10 leaves 20. The flag argument becomes hasMoreBookings, which gates the escalation
     * icon on default-list cards.
     */
    public void addBookings(BookingResponse response, int page, boolean isChannelCheckEnabled) {
        if (page == 0) {
            bookings.clear();
        }
        bookings.addAll(response.getBookings());
        hasMoreBookings = isChannelCheckEnabled;
        notifyDataSetChanged();
    }

    /**
     * Escalation icon taps on default-list cards where the channel gates allow the icon.
     */
    private void onEscalationClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Remarks table taps on default-list cards.
     */
    private void onRemarksClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * History text taps, wired for every list type by bindByListType.
     */
    private void onCustomerHistoryClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Follow-up banner taps, which only happen while the banner is visible.
     */
    private void onFutureBookingClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Replaces the listener. Existing cards use the new one at once, because every handler reads
     * the field when it is invoked rather than when it is bound.
     */
    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Does not trigger a rebind. Cards already bound keep their old texts until the next bind, so
     * call this before the list is shown or follow it with refresh.
     */
    public void setPheezeMessages(String pheezeMessage, String invoiceMessage) {
        this.pheezeMessage = pheezeMessage;
        this.invoiceMessage = invoiceMessage;
    }

    /**
     * Swaps the list reference. Later addBookings calls mutate this new list, and the previous
     * list is no longer read.
     */
    public void setBookings(List<Booking> bookings) {
        this.bookings = bookings;
        notifyDataSetChanged();
    }

    /**
     * Alternate number taps, wired only after a click-to-call reveal.
     */
    private void onAltPhoneClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Main number taps, wired only after a click-to-call reveal.
     */
    private void onPhoneClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Reads the shared list directly, so in-place changes made by the caller must be followed by
     * refresh for RecyclerView to see them.
     */
    @Override
    public int getItemCount() {
        return bookings.size();
    }

    /**
     * Rebinds every card without changing data, for example after setPheezeMessages or after the
     * caller edits the shared list.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Audit taps on list type 3.
     */
    private void onPendingAuditClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Audit taps on list type 2.
     */
    private void onSampleAuditClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Audit taps on list type 12.
     */
    private void onPaymentAuditClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Audit taps on list type 1.
     */
    private void onRaiseAuditClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Audit taps on list type 4.
     */
    private void onUrgentAuditClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Vials taps on list type 4.
     */
    private void onViewVialsClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Vials taps on list type 12.
     */
    private void onPaymentVialsClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Calls the listener without a null check. The lead-gen button is shown only on list type 4
     * cards.
     */
    private void onLeadGenClick(int position, View v) {
        clickListener.onItemClick(v, position);
    }

    /**
     * Calls the listener without a null check. Hold release is shown only on list type 2 cards
     * whose date is today.
     */
    private void onHoldReleaseClick(int position, View v) {
        clickListener.onItemClick(v, position);
    }

    /**
     * Rechecks the flags on the list item at the captured position. Pheeze bookings send through
     * the fragment with no countdown. Report-invoice bookings first start a 60,000 ms countdown,
     * which hides the button and saves the remainder each tick, then ask the fragment to send the
     * report. With neither flag, nothing happens.
     */
    private void onReportSendClick(int position, Booking booking, BookingViewHolder holder, View v) {
        if (bookings.get(position).getPheezeBooking() > 0) {
            prefsTracker.sendPheezeReport(booking.getBookingId());
        } else if (bookings.get(position).getShowReportInvoiceButton() > 0) {
            startReportTimer(holder.reportSendCustomerButton, holder.reportSendTimerText, booking.getBookingId(), 60000L);
            prefsTracker.sendReportToCustomer(booking.getBookingId());
        }
    }

    /**
     * The booking id goes to the fragment, then a 60-second countdown starts. Its remainder is
     * saved every tick, so the button stays hidden for that minute even across rebinds.
     */
    private void onSendInvoiceClick(Booking booking, BookingViewHolder holder, View v) {
        prefsTracker.sendInvoiceToCustomer(booking.getBookingId());
        startInvoiceTimer(holder.sendInvoiceButton, holder.sendInvoiceTimerText, booking.getBookingId(), 60000L);
    }

    /**
     * Wrong-address taps on default-list cards. The handler is removed for automated and
     * not-started bookings.
     */
    private void onMarkWrongAddressClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Capture-address taps on default-list cards.
     */
    private void onCaptureAddressClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Booking-history taps. The button is visible only on default-list cards.
     */
    private void onBookingHistoryClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Edit-address taps on default-list cards.
     */
    private void onEditAddressClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Direction taps, which can only occur while the address is not yet validated.
     */
    private void onViewDirectionClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Start taps for bookings that are neither automated nor started.
     */
    private void onStartBookingClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Start taps for bookings whose automation value is 1.
     */
    private void onAutomatedStartClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Phone button taps, wired only when no sample is already available.
     */
    private void onPhoneButtonClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Hold taps. The button is visible only for started bookings.
     */
    private void onOnHoldClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Click-to-call layout taps. The layout is visible only when the booking's call-button flag is
     * 1.
     */
    private void onClickToCallButtonClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Payment link taps on list type 12.
     */
    private void onSendPaymentLinkClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Fake-booking taps. The button is visible for started bookings unless the fake flag is "2".
     */
    private void onFakeBookingClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Reach taps. The button is visible for started bookings in status "5".
     */
    private void onReachBookingClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Proceed taps. The handler is wired in every state but the button is visible only for started
     * bookings outside status "5".
     */
    private void onProceedClick(int position, View v) {
        Logger.log("Manav", " viewHolder.proceedButton.setOnClickListener");
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Calls the listener without a null check, forwarding the direction layout so the tap is
     * handled like a direction tap.
     */
    private void onValidateAddressClick(BookingViewHolder holder, int position, View v) {
        clickListener.onItemClick(holder.viewDirectionLayout, position);
    }

    /**
     * Shows the booking's verified-address message as a tooltip anchored on the icon; nothing is
     * forwarded to the listener.
     */
    private void onVerifyAddressClick(BookingViewHolder holder, Booking booking, View v) {
        AppUtils.showTooltip(context, holder.verifyAddressIcon, booking.getVerified_address_msg());
    }

    /**
     * Calls the listener without a null check. Wired only when less than the order price has been
     * paid.
     */
    private void onCollectAmountClick(int position, View v) {
        clickListener.onItemClick(v, position);
    }

    /**
     * Calls the listener without a null check. Wired only when the paid amount covers the order
     * price.
     */
    private void onSampleCollectClick(int position, View v) {
        clickListener.onItemClick(v, position);
    }

    /**
     * Counts down reportTime milliseconds in one-second ticks. Each tick hides the button, shows
     * the red mm:ss text and saves the remainder under the booking id. Finishing restores the
     * button and saves 0, which bindUrgentBooking reads as no countdown. The timer is tagged on
     * the button so cancelTimer can stop it when the holder is rebound.
     */
    public void startReportTimer(ImageView imgBtn, TextView textView, String id, long reportTime) {
        cancelTimer(imgBtn, textView);
        reportSendTimer = new CountDownTimer(reportTime, 1000) {
            public void onTick(long millisUntilFinished) {
                textView.setVisibility(View.VISIBLE);
                imgBtn.setVisibility(View.GONE);
                // Minutes within the hour and seconds within the minute: 125,000 ms gives 2
                // minutes and 125 - 120 = 5 seconds, shown as "02:05", and 45,500 ms gives
                // "00:45".
                textView.setText("" + String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                textView.setTextColor(context.getResources().getColor(R.color.red));
                AppPreferences.getInstance().setReportTime(context, id, millisUntilFinished);
            }

            public void onFinish() {
                textView.setVisibility(View.GONE);
                imgBtn.setVisibility(View.VISIBLE);
                AppPreferences.getInstance().setReportTime(context, id, 0L);
            }
        }.start();
        imgBtn.setTag(reportSendTimer);
    }

    /**
     * Same countdown as startReportTimer, but the remainder is saved through setInvoiceTime, so
     * report and invoice countdowns for one booking run independently.
     */
    public void startInvoiceTimer(ImageView imgBtn, TextView textView, String id, long invoiceTime) {
        cancelTimer(imgBtn, textView);
        invoiceSendTimer = new CountDownTimer(invoiceTime, 1000) {
            public void onTick(long millisUntilFinished) {
                textView.setVisibility(View.VISIBLE);
                imgBtn.setVisibility(View.GONE);
                textView.setText("" + String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                textView.setTextColor(context.getResources().getColor(R.color.red));
                AppPreferences.getInstance().setInvoiceTime(context, id, millisUntilFinished);
            }

            public void onFinish() {
                textView.setVisibility(View.GONE);
                imgBtn.setVisibility(View.VISIBLE);
                AppPreferences.getInstance().setInvoiceTime(context, id, 0L);
            }
        }.start();
        imgBtn.setTag(invoiceSendTimer);
    }

    /**
     * Stops a timer only when the button's tag holds one, then clears the tag. It always resets
     * the pair to the idle look, text hidden and button shown, whether or not a timer was running.
     */
    private static void cancelTimer(ImageView imgBtn, TextView textView) {
        if (imgBtn.getTag() instanceof CountDownTimer) {
            ((CountDownTimer) imgBtn.getTag()).cancel();
            imgBtn.setTag(null);
        }
        textView.setVisibility(View.GONE);
        imgBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Used to drop the summary row named "Customer Since", compared ignoring case, from the
     * history list. A null name would throw here.
     */
    private static boolean isNotCustomerSinceRow(CustomerDatum item) {
        return !item.getName().equalsIgnoreCase("Customer Since");
    }

    /**
     * One callback for every tap. The listener tells actions apart by the view passed in, and the
     * position is the index captured at bind time, except for the nested order-list tap.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Looks up every card view once per holder, and all list types share these fields. The holder
     * itself acts as click listener only for the nested customer order list.
     */
    public class BookingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Several fields named as buttons are TextViews or LinearLayouts. findViewById returns
         * whatever type the layout declares, so each field's type must match the layout or the
         * assignment throws ClassCastException.
         */
        TextView orderIdText, subsAmountText, paidSubsAmountText, bookingTypeText,
                orderTimeText, orderTimestampText, customerCountText, customerAddressText,
                editAddressButton, markWrongAddressButton;
        private final View cardView;
        TextView vipBookingText, resampleRescheduleText, orderAmountText, amountToBeCollectedText, totalAmountReceivedText,
                couponDetailsText, phoneText, altPhoneText, remarksText, referenceText, labNameText, collectAmountButton,
                customerLocationText, customerLandmarkText, customerCityText, orderAmountHeadingText, reportSendTimerText,
                sendInvoiceTimerText, sendPaymentLinkButton, bookingHistoryButton, viewVialsButton, leadGenButton,
                reportSendCustomerText, sendInvoiceText, startButton, onHoldReleaseButton, sampleCollectButton;
        TableRow vipBookingRow, reportSendCustomerRow, sendInvoiceRow, viewLineRow;
        LinearLayout subscriptionAmountLayout, phoneLayout, altPhoneLayout, couponLayout,
                useClickToCallLayout, proceedButton, amountCollectedLayout,
                onHoldButton, fakeBookingButton,
                sampleAlreadyFlagLayout, totalAmountReceivedLayout,
                validateAddressIcon, remarksLayout, raiseAuditButton,
                reachBookingButton, labAssignLayout;
        private final LinearLayout viewDirectionLayout;

        LinearLayout distanceTravelLayout, showOnMapLayout;
        TextView travelDistanceText, travelEtaText;
        LinearLayout distanceBookingLayout, etaBookingLayout;

        ImageView phoneButton, sendInvoiceButton, reportSendCustomerButton;
        RecyclerView customerOrderList, customerHistoryList;
        RelativeLayout orderTitleLayout;
        TextView orderTitleBookingIdText;
        private final LinearLayout referredByLayout;
        private final TextView referredByNameText;
        View urgentBookingIcon;
        private final CustomizeFontView irateBookingText, urgentBookingText;
        CustomizeFontView customerHistoryText;
        ImageView verifyAddressIcon, csHistoryBadgeIcon;
        TextView csHistoryBadgeNameText;
        ConstraintLayout csHistoryLayout;
        ImageView escalationReasonIcon;
        LinearLayout futureBookingLayout, remarksTableLayout;
        TextView followUpHeadingText;
        TableRow addressChangeRow;
        TextView addressChangeText;
        ImageView watermarkIcon;
        TextView onHoldTimeText;
        TableRow collectionTimeRow;

        CustomTextView captureAddressButton;

        BookingViewHolder(View itemView) {
            super(itemView);
            subscriptionAmountLayout = itemView.findViewById(R.id.id_subscription_amount_layout);
            labAssignLayout = itemView.findViewById(R.id.id_lab_assign_layout);
            distanceTravelLayout = itemView.findViewById(R.id.id_distance_travel_layout);
            viewDirectionLayout = itemView.findViewById(R.id.id_view_direction);
            showOnMapLayout = itemView.findViewById(R.id.id_distance_travel_show_on_map_layout);

            travelDistanceText = itemView.findViewById(R.id.id_travel_distance_text);
            travelEtaText = itemView.findViewById(R.id.id_travel_eta_text);

            distanceBookingLayout = itemView.findViewById(R.id.llDistanceBooking);
            etaBookingLayout = itemView.findViewById(R.id.llETABooking);

            orderIdText = itemView.findViewById(R.id.txv_order_id);
            subsAmountText = itemView.findViewById(R.id.txv_cust_order_subs_amount);
            paidSubsAmountText = itemView.findViewById(R.id.txv_cust_order_paid_amount);
            bookingTypeText = itemView.findViewById(R.id.booking_type);
            orderTimeText = itemView.findViewById(R.id.txv_order_time);
            orderTimestampText = itemView.findViewById(R.id.txv_order_timestamp);
            customerCountText = itemView.findViewById(R.id.txv_order_customer_count);
            customerAddressText = itemView.findViewById(R.id.id_customer_address);
            editAddressButton = itemView.findViewById(R.id.id_edit_address);
            markWrongAddressButton = itemView.findViewById(R.id.id_mark_as_wrong_address);
            raiseAuditButton = itemView.findViewById(R.id.id_raise_audit_request);
            customerLocationText = itemView.findViewById(R.id.id_customer_location);
            customerLandmarkText = itemView.findViewById(R.id.id_customer_landmark);
            customerCityText = itemView.findViewById(R.id.id_customer_city);
            orderAmountText = itemView.findViewById(R.id.txv_cust_order_amount);
            amountToBeCollectedText = itemView.findViewById(R.id.txv_cust_order_amount_to_be_collected);
            totalAmountReceivedText = itemView.findViewById(R.id.total_amount_received);
            couponDetailsText = itemView.findViewById(R.id.txv_order_coupon_details);
            phoneText = itemView.findViewById(R.id.txv_phone);
            altPhoneText = itemView.findViewById(R.id.txv_alt_phone);

            remarksText = itemView.findViewById(R.id.txv_remarks);
            remarksLayout = itemView.findViewById(R.id.txv_remarks_layout);
            referenceText = itemView.findViewById(R.id.txv_reference);
            labNameText = itemView.findViewById(R.id.id_lab_name);
            collectAmountButton = itemView.findViewById(R.id.collect_amount_button);
            vipBookingText = itemView.findViewById(R.id.txtVIPBooking);
            vipBookingRow = itemView.findViewById(R.id.tblVipBooking);
            sampleAlreadyFlagLayout = itemView.findViewById(R.id.id_sample_already_flag);

            referredByLayout = itemView.findViewById(R.id.id_referred_by_layout);
            referredByNameText = itemView.findViewById(R.id.id_referred_by_name);

            orderAmountHeadingText = itemView.findViewById(R.id.txv_cust_order_amount_heading);
            resampleRescheduleText = itemView.findViewById(R.id.txv_resample_reschedule);
            phoneLayout = itemView.findViewById(R.id.phone_layout);
            altPhoneLayout = itemView.findViewById(R.id.alt_phone_layout);
            couponLayout = itemView.findViewById(R.id.coupon_layout);
            phoneButton = itemView.findViewById(R.id.btn_phone);
            useClickToCallLayout = itemView.findViewById(R.id.id_use_click_to_call);
            onHoldButton = itemView.findViewById(R.id.on_hold_button);
            proceedButton = itemView.findViewById(R.id.proceed_button);
            fakeBookingButton = itemView.findViewById(R.id.fake_booking_button);
            reachBookingButton = itemView.findViewById(R.id.reach_booking_button);
            onHoldReleaseButton = itemView.findViewById(R.id.on_hold_release_button);
            sampleCollectButton = itemView.findViewById(R.id.sample_collect_button);
            leadGenButton = itemView.findViewById(R.id.lead_gen_btn);
            startButton = itemView.findViewById(R.id.id_start_button);
            amountCollectedLayout = itemView.findViewById(R.id.txv_cust_order_amount_collected_view);
            totalAmountReceivedLayout = itemView.findViewById(R.id.total_amount_received_layout);
            orderTitleLayout = itemView.findViewById(R.id.txv_order_title_layout);
            orderTitleBookingIdText = itemView.findViewById(R.id.txv_order_title_booking_id);
            verifyAddressIcon = itemView.findViewById(R.id.id_verify_address_icon);
            validateAddressIcon = itemView.findViewById(R.id.id_validate_address_icon);
            customerOrderList = itemView.findViewById(R.id.id_customer_order_list);
            captureAddressButton = itemView.findViewById(R.id.id_capture_address_image);
            // Taps on the nested list itself go through this holder's onClick, wrapped like the
            // other handlers.
            customerOrderList.setOnClickListener(new ClickListenerWrapper(this));

            cardView = itemView.findViewById(R.id.id_card_view);
            urgentBookingIcon = itemView.findViewById(R.id.id_urgent_booking_icon);
            irateBookingText = itemView.findViewById(R.id.id_irate_booking_text);
            urgentBookingText = itemView.findViewById(R.id.id_urgent_booking_text);
            sendPaymentLinkButton = itemView.findViewById(R.id.send_payment_link);
            bookingHistoryButton = itemView.findViewById(R.id.booking_history);
            viewVialsButton = itemView.findViewById(R.id.id_view_vials_details);
            customerHistoryText = itemView.findViewById(R.id.txtCustomerHistory);
            customerHistoryList = itemView.findViewById(R.id.rvCustomerHistoryList);
            csHistoryBadgeIcon = itemView.findViewById(R.id.imgCsHistory);
            csHistoryLayout = itemView.findViewById(R.id.llCsHistory);
            csHistoryBadgeNameText = itemView.findViewById(R.id.txtCsHistoryBadgeName);
            escalationReasonIcon = itemView.findViewById(R.id.imgEscalationReason);
            reportSendCustomerRow = itemView.findViewById(R.id.tblReportSendCustomer);
            sendInvoiceRow = itemView.findViewById(R.id.tblSendInvoice);
            reportSendCustomerText = itemView.findViewById(R.id.txtReportSendCustomer);
            reportSendCustomerButton = itemView.findViewById(R.id.btnReportSendCustomer);
            sendInvoiceText = itemView.findViewById(R.id.txtSendInvoice);
            reportSendTimerText = itemView.findViewById(R.id.timerReportSendCustomer);
            sendInvoiceTimerText = itemView.findViewById(R.id.timerSendInvoice);
            sendInvoiceButton = itemView.findViewById(R.id.btnSendInvoice);
            viewLineRow = itemView.findViewById(R.id.viewLine);
            futureBookingLayout = itemView.findViewById(R.id.llFutureBooking);
            followUpHeadingText = itemView.findViewById(R.id.txtFollowUpHeading);
            remarksTableLayout = itemView.findViewById(R.id.tblRemarks);
            addressChangeRow = itemView.findViewById(R.id.llAddressChange);
            addressChangeText = itemView.findViewById(R.id.txtAddressChangemessage);
            watermarkIcon = itemView.findViewById(R.id.imgWatermark);
            collectionTimeRow = itemView.findViewById(R.id.tblCollectionTime);
            onHoldTimeText = itemView.findViewById(R.id.txtOnholdTime);
        }

        /**
         * Reports the position at tap time through getAdapterPosition, which is
         * RecyclerView.NO_POSITION (-1) while the holder is not bound to an item. The listener is
         * called without a null check.
         */
        @Override
        public void onClick(View v) {
            Logger.log("Kiran", "customerDetailsListView.setOnClickListener;");
            int position = getAdapterPosition();
            clickListener.onItemClick(v, position);
        }
    }
}
