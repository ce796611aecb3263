/*
 * Parses the turnaround reply into a status, a message, a single max_tat number and a list of
 * per-test Data2Item entries matched by test_id.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of Phleboapp/fetchTestTat: report turnaround per test (data2) and the longest of them.
 */
public class TatResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    /**
     * Taken straight from the reply and not derived from data2 in this class. A missing key reads
     * as 0.
     */
    @SerializedName("max_tat")
    private int max_tat;

    @SerializedName("data2")
    private ArrayList<Data2Item> data2;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getMax_tat() {
        return max_tat;
    }

    public ArrayList<Data2Item> getData2() {
        return data2;
    }

    public static class Data2Item {

        @SerializedName("test_id")
        private String test_id;

        /**
         * An int as sent, so a missing key reads as 0. A missing data2 key leaves getData2
         * returning null.
         */
        @SerializedName("tat_value")
        private int tat_value;

        public String getTest_id() {
            return test_id;
        }

        public int getTat_value() {
            return tat_value;
        }
    }
}
