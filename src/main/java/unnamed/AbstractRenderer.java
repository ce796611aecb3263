/*
 * Base for renderer plug-ins: init stores a listener and a clock, reset clears both, and
 * subclasses reach them only through getClock, signalEnd and signalError. Calls to the signal
 * methods between reset and the next init do nothing, because the listener is then null.
 * Subclasses must implement onActivated and enable. The other hooks default to no decoder
 * counters, default parameters, no support for parameter changes and no-op callbacks.
 */
package unnamed;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;

@Deprecated
public abstract class AbstractRenderer {

    /** A listener for the events signalled by this class. */
    public interface RendererListener {

        void onRendererEnded();

        void onRendererError(com.google.android.exoplayer2.A0 e);
    }

    @Nullable private RendererListener listener;
    @Nullable private RendererClock clock;

    /**
     * Overrides must call super, so that the listener and clock are in place before any signal is
     * sent or the clock is read.
     */
    @CallSuper
    public void init(RendererListener listener, RendererClock clock) {
        this.listener = listener;
        this.clock = clock;
    }

    @Nullable
    public com.google.android.exoplayer2.B0.a getDecoderCounters() { return null; }

    public RendererParameters getPlaybackParameters() {
        return RendererParameters.DEFAULT;
    }

    public boolean supportsParameterChanges() {
        return false;
    }

    @CallSuper
    public void reset() {
        listener = null;
        clock = null;
    }

    protected final RendererClock getClock() {
        return NullChecks.checkNotNull(clock);
    }

    protected final void signalEnd() {
        if (listener != null) {
            listener.onRendererEnded();
        }
    }

    protected final void signalError(com.google.android.exoplayer2.A0 e) {
        if (listener != null) {
            listener.onRendererError(e);
        }
    }

    public abstract void onActivated(@Nullable Object info);

    public abstract RendererResult enable(com.google.android.exoplayer2.B0[] renderers, RendererInput x,
                                     WrappedMediaSource.MediaPeriodId mediaPeriodId, com.google.android.exoplayer2.H0 state) throws ExoPlaybackException;

    public void onAudioConfigChanged(com.google.android.exoplayer2.audio.a audio) {}

    public void onPlaybackSpeedChanged(RendererParameters playbackParameters) {}
}
