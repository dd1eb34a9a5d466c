/*
 * Display operations the consumer presenter calls to show the profile, the parking-lot list, the
 * loading state, and error or fallback messages.
 */
package consumer;

import java.util.ArrayList;

import mp.wallypark.data.modal.MFindWallyPark;
import mp.wallypark.data.modal.MProfile;
import mp.wallypark.utility.mvp.MvpView;

public interface ConsumerView extends MvpView {
    void hideLoading();
    void showProfile(MProfile profile);
    void showWallyParks(ArrayList<MFindWallyPark> parkList);
    void showNetworkError();
    void clearErrors();
    void showErrorMessage();
    void showFallback();
}
