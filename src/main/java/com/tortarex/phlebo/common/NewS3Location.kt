package com.tortarex.phlebo.common

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.util.Log
import com.tortarex.phlebo.MainActivity
import com.tortarex.phlebo.PhleboApplication
import com.tortarex.phlebo.location.LocationServiceUtils
import com.tortarex.phlebo.model.TagboxSensorLocationData
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import unnamed.AppConstants
import unnamed.AppPreferences
import unnamed.AppUtils
import unnamed.JsonSerializer
import unnamed.Logger
import unnamed.NotificationTextUtils
import unnamed.PreferenceHelper
import unnamed.PreferenceStore

/*
Foreground service that writes the phlebo's saved location, device and booking details to a JSON file
*/
class NewS3Location : Service() {

    private val notificationId = 12348 // Unique ID for the notification
    private lateinit var mNotificationManager: NotificationManager
    private var lastLocation: Location? = null


    private fun saveLocationToFile() {

        val  tagboxSensorData = TagboxSensorLocationData()
        val data = TagboxSensorLocationData.Data()


        try {
            val lat = AppPreferences.getInstance().getCurrentLocationLat(PhleboApplication.getAppContext())
            data.lat=lat.toDouble()
            val lon = AppPreferences.getInstance().getCurrentLocationLong(PhleboApplication.getAppContext())
            data.lon=lon.toDouble()
        }catch (e:Exception){

        }
      val   dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var locationTime = dateFormat.format(Date())
        println(" C DATE is  $locationTime")


        data.location_time= locationTime;

        val batteryPercentage: Number = Integer.valueOf(PreferenceHelper.getActionBatteryChanged(this))
        data.batteryStatus= batteryPercentage.toInt()
        val deviceId: String = Settings.Secure.getString(
            contentResolver, Settings.Secure.ANDROID_ID
        )
        data.device_imei= deviceId
        val mobileModel = Build.MANUFACTURER
        data.mobileModel= mobileModel
        val deviceModel = Build.MODEL
        data.device_model= deviceModel

        if (PreferenceHelper.getBookingStatus(this) != null) if (PreferenceHelper.getBookingStatus(
                this
            ).length > 0
        ) data.delivery_status= PreferenceHelper.getBookingStatus(this).toInt()
        if (PreferenceHelper.getAssignBookingId(this) != null) if (PreferenceHelper.getAssignBookingId(this).length > 0) data.booking_id= PreferenceHelper.getAssignBookingId(this).toLong()
        if (PreferenceHelper.getUserId(this) != null) if (PreferenceHelper.getUserId(this).length > 0) data.user_id= PreferenceHelper.getUserId(this).toLong()
        data.phlebo_name= PreferenceStore.getInstance(this).getString("KEY_USER_NAME")

        data.phlebo_id= PhleboApplication.getUserData().getUser().getUserId()

        val list = ArrayList<TagboxSensorLocationData.Data>()
        list.add(data)
        tagboxSensorData.data = list

        Log.d(
            "Sam_tagbox2", "new Gson().toJson(tagboxSensorData)" + JsonSerializer().toJson(tagboxSensorData)
        )

        try {
            val file: File = File(AppConstants.documentPath,  System.currentTimeMillis().toString()+"phlebolocation" +  PhleboApplication.getUserData().getUser().getUserId()+ ".json")
            Logger.log(
                "Tagbox", "createJsonFile : " + file.absolutePath
            )
            val fos = FileOutputStream(file)
            try {
                fos.write(JsonSerializer().toJson(tagboxSensorData).toByteArray())
                Logger.log("Tagbox", "file write ")
            } catch (e: IOException) {
                Log.e("Exception", "File write failed: $e")
            } finally {
                fos.close()
            }
        } catch (e: Exception) {
            Log.d("KEY_ERROR", "UNABLE TO DOWNLOAD FILE")
            e.printStackTrace()
        }

        println("JSON file created: ")
    }

    /**
     * Builds the notification shown while the service runs in the foreground.
     */
    private fun createNotification(): Notification {
        Logger.log(AppUtils.TAG, "createNotification() ")

        // Android Manager to create notification in this context
        mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Version code needed to run in a channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "ENDLESS_SERVICE_CHANNEL",
                "Endless Service notifications channel", NotificationManager.IMPORTANCE_LOW
            )
            channel.description = "Endless Service channel"
            channel.enableLights(true)
            channel.lightColor = Color.RED
            channel.enableVibration(true)
            channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            mNotificationManager.createNotificationChannel(channel)
        }

        // PendingIntent us used to register clicks
        var mainPendingIntent: PendingIntent? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mainPendingIntent = PendingIntent.getActivity(
                this, 0, Intent(this, MainActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            mainPendingIntent = PendingIntent.getActivity(
                this, 0, Intent(this, MainActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        // Builder, supporting Notification
        val builder: Notification.Builder
        // Check SDK VERSION
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = Notification.Builder(this, "ENDLESS_SERVICE_CHANNEL")
        } else {
            builder = Notification.Builder(this)
        }

        return  builder
            .setContentTitle(NotificationTextUtils.getTitle(this)).setContentText(NotificationTextUtils.getContentText(lastLocation))
            .setContentIntent(mainPendingIntent)
            .setSmallIcon(LocationServiceUtils.getNotificationIcon())
            .setTicker("Ticker text")
            .build()
    }

    /**
     * Binding is not supported by this service.
     *
     * @param intent Contain the extras.
     * @return always null
     */
    override fun onBind(intent: Intent?): IBinder? {
        Logger.log(AppUtils.TAG, "Some component want to bind with the service")
        // We don't provide binding, so return null
        return null
    }

    /**
     * Use this method to define a service when it is generated for the first time.
     */
    override fun onCreate() {
        super.onCreate()
        Logger.log(AppUtils.TAG, "The service has been created".uppercase(Locale.ROOT))
        // Create a updated notification
        val notification = createNotification()

        // Notification ID cannot be 0. 0 means we will load default notification
        startForeground(notificationId, notification)

        // Check if service is already running
        checkAndSaveLocation()

        saveLocationToFile()

    }

    /**
     * Checks whether this service is running in the foreground.
     *
     * @param context
     * @return true if the service runs in the foreground
     */
    fun isServiceRunning(context: Context): Boolean {
        val manager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (NewS3Location::class.java.name == service.service.className) {
                if (service.foreground) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Use this method to take actions when receives a command from an activity.
     *
     * @param intent
     * @param flags
     * @param startId
     * @return
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.log(
            AppUtils.TAG,
            "onStartCommand2 executed with startId: $startId"
        )

        // If we get this intent, then we simply start or stop the service
        intent?.let {
            when (it.action) {
                "START" -> {
                    saveLocationOnStart()

                }

                "STOP" -> {
                    logServiceStop()
                }

                else -> {}
            }
        } ?: run {
            Logger.log(
                AppUtils.TAG,
                "with a null intent. It has been probably restarted by the system."
            )
        }

        // Return the mode of your service
        // It can be START_STICKY if you want the service to be restarted in the background,
        // or it can also be START_NOT_STICKY in case you don't want the system to restart your service
        return START_STICKY
    }

    private fun checkAndSaveLocation() {
        if (isServiceRunning(this)) {
            saveLocationToFile()
        }
    }

    private fun saveLocationOnStart() {
        saveLocationToFile()
    }

    private fun logServiceStop() {
        Logger.log(AppUtils.TAG, "Stopping the foreground service")
    }

}
