package app.contact;

import android.content.Context;

/** View contract for the Contact screen. */
public interface ContactView {

    Context getContext();

    /** Hides the contact menu. */
    void hideContactMenu();

    /** Opens the given contact URL. */
    void openContactUrl(String url);
}
