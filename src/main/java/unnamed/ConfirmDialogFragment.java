package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.tortarex.phlebo.R;

/**
 * A yes/no confirmation that calls back into CustomerDetailFragment.
 */
public class ConfirmDialogFragment extends DialogFragment {

    /**
     * This is set only through newInstance and is not kept in the arguments bundle. Both click
     * handlers require it to be non-null.
     */
    private CustomerDetailFragment listener;

    public ConfirmDialogFragment() {

    }

    private void onPositiveClick(DialogInterface dialog, int id) {
        listener.validateAndUpdate();
    }

    private void onNegativeClick(DialogInterface dialog, int id) {
        // Choosing no runs pending action 1 instead of the update.
        listener.runPendingAction(1);
    }

    public static ConfirmDialogFragment newInstance(int title, CustomerDetailFragment listener) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle bundle = new Bundle();
        // A string resource id is stored in the arguments and passed to setTitle(int).
        bundle.putInt("title", title);
        fragment.setArguments(bundle);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");

        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setPositiveButton(R.string.yes, (dialog, id) -> onPositiveClick(dialog, id))
                .setNegativeButton(R.string.no, (dialog, id) -> onNegativeClick(dialog, id))
                .create();
    }
}
