/*
 * Passes the given Catalog scope up to AbstractScopeHolder and adds no behaviour of its own.
 */
package unnamed;

public class ByteStreamWrapper extends AbstractScopeHolder {

    public ByteStreamWrapper(Catalog scope) {
        super(scope);
    }
}
