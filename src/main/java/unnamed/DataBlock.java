package unnamed;

/**
 * One de-interleaved QR block: data holds dataCount data codewords followed by that block's EC
 * codewords.
 */
final class DataBlock {
    private final int dataCount;
    private final byte[] data;

    private DataBlock(int dataCount, byte[] data) {
        this.dataCount = dataCount;
        this.data = data;
    }

    /**
     * <p>When QR Codes use multiple data blocks, they are actually interleaved.
     * That is, the first byte of data block 1 to n is written, then the second bytes, and so on. This
     * method will separate the data into original blocks.</p>
     *
     * @param rawCodewords bytes as read directly from the QR Code
     * @param version      version of the QR Code
     * @param ecLevel      error-correction level of the QR Code
     * @return DataBlocks containing original bytes, "de-interleaved" from representation in the
     * QR Code
     */
    static DataBlock[] deinterleave(byte[] rawCodewords, QrVersion version, ErrorCorrectionLevel ecLevel) {

        // The input must hold exactly the version's total codewords, or an
        // IllegalArgumentException is thrown with no message.
        if (rawCodewords.length != version.getTotalCodewords()) {
            throw new IllegalArgumentException();
        }

        // Figure out the number and size of data blocks used by this version and
        // error correction level
        QrVersion.EcBlocks ecBlocks = version.getEcBlocksForLevel(ecLevel);

        // First count the total number of data blocks
        int totalBlocks = 0;
        QrVersion.EcBlock[] ecBlockArray = ecBlocks.getEcBlocks();
        for (QrVersion.EcBlock ecBlock : ecBlockArray) {
            totalBlocks += ecBlock.getCount();
        }

        // Now establish DataBlocks of the appropriate size and number of data codewords
        DataBlock[] result = new DataBlock[totalBlocks];
        int numResultBlocks = 0;
        for (QrVersion.EcBlock ecBlock : ecBlockArray) {
            for (int i = 0; i < ecBlock.getCount(); i++) {
                int numDataCodewords = ecBlock.getDataCodewords();
                // Block size is data plus EC codewords; for example, 15 data + 18 EC = 33.
                int numBlockCodewords = ecBlocks.getEcCodewordsPerBlock() + numDataCodewords;
                result[numResultBlocks++] = new DataBlock(numDataCodewords, new byte[numBlockCodewords]);
            }
        }

        // All blocks have the same amount of data, except that the last n
        // (where n may be 0) have 1 more byte. Figure out where these start.
        int shorterBlocksTotalCodewords = result[0].data.length;
        // Scans back from the end to the last block as short as block 0. For example, lengths
        // 33,33,34,34 make this index 2 after the increment.
        int longerBlocksStartAt = result.length - 1;
        while (longerBlocksStartAt >= 0) {
            int numCodewords = result[longerBlocksStartAt].data.length;
            if (numCodewords == shorterBlocksTotalCodewords) {
                break;
            }
            longerBlocksStartAt--;
        }
        longerBlocksStartAt++;

        int shorterBlocksNumDataCodewords = shorterBlocksTotalCodewords - ecBlocks.getEcCodewordsPerBlock();
        // The last elements of result may be 1 element longer;
        // first fill out as many elements as all of them have
        int rawCodewordsOffset = 0;
        // Interleaved order: byte i of block 0, then byte i of block 1, and so on.
        for (int i = 0; i < shorterBlocksNumDataCodewords; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                result[j].data[i] = rawCodewords[rawCodewordsOffset++];
            }
        }
        // Fill out the last data block in the longer ones
        for (int j = longerBlocksStartAt; j < numResultBlocks; j++) {
            // Longer blocks hold one extra data codeword at index shorterBlocksNumDataCodewords;
            // shorter blocks have no byte there.
            result[j].data[shorterBlocksNumDataCodewords] = rawCodewords[rawCodewordsOffset++];
        }
        // Now add in error correction blocks
        int max = result[0].data.length;
        for (int i = shorterBlocksNumDataCodewords; i < max; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                // EC codewords in longer blocks start one index later. For example, with 15 data
                // codewords in shorter blocks, EC starts at 15 in shorter blocks and at 16 in
                // longer ones.
                int iOffset = j < longerBlocksStartAt ? i : i + 1;
                result[j].data[iOffset] = rawCodewords[rawCodewordsOffset++];
            }
        }
        return result;
    }

    /**
     * Returns the internal array, so changes made by callers change this block.
     */
    byte[] getData() {
        return data;
    }

    int getDataCount() {
        return dataCount;
    }
}
