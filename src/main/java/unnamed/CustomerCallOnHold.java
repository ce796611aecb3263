package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Written for this build (the original class is not in the sources): how many customer calls come
 * before a "customer_call" reason puts the booking on hold.
 */
public class CustomerCallOnHold {
    @SerializedName("times_check_onhold")
    private String timesCheckOnHold;

    public String getTimesCheckOnHold() {
        return timesCheckOnHold;
    }
}
