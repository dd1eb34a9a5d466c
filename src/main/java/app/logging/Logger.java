package app.logging;

/**
 * Debug messages through the app's logging facade (logging.Logger).
 */
public final class Logger {

    private Logger() {
    }

    public static void log(String message) {
        logging.Logger.log(message);
    }
}
