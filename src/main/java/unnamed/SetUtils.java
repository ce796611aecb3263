package unnamed;

import java.util.Set;

public final class SetUtils {
    /**
     * Passes a one-element array, so setOf receives exactly this object.
     */
    public static Set singletonSet(Object obj) {
        return CollectionUtils.setOf(new Object[]{obj});
    }
}
