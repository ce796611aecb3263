/*
 * Gson-mapped payload that pairs a user id and an address id with a list of CustomerMappingData
 * entries read from "patient_data".
 */
package com.tortarex.phlebo.model

import java.util.ArrayList

import unnamed.CustomerMappingData
import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a key missing from the JSON leaves that property null.
 */
data class FutureNewPatientData(
        @SerializedName("user_id") var userIdFuture: String? = null,
        @SerializedName("address_id") var addressIdFuture: String? = null,
        @SerializedName("patient_data") var patientFuture: ArrayList<CustomerMappingData>? = null
) {
}
