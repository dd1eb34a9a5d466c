package ne;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

import apiresponse.EnvelopeConverterFactory;
import mp.wallypark.data.remote.ApiInterface;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import retrofit2.Invocation;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * The one Retrofit client of the app. It is built for the base URL of ApiConfig and built again
 * when that setting changes. Typed answers pass the envelope converter before Jackson; callbacks
 * run on the main thread.
 */
public final class ApiClient {

    private static OkHttpClient client;
    private static ApiInterface service;
    private static String baseUrl;

    private ApiClient() {
    }

    public static synchronized ApiInterface getService() {
        String url = ApiConfig.getBaseUrl();
        if (service == null || !url.equals(baseUrl)) {
            final Handler main = new Handler(Looper.getMainLooper());
            client = new OkHttpClient();
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .callbackExecutor(main::post)
                    // The envelope converter asks the next one (Jackson) for MEnclose<T>, so it
                    // must come first.
                    .addConverterFactory(new EnvelopeConverterFactory())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build()
                    .create(ApiInterface.class);
            baseUrl = url;
        }
        return service;
    }

    /**
     * Cancels the queued and running requests whose endpoint path (as written on ApiInterface,
     * e.g. "channels/{ChannelId}") equals tag. Their callbacks are not called.
     */
    public static synchronized void cancel(String tag) {
        if (client == null || tag == null) return;
        for (Call call : client.dispatcher().queuedCalls()) cancelIfTagged(call, tag);
        for (Call call : client.dispatcher().runningCalls()) cancelIfTagged(call, tag);
    }

    private static void cancelIfTagged(Call call, String tag) {
        Invocation invocation = call.request().tag(Invocation.class);
        if (invocation != null && tag.equals(pathOf(invocation.method()))) call.cancel();
    }

    private static String pathOf(Method method) {
        if (method.isAnnotationPresent(GET.class)) return method.getAnnotation(GET.class).value();
        if (method.isAnnotationPresent(POST.class)) return method.getAnnotation(POST.class).value();
        if (method.isAnnotationPresent(PUT.class)) return method.getAnnotation(PUT.class).value();
        if (method.isAnnotationPresent(DELETE.class)) return method.getAnnotation(DELETE.class).value();
        if (method.isAnnotationPresent(HTTP.class)) return method.getAnnotation(HTTP.class).path();
        return null;
    }
}
