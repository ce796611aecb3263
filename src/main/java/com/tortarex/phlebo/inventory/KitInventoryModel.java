/*
 * Gson-mapped response for a kit inventory request. An outer object with status, message, a
 * request id and a show-token flag wraps Data, which carries the item list, an acceptance token
 * and the requester. Item is Parcelable so it can be passed between components, and its four
 * strings are written and read in one fixed order. Quantities and the selection flag are kept as
 * the strings received.
 */
package com.tortarex.phlebo.inventory;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class KitInventoryModel {

    @SerializedName("data")
    private Data data;

    /**
     * Bound to the JSON key show_tokeb. As a primitive int, it stays 0 when the key is absent.
     */
    @SerializedName("show_tokeb")
    private int showToken;

    @SerializedName("request_id")
    private String requestId;

    /**
     * Boxed, so it is null when the key is missing, and unboxing it then would throw
     * NullPointerException.
     */
    @SerializedName("status")
    private Boolean status;

    @SerializedName("message")
    private String message;

    /**
     * @return The data
     */
    public Data getData() {
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(Data data) {
        this.data = data;
    }

    public int getShowToken() {
        return showToken;
    }

    public void setShowToken(int showToken) {
        this.showToken = showToken;
    }

    /**
     * @return The status
     */
    public Boolean getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }


    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * @param message The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * A non-static inner class, so each Data instance holds a reference to an enclosing
     * KitInventoryModel.
     */
    public class Data {

        /**
         * Stays null if the response has no items key.
         */
        @SerializedName("items")
        private List<Item> items;

        @SerializedName("acceptance_token")
        private String acceptanceToken;

        @SerializedName("requested_by")
        private String requestedBy;

        /**
         * @return The items
         */
        public List<Item> getItems() {
            return items;
        }

        /**
         * @param items The items
         */
        public void setItems(List<Item> items) {
            this.items = items;
        }

        /**
         * @return The acceptanceToken
         */
        public String getAcceptanceToken() {
            return acceptanceToken;
        }

        /**
         * @param acceptanceToken The acceptance_token
         */
        public void setAcceptanceToken(String acceptanceToken) {
            this.acceptanceToken = acceptanceToken;
        }

        /**
         * @return The requestedBy
         */
        public String getRequestedBy() {
            return requestedBy;
        }

        /**
         * @param requestedBy The requested_by
         */
        public void setRequestedBy(String requestedBy) {
            this.requestedBy = requestedBy;
        }

    }

    public static class Item implements Parcelable {

        @SerializedName("item_name")
        private String itemName;

        @SerializedName("item_qty")
        private String itemQty;
        /**
         * The selection is kept as a string, and no code here interprets its value.
         */
        @SerializedName("item_selected")
        private String itemSelected;


        /**
         * Has no @SerializedName. It is set through setBarcode and carried in the parcel.
         */
        private String barcode ;

        /**
         * Package-private no-argument constructor, which Gson can use when creating items.
         */
        Item() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * @return The barcode
         */
        public String getBarcode() {
            return barcode;
        }

        /**
         * @return The itemName
         */
        public String getItemName() {
            return itemName;
        }

        /**
         * @param itemName The item_name
         */
        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        /**
         * @return The itemQty
         */
        public String getItemQty() {
            return itemQty;
        }

        /**
         * @param itemQty The item_qty
         */
        public void setItemQty(String itemQty) {
            this.itemQty = itemQty;
        }


        public String getItemSelected() {
            return itemSelected;
        }

        public void setItemSelected(String itemSelected) {
            this.itemSelected = itemSelected;
        }

        /**
         * @param barcode The barcode
         */
        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order itemName, itemQty, itemSelected, barcode must match the Parcel
            // constructor; reordering either side swaps field values when reading.
            dest.writeString(itemName);
            dest.writeString(itemQty);
            dest.writeString(itemSelected);
            dest.writeString(barcode);
        }

        protected Item(Parcel in) {
            // Null strings written by writeToParcel come back as null.
            itemName = in.readString();
            itemQty = in.readString();
            itemSelected = in.readString();
            barcode = in.readString();
        }

        /**
         * Looked up by name when unparceling; createFromParcel hands the Parcel to the matching
         * constructor.
         */
        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            @Override
            public Item[] newArray(int size) {
                // Allocates an array of empty slots for unparceling arrays.
                return new Item[size];
            }
        };
    }


}
