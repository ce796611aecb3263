package unnamed;

import android.graphics.Path;

import java.io.IOException;

/**
 * Provides {@link Path}s by index.
 */
/* package */ interface PathProvider {

    /**
     * Returns the {@link Path path} for the given index.
     *
     * @param index The index of the path.
     */
    Path getPathForIndex(int index) throws IOException;
}
