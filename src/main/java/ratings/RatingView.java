package ratings;

import mp.wallypark.utility.mvp.MvpView;

/**
 * The reservation rating screen. Each on...Rating gets the check result of the bar before it
 * (253 = rated) and passes its own bar on.
 */
public interface RatingView extends MvpView {

    void setLoadingVisible(boolean visible);

    void showErrorState();

    void hideLoading();

    void onHelpfulRating(int result);

    void onCleanRating(int result);

    void onFastRating(int result);

    void onReservationRating(int result);

    void disableForm();

    void enableForm();

    void submitRatings();

    void openAppStore();

    void showLowScoreDialog();

    void closeScreen();
}
