package app.reservation;

import mp.wallypark.utility.mvp.MvpView;

/**
 * Also receives reservation type selections through ReservationTypeListener.
 */
public interface ReservationView extends MvpView, ReservationTypeListener {
    void showReservationLoading();
    void showNoReservation();
    void navigateToReservation(String reservationType);
    void showInvalidReservation();
}
