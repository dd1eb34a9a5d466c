/*
 * Screen contract the domains presenter drives, covering loading state, domain display and each
 * email validation outcome.
 */
package app.corporate;

import mp.wallypark.utility.mvp.MvpView;

public interface CorporateDomainsView extends MvpView {
    void clearEmailError();

    void hideLoading();

    void setEmailValid(boolean valid);

    void showContent();
    void showDomains();
    void showDomainNotFound();
    void showNoDomainsError();
    void showEmailMessage(String message);
    void showErrorMessage(int errorCode);
    void showEmptyEmailError();
}
