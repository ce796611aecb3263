/*
 * Page fragment of the leave screen that blocks with a progress dialog from onCreate until
 * onCreateView has inflated its layout. onCreate must run first, because it creates the dialog
 * that onCreateView dismisses. LeavePagerAdapter supplies the dates, end date and leave types
 * through the package-private constructor.
 */
package com.tortarex.phlebo.leavemanagement;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.leavemanagement.model.ListLeaveDataClass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AppUtils;

@SuppressLint("ValidFragment")
public class LeaveDatesFragment extends Fragment {

    /**
     * The framework re-creates fragments through this public no-argument constructor and does not
     * restore constructor arguments, so it fills in empty lists and a null end date.
     */
    public LeaveDatesFragment() {
        this(new ArrayList<Calendar>(), null, new ArrayList<ListLeaveDataClass.LeaveType>());
    }

    @SuppressLint("ValidFragment")
    LeaveDatesFragment(List<Calendar> dates, final Calendar endDate, final ArrayList<ListLeaveDataClass.LeaveType> leaveType) {
        this.dates = dates;
        this.endDate = endDate;
        this.leaveTypes = leaveType;
    }

    private final List<Calendar> dates;
    private final Calendar endDate;
    private ProgressDialog progressDialog;
    private FragmentActivity activity;
    private final ArrayList<ListLeaveDataClass.LeaveType> leaveTypes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        AppUtils.showDialogSafely(activity, progressDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.id_layout_leave_management_fragment, container, false);

        AppUtils.dismissDialogSafely(activity, progressDialog);

        return view;
    }


}
