// Stand-in for the Spandan USB ECG device SDK (a device library no registry serves): only the members the app calls.
package unnamed;

/** Electrode positions of a recording; passed between screens as a Serializable extra. */
public enum EcgPosition {
    V1, V2, V3, V4, V5, V6, LEAD_1, LEAD_2
}
