/*
 * Holds app-wide state in its companion: the request queue, the session config, the application
 * context and the Crashlytics instance, set up in onCreate. User details live in AppPreferences.
 * saveUserSession and clearUserSession write them and then call applyAuthHeaders, so the config's
 * headers carry the current token. getUserData rebuilds a UserData from the same store on every
 * call. Each resumed activity triggers a permission-gated last-location read that hands the fix to
 * MockLocationChecker, and a battery receiver keeps the latest percentage in PreferenceHelper.
 */
package com.tortarex.phlebo

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.BatteryManager
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.multidex.MultiDex
import com.android.volley.RequestQueue
import com.google.android.gms.location.LocationServices
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tortarex.phlebo.model.UserData
import unnamed.AppInitializer
import unnamed.AppUtils
import unnamed.AppPreferences
import unnamed.Logger
import unnamed.PreferenceHelper
import unnamed.RequestQueueProvider
import unnamed.SessionManager2

class PhleboApplication : Application() {
    companion object {
        /**
         * Set in onCreate and null before that; logUserDetails dereferences it with !!, so
         * saveUserSession needs onCreate to have run first.
         */
        private var crashlytics: FirebaseCrashlytics? = null
        private var volleyManager: RequestQueueProvider? = null
        /**
         * Assigned in onCreate from SessionManager2.getInstance(); getApiConfig or any of its
         * aliases called before that throws UninitializedPropertyAccessException.
         */
        private lateinit var apiConfig: SessionManager2
        /**
         * Assigned only after super.onCreate(); every AppPreferences call in this companion passes
         * it, so those calls receive null until then.
         */
        private var appContext: Context? = null
        private var mockAlertShown = false

        /**
         * Creates the provider on the first call and returns that same instance afterwards.
         */
        private fun getVolleyManagerLazy(): RequestQueueProvider? {
            if (volleyManager == null) {
                volleyManager = RequestQueueProvider()
            }
            return volleyManager
        }

        /**
         * Hands setHeaders a map with a form-encoded content type and the token currently stored
         * in preferences, so it must run after the token is written. After clearUserSession the
         * stored token is an empty string, so the header value is empty.
         */
        private fun applyAuthHeaders() {
            val headers = HashMap<String, String>().apply {
                put(
                    "Content-Type",
                    "application/x-www-form-urlencoded"
                )
                put(
                    "X-API-TOKEN",
                    AppPreferences.getInstance().getUserToken(getAppContext())
                )
            }
            getApiConfig().setHeaders(headers)
        }

        @JvmStatic
        fun getApiConfig(): SessionManager2 {
            return apiConfig
        }

        fun getAppContext(): Context? {
            return appContext
        }

        fun getCrashlytics(): FirebaseCrashlytics? {
            return crashlytics
        }

        @JvmStatic
        fun getVolleyQueue(): RequestQueueProvider.AppRequestQueue {
            // Each call clears the queue's cache before returning it, so every alias below clears
            // it too. The !! holds because getVolleyManagerLazy assigns the provider before
            // returning it.
            return getVolleyManagerLazy()!!.getRequestQueue(getAppContext()).apply {
                cache.clear()
            }
        }

        // The same queue, config and user under the other names the screens call them by
        @JvmStatic fun getRequestManager() = getVolleyQueue()
        @JvmStatic fun getRequestQueue() = getVolleyQueue()
        @JvmStatic fun getRequestQueueManager() = getVolleyQueue()
        @JvmStatic fun getRequestQueueHelper() = getVolleyQueue()
        @JvmStatic fun getRequestHelper() = getVolleyQueue()
        @JvmStatic fun getConfig() = getApiConfig()
        @JvmStatic fun getUrlConfig() = getApiConfig()
        @JvmStatic fun getServerConfig() = getApiConfig()
        @JvmStatic fun getUrlProvider() = getApiConfig()
        @JvmStatic fun getAppConfig() = getApiConfig()
        @JvmStatic fun requireApiConfig() = getApiConfig()
        @JvmStatic fun getInstance() = getApiConfig()
        @JvmStatic fun getSession() = getApiConfig()
        @JvmStatic fun getSessionManager() = getApiConfig()
        @JvmStatic fun getUserSession() = getApiConfig()
        @JvmStatic fun buildUserData() = getUserData()
        @JvmStatic fun getContext() = getAppContext()
        @JvmStatic fun checkIfHasNetwork() = AppUtils.isNetworkAvailable(getAppContext())

        @JvmStatic
        fun clearMockAlert() {
            mockAlertShown = false
        }

        // Builds the current user from the saved preferences
        @JvmStatic
        fun getUserData(): UserData {
            // Nothing is cached: each call creates new objects from eleven preference reads plus
            // the restriction fields.
            val userData = UserData()
            val user = UserData.User().apply {
                setUserId(AppPreferences.getInstance().getUserId(getAppContext()))
                setName(AppPreferences.getInstance().getUserName(getAppContext()))
                setEmail(AppPreferences.getInstance().getUserEmail(getAppContext()))
                setPassword(AppPreferences.getInstance().getUserPassword(getAppContext()))
                setMobile(AppPreferences.getInstance().getUserPhone(getAppContext()))
                setAuthToken(AppPreferences.getInstance().getUserToken(getAppContext()))
                setCityId(AppPreferences.getInstance().getUserCityId(getAppContext()))
                setPhleboIdStr(AppPreferences.getInstance().getPhleboId(getAppContext()))
                setWorkType(AppPreferences.getInstance().getPhleboWorkType(getAppContext()))
                setIsEnableLogin(AppPreferences.getInstance().getLoginEnabled(getAppContext()))
                setIsAlreadyLogin(AppPreferences.getInstance().getAlreadyLoggedIn(getAppContext()))
            }
            userData.setRestrictBooking(AppPreferences.getInstance().getRestrictPhlebo(getAppContext()))
            // The restriction message is copied only when the stored value is non-empty, so
            // UserData keeps its own default otherwise; the restriction flag is always copied.
            if (!TextUtils.isEmpty(AppPreferences.getInstance().getRestrictBookingMessage(getAppContext())))
                userData.setRestrictBookingMessage(AppPreferences.getInstance().getRestrictBookingMessage(getAppContext()))
            userData.setUser(user)
            return userData
        }

        fun isLoggedIn(): Boolean {
            return AppPreferences.getInstance().isLoggedIn(getAppContext())
        }

        /**
         * Sends id, name and email to the debug log and to Crashlytics as user id and custom keys;
         * each getter chain rebuilds UserData through getUserData.
         */
        private fun logUserDetails() {
            Logger.log(
                "LOGUSERDEBUG",
                getUserData().getUser().getUserId()
            )
            Logger.log(
                "LOGUSERDEBUG",
                getUserData().getUser().getName()
            )
            Logger.log(
                "LOGUSERDEBUG",
                getUserData().getUser().getEmail()
            )

            // Throws NullPointerException if onCreate has not yet assigned crashlytics.
            getCrashlytics()!!.apply {
                setUserId(getUserData().getUser().getUserId())
                setCustomKey("email", getUserData().getUser().getEmail())
                setCustomKey("name", getUserData().getUser().getName())
            }
        }

        @JvmStatic
        fun clearUserSession() {
            // Removes four keys by literal name, blanks the token and clears the logged-in flag;
            // the other fields that saveUserSession stores are not touched by these calls.
            AppPreferences.getInstance().removeValue(getAppContext(), "KEY_USER_ID")
            AppPreferences.getInstance().removeValue(getAppContext(), "KEY_USER_NAME")
            AppPreferences.getInstance()
                .removeValue(getAppContext(), "KEY_USER_EMAIL")
            AppPreferences.getInstance()
                .removeValue(getAppContext(), "KEY_USER_PASSWORD")
            AppPreferences.getInstance().setUserToken(getAppContext(), "")
            AppPreferences.getInstance()
                .setLoggedIn(getAppContext(), false)
            // Pushes the now-empty token into the request headers, so requests built afterwards no
            // longer carry the old one.
            applyAuthHeaders()
        }

        @JvmStatic
        fun saveUserSession(userData: UserData) {
            AppPreferences.getInstance().setUserId(getAppContext(), userData.getUser().getUserId())
            AppPreferences.getInstance().setUserName(getAppContext(), userData.getUser().getName())
            AppPreferences.getInstance().setUserEmail(getAppContext(), userData.getUser().getEmail())
            // The password is always stored as an empty string instead of being taken from
            // userData.
            AppPreferences.getInstance().setUserPassword(getAppContext(), "")
            AppPreferences.getInstance().setUserPhone(getAppContext(), userData.getUser().getMobile())
            AppPreferences.getInstance().setUserToken(getAppContext(), userData.getUser().getAuthToken())
            AppPreferences.getInstance().setUserCityId(getAppContext(), userData.getUser().getCityId())
            AppPreferences.getInstance()
                .setUserZoneName(getAppContext(), userData.getUser().getZoneName())
            AppPreferences.getInstance().setPhleboId(getAppContext(), userData.getUser().getPhleboIdStr())
            AppPreferences.getInstance().setPhleboWorkType(getAppContext(), userData.getUser().getWorkType())
            AppPreferences.getInstance().setLoginEnabled(getAppContext(), userData.getUser().getIsEnableLogin())
            AppPreferences.getInstance().setAlreadyLoggedIn(getAppContext(), userData.getUser().getIsAlreadyLogin())

            // Either a null image data object or a null image stores an empty photo, so a photo
            // saved for an earlier user is overwritten.
            if (userData.getUser().getImageData() != null && userData.getUser()
                    .getImageData().getImage() != null
            ) {
                AppPreferences.getInstance()
                    .setUserPhoto(getAppContext(), userData.getUser().getImageData().getImage())
            } else {
                AppPreferences.getInstance()
                    .setUserPhoto(getAppContext(), "")
            }
            // The logged-in flag is set only after every field is written. applyAuthHeaders then
            // reads the token back from preferences, and logUserDetails reads the user back, so
            // both must follow the writes above.
            AppPreferences.getInstance()
                .setLoggedIn(getAppContext(), true)

            applyAuthHeaders()
            logUserDetails()
        }
    }

    // Checks the last known location for a mock provider
    private fun requestLocationCheck(activity: Activity) {
        val client = LocationServices.getFusedLocationProviderClient(activity)
        // Returns without checking only when neither fine nor coarse location is granted; either
        // permission alone lets the read go ahead.
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        // A null result (no cached fix) is ignored by checkForMockLocation, and failures are
        // dropped without any alert. A new checker is built per result and bound to the activity
        // that was resumed.
        client.lastLocation
            .addOnSuccessListener { location -> MockLocationChecker(activity).checkForMockLocation(location) }
            .addOnFailureListener { }
    }

    /**
     * MultiDex.install runs right after the base context is attached, before classes from
     * secondary dex files are needed.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        // Constructed with the application before super.onCreate(); the instance is not kept.
        AppInitializer(this)

        // Only onActivityResumed does work, so the location check, and with it the mock alert, can
        // recur each time the user returns to any screen.
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                requestLocationCheck(activity)
            }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics!!.log(
            "Phlebo APP"
        )
        // Collection is switched on explicitly here rather than left to its default.
        crashlytics!!.setCrashlyticsCollectionEnabled(true)
        Logger.log(
            "Alex",
            "onCreate crashlytics : " + crashlytics
        )
        super.onCreate()
        // The order matters: appContext and apiConfig must both be set before applyAuthHeaders,
        // which reads the token through getAppContext and writes through getApiConfig.
        appContext = applicationContext
        apiConfig = SessionManager2.getInstance()
        // The base URL and API mode come from preferences, so values saved in an earlier run apply
        // from the first request.
        getApiConfig().setBaseUrl(AppPreferences.getInstance().getBaseUrl(appContext))
        getApiConfig().setApiMode(AppPreferences.getInstance().getApiMode(appContext))
        applyAuthHeaders()
        // The battery level the location records carry (PreferenceHelper.getActionBatteryChanged), in percent.
        registerReceiver(object : BroadcastReceiver() {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so this receiver gets the current
            // state right after registering and again on each change.
            override fun onReceive(context: Context, intent: Intent) {
                val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
                // A missing level defaults to -1 and fails the guard, and a zero scale is skipped.
                // Example: level 45 and scale 50 give 45*100/50 = 90, stored as "90". Integer
                // division floors, so 1*100/3 stores "33".
                if (level >= 0 && scale > 0) PreferenceHelper.setActionBatteryChanged(context, (level * 100 / scale).toString())
            }
        }, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

}
