/*
 * Callbacks the profile presenter uses to update the screen: setters for each text field, toggles
 * for the employer and Expensify confirmation rows, and showProfile for a loaded result.
 */
package app.profile;

import mp.wallypark.data.modal.MProfile;
import mp.wallypark.utility.mvp.MvpView;

public interface ProfileView extends MvpView {
    void setName(String name);

    void setEmployerName(String employer);

    void showParkLabelText(String label);

    void showProfile(MProfile profile);

    void showExpensifyConfirmed();

    void showExpensifyUnconfirmed();

    void hideEmployer();

    void setEmail(String email);

    void setAddress(String address);

    void setHomePhone(String homePhone);

    void setProgress(int progress);
}
