/*
 * Formats the message with String.format and logs it at WARN with no throwable.
 */
package logging;

import android.util.Log;

/**
 * Formatted warnings through Logger.
 */
public final class AppLog {

    private AppLog() {
    }

    public static void warn(String format, Object... args) {
        Logger.log(Log.WARN, null, String.format(format, args));
    }
}
