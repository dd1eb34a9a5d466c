package app.services;

/**
 * Shows the code of a confirmed reservation, fetching its channel's code type first.
 */
public interface ReservationService {
    void restoreFragmentAndRefresh(int channelId, String reservationId);
}
