/*
 * Binds a list of customer bookings into rows of a list view, one row layout per booking. getView
 * reuses recycled rows through a ViewHolder kept in the view's tag and hands each booking to
 * bindViewHolder. bindViewHolder fills in text and shows or hides sections based on the booking's
 * package, service, status, marker flag and getHealthKarma() data, then attaches click handlers.
 * Every clickable control reports through the one OnItemActionListener set by
 * setOnItemActionListener, passing the clicked view and the row position. Items arrive through
 * setBookings; the constructor adds none.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.CustomerInfo;

import java.util.ArrayList;

public class CustomerBookingAdapter extends ArrayAdapter<CustomerInfo.Booking> {
    /**
     * Receives clicks from every control in every row. It stays null until setOnItemActionListener
     * runs, and while it is null the click handlers do nothing.
     */
    private OnItemActionListener listener;
    /**
     * Used to inflate rows, read string resources and preferences, and build the nested list
     * adapters.
     */
    private Context context;

    /**
     * txvResourceId goes only to the superclass; getView inflates its own row layout instead.
     */
    public CustomerBookingAdapter(final Context context, final int txvResourceId) {
        super(context, txvResourceId);
        this.context = context;
    }

    /**
     * One callback serves all row actions: the receiver tells them apart by the view it gets, and
     * position is the adapter index of the booking.
     */
    public interface OnItemActionListener {
        void onItemAction(View view, int position);
    }

    /**
     * Appends to whatever the adapter already holds instead of replacing it, so passing the same
     * list twice shows each booking twice.
     */
    public void setBookings(ArrayList<CustomerInfo.Booking> bookingList) {
        this.addAll(bookingList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Inflates only when there is no recycled row; attachToRoot is false because the list adds
        // the row itself. Storing the ViewHolder in the tag lets later reuse skip the findViewById
        // lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_customer_list_item_new, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        final CustomerInfo.Booking booking = getItem(position);

        if (booking != null) {
            bindViewHolder(holder, booking, position);
        }

        return convertView;
    }

    /**
     * Replaces any earlier listener; rows already bound call the new one because the handlers read
     * the field at click time.
     */
    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * All six click handlers forward the same way; only the clicked view differs, so the listener
     * must inspect it, for example its id, to know which control was pressed.
     */
    private void onReuploadClick(int position, View view) {
        // Handle Reupload button click
        if (listener != null) {
            listener.onItemAction(view, position);
        }
    }

    private void onProceedClick(int position, View view) {
        // Handle Proceed button click
        if (listener != null) {
            listener.onItemAction(view, position);
        }
    }

    private void onDualMarkerClick(int position, View view) {
        // Handle dual marker message click
        if (listener != null) {
            listener.onItemAction(view, position);
        }
    }

    private void onHealthKarmaClick(int position, View view) {
        // Handle Check Maternal Status button click
        if (listener != null) {
            listener.onItemAction(view, position);
        }
    }

    private void onUploadMaternalClick(int position, View view) {
        // Handle Upload Maternal Form button click
        if (listener != null) {
            listener.onItemAction(view, position);
        }
    }

    private void onSpecialIconClick(int position, View view) {
        // Handle health karma button click
        if (listener != null) {
            listener.onItemAction(view, position);
        }
    }

    /**
     * Sets text and visibility in both branches of each check because a recycled row still carries
     * the previous booking's state; leaving out a branch would let an old section show through.
     */
    private void bindViewHolder(ViewHolder holder, CustomerInfo.Booking bookingDetails, final int position) {
        holder.customerName.setText(bookingDetails.getCustomername());

        // An empty or null package name hides both the package list and the total price, even when
        // order details exist.
        if (!TextUtils.isEmpty(bookingDetails.getPackage_name())) {
            holder.packageNameLayout.setVisibility(View.VISIBLE);

            // A fresh layout manager and DetailAdapter are made on every bind, since the recycled
            // RecyclerView may still hold another booking's order details.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            holder.packageList.setLayoutManager(linearLayoutManager);
            holder.packageList.setHasFixedSize(true);
            holder.packageList.setAdapter(new DetailAdapter(context, bookingDetails.getOrder_details()));
            holder.packagePriceLayout.setVisibility(View.VISIBLE);
            // The total is formatted through a string resource holding the currency sign. It is
            // written first and then replaced with "-" when
            // PreferenceHelper.isPaidAmountAffiliateText is true for this booking id.
            holder.totalPrice.setText(String.format(context.getResources().getString(R.string.rupees_sign_with_amount), bookingDetails.getTotal_price_for_packages()));

            if (PreferenceHelper.isPaidAmountAffiliateText(context, bookingDetails.getBookingid())) {
                holder.totalPrice.setText("-");
            }
        } else {
            holder.packageNameLayout.setVisibility(View.GONE);
            holder.packagePriceLayout.setVisibility(View.GONE);
        }

        // Needs both the service data and a non-empty service list. getService() is dereferenced
        // without a null check, so it must not return null once getServiceData() is set.
        if (bookingDetails.getServiceData() != null && bookingDetails.getServiceData().getService().size() > 0) {
            holder.servicesNameLayout.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            holder.serviceList.setLayoutManager(linearLayoutManager);
            holder.serviceList.setHasFixedSize(true);

            holder.serviceList.setAdapter(new DetailAdapter(context, bookingDetails.getServiceData().getService()));
        } else {
            holder.servicesNameLayout.setVisibility(View.GONE);
        }
        String customerGenderAndAge;
        // Set customer gender and age
        if (bookingDetails.getCustomergender() != null && "F".equalsIgnoreCase(bookingDetails.getCustomergender())) {
            customerGenderAndAge = context.getString(R.string.female) + "/" +
                    bookingDetails.getCustomerage();
        } else {
            customerGenderAndAge = context.getString(R.string.male) + "/" +
                    bookingDetails.getCustomerage();
        }
        holder.gender.setText(customerGenderAndAge);

        if (bookingDetails.getOrderstatus() != null) {
            // Status codes: "5" and "6" show pending with Proceed, "3" shows cancelled and "7"
            // shows completed, both with Reupload. Every other code, and a null status, shows
            // pending with Proceed shown and Reupload hidden.
            if (bookingDetails.getOrderstatus().equalsIgnoreCase("5") || bookingDetails.getOrderstatus().equalsIgnoreCase("6")) {
                holder.status.setText(context.getString(R.string.status_pending));
                // Hide Reupload button, show Proceed button
                holder.reuploadButton.setVisibility(View.GONE);
                holder.proceedButton.setVisibility(View.VISIBLE);
            } else if (bookingDetails.getOrderstatus().equalsIgnoreCase("3")) {
                holder.status.setText(context.getString(R.string.status_cancelled));
                holder.reuploadButton.setVisibility(View.VISIBLE);
                holder.proceedButton.setVisibility(View.GONE);

            } else if (bookingDetails.getOrderstatus().equalsIgnoreCase("7")) {
                holder.status.setText(context.getString(R.string.status_completed));
                holder.reuploadButton.setVisibility(View.VISIBLE);
                holder.proceedButton.setVisibility(View.GONE);
            } else {
                // Hide Reupload button, show Proceed button
                holder.reuploadButton.setVisibility(View.GONE);
                holder.proceedButton.setVisibility(View.VISIBLE);
                holder.status.setText(context.getString(R.string.status_pending));
            }
        } else {
            // Hide Reupload button, show Proceed button
            holder.reuploadButton.setVisibility(View.GONE);
            holder.proceedButton.setVisibility(View.VISIBLE);
            holder.status.setText(context.getString(R.string.status_pending));
        }
        Logger.log("Kiran", "bookingDetails.getDoubleMarkerFlag() :" + bookingDetails.getDoubleMarkerFlag());
        if (bookingDetails.getDoubleMarkerFlag() != null) {
            // Only a flag of "1" shows the dual marker message and the maternal status check, and
            // it also hides the upload maternal button. Any other value, or null, hides the
            // message and the check and shows the button.
            boolean isDualMarker = bookingDetails.getDoubleMarkerFlag().equalsIgnoreCase("1");
            if (isDualMarker) {
                holder.dualMarkerText.setVisibility(View.VISIBLE);
                holder.uploadMaternalButton.setVisibility(View.GONE);
                holder.maternalStatusCheck.setVisibility(View.VISIBLE);
            } else {
                holder.dualMarkerText.setVisibility(View.GONE);
                holder.uploadMaternalButton.setVisibility(View.VISIBLE);
                holder.maternalStatusCheck.setVisibility(View.GONE);
            }
        } else {
            holder.dualMarkerText.setVisibility(View.GONE);
            holder.uploadMaternalButton.setVisibility(View.VISIBLE);
            holder.maternalStatusCheck.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind so each lambda captures this row's position; a
        // recycled row would otherwise report the position it had when it was first bound.
        holder.reuploadButton.setOnClickListener(new ClickListenerWrapper(v -> onReuploadClick(position, v)));
        holder.proceedButton.setOnClickListener(new ClickListenerWrapper(v -> onProceedClick(position, v)));
        holder.dualMarkerText.setOnClickListener(new ClickListenerWrapper(v -> onDualMarkerClick(position, v)));
        holder.maternalStatusCheck.setOnClickListener(new ClickListenerWrapper(v -> onHealthKarmaClick(position, v)));
        holder.uploadMaternalButton.setOnClickListener(new ClickListenerWrapper(v -> onUploadMaternalClick(position, v)));
        holder.healthKarmaButtonLayout.setOnClickListener(new ClickListenerWrapper(v -> onSpecialIconClick(position, v)));
        // This button's visibility comes from one preference shared by all bookings, not from the
        // booking itself.
        if (PreferenceHelper.isHealthKarmaCheckForBooking(context)) {
            holder.healthKarmaButtonLayout.setVisibility(View.VISIBLE);
        } else {
            holder.healthKarmaButtonLayout.setVisibility(View.GONE);
        }
        // A score of "72" is shown as "72/100". The date string is parsed with the first pattern
        // and written with the second, which drops the seconds and adds an AM/PM marker. A missing
        // getHealthKarma() object or an empty score hides the whole container.
        if ((bookingDetails.getHealthKarma() != null) && !TextUtils.isEmpty(bookingDetails.getHealthKarma().getScore())) {
            holder.healthKarmaScore.setText(String.format("%s/100", bookingDetails.getHealthKarma().getScore()));
            holder.lastFilledDate.setText(AppUtils.reformatDate(bookingDetails.getHealthKarma().getLastHealthKarmaDate(), "yyyy-MM-dd hh:mm:ss", "yyyy-MM-dd hh:mm a"));
            holder.healthKarmaContainer.setVisibility(View.VISIBLE);
        } else {
            holder.healthKarmaContainer.setVisibility(View.GONE);
        }
        // All three sections start hidden so a recycled row never keeps one from a previous
        // booking; the blocks below reopen only the sections that have data.
        holder.recommendedLayout.setVisibility(View.GONE);
        holder.riskLayout.setVisibility(View.GONE);
        holder.suggestionLayout.setVisibility(View.GONE);
        if (bookingDetails.getHealthKarma() != null) {
            // Unlike the risk and suggestion lists, an empty recommended list still shows its
            // section, with empty text.
            if (bookingDetails.getHealthKarma().getRecommandedTestList() != null) {
                holder.recommendedLayout.setVisibility(View.VISIBLE);
                StringBuilder tests = new StringBuilder();

                // Recommended tests already in the order are highlighted
                for (int i = 0; i < (bookingDetails.getHealthKarma().getRecommandedTestList().size()); i++) {
                    boolean matchFound = false;
                    // An order entry matches when its package name equals the test name, and its
                    // package id, split at the first "_", gives the test type before the split and
                    // the test id after it. All parts are trimmed and compared without case.
                    // Example: package id "P_12_A" splits into type "P" and id "12_A".
                    // getOrder_details() must not be null, and every package id must contain "_",
                    // or index 1 is out of range and binding throws.
                    for (int j = 0; j < bookingDetails.getOrder_details().size(); j++) {
                        if (bookingDetails.getHealthKarma().getRecommandedTestList().get(i).getName().trim()
                                .equalsIgnoreCase(bookingDetails.getOrder_details().get(j).getPackagename().trim()) &&
                                bookingDetails.getHealthKarma().getRecommandedTestList().get(i).getTestId().trim()
                                        .equalsIgnoreCase(bookingDetails.getOrder_details().get(j).getPackageid().split("_", 2)[1].trim()) &&
                                bookingDetails.getHealthKarma().getRecommandedTestList().get(i).getTestType().trim()
                                        .equalsIgnoreCase(bookingDetails.getOrder_details().get(j).getPackageid().split("_", 2)[0].trim())) {
                            matchFound = true;
                        }
                    }

                    // Matched names are wrapped in a bold, colored font tag for the HTML
                    // conversion below; unmatched names stay plain. Both end with the " , "
                    // separator.
                    if (matchFound) {
                        tests.append("<font color=#F36A46 style=\"font-weight:bold;\">")
                                .append(bookingDetails.getHealthKarma().getRecommandedTestList().get(i).getName())
                                .append("</font>")
                                .append(" , ");
                    } else {
                        tests.append(bookingDetails.getHealthKarma().getRecommandedTestList().get(i).getName());
                        tests.append(" , ");
                    }
                }


                // Index length - 2 is the comma of the final " , ", so "A , B , " becomes "A , B
                // " with two trailing spaces. An empty builder makes deleteCharAt throw
                // StringIndexOutOfBoundsException, which is caught, so the text stays empty.
                try {
                    tests.deleteCharAt(tests.length() - 2); // added to remove last comma from string
                } catch (Exception e) {
                }

                Logger.log("kiran", "tests.toString() :" + tests.toString());


                // Parsed as HTML so the font tags render as styling.
                holder.recommendedTest.setText(AppUtils.fromHtmlCompat(tests.toString()));

            } else {
                holder.recommendedLayout.setVisibility(View.GONE);
            }
            // Risks are joined like the recommended tests but without highlighting or HTML
            // parsing, so the text is set as plain characters.
            if (bookingDetails.getHealthKarma().getRiskList() != null && bookingDetails.getHealthKarma().getRiskList().size() > 0) {
                holder.riskLayout.setVisibility(View.VISIBLE);
                StringBuffer risks = new StringBuffer();
                for (int i = 0; i < (bookingDetails.getHealthKarma().getRiskList().size()); i++) {
                    risks.append(bookingDetails.getHealthKarma().getRiskList().get(i).getName());
                    risks.append(" , ");
                }
                try {
                    risks.deleteCharAt(risks.length() - 2); // added to remove last comma from string
                } catch (Exception e) {
                }
                holder.riskForCustomer.setText(risks);
            } else {
                holder.riskLayout.setVisibility(View.GONE);
            }
            // The list is non-empty here, so at least one " , " is present and the trailing-comma
            // removal below always finds a comma.
            if (bookingDetails.getHealthKarma().getSuggestedPackageList() != null && bookingDetails.getHealthKarma().getSuggestedPackageList().size() > 0) {
                holder.suggestionLayout.setVisibility(View.VISIBLE);
                StringBuffer tests = new StringBuffer();
                for (int i = 0; i < (bookingDetails.getHealthKarma().getSuggestedPackageList().size()); i++) {
                    tests.append(bookingDetails.getHealthKarma().getSuggestedPackageList().get(i).getName());
                    tests.append(" , ");
                }
                Logger.log("Kiran", "tests :" + tests);
                try {
                    tests.deleteCharAt(tests.length() - 2); // added to remove last comma from string
                } catch (Exception e) {
                }

                holder.suggestionTest.setText(tests);
            } else {
                holder.suggestionLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the row's view lookups, made once per inflated row and kept in the row's tag.
     */
    private static class ViewHolder {
        public TextView customerName;
        TextView customerAge;
        TextView gender;
        TextView packageName;
        ImageView specialIcon;
        TextView serviceName;
        TextView totalPrice;
        private final TextView totalServicePrice;
        TextView status;
        TextView healthKarmaScore;
        private final TextView suggestionTest;
        private final TextView recommendedTest;
        private final TextView riskForCustomer;
        private final TextView lastFilledDate;
        TextView reuploadButton;
        TextView uploadMaternalButton;
        TextView dualMarkerText;
        LinearLayout packageNameLayout;
        LinearLayout servicesNameLayout;
        private final LinearLayout packagePriceLayout;
        TextView healthKarmaButtonLayout;
        TextView proceedButton;
        private final LinearLayout healthKarmaSuggestionLayout;
        private final LinearLayout riskLayout;
        private final LinearLayout recommendedLayout;
        private final LinearLayout suggestionLayout;
        private final LinearLayout healthKarmaContainer;
        TextView maternalStatusCheck;

        RecyclerView packageList;
        RecyclerView serviceList;

        ViewHolder(View view) {

            customerName = view.findViewById(R.id.txv_customer_name);
            customerAge = view.findViewById(R.id.tvx_customer_age);
            gender = (TextView) view.findViewById(R.id.txv_gender);
            packageName = view.findViewById(R.id.tvx_package_name);
            specialIcon = view.findViewById(R.id.special_icon_list);
            serviceName = view.findViewById(R.id.tvx_service_name);
            totalPrice = view.findViewById(R.id.tvx_total_price_for_all_packages);
            totalServicePrice = view.findViewById(R.id.tvx_total_service_price);
            status = view.findViewById(R.id.tvx_status);
            healthKarmaScore = view.findViewById(R.id.tvx_health_karma_score);
            suggestionTest = view.findViewById(R.id.id_suggestion_test);
            recommendedTest = view.findViewById(R.id.id_recommended_test);
            riskForCustomer = view.findViewById(R.id.id_risk_for_customer);
            lastFilledDate = view.findViewById(R.id.health_karma_last_filled_date);
            reuploadButton = view.findViewById(R.id.btn_reupdate);
            uploadMaternalButton = view.findViewById(R.id.btn_upload_metarnal_form);
            dualMarkerText = view.findViewById(R.id.dual_marker_text_msg_layout);
            packageNameLayout = view.findViewById(R.id.package_name_layout);
            servicesNameLayout = view.findViewById(R.id.services_name_layout);
            packagePriceLayout = view.findViewById(R.id.package_price_layout);
            healthKarmaButtonLayout = view.findViewById(R.id.health_karma_button_layout);
            proceedButton = view.findViewById(R.id.btn_proceed);
            healthKarmaSuggestionLayout = view.findViewById(R.id.id_layout_health_karma_suggestion);
            riskLayout = view.findViewById(R.id.id_risk_layout);
            recommendedLayout = view.findViewById(R.id.id_recommended_layout);
            suggestionLayout = view.findViewById(R.id.id_suggestion_layout);
            // Looks up the same id as healthKarmaSuggestionLayout, so both fields point at one
            // view, and visibility set through either one acts on it.
            healthKarmaContainer = view.findViewById(R.id.id_layout_health_karma_suggestion);
            maternalStatusCheck = view.findViewById(R.id.check_MaternalStatus);

            // These are assigned to RecyclerView fields, so the layout must declare these ids as
            // RecyclerViews or row creation fails with a ClassCastException.
            packageList = view.findViewById(R.id.txv_package_name_list);
            serviceList = view.findViewById(R.id.txv_service_name_list);
        }
    }

}
