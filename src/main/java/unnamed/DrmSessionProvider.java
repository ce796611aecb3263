/*
 * Declares one method, createDrmSessionManager, which takes a format argument.
 */
package unnamed;

@Deprecated
public interface DrmSessionProvider {

  com.google.android.exoplayer2.drm.i createDrmSessionManager(com.google.android.exoplayer2.Y format);

}
