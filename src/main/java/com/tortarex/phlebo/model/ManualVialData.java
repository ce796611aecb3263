/*
 * Holds one manually entered item with its id, name, quantity and threshold, all set together by
 * the constructor.
 */
package com.tortarex.phlebo.model;

public class ManualVialData {
    private String id;
    private int quantity;
    private String item_name;
    private int threshold;

    /**
     * Argument order differs from field order: new ManualVialData(5, "Tube", "12", 2) sets
     * quantity 5, name Tube, id 12 and threshold 2.
     */
    public ManualVialData(int quantity, String item_name, String id, int threshold) {
        this.id = id;
        this.item_name = item_name;
        this.quantity = quantity;
        this.threshold = threshold;
    }

    public String getId() {
        return id;
    }

    public String getItemName() {
        return item_name;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemName(String item_name) {
        this.item_name = item_name;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

}
