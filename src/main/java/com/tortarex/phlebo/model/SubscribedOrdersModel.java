/*
 * Models a reply listing subscriptions, which Gson parses from the JSON keys named in
 * @SerializedName. The reply object itself is not Parcelable. Each Datum entry is Parcelable,
 * together with the SubscriptionOrderDetail, DealDetail and Child types it holds, so an entry can
 * be written to a Parcel and rebuilt. Every Parcel constructor reads fields in the exact order its
 * writeToParcel writes them. Nested lists go through the nested type's CREATOR: Datum reads
 * DealDetail and SubscriptionOrderDetail entries, and DealDetail reads Child entries. Service is
 * not Parcelable and is not written, so it does not survive a Parcel round trip.
 */
package com.tortarex.phlebo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SubscribedOrdersModel {


    /**
     * A boxed Boolean, so a missing "status" stays null, and using it directly in a condition
     * unboxes it and throws NullPointerException.
     */
    @SerializedName("status")
    private Boolean status;

    /**
     * Null rather than empty when "data" is absent.
     */
    @SerializedName("data")
    private List<Datum> data = null;

    @SerializedName("message")
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    /**
     * One subscription entry: plan fields, the customer it belongs to, and the order list. This is
     * a static nested class, so it needs no enclosing SubscribedOrdersModel instance.
     */
    public static class Datum implements Parcelable {

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("desc")
        private String desc;

        @SerializedName("frequency")
        private String frequency;

        /**
         * Count and price arrive as strings and are kept unparsed; callers must convert them and
         * handle null.
         */
        @SerializedName("count")
        private String count;

        @SerializedName("price")
        private String price;

        /**
         * Boxed, like testsCountLeft, so a missing "total_parameters" is null, not 0.
         */
        @SerializedName("total_parameters")
        private Integer totalParameters;

        /**
         * Neither writeToParcel nor the Parcel constructor touches this field, so a Datum rebuilt
         * from a Parcel has a null service even if the original had one.
         */
        @SerializedName("service")
        private Service service;

        @SerializedName("deal_detail")
        private List<DealDetail> dealDetail = null;

        @SerializedName("search_string")
        private String searchString;

        @SerializedName("customer_id")
        private String customerId;

        @SerializedName("customer_name")
        private String customerName;

        @SerializedName("customer_age")
        private String customerAge;

        @SerializedName("customer_gender")
        private String customerGender;

        @SerializedName("customer_mobile")
        private String customerMobile;

        @SerializedName("customer_email")
        private String customerEmail;

        @SerializedName("customer_subscribe_id")
        private String customerSubscribeId;

        @SerializedName("customer_subscription_status")
        private String customerSubscriptionStatus;

        @SerializedName("user_subscribe_id")
        private String userSubscribeId;

        @SerializedName("subscription_date")
        private String subscriptionDate;

        /**
         * Boxed and null until set; unboxing it throws
         * NullPointerException while it is null.
         */
        @SerializedName("tests_count_left")
        private Integer testsCountLeft;

        /**
         * Rebuilt through SubscriptionOrderDetail.CREATOR; like dealDetail, it comes back null
         * when it was written as null.
         */
        @SerializedName("subscription_order_details")
        private List<SubscriptionOrderDetail> subscriptionOrderDetails;

        /**
         * Rebuilds a Datum from a Parcel, reading values one for one in writeToParcel's order.
         * Reading a field out of turn shifts every later value; for example, swapping the first
         * two reads would put the name into id. Gson does not use this constructor; with no no-arg
         * constructor present, it allocates instances without running one.
         */
        protected Datum(Parcel in) {
            id = in.readString();
            name = in.readString();
            desc = in.readString();
            frequency = in.readString();
            count = in.readString();
            price = in.readString();
            // readValue restores a null as null, so an unset totalParameters stays unset after a
            // round trip.
            totalParameters = (Integer) in.readValue(Integer.class.getClassLoader());
            // createTypedArrayList returns null when a null list was written, so a null dealDetail
            // stays null rather than turning into an empty list.
            dealDetail = in.createTypedArrayList(DealDetail.CREATOR);
            searchString = in.readString();
            customerId = in.readString();
            customerName = in.readString();
            customerAge = in.readString();
            customerGender = in.readString();
            customerMobile = in.readString();
            customerEmail = in.readString();
            customerSubscribeId = in.readString();
            customerSubscriptionStatus = in.readString();
            userSubscribeId = in.readString();
            subscriptionDate = in.readString();
            testsCountLeft = (Integer) in.readValue(Integer.class.getClassLoader());
            subscriptionOrderDetails = in.createTypedArrayList(SubscriptionOrderDetail.CREATOR);
        }

        /**
         * Writes fields in the same order the Parcel constructor reads them, leaving out service.
         * A new field must be added at the same position in both methods. The flags argument is
         * not used.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(desc);
            dest.writeString(frequency);
            dest.writeString(count);
            dest.writeString(price);
            // writeValue keeps the Integer boxed, so a null totalParameters is written as null.
            // The same holds for testsCountLeft below.
            dest.writeValue(totalParameters);
            // writeTypedList marks a null list so the reader can restore null, and it writes each
            // element through DealDetail.writeToParcel.
            dest.writeTypedList(dealDetail);
            dest.writeString(searchString);
            dest.writeString(customerId);
            dest.writeString(customerName);
            dest.writeString(customerAge);
            dest.writeString(customerGender);
            dest.writeString(customerMobile);
            dest.writeString(customerEmail);
            dest.writeString(customerSubscribeId);
            dest.writeString(customerSubscriptionStatus);
            dest.writeString(userSubscribeId);
            dest.writeString(subscriptionDate);
            dest.writeValue(testsCountLeft);
            dest.writeTypedList(subscriptionOrderDetails);
        }

        /**
         * Returns 0 because none of the written fields is a file descriptor; the other Parcelable
         * types here do the same.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android's Parcel code finds this public static final field named CREATOR to rebuild a
         * Datum and to allocate arrays of them, so it must keep that name and those modifiers.
         */
        public static final Creator<Datum> CREATOR = new Creator<Datum>() {
            @Override
            public Datum createFromParcel(Parcel in) {
                return new Datum(in);
            }

            @Override
            public Datum[] newArray(int size) {
                return new Datum[size];
            }
        };

        /**
         * Returns the same static CREATOR through an instance.
         */
        public Creator<Datum> getCREATOR() {
            return CREATOR;
        }

        public String getCount() {
            return count;
        }

        public String getCustomerAge() {
            return customerAge;
        }

        public String getCustomerEmail() {
            return customerEmail;
        }

        public String getCustomerGender() {
            return customerGender;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getCustomerMobile() {
            return customerMobile;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getCustomerSubscribeId() {
            return customerSubscribeId;
        }

        public String getCustomerSubscriptionStatus() {
            return customerSubscriptionStatus;
        }

        public List<DealDetail> getDealDetail() {
            return dealDetail;
        }

        public String getDesc() {
            return desc;
        }

        public String getFrequency() {
            return frequency;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getSearchString() {
            return searchString;
        }

        public Service getService() {
            return service;
        }

        public String getSubscriptionDate() {
            return subscriptionDate;
        }

        public List<SubscriptionOrderDetail> getSubscriptionOrderDetails() {
            return subscriptionOrderDetails;
        }

        public Integer getTestsCountLeft() {
            return testsCountLeft;
        }

        public Integer getTotalParameters() {
            return totalParameters;
        }

        public String getUserSubscribeId() {
            return userSubscribeId;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setCustomerAge(String customerAge) {
            this.customerAge = customerAge;
        }

        public void setCustomerEmail(String customerEmail) {
            this.customerEmail = customerEmail;
        }

        public void setCustomerGender(String customerGender) {
            this.customerGender = customerGender;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public void setCustomerMobile(String customerMobile) {
            this.customerMobile = customerMobile;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public void setCustomerSubscribeId(String customerSubscribeId) {
            this.customerSubscribeId = customerSubscribeId;
        }

        public void setCustomerSubscriptionStatus(String customerSubscriptionStatus) {
            this.customerSubscriptionStatus = customerSubscriptionStatus;
        }

        public void setDealDetail(List<DealDetail> dealDetail) {
            this.dealDetail = dealDetail;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSearchString(String searchString) {
            this.searchString = searchString;
        }

        public void setService(Service service) {
            this.service = service;
        }

        public void setSubscriptionDate(String subscriptionDate) {
            this.subscriptionDate = subscriptionDate;
        }

        public void setSubscriptionOrderDetails(List<SubscriptionOrderDetail> subscriptionOrderDetails) {
            this.subscriptionOrderDetails = subscriptionOrderDetails;
        }

        public void setTestsCountLeft(Integer testsCountLeft) {
            this.testsCountLeft = testsCountLeft;
        }

        public void setTotalParameters(Integer totalParameters) {
            this.totalParameters = totalParameters;
        }

        public void setUserSubscribeId(String userSubscribeId) {
            this.userSubscribeId = userSubscribeId;
        }
    }


    /**
     * One order under a subscription: id, date, delivery status id and delivery status, all
     * strings.
     */
    public static class SubscriptionOrderDetail implements Parcelable  {

        @SerializedName("order_id")
        private String orderId;

        @SerializedName("order_date")
        private String orderDate;

        @SerializedName("delivery_status_id")
        private String deliveryStatusId;

        @SerializedName("delivery_status")
        private String deliveryStatus;

        /**
         * Reads the four strings in the order writeToParcel writes them; readString gives back
         * null wherever null was written.
         */
        protected SubscriptionOrderDetail(Parcel in) {
            orderId = in.readString();
            orderDate = in.readString();
            deliveryStatusId = in.readString();
            deliveryStatus = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(orderId);
            dest.writeString(orderDate);
            dest.writeString(deliveryStatusId);
            dest.writeString(deliveryStatus);
        }
        /**
         * Used by Datum's createTypedArrayList call to rebuild each order entry.
         */
        public static final Creator<SubscriptionOrderDetail> CREATOR = new Creator<SubscriptionOrderDetail>() {
            @Override
            public SubscriptionOrderDetail createFromParcel(Parcel in) {
                return new SubscriptionOrderDetail(in);
            }

            @Override
            public SubscriptionOrderDetail[] newArray(int size) {
                return new SubscriptionOrderDetail[size];
            }
        };

        public String getDeliveryStatus() {
            return deliveryStatus;
        }

        public String getDeliveryStatusId() {
            return deliveryStatusId;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setDeliveryStatus(String deliveryStatus) {
            this.deliveryStatus = deliveryStatus;
        }

        public void setDeliveryStatusId(String deliveryStatusId) {
            this.deliveryStatusId = deliveryStatusId;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }

    /**
     * A non-static inner class, so building one in code needs an enclosing SubscribedOrdersModel
     * instance. It is not Parcelable.
     */
    public class Service {

        @SerializedName("customer_details")
        private ArrayList<MyServiceListResponse.CustomerDetails> customerDetailsArrayList;

        public ArrayList<MyServiceListResponse.CustomerDetails> getCustomerDetailsArrayList() {
            return customerDetailsArrayList;
        }

        public void setCustomerDetailsArrayList(ArrayList<MyServiceListResponse.CustomerDetails> customerDetailsArrayList) {
            this.customerDetailsArrayList = customerDetailsArrayList;
        }
    }

    /**
     * One deal in a subscription, with its id, name, type, price, parameter count and one level of
     * Child items.
     */
    public static class DealDetail implements Parcelable {

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("ptype")
        private String ptype;

        @SerializedName("price")
        private String price;

        /**
         * Boxed, so a missing "total_param" is null; check it before using it as an int.
         */
        @SerializedName("total_param")
        private Integer totalParam;

        @SerializedName("children")
        private List<Child> children = null;

        /**
         * Reads fields in writeToParcel's order. Children are rebuilt through Child.CREATOR, and a
         * null children list stays null.
         */
        protected DealDetail(Parcel in) {
            id = in.readString();
            name = in.readString();
            ptype = in.readString();
            price = in.readString();
            totalParam = (Integer) in.readValue(Integer.class.getClassLoader());
            children = in.createTypedArrayList(Child.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(ptype);
            dest.writeString(price);
            // Writes totalParam boxed, so a null value is kept. readValue
            // restores it as null.
            dest.writeValue(totalParam);
            // Each Child is written with its own writeToParcel, and the list can then be read back
            // with Child.CREATOR.
            dest.writeTypedList(children);
        }
        public static final Creator<DealDetail> CREATOR = new Creator<DealDetail>() {
            @Override
            public DealDetail createFromParcel(Parcel in) {
                return new DealDetail(in);
            }

            @Override
            public DealDetail[] newArray(int size) {
                return new DealDetail[size];
            }
        };

        public List<Child> getChildren() {
            return children;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getPtype() {
            return ptype;
        }

        public Integer getTotalParam() {
            return totalParam;
        }

        public void setChildren(List<Child> children) {
            this.children = children;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPtype(String ptype) {
            this.ptype = ptype;
        }

        public void setTotalParam(Integer totalParam) {
            this.totalParam = totalParam;
        }
    }

    /**
     * Leaf item of a DealDetail: id, name and ptype strings with nothing nested.
     */
    public static class Child implements Parcelable {

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("ptype")
        private String ptype;

        /**
         * Reads the three strings in the same order writeToParcel writes them.
         */
        protected Child(Parcel in) {
            id = in.readString();
            name = in.readString();
            ptype = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(ptype);
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPtype() {
            return ptype;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPtype(String ptype) {
            this.ptype = ptype;
        }

        /**
         * Declared after the accessors, which is fine because a static field's position does not
         * matter to DealDetail, which reaches it by name when reading children.
         */
        public static final Creator<Child> CREATOR = new Creator<Child>() {
            @Override
            public Child createFromParcel(Parcel in) {
                return new Child(in);
            }

            @Override
            public Child[] newArray(int size) {
                return new Child[size];
            }
        };
    }

}
