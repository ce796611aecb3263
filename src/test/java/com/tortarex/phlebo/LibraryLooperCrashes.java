package com.tortarex.phlebo;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * Play services keeps one background looper ("GoogleApiHandler") alive for the whole test run and
 * runs delayed work on it in real time. When that work falls between two tests, where Robolectric
 * has no ActivityThread, it crashes, and Robolectric rethrows the crash in whichever test comes
 * next. The app has no looper thread of its own, so crashes on background loopers are not raised
 * in tests; a crash on the main looper still fails the test.
 */
public class LibraryLooperCrashes implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ShadowPausedLooper.setIgnoreUncaughtExceptions(true);
    }
}
