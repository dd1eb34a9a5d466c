/*
 * Contract for loading, showing and refreshing a user's profile.
 */
package app.ui.contracts;

import mp.wallypark.data.modal.MProfile;

public interface ProfileView {

    void showLoading();

    void hideLoading();

    void showProfile(MProfile p);
    void refreshProfile();
}
