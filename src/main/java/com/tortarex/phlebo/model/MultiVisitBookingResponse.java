/*
 * Models a response envelope with a success flag under "status", a message, and a Data block. Data
 * holds a list of CustData entries and one OtherDetails object. Each CustData carries customer
 * identity, age and gender, deal fields, device install and uninstall fields, visit dates and day
 * pattern, a list of recommended days and a list of FirstTest deal entries. OtherDetails repeats
 * the start date, last date and day pattern at the Data level, with a dates list and two int
 * counters. Only status and is_customer_selected map to a field of a different name; other fields
 * use their own names as JSON keys. Absent keys leave objects null, ints 0 and booleans false.
 */
package com.tortarex.phlebo.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class MultiVisitBookingResponse {


    /**
     * Inner class, not static, holding a deal id and deal type pair. Building one directly needs
     * an enclosing MultiVisitBookingResponse instance.
     */
    public  class FirstTest{
        private String deal_id;

        private String deal_type;

        public String getDeal_id() {
            return deal_id;
        }

        public void setDeal_id(String deal_id) {
            this.deal_id = deal_id;
        }

        public String getDeal_type() {
            return deal_type;
        }

        public void setDeal_type(String deal_type) {
            this.deal_type = deal_type;
        }
    }

    /**
     * One entry of Data's custData list. Every value except the selection flag and the two lists
     * is raw text, so age, dates and install markers must be parsed by whoever reads them.
     */
    public class CustData{
        private String booking_id;

        /**
         * The JSON key is_customer_selected maps here. It is read with isCustomerSelected() and
         * written with setCustomerSelected, and a missing key gives false.
         */
        @SerializedName("is_customer_selected")
        private boolean isCustomerSelected;

        private String customer_age;

        private String customer_gender;

        private String customer_id;

        private String customer_name;

        private String deal_id;

        private String deal_type;

        private String device_installation_failed_msg;

        /**
         * The only camelCase key in this class, so the JSON must use "firstTests" exactly. The
         * field is null when that key is absent.
         */
        private List<FirstTest> firstTests;

        /**
         * first_time_install, install_device, is_reinstallation and uninstall_device are all
         * Strings, so any test of them compares text rather than booleans.
         */
        private String first_time_install;

        /**
         * Kept separately from booking_id; nothing in this class relates the two, and each holds
         * whatever the JSON gave.
         */
        private String initial_booking_id;

        private String install_device;

        private String is_reinstallation;

        /**
         * last_visit_date, start_visit_date and visit_days_pattern also exist in OtherDetails. The
         * two copies are filled independently from their own JSON objects, and nothing here keeps
         * them in step.
         */
        private String last_visit_date;


        /**
         * The setter stores the caller's list reference, not a copy.
         */
        private List<String> recommended_days;


        private String start_visit_date;

        private String test_order;

        private String uninstall_device;

        private String visit_days_pattern;

        public String getBooking_id() {
            return booking_id;
        }

        public void setBooking_id(String booking_id) {
            this.booking_id = booking_id;
        }

        public String getCustomer_age() {
            return customer_age;
        }

        public void setCustomer_age(String customer_age) {
            this.customer_age = customer_age;
        }

        public String getCustomer_gender() {
            return customer_gender;
        }

        public void setCustomer_gender(String customer_gender) {
            this.customer_gender = customer_gender;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public void setCustomer_name(String customer_name) {
            this.customer_name = customer_name;
        }

        public String getDeal_id() {
            return deal_id;
        }

        public void setDeal_id(String deal_id) {
            this.deal_id = deal_id;
        }

        public String getDeal_type() {
            return deal_type;
        }

        public void setDeal_type(String deal_type) {
            this.deal_type = deal_type;
        }

        public String getDevice_installation_failed_msg() {
            return device_installation_failed_msg;
        }

        public void setDevice_installation_failed_msg(String device_installation_failed_msg) {
            this.device_installation_failed_msg = device_installation_failed_msg;
        }

        public List<FirstTest> getFirstTests() {
            return firstTests;
        }

        public void setFirstTests(List<FirstTest> firstTests) {
            this.firstTests = firstTests;
        }

        public String getFirst_time_install() {
            return first_time_install;
        }

        public void setFirst_time_install(String first_time_install) {
            this.first_time_install = first_time_install;
        }

        public String getInitial_booking_id() {
            return initial_booking_id;
        }

        public void setInitial_booking_id(String initial_booking_id) {
            this.initial_booking_id = initial_booking_id;
        }

        public String getInstall_device() {
            return install_device;
        }

        public void setInstall_device(String install_device) {
            this.install_device = install_device;
        }

        public String getIs_reinstallation() {
            return is_reinstallation;
        }

        public void setIs_reinstallation(String is_reinstallation) {
            this.is_reinstallation = is_reinstallation;
        }

        public String getLast_visit_date() {
            return last_visit_date;
        }

        public void setLast_visit_date(String last_visit_date) {
            this.last_visit_date = last_visit_date;
        }

        public List<String> getRecommended_days() {
            return recommended_days;
        }

        public void setRecommended_days(List<String> recommended_days) {
            this.recommended_days = recommended_days;
        }

        public String getStart_visit_date() {
            return start_visit_date;
        }

        public void setStart_visit_date(String start_visit_date) {
            this.start_visit_date = start_visit_date;
        }

        public String getTest_order() {
            return test_order;
        }

        public void setTest_order(String test_order) {
            this.test_order = test_order;
        }

        public String getUninstall_device() {
            return uninstall_device;
        }

        public void setUninstall_device(String uninstall_device) {
            this.uninstall_device = uninstall_device;
        }

        public String getVisit_days_pattern() {
            return visit_days_pattern;
        }

        public void setVisit_days_pattern(String visit_days_pattern) {
            this.visit_days_pattern = visit_days_pattern;
        }

        /**
         * Named after the field rather than in get/set form. Gson reads and writes the field
         * directly, so this accessor plays no part in parsing.
         */
        public boolean isCustomerSelected() {
            return isCustomerSelected;
        }

        public void setCustomerSelected(boolean customerSelected) {
            isCustomerSelected = customerSelected;
        }
    }

    /**
     * Details held once per Data, next to the custData list. It is an inner class, so building one
     * directly needs an enclosing instance.
     */
    public class OtherDetails {
        /**
         * Plain ints, so a missing key reads as 0, the same as an explicit 0.
         */
        private int any_cust_has_installation_test;

        private int any_cust_has_next_visit_test;

        /**
         * Dates as strings, in the order the JSON lists them; nothing here sorts, parses or
         * deduplicates them.
         */
        private List<String> dates_array;

        private String last_visit_date;


        private String start_visit_date;

        private String visit_days_pattern;

        public int getAny_cust_has_installation_test() {
            return any_cust_has_installation_test;
        }

        public void setAny_cust_has_installation_test(int any_cust_has_installation_test) {
            this.any_cust_has_installation_test = any_cust_has_installation_test;
        }

        public int getAny_cust_has_next_visit_test() {
            return any_cust_has_next_visit_test;
        }

        public void setAny_cust_has_next_visit_test(int any_cust_has_next_visit_test) {
            this.any_cust_has_next_visit_test = any_cust_has_next_visit_test;
        }

        public List<String> getDates_array() {
            return dates_array;
        }

        public void setDates_array(List<String> dates_array) {
            this.dates_array = dates_array;
        }

        public String getLast_visit_date() {
            return last_visit_date;
        }

        public void setLast_visit_date(String last_visit_date) {
            this.last_visit_date = last_visit_date;
        }

        public String getStart_visit_date() {
            return start_visit_date;
        }

        public void setStart_visit_date(String start_visit_date) {
            this.start_visit_date = start_visit_date;
        }

        public String getVisit_days_pattern() {
            return visit_days_pattern;
        }

        public void setVisit_days_pattern(String visit_days_pattern) {
            this.visit_days_pattern = visit_days_pattern;
        }
    }

    /**
     * Payload under "data". Its fields are declared after their accessors, which has no effect on
     * how they map to JSON.
     */
    public class Data {

        public List<CustData> getCustData() {
            return custData;
        }

        public void setCustData(List<CustData> custData) {
            this.custData = custData;
        }

        public OtherDetails getOtherDetails() {
            return otherDetails;
        }

        public void setOtherDetails(OtherDetails otherDetails) {
            this.otherDetails = otherDetails;
        }

        private List<CustData> custData;

        private OtherDetails otherDetails;

    }

    /**
     * The JSON key status maps here. It is read through isSuccess() and written through
     * setIsSuccess, and a missing key gives false.
     */
    @SerializedName("status")
    private boolean isSuccess;

    /**
     * No annotation, so the JSON key is message, taken from the field name.
     */
    private String message;

    /**
     * Null when the JSON has no data key or it is null, in which case getData().getCustData()
     * throws NullPointerException.
     */
    @SerializedName("data")
    private Data data;


    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
