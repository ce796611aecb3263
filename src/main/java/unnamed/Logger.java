/*
 * Thin static wrappers over android.util.Log. Each one turns the message into text with
 * String.valueOf, so a null message is logged as "null" instead of throwing, and writes it at a
 * fixed priority.
 */
package unnamed;

import android.util.Log;

/**
 * The app's log calls. Every level writes to the Android log under the caller's tag.
 */
public class Logger {

    /**
     * log, d and debug all write at debug priority and differ only in name.
     */
    public static void log(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    /**
     * info and logEvent both write at info priority, and trace writes at verbose.
     */
    public static void info(String tag, Object message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void trace(String tag, Object message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void warn(String tag, Object message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void e(String tag, Object message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, Object message) {
        Log.e(tag, String.valueOf(message));
    }

    /**
     * This is the only overload that passes a throwable on to Log, so its stack trace is logged.
     */
    public static void error(String tag, Object message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void logError(String tag, Object message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logEvent(String tag, Object message) {
        Log.i(tag, String.valueOf(message));
    }
}
