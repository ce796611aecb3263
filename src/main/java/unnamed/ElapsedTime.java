package unnamed;

import android.annotation.TargetApi;
import android.os.SystemClock;

/** Helper class for measuring the duration of elapsed times. */
public final class ElapsedTime {

  /**
   * Factor that turns nanoseconds into milliseconds, i.e. 1e-6.
   */
  private static final double nanosToMillis = 1.0 / Math.pow(10.0, 6.0);

  /**
   * Returns the amount of time that has elapsed since {@code startTimeNanos},
   * in milliseconds.
   *
   * @param startTimeNanos Value of the clock at the start of the span of time
   *     this method is to return the duration of, as returned by
   *     {@link #nowNanos()}.
   * @return Time span duration, in milliseconds.
   */
  public static double elapsedMillis(long startTimeNanos) {
    // For example, a difference of 2,500,000 ns gives 2.5 ms.
    return (nowNanos() - startTimeNanos) * nanosToMillis;
  }

  /**
   * Returns the time since boot, in nanoseconds.
   *
   * @return Value of the clock.
   */
  @TargetApi(17)
  public static long nowNanos() {
      // This clock counts time since boot, including deep sleep.
      return SystemClock.elapsedRealtimeNanos();
  }

}
