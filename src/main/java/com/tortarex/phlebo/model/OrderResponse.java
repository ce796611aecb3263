/*
 * Gson model for a list of orders with a status flag and a message. Each Order maps billing, lab,
 * delivery and contact keys onto differently named fields and holds a list of TestDetail groups.
 * TestDetail implements Android's Parcelable so test groups can be written into a Parcel. Its
 * writeToParcel and its Parcel constructor must write and read the fields in the same order.
 */
package com.tortarex.phlebo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class OrderResponse {

    /**
     * Primitive, so a reply without status reads as false.
     */
    @SerializedName("status")
    private boolean isSuccess;

    private String message;

    /**
     * Has no annotation, so it is read from the orders key, and it is null if that key is absent.
     */
    private ArrayList<Order> orders;

    public String getMessage() {
        return message;
    }

    public ArrayList<Order> getOrders() {
        return orders;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrders(ArrayList<Order> orders) {
        this.orders = orders;
    }

    /**
     * Element of orders here, and also the type of ordersDetail in OrderDetailResponse. Most
     * fields rename their keys: merchant_id becomes labId, sample_collection_time becomes
     * orderTime, real_amount becomes price, delivery_status becomes status, and display_name
     * becomes packageName.
     */
    public static class Order {
        @SerializedName("order_id")
        private String orderId;

        @SerializedName("merchant_id")
        private String labId;

        @SerializedName("sample_collection_time")
        private String orderTime;

        /**
         * real_amount is kept as text, so a JSON 499.5 arrives as "499.5" and must be parsed
         * before arithmetic.
         */
        @SerializedName("real_amount")
        private String price;

        @SerializedName("billing_cust_age")
        private String age;

        @SerializedName("billing_cust_gender")
        private String gender;

        @SerializedName("billing_cust_name")
        private String customerName;

        @SerializedName("labname")
        private String lab;

        /**
         * The only Order field without an annotation, so it reads the key email.
         */
        private String email;

        /**
         * The click_to_call value is stored unparsed in callUrl.
         */
        @SerializedName("click_to_call")
        private String callUrl;

        @SerializedName("billing_cust_tel")
        private String mobile;

        @SerializedName("billing_cust_address")
        private String address;

        @SerializedName("hard_copy")
        private String hardcopy;

        @SerializedName("delivery_status")
        private String status;

        @SerializedName("test_details")
        private ArrayList<TestDetail> testDetails;

        @SerializedName("billing_cust_city")
        private String city;

        @SerializedName("display_name")
        private String packageName;

        public String getAddress() {
            return address;
        }

        public String getAge() {
            return age;
        }

        public String getCallUrl() {
            return callUrl;
        }

        public String getCity() {
            return city;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getEmail() {
            return email;
        }

        public String getGender() {
            return gender;
        }

        public String getHardcopy() {
            return hardcopy;
        }

        public String getLab() {
            return lab;
        }

        public String getLabId() {
            return labId;
        }

        public String getMobile() {
            return mobile;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPrice() {
            return price;
        }

        public String getStatus() {
            return status;
        }

        public ArrayList<TestDetail> getTestDetails() {
            return testDetails;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setCallUrl(String callUrl) {
            this.callUrl = callUrl;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setHardcopy(String hardcopy) {
            this.hardcopy = hardcopy;
        }

        public void setLab(String lab) {
            this.lab = lab;
        }

        public void setLabId(String labId) {
            this.labId = labId;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTestDetails(ArrayList<TestDetail> testDetails) {
            this.testDetails = testDetails;
        }
    }

    /**
     * A test group name with its list of parameter names. Gson fills the two fields directly; the
     * Parcelable methods are only used when the object is written into a Parcel and rebuilt
     * through CREATOR.
     */
    public static class TestDetail implements Parcelable {
        @SerializedName("group_name")
        private String groupName;

        /**
         * Has no annotation, so it is read from the parameters key. A null list survives
         * parcelling: writeStringList writes a marker for null, and createStringArrayList turns
         * that marker back into null.
         */
        private ArrayList<String> parameters;


        /**
         * Public no-arg constructor. Without it, the protected Parcel constructor would be the
         * only one, and new TestDetail() would not compile outside the class, its subclasses and
         * the package.
         */
        public TestDetail() {

        }

        /**
         * Returns 0 because no file descriptors are written to the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public String getGroupName() {
            return groupName;
        }

        public ArrayList<String> getParameters() {
            return parameters;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setParameters(ArrayList<String> parameters) {
            this.parameters = parameters;
        }

        /**
         * Writes groupName, then parameters. The Parcel constructor reads them back in this same
         * order, so a new field must go at the same position in both places, or later reads take
         * the wrong values.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.groupName);
            dest.writeStringList(this.parameters);
        }

        /**
         * Rebuilds a TestDetail from a Parcel by reading groupName and then parameters, mirroring
         * writeToParcel. CREATOR is what calls it.
         */
        protected TestDetail(Parcel in) {
            this.groupName = in.readString();
            this.parameters = in.createStringArrayList();
        }

        /**
         * Android locates this public static CREATOR field by name when unparcelling. Because it
         * is static, Gson skips it during serialization.
         */
        public static final Creator<TestDetail> CREATOR = new Creator<TestDetail>() {
            @Override
            public TestDetail createFromParcel(Parcel source) {
                return new TestDetail(source);
            }

            // Returns an array of the requested size whose slots are all null; the Parcel
            // machinery fills them afterwards.
            @Override
            public TestDetail[] newArray(int size) {
                return new TestDetail[size];
            }
        };
    }
}
