package com.tortarex.phlebo;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Gives the test JVM a default uncaught-exception handler before the first test starts the
 * application. Crashlytics chains to the default handler and, when there is none, ends the process;
 * a failing Firebase background task (there is no network here) would then end the whole test run.
 */
public class UncaughtExceptionLogger extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler((thread, error) ->
                System.err.println("Uncaught in " + thread.getName() + ": " + error));
    }
}
