/*
 * Holds one package as parsed from JSON: its identity and display text, price and quantity as
 * strings, a selection flag, and the value in force beside three stored tier values. Only selected
 * and value have setters, so they are the two fields the app changes after parsing; the rest stay
 * as received.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * A package offered for a future booking. value holds the price tier in force: default for one
 * patient, secondary for two, tertiary for three or more patients choosing the same package.
 */
public class FuturePackage {

    @SerializedName("key")
    private String key;

    @SerializedName("label")
    private String label;

    @SerializedName("name")
    private String name;

    /**
     * Returned unchanged by both getPrice and getPriceString.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("quantity")
    private String quantity;

    @SerializedName("total")
    private Integer total;

    /**
     * A primitive boolean, so a reply without is_selected reads as not selected.
     */
    @SerializedName("is_selected")
    private boolean selected;

    /**
     * Held as text, yet FuturePatientAdapter parses it with Integer.parseInt when summing a
     * patient's packages. A non-numeric value is skipped there and adds nothing to the total.
     */
    @SerializedName("value")
    private String value;

    @SerializedName("default_value")
    private String defaultValue;

    @SerializedName("secondary_value")
    private String secondaryValue;

    @SerializedName("tertiary_value")
    private String tertiaryValue;

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceString() {
        return price;
    }

    /**
     * Returns the raw quantity string with no parsing.
     */
    public String getQuantityString() {
        return quantity;
    }

    public Integer getTotal() {
        return total;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getSecondaryValue() {
        return secondaryValue;
    }

    public String getTertiaryValue() {
        return tertiaryValue;
    }
}
