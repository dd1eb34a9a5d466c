/*
 * Callbacks the modify-reservation presenter uses for progress, loading, navigation, the cancel
 * flow's results, the email resend and the airport notice.
 */
package app.reservation.modify;

import mp.wallypark.ui.dashboard.home.create_reservation.MCreateReservation;
import mp.wallypark.utility.mvp.MvpView;

public interface ModifyReservationView extends MvpView {
    void showPercentage(int progress);
    void setLoading(boolean isLoading);
    void openCreateReservation(MCreateReservation reservation);

    void showReservationId(int id);

    void showDurationError();

    void showConfirmation(int confirmation);

    void showConfirmationEmailSent();

    void showAirportNotice();

    void showCancelPrompt(int id);

    void goBack();
}
