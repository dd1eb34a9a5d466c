package ne;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import apiresponse.ApiException;
import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.data.modal.MEnclose;
import mp.wallypark.data.modal.errorHandler.MError;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns Retrofit's outcome into one of three: the parsed result, a server error (MError), or a
 * network failure given as a string resource id. Cancelled calls, and calls made with the token
 * of a session that was logged out, report nothing.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    private static volatile String loggedOutToken;

    public ApiCallback() {
    }

    /** Some calls name their endpoint path here; nothing reads it. */
    public ApiCallback(String path) {
    }

    /** Remembers the token of the session that was logged out. */
    public static void setToken(String token) {
        loggedOutToken = token;
    }

    public abstract void onResult(T result);

    public abstract void onError(MError error);

    public abstract void onNetworkError(int messageId);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (isStale(call)) return;
        if (response.isSuccessful()) {
            onResult(response.body());
        } else {
            onError(errorOf(response));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (isStale(call)) return;
        if (t instanceof ApiException) {
            onError(((ApiException) t).getError());
        } else if (t instanceof IOException && !(t instanceof JsonProcessingException)) {
            onNetworkError(NumericEnums.NO_INTERNET);
        } else {
            onError(new MError(t.getMessage()));
        }
    }

    private static boolean isStale(Call<?> call) {
        String token = loggedOutToken;
        return call.isCanceled() || (token != null && token.equals(call.request().header("Authorization")));
    }

    /** The error of a non-2xx answer: its Errors object, else its text, else the HTTP status. */
    private static MError errorOf(Response<?> response) {
        String text = null;
        try {
            if (response.errorBody() != null) text = response.errorBody().string();
            MEnclose<?> enclose = new ObjectMapper().readValue(text, MEnclose.class);
            if (enclose.getErrors() != null && enclose.getErrors().getMessage() != null) return enclose.getErrors();
        } catch (IOException | RuntimeException ignored) {
            // Not an envelope: fall back to the text or the status line.
        }
        return new MError(text != null && !text.isEmpty() ? text : response.code() + " " + response.message());
    }
}
