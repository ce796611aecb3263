// Stand-in for pdfbox-android's page renderer (not served by any registry here): android.graphics.pdf.PdfRenderer.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class PdfPageRenderer {
    private final PdfFile document;

    public PdfPageRenderer(PdfFile document) {
        this.document = document;
    }

    /** The page at the given resolution (PDF units are 1/72 inch). */
    public Bitmap renderImage(int pageIndex, float dpi) throws IOException {
        // Each call reopens the file with Android's PdfRenderer, unlike pdfbox-android, which
        // draws from the already loaded document.
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(document.file(), ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd);
             PdfRenderer.Page page = renderer.openPage(pageIndex)) {
            float scale = dpi / 72f;
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(page.getWidth() * scale)),
                    Math.max(1, Math.round(page.getHeight() * scale)), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        }
    }
}
