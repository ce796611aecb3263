package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Written for this build (the original class is not in the sources): answer of
 * Common_api/getDomainNameValuesByType for the on-hold reasons.
 */
public class OnHoldReasonResponse {
    @SerializedName("status")
    private Boolean success;
    @SerializedName("data")
    private List<OnHoldReason> data;

    public Boolean getSuccess() {
        return success;
    }

    public List<OnHoldReason> getData() {
        return data;
    }
}
