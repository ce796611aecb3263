package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The mobile number and customer id of the patient a request is about.
 */
public class PatientContactRequest {

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("customer_id")
    private String customerId;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
