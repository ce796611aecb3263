package unnamed;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import android.media.metrics.LogSessionId;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * A wrapper around {@link LogSessionId} so that it is safe to access on lower API levels.
 *
 * <p>{@link PlaybackSessionId#DEFAULT} can be used when a {@link LogSessionId} identifier is not
 * available, e.g., on devices below API level 31.
 */
@Deprecated
public final class PlaybackSessionId {

    /**
     * Instance without a session id below API level 31, otherwise wrapping the "none" session id.
     */
    public static final PlaybackSessionId DEFAULT =
            Util.SDK_INT < 31 ? new PlaybackSessionId() : new PlaybackSessionId(SessionIdHolder.NONE);

    /**
     * Null only for instances built by the no-argument constructor, which is limited to API levels
     * below 31.
     */
    @Nullable
    private final SessionIdHolder sessionId;

    public PlaybackSessionId() {
        this((SessionIdHolder) null);
        // Fails the state check on API 31 and above, where a LogSessionId must be supplied.
        Assertions.checkState(Util.SDK_INT < 31);
    }

    /**
     * Returns the wrapped {@link LogSessionId}.
     */
    @RequiresApi(31)
    public LogSessionId getLogSessionId() {
        // Throws for an instance built below API 31, since it holds no session id.
        return Assertions.checkNotNull(sessionId).logSessionId;
    }

    @RequiresApi(31)
    public PlaybackSessionId(LogSessionId logSessionId) {
        this(new SessionIdHolder(logSessionId));
    }

    private PlaybackSessionId(@Nullable SessionIdHolder sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Keeps the API 31 type inside this nested class rather than among the outer class's own
     * fields.
     */
    @RequiresApi(31)
    private static final class SessionIdHolder {

        public static final SessionIdHolder NONE = new SessionIdHolder(LogSessionId.LOG_SESSION_ID_NONE);
        public final LogSessionId logSessionId;

        public SessionIdHolder(LogSessionId logSessionId) {
            this.logSessionId = logSessionId;
        }
    }
}
