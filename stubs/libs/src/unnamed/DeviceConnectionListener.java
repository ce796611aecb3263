// Stand-in for the Spandan USB ECG device SDK (a device library no registry serves): only the members the app calls.
package unnamed;

public interface DeviceConnectionListener {
    void onDeviceConnectionStateChanged(DeviceConnectionState deviceConnectionState);

    void onDeviceVerified(DeviceInfo deviceInfo);
}
