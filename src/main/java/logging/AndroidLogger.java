package logging;

import android.util.Log;

import java.util.logging.Level;

/**
 * The event bus's logger on Android: writes to the Android log under the given tag.
 */
public class AndroidLogger implements app.eventbus.Logger {

    private final String tag;

    public AndroidLogger(String tag) {
        this.tag = tag;
    }

    /** True where the Android log classes are present. */
    public static boolean isAvailable() {
        try {
            Class.forName("android.util.Log");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public void log(Level level, String msg) {
        if (level != Level.OFF) Log.println(priority(level), tag, msg);
    }

    @Override
    public void logWithThrowable(Level level, String msg, Throwable throwable) {
        if (level != Level.OFF) Log.println(priority(level), tag, msg + '\n' + Log.getStackTraceString(throwable));
    }

    private static int priority(Level level) {
        int value = level.intValue();
        if (value < 800) return value < 500 ? Log.VERBOSE : Log.DEBUG;
        if (value < 900) return Log.INFO;
        return value < 1000 ? Log.WARN : Log.ERROR;
    }
}
