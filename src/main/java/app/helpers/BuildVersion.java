/*
 * Compares the running device's SDK_INT with platform codes. Each check is true at its level and
 * every later one, so callers can guard newer APIs.
 */
package app.helpers;

import android.os.Build;

/** The platform levels the app branches on. */
public final class BuildVersion {
    private BuildVersion() {
    }

    public static boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAtLeastNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
