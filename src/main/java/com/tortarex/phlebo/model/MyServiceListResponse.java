/*
 * Gson-decoded reply that carries a success flag, a message, a phlebo_status string and a data
 * list of MyService booking records. The JSON nests four levels deep below data: each MyService
 * holds a customer_details list of CustomerDetails, each of those holds a service list of Service,
 * and each Service holds a microservice list of Microservice. Only phleboStatus and isSuccess
 * rename their JSON keys. Every other field is read from a key spelled exactly like the field,
 * underscores and all, so renaming a field changes which key it reads. None of these classes
 * compute anything; they only carry values between Gson and the callers.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class MyServiceListResponse {
    @SerializedName("phlebo_status")
    private String phleboStatus;

    /**
     * The JSON key is status. Because this is a primitive boolean, a reply that omits status reads
     * as false, the same as an explicit false.
     */
    @SerializedName("status")
    private boolean isSuccess;

    private String message;

    /**
     * Decoded from the data key. It stays null when the key is missing and is an empty list for
     * data: [], so callers that iterate it need a null check.
     */
    private ArrayList<MyService> data;

    public ArrayList<MyService> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getPhleboStatus() {
        return phleboStatus;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setData(ArrayList<MyService> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhleboStatus(String phleboStatus) {
        this.phleboStatus = phleboStatus;
    }

    /**
     * Writes the isSuccess field, which shares its name with the getter above. The parameter is
     * named differently, so no this. qualifier is needed.
     */
    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    /**
     * Innermost level of the nesting, reached through Service.microservice. Every field is a
     * String, including count and the validity date, so a JSON number such as 3 is stored as "3"
     * and has to be parsed by whoever uses it. It is a non-static inner class, so creating one in
     * code needs an enclosing instance, as in response.new Microservice().
     */
    public class Microservice {
        private String count;
        private String microservice_id_fk;
        private String microservice_name;
        private String microservice_valid_till;

        public String getCount() {
            return count;
        }

        public String getMicroservice_id_fk() {
            return microservice_id_fk;
        }

        public String getMicroservice_name() {
            return microservice_name;
        }

        public String getMicroservice_valid_till() {
            return microservice_valid_till;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setMicroservice_id_fk(String microservice_id_fk) {
            this.microservice_id_fk = microservice_id_fk;
        }

        public void setMicroservice_name(String microservice_name) {
            this.microservice_name = microservice_name;
        }

        public void setMicroservice_valid_till(String microservice_valid_till) {
            this.microservice_valid_till = microservice_valid_till;
        }
    }

    /**
     * One entry of CustomerDetails.service, carrying its own microservice list. Its order_price is
     * a separate field from the order_price at the CustomerDetails and MyService levels, and each
     * is filled only from its own JSON object.
     */
    public class Service {
        private ArrayList<Microservice> microservice;
        private String order_price;
        private String service_id;
        private String service_name;
        private String service_valid_till;

        public ArrayList<Microservice> getMicroservice() {
            return microservice;
        }

        public String getOrder_price() {
            return order_price;
        }

        public String getService_id() {
            return service_id;
        }

        public String getService_name() {
            return service_name;
        }

        public String getService_valid_till() {
            return service_valid_till;
        }

        public void setMicroservice(ArrayList<Microservice> microservice) {
            this.microservice = microservice;
        }

        public void setOrder_price(String order_price) {
            this.order_price = order_price;
        }

        public void setService_id(String service_id) {
            this.service_id = service_id;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

        public void setService_valid_till(String service_valid_till) {
            this.service_valid_till = service_valid_till;
        }
    }

    /**
     * Per-customer record inside MyService.customer_details. Age, gender, order_price and
     * total_price are all kept as strings, and the service list sits one level below it.
     */
    public class CustomerDetails {
        private String customer_age;
        private String customer_gender;
        private String customer_id;
        private String customer_name;
        private String order_price;
        private ArrayList<Service> service;
        private String total_price;

        public String getCustomer_age() {
            return customer_age;
        }

        public String getCustomer_gender() {
            return customer_gender;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public String getOrder_price() {
            return order_price;
        }

        public ArrayList<Service> getService() {
            return service;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setCustomer_age(String customer_age) {
            this.customer_age = customer_age;
        }

        public void setCustomer_gender(String customer_gender) {
            this.customer_gender = customer_gender;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }

        public void setCustomer_name(String customer_name) {
            this.customer_name = customer_name;
        }

        public void setOrder_price(String order_price) {
            this.order_price = order_price;
        }

        public void setService(ArrayList<Service> service) {
            this.service = service;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }
    }


    /**
     * Element type of the top-level data list: one booking record made of contact, payment and
     * status strings. service_date and service_status are kept as raw text, with no parsing or
     * checking here.
     */
    public class MyService {
        private String contact_number;
        /**
         * Leads to the next level down. It is null when the booking JSON has no customer_details
         * key.
         */
        private ArrayList<CustomerDetails> customer_details;
        private String customer_name;
        private String email_address;
        private String order_price;
        private String payment_status;
        private String service_booking_id;
        private String service_date;
        /**
         * Stored as text; a JSON 250 arrives as "250" and must be parsed before any arithmetic
         * with order_price.
         */
        private String service_paid_amount;
        private String service_status;
        private String user_id;

        public String getContact_number() {
            return contact_number;
        }

        public ArrayList<CustomerDetails> getCustomer_details() {
            return customer_details;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public String getEmail_address() {
            return email_address;
        }

        public String getOrder_price() {
            return order_price;
        }

        public String getPayment_status() {
            return payment_status;
        }

        public String getService_booking_id() {
            return service_booking_id;
        }

        public String getService_date() {
            return service_date;
        }

        public String getService_paid_amount() {
            return service_paid_amount;
        }

        public String getService_status() {
            return service_status;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setContact_number(String contact_number) {
            this.contact_number = contact_number;
        }

        public void setCustomer_details(ArrayList<CustomerDetails> customer_details) {
            this.customer_details = customer_details;
        }

        public void setCustomer_name(String customer_name) {
            this.customer_name = customer_name;
        }

        public void setEmail_address(String email_address) {
            this.email_address = email_address;
        }

        public void setOrder_price(String order_price) {
            this.order_price = order_price;
        }

        public void setPayment_status(String payment_status) {
            this.payment_status = payment_status;
        }

        public void setService_booking_id(String service_booking_id) {
            this.service_booking_id = service_booking_id;
        }

        public void setService_date(String service_date) {
            this.service_date = service_date;
        }

        public void setService_paid_amount(String service_paid_amount) {
            this.service_paid_amount = service_paid_amount;
        }

        public void setService_status(String service_status) {
            this.service_status = service_status;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }

}
