/*
 * Inflates fragment_withdrawal_list, fills the payable header from its arguments, and then posts
 * one history request through the app's Volley queue. The calls run in order: onAttach keeps the
 * host activity, onCreateView builds the views and adapter and sends the request, and showHistory
 * later swaps the private adapter's list for the reply's. A failed request only shows a toast. The
 * list then stays empty, and the empty view keeps its layout visibility.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.PhleboPaymentModel;
import com.tortarex.phlebo.model.RequestClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Written for this build (the original fragment is not in the sources): the payout transaction
 * history opened from PayoutWithdrawFragment. It shows the payable amount passed as
 * "Payable_amount" and the withdrawals of Phlebo_payout/getWithdrawalHistory
 * (PhleboPaymentModel.data.paymentHistory): date, amount, type and status of each.
 */
public class WithdrawalListFragment extends Fragment {

    /**
     * Set in onAttach. It serves as the context for the layout manager, the request, the toasts
     * and row inflation.
     */
    private Activity activity;
    private HistoryAdapter adapter;
    private TextView emptyView;

    /**
     * Sets no arguments. Unless the caller adds a "Payable_amount" bundle, the header reads the
     * rupees_sign string and then 0.
     */
    public static WithdrawalListFragment newInstance() {
        return new WithdrawalListFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Assumes the host is an Activity; any other Context throws ClassCastException here.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdrawal_list, container, false);
        TextView payableView = view.findViewById(R.id.id_withdrawal_payable_amount);
        // A missing bundle and a missing key both give null, and null is shown as "0". For
        // example, "1250" shows as the rupees_sign string, a space, then 1250.
        String payable = getArguments() == null ? null : getArguments().getString("Payable_amount");
        payableView.setText(String.format("%s %s", getString(R.string.rupees_sign), payable == null ? "0" : payable));
        emptyView = view.findViewById(R.id.id_txv_no_content);
        RecyclerView list = view.findViewById(R.id.id_withdrawal_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new HistoryAdapter();
        list.setAdapter(adapter);
        // Runs on every onCreateView, so a recreated view fetches the history again.
        loadHistory();
        return view;
    }

    private void loadHistory() {
        RequestClass requestClass = new RequestClass();
        // The body is a RequestClass wrapping a new PhleboGeneralRequest, with no field of it set
        // here.
        requestClass.setData(new PhleboGeneralRequest());
        GenericRequest<PhleboPaymentModel> request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_payout/getWithdrawalHistory",
                PhleboPaymentModel.class, requestClass, this::showHistory,
                error -> ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT));
        // Asynchronous: showHistory or the error toast runs later, when the reply arrives.
        PhleboApplication.getVolleyQueue().add(request);
    }

    private void showHistory(PhleboPaymentModel response) {
        // A reply that arrives after the fragment has left its activity is dropped, because rows
        // bound later call getString, which needs an attached fragment. A null reply is also
        // dropped and leaves the list as it was.
        if (!isAdded() || response == null) {
            return;
        }
        // Only a status equal to Boolean.TRUE counts. A false or null status, or missing data, is
        // treated as no history.
        List<PhleboPaymentModel.PaymentHistory> history = Boolean.TRUE.equals(response.getStatus()) && response.getData() != null
                ? response.getData().getPaymentHistory() : null;
        // Null becomes an empty list, so the isEmpty check below and getItemCount never see null.
        adapter.history = history == null ? new ArrayList<>() : history;
        adapter.notifyDataSetChanged();
        // The empty view is shown only once a reply has arrived, and only when it holds no rows.
        emptyView.setVisibility(adapter.history.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Non-static, so rows can use the fragment's getString and activity.
     */
    private class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {
        /**
         * Starts empty so the list shows no rows before the reply. showHistory replaces it as a
         * whole.
         */
        List<PhleboPaymentModel.PaymentHistory> history = new ArrayList<>();

        @NonNull
        @Override
        public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HistoryHolder(LayoutInflater.from(activity).inflate(R.layout.withdrawal_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
            PhleboPaymentModel.PaymentHistory item = history.get(position);
            holder.dateView.setText(item.getTxn_datetime());
            // The amount is prefixed with the rupees_sign string. A null amount prints "null".
            holder.amountView.setText(String.format("%s %s", getString(R.string.rupees_sign), item.getAmount_paid()));
            holder.typeView.setText(item.getTxn_type());
            holder.statusView.setText(item.getTxn_status());
        }

        @Override
        public int getItemCount() {
            return history.size();
        }

        class HistoryHolder extends RecyclerView.ViewHolder {
            final TextView dateView;
            final TextView amountView;
            final TextView typeView;
            final TextView statusView;

            HistoryHolder(View itemView) {
                super(itemView);
                dateView = itemView.findViewById(R.id.id_withdrawal_date);
                amountView = itemView.findViewById(R.id.id_withdrawal_amount);
                typeView = itemView.findViewById(R.id.id_withdrawal_type);
                statusView = itemView.findViewById(R.id.id_withdrawal_status);
            }
        }
    }
}
