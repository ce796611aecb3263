package unnamed;

/**
 * Told which health plan row was chosen.
 */
public interface BajajPlanSelectListener {
    void onPlanSelected(int position, String planId);
}
