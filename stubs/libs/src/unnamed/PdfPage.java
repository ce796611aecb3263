// Stand-in for pdfbox-android's page (not served by any registry here): its size and drawing commands.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PdfPage {
    final PdfRectangle mediaBox;
    final StringBuilder content = new StringBuilder();
    final List<PdfImage> images = new ArrayList<>();

    public PdfPage(PdfRectangle mediaBox) {
        this.mediaBox = mediaBox;
    }

    public PdfRectangle getMediaBox() {
        return mediaBox;
    }
}
