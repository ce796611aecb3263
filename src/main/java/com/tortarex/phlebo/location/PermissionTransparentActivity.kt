package com.tortarex.phlebo.location

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import unnamed.LocationUtils
import unnamed.PermissionUtils

/**
 * Written for this build (the original class is not in the sources): a screen without views that
 * LocationEndlessService opens when the location permission is missing (asks for it) or location is
 * switched off (opens its settings).
 */
class PermissionTransparentActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!PermissionUtils.hasLocationPermission(this)) {
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                REQUEST_LOCATION
            )
        } else {
            if (!LocationUtils.isLocationEnabled(this)) {
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            finish()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        LocationUtils.setLocationPermission(this, PermissionUtils.hasLocationPermission(this))
        if (PermissionUtils.hasLocationPermission(this) && !LocationUtils.isLocationEnabled(this)) {
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
        finish()
    }

    companion object {
        private const val REQUEST_LOCATION = 4101
    }
}
