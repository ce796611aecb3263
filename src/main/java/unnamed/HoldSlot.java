package unnamed;

/**
 * Written for this build (the original class is not in the sources): a sub-reason row of
 * OnHoldSlotAdapter, shown by its label.
 */
public interface HoldSlot {
    String label();
}
