/*
 * Resolves extractors for a URI by passing itself to UriHandlerHelper.resolve, and builds its
 * default extractors through DefaultHandlers.create.
 */
package unnamed;

import android.net.Uri;

import java.util.List;
import java.util.Map;

public final class UriHandlerSource2 implements UriHandlerSource {

  // Delegates to the shared resolution helper.
  @Override
  public Extractor[] resolve(Uri uri, Map<String, List<String>> map) {
    return UriHandlerHelper.resolve(this, uri, map);
  }

  @Override
  public final Extractor[] defaultHandlers() {
    return DefaultHandlers.create();
  }
}
