/*
 * Shows one notification's title and message, which arrive as the fragment arguments "title" and
 * "complete_message". They are read once in onCreate and rendered in onCreateView as text
 * converted from HTML, with links in the message made clickable. The host activity is kept on
 * attach, and both the options menu and the context menu are inflated from the same menu resource.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.R;

public class NotificationDetailsFragment extends Fragment {
    private static final String TAG = WithdrawalListFragment.class.getSimpleName();
    /**
     * Set only when the attached context is an Activity; otherwise it stays null.
     */
    private Activity activity;
    private String  completeMessage;
    private String title;

    public static NotificationDetailsFragment newInstance() {
        return new NotificationDetailsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null and are still handed to AppUtils.fromHtmlCompat
        // in onCreateView.
        if (getArguments() != null) {
            completeMessage = getArguments().getString("complete_message");
            title = getArguments().getString("title");
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        // Uses getActivity() rather than the stored activity field, so the fragment must still be
        // attached when the context menu is built.
        MenuInflater menuInflater = getActivity().getMenuInflater();
        menuInflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Logger.debug("Jordan", "onCreateOptionsMenu(Menu menu, MenuInflater inflater)");
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.notification_details_fragment, container, false);
        TextView heading = rootView.findViewById(R.id.id_notification_title);
        TextView message = rootView.findViewById(R.id.id_notification_msg);

        message.setText(AppUtils.fromHtmlCompat(completeMessage));
        // LinkMovementMethod makes taps on link spans from the HTML conversion open their targets;
        // the heading gets no such handling.
        message.setMovementMethod(LinkMovementMethod.getInstance());

        heading.setText(AppUtils.fromHtmlCompat(title));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
