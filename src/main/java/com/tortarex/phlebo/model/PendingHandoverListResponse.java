/*
 * Models the pending handover list reply: a status and message around a Data object carrying the
 * handover records, a total amount as a string, a receiver name and the ids and flag of an
 * initiated handover. HandoverData is also Parcelable, so single records or lists can be put in a
 * Bundle or Intent. Its Parcel constructor must read fields in exactly the order writeToParcel
 * writes them, so any added field has to be inserted at the same position in both. isSelected
 * travels through the parcel along with the server fields.
 */
package com.tortarex.phlebo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PendingHandoverListResponse {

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
     * Inner, not static, class. The JSON key "orders" fills records and "total_amount" fills
     * pendingAmtInHand, so the Java names differ from the wire names.
     */
    public class Data {
        @SerializedName("orders")
        private List<HandoverData> records;



       @SerializedName("total_amount")
       private String pendingAmtInHand;

        @SerializedName("receiver_name")
        private String receiver_name;
        @SerializedName("initiate_handover_qr_id")
        private String initiatedHandoverQrId;
        @SerializedName("initiated_handover_id")
        private String initiatedHandoverId;
        /**
         * Primitive int, so an absent key reads as 0.
         */
        @SerializedName("is_handover_initiated")
        private int isHandoverInitiated;

        public String getInitiatedHandoverId() {
            return initiatedHandoverId;
        }

        public String getInitiatedHandoverQrId() {
            return initiatedHandoverQrId;
        }

        public int getIsHandoverInitiated() {
            return isHandoverInitiated;
        }

        public String getPendingAmtInHand() {
            return pendingAmtInHand;
        }

        public String getReceiver_name() {
            return receiver_name;
        }

        public List<HandoverData> getRecords() {
            return records;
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

        public void setPendingAmtInHand(String pendingAmtInHand) {
            this.pendingAmtInHand = pendingAmtInHand;
        }

        public void setReceiver_name(String receiver_name) {
            this.receiver_name = receiver_name;
        }

        public void setRecords(List<HandoverData> records) {
            this.records = records;
        }
    }

    /**
     * Static nested, so CREATOR can build records without an enclosing response object.
     */
    public static class HandoverData implements Parcelable {

        private String handover_detail_id;
        private String handover_id;
        private String sender_id;
        private String amount_received;
        private String sample_collector;
        private String last_updated_time;
        private String status;
        private String b2b_name;

        /**
         * Reads in the same sequence writeToParcel uses: the selection byte first, then ten
         * strings, then the null marker for handoverStatus. Reading one item out of place shifts
         * every later value into the wrong field.
         */
        protected HandoverData(Parcel in) {
            isSelected = in.readByte() != 0;
            handover_detail_id = in.readString();
            handover_id = in.readString();
            sender_id = in.readString();
            amount_received = in.readString();
            sample_collector = in.readString();
            last_updated_time = in.readString();
            status = in.readString();
            b2b_name = in.readString();
            b2b_email = in.readString();
            sample_collector_type = in.readString();
            // A zero marker byte means handoverStatus was null when written and no int follows;
            // otherwise the int is read. Example: status 2 is written as byte 1 then int 2 and
            // read back as 2.
            if (in.readByte() == 0) {
                handoverStatus = null;
            } else {
                handoverStatus = in.readInt();
            }
        }

        /**
         * Android looks up this static CREATOR field to rebuild HandoverData from a Parcel;
         * newArray supplies typed arrays of the requested size for array reads.
         */
        public static final Creator<HandoverData> CREATOR = new Creator<HandoverData>() {
            @Override
            public HandoverData createFromParcel(Parcel in) {
                return new HandoverData(in);
            }

            @Override
            public HandoverData[] newArray(int size) {
                return new HandoverData[size];
            }
        };

        public String getAmount_received() {
            return amount_received;
        }

        public String getB2b_email() {
            return b2b_email;
        }

        public String getB2b_name() {
            return b2b_name;
        }

        public Integer getHandoverStatus() {
            return handoverStatus;
        }

        public String getHandover_detail_id() {
            return handover_detail_id;
        }

        public String getHandover_id() {
            return handover_id;
        }

        public String getLast_updated_time() {
            return last_updated_time;
        }

        public String getSample_collector() {
            return sample_collector;
        }

        public String getSender_id() {
            return sender_id;
        }

        public String getSample_collector_type() {
            return sample_collector_type;
        }

        public String getStatus() {
            return status;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setAmount_received(String amount_received) {
            this.amount_received = amount_received;
        }

        public void setB2b_email(String b2b_email) {
            this.b2b_email = b2b_email;
        }

        public void setB2b_name(String b2b_name) {
            this.b2b_name = b2b_name;
        }

        public void setHandoverStatus(Integer handoverStatus) {
            this.handoverStatus = handoverStatus;
        }

        public void setHandover_detail_id(String handover_detail_id) {
            this.handover_detail_id = handover_detail_id;
        }

        public void setHandover_id(String handover_id) {
            this.handover_id = handover_id;
        }

        public void setLast_updated_time(String last_updated_time) {
            this.last_updated_time = last_updated_time;
        }

        public void setSample_collector(String sample_collector) {
            this.sample_collector = sample_collector;
        }

        public void setSample_collector_type(String sample_collector_type) {
            this.sample_collector_type = sample_collector_type;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setSender_id(String sender_id) {
            this.sender_id = sender_id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        private String b2b_email;

        private String sample_collector_type;

        /**
         * Boxed Integer so a missing handover_status stays null, which the parcel code preserves
         * with its marker byte.
         */
        @SerializedName("handover_status")
        private Integer handoverStatus;

        /**
         * Not annotated, so Gson maps it to the key "isSelected"; it defaults to false and is
         * changed through setSelected.
         */
        private boolean isSelected ;

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // The flag goes out as one byte, 1 for true and 0 for false, matching the != 0 test on
            // read.
            parcel.writeByte((byte) (isSelected ? 1 : 0));
            parcel.writeString(handover_detail_id);
            parcel.writeString(handover_id);
            parcel.writeString(sender_id);
            parcel.writeString(amount_received);
            parcel.writeString(sample_collector);
            parcel.writeString(last_updated_time);
            parcel.writeString(status);
            parcel.writeString(b2b_name);
            parcel.writeString(b2b_email);
            parcel.writeString(sample_collector_type);
            // Writes a marker byte before the optional int so the reader knows whether an int
            // follows; calling writeInt on a null handoverStatus would throw NullPointerException
            // when unboxing.
            if (handoverStatus == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeInt(handoverStatus);
            }
        }
    }

}
