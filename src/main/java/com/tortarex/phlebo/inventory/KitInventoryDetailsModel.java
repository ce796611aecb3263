/*
 * Gson-mapped response holding a list of kit items, a status flag and a message. KitItem is the
 * row type used by the inventory adapters. Gson fills it from snake_case keys, or by field name
 * where no key is given. It is Parcelable, so items can travel in a Bundle or Intent and be
 * rebuilt through CREATOR. Its Parcel constructor and writeToParcel are a pair that must stay in
 * step field by field.
 */
package com.tortarex.phlebo.inventory;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class KitInventoryDetailsModel {

    /**
     * Stays null when the JSON has no data key, because the field has no initializer.
     */
    @SerializedName("data")
    private ArrayList<KitItem> data;

    /**
     * A boxed Boolean, so it is null rather than false when the key is missing, and unboxing it
     * then throws NullPointerException.
     */
    @SerializedName("status")
    private Boolean status;

    @SerializedName("message")
    private String message;

    /**
     * @return The data
     */
    public ArrayList<KitItem> getData() {
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(ArrayList<KitItem> data) {
        this.data = data;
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

    /**
     * @param message The message
     */
    public void setMessage(String message) {
        this.message = message;
    }


    /**
     * Parcelable kit item. Every field, quantities and flags included, is a
     * String that callers must parse.
     */
    public static class KitItem implements Parcelable {

        /**
         * No-argument constructor for building items in code; Gson can also use it to create
         * instances.
         */
        public KitItem() {
        }



        /**
         * id, unit, belongsToKit's neighbour quantity and this field carry no @SerializedName,
         * unlike the others.
         */
        private String id;

        @SerializedName("item_name")
        private String itemName;

        private String unit;

        @SerializedName("belongs_to_kit")
        private String belongsToKit;
        /**
         * Has no key annotation, so Gson matches the JSON key quantity by field name.
         * InventorySelectedListingAdapter shows it in parentheses after the item name.
         */
        private String quantity;

        @SerializedName("is_consumable")
        private String isConsumable;

        @SerializedName("barcode")
        private String barcode;

        /**
         * Nothing in this class compares it with quantity or sendQuantity; it is only stored and
         * carried.
         */
        @SerializedName("quantity_allowed")
        private String quantityAllowed;


        /**
         * Maps to txn_qty. It is written to and read from the parcel last, after displayBarcode.
         */
        @SerializedName("txn_qty")
        private String sendQuantity;


        @SerializedName("barcode_readonly")
        private String barcodeReadonly;

        @SerializedName("display_barcode")
        private String displayBarcode;


        /**
         * Reads eleven strings in exactly the order writeToParcel writes them. Changing either order
         * shifts every later field.
         */
        protected KitItem(Parcel in) {
            // readString returns null wherever writeString wrote null, so missing fields
            // round-trip as null.
            id = in.readString();
            itemName = in.readString();
            unit = in.readString();
            belongsToKit = in.readString();
            quantity = in.readString();
            isConsumable = in.readString();
            barcode = in.readString();
            quantityAllowed = in.readString();
            barcodeReadonly = in.readString();
            displayBarcode = in.readString();
            sendQuantity = in.readString();
        }

        public String getBarcode() {
            return barcode;
        }

        public String getBarcodeReadonly() {
            return barcodeReadonly;
        }

        public String getBelongsToKit() {
            return belongsToKit;
        }

        public String getDisplayBarcode() {
            return displayBarcode;
        }

        public String getId() {
            return id;
        }

        public String getIsConsumable() {
            return isConsumable;
        }

        public String getItemName() {
            return itemName;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getQuantityAllowed() {
            return quantityAllowed;
        }

        public String getSendQuantity() {
            return sendQuantity;
        }

        public String getUnit() {
            return unit;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public void setBarcodeReadonly(String barcodeReadonly) {
            this.barcodeReadonly = barcodeReadonly;
        }

        public void setBelongsToKit(String belongsToKit) {
            this.belongsToKit = belongsToKit;
        }

        public void setDisplayBarcode(String displayBarcode) {
            this.displayBarcode = displayBarcode;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsConsumable(String isConsumable) {
            this.isConsumable = isConsumable;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public void setQuantityAllowed(String quantityAllowed) {
            this.quantityAllowed = quantityAllowed;
        }

        public void setSendQuantity(String sendQuantity) {
            this.sendQuantity = sendQuantity;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the item holds only strings and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order: id, itemName, unit, belongsToKit, quantity, isConsumable, barcode,
            // quantityAllowed, barcodeReadonly, displayBarcode, sendQuantity. It must match the Parcel
            // constructor.
            dest.writeString(id);
            dest.writeString(itemName);
            dest.writeString(unit);
            dest.writeString(belongsToKit);
            dest.writeString(quantity);
            dest.writeString(isConsumable);
            dest.writeString(barcode);
            dest.writeString(quantityAllowed);
            dest.writeString(barcodeReadonly);
            dest.writeString(displayBarcode);
            dest.writeString(sendQuantity);

        }

        /**
         * Android's Parcelable mechanism looks up this public static CREATOR field by name to
         * rebuild items. createFromParcel delegates to the Parcel constructor.
         */
        public static final Creator<KitItem> CREATOR = new Creator<KitItem>() {
            @Override
            public KitItem createFromParcel(Parcel in) {
                return new KitItem(in);
            }

            @Override
            public KitItem[] newArray(int size) {
                // Used when unparceling arrays. It only allocates the array and leaves every slot
                // null.
                return new KitItem[size];
            }
        };
    }
}
