/*
 * Holds a fixed header record read from a font data source: a float scale followed by ints for row
 * and column counts, vertical metrics, bounding box, advance, stride, offset, limit and mask.
 * readFrom fills every field in stored order and marks the table loaded, and the getters return
 * the values unchanged.
 */
package unnamed;

import java.io.IOException;

public class TableHeader extends FontTableBase {

    private int mask;

    private int limit;

    private int leading;

    private int descent;

    private int ascent;

    private int yMax;

    private int advance;

    private int columnCount;

    private int offset;

    private int stride;

    private int xMax;

    private int yMin;

    private int xMin;

    private float scale;

    private int rowCount;

    TableHeader(FontFileSource source) {
        super(source);
    }

    // Reads one float followed by fourteen ints, in stored order.
    @Override
    void readFrom(FontFileSource raSource, FontDataReader din)
            throws IOException {
        // The read order must match the stored layout; moving any read would shift every value
        // after it.
        scale = din.readFloat();
        rowCount = din.readInt();
        columnCount = din.readInt();
        ascent = din.readInt();
        descent = din.readInt();
        leading = din.readInt();
        xMin = din.readInt();
        yMin = din.readInt();
        xMax = din.readInt();
        yMax = din.readInt();
        advance = din.readInt();
        stride = din.readInt();
        offset = din.readInt();
        limit = din.readInt();
        mask = din.readInt();
        // loaded is set only after all fifteen reads succeed; an IOException partway through
        // leaves it unchanged.
        loaded = true;
    }

    public int getMask() {
        return mask;
    }

    public int getLimit() {
        return limit;
    }

    public int getLeading() {
        return leading;
    }

    public int getDescent() {
        return descent;
    }

    public int getAscent() {
        return ascent;
    }

    public int getYMax() {
        return yMax;
    }

    public int getAdvance() {
        return advance;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getOffset() {
        return offset;
    }

    public int getStride() {
        return stride;
    }

    public int getXMax() {
        return xMax;
    }

    public int getYMin() {
        return yMin;
    }

    public int getXMin() {
        return xMin;
    }

    public int getRowCount() {
        return rowCount;
    }
}
