/*
 * Supplies extractor arrays. With a URI and a handler map it delegates to a shared helper;
 * otherwise it returns the stream extractor's defaults.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public final class NetworkRequestFactory implements UriHandlerSource {
  @Override
  public Extractor[] createExtractors(Uri uri, Map uriHandlerMap) {
    return UriHandlerHelper.createExtractors(this, uri, uriHandlerMap);
  }

  @Override
  public final Extractor[] createExtractors() {
    return StreamExtractor.createExtractors();
  }
}
