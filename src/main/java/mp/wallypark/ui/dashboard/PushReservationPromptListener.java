/*
 * Dialog callback for PushReservationPrompt. Only a positive answer acts: it opens the rating
 * screen with the prompt's push bundle.
 */
package mp.wallypark.ui.dashboard;

import app.helpers.DialogHelper;

public class PushReservationPromptListener implements DialogHelper.DialogCallback {

    public final PushReservationPrompt prompt;

    public PushReservationPromptListener(PushReservationPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onPositive(int why) {
        prompt.activity.showRatingFragment(prompt.bundle);
    }

    @Override
    public void onPositiveWithData(int why, Object data) {

    }

    @Override
    public void onNegative(int why) {

    }
}
