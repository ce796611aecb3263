/*
 * Fetches a doctor business list from the server and shows its month, total and entries. onCreate
 * caches the host activity and builds a progress dialog. onCreateView inflates the layout,
 * retitles and hides views in the host activity, and wires an empty adapter. onActivityCreated
 * then starts the POST request, and refresh repeats it. The success and error callbacks both
 * dismiss the dialog, then either fill the views or show a toast.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.IncentiveListResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;

import java.util.ArrayList;

public class IncentiveListFragment extends Fragment {

    private ProgressDialog progressDialog;
    private TextView totalBusinessView;
    private TextView businessMsgView;
    private DoctorBusinessAdapter adapter;
    private LinearLayout mainLayout;
    private ListView listView;
    /**
     * Set in onCreate and used for dialogs, toasts, host views and the request; it is null before
     * onCreate runs.
     */
    Activity activity;

    public IncentiveListFragment() {
    }

    /**
     * Shows the dialog and then posts an empty PhleboGeneralRequest wrapped in a RequestClass; the
     * result arrives later through one of the two callbacks.
     */
    private void loadBusinessList() {
        AppUtils.showDialogSafely(activity, progressDialog);
        RequestClass rc = new RequestClass();
        PhleboGeneralRequest requestModal = new PhleboGeneralRequest();
        rc.setData(requestModal);


        // The URL is the configured base URL plus this endpoint path; success goes to
        // showBusinessList and failure to showLoadError.
        GenericRequest<IncentiveListResponse> request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/channelDoctorBusinessList", IncentiveListResponse.class,
                rc, response -> showBusinessList(response), error -> showLoadError(error));
        PhleboApplication.getRequestManager().addToRequestQueue(request);
    }

    private void showBusinessList(IncentiveListResponse incentiveResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // A false status returns without touching the views, so whatever was shown before stays.
        if (!incentiveResponse.getStatus()) {
            return;
        }

        // No data, no list or an empty list all count as no records: a toast shows and the whole
        // content area is hidden.
        if (incentiveResponse.getData() == null || (incentiveResponse.getData()).getDoctor_business_list() == null || incentiveResponse.getData().getDoctor_business_list().size() == 0) {
            ToastUtils.showToastRes(activity, R.string.no_record_found, Toast.LENGTH_SHORT);
            mainLayout.setVisibility(View.GONE);
            return;
        }
        mainLayout.setVisibility(View.VISIBLE);

        // Parses only the first entry's collection time with the input pattern and keeps its full
        // month name, so the heading names that entry's month.
        String monthName = AppUtils.reformatDate((incentiveResponse.getData().getDoctor_business_list().get(0)).getSample_collection_time(), "yyyy-MM-dd hh:mm:ss", "MMMM");

        businessMsgView.setText(String.format("Total business for : %s", monthName));
        // Prefixes the currency string resource; the total goes through %s, so it appears exactly
        // as the response gives it.
        totalBusinessView.setText(String.format("%s %s", getString(R.string.Rs), incentiveResponse.getData().getTotal_business()));
        // Replacing the adapter's items and then notifying redraws the list with the new rows.
        adapter.setItems(incentiveResponse.getData().getDoctor_business_list());
        adapter.notifyDataSetChanged();


    }

    private void showLoadError(VolleyError volleyError) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // The toast text is whatever PaymentLinkHelper.getErrorMessage derives from the Volley
        // error.
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(volleyError), Toast.LENGTH_SHORT);
    }

    /**
     * Repeats the whole load: the dialog shows again, and the list is replaced if the response has
     * entries.
     */
    public void refresh() {
        loadBusinessList();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, after onCreateView has created the views that the callbacks write
        // into.
        loadBusinessList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached because the callbacks and onCreateView use it; the dialog is created once and
        // reused by every load.
        activity = getActivity();
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_incentive_list, viewGroup, false);

        // These views belong to the host activity, not this fragment's layout, so this requires a
        // host that contains these ids.
        TextView titleView = activity.findViewById(R.id.txv_user_name_new);
        titleView.setText(getString(R.string.b_t_b_business));
        (activity.findViewById(R.id.tv_total_no_of_bookings)).setVisibility(View.GONE);
        (activity.findViewById(R.id.id_covid_pledge)).setVisibility(View.GONE);

        this.mainLayout = view.findViewById(R.id.incentive_main_layout);
        // Stays hidden until a response with at least one entry arrives.
        this.mainLayout.setVisibility(View.GONE);
        listView = view.findViewById(R.id.lv_incentive_list);
        // Starts empty; showBusinessList fills it through setItems.
        adapter = new DoctorBusinessAdapter(activity, new ArrayList());
        listView.setAdapter(adapter);
        businessMsgView = view.findViewById(R.id.total_business_collected_msg);
        totalBusinessView = view.findViewById(R.id.total_business_collected);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog in case the fragment is destroyed while a request is still pending.
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("onPause", "CALLED");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("onResume", "CALLED");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("onStart", "CALLED");
    }
}
