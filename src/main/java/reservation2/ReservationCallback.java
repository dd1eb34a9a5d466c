/*
 * Callback for a confirmed reservation with its cancellable flag, plus loading-state changes.
 */
package reservation2;

import mp.wallypark.data.modal.MReservationConfirm;

public interface ReservationCallback {
    void onReservationConfirmed(MReservationConfirm confirmation, boolean isCancellable);
    void onLoadingChanged(boolean isLoading);
}
