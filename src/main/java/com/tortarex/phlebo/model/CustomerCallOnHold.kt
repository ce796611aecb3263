/*
 * Holds one count read by Gson from times_check, which stays null when that key is absent.
 */
package com.tortarex.phlebo.model

import com.google.gson.annotations.SerializedName

class CustomerCallOnHold {
    @SerializedName("times_check")
    var timesCheckOnHold: Int? = null
}
