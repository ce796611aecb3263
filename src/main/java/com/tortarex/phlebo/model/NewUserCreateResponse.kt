/*
 * Gson-mapped reply with a success flag, a message and a nested payload read from the "data" key.
 */
package com.tortarex.phlebo.model

import com.google.gson.annotations.SerializedName

data class NewUserCreateResponse(
        @SerializedName("status") var isSuccess: Boolean = false,
        @SerializedName("message") var messagePatient: String? = null,
        @SerializedName("data") var newuserData: NewuserCreateData? = null
) {

    /**
     * Because it is nested, its full name is NewUserCreateResponse.NewuserCreateData, and it
     * carries only the user id.
     */
    data class NewuserCreateData(
            @SerializedName("user_id") var userIdNewUser: String? = null

    ) {
    }
}
