/*
 * Wraps an output stream, counts every byte passed through, and tracks whether output sits at the
 * start of a line. Every write clears the line-start flag. Only setAtLineStart sets it, including
 * the call inside writeNewlineIfNeeded, which uses the flag to avoid doubling a line break.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CrlfOutputStream extends FilterOutputStream {

    public static final byte[] CRLF = new byte[]{'\r', '\n'};
    public static final byte[] LF = new byte[]{'\n'};
    public static final byte[] NEWLINE_LF = new byte[]{'\n'};
    private long count = 0;
    /**
     * Starts false, so the first writeNewlineIfNeeded emits a newline unless a caller has set this
     * flag beforehand.
     */
    private boolean atLineStart = false;

    public CrlfOutputStream(OutputStream out) {
        super(out);
    }

    public long getCount() {
        return count;
    }

    public boolean isAtLineStart() {
        return atLineStart;
    }

    public void setAtLineStart(boolean atLineStart) {
        this.atLineStart = atLineStart;
    }

    /**
     * Goes through FilterOutputStream.write(byte[]), which calls the overridden three-argument
     * write, so count grows by 2 and the flag is cleared.
     */
    public void writeCrlf() throws IOException {
        write(CRLF);
    }

    public void writeNewlineIfNeeded() throws IOException {
        if (!isAtLineStart()) {
            // The write clears the flag, so it must be set back to true afterwards; swapping these
            // two lines would leave it false.
            write(NEWLINE_LF);
            setAtLineStart(true);
        }
    }

    @Override
    public void write(int c) throws IOException {
        this.setAtLineStart(false);
        out.write(c);
        count++;
    }


    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        this.setAtLineStart(false);
        out.write(b, off, len);
        // Whole-array writes also arrive here, so count stays exact for them too.
        count += len;
    }

}
