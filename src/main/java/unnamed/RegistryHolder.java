/*
 * Process-wide holder for one Catalog and an optional RequestListener; the listener stays null
 * until setListener, callable only within this package, assigns it.
 */
package unnamed;

public final class RegistryHolder {
  public static final RegistryHolder INSTANCE = new RegistryHolder(new Catalog());
  private final Catalog registry;
  private RequestListener listener;

  RegistryHolder(Catalog modelLoaderRegistry) {
    this.registry = modelLoaderRegistry;
  }

  public Catalog getRegistry() {
    return this.registry;
  }

  public RequestListener getListener() {
    return this.listener;
  }

  void setListener(RequestListener requestListener) {
    this.listener = requestListener;
  }
}
