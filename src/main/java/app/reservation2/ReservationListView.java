/*
 * Screen operations the reservation presenter calls for empty, error and detail states and for
 * replacing, appending or scrolling the list.
 */
package app.reservation2;

import java.util.List;

import mp.wallypark.data.modal.MReservationRecord;
import mp.wallypark.utility.mvp.MvpView;

public interface ReservationListView extends MvpView {

  void showNoReservations();

  void showLoadError();

  void showReservationDetail(MReservationRecord record);

  void showReservations(List<MReservationRecord> reservations);

  void appendReservations(List<MReservationRecord> reservations);

  /**
   * addReservation passes the new list's last index here.
   */
  void scrollToPosition(int size);
}
