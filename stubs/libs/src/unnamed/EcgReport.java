// Stand-in for the Spandan USB ECG device SDK (a device library no registry serves): only the members the app calls.
package unnamed;

/** A report made on the device; the app only names the type (the processing is done by the ECG processor). */
public class EcgReport {
}
