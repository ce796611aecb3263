package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Body of Phlebo_board/storeCustomerCancerData: whose form it is, who sends it, and the answers under
 * "data". The id keys are those PhleboGeneralRequest uses for the load call.
 */
class StoreCancerRequest {
    @SerializedName("booking_id")
    var bookingId: String? = null

    @SerializedName("customer_id")
    var customerId: String? = null

    @SerializedName("source")
    var source: String? = null

    @SerializedName("phlebo_id")
    var phleboId: String? = null

    @SerializedName("data")
    var data: CancerFormData? = null
}
