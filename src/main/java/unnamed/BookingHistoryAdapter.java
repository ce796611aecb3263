/*
 * Fills a list of booking history rows. Each row shows the booking id, collection time, price,
 * paid amount, discount, add-on and payment modes, plus a nested vertical list of the booking's
 * customers and their tests. RecyclerView calls onCreateViewHolder to inflate a row and cache its
 * views in BookingViewHolder, then onBindViewHolder to copy one booking's fields into those views.
 * Each bind builds a fresh CustomerListAdapter over that booking's customer list, so inner
 * adapters share no state across rows. A source badge is chosen from the channel user value, the
 * affiliate name and the booked-from value, and it is reset on every bind because rows are reused.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.BookingHistoryResponse;

import java.util.ArrayList;

/**
 * Holds the bookings list by reference and reads it at every bind and every size query, so changes
 * to that list appear only after RecyclerView is notified.
 */
public class BookingHistoryAdapter extends RecyclerView.Adapter<BookingHistoryAdapter.BookingViewHolder> {
   /**
    * Used to build the nested layout managers and adapters and to read string resources while
    * binding.
    */
   Context context;
   /**
    * Built once from the context and reused for every row inflation.
    */
   private final LayoutInflater inflater;
   private ArrayList<BookingHistoryResponse.Data> bookings;

   /**
    * Keeps the caller's list itself rather than a copy, and logs the list passed through
    * JsonSerializer.toJson, which walks the whole list on every construction.
    */
   public BookingHistoryAdapter(Context context, ArrayList<BookingHistoryResponse.Data> beans) {
      inflater = LayoutInflater.from(context);
      this.context = context;
      this.bookings = beans;
      Logger.log("Jordan", "CustomerHistoryAdapter new Gson().toJson(data) : " + new JsonSerializer().toJson(beans));
   }

   /**
    * Index i selects the booking, and bookings.get(i) is read again for each field. The nested
    * list gets a new LinearLayoutManager and adapter here, which replaces whatever a reused holder
    * showed before. setHasFixedSize(false) keeps RecyclerView from assuming a fixed inner size
    * while the customer count varies.
    */
   @Override
   public void onBindViewHolder(final BookingViewHolder holder, final int i) {
      LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
      holder.customerList.setHasFixedSize(false);
      holder.customerList.setLayoutManager(layoutManager);
      final CustomerListAdapter adapter = new CustomerListAdapter(context, bookings.get(i).getCustList());
      holder.customerList.setAdapter(adapter);
      holder.bookingIdText.setText(bookings.get(i).getBooking_id());
      holder.dateText.setText(bookings.get(i).getSample_collection_time());
      // The paid amount is inserted as-is into the rupees_sign_with_amount resource string, with
      // no zero check, unlike the other amounts.
      holder.paidAmountText.setText(String.format(context.getResources().getString(R.string.rupees_sign_with_amount),
              bookings.get(i).getPaid_amount()));
      // Order price is shown only when it is present and parses to more than zero. For example,
      // "250" shows 250, while "" or "0.00" fall to the else branch and show "0". Double parsing
      // accepts decimal prices.
      if (!TextUtils.isEmpty(bookings.get(i).getOrder_price())&& Double.parseDouble(bookings.get(i).getOrder_price()) > 0.0) {
         holder.amountText.setText(String.format(String.format(context.getResources().getString(R.string.rupees_sign_with_amount),
                 bookings.get(i).getOrder_price())));
      } else {
         holder.amountText.setText(String.format(context.getResources().getString(R.string.rupees_sign_with_amount), "0"));
      }
      // Discount must parse as an integer above zero to be shown with a "- " prefix; for example,
      // "50" becomes "- " followed by the formatted 50. Otherwise the formatted "0" is shown
      // without the prefix.
      if (!TextUtils.isEmpty(bookings.get(i).getDiscount()) && Integer.parseInt(bookings.get(i).getDiscount()) > 0) {
         holder.totalDiscountText.setText(String.format(String.format("- %s", context.getResources().getString(R.string.rupees_sign_with_amount, bookings.get(i).getDiscount()))));
      } else {
         holder.totalDiscountText.setText(String.format(context.getResources().getString(R.string.rupees_sign_with_amount), "0"));
      }
      // The text is cleared when payment modes are empty.
      if (!TextUtils.isEmpty(bookings.get(i).getPayment_modes())) {
         holder.paymentModesText.setText(bookings.get(i).getPayment_modes());
      } else {
         holder.paymentModesText.setText("");
      }
      // Add-on follows the same rule as discount but without the minus prefix: a positive integer
      // string is shown, and an empty or zero value shows the formatted "0".
      if (!TextUtils.isEmpty(bookings.get(i).getAdd_on()) && Integer.parseInt(bookings.get(i).getAdd_on()) > 0) {
         holder.addOnText.setText(String.format(context.getResources().getString(R.string.rupees_sign_with_amount), bookings.get(i).getAdd_on()));
      } else {
         holder.addOnText.setText(String.format(context.getResources().getString(R.string.rupees_sign_with_amount), "0"));
      }
      // Channel user name and booking type
      holder.channelUserLayout.setVisibility(View.GONE);
      holder.bookingTypeText.setText("");
      holder.channelUserNameText.setText("");
      // A positive channel user value wins over booked-from. The B2B badge and affiliate name are
      // set only when the affiliate name is present; otherwise the layout is shown with the
      // cleared, empty texts.
      if (!TextUtils.isEmpty(bookings.get(i).getChannel_user()) && Integer.parseInt(bookings.get(i).getChannel_user()) > 0) {
         holder.channelUserLayout.setVisibility(View.VISIBLE);
         if (!TextUtils.isEmpty(bookings.get(i).getAffiliate_name())) {
            holder.bookingTypeText.setText("B2B");
            holder.bookingTypeText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#F36A46")));
            holder.channelUserNameText.setText(bookings.get(i).getAffiliate_name());
         }

      } else if (!TextUtils.isEmpty(bookings.get(i).getBooked_from())) {
         if (bookings.get(i).getBooked_from().equalsIgnoreCase("phlebo_app")){
            holder.channelUserLayout.setVisibility(View.VISIBLE);
            // In these branches the name text holds a fixed label instead of a user name.
            holder.channelUserNameText.setText("Booked  By : ");
            holder.bookingTypeText.setText("Phlebo");
            holder.bookingTypeText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#00A0A8")));
         } else if (bookings.get(i).getBooked_from().equalsIgnoreCase("crm")) {
            holder.channelUserLayout.setVisibility(View.VISIBLE);
            holder.channelUserNameText.setText("Booked  By : ");
            holder.bookingTypeText.setText("Sales");
            holder.bookingTypeText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#A476C5")));
         }else {
            holder.channelUserLayout.setVisibility(View.VISIBLE);
            holder.channelUserNameText.setText("Booked  By : ");
            holder.bookingTypeText.setText("Consumer");
            holder.bookingTypeText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#d49a09")));
         }
      }
      Logger.log("Jordan", "CustomerHistoryAdapter onBindViewHolder : ");
   }

   /**
    * Inflates with attachToRoot false because RecyclerView adds the row to the parent itself.
    */
   @Override
   public BookingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = inflater.inflate(R.layout.booking_history_item, parent, false);
      return new BookingViewHolder(view);
   }

   @Override
   public int getItemCount() {
      // Logs the size on every call, and RecyclerView queries the count often during layout.
      Logger.log("Jordan", "CustomerHistoryAdapter new Gson().toJson(data) : " + bookings.size());
      return bookings.size();
   }

   /**
    * Looks up each child view once per inflated row, so binding avoids repeated findViewById
    * calls.
    */
   class BookingViewHolder extends RecyclerView.ViewHolder {
      TextView bookingIdText;
      TextView dateText;
      TextView amountText;
      TextView paidAmountText;
      TextView discountHeading;
      TextView totalDiscountText;
      TextView paymentModeHeading;
      TextView paymentModesText;
      TextView addOnText;
      RecyclerView customerList;
      LinearLayout channelUserLayout;
      TextView channelUserNameText;
      TextView bookingTypeText;

      BookingViewHolder(View itemView) {
         super(itemView);
         amountText = (TextView) itemView.findViewById(R.id.id_booking_amount_txt);
         bookingIdText = (TextView) itemView.findViewById(R.id.id_booking_id);
         dateText = (TextView) itemView.findViewById(R.id.id_booking_date);
         paidAmountText = (TextView) itemView.findViewById(R.id.id_booking_amount);
         customerList = (RecyclerView) itemView.findViewById(R.id.id_customer_list);
         discountHeading = (TextView) itemView.findViewById(R.id.txtheadingDiscount);
         totalDiscountText = (TextView) itemView.findViewById(R.id.txtTotalDiscount);
         paymentModeHeading = (TextView) itemView.findViewById(R.id.txtHeadingPaymentMode);
         paymentModesText = (TextView) itemView.findViewById(R.id.txtPaymentModes);
         addOnText = (TextView) itemView.findViewById(R.id.txtAddOn);
         channelUserLayout = (LinearLayout) itemView.findViewById(R.id.ll_ChannelUser);
         channelUserNameText = (TextView) itemView.findViewById(R.id.channelUserName);
         bookingTypeText = (TextView) itemView.findViewById(R.id.txtBookingType);
      }
   }


   /**
    * One instance is created per bound booking row. It reads only the customer list given to it
    * and has no link back to the outer adapter's list.
    */
   private class CustomerListAdapter extends RecyclerView.Adapter<CustomerListAdapter.CustomerViewHolder> {
      private final LayoutInflater inflater;
      private final ArrayList<BookingHistoryResponse.CustomerData> customers;

      public CustomerListAdapter(Context context, ArrayList<BookingHistoryResponse.CustomerData> cdata) {
         this.customers = cdata;
         inflater = LayoutInflater.from(context);
      }

      /**
       * Builds the package text by joining the customer's tests with " / " and then deleting one
       * character near the end of the builder.
       */
      @Override
      public void onBindViewHolder(@NonNull CustomerViewHolder holder, int i) {
         holder.customerName.setText(customers.get(i).getCust_name());
         StringBuilder packageName = new StringBuilder();
         for (int n = 0; n < customers.get(i).getTestList().size(); n++) {
            packageName.append(customers.get(i).getTestList().get(n)).append(" / ");
         }
         // With no tests the builder is empty, so the index is -2; the resulting exception is
         // swallowed, leaving an empty package text.
         try {
            packageName.deleteCharAt(packageName.length() - 2);
         } catch (Exception ignored) {
         }

         // The plural heading is used only for more than one test; a null list, an empty list or a
         // single test all give the singular heading.
         if (customers.get(i).getTestList() != null && customers.get(i).getTestList().size() > 1) {
            holder.packageHead.setText("Packages - ");
         } else {
            holder.packageHead.setText("Package - ");
         }
         holder.packageName.setText(packageName.toString());
         // The dotted line shows only under the last customer: with 3 customers only i == 2 gets
         // it, and the else branch hides it again on reused rows.
         if (getItemCount() == i + 1) {
            holder.dottedLine.setVisibility(View.VISIBLE);
         } else {
            holder.dottedLine.setVisibility(View.GONE);
         }
      }

      @NonNull
      @Override
      public CustomerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         View view = inflater.inflate(R.layout.customer_history_list, parent, false);
         return new CustomerViewHolder(view);
      }

      @Override
      public int getItemCount() {
         return customers.size();
      }

      /**
       * Caches the four child views of one customer row.
       */
      class CustomerViewHolder extends RecyclerView.ViewHolder {
         TextView customerName;
         TextView packageName;
         TextView packageHead;
         View dottedLine;

         CustomerViewHolder(View itemView) {
            super(itemView);
            customerName = (TextView) itemView.findViewById(R.id.billing_cust_name);
            packageName = (TextView) itemView.findViewById(R.id.id_package_name);
            packageHead = (TextView) itemView.findViewById(R.id.txtPackageHead);
            dottedLine = itemView.findViewById(R.id.id_dotted_line);
         }
      }
   }


}
