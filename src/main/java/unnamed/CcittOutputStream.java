package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes a 1-bit image, written row by row, using only two-dimensional modes against the previous
 * row. Before the first row, the reference row is all white (no changes). A pixel bit of 1 is
 * black.
 */
final class CcittOutputStream extends OutputStream {

    private final OutputStream out;
    private final int width;
    private final int height;
    /**
     * 1 for most-significant-bit-first, any other value for
     * least-significant-bit-first.
     */
    private final int fillOrder;
    private final byte[] rowBuffer;
    private int bufferCount = 0;
    /**
     * Number of bytes per row, i.e. the content width of the image in bytes, rounded
     * up.
     */
    private final int rowBytes;
    /**
     * Row count in image.
     */
    private int rowCount = 0;
    /**
     * Reference row "a0" bit change locations. Values are ascending.
     */
    private int[] refChanges;
    /**
     * Current row "a0" bit change locations. Values are ascending.
     */
    private int[] curChanges;
    private int changeCount = 0;
    private int refChangeCount = 0;
    private byte currentByte = 0;
    /**
     * Current number of bits in byte being filled.
     */
    private byte bitCount = 0;

    /**
     * @param out       the stream the encoded data is written to
     * @param width     image width in pixels
     * @param height    image height in pixels
     * @param fillOrder 1 for most-significant-bit-first, any other value for
     *                  least-significant-bit-first.
     */
    CcittOutputStream(OutputStream out, int width, int height, int fillOrder) {
        this.out = out;
        this.width = width;
        this.height = height;
        this.fillOrder = fillOrder;
        // A row has at most one colour change per pixel, so width slots are enough.
        this.refChanges = new int[width];
        this.curChanges = new int[width];
        // For example, width 10 gives 2 bytes per row. The 6 padding bits are never read, because
        // scanning stops at width.
        rowBytes = (width + 7) / 8;
        rowBuffer = new byte[rowBytes];
    }

    private void resetByte() {
        currentByte = 0;
        bitCount = 0;
    }

    /**
     * Scan the prepared row change sets, converting to and writing the resulting run lengths.
     */
    private void encodeRuns() throws IOException {
        boolean currentColorIsWhite = true;
        int a0 = 0;
        // a0 starts at 0 and the colour starts as white. Pass mode applies when b2 lies left of
        // a1. Vertical mode applies when a1 is within 3 of b1. Otherwise horizontal mode applies.
        while (a0 < width) {
            int[] a1a2 = findNextChange(a0, currentColorIsWhite);
            int[] b1b2 = findRefChange(a0, currentColorIsWhite);
            int b1 = b1b2[0], b2 = b1b2[1];
            int a1 = a1a2[0], a2 = a1a2[1];
            int d = a1 - b1;
            if (a1 > b2) {
                writeBits(1, 4); // Pass mode code 0001
                // Pass mode moves a0 to b2 and keeps the colour.
                a0 = b2;
                continue;
            } else if (Math.abs(d) <= 3) {
                // vertical mode
                switch (d) {
                    case -3: // a1-b1=-3
                        writeBits(0x02, 7); // 7-bit code 0000010
                        break;
                    case -2: // a1-b1=-2
                        writeBits(0x02, 6); // 6-bit code 000010
                        break;
                    case -1: // a1-b1=-1
                        writeBits(0x02, 3); // 3-bit code 010
                        break;
                    case 0: // a1-b1=0
                        writeBits(0x01, 1); // 1-bit code 1
                        break;
                    case 1: // a1-b1=1
                        writeBits(0x03, 3); // 3-bit code 011
                        break;
                    case 2: // a1-b1=2
                        writeBits(0x03, 6); // 6-bit code 000011
                        break;
                    case 3: // a1-b1=3
                        writeBits(0x03, 7); // 7-bit code 0000011
                        break;
                }
                currentColorIsWhite = !currentColorIsWhite; // Invert "color".
                // Since d = a1 - b1, this sets a0 to a1.
                a0 = b1 + d; // Change "a0", the reference point.
            } else {
                // horizontal mode
                writeBits(0x01, 3); // Horizontal code 001
                writeRun(a1 - a0, currentColorIsWhite);
                writeRun(a2 - a1, !currentColorIsWhite);
                // Horizontal mode codes two changes, so the colour ends where it started.
                a0 = a2; // Change "a0" to make the reference point.
            }
        }
        return;
    }

    private void encodeCurrentRow() throws IOException {
        rowCount++;
        // Swap previous and current change arrays.
        int[] emptyArray = refChanges;
        refChanges = curChanges;
        curChanges = emptyArray;
        refChangeCount = changeCount;
        changeCount = 0;
        boolean currentColor = true;
        for (int x = 0; x < width; x++) {
            // Calculate nth bit of nth byte of row data buffer.
            int byt = x / 8;
            int bitNum = x % 8;
            // Pixels are always read most-significant bit first. fillOrder affects only the output
            // bytes.
            int color = rowBuffer[byt] >> (7 - bitNum) & 0x01;
            // Look for color change.
            if ((color == 1) == currentColor) {
                // Changes alternate, starting with white to black, so even indices are
                // white-to-black changes.
                curChanges[changeCount++] = x;
                currentColor = !currentColor; // Invert "color".
            }
        }
        encodeRuns();
        // After the last row of the image, write two EOL codes and flush the
        // partially filled byte.
        if (rowCount == height) {
            // Two EOL codes end the data. The last byte is then padded with zero bits.
            writeEol();
            writeEol();
            flushByte();
        }
    }

    /**
     * Writes the partially filled byte, if any, and resets it.
     */
    private void flushByte() throws IOException {
        if (bitCount != 0) {
            // byte not empty so need to flush
            out.write(currentByte);
        }
        resetByte();
    }

    /**
     * Return the a1 and a2 changing elements of the current row for the current
     * run.
     *
     * @param a0       The "a0" reference point.
     * @param blackPel Color flag of the current run.
     * @return An int array of [a1, a2].
     */
    private int[] findNextChange(int a0, boolean blackPel) {
        int[] result = new int[2];
        result[0] = result[1] = width;
        for (int i = 0; i < changeCount; i++) {
            int change = curChanges[i];
            // Only changes after a0 count, except that at row start a change at pixel 0 is
            // accepted. With no change found, a1 and a2 default to width.
            if (a0 >= change && (a0 != 0 || !blackPel)) {
                continue;
            }
            result[0] = curChanges[i];
            if (i + 1 < changeCount) {
                result[1] = curChanges[i + 1];
            }
            return result;
        }
        return result;
    }

    /**
     * Return the b1 and b2 changing elements of the reference row for the current
     * run. Used by the encoder to determine which one of pass-, horizontal-, or
     * vertical- mode encoding to perform.
     *
     * @param a0       The "a0" reference point.
     * @param blackPel Color flag of the current run.
     * @return An int array of [b1, b2].
     */
    private int[] findRefChange(int a0, boolean blackPel) {
        int[] result = new int[2];
        result[0] = result[1] = width;
        // Steps by 2 so b1 is always a change of the same direction. Starting at 0 picks
        // white-to-black changes, and 1 picks black-to-white.
        for (int i = blackPel ? 0 : 1; i < refChangeCount; i += 2) {
            int change = refChanges[i];
            if (change <= a0 && (a0 != 0 || i != 0)) {
                continue;
            }
            result[0] = refChanges[i];
            if (i + 1 < refChangeCount) {
                result[1] = refChanges[i + 1];
            }
            return result;
        }
        return result;
    }

    /**
     * Write the given bits to the stream, honoring the fill order.
     *
     * @param bits         the code, right-aligned
     * @param numberOfBits how many of the lowest bits of the code to write
     */
    private void writeBits(int bits, int numberOfBits) throws IOException {
        for (int i = 0; i < numberOfBits; i++) {
            // Code bits are emitted highest first. For example, writeBits(0x03, 3) sends 0,1,1,
            // and with fillOrder 1 into an empty byte that gives 01100000.
            int bit = bits >> numberOfBits - i - 1 & 0x01;
            // Add n bits, least-significant bit first except when filling is most-
            // significant bit first.
            if (fillOrder == 1) {
                currentByte |= bit == 1 ? 1 << 7 - (bitCount % 8) : 0;
            } else {
                currentByte |= bit == 1 ? 1 << (bitCount % 8) : 0;
            }
            bitCount++;
            if (bitCount == 8) {
                out.write(currentByte);
                this.resetByte();
            }
        }
    }

    private static final Code[] whiteTerminalCodes = new Code[64];

    private static final Code[] whiteMakeupCodes = new Code[40];

    private static final Code[] blackTerminalCodes = new Code[64];

    private static final Code[] blackMakeupCodes = new Code[40];

    static {
        for (int i = 0; i < CcittCodeTables.WHITE_CODES.length; i++) {
            // Row i of the white tables holds codes of length i+4. For black, the length is i+2.
            int codeLength = i + 4;
            for (int j = 0; j < CcittCodeTables.WHITE_CODES[i].length; j++) {
                int runLength = CcittCodeTables.WHITE_RUN_LENGTHS[i][j];
                int codeValue = CcittCodeTables.WHITE_CODES[i][j];
                if (runLength < 64) {
                    whiteTerminalCodes[runLength] = new Code(codeValue, codeLength);
                } else {
                    // Makeup runs are multiples of 64, stored at runLength/64 - 1, so 128 goes to
                    // index 1 and the 40 slots reach 2560.
                    whiteMakeupCodes[(runLength / 64) - 1] = new Code(codeValue, codeLength);
                }
            }
        }
        for (int i = 0; i < CcittCodeTables.BLACK_CODES.length; i++) {
            int codeLength = i + 2;
            for (int j = 0; j < CcittCodeTables.BLACK_CODES[i].length; j++) {
                int runLength = CcittCodeTables.BLACK_RUN_LENGTHS[i][j];
                int codeValue = CcittCodeTables.BLACK_CODES[i][j];
                if (runLength < 64) {
                    blackTerminalCodes[runLength] = new Code(codeValue, codeLength);
                } else {
                    blackMakeupCodes[(runLength / 64) - 1] = new Code(codeValue, codeLength);
                }
            }
        }
    }

    private void writeRun(int runLength, boolean white) throws IOException {
        // make up codes
        int remainder = runLength / 64;
        Code[] terminatingCodes;
        Code[] makeupCodes;
        if (white) {
            terminatingCodes = whiteTerminalCodes;
            makeupCodes = whiteMakeupCodes;
        } else {
            terminatingCodes = blackTerminalCodes;
            makeupCodes = blackMakeupCodes;
        }
        while (remainder > 0) {
            if (remainder >= makeupCodes.length) {
                writeBits(makeupCodes[makeupCodes.length - 1].codeValue, makeupCodes[makeupCodes.length - 1].codeLength);
                // Blocks beyond the largest makeup code are written as repeated 2560-pixel
                // makeups.
                remainder -= makeupCodes.length;
            } else {
                // remainder < makeup length
                writeBits(makeupCodes[remainder - 1].codeValue, makeupCodes[remainder - 1].codeLength);
                remainder = 0;
            }
        }
        // write terminating code
        writeBits(terminatingCodes[runLength % 64].codeValue, terminatingCodes[runLength % 64].codeLength);
    }

    private void writeEol() throws IOException {
        // EOL is 000000000001, 11 zeros followed by a 1.
        writeBits(0x01, 12);
    }

    private static class Code {

        final int codeValue;
        final int codeLength;

        private Code(int codeValue, int codeLength) {
            this.codeValue = codeValue;
            this.codeLength = codeLength;
        }

    }

    @Override
    public void close() throws IOException {
        out.close();
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void write(int b) throws IOException {
        // Callers must write whole rows of exactly rowBytes bytes. A partial row is never encoded,
        // including at close.
        rowBuffer[bufferCount] = (byte) b;
        bufferCount += 1;
        if (bufferCount == rowBytes) {
            encodeCurrentRow();
            bufferCount = 0;
        }
    }
}
