/*
 * Picks a connectivity monitor based on whether the app holds ACCESS_NETWORK_STATE. With the
 * permission it returns a DefaultConnectivityMonitor given the listener; without it, a
 * NullConnectivityMonitor that never receives the listener. Either way the caller gets a non-null
 * monitor.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class ConnectivityMonitorFactory implements ConnectivityMonitorCreator {
    @NonNull
    @Override
    public ConnectivityMonitor build(@NonNull Context context, @NonNull ConnectivityMonitor.ConnectivityListener listener) {
        final boolean isConnectivityPermissionGranted =
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
                        == PackageManager.PERMISSION_GRANTED;
        // The choice is logged only when the tag is loggable at DEBUG.
        if (Log.isLoggable("ConnectivityMonitor", Log.DEBUG)) {
            Log.d(
                    "ConnectivityMonitor",
                    isConnectivityPermissionGranted
                            ? "ACCESS_NETWORK_STATE permission granted, registering connectivity monitor"
                            : "ACCESS_NETWORK_STATE permission missing, cannot register connectivity monitor");
        }
        return isConnectivityPermissionGranted
                ? new DefaultConnectivityMonitor(context, listener)
                : new NullConnectivityMonitor();
    }
}
