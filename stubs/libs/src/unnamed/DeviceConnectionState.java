// Stand-in for the Spandan USB ECG device SDK (a device library no registry serves): only the members the app calls.
package unnamed;

public enum DeviceConnectionState {
    CONNECTED, DISCONNECTED, USB_CONNECTION_PERMISSION_DENIED
}
