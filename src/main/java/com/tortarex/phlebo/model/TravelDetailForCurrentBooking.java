package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

/**
 * Travel to the current booking, as OrderListingAdapter shows it on every card: the distance and
 * ETA (seconds) of the trip, and the previous booking's coordinates the directions start from.
 * Members from OrderListingAdapter's calls; the keys follow TravelDetailForNextBooking.
 */
public class TravelDetailForCurrentBooking {

    @SerializedName("status")
    private boolean isSuccess;
    private String message;
    @SerializedName("data")
    private Data data;

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("distance_res")
        private DistanceRes distanceRes;
        @SerializedName("prev_booking_detail")
        private PrevBookingDetail prevBookingDetail;

        public DistanceRes getDistanceRes() {
            return distanceRes;
        }

        public PrevBookingDetail getPrevBookingDetail() {
            return prevBookingDetail;
        }
    }

    public static class DistanceRes {
        private String distance;
        private int eta;

        public String getDistance() {
            return distance;
        }

        public int getEta() {
            return eta;
        }
    }

    public static class PrevBookingDetail {
        private String lat;
        @SerializedName("long")
        private String lng;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
