package unnamed;

import android.content.Context;

import zalvotia.net.cn.iweightlibrary.entity.BroadData;

/**
 * Scan state of the weighing screen: whether a scale scan is running, and the screen that starts,
 * stops and receives the scan.
 */
public class BleScanner {

    /** The screen's side of a scan. */
    public interface Listener {
        void onStartScanRequested();

        void stop();

        void onDeviceFound(BroadData device);
    }

    private final Context context;
    private final Listener listener;
    private boolean scanning;

    public BleScanner(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    public boolean isScanning() {
        return scanning;
    }
}
