/*
 * Wraps a PrivateKey and forwards algorithm, encoding, format, equality and hash code to it, while
 * toString prefers a "label" attribute.
 */
package unnamed;

import java.security.PrivateKey;
import java.util.Map;

public class PrivateKeyWrapper implements PrivateKey {
    private PrivateKey delegate;
    private Map<String,Object> attributes;

    public PrivateKey getDelegate() {
        return delegate;
    }

    @Override
    public boolean equals(Object other) {
        // Two wrappers compare by their delegates; a wrapper compared with any other object
        // compares its delegate to that object, so it can equal the bare key.
        return (other instanceof PrivateKeyWrapper)
                ? delegate.equals(((PrivateKeyWrapper)other).delegate)
                : delegate.equals(other);
    }

    @Override
    public String getAlgorithm() {
        return delegate.getAlgorithm();
    }

    @Override
    public byte[] getEncoded() {
        return delegate.getEncoded();
    }

    @Override
    public String getFormat() {
        return delegate.getFormat();
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public String toString() {
        return (attributes.containsKey("label")?attributes.get("label"):delegate).toString();
    }

}
