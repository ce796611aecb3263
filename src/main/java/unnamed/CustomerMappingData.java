/*
 * Holds one customer record that Gson maps to and from JSON. Each field is bound by
 * @SerializedName to a snake_case key such as customer_id or random_id, so a Java field name can
 * differ from its wire key. Every field is a String, including age and the is_primary and
 * is_verified flags, so callers compare or parse text themselves. The class has only getters and
 * setters, with no validation, and a key absent from the JSON leaves its field null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One patient in a patient-creation request, and in its reply (patient_data) with the customer id the server gave it; randomId ties the reply to the local patient.
 */
public class CustomerMappingData {

    /**
     * customer_id and customer_uid are separate keys held in separate fields. Renaming a Java
     * field keeps the JSON key, but changing the annotation value changes the key that is read and
     * written.
     */
    @SerializedName("customer_id")
    private String customerId;

    @SerializedName("customer_uid")
    private String customerUid;

    @SerializedName("random_id")
    private String randomId;

    @SerializedName("customer_name")
    private String name;

    @SerializedName("customer_mobile")
    private String mobile;

    @SerializedName("customer_email")
    private String email;

    /**
     * Age is held as a String, so any arithmetic on it needs parsing first.
     */
    @SerializedName("customer_age")
    private String age;

    /**
     * The date of birth is stored as given, with no date parsing or format check.
     */
    @SerializedName("customer_dob")
    private String dob;

    @SerializedName("customer_gender")
    private String gender;

    @SerializedName("customer_relation")
    private String relation;

    @SerializedName("email_verification_status")
    private String emailVerificationStatus;

    /**
     * Declared as a String, so a test for primary compares text, not a boolean.
     */
    @SerializedName("is_primary")
    private String isPrimary;

    @SerializedName("is_verified")
    private String isVerified;

    @SerializedName("source")
    private String source;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerUid() {
        return customerUid;
    }

    public void setCustomerUid(String customerUid) {
        this.customerUid = customerUid;
    }

    public String getRandomId() {
        return randomId;
    }

    public void setRandomId(String randomId) {
        this.randomId = randomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getEmailVerificationStatus() {
        return emailVerificationStatus;
    }

    public void setEmailVerificationStatus(String emailVerificationStatus) {
        this.emailVerificationStatus = emailVerificationStatus;
    }

    public String getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(String isPrimary) {
        this.isPrimary = isPrimary;
    }

    public String getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(String isVerified) {
        this.isVerified = isVerified;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
