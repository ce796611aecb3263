package unnamed;

/**
 * Written for this build (the original class is not in the sources): element type of the slot
 * screen's reason list, which it only creates empty.
 */
public class OnHoldReasonItem {
}
