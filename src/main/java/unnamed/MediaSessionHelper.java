/*
 * Creates a platform MediaSession from a context, tag and session bundle through one static
 * factory method.
 */
package unnamed;

import android.content.Context;
import android.media.session.MediaSession;
import android.os.Bundle;

public final class MediaSessionHelper {
  public static MediaSession createMediaSession(
      Context context,
      String tag,
      Bundle sessionInfo) {
    return new MediaSession(context, tag, sessionInfo);
  }
}
