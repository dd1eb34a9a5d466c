/*
 * Operations the pickup screen calls to load airports, pick an airport and channel, find the
 * nearest airport, show stops and live shuttles, and place calls to pickup phone numbers.
 */
package app.pickup;

import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.modal.MSAirports;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public interface PickupPresenter extends ViewLifecycleAware<PickupView> {

    void refresh();

    void setProfile(MProfile profile);

    void setAutoShowList();

    void onCallClicked();

    void selectChannel(MSAirports.Channel channel);

    void showAirports();

    void loadAirports();

    void callPhoneAt(int index);

    void showLiveShuttles();

    /**
     * In PickupPresenterImpl every repository request sends this token, so it should be set before
     * any load call.
     */
    void setAuthToken(String authToken, String paymentGateway);

    void findNearestAirport(double latitude, double longitude);

    void selectAirport(MSAirports airport);

    void showStops();

    void pollLiveShuttles();

    void showPickUpDirections();
}
