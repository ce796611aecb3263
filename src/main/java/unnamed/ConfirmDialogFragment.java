package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.R;

/**
 * A yes/no confirmation that calls back into CustomerDetailFragment.
 */
public class ConfirmDialogFragment extends DialogFragment {

    /**
     * This is set only through newInstance and is not kept in the arguments bundle. After the
     * fragment is recreated it is looked up from the parent fragment or, as CustomerDetailFragment
     * shows it, from the fragment manager both are in.
     */
    private CustomerDetailFragment listener;

    public ConfirmDialogFragment() {

    }

    private CustomerDetailFragment getListener() {
        if (listener == null && getParentFragment() instanceof CustomerDetailFragment) {
            listener = (CustomerDetailFragment) getParentFragment();
        }
        // CustomerDetailFragment shows this dialog in the fragment manager that it is in itself.
        if (listener == null) {
            for (Fragment fragment : getParentFragmentManager().getFragments()) {
                if (fragment instanceof CustomerDetailFragment) {
                    listener = (CustomerDetailFragment) fragment;
                }
            }
        }
        return listener;
    }

    private void onPositiveClick(DialogInterface dialog, int id) {
        CustomerDetailFragment current = getListener();
        if (current != null) {
            current.validateAndUpdate();
        }
    }

    private void onNegativeClick(DialogInterface dialog, int id) {
        // Choosing no runs pending action 1 instead of the update.
        CustomerDetailFragment current = getListener();
        if (current != null) {
            current.runPendingAction(1);
        }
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
