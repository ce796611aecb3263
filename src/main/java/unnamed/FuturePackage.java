package unnamed;

/**
 * A package offered for a future booking. value holds the price tier in force: default for one
 * patient, secondary for two, tertiary for three or more patients choosing the same package.
 */
public class FuturePackage {

    @JsonFieldName("key")
    private String key;

    @JsonFieldName("label")
    private String label;

    @JsonFieldName("name")
    private String name;

    @JsonFieldName("price")
    private String price;

    @JsonFieldName("quantity")
    private String quantity;

    @JsonFieldName("total")
    private Integer total;

    @JsonFieldName("is_selected")
    private boolean selected;

    @JsonFieldName("value")
    private String value;

    @JsonFieldName("default_value")
    private String defaultValue;

    @JsonFieldName("secondary_value")
    private String secondaryValue;

    @JsonFieldName("tertiary_value")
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
