package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Written for this build (the original class is not in the sources): the remarks of a booking,
 * each a text and the time it was made ("yyyy-MM-dd HH:mm:ss"), as RemarkListAdapter shows them.
 */
public class RemarkModel {
    @SerializedName("data")
    private ArrayList<Remark> data;

    public ArrayList<Remark> getData() {
        return data;
    }

    public static class Remark {
        @SerializedName("remark")
        private String remark;
        @SerializedName("date_time")
        private String dateTime;

        public String getRemark() {
            return remark;
        }

        public String getDateTime() {
            return dateTime;
        }
    }
}
