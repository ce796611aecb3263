package com.tortarex.phlebo.model;

import java.util.ArrayList;

import unnamed.JsonFieldName;

/**
 * Written for the handover part: answer of Phlebo_board/getSampleCenterList, the collection
 * centers and labs a handover can go to. ListData shows its name in the center spinner.
 */
public class SampleCenterResponse {
    @JsonFieldName("status")
    private boolean status;
    @JsonFieldName("message")
    private String message;
    @JsonFieldName("data")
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
        @JsonFieldName("lab_list")
        private ArrayList<ListData> labListData;
        @JsonFieldName("cc_list")
        private ArrayList<ListData> ccListData;

        public ArrayList<ListData> getLabListData() {
            return labListData;
        }

        public ArrayList<ListData> getCcListData() {
            return ccListData;
        }
    }

    public static class ListData {
        @JsonFieldName("id")
        private String id;
        @JsonFieldName("name")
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
