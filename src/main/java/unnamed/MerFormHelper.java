package unnamed;

/**
 * Held by AddPatientMerFormActivity (field merFormHelper), which calls none of its members.
 */
public class MerFormHelper {
}
