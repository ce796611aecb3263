package unnamed;

import androidx.annotation.Nullable;

/** DRM session utilities. */
public final class DrmSessionUtil {

  /**
   * Returns the shared constant of the reference type; no session is acquired.
   */
  public static com.google.android.exoplayer2.drm.i.b acquireSessionReference(
          com.google.android.exoplayer2.drm.i sessionManager,
          @Nullable com.google.android.exoplayer2.drm.h.a eventDispatcher,
          com.google.android.exoplayer2.V format) {
    // The arguments are not read, and every call returns the same shared instance.
    return com.google.android.exoplayer2.drm.i.b.a;
  }

  /**
   * Does nothing.
   */
  public static void releaseSession(com.google.android.exoplayer2.drm.i sessionManager) {
  }

  /**
   * Does nothing.
   */
  public static void closeSession(com.google.android.exoplayer2.drm.i sessionManager) {
  }
}
