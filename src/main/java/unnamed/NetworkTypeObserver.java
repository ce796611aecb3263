/*
 * Tracks the device's current connection kind as an int code and pushes changes to weakly held
 * listeners, through one shared instance. The constructor registers a connectivity broadcast
 * receiver, and each broadcast recomputes the code through getCurrentNetworkType. When that code
 * is 5 and ea1.a_4 is at least 31, a telephony display-info callback decides between 5 and 10
 * instead. updateNetworkType stores the code under networkTypeLock and notifies listeners only on
 * a change, while addListener posts an immediate notification of the current code to the main
 * thread.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

@Deprecated
public final class NetworkTypeObserver {

    private final Handler mainHandler;
    private final Object networkTypeLock;
    /**
     * Weak references keep registration from holding listeners alive; cleared ones are pruned in
     * addListener and during notification. The copy-on-write list lets entries be removed while a
     * loop iterates it.
     */
    private final CopyOnWriteArrayList<WeakReference<NetworkTypeListener>> listeners;

    /**
     * Built on the first getInstance call; the context passed then registers the receiver, and
     * contexts from later calls are ignored.
     */
    @Nullable private static NetworkTypeObserver instance;

    /**
     * Stays 0 until the receiver's first broadcast leads to an update.
     */
    @GuardedBy("networkTypeLock")
    private int networkType;

    /** Returns the singleton instance of this class. */
    public static synchronized NetworkTypeObserver getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkTypeObserver(context);
        }
        return instance;
    }

    /** Maps the subtype of the active mobile network to a network type code. */
    private static int getNetworkTypeFromSubtype(NetworkInfo activeNetworkInfo) {
        // GPRS and EDGE give 3; the UMTS, CDMA, EVDO, HSPA and related subtypes listed next give
        // 4; LTE gives 5; IWLAN gives 2, the same code as Wi-Fi. NR gives 9 only when ea1.a_4 is
        // at least 29 and 0 otherwise, and any other subtype gives 6.
        switch (activeNetworkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return 3;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 4;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 5;
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_NR:
                return ea1.a_4 >= 29 ? 9 : 0;
            default:
                return 6;
        }
    }

    /**
     * Returns 0 when the state cannot be read (no ConnectivityManager, or a SecurityException
     * while querying) and 1 when no network is connected. Wi-Fi gives 2, WiMAX 5 and Ethernet 7,
     * mobile types fall through to the subtype mapping, and any other type gives 8.
     */
    private static int getCurrentNetworkType(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return 0;
        }
        NetworkInfo activeNetworkInfo;
        try {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return 0;
        }
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return 1;
        }
        int type = activeNetworkInfo.getType();
        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_WIMAX:
                return 5;
            case ConnectivityManager.TYPE_ETHERNET:
                return 7;
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                return getNetworkTypeFromSubtype(activeNetworkInfo);
            default:
                return 8;
        }
    }

    private NetworkTypeObserver(Context context) {
        mainHandler = new Handler(Looper.getMainLooper());
        networkTypeLock = new Object();
        listeners = new CopyOnWriteArrayList<>();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Until the first CONNECTIVITY_ACTION broadcast reaches this receiver, getNetworkType
        // returns 0.
        context.registerReceiver(new ConnectivityReceiver(), filter);
    }

    /** Returns the last observed network type. */
    public int getNetworkType() {
        synchronized (networkTypeLock) {
            return networkType;
        }
    }

    /** Registers the listener. */
    public void addListener(NetworkTypeListener listener) {
        // Prunes cleared references before adding. The posted task runs after this call returns
        // and reads the code at that moment, so a new listener hears the current value on the main
        // thread even if it never changes.
        removeStaleListeners();
        listeners.add(new WeakReference<>(listener));
        mainHandler.post(() -> notifyListener(listener));
    }

    private void notifyListener(NetworkTypeListener listener) {
        listener.onNetworkTypeChanged(getNetworkType());
    }

    private void removeStaleListeners() {
        for (WeakReference<NetworkTypeListener> ref : listeners) {
            if (ref.get() == null) {
                listeners.remove(ref);
            }
        }
    }

    /**
     * The compare and the store happen under the lock, but listeners are called after the lock is
     * released and on the caller's thread, so a callback can read getNetworkType without blocking.
     * A repeated code returns early, so listeners hear a value only when it differs from the last
     * one.
     */
    private void updateNetworkType(int networkType) {
        synchronized (networkTypeLock) {
            if (this.networkType == networkType) {
                return;
            }
            this.networkType = networkType;
        }
        for (WeakReference<NetworkTypeListener> ref : listeners) {
            @Nullable NetworkTypeListener listener = ref.get();
            if (listener != null) {
                listener.onNetworkTypeChanged(networkType);
            } else {
                listeners.remove(ref);
            }
        }
    }

    private final class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int networkType = getCurrentNetworkType(context);
            // Here a mobile code of 5 is not stored directly. Instead the display-info callback
            // supplies 5 or 10, or the catch block falls back to 5.
            if (ea1.a_4 >= 31 && networkType == 5) {
                TelephonyCallbackHelper.registerDisplayInfoCallback(context, NetworkTypeObserver.this);
            } else {
                updateNetworkType(networkType);
            }
        }
    }

    @RequiresApi(31)
    private static final class TelephonyCallbackHelper {

        /**
         * Registers the callback on the main executor and unregisters it within the same call; any
         * display info it receives goes to updateNetworkType. A RuntimeException from the lookup
         * or registration ends in the fallback below.
         */
        public static void registerDisplayInfoCallback(
                Context context, NetworkTypeObserver networkTypeObserver) {
            try {
                TelephonyManager telephonyManager =
                        of.e(
                                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
                DisplayInfoCallback callback = new DisplayInfoCallback(networkTypeObserver);
                telephonyManager.registerTelephonyCallback(context.getMainExecutor(), callback);
                telephonyManager.unregisterTelephonyCallback(callback);
            } catch (RuntimeException e) {
                // Keep the plain mobile type when the display info can't be read.
                networkTypeObserver.updateNetworkType(5);
            }
        }

        private static final class DisplayInfoCallback extends TelephonyCallback
                implements TelephonyCallback.DisplayInfoListener {

            private final NetworkTypeObserver monitor;

            public DisplayInfoCallback(NetworkTypeObserver networkTypeObserver) {
                monitor = networkTypeObserver;
            }

            @Override
            public void onDisplayInfoChanged(TelephonyDisplayInfo displayInfo) {
                int networkType = displayInfo.getOverrideNetworkType();
                // Override values 3, 4 and 5 report code 10, and every other value reports 5.
                boolean is5GNsa =
                        networkType == 3
                                || networkType == 4
                                || networkType == 5;
                monitor.updateNetworkType(is5GNsa ? 10 : 5);
            }
        }
    }

    public interface NetworkTypeListener {

        /**
         * Receives the new code from updateNetworkType on the caller's thread, and once from
         * addListener on the main thread with the current code.
         */
        void onNetworkTypeChanged(int networkType);
    }
}
