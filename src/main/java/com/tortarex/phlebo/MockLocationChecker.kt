/*
 * Shows a blocking alert when a location fix is flagged as mock, is under 10 seconds old by the
 * device clock and claims accuracy of 20 meters or better. The dialog cannot be cancelled, and its
 * one button finishes this activity and those below it with the same affinity. A null fix, or a
 * failure of any of the three tests, shows nothing.
 */
package com.tortarex.phlebo

import android.app.Activity
import android.app.AlertDialog
import android.location.Location
import android.os.Build

internal class MockLocationChecker(   private val activity: Activity) {

    fun checkForMockLocation(location: Location?) {
        if (location == null) return

        val isMock = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            location.isMock
        } else {
            location.isFromMockProvider
        }

        val locationTime = location.time
        val currentTime = System.currentTimeMillis()
        // Example: a fix stamped 12 s ago gives 12000, which is not below 10000, so it counts as
        // stale and raises no alert.
        val isRecent = (currentTime - locationTime) < LOCATION_FRESHNESS_TIME // 10 seconds

        val locationAccuracy = location.accuracy
        val isAccurateEnough = locationAccuracy <= LOCATION_ACCURACY // 20 meters

        if (isMock && isRecent && isAccurateEnough) {
            AlertDialog.Builder(activity)
                .setTitle("Mock Location Detected")
                .setMessage("Fake GPS or mock location is enabled. Please disable it to continue using this app.")
                .setCancelable(false)
                .setPositiveButton("Exit App") { dialog, which ->
                    activity.finishAffinity()
                }
                .show()
        }
    }

    companion object {
        private const val LOCATION_FRESHNESS_TIME = 10000 // 10 seconds in milliseconds
        private const val LOCATION_ACCURACY = 20.0f // 20 meters
    }
}
