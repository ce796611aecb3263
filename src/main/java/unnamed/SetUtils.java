/*
 * Wraps one object in a single-element set using Kotlin's setOf.
 */
package unnamed;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class SetUtils {
    public static Set singletonSet(Object obj) {
        return SetsKt.setOf(new Object[]{obj});
    }
}
