/*
 * Wraps one object in a one-element list built by Kotlin's listOf and returned as a raw List.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ObjectListUtil {

    public ObjectListUtil() {}

    public static List wrapAsList(Object object)
    {
        return CollectionsKt.listOf(new Object[] {
            object
        });
    }
}
