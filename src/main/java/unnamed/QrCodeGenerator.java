/*
 * Encodes a string as a QR code with ZXing and turns the module matrix into a bitmap. from only
 * stores the text, and encoding runs again on every bitmap call, so nothing is cached between
 * calls.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws text as a QR code bitmap: {@code QrCodeGenerator.from(text).bitmap()}.
 */
public class QrCodeGenerator {

    private static final int SIZE = 400;
    private final String text;

    private QrCodeGenerator(String text) {
        this.text = text;
    }

    public static QrCodeGenerator from(String text) {
        return new QrCodeGenerator(text);
    }

    /**
     * Black modules on white, SIZE pixels square. Text the encoder refuses gives null.
     */
    public Bitmap bitmap() {
        BitMatrix matrix;
        try {
            // Both exceptions the encoder can raise for input it cannot encode end in a null
            // result, not a crash.
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // The pixels are in row-major order, so pixel (x, y) sits at y * width + x; with width
        // 400, the module at (3, 2) goes to index 803.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // RGB_565 has no alpha channel and uses 2 bytes per pixel, which is enough for pure black
        // and white.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
    }
}
