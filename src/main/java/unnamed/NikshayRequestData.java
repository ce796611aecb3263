package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Body of Phlebo_board/getCustomerNikshayData (ids only) and Phlebo_board/storeCustomerNikshayData (with the
 * Nikshay id and the patient details).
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

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNikshayId() {
        return nikshayId;
    }

    public void setNikshayId(String nikshayId) {
        this.nikshayId = nikshayId;
    }

    public NikshayFormDetails getPatientDetails() {
        return patientDetails;
    }

    public void setPatientDetails(NikshayFormDetails patientDetails) {
        this.patientDetails = patientDetails;
    }
}
