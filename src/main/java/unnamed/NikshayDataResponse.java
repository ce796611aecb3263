package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of Phlebo_board/getCustomerNikshayData: the saved Nikshay id, address and patient details of one
 * customer. status stays null when the key is missing.
 */
public class NikshayDataResponse {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("message")
    private String message;

    @SerializedName("nikshay_id")
    private String nikshayId;

    @SerializedName("address")
    private String address;

    @SerializedName("patient_details")
    private NikshayFormDetails patientDetails;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNikshayId() {
        return nikshayId;
    }

    public void setNikshayId(String nikshayId) {
        this.nikshayId = nikshayId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public NikshayFormDetails getPatientDetails() {
        return patientDetails;
    }

    public void setPatientDetails(NikshayFormDetails patientDetails) {
        this.patientDetails = patientDetails;
    }
}
