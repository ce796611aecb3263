/*
 * Builds the screen where a booking audit is raised: the fragment reads a booking id, a category
 * row and remarks, and posts them as one JSON body through the shared Volley queue. onCreateView
 * must run first, since it looks up the views and creates the progress dialog that submit() and
 * both response callbacks use. A booking id passed in the arguments prefills the field but can
 * still be edited. On every answer the dialog is dismissed and the server's message or a mapped
 * error text is toasted; only a successful answer also closes the hosting activity.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.AuditRequestModel;
import com.tortarex.phlebo.model.MainDataModel;
import com.tortarex.phlebo.model.Response;

import java.util.ArrayList;

/**
 * Written for this build (the original class is not in the sources): makes the fragment that
 * AuditRequestActivity shows. The form fills model AuditRequestModel (booking id, category, remarks,
 * phlebo id, source; img_arr stays empty: no screen here takes pictures) and sends it wrapped in
 * MainDataModel. Category ids are the 1-based rows of R.array.audit_categories. The endpoint name
 * Phlebo_board/raiseAuditRequest is this build's: the code names none.
 */
public final class AuditRequestFragmentFactory {

    /**
     * Private so the class is used only through its static factory.
     */
    private AuditRequestFragmentFactory() {
    }

    public static Fragment createFragment() {
        return new AuditRequestFragment();
    }

    /**
     * Public and static so the framework can recreate the fragment with its no-argument
     * constructor, for example after a configuration change.
     */
    public static class AuditRequestFragment extends Fragment {
        private Activity activity;
        private ProgressDialog progressDialog;
        private EditText bookingIdEdit;
        private EditText remarksEdit;
        private Spinner categorySpinner;

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_audit_request, container, false);
            activity = getActivity();
            progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
            bookingIdEdit = rootView.findViewById(R.id.edt_audit_booking_id);
            remarksEdit = rootView.findViewById(R.id.edt_audit_remarks);
            categorySpinner = rootView.findViewById(R.id.spn_audit_category);
            // The argument is optional; without it, or with no string under that key, the field
            // starts empty.
            if (getArguments() != null && getArguments().getString("booking_id") != null) {
                bookingIdEdit.setText(getArguments().getString("booking_id"));
            }
            rootView.findViewById(R.id.btn_submit_audit).setOnClickListener(new ClickListenerWrapper(v -> submit()));
            return rootView;
        }

        private void submit() {
            String bookingId = bookingIdEdit.getText().toString().trim();
            String remarks = remarksEdit.getText().toString().trim();
            // Both fields are trimmed first, so input of only spaces counts as empty and no
            // request is sent.
            if (TextUtils.isEmpty(bookingId) || TextUtils.isEmpty(remarks)) {
                ToastUtils.showToastMessage(activity, "Please enter the booking id and remarks", Toast.LENGTH_SHORT);
                return;
            }
            AuditRequestModel audit = new AuditRequestModel();
            audit.setBooking_id(bookingId);
            // Worked example: the third row, position 2, is sent as cat_id "3".
            audit.setCat_id(String.valueOf(categorySpinner.getSelectedItemPosition() + 1));
            audit.setRemarks(remarks);
            // Expects a logged-in user to be held by the application; the id is read at submit
            // time, not when the screen opens.
            audit.setPhlebo_id(PhleboApplication.getUserData().getUser().getUserId());
            audit.setSource("phlebo_app");
            audit.setImg_arr(new ArrayList<>());
            MainDataModel body = new MainDataModel();
            body.setData(audit);
            // Shown before queuing so it covers the whole round trip; each callback dismisses it
            // again.
            AppUtils.showDialogSafely(activity, progressDialog);
            GenericRequest<Response> request = new GenericRequest<>(activity, Request.Method.POST,
                    PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/raiseAuditRequest",
                    Response.class, body, response -> {
                AppUtils.dismissDialogSafely(activity, progressDialog);
                ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
                // A rejected request leaves the screen open with the form still filled, so it can
                // be corrected and sent again.
                if (response.isSuccess()) {
                    activity.finish();
                }
            }, error -> {
                AppUtils.dismissDialogSafely(activity, progressDialog);
                ToastUtils.showToastMessage(activity, ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);
            });
            PhleboApplication.getVolleyQueue().addToRequestQueue(request);
        }
    }
}
