// Stand-in for the BLE body-composition scale SDK (zalvotia iweightlibrary; a device library no registry serves):
// only the members the app calls.
package zalvotia.net.cn.iweightlibrary.wby;


/** The scale's connection service; its binder closes the connection. */
public class WBYService {

    public static class WBYBinder {
        private final transient Runnable onDisconnect;

        public WBYBinder(Runnable onDisconnect) {
            this.onDisconnect = onDisconnect;
        }

        public void disconnect() {
            onDisconnect.run();
        }
    }
}
