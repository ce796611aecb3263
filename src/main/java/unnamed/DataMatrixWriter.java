/*
 * Turns a text string into a Data Matrix symbol drawn on a BitCanvas. encode checks its arguments,
 * reads optional shape and size hints, and encodes the text into codewords. It then looks up a
 * symbol size that fits them, appends error correction and places the modules. encodeMatrix adds
 * the alignment patterns around each data region, and renderMatrix scales the result to the
 * requested size.
 */
package unnamed;

import java.util.Map;

/**
 * This object renders a Data Matrix code as a {@link BitCanvas}.
 */
public final class DataMatrixWriter implements BarcodeWriter {
     @Override
    public BitCanvas encode(String contents, BarcodeFormat format, int width, int height,
                                    Map<EncodeHint, ?> hints) {

        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != BarcodeFormat.DATA_MATRIX) {
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
        }

        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions can't be negative: " + width + 'x' + height);
        }

        // Try to get force shape & min / max size
        final SymbolShape shape;
        final Dimension minSize;
        final Dimension maxSize;
        // Hint values are cast directly, so a value of the wrong type throws ClassCastException.
        // An absent shape means no forced shape, and absent sizes stay null.
        if (hints != null) {
            SymbolShape requestedShape = (SymbolShape) hints.get(EncodeHint.DATA_MATRIX_SHAPE);
            shape = requestedShape != null ? requestedShape : SymbolShape.FORCE_NONE;

            Dimension requestedMinSize = (Dimension) hints.get(EncodeHint.MIN_SIZE);
            minSize = requestedMinSize != null ? requestedMinSize : null;
            Dimension requestedMaxSize = (Dimension) hints.get(EncodeHint.MAX_SIZE);
            maxSize = requestedMaxSize != null ? requestedMaxSize : null;
        } else {
            shape = SymbolShape.FORCE_NONE;
            minSize = null;
            maxSize = null;
        }

        // 1. step: Data encodation
        String encoded = HighLevelEncoder.encode(contents, shape, minSize, maxSize);

        // The encoded length in codewords selects the symbol, under the same shape and size limits
        // used for encoding.
        SymbolInfo symbolInfo = SymbolInfo.lookup(encoded.length(), shape, minSize, maxSize, true);

        // 2. step: ECC generation
        String codewords = ErrorCorrectionEncoder.encode(encoded, symbolInfo);

        // 3. step: Module placement in Matrix
        DataMatrixPlacer placer = new DataMatrixPlacer(codewords, symbolInfo.getDataWidth(),
                symbolInfo.getDataHeight());
        placer.placeAll();

        return encodeMatrix(placer, symbolInfo, width, height);
    }

    private static BitCanvas encodeMatrix(final DataMatrixPlacer placer, final SymbolInfo symbolInfo, final int maxWidth, final int maxHeight) {
        final int symbolWidth = symbolInfo.getDataWidth();
        final int symbolHeight = symbolInfo.getDataHeight();

        // Builds the full symbol, surrounding every data region with its alignment patterns
        final ByteMatrix matrix = new ByteMatrix(symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight());

        // matrixY counts output rows and runs ahead of y by two for every data region passed: one
        // pattern row above the region and one below. Columns work the same way, so a region of
        // dataRegionWidth data columns takes dataRegionWidth + 2 matrix columns.
        for (int matrixY = 0, y = 0; y < symbolHeight; y++) {
            if (y % symbolInfo.dataRegionHeight == 0) {
                for (int alignY = 0, ex = 0; ex < symbolInfo.getSymbolWidth(); ex++) {
                    // Alternating alignment row at the top of a region
                    matrix.setBoolean(alignY, matrixY, (ex % 2) == 0);
                    alignY++;
                }
                matrixY++;
            }
            for (int matrixX = 0, x = 0; x < symbolWidth; x++) {
                if (x % symbolInfo.dataRegionWidth == 0) { // Solid alignment column at the left of a region
                    matrix.setBoolean(matrixX, matrixY, true);
                    matrixX++;
                }
                matrix.setBoolean(matrixX, matrixY, placer.isBlack(x, y));
                matrixX++;
                if (x % symbolInfo.dataRegionWidth == symbolInfo.dataRegionWidth - 1) { // Alternating alignment column at the right of a region
                    matrix.setBoolean(matrixX, matrixY, (y % 2) == 0);
                    matrixX++;
                }
            }
            matrixY++;
            // After a region's last data row comes a full-width solid row.
            if (y % symbolInfo.dataRegionHeight == symbolInfo.dataRegionHeight - 1) {
                for (int ex = 0, alignX = 0; ex < symbolInfo.getSymbolWidth(); ex++) {
                    matrix.setBoolean(alignX, matrixY, true);
                    alignX++;
                }
                matrixY++;
            }
        }

        return renderMatrix(matrix, maxWidth, maxHeight);
    }

    private static BitCanvas renderMatrix(ByteMatrix matrix, int width, int height) {
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        // Example: a 10x10 matrix asked to fill 35x25 gets scale min(3, 2) = 2, left padding (35 -
        // 20) / 2 = 7 and top padding (25 - 20) / 2 = 2, which centers the 20x20 image. Scaling
        // uses whole modules only, so leftover pixels become padding.
        int outputWidth = Math.max(width, matrixWidth);
        int outputHeight = Math.max(height, matrixHeight);

        int multiple = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);
        int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
        int topPadding = (outputHeight - (matrixHeight * multiple)) / 2;

        final BitCanvas output;

        // remove padding if size not match
        if (height < matrixHeight || width < matrixWidth) {
            leftPadding = 0;
            topPadding = 0;
            output = new BitCanvas(matrixWidth, matrixHeight);
        } else {
            output = new BitCanvas(width, height);
        }

        output.clear();

        for (int inputY = 0, outputY = topPadding; inputY < matrixHeight; inputY++, outputY += multiple) {
            // Write the contents of this row of the barcode
            for (int inputX = 0, outputX = leftPadding; inputX < matrixWidth; inputX++, outputX += multiple) {
                // Each dark module, stored as 1, fills a block of multiple by multiple pixels.
                if (matrix.get(inputX, inputY) == 1) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }

        return output;
    }
}
