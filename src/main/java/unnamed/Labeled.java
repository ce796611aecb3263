/*
 * Reads a name, a code and a level from a Catalog under fixed ProfileKeys and exposes that Catalog
 * as its scope. toString joins them as code-name-level, so code A1, name North and level 2 give
 * A1-North-2.
 */
package unnamed;

public final class Labeled implements ScopeOwner {

    private final Catalog delegate;

    Labeled(Catalog delegate) {
        this.delegate = delegate;
    }

    public String getName() {
        return delegate.getString(ProfileKeys.NAME);
    }

    public String getCode() {
        return delegate.getString(ProfileKeys.CODE);
    }

    public int getLevel() {
        return delegate.getInt(ProfileKeys.LEVEL);
    }

    @Override
    public BaseObject getScope() {
        return delegate;
    }

    @Override
    public String toString() {
        return this.getCode() + "-" + this.getName() + "-" + this.getLevel();
    }
}
