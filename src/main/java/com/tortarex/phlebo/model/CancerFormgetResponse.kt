/*
 * Wraps a server reply: a nullable status flag and message, plus the form itself under the data
 * key.
 */
package com.tortarex.phlebo.model

import com.google.gson.annotations.SerializedName

data class CancerFormgetResponse(
    @SerializedName("status")
    val status: Boolean? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val cancerFormGetdata: CancerFormGetdata
)
