package unnamed;

import androidx.constraintlayout.core.motion.utils.TypedValues;

public final class MotionTransitionAttrs {
    static {
        String name = TypedValues.MotionScene.NAME;
    }

    // Maps a MotionScene attribute name to its id.
    public static int parseAttributeId(String attribute) {
        // Names not listed here return -1.
        switch (attribute) {
            case "defaultDuration":
                return 600;
            case "layoutDuringTransition":
                return 601;
            default:
                return -1;
        }
    }

    // Maps an attribute id to the mask of its value type.
    public static int toAttributeType(int id) {
        // These ids must match those from parseAttributeId; keep both switches in step. Any other
        // id returns -1.
        switch (id) {
            case 600:
                return 2;
            case 601:
                return 1;
            default:
                return -1;
        }
    }
}
