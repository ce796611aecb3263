package unnamed;

/**
 * Written for this build (the original class is not in the sources): a reason row of
 * OnHoldReasonAdapter, shown by its label.
 */
public interface HoldReason {
    String label();
}
