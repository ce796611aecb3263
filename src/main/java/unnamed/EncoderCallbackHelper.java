/*
 * Offers a static method that takes an encoder callback and does nothing with it.
 */
package unnamed;

import androidx.camera.video.internal.encoder.EncoderCallback;

public final class EncoderCallbackHelper {

  public static void ignoreCallback(EncoderCallback callback) {
  }
}
