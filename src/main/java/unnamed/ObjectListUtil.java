package unnamed;

import java.util.List;

public final class ObjectListUtil {

    public ObjectListUtil() {}

    /**
     * Builds a list holding just the given object.
     */
    public static List wrapAsList(Object object)
    {
        return CollectionsHelper.listOf(new Object[] {
            object
        });
    }
}
