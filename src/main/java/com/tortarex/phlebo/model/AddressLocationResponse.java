package com.tortarex.phlebo.model;

import unnamed.JsonFieldName;

/**
 * Reply of Map_api/getLocationByAddress: the coordinates found for an address text.
 */
public class AddressLocationResponse {

    @JsonFieldName("status")
    private boolean status;

    @JsonFieldName("message")
    private String message;

    @JsonFieldName("data")
    private Data data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        @JsonFieldName("lat")
        private String latitude;

        @JsonFieldName("lng")
        private String longitude;

        @JsonFieldName("address")
        private String address;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getAddress() {
            return address;
        }
    }
}
