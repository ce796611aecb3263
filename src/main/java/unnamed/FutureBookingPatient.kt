/*
 * Holds one patient's booking record, mapped by Gson to and from JSON through the @SerializedName
 * keys on every property. The property names differ from the JSON keys, so renaming a property
 * leaves the wire format unchanged, while editing a key string changes it. Keys must match
 * exactly, including the mixed forms "customer_State_id", "costId" and "selectedProducts". Nested
 * entries come as lists of FuturePackage and FutureDiscountItem.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and fields
 * absent from the JSON keep these defaults: null for most, 0 for isOnlyService. Ids, age, price
 * and dates are all strings, so callers must parse them before doing arithmetic. The generated
 * equals compares every property, including both lists by content.
 */
data class FutureBookingPatient(

    @SerializedName("user_id") var pUserId: String?=null,
    @SerializedName("customer_id") var customerId: String?=null,
    @SerializedName("customer_name") var customerName: String? = null,
    @SerializedName("customer_relation") var customerRelation: String? = null,
    @SerializedName("customer_age") var customerAge: String? = null,
    @SerializedName("customer_dob") var customerDob: String? = null,
    @SerializedName("customer_gender") var customerGender: String? = null,
    @SerializedName("customer_email") var customerEmail: String? = null,
    @SerializedName("customer_city_id") var pCityID: String? = null,

    @SerializedName("prefer_date") var pPreferDate: String? = null,
    @SerializedName("prefer_time") var pPreferTime: String? = null,
    @SerializedName("prefer_time_id") var pPreferTimeId: String? = null,

    @SerializedName("created_by") var createdBy: String? = null,
    @SerializedName("package_id") var packageId: String? = null,

    @SerializedName("costId") var costId: String? = null,
    @SerializedName("cust_sub_id") var custSubId: String? = null,
    @SerializedName("package_price") var packagePrice: String? = null,

    @SerializedName("booking_id") var bookingId : String? = null,
    @SerializedName("customer_State_id") var pStateId: String? = null,
    @SerializedName("customer_mobile") var customerMobile: String? = null,
    @SerializedName("prefer_day") var pPreferDay: String? = null,
    @SerializedName("tentative_date") var tentativeDate: String? = null,
    @SerializedName("email_verification_status") var emailVerificationStatus: String? = null,
    @SerializedName("source") var source: String? = null,

    @SerializedName("is_only_service") var isOnlyService: Int = 0,
    @SerializedName("preferred_booking_date") var preferredBookingDate: String? = null,
    @SerializedName("show_preferred_booking_date") var showPreferredBookingDate: String? = null,
    @SerializedName("address_id") var addressId: String? = null,
    @SerializedName("address") var address: String? = null,
    @SerializedName("ghs_employee_type") var ghs_employee_type: String? = null,
    @SerializedName("future_package_data") var futurePackageData: ArrayList<FuturePackage>? = null,
    @SerializedName("selectedProducts") var selectedProducts:ArrayList<FutureDiscountItem>? = null

)
