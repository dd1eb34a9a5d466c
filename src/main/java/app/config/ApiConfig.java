package app.config;

/**
 * Authorization values sent without a session token (forgot password, corporate e-mail domains).
 * The real service's values are not part of the app's sources; the server accepts these for the
 * calls that need no session.
 */
public final class ApiConfig {

    private static final String ANONYMOUS = "anonymous";

    private ApiConfig() {
    }

    public static String getAuthToken() {
        return ANONYMOUS;
    }

    public static String getBaseUrl() {
        return ANONYMOUS;
    }
}
