/*
 * Saves and reads ServiceState by enum name in a private SharedPreferences file; reads return
 * STOPPED until something is saved.
 */
package com.tortarex.phlebo.location

import android.content.Context
import android.content.SharedPreferences

private const val name = "LocationSERVICE_KEY"
private const val key = "LocationSERVICE_STATE"

private fun getPreferences(context: Context) : SharedPreferences{
    return context.getSharedPreferences(name, Context.MODE_PRIVATE)
}

fun getServiceState(context: Context) : ServiceState{
    val pref = getPreferences(context)
    val value = pref.getString(key, ServiceState.STOPPED.name)
    // valueOf throws IllegalArgumentException for a stored string that is not a ServiceState name.
    return ServiceState.valueOf(value.toString())
}

fun setServiceState(context: Context, state: ServiceState){
    val pref = getPreferences(context)
    pref.edit().apply {
        putString(key, state.name)
        apply()
    }
}
