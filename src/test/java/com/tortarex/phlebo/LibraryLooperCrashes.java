package com.tortarex.phlebo;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * Play services keeps one background looper ("GoogleApiHandler") alive for the whole test run and
 * runs delayed work on it in real time. When that work falls between two tests, where Robolectric
 * has no ActivityThread, it crashes, and Robolectric rethrows the crash in whichever test comes
 * next. The app has no looper thread of its own, so crashes on background loopers are not raised
 * in tests; a crash on the main looper still fails the test.
 * Volley's answers to an earlier test's requests (its backend stopped mid-request) are dropped before the next
 * test's application starts, since Robolectric runs the main looper then, before the test's own setup.
 */
public class LibraryLooperCrashes implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ShadowPausedLooper.setIgnoreUncaughtExceptions(true);
        if (PhleboApplication.Companion.getAppContext() != null) {
            PhleboApplication.getVolleyQueue().cancelAll(request -> true);
        }
    }
}
