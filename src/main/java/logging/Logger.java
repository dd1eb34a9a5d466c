package logging;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's logging facade: messages go to every registered logger, none until one is registered
 * (AppGlobal registers DefaultLogger). AppLogger, AppLog and app.logging.Logger write through it.
 */
public class Logger {

    private static final List<Logger> LOGGERS = new CopyOnWriteArrayList<>();

    public static void register(Logger logger) {
        LOGGERS.add(logger);
    }

    public static void log(String message) {
        log(Log.DEBUG, null, message);
    }

    public static void info(String message) {
        log(Log.INFO, null, message);
    }

    public static void warn(String message) {
        log(Log.WARN, null, message);
    }

    public static void error(String message) {
        log(Log.ERROR, null, message);
    }

    public static void log(int priority, Throwable throwable, String message) {
        for (Logger logger : LOGGERS) {
            logger.print(priority, throwable, message);
        }
    }

    /**
     * Writes one message; the base logger drops it.
     */
    protected void print(int priority, Throwable throwable, String message) {
    }

    /**
     * Writes to the Android log under the tag "App".
     */
    public static class DefaultLogger extends Logger {
        @Override
        protected void print(int priority, Throwable throwable, String message) {
            Log.println(priority, "App", throwable == null ? message : message + '\n' + Log.getStackTraceString(throwable));
        }
    }
}
