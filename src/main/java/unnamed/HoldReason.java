package unnamed;

/** Written for the on-hold part: a reason row of OnHoldReasonAdapter, shown by its label. */
public interface HoldReason {
    String label();
}
