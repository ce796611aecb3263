// Stand-in for pdfbox-android's image object (not served by any registry here): a JPEG.
package unnamed;

public class PdfImage {
    final byte[] jpeg;
    final int width;
    final int height;

    PdfImage(byte[] jpeg, int width, int height) {
        this.jpeg = jpeg;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
