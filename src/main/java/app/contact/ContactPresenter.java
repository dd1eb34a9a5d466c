package app.contact;

import mp.wallypark.rel.R;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

/** Owns the Contact screen logic. */
public class ContactPresenter extends BasePresenter<ContactView> implements ViewLifecycleAware {

    public ContactPresenter(ContactView view) {
        this.view = view;
    }

    /** Hides the menu and opens the contact URL. */
    public void onContactUsClicked() {
        // Returns quietly with no view attached, because both calls and the URL's context need
        // one.
        if (view == null) return;
        view.hideContactMenu();
        view.openContactUrl(view.getContext().getString(R.string.st_contactUs_url));
    }
}
