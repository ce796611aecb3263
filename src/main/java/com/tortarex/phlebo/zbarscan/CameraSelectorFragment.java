/*
 * Builds a single-choice dialog that lists each camera the device reports and preselects the id
 * given to newInstance; on OK it passes the selected index to the listener. The listener and id
 * are kept in fields, not fragment arguments, so the dialog depends on the retained instance to
 * hold them.
 */
package com.tortarex.phlebo.zbarscan;

import android.app.Dialog;
import android.hardware.Camera;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tortarex.phlebo.R;

/**
 * Single-choice dialog of the device cameras ("Back"/"Front" by facing). OK hands the chosen
 * camera id to the listener; cancelling leaves the camera stopped, as the caller expects a choice.
 */
public class CameraSelectorFragment extends DialogFragment {

    public interface OnCameraSelectedListener {
        void onCameraSelected(int cameraId);
    }

    private OnCameraSelectedListener listener;
    private int cameraId;

    /**
     * Camera indices run from 0 to getNumberOfCameras() - 1, and the value reported on OK is one
     * of those indices.
     */
    public static CameraSelectorFragment newInstance(OnCameraSelectedListener listener, int cameraId) {
        CameraSelectorFragment fragment = new CameraSelectorFragment();
        fragment.listener = listener;
        fragment.cameraId = cameraId;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Retaining the instance keeps the listener field across a configuration change. After a
        // process restart the field is null and the dialog closes itself just below.
        setRetainInstance(true);
        if (listener == null) {
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }
        int count = Camera.getNumberOfCameras();
        String[] names = new String[count];
        int checkedIndex = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            names[i] = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "Front Facing" : "Rear Facing";
            // An id outside the list leaves the first camera checked: with two cameras and
            // cameraId 5, checkedIndex stays 0; with cameraId 1 it becomes 1.
            if (i == cameraId) {
                checkedIndex = i;
            }
        }
        // A one-element array lets the click lambda update the choice. If OK is pressed without a
        // tap, the preselected index is reported.
        final int[] chosen = {checkedIndex};
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.select_camera)
                .setSingleChoiceItems(names, checkedIndex, (dialog, which) -> chosen[0] = which)
                .setPositiveButton(R.string.ok, (dialog, id) -> listener.onCameraSelected(chosen[0]))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
