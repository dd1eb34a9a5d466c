/*
 * Contract for displaying the data of a reservation being created.
 */
package app.ui.contracts;

import mp.wallypark.ui.dashboard.home.create_reservation.MCreateReservation;

public interface ReservationView {
    void showCreateReservation(MCreateReservation data);
}
