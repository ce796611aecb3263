/*
 * Sends leveled log calls to the inherited log method, first turning resource ids into text
 * through MessageCatalog.
 */
package unnamed;

public abstract class AbstractLogger extends TypeSource {

    AbstractLogger() {
    }

    protected void logResource(int level, int resId) {
        log(level, MessageCatalog.lookup(resId));
    }

    public void logMessage(int level, int requestId, String message) {
        log(level, message);
    }
}
