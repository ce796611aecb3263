/*
 * Shows a page of bookings as cards in a RecyclerView. bindOrderData fills each recycled holder
 * with the follow-up details, any new booking id, the DND row, a collection time window, the
 * booking type, the amount and a nested BookingAdapter2 list. It also wires each row's taps to the
 * ItemClickListener. The call button runs a per-booking countdown that is stored in AppPreferences
 * on every tick, so a later bind can resume it. startCallCountdown puts its timer in the shared
 * countDownTimer field, and each caller copies that field into the holder right away. addBookings
 * either replaces the list or appends the next page.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.PalmCancelBookingFragment;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.RePitchBookingResponse;
import com.tortarex.phlebo.model.RePitchBookingResponse.Booking;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OrderListingAdapter2 extends RecyclerView.Adapter<OrderListingAdapter2.OrderViewHolder> {


    private static final String TAG = "iJ0";
    private Context context;
    private List<Booking> bookings;
    private final LayoutInflater inflater;
    private ItemClickListener clickListener;
    private PalmCancelBookingFragment bookingActionListener;
    private final int listType;
    private final String filterFirst;
    private final String filterSecond;
    private String dateFormatPattern = "dd/MM/yy";
    /**
     * Holds the timer most recently started by startCallCountdown. It is overwritten on each call,
     * so callers must read it immediately after starting.
     */
    CountDownTimer countDownTimer;

    public OrderListingAdapter2(Context context, int listType, List<Booking> bookings
            , String filterFirst, String filterSecond, PalmCancelBookingFragment bookingActionListener) {
        this.context = context;
        this.listType = listType;
        Logger.log(TAG, "OrderListingAdapter mListType: " + listType);
        inflater = LayoutInflater.from(context);
        this.bookings = bookings;
        this.filterFirst = filterFirst;
        this.filterSecond = filterSecond;
        this.bookingActionListener = bookingActionListener;
    }

    /**
     * Caches the card's views and keeps the countdown that belongs to the booking it currently
     * shows.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView orderId;
        TextView bookingType;
        TextView orderDate;
        TextView orderTime;
        TextView orderAmount;
        ImageView copyImage;
        TableRow callRow;
        private final View cardView;
        RecyclerView customerOrderList;
        TableRow followUpRow;
        TableRow createBookingRow;
        TableRow dndRow;
        TextView followUpDateTime;
        TextView followUpLabel;
        TextView bookingIdLabel;
        TextView bookingIdText;
        TextView callText;
        TextView followUpText;
        TextView createBookingText;
        TextView dndText;
        ColorStateList followUpTextColors;
        ColorStateList createBookingTextColors;
        /**
         * The countdown writing into this holder's call row. It is cancelled on rebind so a
         * recycled row never shows another booking's timer.
         */
        CountDownTimer callTimer;

        OrderViewHolder(View itemView) {
            super(itemView);
            orderId = itemView.findViewById(R.id.txv_order_id);
            bookingType = itemView.findViewById(R.id.booking_type);
            orderDate = itemView.findViewById(R.id.txtOrderDate);
            orderTime = itemView.findViewById(R.id.txtOrderTime);
            orderAmount = itemView.findViewById(R.id.txtOrderAmt);
            customerOrderList = itemView.findViewById(R.id.id_customer_order_list);
            // A tap on the nested order list reaches onClick below through the wrapper.
            customerOrderList.setOnClickListener(new ClickListenerWrapper(this));
            cardView = itemView.findViewById(R.id.id_card_view);
            callRow = itemView.findViewById(R.id.tblCall);
            followUpRow = itemView.findViewById(R.id.tblFollowUp);
            createBookingRow = itemView.findViewById(R.id.tblCreateBooking);
            dndRow = itemView.findViewById(R.id.tbDND);
            followUpDateTime = itemView.findViewById(R.id.txtFollowUpDateandTime);
            followUpLabel = itemView.findViewById(R.id.txtFollowUpLabel);
            bookingIdLabel = itemView.findViewById(R.id.txtBookinIDLabel);
            bookingIdText = itemView.findViewById(R.id.txtBookingID);
            callText = itemView.findViewById(R.id.txtCall);
            followUpText = itemView.findViewById(R.id.txtFollowUp);
            createBookingText = itemView.findViewById(R.id.txtCreateBooking);
            dndText = itemView.findViewById(R.id.txtDND);
            copyImage = itemView.findViewById(R.id.imgCopy);
            // The layout's original colours are saved so a bind can restore them after an earlier
            // bind greyed the text.
            followUpTextColors = followUpText.getTextColors();
            createBookingTextColors = createBookingText.getTextColors();
        }

        @Override
        public void onClick(View v) {
            Logger.log("Jordan", "customerDetailsListView.setOnClickListener;");
            // Forwards the tap with the holder's current adapter position. setOnItemClickListener
            // must have been called before this runs.
            clickListener.onItemClick(v, getAdapterPosition());
        }

    }

    /**
     * The five row helpers all do the same thing; the listener tells the rows apart by the view it
     * receives.
     */
    private void onCallClick(int position, View view){
        if (clickListener != null) {
            clickListener.onItemClick(view, position);
        }
    }

    private void onFollowUpClick(int position, View view){
        if (clickListener != null) {
            clickListener.onItemClick(view, position);
        }
    }

    private void onCreateBookingClick(int position, View view){
        if (clickListener != null) {
            clickListener.onItemClick(view, position);
        }
    }

    private void onDndClick(int position, View view){
        if (clickListener != null) {
            clickListener.onItemClick(view, position);
        }
    }

    private void onCopyClick(int position, View view){
        if (clickListener != null) {
            clickListener.onItemClick(view, position);
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindOrderData(OrderViewHolder vh, int position) {
        // The booking is looked up by the holder's adapter position, while the click lambdas below
        // capture the bound position argument.
        Booking booking = bookings.get(vh.getAdapterPosition());
        // A tap on the card goes through the call helper. It may be cleared further down for
        // started bookings.
        vh.cardView.setOnClickListener(new ClickListenerWrapper(view -> {
            onCallClick(position, view);
        }));

        vh.orderId.setText(booking.getBookingId());


        // Follow-up details show only when both the date and the time are non-empty; the row is
        // then disabled and greyed. Because holders are recycled, each branch resets everything
        // the other branch changes.
        if (!(TextUtils.isEmpty(booking.getFollowupDate()) || TextUtils.isEmpty(booking.getFollowupTime()))) {
            vh.followUpLabel.setVisibility(View.VISIBLE);
            vh.followUpDateTime.setVisibility(View.VISIBLE);
            vh.followUpDateTime.setText("Date : " + booking.getFollowupDate() + " | "
                    + "Time : " + booking.getFollowupTime());
            vh.followUpRow.setEnabled(false);
            vh.followUpText.setTextColor(context.getResources().getColor(R.color.palm_gray));

        } else {
            vh.followUpLabel.setVisibility(View.GONE);
            vh.followUpDateTime.setVisibility(View.GONE);
            vh.followUpRow.setEnabled(true);
            vh.followUpText.setTextColor(vh.followUpTextColors);
        }

        // A new booking id shows that id with a copy icon and disables both the create-booking row
        // and the call row. Without one, both rows are enabled again and the call row turns
        // emerald.
        if (!TextUtils.isEmpty(booking.getNewBookingId())) {
            vh.bookingIdLabel.setVisibility(View.VISIBLE);
            vh.bookingIdText.setVisibility(View.VISIBLE);
            vh.bookingIdText.setText(booking.getNewBookingId());
            vh.createBookingRow.setEnabled(false);
            vh.createBookingText.setTextColor(context.getResources().getColor(R.color.palm_gray));
            vh.copyImage.setVisibility(View.VISIBLE);
            vh.callText.setText("Call");
            vh.callText.setTextColor(context.getResources().getColor(R.color.white));
            vh.callRow.setEnabled(false);
            vh.callRow.setBackgroundTintList(context.getResources().
                    getColorStateList(R.color.palm_gray));
        } else {
            vh.bookingIdLabel.setVisibility(View.GONE);
            vh.bookingIdText.setVisibility(View.GONE);
            vh.copyImage.setVisibility(View.GONE);
            vh.createBookingRow.setEnabled(true);
            vh.createBookingText.setTextColor(vh.createBookingTextColors);
            vh.callText.setText("Call");
            vh.callText.setTextColor(context.getResources().getColor(R.color.white));
            vh.callRow.setEnabled(true);
            vh.callRow.setBackgroundTintList(context.getResources().
                    getColorStateList(R.color.fbutton_color_emerald));
        }

        // The DND row appears once the stored getIntValueSecond value for this booking id is above
        // zero.
        if(AppPreferences.getInstance().getIntValueSecond(context, booking.getBookingId()) > 0) {
            vh.dndRow.setVisibility(View.VISIBLE);
        } else {
            vh.dndRow.setVisibility(View.GONE);
        }

        if (vh.callTimer != null) {
            vh.callTimer.cancel();
            vh.callTimer = null;
        }
        // A countdown is resumed from the stored remaining millis while the stored value is below
        // 3. Example: 45000 stored restarts at 00:45.
        if(AppPreferences.getInstance().getIntValueSecond(context, booking.getBookingId()) <3 &&
                AppPreferences.getInstance().getCallCountdownMillis(context, booking.getBookingId()) > 0 ) {
            startCallCountdown(vh.callRow, vh.callText, booking.getBookingId(), AppPreferences.getInstance().getCallCountdownMillis(context, booking.getBookingId()));
            vh.callTimer = countDownTimer;
        }

        // The call row is locked once the stored value reaches maxCallLimit and failedCallAttempts
        // is at least that value. For example, a limit of "3", a value of 3 and "3" failed
        // attempts disable it. Integer.parseInt throws on text that is not numeric.
        if (AppPreferences.getInstance().getIntValueSecond(context, booking.getBookingId()) >= Integer.parseInt(booking.getMaxCallLimit()) &&
                Integer.parseInt(booking.getFailedCallAttempts()) >= AppPreferences.getInstance().getIntValueSecond(context, booking.getBookingId())) {
            if(vh.callTimer != null) {
                vh.callTimer.cancel();
                vh.callTimer = null;
            }
            vh.callText.setText("Call");
            vh.callText.setTextColor(context.getResources().getColor(R.color.white));
            vh.callRow.setEnabled(false);
            vh.callRow.setBackgroundTintList(context.getResources().
                    getColorStateList(R.color.palm_gray));
        }

        OrderViewHolder holder = vh;
        vh.callRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.callTimer != null) {
                    holder.callTimer.cancel();
                }
                // Each tap starts a fresh countdown of 2 * 60 * 1000 = 120000 ms. It then asks the
                // fragment to place the call and reload the bookings, in that order.
                startCallCountdown(holder.callRow, holder.callText, bookings.get(position).getBookingId(), 2 * 60 * 1000);
                holder.callTimer = countDownTimer;
                bookingActionListener.callCustomer(booking);
                bookingActionListener.refreshBookings();
            }
        });

        // When the time cannot be parsed, the date and time texts stay empty and the Calendar is
        // not used.
        Date collectionDate = AppUtils.parseDateWithPattern(
                "yyyy-MM-dd HH:mm:ss", booking.getCollectiontime());

        Calendar cal = Calendar.getInstance();
        if (collectionDate != null) {
            cal.setTime(collectionDate);
        }

        // When the sample flag is "0", the window starts 15 minutes earlier. A 10:00 collection
        // then shows 09:45 AM - 10:15 AM instead of 10:00 AM - 10:30 AM.
        if (!TextUtils.isEmpty(booking.getIsSampleAvailForCollection())
                && "0".equalsIgnoreCase(booking.getIsSampleAvailForCollection())) {
            cal.add(Calendar.MINUTE, -15);
        }
        String dateText = "";
        String startTime = "";
        String endTime = "";
        if (collectionDate != null) {
            dateText = AppUtils.formatDateWithPattern(dateFormatPattern, cal.getTime());
            startTime = AppUtils.formatDateWithPattern("hh:mm a"
                    , cal.getTime());
            // The end of the window is always 30 minutes after the shown start.
            cal.add(Calendar.MINUTE, 30);
            endTime = AppUtils.formatDateWithPattern("hh:mm a"
                    , cal.getTime());
        }

        String startText= "";
        // The separator is added only when an end time exists, so a booking with no date shows an
        // empty time.
        if (!endTime.isEmpty()){
            startText= startTime+" - ";
        }else {
            startText= startTime;
        }

        vh.orderDate.setText(dateText);
        vh.orderTime.setText(String.format("%s%s", startText, endTime));
        ArrayList<String> remarkList = booking.getRemarks();
        int count = -1;
        if (!(remarkList == null || remarkList.isEmpty())) {
            count = remarkList.size();
        }

        for (int i = 0; count > i; i++) {
            String remark = remarkList.get(i);
        }
        Logger.log("Jordan", "booking.isBookingStarted() :" + booking.isBookingStarted());
        // A started booking with status "5" loses the card tap that was set at the top of this
        // method.
        if ((booking.isBookingStarted() == 1)) {
            if (("5")
                    .equalsIgnoreCase(booking.getBookingstatus())) {
                vh.cardView.setOnClickListener(null);
            }
        }

        // Each row tap is reported with the position captured at bind time.
        vh.followUpRow.setOnClickListener(new ClickListenerWrapper(view -> {
            onFollowUpClick(position, view);
        }));

        vh.createBookingRow.setOnClickListener(new ClickListenerWrapper(view -> {
            onCreateBookingClick(position, view);
        }));

        vh.dndRow.setOnClickListener(new ClickListenerWrapper(view -> {
            onDndClick(position, view);
        }));

        vh.copyImage.setOnClickListener(new ClickListenerWrapper(view -> {
            onCopyClick(position, view);
        }));

        // "0".equalsIgnoreCase(null) is false, so the null check is what keeps a missing id from
        // showing the subscription label.
        if (!("0").equalsIgnoreCase(booking.getCustSubId())
                && booking.getCustSubId() != null) {

            vh.bookingType.setVisibility(View.VISIBLE);
            vh.bookingType.setText(R.string.type_subscription);

        } else {
            vh.bookingType.setVisibility(View.GONE);
        }

        // A non-empty display name replaces the subscription label. Any exception while reading it
        // is ignored, leaving the label as set above.
        if(booking.getBookingTypeDetail() != null) {
            try {
                if (!booking.getBookingTypeDetail().getDisplayName().isEmpty()) {
                    vh.bookingType.setVisibility(View.VISIBLE);
                    vh.bookingType.setText(booking.getBookingTypeDetail().getDisplayName());

                }
            } catch (Exception ignored) {
            }
        }

        if(booking.getAmountToBeCollected() != null){
            // The rupee sign comes from a string resource and is followed by a space and the
            // amount.
            vh.orderAmount.setText(String.format("%s %s", context.getString(R.string.rupees_sign), booking.getAmountToBeCollected()));
        }

        // Every bind gives the nested list a new vertical layout manager and a new adapter, which
        // receives the list type and the formatted date.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        vh.customerOrderList.setHasFixedSize(false);
        vh.customerOrderList.setLayoutManager(layoutManager);
        vh.customerOrderList.setAdapter(new BookingAdapter2(context, booking.getBookingDetailses(), this.listType, dateText));
    }

    @Override
    public int getItemCount() {
        return bookings.size();
    }

    /**
     * Offset 0 is treated as a first page and clears the list first. This changes the same list
     * object that was passed to the constructor, and the full redraw follows.
     */
    public void addBookings(RePitchBookingResponse response, int offset){
        if(offset == 0){
            bookings.clear();
        }
        bookings.addAll(response.getBookings());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
        bindOrderData(holder, position);
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.repitch_palm_list_item, parent, false);
        return new OrderViewHolder(itemView);
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * Starts a timer that ticks once a second and stores it in countDownTimer. Each tick greys the
     * call row and saves the remaining millis under the booking id; onFinish saves 0 and
     * re-enables the row.
     */
    public void startCallCountdown(TableRow callRow, TextView callText, String bookingId, long miliSec) {
        countDownTimer = new CountDownTimer(miliSec, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Minutes and seconds are taken modulo the hour and the minute. Example: 125000 ms
                // gives 2 minutes and 125 - 120 = 5 seconds, shown as "02:05".
                callText.setText("" + String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                callText.setTextColor(context.getResources().getColor(R.color.red));
                callRow.setEnabled(false);
                callRow.setBackgroundTintList(context.getResources().
                        getColorStateList(R.color.palm_gray));
                AppPreferences.getInstance().setCallCountdownMillis(context, bookingId, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                callText.setText("Call");
                callText.setTextColor(context.getResources().getColor(R.color.white));
                callRow.setBackgroundTintList(context.getResources().
                        getColorStateList(R.color.fbutton_color_emerald));
                callRow.setEnabled(true);
                AppPreferences.getInstance().setCallCountdownMillis(context, bookingId, 0);
            }
        }.start();
    }
}
