/*
 * Gson model for one order plus a pointer to the next one: a status flag, an ordersDetail object
 * decoded as OrderResponse.Order, and a next_order wrapper. The wrapper NextOrderDetail carries
 * its own status and a data object of type NextOrder. That puts the next order's id, sample
 * collection time and locality two levels below the root.
 */
package com.tortarex.phlebo.model;

import com.google.gson.annotations.SerializedName;

public class OrderDetailResponse {

    /**
     * Primitive, so it reads as false when status is missing.
     */
    @SerializedName("status")
    private boolean isSuccess;

    @SerializedName("next_order")
    private NextOrderDetail nextOrderDetail;

    /**
     * Reuses OrderResponse.Order, so any key renamed there also changes what is read here.
     */
    @SerializedName("ordersDetail")
    private OrderResponse.Order order;

    public NextOrderDetail getNextOrderDetail() {
        return nextOrderDetail;
    }

    public OrderResponse.Order getOrder() {
        return order;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setNextOrderDetail(NextOrderDetail nextOrder) {
        this.nextOrderDetail = nextOrder;
    }

    public void setOrder(OrderResponse.Order order) {
        this.order = order;
    }

    /**
     * Has its own status, independent of the outer one. getNextOrder() is null when next_order has
     * no data object, so check it before reading fields.
     */
    public static class NextOrderDetail {
        @SerializedName("status")
        private boolean success;

        @SerializedName("data")
        private NextOrder nextOrder;

        public NextOrder getNextOrder() {
            return nextOrder;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setNextOrder(NextOrder nextOrder) {
            this.nextOrder = nextOrder;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }

    /**
     * Static, so Gson can build it without an OrderDetailResponse instance. sample_collection_time
     * is stored in time and locality in location, both as unparsed strings.
     */
    public static class NextOrder {
        @SerializedName("order_id")
        private String orderId;

        @SerializedName("sample_collection_time")
        private String time;

        @SerializedName("locality")
        private String location;

        public String getLocation() {
            return location;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getTime() {
            return time;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
