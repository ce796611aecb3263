/*
 * Shows every ZBar format as a checkbox, checked where its index is in the list passed to
 * newInstance. Each tap updates that list in place, and OK hands the same list object to the
 * listener. Cancel closes the dialog without calling the listener, so the taps made before it go
 * nowhere.
 */
package com.tortarex.phlebo.zbarscan;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tortarex.phlebo.R;

import java.util.ArrayList;

import me.dm7.barcodescanner.zbar.BarcodeFormat;

/**
 * Multi-choice dialog of the ZBar formats. Selections are indices into BarcodeFormat.ALL_FORMATS,
 * the same indices ZBarFullScannerActivity.setupFormats reads; OK hands them to the listener.
 */
public class FormatSelectorFragment extends DialogFragment {

    public interface OnFormatsSelectedListener {
        void onFormatsSelected(ArrayList<Integer> selectedIndices);
    }

    private OnFormatsSelectedListener listener;
    private ArrayList<Integer> selectedIndices;

    public static FormatSelectorFragment newInstance(OnFormatsSelectedListener listener, ArrayList<Integer> selectedIndices) {
        FormatSelectorFragment fragment = new FormatSelectorFragment();
        fragment.listener = listener;
        // The list is copied so that toggles never change the caller's list; a null list starts
        // with nothing checked.
        fragment.selectedIndices = selectedIndices == null ? new ArrayList<>() : new ArrayList<>(selectedIndices);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Recreated without arguments (after a process restart) it cannot report back: close it.
        setRetainInstance(true);
        if (listener == null) {
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }
        int count = BarcodeFormat.ALL_FORMATS.size();
        String[] names = new String[count];
        boolean[] checked = new boolean[count];
        for (int i = 0; i < count; i++) {
            names[i] = BarcodeFormat.ALL_FORMATS.get(i).getName();
            // contains compares boxed Integers by value, so the value 3 in the list checks the
            // fourth format.
            checked[i] = selectedIndices.contains(i);
        }
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.choose_formats)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> {
                    if (isChecked) {
                        selectedIndices.add(which);
                    } else {
                        // Integer.valueOf selects remove(Object), which drops the value which;
                        // remove(int) would drop the element at position which instead. Unchecking
                        // index 3 in [3, 7] leaves [7], and only one occurrence of the value is
                        // removed.
                        selectedIndices.remove(Integer.valueOf(which));
                    }
                })
                .setPositiveButton(R.string.ok, (dialog, id) -> listener.onFormatsSelected(selectedIndices))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
