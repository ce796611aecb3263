package com.tortarex.phlebo.leavemanagement.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Written for this build (the original class is not in the sources): answer of
 * Leave_managment/getLeaveScreenInfo, the phlebotomist's leave records (start date "yyyy-MM-dd" and
 * approval status, "3" for one that is no longer pending) and the leave types that can be applied
 * for.
 */
public class ListLeaveDataClass {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private Data data;

    public boolean isSuccess() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("leave_records")
        private ArrayList<LeaveRecords> leaveRecords;

        @SerializedName("leave_types")
        private ArrayList<LeaveType> leaveTypes;

        public ArrayList<LeaveRecords> getLeaveRecords() {
            return leaveRecords;
        }

        public ArrayList<LeaveType> getLeaveTypes() {
            return leaveTypes;
        }
    }

    public static class LeaveRecords {
        @SerializedName("start_date")
        private String startDate;

        @SerializedName("leave_approval_status")
        private String leaveApprovalStatus;

        public String getStartDate() {
            return startDate;
        }

        public String getLeaveApprovalStatus() {
            return leaveApprovalStatus;
        }
    }

    public static class LeaveType {
        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
