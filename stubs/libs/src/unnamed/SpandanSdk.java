// Stand-in for the Spandan USB ECG device SDK (a device library no registry serves): only the members the app calls.
// No USB: connect()/disconnect() stand for plugging the device in and out and are reported to the connection
// listener; a started test records the position for RECORD_SECONDS (one tick a second on the main thread) and hands
// back SAMPLE_RATE samples a second of the signal the device reads (a sinus rhythm at heartRate beats a minute).
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class SpandanSdk {
    /** Samples a second of every recording, and its length in seconds. */
    public static final int SAMPLE_RATE = 100, RECORD_SECONDS = 10;
    /** onTestFailed codes: no auth token, no device. */
    public static final int ERROR_NOT_AUTHORISED = 1, ERROR_DEVICE_NOT_CONNECTED = 2;

    private static SpandanSdk instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DeviceConnectionListener connectionListener;
    private DeviceConnectionState state = DeviceConnectionState.DISCONNECTED;
    private int heartRate = 72;

    public static synchronized SpandanSdk getInstance() {
        if (instance == null) {
            instance = new SpandanSdk();
        }
        return instance;
    }

    /** One listener at a time; a device already plugged in is reported to it at once. */
    public void setDeviceConnectionListener(DeviceConnectionListener listener) {
        connectionListener = listener;
        if (state == DeviceConnectionState.CONNECTED) {
            report();
        }
    }

    /** The device is plugged in (and verified). */
    public void connect() {
        state = DeviceConnectionState.CONNECTED;
        report();
    }

    /** The device is unplugged. */
    public void disconnect() {
        state = DeviceConnectionState.DISCONNECTED;
        report();
    }

    /** The rhythm the electrodes pick up from now on; 0 = an electrode without skin contact (a flat line). */
    public void setHeartRate(int beatsPerMinute) {
        heartRate = beatsPerMinute;
    }

    private void report() {
        if (connectionListener == null) {
            return;
        }
        connectionListener.onDeviceConnectionStateChanged(state);
        if (state == DeviceConnectionState.CONNECTED) {
            connectionListener.onDeviceVerified(new DeviceInfo("SPANDAN-STANDIN"));
        }
    }

    public EcgTest createTest(EcgLeadType leadType, EcgTestListener listener, String authToken) {
        return new EcgTest(leadType, listener, authToken);
    }

    /** One recording session of a test type for one listener. */
    public class EcgTest {
        private final EcgLeadType leadType;
        private final EcgTestListener listener;
        private final String authToken;

        EcgTest(EcgLeadType leadType, EcgTestListener listener, String authToken) {
            this.leadType = leadType;
            this.listener = listener;
            this.authToken = authToken;
        }

        /** Records one position: a LEAD_TWO test records only LEAD_2. */
        public void start(EcgPosition position) {
            if (authToken == null || authToken.isEmpty()) {
                handler.post(() -> listener.onTestFailed(ERROR_NOT_AUTHORISED));
                return;
            }
            if (state != DeviceConnectionState.CONNECTED
                    || (leadType == EcgLeadType.LEAD_TWO && position != EcgPosition.LEAD_2)) {
                handler.post(() -> listener.onTestFailed(ERROR_DEVICE_NOT_CONNECTED));
                return;
            }
            final int rate = heartRate;
            handler.post(() -> listener.onTestStarted(position));
            for (long second = 1; second <= RECORD_SECONDS; second++) {
                final long elapsed = second;
                handler.postDelayed(() -> {
                    if (state != DeviceConnectionState.CONNECTED) {
                        return;
                    }
                    listener.onElapsedTimeChanged(elapsed, (long) RECORD_SECONDS);
                    if (elapsed == RECORD_SECONDS) {
                        listener.onPositionRecordingComplete(position, record(position, rate));
                    }
                }, second * 1000L);
            }
        }
    }

    /**
     * The signal at one position: for each beat a P wave, a QRS complex (R peak) 160 ms later and a T wave 300 ms
     * after the R peak; the amplitude depends on the position.
     */
    private static ArrayList<Double> record(EcgPosition position, int beatsPerMinute) {
        double amplitude = beatsPerMinute <= 0 ? 0 : 0.6 + 0.1 * position.ordinal();
        int beat = SAMPLE_RATE * 60 / Math.max(beatsPerMinute, 1);
        ArrayList<Double> samples = new ArrayList<>();
        for (int i = 0; i < SAMPLE_RATE * RECORD_SECONDS; i++) {
            int t = (i + beat - 30) % beat;
            double r = t - 30;
            double v = 0.15 * Math.exp(-Math.pow((t - 14) / 3.0, 2))
                    + Math.max(0, 1 - Math.abs(r) / 4.0)
                    + 0.3 * Math.exp(-Math.pow((t - 60) / 6.0, 2));
            samples.add(Math.round(v * amplitude * 1000) / 1000.0);
        }
        return samples;
    }
}
