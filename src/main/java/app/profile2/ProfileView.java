package app.profile2;

import mp.wallypark.data.modal.MProfile;
import mp.wallypark.utility.mvp.MvpView;

/**
 * Contract implemented by Profile-related screens that submit an Expensify
 * email and show the reloaded profile.
 */
public interface ProfileView extends MvpView {
    /**
     * Displays validation errors for the Expensify email field.
     */
    void showValidationError(int errorCode);

    /**
     * Called when the profile has been reloaded successfully.
     */
    void onProfileReady();

    /**
     * Applies the reloaded profile data to the UI.
     */
    void showProfile(MProfile profile);
}
