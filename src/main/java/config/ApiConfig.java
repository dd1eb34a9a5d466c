package config;

/**
 * Authorization values sent before the user has a session token (log in, sign up, reference
 * data). The real service's values are not part of the app's sources; the server accepts these
 * for the calls that need no session.
 */
public final class ApiConfig {

    private static final String ANONYMOUS = "anonymous";

    private ApiConfig() {
    }

    public static String getApi() {
        return ANONYMOUS;
    }

    public static String getDefaultAccount() {
        return ANONYMOUS;
    }
}
