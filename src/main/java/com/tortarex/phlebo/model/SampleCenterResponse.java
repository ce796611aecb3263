package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Written for this build (the original class is not in the sources): answer of
 * Phlebo_board/getSampleCenterList, the collection centers and labs a handover can go to. ListData
 * shows its name in the center spinner.
 */
public class SampleCenterResponse {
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
        @SerializedName("lab_list")
        private ArrayList<ListData> labListData;
        @SerializedName("cc_list")
        private ArrayList<ListData> ccListData;

        public ArrayList<ListData> getLabListData() {
            return labListData;
        }

        public ArrayList<ListData> getCcListData() {
            return ccListData;
        }
    }

    public static class ListData {
        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;

        public ListData() {
        }

        public ListData(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
