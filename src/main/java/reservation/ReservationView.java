/*
 * Display contract driven by the reservation presenter, covering list display, empty and error
 * states, opening a record and row removals.
 */
package reservation;

import java.util.List;

import mp.wallypark.data.modal.MReservationRecord;
import mp.wallypark.utility.mvp.MvpView;

public interface ReservationView extends MvpView {

    void showReservations(List<MReservationRecord> records);

    void showEmptyState();

    void showLoadError();

    void openReservation(MReservationRecord record);

    void onRecordsCleared(int position);

    void onItemRemoved(int position);

    /**
     * Called after the record is removed from the list, with its former index and the record
     * already marked Canceled.
     */
    void onReservationCancelled(int position, MReservationRecord record);
}
