/*
 * Gson-mapped models for a subscription list response, four of whose nested types can also be
 * passed through an Android Parcel. The outer object holds a list of Datum entries plus a message
 * and a status flag. Each Datum nests DealDetail entries, each DealDetail nests Child entries, and
 * each Datum also carries SubscriptionCustomer entries. For each Parcelable type, writeToParcel
 * and the Parcel constructor must handle the same fields in the same order, because a Parcel holds
 * values by position, not by name. A field that is written or read out of step shifts every later
 * value.
 */
package com.tortarex.phlebo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SubscriptionListModel {

    /**
     * Starts as null and stays null when the response has no "data" key, so callers should
     * null-check before iterating.
     */
    @SerializedName("data")
    private List<Datum> data = null;

    @SerializedName("message")
    private String message;

    /**
     * Boxed rather than primitive, so a missing "status" key leaves it null; using getStatus()
     * directly in a condition would then throw a NullPointerException on unboxing.
     */
    @SerializedName("status")
    private Boolean status;

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Leaf entry nested under a DealDetail, with three string fields that go into a Parcel in the
     * order id, name, ptype. Its only constructor takes a Parcel, so code can build one only by
     * reading it from a Parcel or through Gson.
     */
    public static class Child implements Parcelable {

        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("ptype")
        private String ptype;

        /**
         * Reads in the same order that writeToParcel writes; a mismatch would swap values between
         * fields rather than fail.
         */
        protected Child(Parcel in) {
            id = in.readString();
            name = in.readString();
            ptype = in.readString();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPtype() {
            return ptype;
        }

        public void setPtype(String ptype) {
            this.ptype = ptype;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * DealDetail's Parcel constructor uses this creator in createTypedArrayList to rebuild its
         * children list.
         */
        public static final Parcelable.Creator<Child> CREATOR = new Parcelable.Creator<Child>() {
            @Override
            public Child createFromParcel(Parcel in) {
                return new Child(in);
            }

            @Override
            public Child[] newArray(int size) {
                return new Child[size];
            }
        };

        /**
         * Writes id, name, ptype to match the read order in the Parcel constructor; a null string
         * is written as null and read back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(ptype);
        }
    }

    /**
     * Middle level of the nesting: one deal inside a Datum, with its own Child entries. Price is
     * held as a string and is not parsed here.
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
        @SerializedName("total_param")
        private Integer totalParam;
        @SerializedName("children")
        private List<Child> children = null;

        protected DealDetail(Parcel in) {
            id = in.readString();
            name = in.readString();
            ptype = in.readString();
            price = in.readString();
            // readValue restores a null as null, so an unset totalParam stays unset after unparcelling.
            totalParam = (Integer) in.readValue(Integer.class.getClassLoader());
            // Reads the list that writeTypedList wrote, building each element through
            // Child.CREATOR; a null list written there is read back as null, not as an empty list.
            children = in.createTypedArrayList(Child.CREATOR);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPtype() {
            return ptype;
        }

        public void setPtype(String ptype) {
            this.ptype = ptype;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public Integer getTotalParam() {
            return totalParam;
        }

        public void setTotalParam(Integer totalParam) {
            this.totalParam = totalParam;
        }

        public List<Child> getChildren() {
            return children;
        }

        public void setChildren(List<Child> children) {
            this.children = children;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<DealDetail> CREATOR = new Parcelable.Creator<DealDetail>() {
            @Override
            public DealDetail createFromParcel(Parcel in) {
                return new DealDetail(in);
            }

            @Override
            public DealDetail[] newArray(int size) {
                return new DealDetail[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(ptype);
            dest.writeString(price);
            // writeValue keeps totalParam boxed, so a null value is written as null.
            dest.writeValue(totalParam);
            // Last item written, matching the last read in the constructor; if a field is added it
            // must go into both methods at the same position.
            dest.writeTypedList(children);
        }
    }

    /**
     * One subscription entry in the response. The Parcel carries only part of its fields, as the
     * constructor's comment lists, so after a Parcel round trip the other fields must be set again
     * if they are needed.
     */
    public static class Datum implements Parcelable {

        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        private List<SubscriptionCustomer> subscriptionCustomers = null;
        @SerializedName("desc")
        private String desc;
        @SerializedName("frequency")
        private String frequency;
        @SerializedName("count")
        private String count;
        @SerializedName("tests_count_left")
        private String testsCountLeft;
        @SerializedName("price")
        private String price;
        @SerializedName("total_parameters")
        private Integer totalParameters;
        @SerializedName("deal_detail")
        private List<DealDetail> dealDetail = null;
        @SerializedName("customer_subscribe_id")
        private String customerSubscribeId;
        private String frequencyMessage;
        @SerializedName("customer_subscription_status")
        private String customerSubscriptionStatus;
        @SerializedName("search_string")
        private String searchString;
        /**
         * Holds ServicesListModel.Datum items that are not written to the Parcel, so this list is
         * null after the entry is rebuilt from a Parcel.
         */
        @SerializedName("tortarex_service")
        private ArrayList<ServicesListModel.Datum> tortarexService;
        private PaymentMethod paymentMode;

        /**
         * Restores id, name, desc, frequency, count, price, totalParameters, dealDetail and
         * subscriptionCustomers, in that order. testsCountLeft, customerSubscribeId,
         * frequencyMessage, customerSubscriptionStatus, searchString, tortarexService and
         * paymentMode are not in the parcel and come back null.
         */
        protected Datum(Parcel in) {
            id = in.readString();
            name = in.readString();
            desc = in.readString();
            frequency = in.readString();
            count = in.readString();
            price = in.readString();
            totalParameters = (Integer) in.readValue(Integer.class.getClassLoader());
            dealDetail = in.createTypedArrayList(DealDetail.CREATOR);
            // Read last, through SubscriptionCustomer.CREATOR, so each customer element follows
            // that class's own field order inside this stream.
            subscriptionCustomers = in.createTypedArrayList(SubscriptionCustomer.CREATOR);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getFrequency() {
            return frequency;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public Integer getTotalParameters() {
            return totalParameters;
        }

        public void setTotalParameters(Integer totalParameters) {
            this.totalParameters = totalParameters;
        }

        public List<DealDetail> getDealDetail() {
            return dealDetail;
        }

        public void setDealDetail(List<DealDetail> dealDetail) {
            this.dealDetail = dealDetail;
        }

        public String getCustomerSubscribeId() {
            return customerSubscribeId;
        }

        public void setCustomerSubscribeId(String customerSubscribeId) {
            this.customerSubscribeId = customerSubscribeId;
        }

        public String getTestsCountLeft() {
            return testsCountLeft;
        }

        public void setTestsCountLeft(String testsCountLeft) {
            this.testsCountLeft = testsCountLeft;
        }

        public String getFrequencyMessage() {
            return frequencyMessage;
        }

        public void setFrequencyMessage(String frequencyMessage) {
            this.frequencyMessage = frequencyMessage;
        }

        public List<SubscriptionCustomer> getSubscriptionCustomers() {
            return subscriptionCustomers;
        }

        public void setSubscriptionCustomers(List<SubscriptionCustomer> subscriptionCustomers) {
            this.subscriptionCustomers = subscriptionCustomers;
        }

        public String getCustomerSubscriptionStatus() {
            return customerSubscriptionStatus;
        }

        public void setCustomerSubscriptionStatus(String customerSubscriptionStatus) {
            this.customerSubscriptionStatus = customerSubscriptionStatus;
        }

        public String getSearchString() {
            return searchString;
        }

        public void setSearchString(String searchString) {
            this.searchString = searchString;
        }

        @Override
        public String toString() {
            return super.toString();
        }

        public ArrayList<ServicesListModel.Datum> getTortarexService() {
            return tortarexService;
        }

        public void setTortarexService(ArrayList<ServicesListModel.Datum> tortarexService) {
            this.tortarexService = tortarexService;
        }

        public PaymentMethod getPaymentMode() {
            return paymentMode;
        }

        public void setPaymentMode(PaymentMethod paymentMode) {
            this.paymentMode = paymentMode;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by Parcel readers and by any code that calls createTypedArrayList with
         * Datum.CREATOR to rebuild a list of entries.
         */
        public static final Parcelable.Creator<Datum> CREATOR = new Parcelable.Creator<Datum>() {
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
         * Writes fields in the order the constructor reads them: six strings, then the boxed
         * totalParameters, then the two typed lists.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(desc);
            dest.writeString(frequency);
            dest.writeString(count);
            dest.writeString(price);
            // writeValue keeps totalParameters boxed, so a null value is written as null.
            dest.writeValue(totalParameters);
            dest.writeTypedList(dealDetail);
            dest.writeTypedList(subscriptionCustomers);
        }
    }

    /**
     * Customer attached to a subscription entry. It is the only Parcelable type in this file with
     * a public no-arg constructor, so code can build one directly and set its fields.
     */
    public static class SubscriptionCustomer implements Parcelable {

        @SerializedName("customer_id")
        private String customerId;
        @SerializedName("customer_name")
        private String customerName;
        @SerializedName("user_id")
        private String userId;
        @SerializedName("customer_age")
        private Integer customerAge;
        @SerializedName("customer_gender")
        private String customerGender;
        @SerializedName("subscription_id_fk")
        private Integer subscriptionIdFk;
        @SerializedName("prefer_day")
        private String preferDay;
        @SerializedName("prefer_time")
        private String preferTime;
        /**
         * Not written to the Parcel, so it comes back null after a Parcel round trip.
         */
        @SerializedName("prefer_time_id")
        private String preferTimeId;
        @SerializedName("source")
        private String source;

        public SubscriptionCustomer() {
        }

        public String getCustomerId() {
            return customerId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public Integer getCustomerAge() {
            return customerAge;
        }

        public void setCustomerAge(Integer customerAge) {
            this.customerAge = customerAge;
        }

        public String getCustomerGender() {
            return customerGender;
        }

        public void setCustomerGender(String customerGender) {
            this.customerGender = customerGender;
        }

        public Integer getSubscriptionIdFk() {
            return subscriptionIdFk;
        }

        public void setSubscriptionIdFk(Integer subscriptionIdFk) {
            this.subscriptionIdFk = subscriptionIdFk;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getPreferDay() {
            return preferDay;
        }

        public void setPreferDay(String preferDay) {
            this.preferDay = preferDay;
        }

        public String getPreferTime() {
            return preferTime;
        }

        public void setPreferTime(String preferTime) {
            this.preferTime = preferTime;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getPreferTimeId() {
            return preferTimeId;
        }

        public void setPreferTimeId(String preferTimeId) {
            this.preferTimeId = preferTimeId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes userId first even though customerId is declared first; the read order must match
         * this write order, not the declaration order. writeInt unboxes customerAge and
         * subscriptionIdFk, so both must be non-null before parcelling, or this throws a
         * NullPointerException.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.userId);
            dest.writeString(this.customerId);
            dest.writeString(this.customerName);
            dest.writeInt(this.customerAge);
            dest.writeString(this.customerGender);
            dest.writeInt(this.subscriptionIdFk);
            dest.writeString(this.preferDay);
            dest.writeString(this.preferTime);
            dest.writeString(this.source);
        }

        /**
         * Mirrors writeToParcel field by field. customerAge and subscriptionIdFk come back as
         * non-null boxed ints, so a null cannot survive the round trip.
         */
        protected SubscriptionCustomer(Parcel in) {
            this.userId = in.readString();
            this.customerId = in.readString();
            this.customerName = in.readString();
            this.customerAge = in.readInt();
            this.customerGender = in.readString();
            this.subscriptionIdFk = in.readInt();
            this.preferDay = in.readString();
            this.preferTime = in.readString();
            this.source = in.readString();
        }

        /**
         * Datum's Parcel constructor uses this creator to rebuild its subscriptionCustomers list.
         */
        public static final Creator<SubscriptionCustomer> CREATOR = new Creator<SubscriptionCustomer>() {
            @Override
            public SubscriptionCustomer createFromParcel(Parcel source) {
                return new SubscriptionCustomer(source);
            }

            @Override
            public SubscriptionCustomer[] newArray(int size) {
                return new SubscriptionCustomer[size];
            }
        };
    }
}
