/*
 * Logging abstraction for the event bus. LoggerFactory.create returns an AndroidLogger tagged
 * "EventBus" when AndroidLogger reports it is available and a main looper can be obtained, and
 * otherwise a logger that prints level-prefixed lines to standard output.
 */
package app.eventbus;

import android.os.Looper;

import logging.AndroidLogger;

import java.util.logging.Level;

public interface Logger {

    void log(Level level, String msg);

    void logWithThrowable(Level level, String msg, Throwable throwable);

    class SystemOutLogger implements Logger {
        @Override
        public void log(Level level, String msg) {
            System.out.println("[" + level + "] " + msg);
        }

        @Override
        public void logWithThrowable(Level level, String msg, Throwable throwable) {
            System.out.println("[" + level + "] " + msg);
            throwable.printStackTrace(System.out);
        }
    }

    class LoggerFactory {
        public static Logger create() {
            return (AndroidLogger.isAvailable() && getMainLooperOrNull()!=null ) ? new AndroidLogger("EventBus") : new SystemOutLogger();
        }

        public static Object getMainLooperOrNull() {
            // A RuntimeException from getMainLooper is turned into null, which makes create fall
            // back to the standard output logger.
            try {
                return Looper.getMainLooper();
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

}
