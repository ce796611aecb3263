/*
 * Mutable serializable holder of one long whose text form is its decimal value.
 */
package unnamed;

import java.io.Serializable;

public final class LongValue implements Serializable {
    @Override
    public String toString() {
        return String.valueOf(value);
    }

    public long value;
}
