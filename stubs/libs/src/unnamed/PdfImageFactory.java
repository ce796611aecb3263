// Stand-in for pdfbox-android's JPEG factory (not served by any registry here): the bitmap as a JPEG of the quality.
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PdfImageFactory {
    private PdfImageFactory() {
    }

    public static PdfImage createImage(PdfDocument document, Bitmap bitmap, float quality) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, Math.round(quality * 100), out)) {
            throw new IOException("JPEG compression failed");
        }
        return new PdfImage(out.toByteArray(), bitmap.getWidth(), bitmap.getHeight());
    }
}
