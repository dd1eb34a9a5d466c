package app.contact;

import mp.wallypark.utility.mvp.MvpView;

/** View contract for the Contact screen. */
public interface ContactView extends MvpView {

    /** Hides the contact menu. */
    void hideContactMenu();

    /** Opens the given contact URL. */
    void openContactUrl(String url);
}
