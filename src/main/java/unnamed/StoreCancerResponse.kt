package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Reply of Phlebo_board/storeCustomerCancerData. status stays null when the key is missing.
 */
class StoreCancerResponse {
    @SerializedName("status")
    var status: Boolean? = null

    @SerializedName("message")
    var message: String? = null
}
