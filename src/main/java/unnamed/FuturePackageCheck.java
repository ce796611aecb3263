package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of Phleboapp/checkFuturePackages: whether the future packages chosen may be booked.
 */
public class FuturePackageCheck {

    @SerializedName("status")
    private boolean success;

    @SerializedName("message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
