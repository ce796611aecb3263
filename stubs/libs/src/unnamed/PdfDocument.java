// Stand-in for pdfbox-android's document writer (not served by any registry here): writes a PDF 1.4 file whose
// pages show JPEG images (DCTDecode).
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PdfDocument implements Closeable {
    private final List<PdfPage> pages = new ArrayList<>();

    public void addPage(PdfPage page) {
        pages.add(page);
    }

    public int getNumberOfPages() {
        return pages.size();
    }

    /**
     * Unlike PDFBox, which writes whatever objects the pages reference, fonts and text included,
     * this save writes only the catalog, page tree, each page's uncompressed content stream and
     * its JPEG image objects, numbered in the order they are written so the xref offsets line up.
     */
    public void save(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        // Object numbers: 1 catalog, 2 page tree, then per page: page, content, images.
        List<String> kids = new ArrayList<>();
        int next = 3;
        List<int[]> layout = new ArrayList<>();
        for (PdfPage p : pages) {
            layout.add(new int[]{next, next + 1});
            kids.add(next + " 0 R");
            next += 2 + p.images.size();
        }
        offsets.add(out.size());
        write(out, "1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
        offsets.add(out.size());
        write(out, "2 0 obj\n<< /Type /Pages /Kids [" + String.join(" ", kids) + "] /Count " + pages.size() + " >>\nendobj\n");
        for (int i = 0; i < pages.size(); i++) {
            PdfPage p = pages.get(i);
            int pageObj = layout.get(i)[0];
            int contentObj = layout.get(i)[1];
            StringBuilder xobjects = new StringBuilder();
            for (int k = 0; k < p.images.size(); k++) {
                xobjects.append("/Im").append(k).append(' ').append(contentObj + 1 + k).append(" 0 R ");
            }
            offsets.add(out.size());
            write(out, pageObj + " 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 "
                    + fmt(p.mediaBox.width) + " " + fmt(p.mediaBox.height) + "] /Resources << /XObject << "
                    + xobjects + ">> >> /Contents " + contentObj + " 0 R >>\nendobj\n");
            byte[] content = p.content.toString().getBytes(StandardCharsets.ISO_8859_1);
            offsets.add(out.size());
            write(out, contentObj + " 0 obj\n<< /Length " + content.length + " >>\nstream\n");
            out.write(content);
            write(out, "\nendstream\nendobj\n");
            for (int k = 0; k < p.images.size(); k++) {
                PdfImage img = p.images.get(k);
                offsets.add(out.size());
                write(out, (contentObj + 1 + k) + " 0 obj\n<< /Type /XObject /Subtype /Image /Width " + img.width
                        + " /Height " + img.height + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length "
                        + img.jpeg.length + " >>\nstream\n");
                out.write(img.jpeg);
                write(out, "\nendstream\nendobj\n");
            }
        }
        int xref = out.size();
        write(out, "xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int off : offsets) write(out, String.format(Locale.ROOT, "%010d 00000 n \n", off));
        write(out, "trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        try (FileOutputStream f = new FileOutputStream(file)) {
            out.writeTo(f);
        }
    }

    private static String fmt(float v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static void write(ByteArrayOutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.ISO_8859_1));
    }

    /**
     * Close only empties the page list, so a later save writes a document with no pages; PDFBox
     * instead releases the document's resources.
     */
    @Override
    public void close() throws IOException {
        pages.clear();
    }
}
