/*
 * Fills list rows with test package details: title, test count, fasting note, report time,
 * struck-through and current price, and the names of included tests. Each row is bound through a
 * cached ViewHolder, and a row's book button reports its position to the listener set by
 * setOnItemSelectedListener. When testType is radiology (case-insensitive), rows show lab name and
 * address, and also a distance unless hideDistance is set; the include sections are hidden.
 * setPackages appends to the adapter's items, and singleItem limits the count to one row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.StrikeTextView;
import com.tortarex.phlebo.model.CustomPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PackageListAdapter extends ArrayAdapter<CustomPackage> {
    private final int layoutResource;
    private Context context;
    private final boolean hideBookButton;
    private String testType;
    private boolean hideDistance;

    /**
     * When true, getCount reports 1 regardless of how many packages were added, so only the first
     * is shown.
     */
    private boolean singleItem = false;

    public PackageListAdapter(Context context, int layoutResource, boolean hideBookButton, String testType, Boolean hideDistance) {
        super(context, layoutResource);
        this.layoutResource = layoutResource;
        this.context = context;
        this.hideBookButton = hideBookButton;
        this.testType = testType;
        this.hideDistance = hideDistance;
    }

    /**
     * Must be set before a book button is clicked; onBookNowClicked calls it without a null check.
     */
    private OnItemSelectedListener listener;

    private void onBookNowClicked(int position, View view) {
        listener.onItemSelected(view, position);
    }

    /**
     * Adds to existing items without clearing them, so calling it twice shows both lists.
     */
    public void setPackages(List<CustomPackage> packages, boolean singleItem) {
        this.singleItem = singleItem;
        this.addAll(packages);
        this.notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return this.singleItem ? 1 : super.getCount();
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View itemView;
        if (convertView == null) {
            // A new row is inflated against parent without attaching it, and its ViewHolder is
            // kept as the tag that recycled rows reuse.
            convertView = LayoutInflater.from(this.context).inflate(this.layoutResource, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        itemView = convertView;
        bindView((ViewHolder) convertView.getTag(), this.getItem(position), position);
        return itemView;
    }

    private void bindAlsoIncludeTests(ViewHolder holder, ArrayList<CustomPackage.IncludeTest> alsoIncludeTests) {
        // Radiology rows and rows with no also-include tests hide this section.
        if (alsoIncludeTests.size() == 0 || (this.testType != null && this.testType.equalsIgnoreCase("radiology"))) {
            holder.alsoIncludeView.setVisibility(View.GONE);
        } else {
            holder.alsoIncludeView.setVisibility(View.VISIBLE);
        }

        // Names are joined with ", " and the comma before the final space is removed, so A and B
        // give "A, B ". For an empty list deleteCharAt(-2) throws, the exception is swallowed and
        // the text is empty.
        StringBuffer alsoIncludeTestName = new StringBuffer();
        for (CustomPackage.IncludeTest getTest : alsoIncludeTests)
            alsoIncludeTestName.append(getTest.getTcategory_name() + ", ");
        try {
            alsoIncludeTestName.deleteCharAt(alsoIncludeTestName.length() - 2);
        } catch (Exception e) {
        }
        holder.alsoIncludeContainer.setText(alsoIncludeTestName.toString());

    }

    private void bindMerchantDetails(ViewHolder holder, CustomPackage.MerchantDetails merchantDetails) {
        // A missing company name or address gives empty text, so a recycled row does not keep the
        // previous lab's text.
        if (merchantDetails.getCompany_name() != null) {
            holder.labName.setText(merchantDetails.getCompany_name());
        } else {
            holder.labName.setText("");
        }
        if (merchantDetails.getFacilities_address() != null) {
            holder.labAddress.setText(merchantDetails.getFacilities_address().toString());
        } else {
            holder.labAddress.setText("");
        }
    }

    private void bindIncludeTests(ViewHolder holder, ArrayList<CustomPackage.IncludeTest> includeTests) {
        // Same joining as bindAlsoIncludeTests: A and B become "A, B ", and an empty list leaves
        // the text empty.
        StringBuffer packageIncludeTestName = new StringBuffer();
        for (CustomPackage.IncludeTest getTest : includeTests)
            packageIncludeTestName.append(getTest.getTcategory_name() + ", ");
        try {
            packageIncludeTestName.deleteCharAt(packageIncludeTestName.length() - 2);
        } catch (Exception e) {
        }
        holder.testsText.setText(packageIncludeTestName.toString());
    }

    private void bindView(ViewHolder holder, CustomPackage cp, int position) {
        String title = cp.getTitle();
        holder.title.setText(title == null ? "" : title);

        // Distance is shown only for radiology rows with hideDistance false; 2.5 renders as the
        // icon string, a space and 2.5km.
        if (this.testType != null && this.testType.equalsIgnoreCase("radiology") && !hideDistance) {
            double titleDistance = cp.getTitle_distance();
            holder.distanceText.setVisibility(View.VISIBLE);
            holder.distanceText.setText(this.context.getResources().getString(R.string.reached_icon) + " " + titleDistance + "km");
        }

        ArrayList<CustomPackage.IncludeTest> testList = cp.getIncludeTests();
        if (testList != null) {
            // The count adds both lists: 3 included and 2 also-included tests show 5.
            holder.testCount.setText(Integer.toString(testList.size() + cp.getAlsoIncludeTests().size()));
        }

        // The trimmed value "0" means no fasting; "1", an empty or null value and any other text
        // all show fasting required.
        String fastingTime = cp.getFastingTime() != null ? cp.getFastingTime().trim() : "";

        switch (fastingTime) {
            case "0":
                holder.fastingText.setText(this.context.getString(R.string.no_fasting));
                break;
            case "1":
            default:
                holder.fastingText.setText(this.context.getString(R.string.fasting_reqd));
                break;
        }

        if (hideBookButton) {
            holder.bookNow.setVisibility(View.GONE);
        }

        System.out.println("TestType AddOnListingAdapter :" + this.testType);

//hide include fields and show lab details for radiology test
        if (this.testType != null && this.testType.equalsIgnoreCase("radiology")) {
            holder.labDetailView.setVisibility(View.VISIBLE);
            holder.labNameDivider.setVisibility(View.VISIBLE);
            holder.labAddressDetailView.setVisibility(View.VISIBLE);

            if (cp.getMerchant_details() != null) {
                bindMerchantDetails(holder, cp.getMerchant_details());
            }

            holder.totalTestsDesc.setVisibility(View.GONE);
            holder.includeView.setVisibility(View.GONE);
            holder.alsoIncludeLayout.setVisibility(View.GONE);
            holder.labAddressDivider.setVisibility(View.GONE);
        }

        // getTimeReport is trimmed without a null check, so it must not be null.
        String reportTimeText = cp.getTimeReport().trim();
        holder.reportTime.setText(this.context.getString(R.string.report_available, reportTimeText));
        // Both prices use the Rs string resource and a space; a null price leaves only the prefix,
        // so the text is "MRP ", the Rs string and a trailing space.
        holder.marketPrice.setText(String.format(Locale.getDefault(), "MRP %s %s",
                this.context.getResources().getString(R.string.Rs), cp.getPrice() == null ? "" : cp.getPrice()));

        holder.tortarexPrice.setText(String.format(Locale.getDefault(), "%s %s",
                this.context.getResources().getString(R.string.Rs),
                cp.getHealthianPrice() != null ? cp.getHealthianPrice() : ""));

        bindIncludeTests(holder, cp.getIncludeTests());

        // Runs after the radiology block and sets the same view's visibility; radiology rows keep it hidden.
        bindAlsoIncludeTests(holder, cp.getAlsoIncludeTests());

        // The listener captures this row's position, so a recycled row gets a new listener on
        // every bind.
        holder.bookNow.setOnClickListener(new ClickListenerWrapper(view -> onBookNowClicked(position, view)));
    }

    /**
     * Caches the row's subviews, looked up once per inflated row.
     */
    private class ViewHolder {
        TextView fastingText;
        TextView testCount;
        TextView title;
        TextView reportTime;
        StrikeTextView marketPrice;
        TextView tortarexPrice;
        TextView bookNow;
        TextView testsText;
        TextView alsoIncludeContainer;
        View alsoIncludeView;

        View labDetailView, labAddressDetailView, labNameDivider, labAddressDivider;

        TextView labName, labAddress;

        View totalTestsDesc, includeView, alsoIncludeLayout;

        TextView distanceText;

        ViewHolder(View view) {
            this.fastingText = (TextView) view.findViewById(R.id.txv_fasting_req);
            this.testCount = (TextView) view.findViewById(R.id.test_count);
            // The title id comes from the androidx.media R class rather than the app's own.
            this.title = (TextView) view.findViewById(androidx.media.R.id.title);
            this.reportTime = (TextView) view.findViewById(R.id.txv_report_time);
            this.marketPrice = (StrikeTextView) view.findViewById(R.id.txv_market_price);
            // Strike-through is enabled for the market price before its paint is initialised.
            this.marketPrice.setAddStrike(true);
            this.marketPrice.initPaint(-3355444);
            this.tortarexPrice = (TextView) view.findViewById(R.id.txv_tortarex_price);
            this.bookNow = (TextView) view.findViewById(R.id.txv_book_now);
            this.bookNow.setClickable(true);
            this.testsText = (TextView) view.findViewById(R.id.tests);
            this.alsoIncludeContainer = (TextView) view.findViewById(R.id.lly_also_include_container);
            this.alsoIncludeView = (View) view.findViewById(R.id.lly_also_include_view);

            this.labDetailView = (View) view.findViewById(R.id.lab_detail_view);
            this.labAddressDetailView = (View) view.findViewById(R.id.lab_detail_address_view);
            this.labNameDivider = (View) view.findViewById(R.id.lab_name_divider);
            this.labAddressDivider = (View) view.findViewById(R.id.lab_address_divider);

            this.labName = (TextView) view.findViewById(R.id.lab_name);
            this.labAddress = (TextView) view.findViewById(R.id.lab_address);

            this.totalTestsDesc = (View) view.findViewById(R.id.total_tests_desc);
            this.includeView = (View) view.findViewById(R.id.lly_include_view);
            // Looked up by the same id as alsoIncludeView, so both fields hold one view.
            this.alsoIncludeLayout = (View) view.findViewById(R.id.lly_also_include_view);

            this.distanceText = (TextView) view.findViewById(R.id.title_distance);
        }
    }

    /**
     * Receives the clicked book button and the row position it was bound to.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(View view, int position);
    }
}
