package unnamed;

/** Written for the on-hold part: a sub-reason row of OnHoldSlotAdapter, shown by its label. */
public interface HoldSlot {
    String label();
}
