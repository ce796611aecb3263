/*
 * Shared supplier whose get delegates to ClientModule.createClient, passing the result through
 * NullChecks.checkNotNull.
 */
package unnamed;

public final class ServiceClientSupplier implements ValueProvider<ServiceClient> {
  public static ServiceClientSupplier getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static ServiceClient provideServiceClient() {
    return NullChecks.checkNotNull(ClientModule.createClient());
  }

  @Override
  public ServiceClient get() {
    return provideServiceClient();
  }

  /**
   * The holder class initializes only when getInstance first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final ServiceClientSupplier INSTANCE = new ServiceClientSupplier();
  }
}
