/*
 * Displays a list of test packages in a list view, one inflated row per package, with each row's
 * views looked up once and cached in a ViewHolder stored as the row's tag. getView reuses or
 * inflates a row, and bindItem fills in prices, fasting, report time and inclusions, and shows lab
 * details or the TAT row depending on testType. Book and TAT clicks pass the row position to the
 * ItemActionListener, so setListener must be called before any row is clicked. setPackages appends
 * packages rather than replacing them, and singleMode limits the visible rows to one.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.StrikeTextView;
import com.tortarex.phlebo.model.CustomElasticPackage;

import java.util.List;
import java.util.Locale;

public class CustomPackageAdapter extends ArrayAdapter<CustomElasticPackage> {

    private String testType;
    private final int layoutResId;
    private ItemActionListener listener;
    /**
     * When true, bindItem hides the book button on every row it binds; this method never sets the
     * button visible again.
     */
    private final boolean hideBookButton;
    private Context context;
    /**
     * Set by setPackages; when true, getCount reports a single row whatever the item count.
     */
    private boolean singleMode = false;
    private boolean hideDistance;

    public CustomPackageAdapter(Context context, int layoutResourceId, boolean flag, String testType, Boolean hideDistance) {
        super(context, layoutResourceId);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.hideBookButton = flag;
        this.testType = testType;
        this.hideDistance = hideDistance;
    }

    /**
     * Both click handlers forward to the same listener callback, and the listener tells them apart
     * by the view passed in.
     */
    private void onBookClick(int pos, View view) {
        listener.onItemAction(view, pos);
    }

    private void onTatClick(int pos, View view) {
        listener.onItemAction(view, pos);
    }

    private void bindInclusions(ViewHolder holder, CustomElasticPackage pkg) {
        // alsoIncludeView is also fetched as alsoIncludeDivider, which the radiology branch set
        // GONE earlier; radiology rows keep it hidden.
        if (pkg.getInclusions().size() == 0 || (testType != null && testType.equalsIgnoreCase("radiology"))) {
            holder.alsoIncludeView.setVisibility(View.GONE);
        } else {
            holder.alsoIncludeView.setVisibility(View.VISIBLE);
        }
        // Each inclusion is appended with ", ", so ["CBC", "ESR"] builds "CBC, ESR, " before the
        // last comma is removed.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < pkg.getInclusions().size(); i++) {
            String str = pkg.getInclusions().get(i);
            sb.append(str + ", ");
        }
        // Removing the character at length-2 deletes the final comma and keeps the trailing space,
        // so "CBC, ESR, " becomes "CBC, ESR ". With no inclusions the index is -2, which throws;
        // the catch leaves the text empty.
        try {
            sb.deleteCharAt(sb.length() - 2);
        } catch (Exception e) {
        }
        holder.alsoIncludeText.setText(sb.toString());
    }

    private void bindLab(ViewHolder holder, CustomElasticPackage pkg) {
        holder.labName.setText(pkg.getLabName());
        // getLabAddress() must not be null, because toString() is called on it directly.
        holder.labAddress.setText(pkg.getLabAddress().toString());
    }

    private void bindTestsList(ViewHolder holder, String names) {
        // "||"-separated names are joined with commas, skipping empty parts
        if (names.contains("||")) {
            // split drops trailing empty strings and the loop skips inner ones, so "A||||B||"
            // becomes "A,,B," and then "A,B". Names without "||" are shown exactly as given.
            String[] testName = names.replace("||", ",").split(",");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < testName.length; i++) {
                if (!TextUtils.isEmpty(testName[i])) {
                    if (stringBuffer.length() == 0)
                        stringBuffer.append(testName[i]);
                    else
                        stringBuffer.append("," + testName[i]);
                }
            }

            names = stringBuffer.toString();
        }
        holder.testsList.setText(names.toString());
    }

    @SuppressLint("SetTextI18n")
    private void bindItem(ViewHolder holder, CustomElasticPackage pkg, int pos) {
        holder.title.setText(pkg.getName() == null ? "" : pkg.getName());
        // The distance is truncated to whole kilometres, but because it is held in a double the
        // text reads like "12.0km" for a distance of 12.7.
        if (testType != null && testType.equalsIgnoreCase("radiology") && !hideDistance) {

            double distance = pkg.getDistance().intValue();
            holder.titleDistance.setVisibility(View.VISIBLE);
            holder.titleDistance.setText(context.getResources().getString(R.string.reached_icon) + " " + distance + "km");
        }
        Logger.log("TestTypeAdapter", "TestTypeAdapter" + testType);
        // The TAT row is only ever made visible here; for other test types its visibility is
        // whatever the row already had.
        if(testType != null && testType.equalsIgnoreCase("pathology"))
            holder.tatRow.setVisibility(View.VISIBLE);

        if (pkg.getSearchData() != null) {
            // The count shown is the number of search-data entries; it is left blank when there is
            // no search data.
            holder.testCount.setText(pkg.getSearchData().size() + "");
        } else {
            holder.testCount.setText("");
        }
        String fasting;
        if (pkg.getFastingTime() != null)
            fasting = (pkg.getFastingTime()).trim();
        else
            fasting = "";

        // Only "0" means no fasting; "1", an empty string, a null fasting time and any other value
        // all show fasting as required.
        switch (fasting) {
            case "0":
                holder.fastingText.setText(context.getString(R.string.no_fasting));
                break;
            case "1":
                holder.fastingText.setText(context.getString(R.string.fasting_reqd));
                break;
            default:
                holder.fastingText.setText(context.getString(R.string.fasting_reqd));
                break;
        }

        if (hideBookButton) {
            holder.bookNow.setVisibility(View.GONE);
        }

        System.out.println("TestType AddOnListingAdapter :" + testType);
        // Radiology rows show the lab name and address and hide the test description, include
        // section and address divider.
        if (testType != null && testType.equalsIgnoreCase("radiology")) {
            holder.labDetailView.setVisibility(View.VISIBLE);
            holder.labNameDivider.setVisibility(View.VISIBLE);
            holder.labDetailAddressView.setVisibility(View.VISIBLE);

            bindLab(holder, pkg);

            holder.totalTestsDesc.setVisibility(View.GONE);
            holder.includeView.setVisibility(View.GONE);
            holder.alsoIncludeDivider.setVisibility(View.GONE);
            holder.labAddressDivider.setVisibility(View.GONE);
        }

        String reportTime = null;
        // When both bounds are present, e.g. min "6" and max "24", the text "Min 6 hrs - Max 24
        // hrs" is found in the formatted string with indexOf and made bold. Otherwise
        // getReportingTime() is used and must not be null.
        if (!TextUtils.isEmpty(pkg.getReportingTimeMin()) && !TextUtils.isEmpty(pkg.getReportingTimeMax())) {
            reportTime = "Min " + pkg.getReportingTimeMin() + " hrs" + " - " + "Max " + pkg.getReportingTimeMax() + " hrs";
            String availableReport = context.getString(R.string.report_available, reportTime);
            SpannableString spannableString = new SpannableString(availableReport);
            int startIndexOfLink = availableReport.indexOf(reportTime);
            int endIndexOfLink = startIndexOfLink + reportTime.length();
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndexOfLink, endIndexOfLink, spannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.reportTime.setText(spannableString);
        } else {
            reportTime = pkg.getReportingTime().trim() + " hrs";
            holder.reportTime.setText(context.getString(R.string.report_available, reportTime));
        }

        // A null MRP or price becomes an empty string, so the currency symbol still shows.
        holder.marketPrice.setText(String.format(Locale.getDefault(), "MRP %s %s", context.getResources().getString(R.string.Rs),
                pkg.getMrp() == null ? "" : pkg.getMrp()));
        holder.tortarexPrice.setText(String.format(Locale.getDefault(), "%s %s", context.getResources().getString(R.string.Rs),
                pkg.getPrice() != null ? pkg.getPrice() : ""));

        // The package name, not a separate test list, feeds the tests text.
        bindTestsList(holder, pkg.getName() == null ? "" : pkg.getName());
        bindInclusions(holder, pkg);

        // With a positive maximum TAT, the bottom layout first plays the slide-down animation and
        // the TAT layout is shown.
        if (pkg.getMaxTatValue() > 0) {
            Logger.log("customPackageTAT", "customPackageTAT" + pkg.getMaxTatValue() + "");
            Animation slideDown = AnimationUtils.loadAnimation(context, R.anim.slide_down);
            holder.bottomLayout.startAnimation(slideDown);
            holder.tatLayout.setVisibility(View.VISIBLE);

            // The posted runnable runs after this bind returns. It fills in the formatted TAT text
            // and then moves the bottom layout 15 pixels down over 400 ms. setFillAfter keeps the
            // layout at that offset after the animation ends.
            holder.tatLayout.post(new Runnable() {
                @Override
                public void run() {
                    String formateText = AppUtils.formatHoursDuration(pkg.getMaxTatValue());
                    String availableReport = context.getString(R.string.report_available, formateText);
                    Logger.log("formateText", "formateText" + availableReport);
                    holder.tatTiming.setText(availableReport);
                    int tatLayoutHeight = holder.tatLayout.getHeight();
                    Animation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 15);
                    animation.setDuration(400);
                    animation.setFillAfter(true);
                    holder.bottomLayout.startAnimation(animation);
                }
            });
        } else {
            holder.tatLayout.setVisibility(View.GONE);
        }

        // New listeners are set on every bind, so a recycled row reports its current position, not
        // the one it was first bound with.
        holder.bookNow.setOnClickListener(new ClickListenerWrapper(view -> onBookClick(pos, view)));
        holder.tatRow.setOnClickListener(new ClickListenerWrapper(view -> onTatClick(pos, view)));

    }

    /**
     * addAll adds to any packages already in the adapter, so calling this twice shows both lists.
     */
    public void setPackages(List<CustomElasticPackage> objs, boolean area) {
        singleMode = area;
        addAll(objs);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // In single mode only position 0 is ever requested, so only the first package is
        // displayed.
        return singleMode == true ? 1 : super.getCount();
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        // A null convertView means no row is available for reuse; the new row gets a holder as its
        // tag, which the else branch later reads back.
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(layoutResId, parent, false);
            holder = new ViewHolder(row);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        CustomElasticPackage pkg = getItem(position);
        bindItem(holder, pkg, position);

        return row;
    }



    /**
     * Holds the findViewById results for one row, so a recycled row is rebound without looking up
     * its views again.
     */
    private class ViewHolder {
        TextView title;
        TextView reportTime;
        StrikeTextView marketPrice;
        TextView tortarexPrice;
        TextView bookNow;
        TextView fastingText;
        TextView testsList;
        TextView testCount;
        TextView alsoIncludeText;
        View alsoIncludeView;
        View totalTestsDesc;
        View labNameDivider;
        View labAddressDivider;
        public TextView labName;
        public TextView labAddress;
        TextView titleDistance;
        TextView tatPrefix, tatTiming;
        View alsoIncludeDivider, includeView, labDetailView;
        View labDetailAddressView;
        TableRow tatRow, tatLayout;
        LinearLayout bottomLayout;

        ViewHolder(View parent) {
            fastingText = parent.findViewById(R.id.txv_fasting_req);
            testCount = parent.findViewById(R.id.test_count);
            title = parent.findViewById(R.id.title);
            reportTime = parent.findViewById(R.id.txv_report_time);
            marketPrice = parent.findViewById(R.id.txv_market_price);
            // The MRP is drawn with a light-gray strike-through so it reads as the price before
            // the discount.
            marketPrice.setAddStrike(true);
            marketPrice.initPaint(Color.LTGRAY);

            tortarexPrice = parent.findViewById(R.id.txv_tortarex_price);
            bookNow = parent.findViewById(R.id.txv_book_now);
            bookNow.setClickable(true);
            testsList = parent.findViewById(R.id.tests);
            alsoIncludeText = parent.findViewById(R.id.lly_also_include_container);
            alsoIncludeView = parent.findViewById(R.id.lly_also_include_view);

            labDetailView = parent.findViewById(R.id.lab_detail_view);
            labDetailAddressView = parent.findViewById(R.id.lab_detail_address_view);
            labNameDivider = parent.findViewById(R.id.lab_name_divider);
            labAddressDivider = parent.findViewById(R.id.lab_address_divider);
            labName = parent.findViewById(R.id.lab_name);
            labAddress = parent.findViewById(R.id.lab_address);

            totalTestsDesc = parent.findViewById(R.id.total_tests_desc);
            includeView = parent.findViewById(R.id.lly_include_view);
            alsoIncludeDivider = parent.findViewById(R.id.lly_also_include_view);
            titleDistance = parent.findViewById(R.id.title_distance);

            tatPrefix = parent.findViewById(R.id.txtViewTAt);
            tatRow = parent.findViewById(R.id.tblViewTat);
            tatLayout = parent.findViewById(R.id.tblTatLayout);
            bottomLayout = parent.findViewById(R.id.llBottomLayout);
            tatTiming = parent.findViewById(R.id.txtTatTiming);
        }
    }


    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }


    /**
     * pos is the adapter position of the row whose book button or TAT row was clicked, and view is
     * the clicked view itself.
     */
    public interface ItemActionListener {
        void onItemAction(View view, int pos);
    }
}
