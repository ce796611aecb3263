/*
 * An Extractor that chooses one of three payload readers by examining the start of the stream,
 * then passes all reading to it. sniff and read both call sniffStreamType, which populates an
 * OggPageHeader and, if bit 0x02 of its b field is set, reads up to 8 bytes through input.n into a
 * scratch array. Those bytes go to the static checks of bT, ae1 and Br0 in that order, and the
 * first to accept becomes payloadReader. On the first read the extractor also declares one audio
 * track, ends track declaration and initializes the reader.
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ParserException;

import java.io.IOException;

/**
 * Sniffs the input stream and selects a matching payload reader for it.
 */
@Deprecated
public class SniffingExtractor implements Extractor {

    public static final UriHandlerSource FACTORY = new SniffingExtractorFactory();

    private ExtractorOutput output;
    private PayloadReader payloadReader;
    /**
     * Guards the track setup in read, so it runs only on the first call.
     */
    private boolean initialized;

    @Override
    public void init(ExtractorOutput output) {
        this.output = output;
    }

    @Override
    public void seek(long position, long timeUs) {
        // A seek made before any reader is chosen does nothing.
        if (payloadReader != null) {
            payloadReader.seek(position, timeUs);
        }
    }

    @Override
    public void release() {}

    /**
     * Returns new {@link SniffingExtractor} instances.
     * @return New {@link SniffingExtractor} instances.
     */
    public static Extractor[] createExtractors() {
        return createDefaultExtractors();
    }

    private static Extractor[] createDefaultExtractors() {
        return new Extractor[] {new SniffingExtractor()};
    }

    /**
     * Each candidate check receives the scratch array through this call to U(0), so all three get
     * it in the same way.
     */
    private static ParsableByteArray resetPosition(ParsableByteArray byteArray) {
        byteArray.U(0);
        return  byteArray;
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        // A ParserException becomes false, while an IOException still propagates.
        try {
            return sniffStreamType(input);
        } catch (ParserException e) {
            return false;
        }
    }

    @Override
    public int read(ExtractorInput input, TimeValue timeValue) throws IOException {
        Assertions.h(output); // Asserts that the output is non null.

        if (payloadReader == null) {
            // A stream that no reader accepts stops read with a ParserException instead of
            // returning a result code.
            if (!sniffStreamType(input)) {
                throw ParserException.a(
                        "Failed to determine bitstream type", /* cause= */ null);
            }
            input.e();
        }

        if (!initialized) {
            // Only one track, id 0 of audio type, is declared, so endTracks can be called right
            // away.
            TrackOutput trackOutput = this.output.track(/* id= */ 0, C.TRACK_TYPE_AUDIO);
            this.output.endTracks();
            payloadReader.init(this.output, trackOutput);
            this.initialized = true;
        }
        return payloadReader.read(input, timeValue);
    }

    private boolean sniffStreamType(ExtractorInput input) throws IOException {
        OggPageHeader pageHeader = new OggPageHeader();
        if (pageHeader.populate(input, /* quiet= */ true)
                && (pageHeader.b & 0x02) == 0x02) {
            // The byte count is the header's i field capped at 8. For example, an i of 30 reads 8
            // bytes and an i of 5 reads 5.
            int length = Math.min(pageHeader.i, 8);
            ParsableByteArray scratch = new ParsableByteArray(length);
            input.n(scratch.e(), 0, length);
            // The first check that accepts wins. The reader is set as a side effect, so a
            // successful sniff also fixes the reader that read uses.
            if (bT.p(resetPosition(scratch))) {
                payloadReader = new bT();
            } else if (ae1.r(resetPosition(scratch))) {
                payloadReader = new ae1();
            } else if (Br0.o(resetPosition(scratch))) {
                payloadReader = new Br0();
            } else {
                // No candidate matched, so payloadReader keeps its earlier value, which is null on
                // a first sniff.
                return false;
            }
            return true;
        }
        return false;
    }
}
