package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler for the background sublocality lookups of the address screens: message
 * what 1 carries the "address" text in its data bundle and hands it to the activity's
 * SubLocalityCallback.
 */
public class LocationCallback2 extends Handler {

    private final Activity activity;

    public LocationCallback2(Activity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && activity instanceof SubLocalityCallback) {
            String address = msg.getData().getString("address");
            ((SubLocalityCallback) activity).setSublocality(address);
        }
    }

    public interface SubLocalityCallback {
        void setSublocality(String subLocality);
    }
}
