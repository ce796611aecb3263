/*
 * Supplies a deprecated static configure entry point that does nothing.
 */
package unnamed;

public final class PlayerCompat {

  @Deprecated
  public static void configure(PlayerSource source, com.google.android.exoplayer2.V player) {
    // do nothing
  }

}
