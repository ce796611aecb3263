/*
 * Restarts the location service after the device boots, but only when the stored service state
 * says it was started, and sends it the START action. On API 26 and above it uses a foreground
 * start, and below that a plain start.
 */
package com.tortarex.phlebo.tagboxservice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import unnamed.Logger
import com.tortarex.phlebo.location.LocationEndlessService
import com.tortarex.phlebo.location.ServiceState
import com.tortarex.phlebo.location.getServiceState

class StartReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A null action compares unequal, so such intents are ignored.
        if (intent.action.equals("android.intent.action.BOOT_COMPLETED")) {
            if (getServiceState(context) == ServiceState.STARTED) {
                val serviceIntent = Intent(context, LocationEndlessService::class.java)
                serviceIntent.action = "START"
                // From API 26, LocationEndlessService must call startForeground soon after this start.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Logger.log("StartReceiver", "Starting the service in >=26 Mode from a BroadcastReceiver")
                    context.startForegroundService(serviceIntent)
                    return
                } else {
                    Logger.log("StartReceiver", "Starting the service in < 26 Mode from a BroadcastReceiver")
                    // Below API 26 a plain start from a receiver needs no foreground promise.
                    context.startService(serviceIntent)
                }
            }
        }
    }
}
