package app.helpers;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the analytics service, which is outside the app and can't be had here: events and
 * screens are only written to the log, by their string resources.
 */
public final class AnalyticsHelper {
    private static final String TAG = "Analytics";

    private AnalyticsHelper() {
    }

    public static void logEvent(Context context, int eventRes) {
        Log.i(TAG, context.getString(eventRes));
    }

    public static void logEventWithSuffix(Context context, int eventRes, int suffixRes) {
        Log.i(TAG, context.getString(eventRes) + " " + context.getString(suffixRes));
    }

    public static void logEventWithArgs(Context context, int categoryRes, int eventRes, int valueRes) {
        Log.i(TAG, context.getString(categoryRes) + " " + context.getString(eventRes) + " " + context.getString(valueRes));
    }

    public static void logEventWithParams(Context context, int eventRes, Bundle params) {
        Log.i(TAG, context.getString(eventRes) + " " + params);
    }

    public static void logScreen(Context context, int screenRes) {
        Log.i(TAG, "screen " + context.getString(screenRes));
    }

    public static void logScreenByName(Context context, int screenRes) {
        logScreen(context, screenRes);
    }
}
