/*
 * Shows a dialog asking whether to accept a handover of samples and cash, filled from string
 * arguments. Accept posts the handover id to the accept endpoint, and on success the dialog closes
 * and the host activity's onHandoverUpdated runs. Decline posts the same id to the cancel
 * endpoint, and on success the dialog closes and the host activity finishes. The host activity
 * must implement OnHandoverListener or attaching throws. A single progress dialog made in onCreate
 * is shown before each request and dismissed in every handler.
 */
package com.tortarex.phlebo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.model.HandoverSearchResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;

import unnamed.AppUtils;
import unnamed.ClickListenerWrapper;
import unnamed.GenericRequest;
import unnamed.PaymentLinkHelper;
import unnamed.ToastUtils;

/**
 * Use the {@link HandoverDialogFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HandoverDialogFragment extends DialogFragment {
    /**
     * These five values are read only from the arguments in onCreate; bookingCount stays "" when
     * no arguments are set.
     */
    private String handoverId;
    private String handoverFrom;
    private String sampleCount;
    private String totalCash;
    private String bookingCount = "";
    Activity activity;
    private ProgressDialog progressDialog;
    private OnHandoverListener listener;

    public HandoverDialogFragment() {
        // Required empty public constructor
    }

    /**
     * @return A new instance of fragment HandoverDialogFragment.
     */
    public static HandoverDialogFragment newInstance() {
        // No arguments are attached here, so the keys read in onCreate must be set on the fragment
        // before it is created.
        HandoverDialogFragment fragment = new HandoverDialogFragment();

        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Fails fast at attach time so that the later listener calls have a receiver.
        if (context instanceof OnHandoverListener) {
            listener = (OnHandoverListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argument = getArguments();
        if (argument != null) {
            handoverId = argument.getString("handover_id");
            handoverFrom = argument.getString("handover_from");
            sampleCount = argument.getString("no_of_samples");
            bookingCount = argument.getString("no_of_bookings");
            totalCash = argument.getString("total_cash");
        }
        // The activity is kept for the request callbacks, which toast, dismiss the dialog and,
        // after a cancel, finish it.
        activity = getActivity();

        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_handover_dialog, container, false);

        TextView heading = view.findViewById(R.id.accept_handover_header);
        TextView cashValue = view.findViewById(R.id.accept_cash);
        TextView sampleValue = view.findViewById(R.id.accept_samples);
        TextView notAccepted = view.findViewById(R.id.not_accepted);

        TextView accepted = view.findViewById(R.id.accepted);
        accepted.setOnClickListener(new ClickListenerWrapper(v -> acceptHandover()));

        notAccepted.setOnClickListener(new ClickListenerWrapper(v -> cancelHandover()));

        heading.setText("Accept Handover from " + AppUtils.toTitleCase(handoverFrom) + "?");
        // Example: one booking with sampleCount "1" gives "Samples of 1 Customer for a booking",
        // while three bookings with five samples give "Samples of 5 Customers for 3 bookings". A
        // null count never equals "1", so it takes the plural branch.
        if("1".equalsIgnoreCase(bookingCount)) {
            if("1".equalsIgnoreCase(sampleCount)) {
                sampleValue.setText("Samples of " + sampleCount + " Customer for a booking");
            } else {
                sampleValue.setText("Samples of " + sampleCount + " Customers for a booking");
            }
        } else {
            sampleValue.setText("Samples of " + sampleCount + " Customers for " + bookingCount + " bookings");
        }
        cashValue.setText("Total of Rs " + totalCash);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, which is why the accept handler checks it before calling.
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void acceptHandover() {

        // The same progress dialog is reused across requests and is dismissed by each response and
        // error handler.
        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest requestParams = new PhleboGeneralRequest();
        requestParams.setHandover_id(handoverId);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(requestParams);

        GenericRequest request = new GenericRequest<HandoverSearchResponse>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/acceptHandover", HandoverSearchResponse.class,
                requestClass, response -> handleAcceptResponse(response),
                error -> handleAcceptError(error));
        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    private void cancelHandover() {

        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest requestParams = new PhleboGeneralRequest();
        requestParams.setHandover_id(handoverId);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(requestParams);

        GenericRequest request = new GenericRequest<HandoverSearchResponse>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/handoverCancel", HandoverSearchResponse.class,
                requestClass, response -> handleCancelResponse(response),
                error -> handleCancelError(error));
        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * A null response only dismisses the progress dialog. A false status shows the message and
     * leaves the dialog open for another choice. Success shows the message, stops if the fragment
     * is no longer added, and otherwise dismisses and notifies the listener.
     */
    private void handleAcceptResponse(HandoverSearchResponse response) {

        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (response == null) {
            return;
        } else if (!response.getStatus()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }

        ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        if (!isAdded()) return;
        dismiss();

        if (listener != null) listener.onHandoverUpdated();
    }

    private void handleAcceptError(VolleyError error) {

        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Follows the same checks as the accept handler, but success finishes the host activity
     * instead of notifying the listener.
     */
    private void handleCancelResponse(HandoverSearchResponse response) {

        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (response == null) {
            return;
        } else if (!response.getStatus()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }

        ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        if (!isAdded()) return;
        dismiss();

        activity.finish();
    }

    private void handleCancelError(VolleyError error) {

        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnHandoverListener {
        void onHandoverUpdated();
    }
}
