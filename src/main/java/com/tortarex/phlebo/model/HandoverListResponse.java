/*
 * Gson model for the handover list reply. It holds a status flag, a message and a Data block with
 * the current handover's ids, the receiver name, totals and the list of Order rows. Order,
 * CustomerDetail and HDetailsId also implement Parcelable, so an order can be written to a Parcel
 * and rebuilt from it with its customers and id arrays nested inside, for example to pass it
 * between Android components. Each writeToParcel and its matching Parcel constructor must handle
 * fields in exactly the same order, because a Parcel carries no field names.
 */
package com.tortarex.phlebo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * status and message form the reply envelope; data stays null when the JSON has no "data" key, so
 * check it before reading the order list.
 */
public class HandoverListResponse {
    @SerializedName("data")
    private Data data;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private Boolean status;

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing HandoverListResponse; some
     * JSON keys differ from the field names, such as "initiate_handover_qr_id", which fills
     * initiatedHandoverQrId.
     */
    public class Data {
        @SerializedName("initiated_handover_id")
        private String initiatedHandoverId;
        @SerializedName("initiate_handover_qr_id")
        private String initiatedHandoverQrId;
        /**
         * Primitive int, so an absent key leaves 0, and 0 cannot be told apart from a missing
         * value.
         */
        @SerializedName("is_handover_initiated")
        private int isHandoverInitiated;
        /**
         * Empty list when Data is built by its constructor, but setOrders(null) can replace it
         * with null, so callers cannot count on it being non-null.
         */
        @SerializedName("orders")
        private List<Order> orders = new ArrayList<>();
        @SerializedName("receiver_name")
        private String receiver_name;
        /**
         * Boxed Integer, unlike isHandoverInitiated, so this and totalSample stay null when their
         * keys are absent.
         */
        @SerializedName("total_amount")
        private Integer totalAmount;
        @SerializedName("total_sample")
        private Integer totalSample;

        public String getInitiatedHandoverId() {
            return initiatedHandoverId;
        }

        public String getInitiatedHandoverQrId() {
            return initiatedHandoverQrId;
        }

        public int getIsHandoverInitiated() {
            return isHandoverInitiated;
        }

        public List<Order> getOrders() {
            return orders;
        }

        public String getReceiver_name() {
            return receiver_name;
        }

        public Integer getTotalAmount() {
            return totalAmount;
        }

        public Integer getTotalSample() {
            return totalSample;
        }

        public void setInitiatedHandoverId(String initiatedHandoverId) {
            this.initiatedHandoverId = initiatedHandoverId;
        }

        public void setInitiatedHandoverQrId(String initiatedHandoverQrId) {
            this.initiatedHandoverQrId = initiatedHandoverQrId;
        }

        public void setIsHandoverInitiated(int isHandoverInitiated) {
            this.isHandoverInitiated = isHandoverInitiated;
        }

        public void setOrders(List<Order> orders) {
            this.orders = orders;
        }

        public void setReceiver_name(String receiver_name) {
            this.receiver_name = receiver_name;
        }

        public void setTotalAmount(Integer totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setTotalSample(Integer totalSample) {
            this.totalSample = totalSample;
        }
    }


    /**
     * One order row in the handover list. It is static nested so the static CREATOR can build
     * instances without an outer response. Several JSON keys differ from the field names:
     * "handover_detail_id" fills handoverId, "amount_received" fills cashAmount and
     * "no_of_customer" fills noOfSample, so rename keys through the annotation, not the field.
     */
    public static class Order implements Parcelable {
        @SerializedName("handover_detail_id")
        private Integer handoverId;
        @SerializedName("order_id")
        private String orderId;
        @SerializedName("billing_cust_name")
        private String billingCustName;
        @SerializedName("amount_received")
        private Integer cashAmount;
        @SerializedName("cash_handover")
        private Integer cashHandover;
        @SerializedName("online_paid")
        private Integer onlinePaid;
        @SerializedName("pos_paid")
        private Integer posPaid;
        @SerializedName("no_of_customer")
        private Integer noOfSample;
        @SerializedName("sample_collector_id")
        private String sampleCollectorId;
        @SerializedName("handover_status")
        private Integer handoverStatus;
        @SerializedName("sample_collector_name")
        private String sampleCollectorName;
        @SerializedName("handover_by")
        private String handoverBy;
        @SerializedName("datetime")
        private String datetime;
        /**
         * Primitive int, so an absent JSON key gives 0, and the Parcel code writes it directly
         * with no presence byte.
         */
        @SerializedName("is_dynex_lab")
        private int isDynexLab;
        @SerializedName("customer_detail")
        private List<CustomerDetail> customerDetail;
        @SerializedName("hdetail_ids")
        private HDetailsId hdetailIds;
        private boolean isSelected;

        /**
         * Rebuilds an Order in the order writeToParcel wrote it. Each nullable Integer is preceded
         * by a presence byte: 0 means null and no int follows, and any other value means an int
         * follows. Example: a cashAmount of 250 was written as byte 1 then 250, so this reads 1
         * and then 250; a null was written as byte 0 alone, so no int is consumed and the next
         * field stays aligned.
         */
        protected Order(Parcel parcel) {
            orderId = parcel.readString();
            if (parcel.readByte() == 0) {
                handoverId = null;
            } else {
                handoverId = parcel.readInt();
            }
            if (parcel.readByte() == 0) {
                cashAmount = null;
            } else {
                cashAmount = parcel.readInt();
            }
            if (parcel.readByte() == 0) {
                cashHandover = null;
            } else {
                cashHandover = parcel.readInt();
            }
            if (parcel.readByte() == 0) {
                onlinePaid = null;
            } else {
                onlinePaid = parcel.readInt();
            }
            if (parcel.readByte() == 0) {
                posPaid = null;
            } else {
                posPaid = parcel.readInt();
            }
            if (parcel.readByte() == 0) {
                noOfSample = null;
            } else {
                noOfSample = parcel.readInt();
            }
            billingCustName = parcel.readString();
            sampleCollectorId = parcel.readString();
            if (parcel.readByte() == 0) {
                handoverStatus = null;
            } else {
                handoverStatus = parcel.readInt();
            }
            sampleCollectorName = parcel.readString();
            handoverBy = parcel.readString();
            datetime = parcel.readString();
            // No presence byte here, matching the plain writeInt used for this primitive field.
            isDynexLab = parcel.readInt();
            // Rebuilds each element through CustomerDetail.CREATOR; a list written as null comes
            // back as null.
            customerDetail = parcel.createTypedArrayList(CustomerDetail.CREATOR);
            isSelected = parcel.readByte() != 0;
            // Read last because hdetailIds is written last; the class loader lets the Parcel find
            // HDetailsId's CREATOR from the class name it recorded, and a null written here reads
            // back as null.
            hdetailIds = parcel.readParcelable(HDetailsId.class.getClassLoader());
        }

        /**
         * Android uses this to rebuild Orders from a Parcel; newArray supports typed array
         * creation such as Parcel.createTypedArray.
         */
        public static final Creator<Order> CREATOR = new Creator<Order>() {
            @Override
            public Order createFromParcel(Parcel in) {
                return new Order(in);
            }

            @Override
            public Order[] newArray(int size) {
                return new Order[size];
            }
        };

        public String getBillingCustName() {
            return billingCustName;
        }

        public Integer getCashAmount() {
            return cashAmount;
        }

        public Integer getCashHandover() {
            return cashHandover;
        }

        public List<CustomerDetail> getCustomerDetail() {
            return customerDetail;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getHandoverBy() {
            return handoverBy;
        }

        public Integer getHandoverId() {
            return handoverId;
        }

        public Integer getHandoverStatus() {
            return handoverStatus;
        }

        public HDetailsId getHdetailIds() {
            return hdetailIds;
        }

        public int getIsDynexLab() {
            return isDynexLab;
        }

        public Integer getNoOfSample() {
            return noOfSample;
        }

        public Integer getOnlinePaid() {
            return onlinePaid;
        }

        public String getOrderId() {
            return orderId;
        }

        public Integer getPosPaid() {
            return posPaid;
        }

        public String getSampleCollectorId() {
            return sampleCollectorId;
        }

        public String getSampleCollectorName() {
            return sampleCollectorName;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setBillingCustName(String billingCustName) {
            this.billingCustName = billingCustName;
        }

        public void setCashAmount(Integer cashAmount) {
            this.cashAmount = cashAmount;
        }

        public void setCashHandover(Integer cashHandover) {
            this.cashHandover = cashHandover;
        }

        public void setCustomerDetail(List<CustomerDetail> customerDetail) {
            this.customerDetail = customerDetail;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public void setHandoverBy(String handoverBy) {
            this.handoverBy = handoverBy;
        }

        public void setHandoverId(Integer handoverId) {
            this.handoverId = handoverId;
        }

        public void setHandoverStatus(Integer handoverStatus) {
            this.handoverStatus = handoverStatus;
        }

        public void setHdetailIds(HDetailsId hdetailIds) {
            this.hdetailIds = hdetailIds;
        }

        public void setIsDynexLab(int isDynexLab) {
            this.isDynexLab = isDynexLab;
        }

        public void setNoOfSample(Integer noOfSample) {
            this.noOfSample = noOfSample;
        }

        public void setOnlinePaid(Integer onlinePaid) {
            this.onlinePaid = onlinePaid;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPosPaid(Integer posPaid) {
            this.posPaid = posPaid;
        }

        public void setSampleCollectorId(String sampleCollectorId) {
            this.sampleCollectorId = sampleCollectorId;
        }

        public void setSampleCollectorName(String sampleCollectorName) {
            this.sampleCollectorName = sampleCollectorName;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * 0 tells Android that no file descriptors are among the parcelled contents.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The field order here is the wire format that Order(Parcel) reads: orderId, then the six
         * nullable Integers from handoverId to noOfSample, billingCustName, sampleCollectorId,
         * handoverStatus, three strings, the primitive int, the customer list, isSelected as byte
         * 1 or 0, and finally hdetailIds. Adding or moving a field means changing both methods the
         * same way.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(orderId);
            if (handoverId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(handoverId);
            }
            if (cashAmount == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(cashAmount);
            }
            if (cashHandover == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(cashHandover);
            }
            if (onlinePaid == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(onlinePaid);
            }
            if (posPaid == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(posPaid);
            }
            if (noOfSample == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(noOfSample);
            }
            dest.writeString(billingCustName);
            dest.writeString(sampleCollectorId);
            if (handoverStatus == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(handoverStatus);
            }
            dest.writeString(sampleCollectorName);
            dest.writeString(handoverBy);
            dest.writeString(datetime);
            dest.writeInt(isDynexLab);
            dest.writeTypedList(customerDetail);
            dest.writeByte((byte) (isSelected ? 1 : 0));
            // Passes the caller's flags on, so the nested object is written under the same flags.
            dest.writeParcelable(hdetailIds, flags);
        }
    }

    /**
     * One customer under an order; it is parcelled as the name, a presence byte plus the optional
     * age, then the gender, and Order writes a list of these through writeTypedList.
     */
    public static class CustomerDetail implements Parcelable {
        @SerializedName("customer_name")
        private String customerName;

        @SerializedName("customer_age")
        private Integer customerAge;

        @SerializedName("customer_gender")
        private String customerGender;

        /**
         * Package-private and reached through CREATOR; it reads in the order writeToParcel writes,
         * and customerAge stays null when the presence byte is 0.
         */
        CustomerDetail(Parcel parcel) {
            customerName = parcel.readString();
            if (parcel.readByte() == 0) {
                customerAge = null;
            } else {
                customerAge = parcel.readInt();
            }
            customerGender = parcel.readString();
        }

        public static final Creator<CustomerDetail> CREATOR = new Creator<CustomerDetail>() {
            @Override
            public CustomerDetail createFromParcel(Parcel in) {
                return new CustomerDetail(in);
            }

            @Override
            public CustomerDetail[] newArray(int size) {
                return new CustomerDetail[size];
            }
        };

        public Integer getCustomerAge() {
            return customerAge;
        }

        public String getCustomerGender() {
            return customerGender;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerAge(Integer customerAge) {
            this.customerAge = customerAge;
        }

        public void setCustomerGender(String customerGender) {
            this.customerGender = customerGender;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(customerName);
            if (customerAge == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(customerAge);
            }
            dest.writeString(customerGender);
        }
    }

    /**
     * Holds two string arrays from the "hdetail_ids" object. The accessors return and store the
     * array references themselves, so changing an element of a returned array changes this object.
     */
    public static class HDetailsId implements Parcelable {
        private String[] sample;
        private String[] cash;

        /**
         * Reads sample before cash to match writeToParcel; an array written as null comes back as
         * null.
         */
        HDetailsId(Parcel parcel) {
            sample = parcel.createStringArray();
            cash = parcel.createStringArray();
        }

        public static final Creator<HDetailsId> CREATOR = new Creator<HDetailsId>() {
            @Override
            public HDetailsId createFromParcel(Parcel in) {
                return new HDetailsId(in);
            }

            @Override
            public HDetailsId[] newArray(int size) {
                return new HDetailsId[size];
            }
        };

        public String[] getCashArray() {
            return cash;
        }

        public String[] getSampleArray() {
            return sample;
        }

        public void setCashArray(String[] cash) {
            this.cash = cash;
        }

        public void setSampleArray(String[] sample) {
            this.sample = sample;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringArray(sample);
            dest.writeStringArray(cash);
        }
    }
}
