/*
 * Holds a server reply listing services: a nullable Boolean status, a message, a phlebo status and
 * a list of Datum entries, each with its own list of Microservice entries. Gson fills the outer
 * fields from the keys in the annotations; the two nested static classes carry no annotations, so
 * their keys are the Java field names. The nested classes also have constructors that read their
 * strings from an Android Parcel in a fixed order. Both are Serializable, so a Datum can be passed
 * as one Java-serialized object along with its microservice list.
 */
package com.tortarex.phlebo.model;

import android.os.Parcel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ServicesListModel {

    /**
     * Starts null and stays null when the reply has no data key, so callers must check before
     * iterating.
     */
    @SerializedName(value = "data")
    private List<Datum> data = null;
    @SerializedName(value = "message")
    private String message;
    @SerializedName(value = "phlebo_status")
    private String phleboStatus;
    /**
     * Boxed Boolean: a reply without status leaves it null, and unboxing it in a condition such as
     * if (getStatus()) then throws NullPointerException.
     */
    @SerializedName(value = "status")
    private Boolean status;

    public List<Datum> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getPhleboStatus() {
        return phleboStatus;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhleboStatus(String phleboStatus) {
        this.phleboStatus = phleboStatus;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * One microservice inside a service; every value, counts and day totals included, is a String
     * and must be parsed by the caller.
     */
    public static class Microservice implements Serializable {

        private String frequency;
        private String mappingId;
        private String microserviceCount;
        private String microserviceId;
        private String microserviceName;
        private String microserviceTotalDays;

        /**
         * Reads six strings in this order: total days, mapping id, frequency, count, name, id.
         * Whatever writes the Parcel must write them in the same order, or values land in the
         * wrong fields with no error, since every read is a string.
         */
        protected Microservice(Parcel in) {
            microserviceTotalDays = in.readString();
            mappingId = in.readString();
            frequency = in.readString();
            microserviceCount = in.readString();
            microserviceName = in.readString();
            microserviceId = in.readString();
        }

        public String getFrequency() {
            return frequency;
        }

        public String getMappingId() {
            return mappingId;
        }

        public String getMicroserviceCount() {
            return microserviceCount;
        }

        public String getMicroserviceId() {
            return microserviceId;
        }

        public String getMicroserviceName() {
            return microserviceName;
        }

        public String getMicroserviceTotalDays() {
            return microserviceTotalDays;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }

        public void setMappingId(String mappingId) {
            this.mappingId = mappingId;
        }

        public void setMicroserviceCount(String microserviceCount) {
            this.microserviceCount = microserviceCount;
        }

        public void setMicroserviceId(String microserviceId) {
            this.microserviceId = microserviceId;
        }

        public void setMicroserviceName(String microserviceName) {
            this.microserviceName = microserviceName;
        }

        public void setMicroserviceTotalDays(String microserviceTotalDays) {
            this.microserviceTotalDays = microserviceTotalDays;
        }
    }

    /**
     * One service with its prices and validity; price and mrp are Strings, so any comparison or
     * discount figure needs parsing first.
     */
    public static class Datum implements Serializable {

        private String description;
        /**
         * Holds Microservice objects, which are Serializable, so Java serialization of a Datum can
         * carry this list too.
         */
        private ArrayList<Microservice> microservice;
        private String mrp;
        private String price;
        private String serviceId;
        private String serviceName;
        private String serviceValidDay;

        /**
         * Reads six strings in the order price, valid days, id, description, mrp, name. The
         * microservice list is not read from the Parcel, so a Datum built here has it null.
         */
        protected Datum(Parcel in) {
            price = in.readString();
            serviceValidDay = in.readString();
            serviceId = in.readString();
            description = in.readString();
            mrp = in.readString();
            serviceName = in.readString();
        }

        public String getDescription() {
            return description;
        }

        public ArrayList<Microservice> getMicroservice() {
            return microservice;
        }

        public String getMrp() {
            return mrp;
        }

        public String getPrice() {
            return price;
        }

        public String getServiceId() {
            return serviceId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getServiceValidDay() {
            return serviceValidDay;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setMicroservice(ArrayList<Microservice> microservice) {
            this.microservice = microservice;
        }

        public void setMrp(String mrp) {
            this.mrp = mrp;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public void setServiceValidDay(String serviceValidDay) {
            this.serviceValidDay = serviceValidDay;
        }
    }
}
