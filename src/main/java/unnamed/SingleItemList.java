package unnamed;

import java.util.List;

public final class SingleItemList {
    /**
     * Returns a list whose only element is the given object.
     */
    public static List singletonList(Object o) {
        // Wraps the single element in an array so CollectionsHelper.listOf builds a one-item list.
        return CollectionsHelper.listOf(new Object[]{o});
    }
}
