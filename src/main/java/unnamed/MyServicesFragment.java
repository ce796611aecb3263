/*
 * Fetches the current user's services with one POST request and lists them. onAttach stores the
 * host activity, which onCreateView uses to build the progress dialog before it starts
 * loadMyServices. Both request callbacks close that dialog and then hand off to onServicesLoaded
 * or onServiceError.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.MyServiceListResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;

public class MyServicesFragment extends Fragment {

    private Activity activity;
    private ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    private ServiceListAdapter3 adapter;

    public MyServicesFragment() {
    }

    private void loadMyServices() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        // The request is scoped to the signed-in user: its id is sent as the created_by field,
        // wrapped in a RequestClass data envelope.
        phleboGeneralRequest.setCreated_by(PhleboApplication.getUserData().getUser().getUserId());

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        GenericRequest<MyServiceListResponse> phleboRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Service_api/listMyServices", MyServiceListResponse.class, requestClass, response -> {
            onServicesLoaded(response);
        }, error -> {
            onServiceError(error);
        });

        PhleboApplication.getVolleyQueue().addToRequestQueue(phleboRequest);
    }

    private void onServicesLoaded(MyServiceListResponse servicesResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        // Checks run in order: a status that AppUtils.isNotZero rejects shows the server message
        // in an error dialog, an unsuccessful result returns silently, and null data shows the
        // message as a toast; only then is the list filled.
        if (!AppUtils.isNotZero(servicesResponse.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, servicesResponse.getMessage());
            return;
        }

        if (!servicesResponse.isSuccess()) {
            return;
        }

        if (servicesResponse.getData() == null) {
            ToastUtils.showToastMessage(activity, servicesResponse.getMessage(), Toast.LENGTH_SHORT);
            return;
        }

        // A fresh adapter is built on every successful load instead of an existing one being
        // updated.
        adapter = new ServiceListAdapter3(servicesResponse.getData(), activity);
        recyclerView.setAdapter(adapter);
        Logger.log("Devraj", "new Gson().toJson(bookingResponse) :" + new JsonSerializer().toJson(servicesResponse.getData()));
    }

    private void onServiceError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    public static MyServicesFragment newInstance() {
        return new MyServicesFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is an Activity; the stored reference is what every dialog and
        // toast call below uses.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscription_list, container, false);

        // Set up the recyclerView's layout manager
        if ((recyclerView = view.findViewById(R.id.list)) != null) {
            Context context = view.getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
        // The dialog must exist before loadMyServices runs, because that method shows it at once.
        progressDialog = AppUtils.createProgressDialog(activity, "Fetching my service...");
        loadMyServices();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog if a load is still pending when the fragment is destroyed.
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }
}
