// Stand-in for pdfbox-android's page size (not served by any registry here).
package unnamed;

public class PdfRectangle {
    final float width;
    final float height;

    public PdfRectangle(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
