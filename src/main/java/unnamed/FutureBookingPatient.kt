package unnamed

/**
 * Every property has a default, so the class can be built with no arguments. Only isOnlyService is
 * non-null, and it defaults to 0. Dates, times, ages and prices are held as strings and are not
 * parsed or checked here. Equality and hashCode cover every property, including both lists.
 */
data class FutureBookingPatient(

    @xR0("user_id") var pUserId: String?=null,
    @xR0("customer_id") var customerId: String?=null,
    @xR0("customer_name") var customerName: String? = null,
    @xR0("customer_relation") var customerRelation: String? = null,
    @xR0("customer_age") var customerAge: String? = null,
    @xR0("customer_dob") var customerDob: String? = null,
    @xR0("customer_gender") var customerGender: String? = null,
    @xR0("customer_email") var customerEmail: String? = null,
    @xR0("customer_city_id") var pCityID: String? = null,

    @xR0("prefer_date") var pPreferDate: String? = null,
    @xR0("prefer_time") var pPreferTime: String? = null,
    @xR0("prefer_time_id") var pPreferTimeId: String? = null,

    @xR0("created_by") var createdBy: String? = null,
    @xR0("package_id") var packageId: String? = null,

    @xR0("costId") var costId: String? = null,
    @xR0("cust_sub_id") var custSubId: String? = null,
    @xR0("package_price") var packagePrice: String? = null,

    @xR0("booking_id") var bookingId : String? = null,
    @xR0("customer_State_id") var pStateId: String? = null,
    @xR0("customer_mobile") var customerMobile: String? = null,
    @xR0("prefer_day") var pPreferDay: String? = null,
    @xR0("tentative_date") var tentativeDate: String? = null,
    @xR0("email_verification_status") var emailVerificationStatus: String? = null,
    @xR0("source") var source: String? = null,

    @xR0("is_only_service") var isOnlyService: Int = 0,
    @xR0("preferred_booking_date") var preferredBookingDate: String? = null,
    @xR0("show_preferred_booking_date") var showPreferredBookingDate: String? = null,
    @xR0("address_id") var addressId: String? = null,
    @xR0("address") var address: String? = null,
    @xR0("ghs_employee_type") var ghs_employee_type: String? = null,
    @xR0("future_package_data") var futurePackageData: ArrayList<FuturePackage>? = null,
    @xR0("selectedProducts") var selectedProducts:ArrayList<FutureDiscountItem>? = null

)
