package unnamed;

/** Stand-in (written for the build): only its simple name is used, as the log tag of AddPatientFragment. */
public class BookingPatientScreen {
}
