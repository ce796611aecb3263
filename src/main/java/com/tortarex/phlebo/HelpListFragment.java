package com.tortarex.phlebo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.tortarex.phlebo.model.HelpQuestionResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;

import unnamed.AppUtils;
import unnamed.ErrorMessages;
import unnamed.GenericRequest;
import unnamed.HelpQuestionAdapter;
import unnamed.ToastUtils;

/**
 * Written for this build (the original class is not in the sources): the help questions of
 * AddPatientHelpActivity (model HelpQuestionResponse) in unnamed.HelpQuestionAdapter, whose rows
 * open the answer's PDF or video. The endpoint name Phleboapp/getHelpQuestions is this build's:
 * the code names none.
 */
public class HelpListFragment extends Fragment {

    private Activity activity;
    private ProgressDialog progressDialog;
    private RecyclerView list;
    private TextView emptyText;

    public static HelpListFragment newInstance() {
        return new HelpListFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_help_list, container, false);
        activity = getActivity();
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        list = rootView.findViewById(R.id.rv_help_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        emptyText = rootView.findViewById(R.id.txv_no_content);
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest data = new PhleboGeneralRequest();
        data.setPhlebo_id(PhleboApplication.getUserData().getUser().getUserId());
        data.setSource("phlebo_app");
        RequestClass body = new RequestClass();
        body.setData(data);
        GenericRequest<HelpQuestionResponse> request = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/getHelpQuestions",
                HelpQuestionResponse.class, body, this::showQuestions, error -> {
            AppUtils.dismissDialogSafely(activity, progressDialog);
            ToastUtils.showToastMessage(activity, ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);
        });
        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
        return rootView;
    }

    private void showQuestions(HelpQuestionResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        boolean any = Boolean.TRUE.equals(response.getStatus()) && response.getData() != null && !response.getData().isEmpty();
        emptyText.setVisibility(any ? View.GONE : View.VISIBLE);
        if (any) {
            list.setAdapter(new HelpQuestionAdapter(activity, response.getData()));
        }
    }
}
