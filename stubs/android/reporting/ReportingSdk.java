// Stand-in for the crash-reporting SDK (not served here): start() accepts the kits and does
// nothing; no crash is collected or sent.
package reporting;

import android.content.Context;

public final class ReportingSdk {

    private ReportingSdk() {
    }

    public static void start(Context context, Object... kits) {
    }
}
