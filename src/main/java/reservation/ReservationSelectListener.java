/*
 * Callback contract that hands a chosen reservation record to its receiver.
 */
package reservation;

import mp.wallypark.data.modal.MReservationRecord;

public interface ReservationSelectListener {
    void onReservationSelected(MReservationRecord record);
}
