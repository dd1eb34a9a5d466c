/*
 * Drives the pickup screen by fetching airports, the airport nearest a location, the selected
 * channel's stops and its live shuttles through DataRepository, then pushing each result to
 * PickupView. Airport and nearest-airport responses can arrive in either order, and each callback
 * calls selectNearestAirportChannel, which acts only once both are present. Choosing a channel
 * resets shuttle and marker state and loads its stops, while live shuttles come from separate
 * pollLiveShuttles calls. Stops and shuttles share one shuttleMarkers list that feeds the map. A
 * channel must be selected before any call that reads selectedChannel.
 */
package app.pickup;

import app.api.ApiService;
import app.api.DataRepository;
import app.helpers.ValidationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import mp.wallypark.data.modal.MLiveShuttle;
import mp.wallypark.data.modal.MNearestAirport;
import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.modal.MSAirports;
import mp.wallypark.data.modal.MShuttleStops;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.utility.mvp.BasePresenter;

public class PickupPresenterImpl extends BasePresenter<PickupView> implements PickupPresenter {

    /**
     * At this airport a channel with several phone numbers opens a number picker; at other
     * airports the first number is dialed.
     */
    public static final Integer SPECIAL_AIRPORT_ID = 9;

    private List<MSAirports> airports;
    private MSAirports selectedAirport;
    private MSAirports.Channel selectedChannel;
    private MProfile profile;
    private String authToken;
    private MNearestAirport nearestAirport;


    /**
     * Cleared when a stops or shuttles request starts and set on its success, so refresh
     * re-requests only what has not yet succeeded; failures leave them false.
     */
    private boolean stopsLoaded = false;
    private boolean shuttlesLoaded = false;
    /**
     * Set by setAutoShowList so the airport list opens as soon as airports arrive.
     */
    private boolean listPending = false;
    /**
     * False until the first non-empty shuttle response after a channel change; that response adds
     * markers, and later ones update them in place.
     */
    private boolean liveShuttlesShown = false;

    private boolean nearestAirportFound = false;
    /**
     * Counts consecutive empty shuttle polls starting at 1; with MAX_EMPTY_POLLS of 3 the timeout
     * appears on the third empty reply in a row (1 to 2, 2 to 3, then 3 meets the limit and resets
     * to 1).
     */
    private int emptyPollCount = 1;
    private final int MAX_EMPTY_POLLS = 3;
    /**
     * Becomes true once the current channel returns any shuttle; after that, empty polls never
     * trigger the timeout until another channel is selected.
     */
    private boolean shuttleActive = false;
    /**
     * Stops of the current channel, merged across stop loads and cleared on a channel change.
     */
    private List<MShuttleStops.Stop> stops;
    /**
     * One marker list for the map holding both stops and live shuttles, so showMarkers draws them
     * together.
     */
    private List<MapMarker> shuttleMarkers;
    private final DataRepository apiClient;


    public PickupPresenterImpl(PickupView view, DataRepository apiClient) {
        this.view = view;
        this.apiClient = apiClient;
    }

    /**
     * Asks the repository to cancel outstanding requests under these four names before the new
     * channel's stops are requested.
     */
    private void trackScreens() {
        apiClient.cancelRequests("Shuttle/NearestAirport");
        apiClient.cancelRequests("Shuttle/Routes");
        apiClient.cancelRequests("Shuttle");
        apiClient.cancelRequests("Channels");
    }

    /**
     * Shows call options only when the selected channel has at least one phone detail;
     * selectedChannel must already be set.
     */
    private void checkPhoneDetails() {
        if (!ValidationUtils.isNullOrEmpty(selectedChannel.getPhoneDetail())) {
            view.showCallOptions();
        } else {
            view.showNoCallOptions();
        }
    }

    /**
     * Refreshes live shuttle markers in place: for each marker with a tag name, a probe shuttle
     * carrying that name is looked up in the response with indexOf, so a match depends on
     * MLiveShuttle equality, and a match replaces the marker at the same index. Markers without a
     * tag are skipped, and response shuttles with no existing marker are not added.
     */
    private void updateMarkersFromShuttles(ArrayList<MLiveShuttle> shuttles) {
        for (int i = 0; i < shuttleMarkers.size(); i++) {

            MapMarker currentMarker = shuttleMarkers.get(i);

            if (ValidationUtils.isNull(currentMarker.getTagName()))
                continue;
            MLiveShuttle shuttle = new MLiveShuttle();
            shuttle.setName(currentMarker.getTagName());
            int pos = shuttles.indexOf(shuttle);
            if (pos >= 0) {
                MLiveShuttle newLiveShuttle = shuttles.get(pos);
                shuttleMarkers.set(i, newLiveShuttle);
            }

        }
    }

    /**
     * Requests the airport list with the current token and shows the progress bar until a reply;
     * every callback returns early once the view is detached.
     */
    @Override
    public void loadAirports() {
        if (view == null)
            return;
        view.setProgressBar(true);
        apiClient.getAirports(authToken, new ApiService.Callback<List<MSAirports>>() {
            @Override
            public void onSuccess(List<MSAirports> airports) {
                if (view == null)
                    return;
                view.setProgressBar(false);
                // Sorts in place by the airports' natural order before storing, so any list shown
                // later is ordered.
                Collections.sort(airports);
                PickupPresenterImpl.this.airports = airports;
                // The pending list is shown first, then nearest selection is tried; if the nearest
                // airport is not known yet, that call shows the no-airport message instead.
                if (listPending) {
                    showAirports();
                }
                selectNearestAirportChannel();
            }

            @Override
            public void onFailure(MError error) {
                if (view == null)
                    return;
                view.showToast(error.getMessage());
                view.showAirportsError();
            }

            @Override
            public void onNetworkFailure(int errorCode) {
                if (view == null)
                    return;
                // errorCode is used as a string resource ID and resolved through the view's
                // context.
                view.showToast(view.getContext().getString(errorCode));
                view.showAirportsError();
            }
        });
    }

    /**
     * Airports load first; once they exist, only the stops and shuttle requests that have not
     * succeeded since they last started are sent again.
     */
    @Override
    public void refresh() {
        if (ValidationUtils.isNull(airports)) {
            loadAirports();
        } else {
            if (!stopsLoaded) {
                loadStops();
            }
            if (!shuttlesLoaded) {
                pollLiveShuttles();
            }
        }
    }

    @Override
    public void setProfile(MProfile profile) {
        this.profile = profile;
    }

    @Override
    public void setAutoShowList() {
        listPending = true;
    }

    /**
     * No numbers gives a toast and one number is dialed directly. Several numbers open a picker
     * only at SPECIAL_AIRPORT_ID and otherwise dial the first. This needs selectedChannel, and
     * selectedAirport when there is more than one number.
     */
    @Override
    public void onCallClicked() {
        if (selectedChannel.getPhoneDetail().size() == 0) {
            view.showToast("No Phone No. is attached with this Pickup");
            return;
        }
        if (1 == selectedChannel.getPhoneDetail().size()) {
            callPhoneAt(0);
        } else if (selectedAirport.getAirportID() == SPECIAL_AIRPORT_ID) {
            view.showPhoneDetails(selectedChannel.getPhoneDetail());
        } else {
            callPhoneAt(0);
        }

    }

    /**
     * Resets the poll counter and shuttle state, clears stops and markers in place, cancels
     * pending requests and loads the new stops. selectedChannel is assigned before
     * checkPhoneDetails and loadStops because both read it. Live shuttles are not requested here,
     * so pollLiveShuttles has to follow.
     */
    @Override
    public void selectChannel(MSAirports.Channel channel) {
        if (isSameChannel(channel))
            return;

        shuttleActive = false;
        emptyPollCount = 1;

        selectedChannel = channel;
        if (!ValidationUtils.isNullOrEmpty(stops)) {
            stops.clear();
        }

        if (!ValidationUtils.isNullOrEmpty(shuttleMarkers)) {
            shuttleMarkers.clear();
        }

        view.clearShuttles();

        view.setChannelTitle(channel.getChannelName());

        view.resetStops();
        trackScreens();
        checkPhoneDetails();
        loadStops();
        // Reset so the next non-empty shuttle response rebuilds markers rather than updating ones
        // just cleared.
        liveShuttlesShown = false;
        view.setLiveShuttleLoading(true);
        view.showShuttles();
        view.showLoading();
    }

    private boolean isSameChannel(MSAirports.Channel channel) {
        return !ValidationUtils.isNull(selectedChannel) && selectedChannel.equals(channel);
    }


    /**
     * Does nothing until airports are loaded; the view gets a new ArrayList, so changing it leaves
     * the presenter's list untouched.
     */
    @Override
    public void showAirports() {
        if (!ValidationUtils.isNullOrEmpty(airports))
            view.showAirportList(new ArrayList<>(airports));
    }

    /**
     * Looks up the airport nearest the given coordinates; on success the result is stored and
     * nearest selection is tried, which proceeds only if airports are already loaded.
     */
    @Override
    public void findNearestAirport(double latitude, double longitude) {
        if (ValidationUtils.isNull(view))
            return;

        view.showLoading();

        Map<String, String> params = new HashMap<>();
        params.put("longitude", String.valueOf(longitude));
        params.put("latitude", String.valueOf(latitude));

        view.showNearestLoading();

        apiClient.findNearestAirport(authToken, params, new ApiService.Callback<MNearestAirport>() {

            @Override
            public void onSuccess(MNearestAirport nearestAirport) {
                if (view == null)
                    return;
                view.showNearestAirportFound();

                PickupPresenterImpl.this.nearestAirport = nearestAirport;
                nearestAirportFound = true;

                selectNearestAirportChannel();
            }


            @Override
            public void onFailure(MError mError) {
                if (view == null)
                    return;
                view.showToast(mError.getMessage());
                view.showNearestAirportError();
            }

            @Override
            public void onNetworkFailure(int errorCode) {
                if (view == null)
                    return;
                view.showToast(view.getContext().getString(errorCode));
                view.showNearestAirportError();
            }
        });
    }


    /**
     * position must be a valid index into the selected channel's phone details. Titles containing
     * "valet" in any case are labeled "Valet Ticket ", and others use the title plus a space, e.g.
     * "Front Desk" becomes "Front Desk ".
     */
    @Override
    public void callPhoneAt(int position) {
        MSAirports.PhoneDetail phoneDetail = selectedChannel.getPhoneDetail().get(position);
        if (phoneDetail.getTitle().toLowerCase().contains("valet"))
            view.dialPhone(phoneDetail.getPhone(), "Valet Ticket ");
        else
            view.dialPhone(phoneDetail.getPhone(), phoneDetail.getTitle() + " ");

    }

    @Override
    public void showLiveShuttles() {
        view.setLiveShuttleLoading(true);
        view.showShuttles();
    }

    /**
     * Only the token is stored, and it goes with every repository request.
     */
    @Override
    public void setAuthToken(String authToken, String paymentGateway) {
        this.authToken = authToken;
    }

    @Override
    public void showPickUpDirections() {
        view.showPickUpDirectionList(selectedChannel.getPickUpDirections());
    }

    /**
     * Returns without drawing until at least one marker exists; otherwise sends the stop list and
     * the combined stop and shuttle markers.
     */
    @Override
    public void showStops() {
        if (ValidationUtils.isNullOrEmpty(shuttleMarkers)) {
            return;
        }

        view.showStopList(stops);
        view.showMarkers(shuttleMarkers);
    }

    /**
     * With no channels an empty state is shown. With several, the picker opens with the current
     * channel's ID as a string, or null when none is chosen. With exactly one, that channel is
     * selected unless it is already current.
     */
    @Override
    public void selectAirport(MSAirports airport) {
        selectedAirport = airport;
        if (ValidationUtils.isNullOrEmpty(airport.getChannels())) {
            view.showNoChannels();
        } else {
            if (1 < airport.getChannels().size()) {
                view.showChannelPicker(ValidationUtils.isNull(selectedChannel) ? null : String.valueOf(selectedChannel.getChannelID()), new ArrayList<>(airport.getChannels()));
            } else {

                if (isSameChannel(airport.getChannels().get(0)))
                    return;

                selectChannel(airport.getChannels().get(0));
            }
        }
    }


    /**
     * Sends one live shuttle request for the selected channel, and repeating it is up to the
     * caller. Both failure callbacks have empty bodies, so shuttlesLoaded stays false and refresh
     * will request again.
     */
    @Override
    public void pollLiveShuttles() {
        if (ValidationUtils.isNull(view))
            return;

        shuttlesLoaded = false;

        apiClient.getLiveShuttles(authToken, selectedChannel.getChannelID(), new ApiService.Callback<ArrayList<MLiveShuttle>>() {

            @Override
            public void onSuccess(ArrayList<MLiveShuttle> response) {
                if (null == view)
                    return;

                shuttlesLoaded = true;

                // While no shuttle has appeared for this channel, the third empty reply in a row
                // shows the no-shuttles timeout and restarts the count; other empty replies only
                // increment it.
                if (ValidationUtils.isNullOrEmpty(response)) {    //Empty Unit

                    if (!shuttleActive && emptyPollCount >= MAX_EMPTY_POLLS) {
                        view.showNoShuttles();
                        view.setLiveShuttleLoading(false);
                        view.showShuttleTimeout();
                        emptyPollCount = 1;
                    } else {
                        emptyPollCount++;
                    }
                } else {
                    // Any shuttle resets the count and marks the channel active. The first
                    // non-empty reply appends shuttles to the markers and draws them, and later
                    // replies update matching markers and the shuttle list.
                    emptyPollCount = 1;
                    shuttleActive = true;

                    if (liveShuttlesShown) {
                        updateMarkersFromShuttles(response);
                        view.updateLiveShuttles(response);
                    } else {
                        liveShuttlesShown = true;
                        appendShuttleMarkers(response);
                        view.showLiveShuttles(response);
                        view.showMarkers(shuttleMarkers);
                    }
                    view.setLiveShuttleLoading(false);
                }
            }

            @Override
            public void onFailure(MError mError) {

            }

            @Override
            public void onNetworkFailure(int errorCode) {

            }
        });
    }

    /**
     * Creates a new list when the marker list is null or empty, then appends; the wildcard lets
     * both stop lists and shuttle lists be added.
     */
    private void appendShuttleMarkers(List<? extends MapMarker> markers) {
        if (ValidationUtils.isNullOrEmpty(shuttleMarkers))   //Marker List is Empty
            shuttleMarkers = new ArrayList<>();

        shuttleMarkers.addAll(markers);
    }

    /**
     * Runs only when both the nearest airport and the airport list are known. A probe channel
     * holding just the nearest channel ID is compared with the current one, so the match depends
     * on Channel.equals. Selection proceeds when no channel is chosen yet, or when the current
     * channel already matches, in which case only selectedAirport changes because selectChannel
     * ignores the same channel.
     */
    private void selectNearestAirportChannel() {
        if (!nearestAirportFound) {
            view.showNoAirportMessage();
            return;
        }

        if (ValidationUtils.isNullOrEmpty(airports))
            return; // Airport not loaded.

        MSAirports.Channel onlyChannel = new MSAirports.Channel();
        onlyChannel.setChannelID(nearestAirport.getChannelId());

        if (ValidationUtils.isNull(selectedChannel) || isSameChannel(onlyChannel)) {
            selectAirportById(nearestAirport.getAirportId());
            selectChannelById(nearestAirport.getChannelId());
        }
    }

    /**
     * Finds the airport by indexOf on a probe holding only the ID; if none matches, the previous
     * selectedAirport is kept.
     */
    private void selectAirportById(int airportId) {
        MSAirports airport = new MSAirports();
        airport.setAirportID(airportId);
        int position = airports.indexOf(airport);
        if (position >= 0) {
            selectedAirport = airports.get(position);
        }
    }

    /**
     * Looks the channel up in selectedAirport, which may still be the earlier airport if the ID
     * lookup failed; nothing is selected when no airport is set or no channel matches.
     */
    private void selectChannelById(int channelId) {
        MSAirports.Channel channel = new MSAirports.Channel();
        channel.setChannelID(channelId);
        if (ValidationUtils.isNull(selectedAirport))
            return;
        int position = selectedAirport.getChannels().indexOf(channel);
        if (position >= 0) {
            selectChannel(selectedAirport.getChannels().get(position));
        }
    }


    /**
     * Requests stops for the selected channel, and a null channel ID shows no stops without
     * sending a request. Success hides the loading state before any empty check.
     */
    public void loadStops() {
        if (ValidationUtils.isNull(view))
            return;

        stopsLoaded = false;

        view.showStopsLoading();
        if (ValidationUtils.isNull(selectedChannel.getChannelID())) {
            view.showNoStops();
            return;
        }
        apiClient.getShuttleStops(authToken, selectedChannel.getChannelID(), new ApiService.Callback<List<MShuttleStops>>() {

            @Override
            public void onSuccess(List<MShuttleStops> response) {
                if (view == null)
                    return;
                stopsLoaded = true;
                view.hideStopsLoading();
                if (ValidationUtils.isNullOrEmpty(response)) {
                    view.showNoStops();
                    return;
                }

                // Flattens every stop group into one list, skipping groups with no stop list and
                // stops missing either coordinate.
                List<MShuttleStops.Stop> stops = response.stream().flatMap(obj ->
                                obj.getStops() != null ? obj.getStops().stream() : Stream.empty())
                        .filter(obj -> obj.getLatitude() != null && obj.getLongitude() != null)
                        .collect(Collectors.toList());


                stops.removeIf(stop -> ValidationUtils.isNull(stop.getLatitude()) || ValidationUtils.isNull(stop.getLongitude()));

                // With no usable stops the method returns before showStops, leaving the map as it
                // was.
                if (ValidationUtils.isNullOrEmpty(stops)) {
                    return;
                }

                // The first load for a channel adopts the new list and adds it to the markers.
                // Later loads merge through a HashSet, which drops duplicates by Stop equality but
                // does not keep order, and all freshly loaded stops are still appended to the
                // markers.
                if (ValidationUtils.isNullOrEmpty(PickupPresenterImpl.this.stops)) {
                    PickupPresenterImpl.this.stops = stops;
                    appendShuttleMarkers(stops);
                } else {
                    Set<MShuttleStops.Stop> stopSet = new HashSet<>(PickupPresenterImpl.this.stops);
                    stopSet.addAll(stops);

                    PickupPresenterImpl.this.stops.clear();
                    PickupPresenterImpl.this.stops.addAll(stopSet);
                    appendShuttleMarkers(stops);
                }
                showStops();
            }


            @Override
            public void onFailure(MError mError) {
                if (view == null)
                    return;
                view.showToast(mError.getMessage());
                view.showStopsError();
            }

            @Override
            public void onNetworkFailure(int errorCode) {
                if (view == null)
                    return;
                view.showToast(view.getContext().getString(errorCode));
                view.showStopsError();
            }
        });
    }


}
