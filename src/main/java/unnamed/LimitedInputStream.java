/*
 * Wraps an InputStream and counts the bytes read through it. When the wrapped stream reports end
 * of stream before expectedLength bytes have been counted, it throws an IOException. It does not
 * stop reads that go past expectedLength. Instances are made only through limit.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends FilterInputStream {

    private final long expectedLength;

    private int bytesRead;

    private LimitedInputStream(@NonNull InputStream in, long expectedLength) {
        super(in);
        this.expectedLength = expectedLength;
    }

    /**
     * i is a byte count or -1. With expectedLength 100, counts of 60 and then -1 throw "expected:
     * 100, but read: 60". Reaching -1 after 100 or more bytes passes through quietly.
     */
    private int onBytesRead(int i) throws IOException {
        if (i >= 0) {
            bytesRead += i;
        } else if (expectedLength - bytesRead > 0) {
            throw new IOException("Failed to read all expected data"
                    + ", expected: " + expectedLength
                    + ", but read: " + bytesRead);
        }
        return i;
    }

    @NonNull
    public static InputStream limit(@NonNull InputStream stream, long len) {
        return new LimitedInputStream(stream, len);
    }

    @Override
    public synchronized int available() throws IOException {
        // Reports the larger of the bytes still expected and what the wrapped stream reports, so
        // it can exceed what is actually ready.
        return (int) Math.max(expectedLength - bytesRead, in.available());
    }

    @Override
    public synchronized int read() throws IOException {
        int read = super.read();
        // Maps the single-byte result to a count of 1, or -1 at end of stream, so one check covers
        // both read paths.
        onBytesRead(read >= 0 ? 1 : -1);
        return read;
    }

    @Override
    public int read(byte b[]) throws IOException {
        // Routed through the three-argument read so each byte is counted exactly once.
        return read(b, 0, b.length);
    }

    @Override
    public synchronized int read(byte b[], int off, int len) throws IOException {
        return onBytesRead(super.read(b, off, len));
    }
}
