/*
 * Declares the display and navigation callbacks that a presenter invokes to show reservations,
 * adjustments, a profile, tabs, badge and record counts, loading, empty and error states, and
 * messages. It extends MvpView and only declares methods, so every behaviour comes from whichever
 * view implements it.
 */
package app.reservation4;

import java.util.List;

import mp.wallypark.data.modal.MAdjustments;
import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.modal.MReservationRecord;
import mp.wallypark.utility.mvp.MvpView;

public interface ReservationView extends MvpView {

    void clearReservations();
    void hideLoading();
    void showError();
    void showNoInternet();
    void showEmptyState();
    void showReservations(List<MReservationRecord> reservations);
    void showAdjustments(List<MAdjustments> adjustments);
    void showMessage(String message);

    void showUpcomingReservations(List<MReservationRecord> reservationRecords);
    void setBadgeCount(int count);
    void setRefreshing(boolean force);
    void setTabPosition(int position);
    void showProfile(MProfile mProfile);

    void navigateBack();
    void navigateToLogin();
    void setSelectedTab(int active);

    void setRecordCount(int count);

    void setEditable(boolean isEnabled);

    void showTitle(String title);
}
