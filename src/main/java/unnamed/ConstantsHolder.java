/*
 * Exposes one shared DefaultExtractorFactory and holds a private SharedCache, both created when
 * the class loads.
 */
package unnamed;

@Deprecated
public final class ConstantsHolder implements ContainerExtractor {
  public static final ExtractorFactory FACTORY = new DefaultExtractorFactory();

  private static final SharedCache sharedCache = new SharedCache();
}
