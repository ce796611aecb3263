package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SingleItemList {
    /**
     * Returns a list whose only element is the given object.
     */
    public static List singletonList(Object o) {
        // Wraps the single element in an array so CollectionsKt.listOf builds a one-item list.
        return CollectionsKt.listOf(new Object[]{o});
    }
}
