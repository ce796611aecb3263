package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Written for this build (the original class is not in the sources): a second-level on-hold reason
 * (id and name), listed by OnHoldSlotAdapter.
 */
public class SubReason implements HoldSlot {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String label() {
        return name;
    }
}
