package com.tortarex.phlebo.model

import unnamed.JsonFieldName

/**
 * isSuccess defaults to false, so a response with no status key reads as unsuccessful.
 */
data class NewUserCreateResponse(
        @JsonFieldName("status") var isSuccess: Boolean = false,
        @JsonFieldName("message") var messagePatient: String? = null,
        @JsonFieldName("data") var newuserData: NewuserCreateData? = null
) {

    data class NewuserCreateData(
            @JsonFieldName("user_id") var userIdNewUser: String? = null

    ) {
    }
}
