// Stand-in for the Spandan USB ECG device SDK (a device library no registry serves): only the members the app calls.
package unnamed;

import java.util.ArrayList;

/** Callbacks of one recording, on the main thread. */
public interface EcgTestListener {
    void onTestStarted(EcgPosition ecgPosition);

    void onElapsedTimeChanged(Long elapsedSeconds, Long totalDuration);

    void onPositionRecordingComplete(EcgPosition ecgPosition, ArrayList<Double> ecgData);

    void onTestFailed(Integer errorCode);

    void onReceivedData(String data);
}
