// Stand-in for pdfbox-android's page content stream (not served by any registry here): image drawing only.
package unnamed;

import java.io.Closeable;
import java.util.Locale;

public class PdfContentStream implements Closeable {
    private final PdfPage page;

    public PdfContentStream(PdfDocument document, PdfPage page) {
        this.page = page;
    }

    public void drawImage(PdfImage image, float x, float y, float width, float height) {
        page.images.add(image);
        page.content.append(String.format(Locale.ROOT, "q %.2f 0 0 %.2f %.2f %.2f cm /Im%d Do Q\n",
                width, height, x, y, page.images.size() - 1));
    }

    @Override
    public void close() {
    }
}
