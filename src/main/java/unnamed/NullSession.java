/*
 * An AbstractSession that reports no names and an empty label, and whose reset does nothing. The
 * constructor passes its arguments straight to the superclass.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class NullSession extends AbstractSession {

    NullSession(Transport transport, Catalog adapter, Options options) {
        super(transport, adapter, options);
    }

    @Override
    void reset() {
    }


    @Override
    public List<String> getNames() {
        // An immutable empty list, so callers cannot add names to it.
        return Collections.emptyList();
    }

    @Override
    public String getLabel() {
        return "";
    }


}
