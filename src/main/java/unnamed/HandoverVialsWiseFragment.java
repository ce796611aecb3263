/*
 * A fragment that shows a handover's vial counts, its samples grouped by vial and its containers.
 * When attached, it keeps the host Activity. On creation it reads the handover id from the
 * arguments, restores booking ids from saved state and builds a progress dialog. When the view is
 * created it binds the views and sends a Volley POST. A booking id list, when present, takes
 * precedence over the handover id. The response callback fills a three-column vial grid, an
 * expandable sample list and a two-column container grid; the error callback dismisses the dialog
 * and shows a toast.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.VialWiseHandoverResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HandoverVialsWiseFragment extends Fragment {
    /**
     * Set in onAttach only when the context is an Activity. It is used for the dialog, the
     * adapters, the request and the toasts.
     */
    private Activity activity;
    private ProgressDialog progressDialog;
    private TextView totalVialsText;
    private ExpandableListView sampleVialsList;
    private String handoverId;
    private RecyclerView vialsRecyclerView;
    /**
     * When this is non-null, the request asks by booking ids rather than by handover id.
     * onSaveInstanceState keeps it, so it survives the fragment being recreated.
     */
    private List<String> bookingIds;
    private SampleVialAdapter sampleVialAdapter;
    private LinearLayout containerDetailsLayout;
    private TextView totalContainerText;
    private RecyclerView containerList;


    /**
     * @return handover instance
     */
    public static HandoverVialsWiseFragment newInstance() {
        return new HandoverVialsWiseFragment();
    }

    /**
     * Leaves the arguments untouched. handoverId is filled only if the caller also sets a
     * HANDOVER_ID argument, and the booking list overrides it in the request anyway.
     */
    public static HandoverVialsWiseFragment newInstanceWithBookingIds(List<String> bookingList) {
        HandoverVialsWiseFragment fragment = new HandoverVialsWiseFragment();
        // Kept on the instance and in its saved state, not in the arguments, which the caller
        // replaces.
        fragment.bookingIds = bookingList;
        return fragment;
    }


    /**
     * Shows the dialog before queuing the request. Both the success and the error callback dismiss
     * it. If neither booking ids nor a handover id were supplied, the request carries a null
     * handover id.
     */
    private void fetchVialWiseDetails() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        // Booking ids win whenever present. For example, with bookingIds ["B1", "B2"] and
        // handoverId "H7", only the two booking ids are sent.
        if (bookingIds != null) {
            phleboGeneralRequest.setBooking_ids(bookingIds);
        } else {
            phleboGeneralRequest.setHandover_id(handoverId);
        }
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<VialWiseHandoverResponse> req = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/getVialWiseSampleDetails"

                , VialWiseHandoverResponse.class, requestClass,
                response -> showVialWiseDetails(response),
                error -> showFetchError(error));

        // The request runs asynchronously, and Volley delivers either callback on the main thread,
        // where the views can be updated.
        PhleboApplication.getVolleyQueue().add(req);

    }

    /**
     * Dismisses the dialog first, so it closes whether the server reports success or failure. On
     * success, getData() is read without a null check.
     */
    private void showVialWiseDetails(VialWiseHandoverResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response.isSuccess()) {
            if (response.getData().getVialData() != null) {
                // Locale.ENGLISH keeps the digits in ASCII whatever the device locale is. For
                // example, 12 vials display as "Total Vials Count: 12".
                totalVialsText.setText(String.format(Locale.ENGLISH, "Total Vials Count: %d", response.getData().getVialData().getTotalVials()));
                // The grid gets a new adapter only when a detail list arrives. Otherwise it keeps
                // whatever adapter it had before.
                if (response.getData().getVialData().getDetail() != null) {
                    VialCountAdapter vialCountAdapter = new VialCountAdapter(activity, response.getData().getVialData().getDetail());
                    vialsRecyclerView.setAdapter(vialCountAdapter);
                }

            }
            if (response.getData().getSampleVialData() != null) {
                //data in each section of list
                sampleVialAdapter = new SampleVialAdapter(activity, response.getData().getSampleVialData());
                sampleVialsList.setAdapter(sampleVialAdapter);

            }
            // The container section is shown only when both the container data and its detail list
            // are present; in every other case it is hidden.
            if (response.getData().getContainerData() != null
                    && response.getData().getContainerData().getDetail() != null) {
                // Unlike the vial total, %s prints the container total through its string form,
                // whatever its type.
                totalContainerText.setText(String.format(Locale.ENGLISH, "Total Container Count: %s", response.getData().getContainerData().getTotalContainer()));
                VialCountAdapter containerCountAdapter = new VialCountAdapter(activity, response.getData().getContainerData().getDetail());
                containerList.setAdapter(containerCountAdapter);
                containerDetailsLayout.setVisibility(View.VISIBLE);
            } else {
                containerDetailsLayout.setVisibility(View.GONE);
            }

        } else {
            // On failure, the server's own message is shown, and the views are left as they were.
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void showFetchError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // PaymentLinkHelper turns the VolleyError into the text shown in the toast.
        String errorMsg = PaymentLinkHelper.getErrorMessage(error);
        ToastUtils.showToastMessage(activity, errorMsg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // For a non-Activity context, activity stays null. The dialog and request code below then
        // receive null.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handover id comes from the arguments on every creation. Booking ids can only be
        // restored from saved state, because the factory's field is lost when the fragment is
        // recreated.
        Bundle bundle = getArguments();
        if (null != bundle) {
            handoverId = bundle.getString("HANDOVER_ID");
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("BOOKING_IDS")) {
            bookingIds = savedInstanceState.getStringArrayList("BOOKING_IDS");
        }
        // This relies on onAttach having already set activity, which the fragment lifecycle
        // guarantees by running onAttach before onCreate.
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.handover_vials_wise_details, container, false);
        totalVialsText = contentView.findViewById(R.id.id_total_number_of_vials);
        sampleVialsList = contentView.findViewById(R.id.expandableListView);
        vialsRecyclerView = contentView.findViewById(R.id.id_vials_list);
        // Vial counts are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        vialsRecyclerView.setLayoutManager(gridLayoutManager);
        containerDetailsLayout = contentView.findViewById(R.id.id_handover_container_details_layout);
        totalContainerText = contentView.findViewById(R.id.id_total_number_of_container);
        containerList = contentView.findViewById(R.id.id_container_list);
        // Container counts are laid out two per row.
        GridLayoutManager containerLayoutManager = new GridLayoutManager(activity, 2);
        containerList.setLayoutManager(containerLayoutManager);
        // The request is sent every time the view is created, so returning from the back stack
        // fetches the data again.
        fetchVialWiseDetails();
        return contentView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (bookingIds != null) {
            // putStringArrayList takes an ArrayList, so the list is copied into one whatever its
            // actual type.
            outState.putStringArrayList("BOOKING_IDS", new ArrayList<>(bookingIds));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("DevTag", "Panel Canceled");
        // Closes the dialog in case a request is still in flight when the fragment is destroyed.
        AppUtils.dismissDialogSafely(activity, progressDialog);
        bookingIds = null;
        handoverId = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Binds one row per Detail, showing its vial name and total. The list it gets must be
     * non-null, which the callers check before constructing it.
     */
    private class VialCountAdapter extends RecyclerView.Adapter<VialCountAdapter.VialCountViewHolder> {

        List<VialWiseHandoverResponse.Detail> vialDetails;
        Activity activity;

        public VialCountAdapter(Activity activity, List<VialWiseHandoverResponse.Detail> vialDetails) {
            this.activity = activity;
            this.vialDetails = vialDetails;

        }

        @Override
        public void onBindViewHolder(@NonNull VialCountViewHolder holder, int position) {
            holder.vialNameText.setText(vialDetails.get(position).getVialName());
            holder.vialCountText.setText(vialDetails.get(position).getTotalVials());
        }

        @NonNull
        @Override
        public VialCountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            // Inflate the layout
            View view = inflater.inflate(R.layout.vials_count_view, parent, false);

            // Return a new holder instance
            return new VialCountViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Reports the size of the list held since construction. Nothing notifies the adapter
            // of later changes to that list.
            return vialDetails.size();
        }

        /**
         * Looks up the name and count views once per row view so that binding does not repeat
         * findViewById.
         */
        class VialCountViewHolder extends RecyclerView.ViewHolder {
            TextView vialNameText;
            TextView vialCountText;

            public VialCountViewHolder(View itemView) {
                super(itemView);
                vialNameText = itemView.findViewById(R.id.id_vials_name);
                vialCountText = itemView.findViewById(R.id.id_vials_count);
            }

        }
    }
}
