/*
 * Drives the reservation rating screen: loadRating keeps the token and reservation id, then either
 * opens the form or shows the error state. Each submit...Rating method checks one bar and hands
 * the result to the view callback for the next step, ending in onReservationRating.
 * submitReservationRating posts an MReviewRequest built with the saved reservation id. sendRatings
 * picks the store or the low-score dialog from the average of the four bars.
 */
package ratings;

import app.api.ApiService;
import app.api.DataRepository;
import app.helpers.ValidationUtils;
import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.data.modal.MReviewRequest;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

/**
 * Rates one reservation: the four bars are checked in turn (experience, helpful, clean, fast),
 * then the review is posted. An average of 4 stars or more asks for a store rating; a lower one
 * offers the contact numbers.
 */
public class RatingPresenter extends BasePresenter<RatingView> implements ViewLifecycleAware {

    public static final float HIGH_SCORE = 4f;

    public final DataRepository repository;
    public final AppGlobal appGlobal;
    public String token, reservationId;

    public RatingPresenter(RatingView view, DataRepository repository, AppGlobal appGlobal) {
        this.view = view;
        this.repository = repository;
        this.appGlobal = appGlobal;
    }

    /** The push names the reservation; without one there is nothing to rate. */
    public void loadRating(String token, String reservationId) {
        if (view == null) return;
        // Saved for submitReservationRating, which takes the reservation id from here, not from
        // its own arguments.
        this.token = token;
        this.reservationId = reservationId;
        view.setLoadingVisible(false);
        if (ValidationUtils.isNullOrEmpty(reservationId)) {
            view.showErrorState();
        } else {
            view.hideLoading();
            view.enableForm();
        }
    }

    private int check(float rating) {
        // Any rating above zero passes; a bar left at zero stars counts as empty.
        return rating > 0 ? NumericEnums.ValidationError.VALIDATION_SUCCESS : NumericEnums.ValidationError.VALIDATION_EMPTY;
    }

    public void submitExperienceRating(float rating) {
        // The experience bar's result goes to onHelpfulRating, the next step in the chain.
        view.onHelpfulRating(check(rating));
    }

    public void submitHelpfulRating(float rating) {
        view.onCleanRating(check(rating));
    }

    public void submitCleanRating(float rating) {
        view.onFastRating(check(rating));
    }

    public void submitFastRating(float rating) {
        view.onReservationRating(check(rating));
    }

    public void submitReservationRating(String token, String consumerId, String membershipCode, boolean allowReply,
                                        String message, float experience, float helpful, float clean, float fast) {
        // Locking the form first keeps a second submit from being sent while this one is pending;
        // both failure callbacks unlock it for a retry.
        view.disableForm();
        view.setProgressBar(true);
        MReviewRequest review = new MReviewRequest(reservationId, consumerId, membershipCode, allowReply, message,
                experience, helpful, clean, fast);
        repository.submitReview(token, review, new ApiService.Callback<String>() {
            @Override
            public void onSuccess(String response) {
                if (view == null) return;
                view.setProgressBar(false);
                view.submitRatings();
            }

            @Override
            public void onFailure(MError error) {
                if (view == null) return;
                view.setProgressBar(false);
                view.enableForm();
                view.showToast(error.getMessage());
            }

            @Override
            public void onNetworkFailure(int resId) {
                if (view == null) return;
                view.setProgressBar(false);
                view.enableForm();
                view.showToast(view.getContext().getString(resId));
            }
        });
    }

    public void sendRatings(float experience, float helpful, float clean, float fast) {
        // Plain mean of the four bars: 5, 4, 4, 3 gives 4.0 and opens the store, while 5, 4, 3, 3
        // gives 3.75 and shows the dialog.
        if ((experience + helpful + clean + fast) / 4 >= HIGH_SCORE) {
            view.openAppStore();
        } else {
            view.showLowScoreDialog();
        }
    }
}
