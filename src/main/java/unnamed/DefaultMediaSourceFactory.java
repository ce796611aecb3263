/*
 * Keeps the DataSource.Factory it is given, or a DefaultDataSource.Factory built from a Context,
 * and passes it to a SourceCache. The SourceCache also holds the UriHandlerSource and
 * integer-keyed maps of media source suppliers and factories. It empties those maps whenever a
 * different data source factory is set, so entries built for an earlier factory are not kept.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@Deprecated
public final class DefaultMediaSourceFactory implements WrappedMediaSource.Factory {

  private static final class SourceCache {

    private final UriHandlerSource extractorsFactory;
    private final Map<Integer, Supplier<WrappedMediaSource.Factory>> sourceSuppliers;
    private final Set<Integer> cachedTypes;
    private final Map<Integer, WrappedMediaSource.Factory> mediaSources;

    private DataSource.Factory dataSourceFactory;

    public SourceCache(UriHandlerSource extractorsFactory) {
      this.extractorsFactory = extractorsFactory;
      sourceSuppliers = new HashMap<>();
      cachedTypes = new HashSet<>();
      mediaSources = new HashMap<>();
    }

    /**
     * Compares by reference: setting the same instance again keeps both maps, while any other
     * instance clears sourceSuppliers and mediaSources and leaves cachedTypes as it is.
     */
    public void setDataSourceFactory(DataSource.Factory dataSourceFactory) {
      if (dataSourceFactory != this.dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
        sourceSuppliers.clear();
        mediaSources.clear();
      }
    }

  }

  private DataSource.Factory dataSourceFactory;
  private final SourceCache sourceCache;

  private long liveTargetOffset = -9223372036854775807L;
  private long liveMinOffset = -9223372036854775807L;
  private long liveMaxOffset = -9223372036854775807L;
  private float liveMinSpeed = -3.4028235E38F;
  private float liveMaxSpeed = -3.4028235E38F;

  /**
   * Delegates to the two-argument constructor with a DefaultDataSource.Factory made from the
   * context.
   */
  public DefaultMediaSourceFactory(Context context, UriHandlerSource extractorsFactory) {
    this(new DefaultDataSource.Factory(context), extractorsFactory);
  }

  public DefaultMediaSourceFactory(DataSource.Factory dataSourceFactory, UriHandlerSource extractorsFactory) {
    this.dataSourceFactory = dataSourceFactory;
    sourceCache = new SourceCache(extractorsFactory);
    sourceCache.setDataSourceFactory(dataSourceFactory);
  }

}
