/*
 * Input stream wrapper that caps reads, skips and available() at the readLimit given to mark,
 * until reset removes the cap. The field remaining holds the bytes still allowed, and
 * Integer.MIN_VALUE means no cap. clampToRemaining shrinks each request, and consumeBytes
 * subtracts what the wrapped stream actually delivered.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream2 extends FilterInputStream {
    private int remaining = Integer.MIN_VALUE;

    public LimitedInputStream2(@NonNull InputStream input) {
        super(input);
    }

    /**
     * Returns -1 once the cap is used up; otherwise it returns the request cut down to what
     * remains, so asking for 10 with 4 left gives 4.
     */
    private long clampToRemaining(long requested) {
        if (remaining == 0) {
            return -1;
        } else if (remaining == Integer.MIN_VALUE) {
            return requested;
        } else {
            return requested > remaining ? remaining : requested;
        }
    }

    /**
     * A count of -1 means end of stream and leaves the cap unchanged.
     */
    private void consumeBytes(long count) {
        if (remaining != Integer.MIN_VALUE && count != -1) {
            this.remaining = (int) (remaining - count);
        }
    }

    @Override
    public int available() throws IOException {
        return remaining == Integer.MIN_VALUE ? super.available() : Math.min(remaining, super.available());
    }

    @Override
    public synchronized void mark(int readLimit) {
        super.mark(readLimit);
        // Starts a new cap of readLimit bytes counted from the mark position.
        remaining = readLimit;
    }

    @Override
    public int read() throws IOException {
        if (clampToRemaining(1) == -1) {
            return -1;
        }
        int result = super.read();
        consumeBytes(1);
        return result;
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        remaining = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long remaining = clampToRemaining(byteCount);

        // At the cap, skip reports 0 bytes skipped rather than -1.
        if (remaining == -1) {
            return 0;
        }

        long skipped = super.skip(remaining);
        consumeBytes(skipped);
        return skipped;
    }

    @Override
    public int read(@NonNull byte[] buffer, int byteOffset, int byteCount) throws IOException {
        // This local shadows the field. After mark(4), a request for 10 reads at most 4 bytes, and
        // the next read returns -1.
        int remaining = (int) clampToRemaining(byteCount);
        if (remaining == -1) {
            return -1;
        }
        int read = super.read(buffer, byteOffset, remaining);
        consumeBytes(read);
        return read;
    }
}
