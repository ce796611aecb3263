/*
 * Static helpers that turn Bundles into maps or lists and read typed values with a fallback.
 * toStringMap keeps only entries whose getString is non-null, and toImmutableMap builds on it. The
 * two fromBundle methods run a Bundleable.Creator over each stored Bundle, one keeping list order
 * and the other keeping sparse-array keys.
 */
package unnamed;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Provides utility methods for working with {@link Bundle Bundles}. */
@Deprecated
public final class BundleUtils
{
    private BundleUtils()
    {
        // Prevent instantiation.
    }

    /** Returns a string map containing the map of entries stored in the {@link Bundle}. */
    public static HashMap<String, String> toStringMap(Bundle bundle)
    {
        HashMap<String, String> map = new HashMap<>();
        // This is an identity check against the shared Bundle.EMPTY. Any other empty bundle falls
        // through, and the loop also gives an empty map.
        if (bundle == Bundle.EMPTY)
        {
            return map;
        }

        for (String key : bundle.keySet())
        {
            // getString returns null for a key that holds a value of another type. A key holding
            // an int, for example, is therefore left out rather than converted.
            @Nullable String value = bundle.getString(key);
            if (value != null)
            {
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * Returns an {@link ImmutableKeyValueMap map} with the information that is stored in the
     * {@link Bundle}.
     */
    public static ImmutableKeyValueMap<String, String> toImmutableMap(Bundle bundle)
    {
        if (bundle == Bundle.EMPTY)
        {
            return ImmutableKeyValueMap.emptyMap();
        }
        else
        {
            // Builds on toStringMap, so non-string entries are missing here too.
            return ImmutableKeyValueMap.copyOf(toStringMap(bundle));
        }
    }

    /** Sets the class loader of this class on the bundle, if there is one. */
    public static void applyClassLoader(@Nullable Bundle bundle)
    {
        if (bundle != null)
        {
            bundle.setClassLoader(BuildInfo.castNonNull(BundleUtils.class.getClassLoader()));
        }
    }

    public static <T extends com.google.android.exoplayer2.Bundleable> ImmutableList<T> fromBundleList(com.google.android.exoplayer2.Bundleable.Creator<T> creator, List<Bundle> bundleList)
    {
        ImmutableList.Builder<T> builder = ImmutableList.builder();
        // Each stored bundle goes through Assertions.e before reaching the creator, and results
        // are added in index order.
        for (int i = 0; i < bundleList.size(); i++)
        {
            builder.add(creator.fromBundle(Assertions.e(bundleList.get(i))));
        }
        return builder.build();
    }

    public static <T extends com.google.android.exoplayer2.Bundleable> SparseArray<T> fromBundleSparseArray(com.google.android.exoplayer2.Bundleable.Creator<T> creator, SparseArray<Bundle> bundleSparseArray)
    {
        // Sized to match the input. Keys are copied with keyAt and valueAt, so entries stored at
        // keys 3 and 7 come out at keys 3 and 7.
        SparseArray<T> output = new SparseArray<>(bundleSparseArray.size());
        for (int i = 0; i < bundleSparseArray.size(); i++)
        {
            output.put(bundleSparseArray.keyAt(i), creator.fromBundle(bundleSparseArray.valueAt(i)));
        }
        return output;
    }

    public static Bundle getBundleOrDefault(Bundle bundle, String key, Bundle defaultValue)
    {
        @Nullable Bundle storedBundle = bundle.getBundle(key);
        // The default is used only when getBundle gives null, that is, when the key is absent or
        // holds something other than a Bundle.
        return storedBundle != null ? storedBundle : defaultValue;
    }

    public static ArrayList<Integer> getIntegerArrayListOrDefault(Bundle bundle, String key, ArrayList<Integer> defaultValue)
    {
        @Nullable ArrayList<Integer> list = bundle.getIntegerArrayList(key);
        // Same fallback rule as getBundleOrDefault: null from getIntegerArrayList means the
        // default is returned.
        return list != null ? list : defaultValue;
    }
}
