/*
 * Gson-mapped envelope with a nullable status, message and Data payload, each left null when its
 * key is absent.
 */
package com.tortarex.phlebo.model

import com.google.gson.annotations.SerializedName

class PackageAiResponse {
    @SerializedName("status")
    var status: Boolean? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("data")
    var data: Data? = null


}
