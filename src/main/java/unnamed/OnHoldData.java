package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Written for this build (the original class is not in the sources): the chosen OnHoldReason as the
 * sub-reason and slot screens read it from the "OnHoldData" argument (same JSON keys as
 * OnHoldReason).
 */
public class OnHoldData {
    @SerializedName("id")
    private String reasonId;
    @SerializedName("name")
    private String reasonName;
    @SerializedName("reason_type")
    private String reasonType;
    @SerializedName("sub_reasons")
    private List<SubReason> subReasons;
    @SerializedName("max_images")
    private Integer maxImages;
    @SerializedName("image_text")
    private String imageText;
    @SerializedName("reschedule_flag")
    private Integer rescheduleFlag;

    public String getReasonId() {
        return reasonId;
    }

    public String getReasonName() {
        return reasonName;
    }

    public String getReasonType() {
        return reasonType;
    }

    public List<SubReason> getSubReasons() {
        return subReasons;
    }

    public Integer getMaxImages() {
        return maxImages;
    }

    public String getImageText() {
        return imageText;
    }

    /** 1 when the chosen slot reschedules the booking instead of putting it on hold. */
    public Integer getRescheduleFlag() {
        return rescheduleFlag;
    }

    /** The OTP screen reads the reason type as otpType and the reason name as onholdReason. */
    public String getOtpType() {
        return reasonType;
    }

    public String getOnholdReason() {
        return reasonName;
    }
}
