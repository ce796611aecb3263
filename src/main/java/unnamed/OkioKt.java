/*
 * A static facade that passes each call on unchanged to OkioSourceHelpers (buffered source and
 * sink wrappers) or OkioFileHelpers (a file sink and an AssertionError check) and adds no logic of
 * its own.
 */
package unnamed;

import java.io.File;

public final class OkioKt {
    public static final BufferedByteSource sourceBuffered(ByteSource sourceBuffered) {
        return OkioSourceHelpers.sourceBuffered(sourceBuffered);
    }

    public static final BufferedByteSink sinkBuffered(ByteSink sinkBuffered) {
        return OkioSourceHelpers.sinkBuffered(sinkBuffered);
    }

    public static final boolean isAndroidGetsocknameError(AssertionError isAndroidGetsocknameError) {
        return OkioFileHelpers.isAndroidGetsocknameError(isAndroidGetsocknameError);
    }

    public static final ByteSink fileSink(File file) {
        return OkioFileHelpers.fileSink(file);
    }
}
