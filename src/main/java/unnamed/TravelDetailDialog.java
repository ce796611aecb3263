/*
 * Shows the next booking's travel details as plain text in a bottom sheet. newInstance stores the
 * data in the arguments, and onCreateView reads it back and builds a single padded TextView, so a
 * recreated sheet shows the same details.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tortarex.phlebo.model.TravelDetailForNextBooking;

/**
 * Bottom sheet with the next booking's travel detail (id, customer, address, time, ETA), opened
 * from the distance banner of the booking screens. Also called NextBookingSheet / PreferenceSheet
 * in some screens.
 */
public class TravelDetailDialog extends BottomSheetDialogFragment {

    private static final String KEY_DATA = "next_booking_data";

    public static TravelDetailDialog newInstance(TravelDetailForNextBooking.Data data) {
        TravelDetailDialog dialog = new TravelDetailDialog();
        Bundle args = new Bundle();
        // Kept in the arguments so it survives recreation of the sheet; the data type has to be
        // Serializable for this call.
        args.putSerializable(KEY_DATA, data);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        // 16dp converted to pixels and truncated, for example 32 px at density 2.0.
        int pad = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        TravelDetailForNextBooking.Data data = getArguments() == null ? null
                : (TravelDetailForNextBooking.Data) getArguments().getSerializable(KEY_DATA);
        // Missing arguments or null data show a placeholder line instead of failing.
        if (data == null) {
            text.setText("No next booking");
            return text;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Next booking: ").append(data.getBookingId());
        sb.append("\nCustomer: ").append(data.getBillingCustName());
        sb.append("\nAddress: ").append(data.getAddress());
        sb.append("\nTime: ").append(data.getNextBookingTime());
        // The ETA and late-message lines are added only when present; the other four fields are
        // appended as they are, so a null value shows as "null".
        if (data.getEtaReachTime() != null && data.getEtaReachTime().getEta_text() != null) {
            sb.append("\nETA: ").append(data.getEtaReachTime().getEta_text());
        }
        if (data.getLateMsg() != null) {
            sb.append("\n").append(data.getLateMsg());
        }
        text.setText(sb.toString());
        return text;
    }
}
