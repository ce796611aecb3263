/*
 * Holds the parsed JSON of a vial handover reply through Gson's @SerializedName bindings: a
 * top-level data object, a message and a status flag. Data nests three views of the same handover:
 * a container summary (ContainerData), a vial summary (VialData) and a per-booking breakdown
 * (SampleVialDatum, then CustomerDetail, then VialsDatum). ContainerData and VialData share the
 * Detail row type. ListData and VialsDatum are static and Serializable, so they can be built and
 * passed on without an outer instance. The other nested classes are inner classes, so creating one
 * from code needs an outer object (outer.new Data()).
 */
package com.tortarex.phlebo.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class VialWiseHandoverResponse {

    /**
     * Gson leaves this null when the reply has no "data" key, so callers must check it before
     * reading the nested summaries.
     */
    @SerializedName("data")
    private Data data;
    @SerializedName("message")
    private String message;
    /**
     * The JSON key "status" is bound to a field named success, so isSuccess() reports that key. If
     * the key is missing, the primitive keeps its default of false.
     */
    @SerializedName("status")
    private boolean success;

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


    /**
     * Carries no JSON bindings: a plain id/name pair built through its constructor. toString
     * returns only the name, so any view that prints the object shows the name. A null name makes
     * toString return null.
     */
    public static class ListData implements Serializable {

        private String id;

        private String name;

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

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Every field, including the quantity, is kept as a String, so any arithmetic on vialQty needs
     * the caller to parse it first.
     */
    public static class VialsDatum implements Serializable, Comparable<VialsDatum> {

        @SerializedName("tortarex_barcode")
        private String tortarexBarcode;
        @SerializedName("id")
        private String id;
        @SerializedName("vial_id")
        private String vialId;
        @SerializedName("vial_name")
        private String vialName;
        @SerializedName("vial_qty")
        private String vialQty;
        @SerializedName("vial_tracking_id")
        private String vialTrackingId;

        public String getTortarexBarcode() {
            return tortarexBarcode;
        }

        public String getId() {
            return id;
        }

        public String getVialId() {
            return vialId;
        }

        public String getVialName() {
            return vialName;
        }

        public String getVialQty() {
            return vialQty;
        }

        public String getVialTrackingId() {
            return vialTrackingId;
        }

        public void setTortarexBarcode(String tortarexBarcode) {
            this.tortarexBarcode = tortarexBarcode;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setVialId(String vialId) {
            this.vialId = vialId;
        }

        public void setVialName(String vialName) {
            this.vialName = vialName;
        }

        public void setVialQty(String vialQty) {
            this.vialQty = vialQty;
        }

        public void setVialTrackingId(String vialTrackingId) {
            this.vialTrackingId = vialTrackingId;
        }


        /**
         * Orders vials by name with String.compareTo, which is case-sensitive and compares code
         * units. For example "Serum" sorts before "plasma" because 'S' (83) is less than 'p'
         * (112). A null vialName on either side throws NullPointerException, so a list holding
         * unnamed vials cannot be sorted with this.
         */
        @Override
        public int compareTo(VialsDatum o) {
            return this.getVialName().compareTo(o.getVialName());
        }
    }

    /**
     * Top-level payload. Each of its three fields stays null when its key is absent, so check each
     * one on its own.
     */
    public class Data {

        /**
         * The field name matches its type name ContainerData. The setter and getter read and write
         * this same field.
         */
        @SerializedName("containerData")
        private ContainerData ContainerData;
        @SerializedName("vialData")
        private VialData vialData;
        @SerializedName("sampleVialData")
        private List<SampleVialDatum> sampleVialData = null;

        public ContainerData getContainerData() {
            return ContainerData;
        }

        public List<SampleVialDatum> getSampleVialData() {
            return sampleVialData;
        }

        public VialData getVialData() {
            return vialData;
        }

        public void setContainerData(ContainerData containerData) {
            this.ContainerData = containerData;
        }

        public void setSampleVialData(List<SampleVialDatum> sampleVialData) {
            this.sampleVialData = sampleVialData;
        }

        public void setVialData(VialData vialData) {
            this.vialData = vialData;
        }

    }

    /**
     * One customer within a booking, with the list of vials drawn for that customer. Age and
     * gender arrive as Strings and are not parsed here.
     */
    public class CustomerDetail {

        @SerializedName("customer_age")
        private String customerAge;
        @SerializedName("customer_gender")
        private String customerGender;
        @SerializedName("customer_id")
        private String customerId;
        @SerializedName("customer_name")
        private String customerName;
        @SerializedName("vialsData")
        private List<VialsDatum> vialsData = null;

        public String getCustomerAge() {
            return customerAge;
        }

        public String getCustomerGender() {
            return customerGender;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public List<VialsDatum> getVialsData() {
            return vialsData;
        }

        public void setCustomerAge(String customerAge) {
            this.customerAge = customerAge;
        }

        public void setCustomerGender(String customerGender) {
            this.customerGender = customerGender;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public void setVialsData(List<VialsDatum> vialsData) {
            this.vialsData = vialsData;
        }

    }


    /**
     * totalContainer is a String here, while the matching total in VialData is an Integer. Code
     * that compares the two must convert one of them.
     */
    public class ContainerData {

        @SerializedName("total_container")
        private String totalContainer;
        @SerializedName("detail")
        private List<Detail> detail = null;

        public List<Detail> getDetail() {
            return detail;
        }

        public String getTotalContainer() {
            return totalContainer;
        }

        public void setDetail(List<Detail> detail) {
            this.detail = detail;
        }

        public void setTotalContainer(String totalContainer) {
            this.totalContainer = totalContainer;
        }

    }

    /**
     * Row type shared by ContainerData.detail and VialData.detail. Its count, totalVials, is a
     * String, unlike VialData's Integer total.
     */
    public class Detail {

        @SerializedName("id")
        private String id;
        @SerializedName("total_vials")
        private String totalVials;
        @SerializedName("vial_name")
        private String vialName;

        public String getId() {
            return id;
        }

        public String getTotalVials() {
            return totalVials;
        }

        public String getVialName() {
            return vialName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTotalVials(String totalVials) {
            this.totalVials = totalVials;
        }

        public void setVialName(String vialName) {
            this.vialName = vialName;
        }

    }

    /**
     * Links one booking_id to the customers under it. The list is null when "customer_detail" is
     * absent.
     */
    public class SampleVialDatum {

        @SerializedName("booking_id")
        private String bookingId;
        @SerializedName("customer_detail")
        private List<CustomerDetail> customerDetail = null;

        public String getBookingId() {
            return bookingId;
        }

        public List<CustomerDetail> getCustomerDetail() {
            return customerDetail;
        }

        public void setBookingId(String bookingId) {
            this.bookingId = bookingId;
        }

        public void setCustomerDetail(List<CustomerDetail> customerDetail) {
            this.customerDetail = customerDetail;
        }

    }


    /**
     * totalVials is a boxed Integer, so it is null when the key is missing. Auto-unboxing it into
     * an int in that case throws NullPointerException.
     */
    public class VialData {
        @SerializedName("total_vials")
        private Integer totalVials;
        @SerializedName("detail")
        private List<Detail> detail = null;

        public List<Detail> getDetail() {
            return detail;
        }

        public Integer getTotalVials() {
            return totalVials;
        }

        public void setDetail(List<Detail> detail) {
            this.detail = detail;
        }

        public void setTotalVials(Integer totalVials) {
            this.totalVials = totalVials;
        }

    }
}
