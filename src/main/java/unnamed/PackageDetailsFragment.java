/*
 * Shows the details of a test package and lets the user book it. onCreateView picks one of two
 * network loads. With the "package" flag it posts the selected SearchPackage's group id, builds
 * PackageDetails from the reply and counts tests into flatTestCount; otherwise it posts a city,
 * deal type and deal id and uses the details that come back. Both loads end in showPackageDetails,
 * which fills prices, fasting time and counts. For any deal type other than "parameter" it also
 * builds an expandable test list whose taps push new instances made by the static factories, which
 * write the static dealType, dealId and cityId shared by all instances. Booking sends the package
 * back as the activity result.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.model.CustomisedPackageProfileResponse;
import com.tortarex.phlebo.model.PackageDetails;
import com.tortarex.phlebo.model.PackageProfileResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SearchPackage;
import com.tortarex.phlebo.model.TestDetail;

import java.util.ArrayList;
import java.util.List;

public class PackageDetailsFragment extends Fragment {

    /**
     * Static, so every instance shares it. createDetailFragment, createDealFragment and
     * loadPackageByGroup all overwrite it, and on the group path it is the dealType handed to
     * showPackageDetails.
     */
    private static String dealType;
    private static String dealId;
    Activity activity;
    SearchPackage searchPackage;
    /**
     * Set only by loadPackageByGroup's response handler. showPackageDetails falls back to it when
     * parameter_included is null and the count is non-zero.
     */
    int flatTestCount=0;
    private View rootView;
    /**
     * Set by showPackageDetails; the list click listeners read it to map a tapped row back to its
     * TestDetail.
     */
    private PackageDetails packageDetails;
    /**
     * The Book button, shown only when the price parses above zero.
     */
    private TextView actionButton;

    /**
     * Static like dealType. The list click handlers pass this shared value to
     * createDetailFragment, so it holds whichever city the last factory call stored.
     */
    private static String cityId;

    public PackageDetailsFragment() {
    }

    /**
     * Posts the selected package's group id, then builds PackageDetails from the SearchPackage
     * fields plus the returned tests and shows it. An unsuccessful response or a request error
     * shows a toast and finishes the hosting activity.
     */
    private void loadPackageByGroup(SearchPackage selectedp) {
        final ProgressDialog progDlg = AppUtils.createProgressDialog(activity, "Loading details \n" + " Please wait..");
        AppUtils.showDialogSafely(activity, progDlg);
        // Cleared before the callback counts tests again, so a repeat load does not add to an old
        // total.
        flatTestCount=0;
        PhleboGeneralRequest generalRequest = new PhleboGeneralRequest();
        generalRequest.setGroup_id(selectedp.getTestId());
        generalRequest.setResource_type("consumer_app");

        // A comma-separated id means several tests and is treated as a profile. Otherwise the type
        // is the text before the first underscore, so "package_12" gives "package" and "a_1,b_2"
        // gives "profile".
        if (selectedp.getTestId().split(",").length>1){
            dealType="profile";
        }else{
            dealType=selectedp.getTestId().split("_")[0];

        }
        RequestClass classRequest = new RequestClass();
        classRequest.setData(generalRequest);

        GenericRequest<CustomisedPackageProfileResponse> request = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getInstance().getBaseUrl() + "webv1/commonservice/getTestDetailByGroupId", CustomisedPackageProfileResponse.class, classRequest, response -> {

            // Closed first, so the dialog goes away on both the success and the failure branch.
            AppUtils.dismissDialogSafely(activity, progDlg);

            CustomisedPackageProfileResponse customisedPackageProfileResponse = response;
            if (customisedPackageProfileResponse.isSuccess()) {

                JsonSerializer jsonserializer = new JsonSerializer();
                String json = jsonserializer.toJson(customisedPackageProfileResponse);
                Logger.log("NewPackageDetails", " customisedPackageProfileResponse : " + json);

                // Price, name, fasting time and count come from the SearchPackage already chosen;
                // the response supplies only the test list built below.
                PackageDetails packageDetails = new PackageDetails();

                packageDetails.setMrp(selectedp.getActualPrice());
                // The description depends only on whether the display name contains the
                // customized-package phrase.
                if (selectedp.getDisplayName().contains("Your Customized Package"))
                packageDetails.setDescription("This is your customized package");
                else
                packageDetails.setDescription("This is your exact search");

                packageDetails.setParameter_included(selectedp.getTestCount());

                packageDetails.setTortarex_price(selectedp.getHealthianPrice());
                packageDetails.setId(selectedp.getTestId());
                packageDetails.setFasting_time(selectedp.getFastingTime());
                packageDetails.setName(selectedp.getDisplayName());
                packageDetails.setParameter_included(selectedp.getTestCount());
                packageDetails.setMrp(selectedp.getActualPrice());
                packageDetails.setId(selectedp.getTestId());


                // Flattens the response: each test of each customised package becomes a group, and
                // its sub-tests become that group's children.
                List<TestDetail> testDetailList = new ArrayList<TestDetail>();

                if (customisedPackageProfileResponse.getCustomisedPackagesList() != null)
                    for (int ii = 0; ii < customisedPackageProfileResponse.getCustomisedPackagesList().size(); ii++) {

                        CustomisedPackageProfileResponse.CustomisedPackage customisedPackage = customisedPackageProfileResponse.getCustomisedPackagesList().get(ii);

                        if (customisedPackage.getTests()!=null)
                        for (int i = 0; i < customisedPackage.getTests().size(); i++) {

                            CustomisedPackageProfileResponse.CustomTests customTestsPackage = customisedPackage.getTests().get(i);


                            TestDetail testDetail = new TestDetail();

                            testDetail.setNAME(customTestsPackage.getNAME());
                            testDetail.setName(customTestsPackage.getName());
                            testDetail.setPid(customTestsPackage.getPid());
                            testDetail.setType(customTestsPackage.getType());

                            // Attached even when empty, so these groups never have a null test
                            // list, and the adapter gives them a View More row after their
                            // children.
                            List<TestDetail> testDetailListed = new ArrayList<TestDetail>();
                            // A test without sub-tests counts once, otherwise each sub-test counts
                             flatTestCount++;
                            if (customTestsPackage.getTests() != null) {
                               // Undoes the +1 above for a parent, then adds one per sub-test. A
                               // parent with 3 sub-tests raises the count by 3, and a test with a
                               // null sub-test list raises it by 1.
                               flatTestCount--;
                                for (int j = 0; j < customTestsPackage.getTests().size(); j++) {
                                    flatTestCount++;
                                    CustomisedPackageProfileResponse.CustomTests customTests = customTestsPackage.getTests().get(j);

                                    TestDetail testDetailParam = new TestDetail();
                                    testDetailParam.setNAME(customTests.getNAME());
                                    testDetailParam.setName(customTests.getName());
                                    testDetailParam.setPid(customTests.getPid());

                                    // Sub-tests with no type default to "parameter". Opening one
                                    // later passes "parameter" as the deal type, so the new
                                    // fragment hides its test list.
                                    if (customTests.getType() != null)
                                        testDetailParam.setType(customTests.getType());
                                    else
                                        testDetailParam.setType("parameter");

                                    testDetailListed.add(testDetailParam);

                                }
                            }

                            testDetail.setTests(testDetailListed);
                            testDetailList.add(testDetail);
                        }

                    }

                packageDetails.setTestDetails(testDetailList);

                jsonserializer = new JsonSerializer();
                json = jsonserializer.toJson(packageDetails);
                Logger.log("NewPackageDetails", " customisedPackageProfileResponse packageDetails : " + json);

                showPackageDetails(packageDetails, dealType);


            } else {
                ToastUtils.showToastMessage(activity, customisedPackageProfileResponse.getMessage(), Toast.LENGTH_SHORT);
                // Finishing closes the whole hosting activity, not just this fragment.
                activity.finish();
            }
        }, error -> {
            AppUtils.dismissDialogSafely(activity, progDlg);
            ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
            activity.finish();
        });

        PhleboApplication.getRequestHelper().addToRequestQueue(request);
    }


    /**
     * Posts city, deal type and deal id and shows the returned PackageDetails as they are. The
     * parameters shadow the static fields of the same names, so the values read from the arguments
     * are used. Failures are handled as in loadPackageByGroup.
     */
    private void loadDealDetails(String cityId, String dealType, String dealId) {

        final ProgressDialog progDlg = AppUtils.createProgressDialog(activity, "Loading details \n" + " Please wait..");
        AppUtils.showDialogSafely(activity, progDlg);

        PhleboGeneralRequest generalRequest = new PhleboGeneralRequest();

        generalRequest.setCity(cityId);
        generalRequest.setDeal_type(dealType);
        generalRequest.setDeal_id(dealId);
        generalRequest.setResource_type("consumer_app");

        RequestClass classRequest = new RequestClass();
        classRequest.setData(generalRequest);

        GenericRequest<PackageProfileResponse> request = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getInstance().getBaseUrl() + "webv1/commonservice/get_deal_details_for_seo", PackageProfileResponse.class, classRequest, response -> {

            AppUtils.dismissDialogSafely(activity, progDlg);

            PackageProfileResponse packageProfileResponse = response;
            if (packageProfileResponse.isSuccess()) {
                showPackageDetails(packageProfileResponse.getPackageDetails(), dealType);
            } else {
                ToastUtils.showToastMessage(activity, packageProfileResponse.getMessage(), Toast.LENGTH_SHORT);
                activity.finish();
            }
        }, error -> {
            AppUtils.dismissDialogSafely(activity, progDlg);
            ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
            activity.finish();
        });

        PhleboApplication.getRequestHelper().addToRequestQueue(request);
    }

    /**
     * Binds the details to the views and keeps them for the listeners. Price and MRP go through
     * Integer.parseInt, so they must be whole-number strings, or a NumberFormatException is
     * thrown. The fasting time must be non-null.
     */
    private void showPackageDetails(PackageDetails packageDetails, String dealType) {

        this.packageDetails = packageDetails;

        final TextView txv_description = (TextView) rootView
                .findViewById(R.id.txv_description);

        // A price of "0" hides the Book button and shows the description text instead; "450" shows
        // the button.
        if (Integer.parseInt(packageDetails.getTortarex_price())>0) {

            actionButton.setVisibility(View.VISIBLE);
            txv_description.setVisibility(View.GONE);

        } else {
            txv_description.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.lly).setVisibility(View.VISIBLE);
        // The title sits in the activity's toolbar, outside this fragment's own view.
        Toolbar toolbar = activity.findViewById(R.id.toolbar_new);
        TextView txv_user_name = toolbar
                .findViewById(R.id.txv_user_name);

        txv_user_name
                .setText(packageDetails.getName());

        final TextView txv_param_count = (TextView) rootView
                .findViewById(R.id.txv_param_count);

        final TextView txv_mrp =  rootView
                .findViewById(R.id.txv_mrp);

        final TextView txv_tortarex_price = (TextView) rootView
                .findViewById(R.id.txv_tortarex_price);
        final TextView txt_package_desc = rootView
                .findViewById(R.id.txt_package_desc);

       final TextView txt_fasting_time =  rootView
                .findViewById(R.id.txv_fasting_req);
        // An empty value or "0" reads as no fasting; "12" becomes "12 Hours".
        if (packageDetails.getFasting_time().equals("") || packageDetails.getFasting_time().equals("0"))
            txt_fasting_time.setText("No");
        else
            txt_fasting_time.setText(packageDetails.getFasting_time() + " Hours");

        // Prefers the count from the details, then flatTestCount. With neither, the view keeps its
        // layout text.
        if (packageDetails.getParameter_included()!=null)
            txv_param_count.setText(packageDetails.getParameter_included() + "");
        else if (flatTestCount!=0)
            txv_param_count.setText(flatTestCount + "");

        // A zero MRP shows "NA"; any other value gets a rupee prefix.
        if (Integer.parseInt(packageDetails.getMrp())==0)
            txv_mrp.setText("NA");
        else
            txv_mrp.setText("₹" + packageDetails.getMrp());

        // A zero price shows a grey "NA"; the Book button is already hidden for this case above.
        if (Integer.parseInt(packageDetails.getTortarex_price())==0) {

            txv_tortarex_price.setText("NA");
            txv_tortarex_price.setTextColor(ContextCompat.getColor(activity,R.color.new_text_gray));

        } else
            txv_tortarex_price.setText("₹" + packageDetails.getTortarex_price());


        // The click books the packageDetails passed to this call.
        actionButton.setOnClickListener(new ClickListenerWrapper(v -> {
            onBookClicked(packageDetails, v);
        }));


        final CardView card_description = rootView
                .findViewById(R.id.test_description_id);
        // TextUtils.isEmpty treats null like an empty string, so a missing description hides the
        // card.
        if (!TextUtils.isEmpty(packageDetails.getDescription())) {
            txt_package_desc.setText(packageDetails.getDescription());
            card_description.setVisibility(View.VISIBLE);
        } else
            card_description.setVisibility(View.GONE);

        Logger.log("NewPackageDetails", "deal_type :" + dealType);

        // A single "parameter" gets no test list, so the list card is left as the layout sets it.
        if (!dealType.equals("parameter")) {

            CardView cardView = rootView.findViewById(R.id.expandable_list_card_view);
            cardView.setVisibility(View.VISIBLE);

            final TextView id_include_text = rootView.findViewById(R.id.id_include_text);

            // Uses the same count order as txv_param_count, giving for example "Includes (5
            // tests)".
            if (this.packageDetails.getParameter_included()!=null)
                id_include_text.setText("Includes" + " (" + this.packageDetails.getParameter_included() + " tests)");
            else if (flatTestCount!=0)
                id_include_text.setText("Includes" + " (" + flatTestCount + " tests)");
            else
                id_include_text.setText( "Includes");


            final ExpandableListView testDetailList = (ExpandableListView) rootView
                    .findViewById(R.id.recycler_view);

            testDetailList.setGroupIndicator(ContextCompat
                    .getDrawable(getActivity(), R.drawable.group_indicator));

            testDetailList
                    .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                        @Override
                        public boolean onChildClick(ExpandableListView parent,
                                                    View v, int groupPosition, int childPosition,
                                                    long id) {

                            // A group with no test list, or the last child position (the adapter's
                            // View More row), opens the group itself; any other child opens that
                            // sub-test. With 3 sub-tests, childPosition 3 opens the group.
                            List<TestDetail> testDetails = PackageDetailsFragment.this.packageDetails.getTestDetails();
                            Fragment fragment;
                            if (testDetails.get(groupPosition).getTests() == null)
                                fragment = createDetailFragment(testDetails.get(groupPosition), cityId);
                            else if (testDetails.get(groupPosition).getTests().size() == childPosition)
                                fragment = createDetailFragment(testDetails.get(groupPosition), cityId);
                            else
                                fragment = createDetailFragment(testDetails.get(groupPosition).getTests().get(childPosition), cityId);

                            ((BaseActivity) getActivity()).pushFragmentWithBackStack(fragment);

                            return false;
                        }

                    });

            testDetailList.setAdapter(new PackageTestsAdapter(getActivity(), this.packageDetails
                    .getTestDetails()));

            // Posted so the measurement runs after layout, when getWidth returns the list's real
            // width for the EXACTLY measure spec.
            testDetailList.post(new Runnable() {
                @Override
                public void run() {
                    fitListHeight(testDetailList);
                }
            });

            testDetailList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {

                    List<TestDetail> testDetails = PackageDetailsFragment.this.packageDetails.getTestDetails();
                    // Tapping a "parameter" group opens its details, and returning true stops the
                    // list from expanding it.
                    if (testDetails.get(groupPosition).getType().equals("parameter")) {
                        ((BaseActivity) getActivity()).pushFragmentWithBackStack(createDetailFragment(testDetails
                                .get(groupPosition), cityId));

                        return true;
                    }
                    // The height is recomputed before the list toggles the group, so
                    // fitListHeightOnGroupToggle sizes for the state after the toggle. Returning
                    // false then lets the list expand or collapse the group.
                    fitListHeightOnGroupToggle(parent, groupPosition);

                    return false;
                }
            });

        }
    }

    /**
     * Builds an instance that loads through the deal path, because its arguments lack the
     * "package" flag. It also overwrites the static dealType, dealId and cityId, which every
     * existing instance shares.
     */
    public static Fragment createDetailFragment(TestDetail testDetail, String cityId) {

        Fragment fragment = new PackageDetailsFragment();

        dealType = testDetail.getType();
        dealId = testDetail.getPid();
        PackageDetailsFragment.cityId = cityId;

        Bundle args = new Bundle();
        args.putString("KEY_DEAL_ID", dealId);
        args.putString("KEY_DEAL_TYPE", dealType);
        args.putString("CITYID", cityId);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Splits an id such as "package_12" into type "package" and id "12". Text after a second
     * underscore is dropped, and an id with no underscore throws ArrayIndexOutOfBoundsException.
     * The static fields are overwritten as in createDetailFragment.
     */
    public static Fragment createDealFragment(String test_id,String cityId) {

        Fragment fragment = new PackageDetailsFragment();

        dealType = test_id.split("_")[0];
        dealId = test_id.split("_")[1];
        PackageDetailsFragment.cityId = cityId;

        Bundle args = new Bundle();
        args.putString("KEY_DEAL_ID", dealId);
        args.putString("KEY_DEAL_TYPE", dealType);
        args.putString("CITYID", PackageDetailsFragment.cityId);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the chosen package to the activity's caller and finishes the activity; without
     * details or an id it only shows a toast. The packageid extra joins type and id, so type
     * "package" and id "12" give "package_12".
     */
    private void onBookClicked(PackageDetails packageDetails, View v) {

        if (packageDetails == null) {
            ToastUtils.showToastMessage(activity, "This test is not available", Toast.LENGTH_SHORT);
            return;
        }
        if (packageDetails.getId() == null) {
            ToastUtils.showToastMessage(activity, "This test is not available", Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("package", packageDetails.getName());
        intent.putExtra("costid", packageDetails.getCostId());
        intent.putExtra("packageid", packageDetails.getType() + "_" + packageDetails.getId());
        activity.setResult(
                Activity.RESULT_OK, intent);
        activity.finish();
    }

    // Related to group expand and collapse


    private void fitListHeight(ExpandableListView packageDetailsExpandableView) {

        // Sizes the list to fit every group row collapsed, ignoring children. Each row is measured
        // at the list's width, and one divider per group is added. Three 48 px rows with 1 px
        // dividers give 147 px.
        PackageTestsAdapter listAdapter = (PackageTestsAdapter) packageDetailsExpandableView.getExpandableListAdapter();

        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(packageDetailsExpandableView.getWidth(), View.MeasureSpec.EXACTLY);

        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            // With a null convertView, each call inflates a fresh row, and the adapter stores that
            // row's indicator in its imageViews slot.
            View groupItem = listAdapter.getGroupView(i, false, null, packageDetailsExpandableView);

            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = packageDetailsExpandableView.getLayoutParams();
        totalHeight = totalHeight + (packageDetailsExpandableView.getDividerHeight() * listAdapter.getGroupCount());
        Logger.log("NewPackageDetails", "(listAdapter.gekjhk tGroupCount()" + listAdapter.getGroupCount() + " height " + totalHeight);

        // A total under 10 px, as with no groups, becomes a fixed 200 px.
        if (totalHeight < 10) {
            params.height = 200;

        } else {
            params.height = totalHeight;

        }

        packageDetailsExpandableView.setLayoutParams(params);
        packageDetailsExpandableView.requestLayout();

    }

    private void fitListHeightOnGroupToggle(ExpandableListView packageDetailsExpandableView, int groupOnToggle) {
        // Predicts the height after groupOnToggle flips. It adds group rows and dividers as
        // fitListHeight does, plus child rows for each group that will be open once the toggle
        // happens.
        PackageTestsAdapter listAdapter = (PackageTestsAdapter) packageDetailsExpandableView.getExpandableListAdapter();

        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(packageDetailsExpandableView.getWidth(), View.MeasureSpec.EXACTLY);

        for (int i = 0; i < listAdapter.getGroupCount(); i++) {

            View groupItem = listAdapter.getGroupView(i, false, null, packageDetailsExpandableView);

            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();

            Logger.log("NewPackageDetails", "(listAdapter.getGroupCount()" + listAdapter.getGroupCount() + " height " + totalHeight);

            // Groups that are expanded once the clicked group has toggled
            if (packageDetailsExpandableView.isGroupExpanded(i) && i != groupOnToggle
                    || !packageDetailsExpandableView.isGroupExpanded(i) && i == groupOnToggle) {

                int childTotalHeight = 0;

                Logger.log("NewPackageDetails", "listAdapter.getChildrenCount(i) i: " + i + " count : " + listAdapter.getChildrenCount(i));

                // getChildrenCount includes the View More row, so that row is measured too.
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null, packageDetailsExpandableView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    childTotalHeight = listItem.getMeasuredHeight();
                    totalHeight += childTotalHeight;
                }

                totalHeight += childTotalHeight;
            }
        }

        ViewGroup.LayoutParams params = packageDetailsExpandableView.getLayoutParams();
        totalHeight = totalHeight + (packageDetailsExpandableView.getDividerHeight() * listAdapter.getGroupCount());
        Logger.log("NewPackageDetails", "(listAdapter.getGroupCount()" + listAdapter.getGroupCount() + " height " + totalHeight);

        if (totalHeight < 10) {
            params.height = 200;
        } else {
            params.height = totalHeight;
        }
        packageDetailsExpandableView.setLayoutParams(params);
        packageDetailsExpandableView.requestLayout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Needs an arguments bundle. When "package" is true it loads the "selectPackage" parcelable by
     * group; otherwise it loads a deal from the CITYID, KEY_DEAL_TYPE and KEY_DEAL_ID strings,
     * each defaulting to empty. The Volley request runs asynchronously, and the views are filled
     * when it answers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.new_fragment_package_details, container, false);
        activity = getActivity();

        actionButton = rootView
                .findViewById(R.id.txv_action_button);

        actionButton.setText(getResources().getString(R.string.txt_book_now));

        Bundle args = getArguments();

        searchPackage = args.getParcelable("selectPackage");

        if (args.getBoolean("package")) {

            loadPackageByGroup(searchPackage);
        } else {
            loadDealDetails(args.getString("CITYID", ""), args.getString("KEY_DEAL_TYPE", ""), args.getString("KEY_DEAL_ID", ""));
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Expandable adapter over the top-level TestDetails. Each one is a group, and its sub-tests
     * are the children, followed by one View More row.
     */
    private class PackageTestsAdapter extends BaseExpandableListAdapter {

        Context context;
        List<TestDetail> tests;

        public PackageTestsAdapter(Activity context,
                                   List<TestDetail> tests) {
            this.context = context;
            this.tests = tests;
            // One slot per group, holding the indicator of the most recent row built for that
            // group.
            this.imageViews = new ImageView[tests.size()];
        }

        /**
         * Valid only for real sub-test positions; the View More position is past the end of the
         * sub-test list.
         */
        public Object getChild(int groupPosition, int childPosition) {
            return tests.get(groupPosition).getTests().get(childPosition);
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {


            // The last child position is the View More row. convertView is never reused here, so a
            // new view is inflated each time.
            if (getChildrenCount(groupPosition) == (childPosition + 1)) {

                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.view_more, null);

                final TextView id_view_more_txt = convertView
                        .findViewById(R.id.id_view_more_txt);

                id_view_more_txt.setText("View More");
            } else {

                TestDetail testDetail = (TestDetail) getChild(groupPosition, childPosition);


                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_item, null);

                final TextView id_list_subitem_txt = convertView
                        .findViewById(R.id.id_list_subitem_txt);

                // NAME is preferred over name; if both are null, the row keeps its layout text.
                if (testDetail.getNAME() != null)
                    id_list_subitem_txt.setText(testDetail.getNAME());
                else if (testDetail.getName() != null)
                    id_list_subitem_txt.setText(testDetail.getName());
            }
            return convertView;
        }

        public int getChildrenCount(int groupPosition) {

            // The last row of every group is the "View More" row
            if (tests.get(groupPosition).getTests() != null) {
                // For example, 3 sub-tests give 4 rows: positions 0 to 2 for the tests and 3 for
                // View More. A null list gives only the View More row.
                return tests.get(groupPosition).getTests().size() + 1;

            } else
                 return 1;
        }

        public Object getGroup(int groupPosition) {
            return tests.get(groupPosition);
        }

        public int getGroupCount() {
            return tests.size();
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        private ImageView imageViews[];

        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            TestDetail testDetail = (TestDetail) getGroup(groupPosition);

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(R.layout.list_group, null);
            }
            final TextView id_list_group_txt = convertView
                    .findViewById(R.id.id_list_group_txt);

            imageViews[groupPosition] = convertView
                    .findViewById(R.id.id_help_list_item_ind);

            // The title shows the real child count, which is the row count minus View More, as in
            // "Name (3)"; with no sub-tests it is the plain name.
            if (testDetail.getNAME() != null) {
                if (getChildrenCount(groupPosition) == 1)
                    id_list_group_txt.setText(testDetail.getNAME());
                else
                    id_list_group_txt.setText(testDetail.getNAME()
                            + " ("
                            + (getChildrenCount(groupPosition) - 1)
                            + ")");
            } else if (testDetail.getName() != null) {
                if (getChildrenCount(groupPosition) == 1)
                    id_list_group_txt.setText(testDetail.getName());
                else
                    id_list_group_txt.setText(testDetail.getName()
                            + " ("
                            + (getChildrenCount(groupPosition) - 1)
                            + ")");
            }

            // "parameter" groups hide the indicator; other groups show an up arrow when expanded
            // and a down arrow when collapsed.
            if (testDetail.getType().equals("parameter"))
                imageViews[groupPosition].setVisibility(View.GONE);
            else
                imageViews[groupPosition].setVisibility(View.VISIBLE);

            if (isExpanded) {
                imageViews[groupPosition]
                        .setImageResource(R.mipmap.ic_arrow_up);

            } else {
                imageViews[groupPosition]
                        .setImageResource(R.mipmap.ic_arrow_down);

            }
            return convertView;
        }

        public boolean hasStableIds() {
            return false;
        }

        /**
         * Children must be selectable for the fragment's onChildClick listener to be called.
         */
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }


    }
}
