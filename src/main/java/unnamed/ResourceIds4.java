package unnamed;

/**
 * Holds one resource id whose value only matches the resource table of the build it came from.
 */
public final class ResourceIds4
{
    // Android resource id
    public static final int resourceId = 2131099833;
}
