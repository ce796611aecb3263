/*
 * Computes a fixed set of lengths from rowCount, logBlockSize and columnCount once, in the
 * constructor, and keeps them in final fields together with the given table, config and handler.
 */
package unnamed;

class CipherParams {
    private final int rowCount;
    private final int  blockSize;
    private final int  windowLength;
    private final int  paddedLength;
    private final int  totalLength;
    private final int  tagLength;
    private final int  outputLength;
    private final int  columnCount;
    private final int  prefixLength;
    private final int  frameLength;
    private final int saltLength;
    private final int headerLength;
    private final int footerLength;
    private final int baseLength;
    private final int nonceLength;
    private final int alignedLength;
    private final int logBlockSize;
    private final int ivLength;
    private final int blockLength;
    private final short[] table;
    private final CipherConfig config;
    private final CipherHandler handler;

    public CipherParams(int rowCount, int logBlockSize, int columnCount, short[] table, CipherConfig config, CipherHandler handler) {
        this.rowCount = rowCount;
        this.logBlockSize = logBlockSize;
        // blockSize is 2 to the power logBlockSize, so 4 gives 16; Java masks int shift distances
        // to 5 bits, so 31 gives a negative value and 32 gives 1.
        this.blockSize = 1 << logBlockSize;
        this.columnCount = columnCount;
        // Six lengths share this one value, columnCount times 64, and the six below are each an
        // eighth of it, so columnCount 2 gives 128 and 16.
        this.baseLength = columnCount * 64;
        this.paddedLength = baseLength;
        this.alignedLength = paddedLength;
        this.windowLength = alignedLength;
        this.blockLength = windowLength;
        this.frameLength = blockLength;
        this.headerLength = frameLength / 8;
        this.footerLength = frameLength / 8;
        this.tagLength = frameLength / 8;
        this.nonceLength = frameLength / 8;
        this.saltLength = frameLength / 8;
        this.ivLength = frameLength / 8;
        // Multiplying by 8 and then dividing by 8 leaves logBlockSize times rowCount unless the
        // product overflows. With logBlockSize 4 and rowCount 3 it is 12, so outputLength is 32 +
        // 12 = 44 and prefixLength is 28.
        int rowsLength = logBlockSize * rowCount * 8 / 8;
        this.outputLength = logBlockSize * 64 / 8 + rowsLength;
        this.prefixLength = rowsLength + 16;

        // Continuing that example with columnCount 2: 16 + 28 + (48 + 16) = 108.
        this.totalLength = tagLength + prefixLength + (rowCount * 16 + saltLength);
        this.table = table;
        this.config = config;
        this.handler = handler;
    }
}
