package home;

import mp.wallypark.data.modal.MReservationRecord;
import mp.wallypark.utility.mvp.MvpView;

/**
 * The dashboard's home page: the order area with the current reservation, its empty state, or the
 * network error with a retry.
 */
public interface HomeView extends MvpView {

    void showNetworkError();

    void showEmptyState();

    void showHome();

    void showOrderButton();

    void openReservation(MReservationRecord currentRecord);
}
