package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Written for this build (the original class is not in the sources): one on-hold reason of
 * Common_api/getDomainNameValuesByType (domain "onhold_reason_v2"). Its JSON is handed to the next
 * screen, which reads it as OnHoldData.
 */
public class OnHoldReason implements HoldReason {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;
    @SerializedName("reason_type")
    private String reasonType;
    @SerializedName("flag")
    private Integer flag;
    @SerializedName("customer_call_onhold")
    private CustomerCallOnHold customerCallOnHold;
    @SerializedName("sub_reasons")
    private List<SubReason> subReasons;
    @SerializedName("max_images")
    private Integer maxImages;
    @SerializedName("image_text")
    private String imageText;
    @SerializedName("slot_values")
    private List<String> slotValues;
    @SerializedName("min_days")
    private Integer minDays;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /** The slot screen reads the id and name as reasonId and reasonText. */
    public String getReasonId() {
        return id;
    }

    public String getReasonText() {
        return name;
    }

    public List<String> getSlotValues() {
        return slotValues;
    }

    public Integer getMinDays() {
        return minDays;
    }

    public String getReasonType() {
        return reasonType;
    }

    public Integer getFlag() {
        return flag;
    }

    public CustomerCallOnHold getCustomerCallOnHold() {
        return customerCallOnHold;
    }

    @Override
    public String label() {
        return name;
    }
}
