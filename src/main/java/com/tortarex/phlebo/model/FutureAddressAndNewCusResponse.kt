package com.tortarex.phlebo.model

import unnamed.JsonFieldName

/**
 * Every parameter has a default, so Kotlin also gives a no-argument constructor.
 */
data class FutureAddressAndNewCusResponse(
        @JsonFieldName("status") var isSuccess: Boolean = false,
        @JsonFieldName("message") var messagePatient: String? = null,
        @JsonFieldName("data") var futureData: FutureNewPatientData? = null
) {
}
