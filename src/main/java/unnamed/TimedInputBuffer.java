/*
 * Decoder input buffer in normal replacement mode with an extra public timestamp field in
 * microseconds.
 */
package unnamed;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

@Deprecated
public class TimedInputBuffer extends DecoderInputBuffer {
    public long timestampUs;

    public TimedInputBuffer() {
        super(BUFFER_REPLACEMENT_MODE_NORMAL);
    }
}
