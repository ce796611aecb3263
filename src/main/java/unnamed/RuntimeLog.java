/*
 * Thin wrappers over android.util.Log that prefix tags with "TRuntime." and format the message
 * only when the level is enabled for that tag, skipping String.format work otherwise. Below API
 * 26, tags are cut to 23 characters, because longer tags are rejected by Log.isLoggable there.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

public final class RuntimeLog {

    /**
     * With the 9-character prefix, identifiers keep at most 14 characters; for example,
     * "SchedulerConfigurator" gives "TRuntime.SchedulerConfi".
     */
    private static String truncateTag(String firebasePrefix, String log) {
        String tag = firebasePrefix + log;

        if (tag.length() > 23) {
            return tag.substring(0,23);
        }

        return tag;
    }

    public static void logDebug(String identifierName, String msg, Object el) {
        String tag = tagFor(identifierName);

        if (Log.isLoggable(tag, Log.DEBUG)) {
            // msg is a format string, so a literal '%' in it must be written as "%%".
            String logMessage = String.format(msg, el);
            Log.d(tag, logMessage);
        }
    }

    public static void logDebugVarargs(String identifierName, String msg, Object... el) {
        String tag = tagFor(identifierName);

        if (Log.isLoggable(tag, Log.DEBUG)) {
            String logMessage = String.format(msg, el);
            Log.d(tag, logMessage);
        }
    }

    private static String tagFor(String identifierName) {
        if (Build.VERSION.SDK_INT < 26) {
            // Truncate the string to 23 chars for pre-O.
            return truncateTag("TRuntime.", identifierName);
        } else {
            return "TRuntime." + identifierName;
        }
    }

    /**
     * The message is passed as-is, not formatted, and the throwable's stack trace is logged with
     * it.
     */
    public static void logError(String identifierName, String msg, Throwable e) {
        String tag = tagFor(identifierName);

        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, msg, e);
        }
    }

    public static void logInfo(String identifierName, String msg, Object  e) {
        String tag = tagFor(identifierName);

        if (Log.isLoggable(tag, Log.INFO)) {
            String logMessage = String.format(msg, e);
            Log.i(tag, logMessage);
        }
    }

    public static void logWarning(String identifierName, String msg, Object e) {
        String tag = tagFor(identifierName);

        if (Log.isLoggable(tag, Log.WARN)) {
            String logMessage = String.format(msg, e);
            Log.w(tag, logMessage);
        }
    }

}
