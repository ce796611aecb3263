/*
 * Holds a booking history reply: a status flag, a message and a list of bookings. Each booking has
 * a list of customers, and each customer has a list of test names. No field carries
 * @SerializedName, so with name-based JSON mapping the keys must equal the field names as written,
 * such as booking_id and custList. The three lists start empty on an object built through its
 * constructor, so their getters return an empty list rather than null until a setter passes null.
 */
package com.tortarex.phlebo.model;

import java.util.ArrayList;

public class BookingHistoryResponse {
    /**
     * A primitive boolean, so it defaults to false rather than null. Its getter is getStatus, not
     * isStatus.
     */
    private boolean status;
    private String message ;

    /**
     * Package-private, so classes in this package can replace the list without setData. The getter
     * returns this same list, not a copy.
     */
    ArrayList<Data> data = new ArrayList<>();

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * One booking in the history. Money values such as discount, paid_amount and order_price are
     * Strings, so parse them before comparing or adding.
     */
    public class Data{
        private String discount ;
        private String add_on ;
        private String payment_modes;
        private String channel_user;
        private String booking_id ;
        private String affiliate_name ;
        private String paid_amount ;
        private String order_price ;
        private String booked_from;
        private String sample_collection_time ;

       /**
        * The customers on this booking. Its mixed-case name custList is the key it maps to, unlike
        * the snake_case fields above.
        */
       ArrayList<CustomerData> custList = new ArrayList<>();


        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getAdd_on() {
            return add_on;
        }

        public void setAdd_on(String add_on) {
            this.add_on = add_on;
        }

        public String getPayment_modes() {
            return payment_modes;
        }

        public void setPayment_modes(String payment_modes) {
            this.payment_modes = payment_modes;
        }

        public String getChannel_user() {
            return channel_user;
        }

        public void setChannel_user(String channel_user) {
            this.channel_user = channel_user;
        }

        public String getBooking_id() {
            return booking_id;
        }

        public void setBooking_id(String booking_id) {
            this.booking_id = booking_id;
        }

        public String getAffiliate_name() {
            return affiliate_name;
        }

        public void setAffiliate_name(String affiliate_name) {
            this.affiliate_name = affiliate_name;
        }

        public String getPaid_amount() {
            return paid_amount;
        }

        public void setPaid_amount(String paid_amount) {
            this.paid_amount = paid_amount;
        }

        public String getOrder_price() {
            return order_price;
        }

        public void setOrder_price(String order_price) {
            this.order_price = order_price;
        }

        public String getBooked_from() {
            return booked_from;
        }

        public void setBooked_from(String booked_from) {
            this.booked_from = booked_from;
        }

        public String getSample_collection_time() {
            return sample_collection_time;
        }

        public void setSample_collection_time(String sample_collection_time) {
            this.sample_collection_time = sample_collection_time;
        }

        public ArrayList<CustomerData> getCustList() {
            return custList;
        }

        public void setCustList(ArrayList<CustomerData> custList) {
            this.custList = custList;
        }
    }

    /**
     * One customer on a booking, with age and gender kept as received strings and the tests listed
     * by name.
     */
    public class CustomerData{
        private String age ;
        private String gender ;
        private String cust_name ;

        /**
         * Test names for this customer. The list starts empty, and the getter hands back this live
         * list.
         */
        ArrayList<String> testList = new ArrayList<>();

        public String getAge() {
            return age;
        }

        /**
         * The parameter is named Age with a capital A, and it is assigned to the age field through
         * this.age.
         */
        public void setAge(String Age) {
            this.age = Age;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getCust_name() {
            return cust_name;
        }

        public void setCust_name(String cust_name) {
            this.cust_name = cust_name;
        }

        public ArrayList<String> getTestList() {
            return testList;
        }

        public void setTestList(ArrayList<String> testList) {
            this.testList = testList;
        }
    }


}
