/*
 * The no-argument factory returns FormatExtractor.newExtractorArray(), and the Uri and map
 * overload delegates to UriHandlerHelper with this factory.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public final class FormatExtractorFactory implements UriHandlerSource {
    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return UriHandlerHelper.createExtractors(this, uri, map);
    }

    @Override
    public final Extractor[] createExtractors() {
        return FormatExtractor.newExtractorArray();
    }
}
