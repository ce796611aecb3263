package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Stand-in (written for the build; the original fragment is not in the sources): what
 * AddCovidScreeningActivity shows when it is opened with "task_complete" true, i.e. the screening
 * of this booking is already done. It says so, with the booking id of its arguments when given.
 */
public class ScreeningCompleteFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView message = new TextView(getActivity());
        String bookingId = getArguments() == null ? null : getArguments().getString("booking_id");
        message.setText(bookingId == null ? "Screening completed" : "Screening completed for booking " + bookingId);
        return message;
    }
}
