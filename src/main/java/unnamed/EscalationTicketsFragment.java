/*
 * Fetches the logged-in user's escalation tickets from the server and shows them in a
 * RecyclerView. onCreateView builds the views, a progress dialog and an anonymous adapter over the
 * shared tickets list, then starts the first fetch. refreshTickets posts a request through the
 * app's Volley queue. On success, showTickets replaces the list contents, notifies the adapter and
 * shows the empty text when nothing came back. refreshTickets uses activity and progressDialog,
 * and through showTickets also adapter and emptyText, so it must run only after onCreateView has
 * set them.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.EscallationData;
import com.tortarex.phlebo.model.EscallationResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Written for this build (the original class is not in the sources): the escalation tickets of the
 * logged-in phlebotomist (model EscallationData / EscallationResponse), shown by
 * EscallationListActivity, whose toolbar refresh calls refreshTickets(). The host's extras are the
 * arguments; a "booking_id" there narrows the list to that booking. The endpoint name
 * Phlebo_board/getEscalationTickets is this build's: the code names none.
 */
public class EscalationTicketsFragment extends Fragment {

    private Activity activity;
    private ProgressDialog progressDialog;
    private TextView emptyText;
    /**
     * This list is only cleared and refilled, never replaced, so the adapter always reads the same
     * instance.
     */
    private final List<EscallationData> tickets = new ArrayList<>();
    private RecyclerView.Adapter<TicketHolder> adapter;

    public static EscalationTicketsFragment newInstance() {
        return new EscalationTicketsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_escalation_tickets, container, false);
        activity = getActivity();
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        emptyText = rootView.findViewById(R.id.txv_no_content);
        RecyclerView list = rootView.findViewById(R.id.id_escalation_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The anonymous adapter reads the fragment's tickets field directly and keeps no list of
        // its own.
        adapter = new RecyclerView.Adapter<TicketHolder>() {
            @NonNull
            @Override
            public TicketHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new TicketHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.escalation_ticket_item, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull TicketHolder holder, int position) {
                EscallationData t = tickets.get(position);
                // The fields are concatenated as they are, so a null id or status prints as
                // "null".
                holder.title.setText("Ticket " + t.getTicketId() + " · Booking " + t.getBookingId() + " · " + t.getTicketStatus());
                // The settlement and comment lines appear only when non-empty. With settlement
                // "500" and no comment, detail shows the name, the reason and "Settlement: Rs 500"
                // on three lines.
                holder.detail.setText(t.getCustName() + "\n" + t.getReason()
                        + (t.getSettlementAmount() == null || t.getSettlementAmount().isEmpty() ? "" : "\nSettlement: Rs " + t.getSettlementAmount())
                        + (t.getComment() == null || t.getComment().isEmpty() ? "" : "\n" + t.getComment()));
            }

            @Override
            public int getItemCount() {
                return tickets.size();
            }
        };
        list.setAdapter(adapter);
        // The first load starts after the adapter is attached, so the response always finds the
        // adapter ready.
        refreshTickets();
        return rootView;
    }

    public void refreshTickets() {
        // The dialog is shown before the request, and both the success and error paths dismiss it.
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest data = new PhleboGeneralRequest();
        data.setPhlebo_id(PhleboApplication.getUserData().getUser().getUserId());
        // With no arguments, or no booking_id among them, the request sends a null booking id.
        data.setBooking_id(getArguments() == null ? null : getArguments().getString("booking_id"));
        data.setSource("phlebo_app");
        RequestClass body = new RequestClass();
        body.setData(data);
        GenericRequest<EscallationResponse> request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/getEscalationTickets",
                EscallationResponse.class, body, this::showTickets, error -> {
            AppUtils.dismissDialogSafely(activity, progressDialog);
            ToastUtils.showToastMessage(activity, ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);
        });
        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    private void showTickets(EscallationResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        tickets.clear();
        // The list is cleared first, so a false status or null data leaves it empty and shows the
        // empty text instead of stale tickets.
        if (Boolean.TRUE.equals(response.getStatus()) && response.getData() != null) {
            tickets.addAll(response.getData());
        }
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(tickets.isEmpty() ? View.VISIBLE : View.GONE);
    }

    static class TicketHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView detail;

        TicketHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txv_ticket_title);
            detail = itemView.findViewById(R.id.txv_ticket_detail);
        }
    }
}
