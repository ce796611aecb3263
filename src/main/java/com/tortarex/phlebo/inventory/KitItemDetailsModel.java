/*
 * Gson-mapped reply to the item stock lookup: a status flag, a message, and a data block with
 * barcode and consumable settings plus the sender's stock. Every value in the data block is kept
 * as a string; the fragment parses only the quantity and copies the rest onto the picked kit item.
 */
package com.tortarex.phlebo.inventory;

import com.google.gson.annotations.SerializedName;

public class KitItemDetailsModel {
    @SerializedName("data")
    private DataResponse data;
    @SerializedName("message")
    private String message;
    /**
     * Boxed Boolean; the fragment negates it to choose between showing the message and using the
     * data.
     */
    @SerializedName("status")
    private Boolean status;

    public DataResponse getData() {
        return data;
    }

    public void setData(DataResponse data) {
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


    public class DataResponse {
        @SerializedName("barcode")
        private String barcode;
        @SerializedName("barcode_readonly")
        private String barcodeReadonly;
        @SerializedName("display_barcode")
        private String displayBarcode;
        @SerializedName("is_consumable")
        private String isConsumable;
        @SerializedName("quantity_allowed")
        private String quantityAllowed;
        private SenderStockDetail senderStockDetail;

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public String getBarcodeReadonly() {
            return barcodeReadonly;
        }

        public void setBarcodeReadonly(String barcodeReadonly) {
            this.barcodeReadonly = barcodeReadonly;
        }

        public String getDisplayBarcode() {
            return displayBarcode;
        }

        public void setDisplayBarcode(String displayBarcode) {
            this.displayBarcode = displayBarcode;
        }

        public String getIsConsumable() {
            return isConsumable;
        }

        public void setIsConsumable(String isConsumable) {
            this.isConsumable = isConsumable;
        }

        public String getQuantityAllowed() {
            return quantityAllowed;
        }

        public void setQuantityAllowed(String quantityAllowed) {
            this.quantityAllowed = quantityAllowed;
        }

        public SenderStockDetail getSenderStockDetail() {
            return senderStockDetail;
        }

        public void setSenderStockDetail(SenderStockDetail senderStockDetail) {
            this.senderStockDetail = senderStockDetail;
        }
    }

    public class SenderStockDetail {

        /**
         * Kept as text; the fragment treats "0" or a negative parsed value as no stock, so only a
         * positive quantity lets the item be issued.
         */
        private String quantity;

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }
    }
}
