// Stand-in for pdfbox-android's document reader (not served by any registry here). Counts pages by their
// "/Type /Page" objects and renders them through android.graphics.pdf.PdfRenderer.
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfFile implements Closeable {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private final File file;
    private final boolean temporary;
    private final int pageCount;

    private PdfFile(File file, boolean temporary) throws IOException {
        this.file = file;
        this.temporary = temporary;
        byte[] bytes = Files.readAllBytes(file.toPath());
        String head = new String(bytes, 0, Math.min(bytes.length, 5), StandardCharsets.ISO_8859_1);
        if (!head.startsWith("%PDF")) throw new IOException("not a PDF: " + file);
        // Counts raw "/Type /Page" matches, not /Pages, instead of walking the page tree as PDFBox
        // does, so pages held in compressed object streams are not counted.
        Matcher m = PAGE.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
        int n = 0;
        while (m.find()) n++;
        this.pageCount = n;
    }

    public static PdfFile load(File file) throws IOException {
        return new PdfFile(file, false);
    }

    public static PdfFile loadFromStream(InputStream in) throws IOException {
        File tmp = File.createTempFile("pdf", ".pdf");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            byte[] buf = new byte[8192];
            int r;
            while ((r = in.read(buf)) > 0) out.write(buf, 0, r);
        }
        return new PdfFile(tmp, true);
    }

    public int getPageCount() {
        return pageCount;
    }

    File file() {
        return file;
    }

    @Override
    public void close() throws IOException {
        if (temporary) file.delete();
    }
}
