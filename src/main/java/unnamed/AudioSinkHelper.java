/*
 * Offers a static entry point for setting an audio sink offset that returns without using its
 * arguments.
 */
package unnamed;

import com.google.android.exoplayer2.audio.AudioSink;

public final class AudioSinkHelper {

    // Intentionally does nothing.
    public static void setOffsetUs(AudioSink audioSink, long offsetUs) {
    }
}
