package com.tortarex.phlebo.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Written for this build (the original class is not in the sources): the phlebo's last saved
 * location with device, battery and booking details, as LocationEndlessService and NewS3Location
 * write it to a JSON file.
 */
class TagboxSensorLocationData {
    @SerializedName("data")
    var data: ArrayList<Data>? = null

    class Data {
        @SerializedName("lat")
        var lat: Double = 0.0
        @SerializedName("lon")
        var lon: Double = 0.0
        @SerializedName("location_time")
        var location_time: String? = null
        @SerializedName("battery_status")
        var batteryStatus: Int = 0
        @SerializedName("device_imei")
        var device_imei: String? = null
        @SerializedName("mobile_model")
        var mobileModel: String? = null
        @SerializedName("device_model")
        var device_model: String? = null
        @SerializedName("delivery_status")
        var delivery_status: Int = 0
        @SerializedName("booking_id")
        var booking_id: Long = 0
        @SerializedName("user_id")
        var user_id: Long = 0
        @SerializedName("phlebo_name")
        var phlebo_name: String? = null
        @SerializedName("phlebo_id")
        var phlebo_id: String? = null
    }
}
