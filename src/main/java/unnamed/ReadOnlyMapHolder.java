package unnamed;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ReadOnlyMapHolder {
    private final Map<String, String> backingMap = new HashMap<>();

    // Unmodifiable copy of the backing map, built on first access and then reused.
    @Nullable private Map<String, String> unmodifiableView;

    /**
     * Synchronized so concurrent first calls build one copy. Every later call returns that same
     * map.
     */
    public synchronized Map<String, String> getValues() {
        if (unmodifiableView == null) {
            unmodifiableView = Collections.unmodifiableMap(new HashMap<>(backingMap));
        }
        return unmodifiableView;
    }
}
