/*
 * Gson-mapped inventory request: an outer object whose data field carries the item quantities and
 * the phlebo, sender and receiver ids.
 */
package com.tortarex.phlebo.inventory;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class RaiseInventory {

    public RaiseInventoryData data;

    public RaiseInventoryData getData() {
        return data;
    }

    public void setData(RaiseInventoryData data) {
        this.data = data;
    }

    /**
     * Static, so it can be created without an outer RaiseInventory instance.
     */
    public static class RaiseInventoryData {

        @SerializedName("item_qty_arr")
        private ArrayList<KitInventoryDetailsModel.KitItem> itemQtyArr = null;

        @SerializedName("phlebo_id")
        private String phleboId;
        @SerializedName("receiver_id")
        private String receiverId;
        @SerializedName("sender_id")
        private String senderId;

        private String source;

        public ArrayList<KitInventoryDetailsModel.KitItem> getItemQtyArr() {
            return itemQtyArr;
        }

        public String getPhleboId() {
            return phleboId;
        }

        public String getReceiverId() {
            return receiverId;
        }

        public String getSenderId() {
            return senderId;
        }

        public String getSource() {
            return source;
        }

        public void setItemQtyArr(ArrayList<KitInventoryDetailsModel.KitItem> itemQtyArr) {
            this.itemQtyArr = itemQtyArr;
        }

        public void setPhleboId(String phleboId) {
            this.phleboId = phleboId;
        }

        public void setReceiverId(String receiverId) {
            this.receiverId = receiverId;
        }

        public void setSenderId(String senderId) {
            this.senderId = senderId;
        }

        public void setSource(String source) {
            this.source = source;
        }

    }

}
