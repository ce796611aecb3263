/*
 * Reads per-glyph vertical metrics, using the vertical header for the number of full entries. Each
 * full entry is an advance height and a top side bearing. Signed shorts after them are read as
 * extra top side bearings while bytes remain in the table. read must run before the getters, and
 * it sets the initialized flag.
 */
package unnamed;

import java.io.IOException;

public class VerticalMetricsTable extends FontTableBase {

    private int numberOfVMetrics;

    private int[] advanceHeights;

    private short[] topSideBearings;

    private short[] extraSideBearings;

    VerticalMetricsTable(RandomAccessSource source) {
        super(source);
    }

    @Override
    void read(RandomAccessSource source, DataInput dataInput) throws IOException {
        final VheaTable vhea = source.getVerticalHeader();
        if (vhea == null) {
            throw new IOException("Could not get vhea table");
        }

        numberOfVMetrics = vhea.getNumberOfVerticalMetrics();

        final int numberOfEntries = source.getNumberOfGlyphs();
        advanceHeights = new int[numberOfVMetrics];
        topSideBearings = new short[numberOfVMetrics];

        int bytesRead = 0;
        for (int i = 0; i < numberOfVMetrics; i++) {
            advanceHeights[i] = dataInput.readUnsignedShort();
            topSideBearings[i] = dataInput.readSignedShort();
            // Each full entry takes 4 bytes: an unsigned short and a signed short.
            bytesRead += 4;

        }

        // With 3 full entries, 5 glyphs and a table length of 16, the entries use 12 bytes, so
        // extraCount is 2 and two shorts are read.
        if (bytesRead < getLength()) {
            // falls back to the full glyph count when there are more metrics than glyphs
            int extraCount = numberOfEntries - numberOfVMetrics;
            if (extraCount < 0) {
                extraCount = numberOfEntries;
            }
            extraSideBearings = new short[extraCount];
            for (int i = 0; i < extraSideBearings.length; i++) {
                if (bytesRead < getLength()) {
                    extraSideBearings[i] = dataInput.readSignedShort();
                    bytesRead += 2;
                }
            }
        }

        initialized = true;
    }

    public int getAdvanceHeight(int glyphIndex) {
        if (glyphIndex < numberOfVMetrics) {
            return advanceHeights[glyphIndex];
        } else {
            // Glyphs past the full entries reuse the last advance height; with 3 entries, glyph 4
            // returns advanceHeights[2].
            return advanceHeights[advanceHeights.length - 1];
        }
    }

    public int getTopSideBearing(int glyphIndex) {
        if (glyphIndex < numberOfVMetrics) {
            return topSideBearings[glyphIndex];
        } else {
            // With 3 full entries, glyph 4 reads extraSideBearings[1].
            return extraSideBearings[glyphIndex - numberOfVMetrics];
        }
    }
}
