/*
 * Gson-mapped reply with a success flag, a message and an optional FutureNewPatientData payload
 * read from the "data" key.
 */
package com.tortarex.phlebo.model

import com.google.gson.annotations.SerializedName

data class FutureAddressAndNewCusResponse(
        @SerializedName("status") var isSuccess: Boolean = false,
        @SerializedName("message") var messagePatient: String? = null,
        @SerializedName("data") var futureData: FutureNewPatientData? = null
) {
}
