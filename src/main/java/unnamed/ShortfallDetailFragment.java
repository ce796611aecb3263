/*
 * Fetches one month's shortfall figures and shows them. onCreateView finds the four text views and
 * then starts the POST. Volley hands the reply to showShortfall, which writes into those same
 * views. A network error, or a reply whose status is not true or that has no data, is shown as a
 * short toast instead.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.ShortfallDetailsModel;

/**
 * Written for this build (the original fragment is not in the sources): the shortfall of the month
 * named by the argument "date" (yyyy-MM-dd), opened from the dashboard's shortfall rows and from
 * the payout page. It asks Phlebo_payout/getPhleboShortfallDetails for that date and shows the
 * shortfall amount, its start date, the pending cash handover and the server's note.
 */
public class ShortfallDetailFragment extends Fragment {

    /**
     * Set in onAttach and used as the Context for the request and for every toast; the cast
     * requires the host to be an Activity.
     */
    private Activity activity;
    private TextView amountView;
    private TextView sinceView;
    private TextView pendingCashView;
    private TextView messageView;

    /**
     * No arguments are set here, so a caller must add "date" with setArguments; without it the
     * request is sent with no date.
     */
    public static ShortfallDetailFragment newInstance() {
        return new ShortfallDetailFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shortfall_detail, container, false);
        amountView = view.findViewById(R.id.id_shortfall_amount);
        sinceView = view.findViewById(R.id.id_shortfall_since);
        pendingCashView = view.findViewById(R.id.id_shortfall_pending_cash);
        messageView = view.findViewById(R.id.id_shortfall_msg);
        // The request starts only after all four views are found, because showShortfall writes
        // into them.
        loadShortfall();
        return view;
    }

    private void loadShortfall() {
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        if (getArguments() != null) {
            request.setDate(getArguments().getString("date"));
        }
        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);
        // The body is wrapped as RequestClass.data, and the URL is the configured base URL with
        // the endpoint path appended directly, so the base URL must end with a slash.
        GenericRequest<ShortfallDetailsModel> detailRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_payout/getPhleboShortfallDetails",
                ShortfallDetailsModel.class, requestClass, this::showShortfall,
                error -> ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT));
        PhleboApplication.getVolleyQueue().add(detailRequest);
    }

    private void showShortfall(ShortfallDetailsModel response) {
        // The reply can arrive after the fragment has left its activity; isAdded guards getString
        // and the views, and a null reply is dropped without a message.
        if (!isAdded() || response == null) {
            return;
        }
        // Boolean.TRUE.equals treats a missing status as failure, and the server's message is
        // shown in place of the figures.
        if (!Boolean.TRUE.equals(response.getStatus()) || response.getData() == null) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        // Each amount is the rupees_sign resource, a space and the value exactly as the server
        // sent it, with no rounding.
        amountView.setText(String.format("%s %s", getString(R.string.rupees_sign), response.getData().getShortfall_amount()));
        sinceView.setText(response.getData().getShortfall_start_date());
        pendingCashView.setText(String.format("%s %s", getString(R.string.rupees_sign), response.getData().getPending_cash_handover()));
        messageView.setText(response.getData().getMsg());
    }
}
