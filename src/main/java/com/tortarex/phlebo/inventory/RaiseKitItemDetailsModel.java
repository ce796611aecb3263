/*
 * Gson model of the reply from the selected-item detail endpoint: a status flag, a message, and a
 * data block with the item's id, name, max limit and option list, each read from the JSON key in
 * its SerializedName. fetchKitItemData reads the status, message, id, name and max limit.
 */
package com.tortarex.phlebo.inventory;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class RaiseKitItemDetailsModel {
    @SerializedName("data")
    private DataResponse data;
    @SerializedName("message")
    private String message;
    /**
     * Boxed, so a reply without status leaves it null, and the plain if in fetchKitItemData then
     * throws NullPointerException when unboxing it.
     */
    @SerializedName("status")
    private Boolean status;

    public DataResponse getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(DataResponse data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public class DataResponse {

        /**
         * A primitive int, so a reply without max_limit leaves it 0, and checkValidQuantity then
         * refuses any quantity above 0.
         */
        @SerializedName("max_limit")
        private int maxLimit;
        /**
         * item_id is kept as text; fetchKitItemData parses it with Integer.valueOf for the product
         * code.
         */
        @SerializedName("item_id")
        private String id;
        @SerializedName("item_name")
        private  String itemName;
        @SerializedName("option")
        private List<String> option = null;

        public String getItemID() {
            return id;
        }

        public String getItemName() {
            return itemName;
        }

        public int getMaxLimit() {
            return maxLimit;
        }

        public List<String> getOption() {
            return option;
        }

        public void setItemID(String id) {
            this.id = id;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setMaxLimit(int maxLimit) {
            this.maxLimit = maxLimit;
        }

        public void setOption(List<String> option) {
            this.option = option;
        }

    }

    /**
     * quantity is kept as text and has no SerializedName, so Gson maps it by the field name.
     */
    public class SenderStockDetail {
        private String quantity;

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }
    }
}
