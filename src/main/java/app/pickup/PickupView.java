/*
 * Screen contract that the pickup presenter drives with airports, channels, stops, live shuttles,
 * map markers, loading, empty and error states, and phone actions. The presenter also reads the
 * context exposed through MvpView to resolve string resources for network errors.
 */
package app.pickup;

import java.util.ArrayList;
import java.util.List;

import mp.wallypark.data.modal.MLiveShuttle;
import mp.wallypark.data.modal.MSAirports;
import mp.wallypark.data.modal.MShuttleStops;
import mp.wallypark.utility.mvp.MvpView;

public interface PickupView extends MvpView {
    void clearShuttles();

    void showLiveShuttles(List<MLiveShuttle> shuttles);

    void updateLiveShuttles(List<MLiveShuttle> shuttles);

    void showLoading();

    void showNearestLoading();

    void showNearestAirportFound();

    void showNearestAirportError();

    void showAirportList(ArrayList<MSAirports> airports);

    void showAirportsError();

    void showShuttles();

    void showCallOptions();

    void showNoCallOptions();

    void showPhoneDetails(List<MSAirports.PhoneDetail> phoneDetail);

    /**
     * s is the label prefix built by the presenter, for example "Valet Ticket " or a phone title
     * followed by a space.
     */
    void dialPhone(String phoneNumber, String s);

    void showPickUpDirectionList(List<MSAirports.PickUpDirection> pickUpDirections);

    /**
     * The presenter passes the current channel's ID as a string here, or null when none is
     * selected.
     */
    void showChannelPicker(String airportCode, ArrayList<MSAirports.Channel> channels);

    void setChannelTitle(String channelName);

    void showStopList(List<MShuttleStops.Stop> stops);

    /**
     * Receives the presenter's combined list of stops and live shuttles.
     */
    void showMarkers(List<? extends MapMarker> stops);

    void setLiveShuttleLoading(boolean show);

    void showStopsError();

    void showStopsLoading();

    void hideStopsLoading();

    void showNoStops();

    void showNoChannels();

    void showNoAirportMessage();

    void showNoShuttles();

    void showShuttleTimeout();

    void resetStops();
}
