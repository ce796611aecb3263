package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of Phlebo_board/getCustomerNikshayData: the saved Nikshay id, address and patient details of one
 * customer. status stays null when the key is missing.
 */
public class NikshayDataResponse {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("nikshay_id")
    private String nikshayId;

    @SerializedName("address")
    private String address;

    @SerializedName("patient_details")
    private NikshayFormDetails patientDetails;

    public Boolean getStatus() {
        return status;
    }

    public String getNikshayId() {
        return nikshayId;
    }

    public String getAddress() {
        return address;
    }

    public NikshayFormDetails getPatientDetails() {
        return patientDetails;
    }
}
