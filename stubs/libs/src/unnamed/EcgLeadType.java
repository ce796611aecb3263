// Stand-in for the Spandan USB ECG device SDK (a device library no registry serves): only the members the app calls.
package unnamed;

/** The kind of test: all eight positions, or lead II only. */
public enum EcgLeadType {
    TWELVE_LEAD, LEAD_TWO
}
