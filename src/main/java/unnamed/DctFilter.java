/*
 * A stream filter whose decode copies the input stream to the output byte for byte and returns a
 * RegistryHolder built from the given catalog. The plain decode passes ViewDimensions.EMPTY to
 * decodeWithOptions, so both decode paths give the same result. Encoding always throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class DctFilter
extends StreamFilter {
    @Override
    public RegistryHolder decode(InputStream inputStream, OutputStream outputStream, Catalog catalog, int index) throws IOException {
        return this.decodeWithOptions(inputStream, outputStream, catalog, index, ViewDimensions.EMPTY);
    }

    // The DCT data is passed through unchanged.
    @Override
    public RegistryHolder decodeWithOptions(InputStream inputStream, OutputStream outputStream, Catalog catalog, int index, ViewDimensions viewDimensions) throws IOException {
        StreamUtil.copy(inputStream, outputStream);
        return new RegistryHolder(catalog);
    }

    @Override
    protected void encode(InputStream inputStream, OutputStream outputStream, Catalog catalog) {
        throw new UnsupportedOperationException("DCTFilter encoding not implemented, use the JPEGFactory methods instead");
    }
}
