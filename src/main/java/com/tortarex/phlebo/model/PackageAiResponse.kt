package com.tortarex.phlebo.model

import unnamed.JsonFieldName

/**
 * status has no default value, so a missing key stays null rather than false.
 */
class PackageAiResponse {
    @JsonFieldName("status")
    var status: Boolean? = null

    @JsonFieldName("message")
    var message: String? = null

    @JsonFieldName("data")
    var data: Data? = null


}
