package com.tortarex.phlebo

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.multidex.MultiDex
import com.android.volley.RequestQueue
import com.google.android.gms.location.LocationServices
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tortarex.phlebo.model.UserData
import unnamed.AppInitializer
import unnamed.AppPreferences
import unnamed.Logger
import unnamed.RequestQueueProvider
import unnamed.SessionManager2

class PhleboApplication : Application() {
    companion object SessionHelper {
        private var crashlytics: FirebaseCrashlytics? = null
        private var volleyManager: RequestQueueProvider? = null
        private lateinit var apiConfig: SessionManager2
        private var appContext: Context? = null
        private var mockAlertShown = false

        private fun getVolleyManagerLazy(): RequestQueueProvider? {
            if (volleyManager == null) {
                volleyManager = RequestQueueProvider()
            }
            return volleyManager
        }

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
        fun getVolleyQueue(): RequestQueue {
            return getVolleyManagerLazy()!!.getRequestQueue(getAppContext()).apply {
                cache.clear()
            }
        }

        @JvmStatic
        fun clearMockAlert() {
            mockAlertShown = false
        }

        // Builds the current user from the saved preferences
        @JvmStatic
        fun getUserData(): UserData {
            val userData = UserData()
            val user = UserData.User().apply {
                setUserId(AppPreferences.getInstance().getUserId(getAppContext()))
                setName(AppPreferences.getInstance().getUserName(getAppContext()))
                setEmail(AppPreferences.getInstance().getUserEmail(getAppContext()))
                setPassword(AppPreferences.getInstance().getUserPassword(getAppContext()))
                setMobile(AppPreferences.getInstance().getUserMobile(getAppContext()))
                setAuthToken(AppPreferences.getInstance().getUserToken(getAppContext()))
                setCityId(AppPreferences.getInstance().getCityId(getAppContext()))
                setPhleboIdStr(AppPreferences.getInstance().getPhleboIdStr(getAppContext()))
                setWorkType(AppPreferences.getInstance().getWorkType(getAppContext()))
                setIsEnableLogin(AppPreferences.getInstance().getIsEnableLogin(getAppContext()))
                setIsAlreadyLogin(AppPreferences.getInstance().getIsAlreadyLogin(getAppContext()))
            }
            userData.setRestrictBooking(AppPreferences.getInstance().getRestrictBooking(getAppContext()))
            if (!TextUtils.isEmpty(AppPreferences.getInstance().getRestrictBookingMessage(getAppContext())))
                userData.setRestrictBookingMessage(AppPreferences.getInstance().getRestrictBookingMessage(getAppContext()))
            userData.setUser(user)
            return userData
        }

        fun isLoggedIn(): Boolean {
            return AppPreferences.getInstance().isLoggedIn(getAppContext())
        }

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

            getCrashlytics()!!.apply {
                setUserId(getUserData().getUser().getUserId())
                setCustomKey("email", getUserData().getUser().getEmail())
                setCustomKey("name", getUserData().getUser().getName())
            }
        }

        @JvmStatic
        fun clearUserSession() {
            AppPreferences.getInstance().removeKey(getAppContext(), "user_id")
            AppPreferences.getInstance().removeKey(getAppContext(), "user_name")
            AppPreferences.getInstance()
                .removeKey(getAppContext(), "user_email")
            AppPreferences.getInstance()
                .removeKey(getAppContext(), "user_password")
            AppPreferences.getInstance()
                .setLoggedIn(getAppContext(), false)
        }

        @JvmStatic
        fun saveUserSession(userData: UserData) {
            AppPreferences.getInstance().setUserId(getAppContext(), userData.getUser().getUserId())
            AppPreferences.getInstance().setUserName(getAppContext(), userData.getUser().getName())
            AppPreferences.getInstance().setUserEmail(getAppContext(), userData.getUser().getEmail())
            AppPreferences.getInstance().setUserPassword(getAppContext(), userData.getUser().getPassword())
            AppPreferences.getInstance().setUserMobile(getAppContext(), userData.getUser().getMobile())
            AppPreferences.getInstance().setUserToken(getAppContext(), userData.getUser().getAuthToken())
            AppPreferences.getInstance().setCityId(getAppContext(), userData.getUser().getCityId())
            AppPreferences.getInstance()
                .setZoneName(getAppContext(), userData.getUser().getZoneName())
            AppPreferences.getInstance().setPhleboIdStr(getAppContext(), userData.getUser().getPhleboIdStr())
            AppPreferences.getInstance().setWorkType(getAppContext(), userData.getUser().getWorkType())

            if (userData.getUser().getImageData() != null && userData.getUser()
                    .getImageData().getImage() != null
            ) {
                AppPreferences.getInstance()
                    .setUserImage(getAppContext(), userData.getUser().getImageData().getImage())
            } else {
                AppPreferences.getInstance()
                    .setUserImage(getAppContext(), "")
            }
            AppPreferences.getInstance()
                .setLoggedIn(getAppContext(), true)

            applyAuthHeaders()
            logUserDetails()
        }
    }

    // Checks the last known location for a mock provider
    private fun requestLocationCheck(activity: Activity) {
        val client = LocationServices.getFusedLocationProviderClient(activity)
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

        client.lastLocation
            .addOnSuccessListener { location -> MockLocationChecker(activity).checkForMockLocation(location) }
            .addOnFailureListener { }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        AppInitializer(this)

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
        crashlytics!!.setCrashlyticsCollectionEnabled(true)
        Logger.log(
            "Alex",
            "onCreate crashlytics : " + crashlytics
        )
        super.onCreate()
        appContext = applicationContext
        apiConfig = SessionManager2.getInstance()
        getApiConfig().setBaseUrl(AppPreferences.getInstance().getBaseUrl(appContext))
        getApiConfig().setApiMode(AppPreferences.getInstance().getApiMode(appContext))
        applyAuthHeaders()
    }

}
