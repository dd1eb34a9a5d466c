package ne;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Where the REST server is, and how raw JSON bodies are sent to it.
 */
public final class ApiConfig {

    /** System property holding the server's base URL. */
    public static final String BASE_URL_PROPERTY = "wallypark.api.baseUrl";
    public static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private ApiConfig() {
    }

    /** The base URL from the system property, or the default; always ends with '/'. */
    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    public static RequestBody toRequestBody(String json) {
        return RequestBody.create(JSON, json);
    }
}
