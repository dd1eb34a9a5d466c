/*
 * View contract for reservations that adds loading, empty, invalid and navigation states to type
 * selection.
 */
package app.reservation;

public interface ReservationView extends ReservationTypeListener {
    void showReservationLoading();
    void showNoReservation();
    void navigateToReservation(String reservationType);
    void showInvalidReservation();
}
