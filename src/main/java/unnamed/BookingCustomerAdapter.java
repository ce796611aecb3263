/*
 * Binds a list of booking records to RecyclerView rows. Each row shows the booking id, a
 * reformatted collection time, the billing name and one inflated sub-row per customer of that
 * booking. Each customer sub-row shows a masked mobile number and a send-link control. Tapping
 * that control posts the number to the sendConsumerAppLink endpoint through the shared Volley
 * queue. One progress dialog, created with the adapter, is shown when a request starts and
 * dismissed by either the response or the error callback, which then toast the server message or
 * an error text.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.BookingCustomerDetailResponse;
import com.tortarex.phlebo.model.CallResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * BookingCustomerAdapter.java
 * <p>
 * Displays bookings with the customers under each booking.
 *
 */
public class BookingCustomerAdapter extends RecyclerView.Adapter<BookingCustomerAdapter.BookingViewHolder>
{
    private static final String TAG = "yA";

    private final Activity activity;

    /**
     * Shared by all send-link requests: shown in sendAppLink and dismissed in both callbacks.
     */
    private final ProgressDialog progressDialog;

    /**
     * Held as given; setBookings clears and refills this same instance, so the list passed to the
     * constructor changes with it.
     */
    private List<BookingCustomerDetailResponse.Data> bookings;

    public BookingCustomerAdapter(Activity activity, List<BookingCustomerDetailResponse.Data> bookings)
    {
        this.activity = activity;
        this.bookings = bookings;
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
    }

    /**
     * Runs on the Volley response; the status is compared with the string "true", and in both
     * outcomes the server's message is toasted after the dialog is dismissed.
     */
    private void onSendLinkResponse(CallResponse response)
    {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!response.getStatus().equals("true"))
        {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
    }

    private void onSendLinkError(VolleyError error)
    {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * The phone number is wrapped in a general request object, which becomes the data of a
     * RequestClass body, and is posted to the base URL from the application's API config plus the
     * endpoint path.
     */
    private void sendAppLink(final String phoneNumber)
    {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setPhone_number(phoneNumber);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<CallResponse> mSendLinkRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/sendConsumerAppLink", CallResponse.class, requestClass,
                response -> onSendLinkResponse(response), volleyError -> onSendLinkError(volleyError));
        PhleboApplication.getVolleyQueue().addToRequestQueue(mSendLinkRequest);
    }

    @Override
    public void onBindViewHolder(final BookingViewHolder holder, int position)
    {
        // The localized label string is followed directly by the id, with no separator added here.
        holder.bookingIdText.setText(activity.getString(R.string.booking_id_str) + bookings.get(position).getBookingId());

        // Collection time is expected as year-month-day hour:minute:second. If parsing fails, the
        // raw string is shown unchanged. On success it is rewritten as day, abbreviated English
        // month, year, then hour:minute, dropping the seconds.
        Date date = null;
        // Locale.ENGLISH keeps both the parsing and the month names independent of the device
        // language.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try
        {
            date = dateFormat.parse(bookings.get(position).getSampleCollectionTime());
        }
        catch (ParseException e)
        {
            Logger.log(TAG, e.getMessage());
        }
        String parsedDate = null;
        if (date != null)
        {
            DateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy - HH:mm", Locale.ENGLISH);
            parsedDate = outputFormat.format(date);
        }
        if (parsedDate != null)
        {
            holder.dateText.setText(parsedDate);
        } else
        {
            holder.dateText.setText(bookings.get(position).getSampleCollectionTime());
        }

        holder.billingCustNameText.setText(AppUtils.capitalizeWords(bookings.get(position).getBillingCustName()));

        // A booking whose customer list is null gets no sub-rows instead of failing.
        int count = 0;
        if (bookings.get(position).getCustomerDetails() != null)
        {
            count = bookings.get(position).getCustomerDetails().size();
        }

        // The holder may be recycled from another booking, so its old customer sub-rows are
        // removed before new ones are added.
        holder.customerDetailContainer.removeAllViews();

        for (int index = 0; index < count; index++)
        {
            LinearLayout v = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.customer_detail_layout_ext, null);
            ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 0);
            ContextCompat.getDrawable(activity, R.drawable.fading_blue_line);
            v.setLayoutParams(lp);

            TextView customerName, sendLinkView;

            customerName = v.findViewById(R.id.cust_name);
            customerName.setText(AppUtils.toTitleCase(bookings.get(position).getCustomerDetails().get(index).getCustomerName()));
            TextView mNum;
            TextView mTextNum;
            mNum = v.findViewById(R.id.phone_number);
            mTextNum = v.findViewById(R.id.phone_number_mobile_text);

            final String numberLink = bookings.get(position).getCustomerDetails().get(index).getCustomerMobile();

            // Numbers longer than six characters keep their first two characters and everything
            // from index 7, with five X characters in between: 0123456789 becomes 01XXXXX789.
            // Shorter numbers hide both the number and its label view.
            if (numberLink.length() > 6)
            {
                mNum.setText(numberLink.substring(0, 2) + "XXXXX" + numberLink.substring(7));
                mTextNum.setVisibility(View.VISIBLE);
            } else
            {
                mTextNum.setVisibility(View.GONE);
                mNum.setVisibility(View.GONE);
            }

            sendLinkView = v.findViewById(R.id.iv_send_link);
            sendLinkView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The captured full number is sent, not the masked text shown.
                    BookingCustomerAdapter.this.sendAppLink(numberLink);
                }
            });
            holder.customerDetailContainer.addView(v);
        }
    }

    @Override
    public int getItemCount()
    {
        return bookings.size();
    }

    @Override
    public BookingViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(activity).inflate(R.layout.customer_detail_layout_new, parent, false);
        return new BookingViewHolder(view);
    }

    /**
     * Replaces the contents in place and redraws every row.
     */
    public void setBookings(List<BookingCustomerDetailResponse.Data> bookings)
    {
        this.bookings.clear();
        this.bookings.addAll(bookings);
        notifyDataSetChanged();
    }


    /**
     * Caches the four views looked up once per inflated row, so binding does not search the layout
     * again.
     */
    class BookingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView bookingIdText;
        TextView dateText;
        TextView billingCustNameText;
        LinearLayout customerDetailContainer;

        BookingViewHolder(View itemView)
        {
            super(itemView);
            bookingIdText = itemView.findViewById(R.id.booking_id);
            billingCustNameText = itemView.findViewById(R.id.billing_cust_name);
            dateText = itemView.findViewById(R.id.date);
            customerDetailContainer = itemView.findViewById(R.id.customer_detail);
        }

        @Override
        public void onClick(View v)
        {
            // Do nothing.
        }
    }
}
