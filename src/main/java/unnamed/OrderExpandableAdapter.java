/*
 * Backs an expandable list where each group is an order detail and its children are strings looked
 * up by that group's package name in detailsByPackage. Group rows show the package name as HTML, a
 * whole-rupee price, an optional special icon and a remove button. The button forwards the row's
 * order detail id, order id, the current group count and the test removal flag to the listener
 * given through setListener. Child rows each show one string.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.CustomTextView;
import com.tortarex.phlebo.model.CustomerOrderDetailResponse;

import java.util.HashMap;
import java.util.List;

public class OrderExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<CustomerOrderDetailResponse.Order_Details> orderDetails;
    /**
     * Keyed by package name, so groups with the same name share children; every package name in
     * orderDetails needs an entry, since getChild and getChildrenCount index the looked-up list
     * directly.
     */
    private HashMap<String, List<String>> detailsByPackage;
    /**
     * Must be set before any remove tap, because onRemoveClicked calls it without a null check.
     */
    PackageRemovalListener listener;

    public OrderExpandableAdapter(Context context,
                                  List<CustomerOrderDetailResponse.Order_Details> orderDetails, HashMap<String, List<String>> detailsByPackage) {
        this.context = context;
        this.orderDetails = orderDetails;
        this.detailsByPackage = detailsByPackage;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {

        // Resolves the group's package name first, then indexes that name's list by child
        // position.
        return this.detailsByPackage.get(orderDetails.get(groupPosition)
                .getPackagename()).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, in line with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        // A row is inflated only when no recycled view is passed in; otherwise the recycled row's
        // text is overwritten.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item_order_parameters, null);
        }
        TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
        txtListChild.setText(childText);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return this.detailsByPackage.get(orderDetails.get(groupPosition)
                .getPackagename()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.orderDetails.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.orderDetails.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        final CustomerOrderDetailResponse.Order_Details headerTitle = (CustomerOrderDetailResponse.Order_Details) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (infalInflater != null) {
                convertView = infalInflater.inflate(R.layout.list_group_orders, null);
            }
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        TextView lblListHeaderPrice = (TextView) convertView
                .findViewById(R.id.lblListHeaderPrice);
        ImageView specialIcon = (ImageView) convertView.findViewById(R.id.special_icon);

        // The icon shows only when isSpecial is "1" in any case, and is set to GONE otherwise, so
        // recycled rows never keep a stale icon.
        if ("1".equalsIgnoreCase(headerTitle.getIsSpecial())) {
            specialIcon.setVisibility(View.VISIBLE);
        } else {
            specialIcon.setVisibility(View.GONE);
        }

        if ("1".equalsIgnoreCase(headerTitle.getIsUpsell())) {
            // The price is parsed as a double and cut to an int, so "499.99" shows as the rupee
            // sign then 499; upsell rows wrap it in green HTML with an Upsell Offer label.
            lblListHeaderPrice
                    .setText(AppUtils.fromHtmlCompat(String.format("  <font color=#24A200>@ %s%d Upsell Offer</font>", context.getString(R.string.rupees_sign), (int) Double.parseDouble(headerTitle.getPackageprice()))));
        } else {
            lblListHeaderPrice.setText(String.format("%s%d", context.getString(R.string.rupees_sign), (int) Double.parseDouble(headerTitle.getPackageprice())));
        }
        // Runs after the price text is set, so for bookings flagged in preferences it replaces
        // either form with a dash.
        if (PreferenceHelper.isPaidAmountAffiliateText(context, headerTitle.getBookingid())) {
            lblListHeaderPrice.setText("-");
        }
        lblListHeader.setText(AppUtils.fromHtmlCompat(headerTitle.getPackagename()));
        final CustomTextView btnRemoveParticular = (CustomTextView) convertView.findViewById(R.id.id_remove_particular_package);
        Logger.log("Tomas", "getGroupCount() : " + getGroupCount());
        if (getGroupCount() == 1) {
            btnRemoveParticular.setVisibility(View.VISIBLE);
        } else {
            btnRemoveParticular.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind, so a recycled row always reports the order
        // detail it currently shows.
        btnRemoveParticular.setOnClickListener(v -> {
            onRemoveClicked(headerTitle, v);

        });

        return convertView;
    }

    private void onRemoveClicked(CustomerOrderDetailResponse.Order_Details headerTitle, View view) {
        // The group count is read at tap time, so it reflects the list as it stands then.
        getListener().onPackageRemove(headerTitle.getOrderDetailId(), headerTitle.getOrderid(), getGroupCount(), headerTitle.getTestRemovalAllowed());
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public PackageRemovalListener getListener() {
        return listener;
    }

    public void setListener(PackageRemovalListener listener) {
        this.listener = listener;
    }

    public interface PackageRemovalListener {
        /**
         * item_id receives the order detail id and booking_id the order id, as passed by
         * onRemoveClicked.
         */
        void onPackageRemove(String item_id, String booking_id, int varientsCount, int testRemovalAllowed);
    }


}
