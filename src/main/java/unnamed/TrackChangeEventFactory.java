package unnamed;

import android.media.metrics.TrackChangeEvent;

/**
 * trackType goes to the platform builder unchanged, and that builder needs API level 31.
 */
public final class TrackChangeEventFactory {

  /** Returns a new {@link TrackChangeEvent} builder. */
  public static TrackChangeEvent.Builder newBuilder(int trackType) {
    return new TrackChangeEvent.Builder(trackType);
  }
}
