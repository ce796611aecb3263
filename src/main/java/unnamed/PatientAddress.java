package unnamed;

/**
 * The patient's contact under the name AddCustomerFragment uses (same mobile and customer id).
 */
public class PatientAddress extends PatientContactRequest {
}
