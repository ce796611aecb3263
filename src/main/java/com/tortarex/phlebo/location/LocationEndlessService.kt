/*
 * Runs a foreground location-tracking service that, on a "START" action, holds a partial wake lock
 * and runs a coroutine loop checking each period whether the current time lies inside the stored
 * tracking window. Inside the window it requests fused location updates; outside it, or when the
 * same-day check fails, the service stops itself. Each update flows through onNewLocation, which
 * keeps the better fix, saves it to preferences, starts NewS3Location, may upload a selfie or send
 * the location, broadcasts it locally and refreshes the notification. onCreate must run before the
 * loop, since it creates the client, callback and request that requestLocationUpdates and
 * stopService use; isServiceStarted is the state shared between startService, the loop and
 * stopService.
 */
package com.tortarex.phlebo.location

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Color
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.tortarex.phlebo.MainActivity
import com.tortarex.phlebo.PhleboApplication
import com.tortarex.phlebo.common.NewS3Location
import com.tortarex.phlebo.common.TagboxBroadcastReceiver
import com.tortarex.phlebo.model.TagboxSensorLocationData
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AppConstants
import unnamed.AppPreferences
import unnamed.AppUtils
import unnamed.JsonSerializer
import unnamed.LocationUtils
import unnamed.LoginFlowHelper
import unnamed.Logger
import unnamed.PermissionUtils
import unnamed.PreferenceHelper
import unnamed.PreferenceStore

/**
 * Returns START_STICKY from onStartCommand, so the system may recreate it with a null intent; that
 * case is only logged, and the loop runs again only after a later "START" action.
 */
class LocationEndlessService : Service() {
    private val NOTIFICATION_ID = 12348

    /**
     * Best fix known so far, seeded by getLastLocation and replaced only when isBetterLocation
     * accepts a newer one; it is both the comparison baseline and the source of the notification
     * text.
     */
    private var mLocation: Location? = null


    /**
     * Assigned in onCreate; stopService reads it inside a try, so a stop before onCreate ends in
     * the catch rather than crashing.
     */
    private lateinit var mFusedLocationClient: FusedLocationProviderClient


    /**
     * Assigned in onCreate together with the client; the same instance must be passed to
     * requestLocationUpdates and removeLocationUpdates so that removal matches the registration.
     */
    private lateinit var mLocationCallback: LocationCallback


    /**
     * Assigned inside createNotification, which onCreate calls first; onDestroy checks
     * isInitialized before using it.
     */
    private lateinit var mNotificationManager: NotificationManager

    private val PACKAGE_NAME = "com.google.android.gms.location.sample.locationupdatesforegroundservice"

    /**
     * Action of the local broadcast sent for every accepted fix; receivers must register for
     * exactly this string.
     */
    val ACTION_BROADCAST = ("$PACKAGE_NAME.broadcast")

    /**
     * Extra key under which the broadcast carries the Location parcelable.
     */
    val EXTRA_LOCATION = ("$PACKAGE_NAME.location")

    private val TAG = LocationEndlessService::class.java.simpleName+"jkdjd"

    /**
     * Defaults of 10 000 ms and 5 000 ms apply only when no interval is stored in preferences.
     */
    private val UPDATE_INTERVAL_IN_MILLISECONDS = 10000L

    private val FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2

    private var mLocationRequest: LocationRequest? = null

    /**
     * Guards startService against a second start and is the loop condition; stopService clears it,
     * and the loop exits after its current delay ends.
     */
    private var isServiceStarted = false
    /**
     * Acquired without a timeout in startService and released in stopService only if still held.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Logs each value the receiver passes back; registered in onCreate and unregistered in
     * onDestroy, so it lives exactly as long as the service instance.
     */
    private val tagboxReceiver = TagboxBroadcastReceiver { Logger.info(TAG, "Tagbox running: $it") }


    /**
     * Builds a one-entry TagboxSensorLocationData from stored preferences and device info, then
     * writes it as JSON under AppConstants.documentPath, named millis + "phlebolocation" + userId
     * + ".json", e.g. 1000phlebolocation7.json for millis 1000 and user 7.
     */
    private fun createJsonFileLocation() {
        val tagboxSensorLocationData: TagboxSensorLocationData = TagboxSensorLocationData()


        val  data:TagboxSensorLocationData.Data = TagboxSensorLocationData.Data()
        // Stored latitude and longitude are strings; if either is missing or not numeric the
        // exception is swallowed and data keeps Data's own initial values.
        try {
            data.lat = AppPreferences.getInstance().getCurrentLocationLat(PhleboApplication.getAppContext()).toDouble()
            data.lon = AppPreferences.getInstance().getCurrentLocationLong(PhleboApplication.getAppContext()).toDouble()

        }catch (ex:Exception){

        }

        // No Locale or time zone is given, so the device defaults decide how this timestamp is
        // rendered.
        val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            .format(Date())

        println(" C DATE is  $currentTime")

        data.location_time=currentTime

        // A null or empty stored battery value falls back to 10; otherwise the text is parsed as
        // an integer.
        val BatteryPower:String? = PreferenceHelper.getActionBatteryChanged(this)
        if(BatteryPower!=null) {

            if (BatteryPower.length>0) {
                data.batteryStatus = Integer.valueOf(BatteryPower)
            } else {
                data.batteryStatus = 10
            }
        }else{
            data.batteryStatus = 10
        }


        // The per-device ANDROID_ID value is what goes into the device_imei field.
        val android_id = Settings.Secure.getString(
            contentResolver,
            Settings.Secure.ANDROID_ID
        )

        data.device_imei=android_id
        data.mobileModel=Build.MANUFACTURER
        data.device_model=Build.MODEL
        // Booking status, booking id and user id are each set only when their stored string is
        // non-empty; otherwise that field is left untouched.
        if(PreferenceHelper.getBookingStatus(this)!=null && PreferenceHelper.getBookingStatus(this).length>0)
            data.delivery_status=PreferenceHelper.getBookingStatus(this).toInt()

        if(PreferenceHelper.getAssignBookingId(this)!=null && PreferenceHelper.getAssignBookingId(this).length>0)
            data.booking_id=PreferenceHelper.getAssignBookingId(this).toLong()

        if(PreferenceHelper.getUserId(this)!=null && PreferenceHelper.getUserId(this).length>0)
            data.user_id=PreferenceHelper.getUserId(this).toLong()

        data.phlebo_name= PreferenceStore.getInstance(this).getString("KEY_USER_NAME")

        data.phlebo_id=PhleboApplication.buildUserData().user.userId

        val dataArrayList:ArrayList<TagboxSensorLocationData.Data> =  ArrayList<TagboxSensorLocationData.Data>()
        dataArrayList.add(data)
        tagboxSensorLocationData.data=dataArrayList

        Log.d("Anubhav_tagbox21", "new Gson().toJson(tagboxSensorData)" + JsonSerializer().toJson(tagboxSensorLocationData));


        // The inner try closes the stream in finally even when the write fails; the outer catch
        // covers failures to open the file, such as a missing directory, and only logs them.
        try {
            var f: File ? = File(
                AppConstants.documentPath,
                System.currentTimeMillis()
                    .toString() + "phlebolocation" + PhleboApplication.buildUserData().user.userId + ".json"
            );
            Logger.info("Tagbox","createJsonFile : " + f?.absolutePath)
            var fos: FileOutputStream? = f?.let {
                FileOutputStream(

                    it
                )
            };
            try {
                fos?.write(JsonSerializer().toJson(tagboxSensorLocationData).toByteArray());

                Logger.info("Tagbox","file write ")

            } catch (e: IOException) {
                Log.e("Exception", "File write failed: $e");
            } finally {
                fos?.close()
            }

        } catch (e: Exception) {

            Log.d("KEY_ERROR", "UNABLE TO DOWNLOAD FILE");
            e.printStackTrace();
        }

        println("JSON file created: ")

    }

    /**
     * With no stored interval, 10 s and a 5 s fastest interval are used; otherwise the stored text
     * is the interval in milliseconds, e.g. "60000" gives one update per minute, and the fastest
     * interval keeps the library default. High accuracy applies in both cases.
     */
    private fun createLocationRequest() {
        mLocationRequest = LocationRequest.create()

        if (TextUtils.isEmpty(PreferenceHelper.getLocationRequestTimeParam(this@LocationEndlessService))) {
            mLocationRequest!!.interval = UPDATE_INTERVAL_IN_MILLISECONDS

            mLocationRequest!!.fastestInterval = FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS
        } else {
            mLocationRequest!!.interval = PreferenceHelper.getLocationRequestTimeParam(this).toLong()
        }


        mLocationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    /**
     * Also initialises mNotificationManager, which onNewLocation and onDestroy depend on. On O and
     * later it re-registers the channel on every call; registering an existing ID does not create
     * a duplicate.
     */
    private fun createNotification(): Notification {
       Logger.info(TAG, "createNotification() ")


        mNotificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val notificationChannelId = "ENDLESS_SERVICE_CHANNEL"


            val channel = NotificationChannel(
                notificationChannelId,
                "Endless Service notifications channel",
                NotificationManager.IMPORTANCE_LOW
            ).let {
                it.description = "Endless Service channel"
                it.enableLights(true)
                it.lightColor = Color.RED
                it.enableVibration(true)
                it.vibrationPattern =
                    longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
                it
            }
            mNotificationManager.createNotificationChannel(channel)
        }

        // Android 12 and later require an explicit mutability flag, so the immutable variant is
        // used there; older versions pass no flags.
        val pendingIntent: PendingIntent =
            Intent(this, MainActivity::class.java).let { notificationIntent ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                } else {
                    PendingIntent.getActivity(this, 0, notificationIntent, 0)
                }

            }


        // The channel ID given to the builder must equal the one registered above, or the
        // notification is not shown on O and later.
        val builder: Notification.Builder =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Notification.Builder(
                this,
                "ENDLESS_SERVICE_CHANNEL"
            ) else Notification.Builder(
                this
            )

        // The text is derived from mLocation, so rebuilding after a new fix shows the latest
        // position.
        return builder.setContentTitle(LocationUtils.getNotificationTitle(this))
            .setContentText(LocationUtils.getNotificationText(mLocation))
            .setContentIntent(pendingIntent)
            .setSmallIcon(LocationServiceUtils.getNotificationIcon())
            .setTicker("Ticker text") // The same text that will appear in the status bar each time a new notification arrives.
            .build()
    }

    /**
     * Asynchronous: the result may arrive after the first live update. It overwrites mLocation and
     * the stored location only when the task succeeds with a non-null fix, so a stale last-known
     * fix can replace a newer one. A missing permission surfaces here as SecurityException.
     */
    private fun getLastLocation() {

        try {
            mFusedLocationClient.lastLocation
                .addOnCompleteListener { task: Task<Location> ->
                    if (task.isSuccessful() && task.getResult() != null) {
                        mLocation = task.getResult()
                        AppPreferences.getInstance()
                            .setCurrentLocation(this@LocationEndlessService, mLocation)
                    } else {
                        Logger.warn(TAG, "Failed to get location.")
                    }
                }
        } catch (unlikely: SecurityException) {
           Logger.error(TAG, "Lost location permission.$unlikely")
        }


    }

    /**
     * The same-day check runs before the null check, so the service stops even when the callback
     * delivers no fix. A fix is then kept only if isBetterLocation prefers it over mLocation, and
     * only accepted fixes trigger storage, uploads, the broadcast and the notification refresh.
     */
    private fun onNewLocation(location: Location?) {
        Logger.debug(TAG, "New location: $location")
        Logger.debug(TAG, "New location: " + JsonSerializer().toJson(location?.let { mapOf("latitude" to it.latitude, "longitude" to it.longitude) }))
        Logger.debug(
            TAG,
            "AppUtils.isSameDayProcess(this) " + AppUtils.isSameDayProcess(this)
        )


        if (!AppUtils.isSameDayProcess(this)) {

            Logger.debug(TAG, "Stopservice() 23")
            stopService()
            return
        }

        if (location == null) return


        if (LocationServiceUtils.isBetterLocation(location, mLocation)) {

            mLocation = location

            AppPreferences.getInstance().setCurrentLocationLat(this, location.latitude.toString())
            AppPreferences.getInstance().setCurrentLocationLong(this, location.longitude.toString())


            AppPreferences.getInstance().setCurrentLocation(this, mLocation)
            // The location file of this fix (common/NewS3Location writes the stored location).
            ContextCompat.startForegroundService(this, Intent(this, NewS3Location::class.java).setAction("START"))

            Logger.info(TAG, "LocationUpdateService SharedPrefUtils.getIsUpdatePhleboAppVersion(this) :" + PreferenceHelper.getIsUpdatePhleboAppVersion(this))
            Logger.info(TAG, "LocationUpdateService SharedPrefUtils.getIsTrackPhleboLocation(this) :" + PreferenceHelper.isTrackPhleboLocation(this))
            Logger.info(
                TAG,
                "LocationUpdateService SharedPrefUtils.getIsUpdatePhleboAppVersion(this) location " + JsonSerializer().toJson(
                    mapOf("latitude" to location.latitude, "longitude" to location.longitude)
                )
            )

            // While this flag stays set, the selfie upload is attempted on every accepted fix.
            if (PreferenceHelper.getIsUpdatePhleboAppVersion(this)) {
                LoginFlowHelper.uploadPhleboSelfie(this)
            }


            // The location is sent only when all four conditions hold: config value above 0,
            // workType not "2", a non-empty Firebase UID, and getDateDiff returning true. For
            // example, a user whose workType is "2" is never sent, whatever the config says.
            val callLocationMethod = PreferenceHelper.getConfigLocationStoreToFirebase(this)


            if (callLocationMethod > 0) {
                if ("2" != PhleboApplication.buildUserData().user.workType) {
                    if (!TextUtils.isEmpty(PreferenceHelper.getFireBaseUid(this))) {
                        if (getDateDiff()) {
                          Logger.info("callLocationMethod", "callLocationMethod")
                            LocationServiceUtils.sendPhleboLocation(location, this,mNotificationManager)

                        }
                    }
                }
            }
            val intent = Intent(ACTION_BROADCAST)
            intent.putExtra(EXTRA_LOCATION, location)

            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)



            Logger.info(
                TAG,
                "serviceIsRunningInForeground(this) :  " + serviceIsRunningInForeground(this)
            )
            // The notification is rebuilt only while ActivityManager reports this service in the
            // foreground, so a failed startForeground leaves it unchanged.
            if (serviceIsRunningInForeground(this)) {
                mNotificationManager.notify(NOTIFICATION_ID, createNotification())
            }
        }

    }

    override fun onBind(intent: Intent): IBinder? {
        Logger.info(TAG, "Some component want to bind with the service");
        // We don't provide binding, so return null
        return null
    }

    /**
     * startForeground runs first because a service started with startForegroundService must
     * promote itself quickly. From Tiramisu the location type is declared. Any exception is only
     * printed, so the client, callback and request are still created afterwards.
     */
    override fun onCreate() {
        super.onCreate()
       Logger.info(TAG, "The service has been created".uppercase(Locale.ROOT))

        val notification = createNotification()

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) startForeground(
                NOTIFICATION_ID,
                notification
            ) else startForeground(
                NOTIFICATION_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            )


        } catch (e:Exception){
            e.printStackTrace()
        }


        mFusedLocationClient = LocationServices
            .getFusedLocationProviderClient(this)

        // Only the newest fix of each delivered batch reaches onNewLocation; it runs on the main
        // looper passed in requestLocationUpdates.
        mLocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)

                onNewLocation(locationResult.lastLocation)
            }
        }

        // The request must exist before any requestLocationUpdates call; onStartCommand always
        // follows onCreate, so the loop never sees it unset.
        createLocationRequest();
        getLastLocation();
        // The Tagbox sensor app's broadcasts are taken while the service runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(tagboxReceiver, TagboxBroadcastReceiver.intentFilter(), RECEIVER_EXPORTED)
        else registerReceiver(tagboxReceiver, TagboxBroadcastReceiver.intentFilter())

    }

    /**
     * cancelAll removes every notification this app has posted, not just the service's own.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(tagboxReceiver)

        if(::mNotificationManager.isInitialized)
            mNotificationManager.cancelAll()
        Logger.info(
            TAG,
            "The service has been destroyed".uppercase(Locale.ROOT)
        )

    }

    /**
     * "START" starts the loop unless it is already running, "STOP" tears it down, and any other
     * action is ignored.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
       Logger.info(TAG, "onStartCommand executed with startId: $startId")
        if (intent != null) {
            val action = intent.action
            when (action) {
                "START" -> startService()
                "STOP" -> stopService()
            }
        } else {
           Logger.info(
                TAG,
                "with a null intent. It has been probably restarted by the system."
            )
        }

        return START_STICKY
    }

    /**
     * Swiping the app from recents schedules a "START" for this service about 1000 ms later.
     * Request code 1 keeps this PendingIntent apart from the notification's, which uses 0.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        val restartServiceIntent = Intent(applicationContext, LocationEndlessService::class.java).also {
            it.setPackage(packageName);
            it.setAction("START");

        };
        // From API 31 a PendingIntent must declare whether it is mutable. The restart intent has
        // the action "START", so onStartCommand starts the loop again.
        val restartServicePendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getService(this, 1, restartServiceIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            PendingIntent.getService(this, 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        };
        applicationContext.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device; if it is asleep, the alarm fires at the next
        // wake-up.
        val alarmService = applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager;
        alarmService.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000,
                restartServicePendingIntent
            );
    }



    /**
     * Called on every in-window loop tick; re-registering the same callback replaces the earlier
     * request rather than adding another. Without permission or with location off,
     * PermissionTransparentActivity is opened instead, with FLAG_ACTIVITY_NEW_TASK, which a
     * Service context needs to start an activity. A SecurityException clears the stored permission
     * flag.
     */
    fun requestLocationUpdates() {
        if (PermissionUtils.hasLocationPermission(this) && LocationUtils.isLocationEnabled(this)) {
            Logger.debug(TAG, "Requesting location updates")
            Logger.debug(
                TAG,
                "Request serviceIsRunningInForeground(this) : " + serviceIsRunningInForeground(
                    this
                )
            )


            try {
                Logger.debug(
                    TAG,
                    "Requesting location updates mLocationRequest " + mLocationRequest
                )
                Logger.debug(TAG, "Requesting location mLocationCallback " + mLocationCallback)
                Logger.debug(
                    TAG,
                    "Requesting location Looper.getMainLooper() " + Looper.getMainLooper()
                )


                mFusedLocationClient.requestLocationUpdates(
                    mLocationRequest!!,
                    mLocationCallback, Looper.getMainLooper()
                )


            } catch (unlikely: SecurityException) {
                LocationUtils.setLocationPermission(this, false)
               Logger.error(TAG, "Lost location permission. Could not request updates. $unlikely")

            }


        } else {
            Logger.error(TAG, "requestLocationUpdates PermissionTransparentActivity")
            startActivity(Intent(this, PermissionTransparentActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /**
     * getRunningServices is deprecated and, on current Android, reports only the caller's own
     * services; the method returns true only if an entry with this class name is marked
     * foreground.
     */
    @SuppressWarnings("deprecation")
    fun serviceIsRunningInForeground(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (LocationEndlessService::class.java.name == service.service.className) {
                if (service.foreground) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Each tick starts checkTrackingWindow in a child coroutine and then sleeps for the stored
     * interval, so a stored "60000" means one window check per minute. If the stored value is
     * missing or not numeric, toLong throws, the error is reported, and the loop waits 30 000 ms
     * before retrying. GlobalScope is not bound to the service, so only isServiceStarted ends the
     * loop.
     */
    @SuppressLint("WakelockTimeout")
    private fun startService() {
        if (isServiceStarted) return
        Logger.info(TAG, "Starting the foreground service task")
        isServiceStarted = true
        setServiceState(this, ServiceState.STARTED)


        wakeLock =
            (getSystemService(Context.POWER_SERVICE) as PowerManager).run {
                newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LocationEndlessService::lock").apply {
                    acquire()
                }
            }

        // we're starting a loop in a coroutine
        GlobalScope.launch(Dispatchers.IO) {
            while (isServiceStarted) {
                launch(Dispatchers.IO) {
                    checkTrackingWindow()
                }

                try {
                    delay(PreferenceHelper.getLocationRequestTimeParam(this@LocationEndlessService).toLong())
                } catch (e: Exception) {
                    AppUtils.reportException(e)
                   delay(30000);
                }

            }
           Logger.info(
                TAG,
                "End of the loop for the service SharedPrefUtils.getLocationRequestTimeParam(this@LocationEndlessService)\n" +
                        "                        .toLong() " + PreferenceHelper.getLocationRequestTimeParam(
                    this@LocationEndlessService
                ).toLongOrNull()
            )
        }
    }


    /**
     * Does nothing when either stored bound is empty: no request and no stop. Otherwise, with a
     * start of "09:00:00" and an end of "18:00:00", a check at "12:30:00" requests updates, while
     * one at "19:00:00", or any check on a failed same-day test, stops the service. It runs on an
     * IO thread, but the updates it requests arrive on the main looper.
     */
    private fun checkTrackingWindow() {


        Logger.info(TAG, "getCurrentTime(HH:mm:ss): " + AppUtils.formatNow("HH:mm:ss"))

        if (TextUtils.isEmpty(PreferenceHelper.getLocationEndTime(this)) || TextUtils.isEmpty(
                PreferenceHelper.getLocationStartTime(this)
            )
        ) {

        } else {
            val DATE_FORMAT_NOW = "yyyy-MM-dd'T'HH:mm:ss.mmmZ"

            SimpleDateFormat(DATE_FORMAT_NOW, Locale.ENGLISH).format(Date())


           Logger.info(
                TAG,
                "tracking_start_time : " + AppUtils.parseDate(
                    PreferenceHelper.getLocationStartTime(this), "HH:mm:ss"
                )
            )

           Logger.info(
                TAG,
                "tracking_end_time: " + AppUtils.parseDate(
                    PreferenceHelper.getLocationEndTime(this),
                    "HH:mm:ss"
                )
            )
           Logger.info(
                TAG,
                "tracking_current_time: " + AppUtils.parseDate(AppUtils.formatNow("HH:mm:ss"), "HH:mm:ss")
            )

           Logger.info(TAG, "AppUtils.isSameDayProcess(this): " + AppUtils.isSameDayProcess(this))



            if (AppUtils.isBetweenDates(
                    AppUtils.formatNow("HH:mm:ss"),
                    PreferenceHelper.getLocationStartTime(this),
                    PreferenceHelper.getLocationEndTime(this),
                    "HH:mm:ss"
                ) && AppUtils.isSameDayProcess(this)

            ) {
                requestLocationUpdates()
            } else {

               Logger.debug(TAG, "Stopservice() 21")
                stopService()
            }
        }


    }

    /**
     * Opens the system dialog asking to exempt the app from battery optimisation, only when it is
     * not exempt already; FLAG_ACTIVITY_NEW_TASK is needed because it starts from a Service.
     */
    private fun promptDisableBatteryOptimization() {
        val packageName = packageName
        val powerManager = getSystemService(
            POWER_SERVICE
        ) as PowerManager
        if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
            val intent = Intent()
            intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
            intent.data = Uri.parse("package:com.tortarex.phlebo")
            //call this intent
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }


    /**
     * Releases the wake lock, removes location updates, drops the foreground notification and
     * calls stopSelf, which leads to onDestroy. The flag and the STOPPED state are reset after the
     * try, so they change even when teardown throws, for instance before onCreate has initialised
     * the client.
     */
    private fun stopService() {
       Logger.info(TAG, "Stopping the foreground service");
        try {
            wakeLock?.let {
                if (it.isHeld) {
                    it.release()
                }
            }
            mFusedLocationClient.removeLocationUpdates(mLocationCallback)
            stopForeground(true)
            stopSelf()
        } catch (e: Exception) {
           Logger.info(TAG, "Service stopped without being started: ${e.message}");
        }
        isServiceStarted = false;
        setServiceState(this, ServiceState.STOPPED)
    }

     /**
      * Returns true when no validation time is stored, or when the device time is later than the
      * stored one. It returns false when the device time is earlier. Equal times fall through to
      * the final true. If the stored text does not match the Date.toString-style pattern, the
      * ParseException leaves the current time unset, the !! throws, and the outer catch returns
      * false.
      */
     fun getDateDiff(): Boolean {

        try {
            var lastDateSInFirebase:String = ""
            val   myCalendar = Calendar.getInstance()
             if(PreferenceHelper.getPhleboValidationTimeFirebase(this) !=null&& PreferenceHelper.getPhleboValidationTimeFirebase(
                    this
                ).isNotEmpty()) {
                 lastDateSInFirebase = PreferenceHelper.getPhleboValidationTimeFirebase(this)
             }


            val sdf = SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.ENGLISH)


            var lastDateSInFirebaseDate: Date? = null
            var currentDeviceDtae:Date? = null

            try {

                lastDateSInFirebaseDate = if(lastDateSInFirebase.isNotEmpty()){
                    sdf.parse(lastDateSInFirebase)
                } else {
                    null
                }
                currentDeviceDtae = myCalendar.time

            } catch (e: ParseException) {
                e.printStackTrace()
            }

            if(lastDateSInFirebase.isNotEmpty()){

                if(currentDeviceDtae!!.time!==lastDateSInFirebaseDate!!.time){
                    if(currentDeviceDtae.time > lastDateSInFirebaseDate.time){
                        return true;
                    } else{
                        return false
                    }
                }

            } else {
                return  true
            }


            return true
        }catch (ex:Exception){
            ex.printStackTrace()
        }

        return false

    }

    fun setTimevalue() {

        val c = Calendar.getInstance()

    }


}
