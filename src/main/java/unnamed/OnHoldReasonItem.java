package unnamed;

/** Written for the on-hold part: element type of the slot screen's reason list, which it only creates empty. */
public class OnHoldReasonItem {
}
