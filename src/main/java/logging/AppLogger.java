/*
 * Static helpers that forward to Logger.log; only d passes a throwable, debug and log make the
 * same DEBUG call, and error logs at ERROR.
 */
package logging;

import android.util.Log;

/**
 * Shorthands over Logger; d formats its message with String.format.
 */
public final class AppLogger {

    private AppLogger() {
    }

    public static void d(Throwable throwable, String format, Object... args) {
        Logger.log(Log.DEBUG, throwable, String.format(format, args));
    }

    public static void debug(String message) {
        Logger.log(Log.DEBUG, null, message);
    }

    public static void log(String message) {
        Logger.log(Log.DEBUG, null, message);
    }

    public static void error(String message) {
        Logger.log(Log.ERROR, null, message);
    }
}
