/*
 * Stores a Factory, a DataSource.Provider and an int mode. The shorter constructors chain to the
 * full one, with mode defaulting to 1 and source defaulting to ConstantsHolder.defaultFactory.
 */
package unnamed;

public final class DependencyFactory implements ComponentFactory {
    private final Factory source;
    private final DataSource.Provider provider;
    private final int mode;

    public DependencyFactory(DataSource.Provider provider) {
        this(provider, 1);
    }

    public DependencyFactory(DataSource.Provider provider, int mode) {
        this(ConstantsHolder.defaultFactory, provider, mode);
    }

    public DependencyFactory(Factory source, DataSource.Provider provider, int mode) {
        this.source = source;
        this.provider = provider;
        this.mode = mode;
    }
}
