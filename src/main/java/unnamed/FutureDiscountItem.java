/*
 * One line of a selection: a product key and label with price, count and total, held as boxed
 * Integers so an unset number reads as null rather than 0.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One chosen future package as sent with a future patient (selectedProducts).
 */
public class FutureDiscountItem {

    @SerializedName("product_key")
    private String productKey;

    @SerializedName("label")
    private String label;

    @SerializedName("price")
    private Integer price;

    @SerializedName("count")
    private Integer count;

    /**
     * The total is stored on its own and is not derived from price and count. Price 500 and count
     * 2 do not set total to 1000 unless the caller sets it.
     */
    @SerializedName("total")
    private Integer total;

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
