/*
 * Single-method callback receiving a selected reservation type as a string.
 */
package app.reservation;

public interface ReservationTypeListener {
    void onReservationTypeSelected(String reservationType);
}
