package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Where an {@link Observable}'s observer is called (observeOn). */
public final class Schedulers {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Schedulers() {
    }

    /** The main (UI) thread: each call is posted to the main looper. */
    public static Executor mainThread() {
        return MAIN::post;
    }
}
