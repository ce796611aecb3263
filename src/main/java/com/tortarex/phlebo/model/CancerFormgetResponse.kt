package com.tortarex.phlebo.model

import unnamed.JsonFieldName

/**
 * Unlike status and message, data has no default and cannot be null.
 */
data class CancerFormgetResponse(
    @JsonFieldName("status")
    val status: Boolean? = null,
    @JsonFieldName("message")
    val message: String? = null,
    @JsonFieldName("data")
    val cancerFormGetdata: CancerFormGetdata
)
