/*
 * Builds its layout in code: a white vertical panel with a prompt naming the customer and two
 * buttons. The first button starts HealthKarmaActivity with the customer id, booking id and name
 * from the arguments. The second button returns to CustomerListActivity and clears the activities
 * above it. The arguments must be set before the fragment is shown; a missing key gives a null
 * extra and the word "null" in the prompt.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.CustomerListActivity;
import com.tortarex.phlebo.healthkarma.HealthKarmaActivity;

/**
 * Step after sample collection when the order asks for it (disable_health_report_screen "0"):
 * offers the customer's health report questionnaire (HealthKarmaActivity) or goes back to the
 * customer list. Gets the collection screen's arguments (booking_id, customer_id, customerName).
 */
public class HealthReportFragment extends Fragment {

    public static HealthReportFragment newInstance() {
        return new HealthReportFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Falls back to an empty Bundle when no arguments were set, so the reads below return null
        // instead of throwing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels: density 2.0 gives 32 px, and the cast truncates any fraction.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        // Added over the vial screen: opaque, and it takes the taps meant for what lies beneath.
        root.setBackgroundColor(android.graphics.Color.WHITE);
        root.setClickable(true);
        TextView text = new TextView(inflater.getContext());
        text.setText(String.format("Samples of %s are collected. Fill the health report now?", args.getString("customerName")));
        root.addView(text);
        Button fill = new Button(inflater.getContext());
        fill.setText("Fill health report");
        fill.setOnClickListener(new ClickListenerWrapper(v -> {
            Intent intent = new Intent(getActivity(), HealthKarmaActivity.class);
            intent.putExtra("column-count", 1);
            // The argument key customer_id becomes the extra key cust_id, and customerName goes
            // under name.
            intent.putExtra("cust_id", args.getString("customer_id"));
            intent.putExtra("booking_id", args.getString("booking_id"));
            intent.putExtra("name", args.getString("customerName"));
            intent.putExtra("main_activity", false);
            startActivity(intent);
        }));
        root.addView(fill);
        Button skip = new Button(inflater.getContext());
        skip.setText("Back to customers");
        skip.setOnClickListener(new ClickListenerWrapper(v -> {
            Intent intent = new Intent(getActivity(), CustomerListActivity.class);
            // With CLEAR_TOP plus SINGLE_TOP, if a CustomerListActivity is already in the task,
            // the activities above it finish. That instance then receives the intent in
            // onNewIntent instead of being recreated.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }));
        root.addView(skip);
        return root;
    }
}
