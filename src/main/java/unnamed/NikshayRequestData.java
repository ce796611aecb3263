package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Body of Phlebo_board/getCustomerNikshayData (ids only) and Phlebo_board/storeCustomerNikshayData (with the
 * Nikshay id and the patient details). Setters only: the form fills it inside apply { } blocks, where readable
 * bookingId/customerId properties would stand in for the screen's own fields of those names.
 */
public class NikshayRequestData {

    @SerializedName("booking_id")
    private String bookingId;

    @SerializedName("customer_id")
    private String customerId;

    @SerializedName("user_type")
    private String userType;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("nikshay_id")
    private String nikshayId;

    @SerializedName("patient_details")
    private NikshayFormDetails patientDetails;

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNikshayId(String nikshayId) {
        this.nikshayId = nikshayId;
    }

    public void setPatientDetails(NikshayFormDetails patientDetails) {
        this.patientDetails = patientDetails;
    }
}
