package support;

import android.content.Context;

/**
 * Installs the secondary dex files of a multidex build before the application starts (the
 * MultiDex.install pattern; androidx multidex is not on Maven Central). From API 21 on the
 * runtime loads every dex file itself, which this app's minimum SDK guarantees, so there is
 * nothing to do.
 */
public final class ApiRepository {

    private ApiRepository() {
    }

    public static void install(Context context) {
        // API 21+: the runtime (ART) has already loaded all dex files.
    }
}
