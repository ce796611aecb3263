/*
 * Reads a font's glyph data by glyph name: outline paths, advances, the width list, the font name
 * and a reader, each of which may throw IOException.
 */
package unnamed;

import android.graphics.Path;

import java.io.IOException;
import java.util.List;

public interface FontDataSource {
    Path getGlyphPath(String name) throws IOException;

    float getAdvance(String name) throws IOException;

    List<Number> getWidths() throws IOException;

    FontReader getReader() throws IOException;

    String getName() throws IOException;

    boolean hasGlyph(String name) throws IOException;
}
