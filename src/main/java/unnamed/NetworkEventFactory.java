/*
 * Returns a new, empty Android media metrics NetworkEvent builder on each call.
 */
package unnamed;

import android.media.metrics.NetworkEvent;

public final class NetworkEventFactory {

    public static NetworkEvent.Builder newBuilder() {
        return new NetworkEvent.Builder();
    }
}
