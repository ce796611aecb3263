/*
 * A plain Gson data holder: callers fill it through the setters, and the object is written as one
 * JSON body with each field under the key of its @SerializedName, not its Java name. No field has
 * a default or a check, so anything left unset stays null. The three lists and the two address
 * objects are separate slots. Nothing here keeps them in step, so the body carries only what the
 * caller chose to set.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body of Phleboapp/addNewPatientDetails: the booking customer, the patients to create and, for future bookings, the address.
 */
public class AddPatientRequest {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("customer_id")
    private String customerId;

    @SerializedName("customer_name")
    private String customerName;

    @SerializedName("customer_mobile")
    private String customerMobile;

    @SerializedName("customer_email")
    private String customerEmail;

    /**
     * Age is kept as a String, so it is written as a JSON string such as "34", not as a number.
     */
    @SerializedName("customer_age")
    private String customerAge;

    @SerializedName("customer_gender")
    private String customerGender;

    @SerializedName("phlebo_id")
    private String phleboId;

    @SerializedName("patient_contact")
    private PatientContactRequest patientContact;

    /**
     * The Java name and the key differ here. This field is written as patient_address, while the
     * field named addressRequest below is the one sent under the key address. Renaming either
     * field leaves its key unchanged, but changing an annotation changes what is sent.
     */
    @SerializedName("patient_address")
    private PatientAddress address;

    @SerializedName("action")
    private String action;

    @SerializedName("source")
    private String source;

    @SerializedName("source_type")
    private String sourceType;

    @SerializedName("service_type")
    private String serviceType;

    /**
     * Sent under the plain key address and holding the future-booking address. It is a different
     * slot from the address field and its getAddress/setAddress pair, which map to
     * patient_address.
     */
    @SerializedName("address")
    private FutureAddressRequest addressRequest;

    /**
     * These three lists share the element type CustomerMappingData but go out under three separate
     * keys: customers, customer_mapping and patients. Filling one does not fill the others.
     */
    @SerializedName("customers")
    private ArrayList<CustomerMappingData> customers;

    @SerializedName("customer_mapping")
    private ArrayList<CustomerMappingData> customerMappings;

    @SerializedName("patients")
    private ArrayList<CustomerMappingData> patients;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public String getCustomerAge() {
        return customerAge;
    }

    public void setCustomerAge(String customerAge) {
        this.customerAge = customerAge;
    }

    public String getCustomerGender() {
        return customerGender;
    }

    public void setCustomerGender(String customerGender) {
        this.customerGender = customerGender;
    }

    public String getPhleboId() {
        return phleboId;
    }

    public void setPhleboId(String phleboId) {
        this.phleboId = phleboId;
    }

    public PatientContactRequest getPatientContact() {
        return patientContact;
    }

    public void setPatientContact(PatientContactRequest patientContact) {
        this.patientContact = patientContact;
    }

    public PatientAddress getAddress() {
        return address;
    }

    public void setAddress(PatientAddress address) {
        this.address = address;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public FutureAddressRequest getAddressRequest() {
        return addressRequest;
    }

    public void setAddressRequest(FutureAddressRequest addressRequest) {
        this.addressRequest = addressRequest;
    }

    public ArrayList<CustomerMappingData> getCustomers() {
        return customers;
    }

    /**
     * Stores the caller's list itself, not a copy, so changes made to it before the body is
     * serialised are sent too; the same holds for the other two list setters.
     */
    public void setCustomers(ArrayList<CustomerMappingData> customers) {
        this.customers = customers;
    }

    public ArrayList<CustomerMappingData> getCustomerMappings() {
        return customerMappings;
    }

    public void setCustomerMappings(ArrayList<CustomerMappingData> customerMappings) {
        this.customerMappings = customerMappings;
    }

    public ArrayList<CustomerMappingData> getPatients() {
        return patients;
    }

    public void setPatients(ArrayList<CustomerMappingData> patients) {
        this.patients = patients;
    }
}
