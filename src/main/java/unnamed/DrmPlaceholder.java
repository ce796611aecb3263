package unnamed;

public final class DrmPlaceholder {

  static {
    // Reading the static field forces its class to be initialised.
    com.google.android.exoplayer2.drm.i.b unused = com.google.android.exoplayer2.drm.i.b.a;
  }

  /**
   * Calling this runs the static block above, once, on first use.
   */
  public static void ensureLoaded() {
    // This method ensures the class static initialiser is invoked.
  }
}
