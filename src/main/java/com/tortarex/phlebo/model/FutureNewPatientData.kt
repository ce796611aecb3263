package com.tortarex.phlebo.model

import java.util.ArrayList

import unnamed.CustomerMappingData
import unnamed.JsonFieldName

/**
 * A missing key leaves its field null, so the patient list may be null, not empty.
 */
data class FutureNewPatientData(
        @JsonFieldName("user_id") var userIdFuture: String? = null,
        @JsonFieldName("address_id") var addressIdFuture: String? = null,
        @JsonFieldName("patient_data") var patientFuture: ArrayList<CustomerMappingData>? = null
) {
}
