/*
 * Shows a push-related confirm dialog when posted to the UI thread. A positive answer opens the
 * rating screen with the push bundle through PushReservationPromptListener, which reads both
 * values back from this object.
 */
package mp.wallypark.ui.dashboard;

import android.os.Bundle;

import app.helpers.DialogHelper;
import app.helpers.UiHelper;

import mp.wallypark.rel.R;

public class PushReservationPrompt implements Runnable {

    public final Bundle bundle;
    public final MainActivity activity;

    public PushReservationPrompt(final MainActivity activity, final Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // The title and both button labels come from string resources; the listener gets this
        // prompt so it can reach the activity and the bundle.
        DialogHelper.showConfirmDialog(
                activity,
                new PushReservationPromptListener(this),
                UiHelper.getStringRes(activity, R.string.push_reser_title),
                2,
                true,
                null,
                UiHelper.getStringRes(activity, R.string.push_reser_rate),
                UiHelper.getStringRes(activity, R.string.push_reser_close)
        );
    }
}
