package unnamed;

import java.util.ArrayList;

/**
 * Body of Phleboapp/addNewPatientDetails: the booking customer, the patients to create and, for future bookings, the address.
 */
public class AddPatientRequest {

    @JsonFieldName("user_id")
    private String userId;

    @JsonFieldName("customer_id")
    private String customerId;

    @JsonFieldName("customer_name")
    private String customerName;

    @JsonFieldName("customer_mobile")
    private String customerMobile;

    @JsonFieldName("customer_email")
    private String customerEmail;

    @JsonFieldName("customer_age")
    private String customerAge;

    @JsonFieldName("customer_gender")
    private String customerGender;

    @JsonFieldName("action")
    private String action;

    @JsonFieldName("source")
    private String source;

    @JsonFieldName("source_type")
    private String sourceType;

    @JsonFieldName("service_type")
    private String serviceType;

    @JsonFieldName("address")
    private FutureAddressRequest addressRequest;

    @JsonFieldName("customers")
    private ArrayList<CustomerMappingData> customers;

    @JsonFieldName("customer_mapping")
    private ArrayList<CustomerMappingData> customerMappings;

    @JsonFieldName("patients")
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
