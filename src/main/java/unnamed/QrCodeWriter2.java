/*
 * Encodes text as a QR code and scales its module matrix into a bit matrix of at least the
 * requested size. encode checks its inputs, takes error correction and margin from the hints
 * (defaulting to L and 4), builds the code with QrEncoder, and then renderMatrix draws it.
 * renderMatrix scales each module by the largest whole factor that still fits the matrix plus a
 * quiet zone on both sides, then centres the result.
 */
package unnamed;

import com.google.zxing.WriterException;

import java.util.Map;

/**
 * Encodes contents as a QR code and renders it into a bit matrix with a configurable margin.
 */
public final class QrCodeWriter2 implements BarcodeWriter {

    private static BitMatrix renderMatrix(QRCode qrCode, int desiredWidth, int desiredHeight, int quietZone) {
        ByteMatrix matrix = qrCode.getMatrix();
        if (matrix == null) {
            throw new IllegalStateException();
        }
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        // Example: a 21x21 matrix with margin 4 requested at 100x100 gives 21 + 8 = 29, so
        // multiple = 100 / 29 = 3 and leftPadding = (100 - 63) / 2 = 18, a border wider than the
        // 12 pixels the margin alone would need.
        int outputWidth = Math.max(desiredWidth, matrixWidth + (quietZone << 1));
        int outputHeight = Math.max(desiredHeight, matrixHeight + (quietZone << 1));
        int multiple = Math.min(outputWidth / (matrixWidth + (quietZone << 1)),
                outputHeight / (matrixHeight + (quietZone << 1)));
        // Padding is computed from the scaled matrix alone, so any leftover space is split evenly
        // and the code stays centred.
        int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
        int topPadding = (outputHeight - (matrixHeight * multiple)) / 2;

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);

        for (int inputY = 0, outputY = topPadding; inputY < matrixHeight; inputY++, outputY += multiple) {
            for (int inputX = 0, outputX = leftPadding; inputX < matrixWidth; inputX++, outputX += multiple) {
                // Each dark module becomes a multiple-by-multiple square of set bits.
                if (matrix.get(inputX, inputY) == 1) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }

        return output;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int desiredWidth, int desiredHeight,
                            Map<EncodeHint, ?> hints) throws WriterException {

        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }

        // Zero is accepted; the output then falls back to the matrix size plus twice the margin,
        // at a scale of 1.
        if (desiredWidth < 0 || desiredHeight < 0) {
            throw new IllegalArgumentException(
                    "Requested dimensions are too small: " + desiredWidth + 'x' +
                            desiredHeight);
        }

        ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;
        int quietZone = 4;
        if (hints != null) {
            if (hints.containsKey(EncodeHint.ERROR_CORRECTION)) {
                // Hint values are read through toString, so both an enum constant and its name
                // such as "M" work; the margin likewise accepts 2 or "2".
                errorCorrectionLevel = ErrorCorrectionLevel.valueOf(hints.get(EncodeHint.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHint.MARGIN)) {
                quietZone = Integer.parseInt(hints.get(EncodeHint.MARGIN).toString());
            }
        }

        QRCode code = QrEncoder.encode(contents, errorCorrectionLevel, hints);
        return renderMatrix(code, desiredWidth, desiredHeight, quietZone);
    }
}
