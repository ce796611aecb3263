package unnamed;

import java.io.InputStream;

/** Filter that provides an alternative view of an {@link InputStream}. */
public interface InputStreamFilter {

    /** Returns a filtered version of the given {@link InputStream}. */
    InputStream filter(InputStream input);
}
