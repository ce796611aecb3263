package com.tortarex.phlebo.location

import android.app.NotificationManager
import android.content.Context
import android.location.Location
import android.os.Build
import com.tortarex.phlebo.PhleboApplication
import com.tortarex.phlebo.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import unnamed.AppUtils
import unnamed.JsonSerializer
import unnamed.Logger
import unnamed.PreferenceHelper
import unnamed.PreferenceStore

/**
 * Written for this build (the original class is not in the sources): helpers of the location
 * services (notification icon, choice of the better fix, the phlebo's location record for
 * Firebase).
 */
object LocationServiceUtils {

    private const val TAG = "LocationServiceUtils"
    private const val TWO_MINUTES = 1000 * 60 * 2

    @JvmStatic
    fun getNotificationIcon(): Int = R.mipmap.ic_pi

    /**
     * True when the new fix should replace the current one: any fix beats none, a fix more than two
     * minutes newer wins, one more than two minutes older loses; otherwise the more accurate wins, an
     * equally accurate newer one wins, and a newer one less accurate by at most 200 m wins when it
     * comes from the same provider.
     */
    @JvmStatic
    fun isBetterLocation(location: Location, currentBestLocation: Location?): Boolean {
        if (currentBestLocation == null) return true
        val timeDelta = location.time - currentBestLocation.time
        if (timeDelta > TWO_MINUTES) return true
        if (timeDelta < -TWO_MINUTES) return false
        val isNewer = timeDelta > 0
        val accuracyDelta = (location.accuracy - currentBestLocation.accuracy).toInt()
        if (accuracyDelta < 0) return true
        if (isNewer && accuracyDelta == 0) return true
        return isNewer && accuracyDelta <= 200 && location.provider == currentBestLocation.provider
    }

    /**
     * Builds the phlebo's location record and sets the next time one may be sent (now plus the
     * configured span, in the pattern LocationEndlessService.getDateDiff reads).
     * The Firebase Realtime Database client is not among the project's libraries, so the record is
     * logged, not written to Firebase.
     */
    @JvmStatic
    fun sendPhleboLocation(location: Location, context: Context, notificationManager: NotificationManager?) {
        val model = PhleboFirebaseModel()
        model.lat = location.latitude.toString()
        model.lonng = location.longitude.toString()
        model.source = "android"
        model.dateTime = AppUtils.formatNow("yyyy-MM-dd HH:mm:ss")
        model.batteryStatus = PreferenceHelper.getActionBatteryChanged(context)
        model.deliveryStatus = PreferenceHelper.getBookingStatus(context)
        model.device_model = Build.MODEL
        model.phlebo_name = PreferenceStore.getInstance(context).getString("KEY_USER_NAME")
        model.phlebo_id = PhleboApplication.getUserData().user.userId
        Logger.info(TAG, "sendPhleboLocation " + PreferenceHelper.getFireBaseUid(context) + " " + JsonSerializer().toJson(model))

        val next = Calendar.getInstance()
        next.add(Calendar.SECOND, PreferenceHelper.getConfigLocationTimeSpanInSeconds(context))
        PreferenceHelper.setPhleboValidationTimeFirebase(
            context, SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.ENGLISH).format(next.time)
        )
    }
}
