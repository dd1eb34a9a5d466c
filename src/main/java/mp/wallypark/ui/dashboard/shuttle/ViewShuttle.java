/*
 * Shows the shuttle map: it places stop pins, live shuttle pins and the user's position on a
 * Google Map, and opens the airport, channel, phone and pickup-direction pickers. onViewCreated
 * wires the clicks, asks for the map asynchronously, builds the presenter with a repository, token
 * and profile, and asks it to load airports. onResume checks GPS and the location permission once,
 * then starts one-shot tracking; the first fix goes to the presenter as a nearest-airport query.
 * The presenter answers through the view callbacks here. Live shuttle positions are polled by a
 * handler runnable that reposts itself, and moved pins glide to their new spot. The map field
 * stays null until onMapReady, so stop drawing and location handling check it first.
 */
package mp.wallypark.ui.dashboard.shuttle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.api.DataRepository;
import app.data.net.PreferenceStore;
import app.directions.ShuttleDirectionsPopup;
import app.helpers.DialogHelper;
import app.helpers.FragmentNavigator;
import app.helpers.PermissionHelper;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;
import logging.AppLogger;
import app.pickup.LoadingView;
import app.pickup.MapMarker;
import app.pickup.PickupPresenter;
import app.pickup.PickupPresenterImpl;
import app.pickup.PickupView;
import app.ui.contracts.RefreshView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.parkingtype.ParkingTypePopup;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.controllers.globalInterface.ItemClickListener;
import mp.wallypark.controllers.services.LocationTracker;
import mp.wallypark.data.modal.MLiveShuttle;
import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.modal.MSAirports;
import mp.wallypark.data.modal.MShuttleStops;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.LoaderFragment;
import mp.wallypark.ui.dashboard.MainActivity;
import mp.wallypark.ui.dashboard.shuttle.airports.AirportList;
import mp.wallypark.ui.dashboard.shuttle.channels.Channels;
import mp.wallypark.utility.mapWork.MapIdleTracker;
import mp.wallypark.utility.mapWork.TouchableMapFragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

/**
 * One object plays every role the presenter and widgets call back into: the MVP view, the click
 * listener, the map-ready callback, the dialog and location callbacks, the phone-list item
 * listener and the popup height listener.
 */
public class ViewShuttle extends Fragment
        implements
        View.OnClickListener,
        OnMapReadyCallback,
        DialogHelper.DialogCallback,
        LoadingView,
        PickupView,
        LocationTracker.LocationChanged,
        ItemClickListener<Integer>, ParkingTypePopup.HeightListener {
    /**
     * This 15000 ms value is the delay before the first poll in showShuttles and the gap between
     * later polls. It also matches the 15000 ms duration in animateMarker, so a pin's glide lasts
     * about one poll period.
     */
    public final int refreshInterval = 15 * 1000;            //time for fetching new locations of the live shuttles
    /**
     * Assigned in onAttach and returned by the getContext override. Every resource, helper and
     * dialog call here reads it, so it is null before attachment.
     */
    public Context context;
    public RefreshView activity;
    public TextView progressText;
    public ProgressBar progressBar;
    public ImageView retryImage;
    public TouchableMapFragment mapFragment;
    public GoogleMap map;
    public LocationTracker locationTracker;                  //object for getting the location of the user
    public Location lastLocation;                            //last location received for the user
    public boolean permissionRequested = false;              //true of we ask for location and false otherwise
    /**
     * Stays false until setChannelTitle runs, and nothing shown sets it back. Both pickers receive
     * it under the "bunDataId" key.
     */
    public boolean hasChannel = false;
    /**
     * Created with no looper argument inside onViewCreated, so it is bound to the main thread, and
     * the refresh runnable touches map markers on that thread.
     */
    public Handler handler;                                  //for get refreshing of the shuttle
    /**
     * Besides the live shuttle pins, showLoading also adds the user-location pin here, so
     * updateLiveShuttles walks that pin too.
     */
    public List<Marker> markers;                        //markers for the live shuttles
    public List<Marker> stopMarkers;                    //markers for the stops
    public Marker userLocationMarker;                   //marker displaying user location
    public LinearLayout channelLayout;                       //layout that handles stops and selection of airports
    public ShuttleDirectionsPopup directionPopup;            //popup window which handles pickup directions from where shuttle stops
    public ParkingTypePopup parkingTypePopup;                //popup window for the phone numbers, which handles dialing at a number
    public Space directionSpace;                             //space for the heigh of the direction popup and the bottom twos
    public PickupPresenter presenter;                        //controller instance of MVP
    /**
     * Keyed by the marker tag text, which is the shuttle name. showStops replaces it with a new
     * map, and updateLiveShuttles creates it if it is still null.
     */
    public Map<String, Marker> animatingMarkers;           //this will be used as locks for animating markers
    /**
     * Runs only after showShuttles posts it, and stops when showNoShuttles removes its pending
     * posts.
     */
    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // The next tick is queued before polling. If the poll leads to showNoShuttles, that
            // queued post is removed at once and the loop ends. Otherwise, polling keeps going
            // every 15 s.
            handler.postDelayed(this, refreshInterval);          //submit the task to be scheduled later
            presenter.pollLiveShuttles();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_view_shuttles, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        //initialise activity,progresstext,progressbar,omapFragmenttarget
        activity = (MainActivity) context;
        progressText = UiHelper.findViewIn(v, R.id.vsh_tv_progress);
        progressBar = UiHelper.findViewIn(v, R.id.crs_pb_progress);
        retryImage = UiHelper.findViewIn(v, R.id.crs_img_failRefresh);
        retryImage.setOnClickListener(this);

        //initialize map related views
        UiHelper.findViewIn(v, R.id.vsh_img_zoomOut).setOnClickListener(this);
        UiHelper.findViewIn(v, R.id.vsh_img_zoomIn).setOnClickListener(this);
        UiHelper.findViewIn(v, R.id.vsh_img_refresh).setOnClickListener(this);

        //initialize channel and stops related views
        channelLayout = UiHelper.findViewIn(v, R.id.vsh_lay_channel);
        UiHelper.findViewIn(v, R.id.vsh_tv_channelName).setOnClickListener(this);
        UiHelper.findViewIn(v, R.id.vsh_tv_parkingType).setOnClickListener(this);
        UiHelper.findViewIn(v, R.id.vsh_tv_direction).setOnClickListener(this);
        directionSpace = UiHelper.findViewIn(v, R.id.vsh_space_direction);

        // The map fragment is a child declared in this layout. getMapAsync delivers the map later
        // through onMapReady, so map stays null for the rest of onViewCreated.
        mapFragment = (TouchableMapFragment) getChildFragmentManager().findFragmentById(R.id.fg_map);
        mapFragment.getMapAsync(this);

        //Handle for handling the refreshing of pins for lve shuttles.
        handler = new Handler();

        //initialize list for both markers i.e. pins or MarkerOption Object for handling map functionality
        markers = new ArrayList<>();
        stopMarkers = new ArrayList<>();

        //initialize the controller instace,repository instace and it's dependancies
        DataRepository repository = DataRepository.getInstance(
                RemoteDataSource.getInstance()
                , PreferenceStore.getInstance(context));
        presenter = new PickupPresenterImpl(this, repository);

        //setting auth toke from prefence appGolbale class
        AppGlobal global = (AppGlobal) context.getApplicationContext();
        presenter.setAuthToken(global.getUserName(), global.getDeviceToken());
        presenter.setProfile(getProfile());

        // The airport load can start before onMapReady. Any drawing that needs the map checks map
        // first.
        startPresenter();
    }

    /**
     * Both permissions must be granted before tracking starts. Otherwise the system request is
     * shown with a joined rationale. The denial code lets onNegative and onPositive route the
     * dialog's answer, and the result arrives in onRequestPermissionsResult under the GPS request
     * code.
     */
    private void requestLocationPermission() {

        String permissions[] = {
                android.Manifest.permission.ACCESS_NETWORK_STATE,
                android.Manifest.permission.ACCESS_FINE_LOCATION
        };

        if (PermissionHelper.hasPermissions(this, permissions)) {
            //runtime test for location
            startLocationTracking();
            setProgressBar(true);
        } else {
            PermissionHelper.requestPermissionsWithRationale(
                    this
                    , UiHelper.formatJoinedResources(
                            context
                            , R.string.perm_common
                            , R.string.perm_gps)
                    , NumericEnums.PermissionConstant.GPS.getCode()
                    , this
                    , NumericEnums.AlertDialogCodes.LOCATOIN_PEMISSION_DENAIL.getCode()
                    , permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Marking the request as made keeps onResume from asking again, whatever the outcome.
        permissionRequested = true;
        NumericEnums.PermissionConstant perm = NumericEnums.PermissionConstant.fromRepresentation(requestCode);
        // Only the GPS request code is handled; other codes fall through and do nothing.
        switch (perm) {

            case GPS:
                if (UiHelper.allGranted(permissions, grantResults)) {
                    // Calling this again after a grant now finds the permissions present and takes
                    // the tracking branch, so the start-up steps live in one place.
                    requestLocationPermission();
                } else {
                    onNegative(NumericEnums.AlertDialogCodes.LOCATOIN_PEMISSION_DENAIL.getCode());
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // if result == RESULT_CANCELED and requested code == CHANNELS
        if (resultCode == Activity.RESULT_CANCELED && requestCode == NumericEnums.TARGET_FRAGMENT_AIRPORT_CHANNEL) {
            presenter.showAirports();
            return;
        }

        if (resultCode != Activity.RESULT_OK) { //return if result != ok
            return;
        }

        if (requestCode == NumericEnums.TARGET_FRAGMENT_AIRPORT) {
            // Pickers return their choice as a parcelable under "bunData", the same key used to
            // send them their lists.
            MSAirports selectedAirports = data.getExtras().getParcelable("bunData");
            presenter.selectAirport(selectedAirports);
        } else if (requestCode == NumericEnums.TARGET_FRAGMENT_AIRPORT_CHANNEL) {
            MSAirports.Channel selectedChannel = data.getExtras().getParcelable("bunData");
            presenter.selectChannel(selectedChannel);
        }
    }

    /**
     * An existing tracker is reused. The listener is set before setUpLocationClientIfNeeded so the
     * first fix reaches locationChange. stopLocationTracking nulls the field, so each restart gets
     * a fresh tracker.
     */
    public void startLocationTracking() {
        if (locationTracker == null) { // creating new location tracker if not exist
            locationTracker = new LocationTracker();
        }

        locationTracker.setLocationListener(this);
        //setting location listener in location tracker instance
        //start finding location
        locationTracker.setUpLocationClientIfNeeded(context.getApplicationContext());
    }

    @Override
    public void locationChange(Location location) {
        //callback when we receive the new location when we then find first nearest airport if location received i.e.
        if (ValidationUtils.isNull(map)) {
            return; //return is map is not reddy ;)
        }

        // Tracking is one-shot. The first usable fix is kept in lastLocation, which showLoading
        // places as the user marker.
        stopLocationTracking(); //we have stopped the tracking when we don't need it anymore
        lastLocation = location;
        presenter.findNearestAirport(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void dialPhone(String phoneNumber, String contact) {
        FragmentNavigator.dial(context, phoneNumber, contact);
    }


    @Override
    public void hideStopsLoading() {
        setProgressBar(false);
    }

    /**
     * true sets the closed-state indicator after resetParkingType, and false sets the open-state
     * one while the phone popup is shown.
     */
    public void setParkingTypeIcon(boolean showing) {
        setDrawableIcon(R.id.vsh_tv_parkingType, 2131231132, showing);
    }

    /**
     * Replaces both side drawables of a channel-bar TextView and clears top and bottom. resId is
     * the left icon. showing picks which of two right-hand indicator drawables is used.
     */
    public final void setDrawableIcon(int viewId, int resId, boolean showing) {

        Drawable leftDrawable = UiHelper.getDrawable(context, resId), rightDrawable;
        int showIconResId = showing ?
                2131231126 :
                2131231128;

        rightDrawable = UiHelper.getDrawable(context, showIconResId);
        TextView view = findChannelText(viewId);
        view.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable, null);
    }

    /**
     * Reached when a permission is denied, or when the GPS prompt or rationale dialog is declined.
     * The user then picks an airport by hand from an automatically shown list, and showLoading
     * will find no lastLocation to mark.
     */
    @Override
    public void onNegative(int code) {
        permissionRequested = true;
        if (NumericEnums.AlertDialogCodes.LOCATOIN_PEMISSION_DENAIL.getCode() == code) {
            presenter.setAutoShowList();
            presenter.showAirports();
        }
    }

    /**
     * Opens the system location settings; on return, onResume runs its checks again.
     */
    @Override
    public void onPositive(int code) {
        if (NumericEnums.AlertDialogCodes.LOCATOIN_PEMISSION_DENAIL.getCode() == code) {
            startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    @Override
    public void onPositiveWithData(int code, Object obj) {

    }

    /**
     * Tear-down order: close both popups, stop location updates, cancel pending refresh polls,
     * then notify the presenter before the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        dismissPopup(directionPopup);
        dismissPopup(parkingTypePopup);
        stopLocationTracking();//we stop tracking when we pause
        showNoShuttles(); //RemoveRunable when paused


        presenter.onViewInActive();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The permission flow runs at most once per instance after permissionRequested is set. If
        // GPS is off, the flag stays false, and onPositive opens the settings without setting it,
        // so the next onResume call checks GPS again.
        if (permissionRequested)
            return;

        // With GPS on, the flag is set before requesting, so a second onResume while the
        // permission dialog is up does not ask again.
        if (UiHelper.isGpsEnabled(context)) {
            permissionRequested = true;
            requestLocationPermission(); //it will start finding the location if gps enabled
        } else {
            // The dialog reuses the denial code, so its buttons land in onPositive (open settings)
            // or onNegative (manual airport list).
            DialogHelper.showOptionsDialogWithFlag(
                    this
                    , this
                    , UiHelper.getStringRes(context, R.string.vsh_gps_disabled)
                    , NumericEnums.AlertDialogCodes.LOCATOIN_PEMISSION_DENAIL.getCode()
                    , false, null);
        }
    }

    /**
     * Acts as a toggle: an open phone popup is closed and the space and icon are restored.
     * Otherwise any old popup is dismissed and a new one is anchored under the parking-type text
     * with the open-state icon.
     */
    @Override
    public void showPhoneDetails(List<MSAirports.PhoneDetail> phoneDetails) {
        if (isPopupShowing(parkingTypePopup)) {
            resetParkingType();
        } else {
            dismissPopup(parkingTypePopup);
            // The fragment is passed for both listener roles it implements: the item tap arrives
            // in itemClickListener and the popup height in onHeightMeasured.
            parkingTypePopup = new ParkingTypePopup(context, phoneDetails, this, this);
            parkingTypePopup.setOutsideTouchable(false);
            parkingTypePopup.setFocusable(false);
            parkingTypePopup.showAnchoredTo(findChannelText(R.id.vsh_tv_parkingType));
            setParkingTypeIcon(false);
        }
    }

    /**
     * Both popups are closed first so at most the new direction popup stays open.
     */
    @Override
    public void showPickUpDirectionList(List<MSAirports.PickUpDirection> pickUpDirections) {
        dismissPopup(directionPopup);
        dismissPopup(parkingTypePopup);

        directionPopup = new ShuttleDirectionsPopup(context, pickUpDirections, this);
        directionPopup.setFocusable(false);
        directionPopup.showNear(findChannelText(R.id.vsh_tv_direction));
    }

    /**
     * Old stop pins are removed from the map before the new list is drawn, so a second stop list
     * does not stack on the first.
     */
    @Override
    public void showStopList(List<MShuttleStops.Stop> stops) {
        clearStopMarkers();
        showStops(stops);
    }

    @Override
    public void showStopsError() {
        setLoadingState(false);
    }

    @Override
    public void showStopsLoading() {
        setProgressBar(true);
    }

    @Override
    public void showCallOptions() {
    }

    @Override
    public void showNoCallOptions() {
    }

    @Override
    public void resetStops() {
        UiHelper.showGroup(channelLayout);
    }

    /**
     * Adds the popup height to the space's current height, for example 40 px plus 120 px gives 160
     * px. Calls add up until resetDirectionSpace restores the cp_height_space dimension.
     */
    @Override
    public void onHeightMeasured(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) directionSpace.getLayoutParams();
        directionSpace.setLayoutParams(new LinearLayout.LayoutParams(params.width, params.height + height));
    }

    /**
     * Shrinks the space, closes the phone popup and sets the closed-state icon, in that order.
     */
    public void resetParkingType() {
        resetDirectionSpace();
        dismissPopup(parkingTypePopup);
        setParkingTypeIcon(true);
    }

    public void resetDirectionSpace() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) directionSpace.getLayoutParams();
        directionSpace.setLayoutParams(new LinearLayout.LayoutParams(params.width, UiHelper.getDimensionPixels(context, R.dimen.cp_height_space)));
    }

    @Override
    public void setLiveShuttleLoading(boolean mode) {

        LoaderFragment loaderFragment = new LoaderFragment();
        if (mode) {
            FragmentNavigator.addFragment(context, loaderFragment);
        } else {
            FragmentNavigator.removeFragment(context, loaderFragment);
        }
    }

    @Override
    public void setLoading(boolean mode) {
        // mode goes straight to setDrawableIcon's showing flag for the direction text. onClick
        // passes true when the popup is being closed and false when it is about to open.
        setDrawableIcon(R.id.vsh_tv_direction, 2131231127, mode);
    }

    /**
     * true shows the text's parent, the bar and the bar's parent with a please-wait hint. false
     * only makes the text's parent invisible and switches the hint to the home-location text.
     */
    @Override
    public void setProgressBar(boolean mode) {
        int hintResId;
        if (mode) {
            //if is Loading
            UiHelper.showParent(progressText.getParent());  //sow parent viee i.e. linear Layou in case of stops only
            UiHelper.showView(progressBar); //stowing progressbar
            UiHelper.showParent(progressBar.getParent());//parent is linear layout
            hintResId = R.string.cs_please_wait;
        } else {
            UiHelper.makeParentInvisible(progressText.getParent());
            hintResId = R.string.vShutt_homeLocation;
        }

        progressText.setHint(UiHelper.getStringRes(context, hintResId));
    }

    @Override
    public void finishJob(boolean cancel) {
    }

    /**
     * Shows the retry image's parent in both modes and swaps which child is visible: the spinner
     * while loading, or the retry image with a retry hint on error. Tapping the retry image calls
     * this with true.
     */
    private void setLoadingState(boolean mode) {//false for onError
        UiHelper.showParent(retryImage.getParent());
        int hintResId;
        if (mode) {
            //if is Loading
            UiHelper.hideView(retryImage);
            UiHelper.showView(progressBar);
            hintResId = R.string.cs_please_wait;
        } else {
            UiHelper.showView(retryImage);
            UiHelper.makeInvisible(progressBar);
            hintResId = R.string.error_retry;
        }

        progressText.setHint(UiHelper.getStringRes(context, hintResId));
    }

    @Override
    public void showAirportsError() {
        setLoadingState(false);
    }

    @Override
    public void showNearestLoading() {
        setProgressBar(true);
    }

    @Override
    public void showNearestAirportError() {
        setLoadingState(false);
    }

    /**
     * When no airport is found, tracking starts again. Since locationChange stops the tracker
     * after each fix, the next fix triggers another nearest-airport query.
     */
    @Override
    public void showNoAirportMessage() {
        startLocationTracking();
    }

    @Override
    public void showNearestAirportFound() {
        setProgressBar(false);
    }

    @Override
    public void showNoStops() {

    }

    /**
     * Looks the id up only inside channelLayout and casts the result, so the id must name a
     * TextView in that layout.
     */
    public final TextView findChannelText(int viewId) {
        return (TextView) UiHelper.findViewIn(channelLayout, viewId);
    }

    /**
     * A null popup counts as not showing, which lets callers pass popups that were never created.
     */
    public final boolean isPopupShowing(PopupWindow window) {
        return !ValidationUtils.isNull(window) && window.isShowing();
    }

    @Override
    public void showLoading() {
        //places the marker for the user's last known location
        if (ValidationUtils.isNull(lastLocation)) {
            return; //no location yet when the user picked the airport by hand
        }
        LatLng position = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        if (null != userLocationMarker) {
            userLocationMarker.remove(); //removing previous user marker
        }

        // Needs a ready map because createMarker adds to it. The pin gets a title but no tag, so
        // updateLiveShuttles builds an unnamed probe for it.
        userLocationMarker = createMarker(position,
                BitmapFactory.decodeResource(getResources(), R.drawable.map_marker_currnt_loc));
        userLocationMarker.setTitle("user_location");
        markers.add(userLocationMarker);
    }

    /**
     * The list and hasChannel travel in the bundle, and the choice returns to onActivityResult
     * under TARGET_FRAGMENT_AIRPORT.
     */
    @Override
    public void showAirportList(ArrayList<MSAirports> airports) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("bunData", airports);
        bundle.putBoolean("bunDataId", hasChannel);
        FragmentNavigator.startForResult(this, new AirportList(), bundle, NumericEnums.TARGET_FRAGMENT_AIRPORT);
    }

    @Override
    public void setChannelTitle(String name) {
        hasChannel = true;
        ((TextView) UiHelper.findViewIn(channelLayout, R.id.vsh_tv_channelName)).setText(name);
    }

    /**
     * The current channel name goes as "selectedText" so the picker can mark it. The choice
     * returns under TARGET_FRAGMENT_AIRPORT_CHANNEL.
     */
    @Override
    public void showChannelPicker(String selectedChannel, ArrayList<MSAirports.Channel> channels) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("bunData", channels);
        bundle.putString("selectedText", selectedChannel);
        bundle.putBoolean("bunDataId", hasChannel);
        FragmentNavigator.startForResult(this, new Channels(), bundle, NumericEnums.TARGET_FRAGMENT_AIRPORT_CHANNEL);
    }

    @Override
    public void showNoChannels() {
        showToast("No Channel found");
    }

    @Override
    public void showToast(String message) {
        UiHelper.showToast(context, message);
    }

    /**
     * Fits the camera to every entry that has both coordinates and skips the rest. latLng ends as
     * the last valid point, which is the only one when validCount is 1. With no valid entry,
     * builder.build() has no points, and the Maps library rejects that with IllegalStateException.
     */
    @Override
    public void showMarkers(List<? extends MapMarker> markers) {
        MapMarker marker = null;
        int validCount = 0;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLng latLng = null;
        for (int i = 0; i < markers.size(); i++) {
            marker = markers.get(i);
            if (ValidationUtils.isNull(marker.getLatitude()) || ValidationUtils.isNull(marker.getLongitude())) {
                continue;
            }
            validCount++;
            latLng = new LatLng(marker.getLatitude(), marker.getLongitude());
            builder.include(latLng);
        }

        // A bounds around one point has no extent to fit, so a single valid point gets a fixed
        // zoom-16 move instead.
        if (1 == validCount) {
            moveCamera(latLng);
            //move to camera at the position
            return;
        }
        LatLngBounds bounds = builder.build();

        // The padding is 15% of the screen width, for example 1080 px wide gives (int) 162.0 = 162
        // px on each side.
        int padding = (int) (getResources().getDisplayMetrics().widthPixels * 0.15);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Passing the screen width and height lets newLatLngBounds work without waiting for the
        // map view's own layout size.
        CameraUpdate position = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
        map.animateCamera(position);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.crs_img_failRefresh:
                setLoadingState(true);
                presenter.refresh();
                break;

            case R.id.vsh_tv_parkingType:
                hideChannelAndDirection();
                presenter.onCallClicked();
                break;

            case R.id.vsh_img_zoomOut:
                map.animateCamera(CameraUpdateFactory.zoomOut());
                break;

            case R.id.vsh_img_zoomIn:
                map.animateCamera(CameraUpdateFactory.zoomIn());
                break;

            case R.id.vsh_img_refresh:
                presenter.refresh();
                break;

            case R.id.vsh_tv_channelName:
                hideChannelAndDirection();
                resetParkingType();
                presenter.showAirports();
                break;

            case R.id.vsh_tv_direction:
                resetParkingType();
                // Closes the phone popup first so the two never overlap. The current state decides
                // the toggle, and the indicator is set from it. An open popup is dismissed and set
                // to the closed icon (true). A closed one is opened and set to false.
                boolean isShowing = isPopupShowing(directionPopup);
                if (isShowing) {
                    directionPopup.dismiss();
                } else {
                    // This local handler shadows the field, so showNoShuttles does not cancel this
                    // 100 ms delayed call.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            presenter.showPickUpDirections();
                        }
                    }, 100);
                }
                setLoading(isShowing);
                break;
        }
    }

    /**
     * Sets the direction indicator to its closed state (true), matching a dismissed popup.
     */
    public final void hideChannelAndDirection() {
        dismissPopup(directionPopup);
        setLoading(true);
    }

    /**
     * obj is the tapped row position in the phone list. The presenter places the call, then the
     * popup is closed and the space restored.
     */
    @Override
    public void itemClickListener(Integer obj) {
        //when item at particular position
        presenter.callPhoneAt(obj);
        resetParkingType();
    }


    public final void dismissPopup(PopupWindow window) {

        if (isPopupShowing(window)) {
            window.dismiss();
        }
    }

    /**
     * Stores the context before onViewCreated, which depends on it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public final void startPresenter() {
        presenter.loadAirports();
    }

    //Map View Delegates
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored first so every later map call in this class, and the null checks in showStops and
        // locationChange, see the ready map.
        map = googleMap;

        // Only a missing style resource is caught; the map then keeps its default look.
        try {
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.style_json));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        //turning off the built-in map controls
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.animateCamera(CameraUpdateFactory.newLatLng(map.getCameraPosition().target));

        new MapIdleTracker(map, mapFragment, (Activity) context) {
            @Override
            public void onActiveStart() {

            }

            @Override
            public void onActiveEnd() {

            }

            @Override
            public void onIdleReached() {

            }

            @Override
            public void onIdleCancel() {

            }
        };

        //showing the map view controller buttons once the map is ready
        UiHelper.showGroup((RelativeLayout) UiHelper.findViewIn(getView(), R.id.vsh_lay_mapOperation));
    }

    //Responsible for the showing of the livestops
    public void showStops(List<MShuttleStops.Stop> stops) {

        // Stops that arrive before the map is ready are dropped, not queued.
        if (ValidationUtils.isNull(map)) {
            return;
        }

        MShuttleStops.Stop stop = null;
        for (int i = 0; i < stops.size(); i++) {
            stop = stops.get(i);
            // A stop without coordinates still gets a hidden marker at (0, 0). This way
            // stopMarkers holds one entry per stop, in stop order.
            boolean visible = !(ValidationUtils.isNull(stop.getLatitude()) ||
                    ValidationUtils.isNull(stop.getLongitude()));


            // A stop flagged as both source and destination gets one icon; any other stop gets the
            // second icon.
            int resourceId = (stop.getIsSource() && stop.getIsDestination()) ?
                    2131231133 :
                    2131231130;
            MarkerOptions options = new MarkerOptions();
            options.position(visible ? new LatLng(stop.getLatitude(), stop.getLongitude()) : new LatLng(0, 0));
            options.icon(BitmapDescriptorFactory.fromResource(resourceId));
            options.visible(visible);
            stopMarkers.add(map.addMarker(options));
        }
        // A fresh map here also drops any entries for shuttle animations still running.
        animatingMarkers = new HashMap<String, Marker>();
    }

    /**
     * The bitmap is rotated by 270 degrees before use, and the marker is flat, so the icon lies on
     * the map surface. The marker is added first without an icon and then given the rotated one.
     */
    public final Marker createMarker(LatLng coordinate, Bitmap bitmap) {
        //creating marker for shuttle pin on map.
        MarkerOptions options = new MarkerOptions();
        options.position(coordinate);
        Matrix matrix = new Matrix();
        matrix.postRotate(270);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        Marker marker = map.addMarker(options);
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(rotatedBitmap));
        marker.setFlat(true);
        return marker;
    }

    /**
     * Removes each stop pin from the map; the list itself is left as is.
     */
    public final void clearStopMarkers() {
        for (int i = 0; i < stopMarkers.size(); i++) {
            stopMarkers.get(i).remove();
        }
    }


    /**
     * One pin per shuttle, with the shuttle name as both title and tag. updateLiveShuttles and
     * animateMarker find the pin by that tag. Earlier pins are not removed here; clearShuttles
     * does that.
     */
    @Override
    public void showLiveShuttles(List<MLiveShuttle> shuttles) {
        MLiveShuttle shuttle = null;
        LatLng latLng = null;
        for (int i = 0; i < shuttles.size(); i++) {
            shuttle = shuttles.get(i);
            latLng = new LatLng(shuttle.getLatitude(), shuttle.getLongitude());
            Marker markerOptions = createMarker(
                    latLng
                    , BitmapFactory.decodeResource(getResources(), 2131231131)
            );
            markerOptions.setTitle(shuttle.getName());
            markerOptions.setTag(shuttle.getName());
            markers.add(markerOptions);
        }
    }


    @Override
    public void updateLiveShuttles(List<MLiveShuttle> shuttles) {

        Marker marker;

        MLiveShuttle shuttle = null;
        for (int i = 0; i < markers.size(); i++) {
            marker = markers.get(i);

            shuttle = new MLiveShuttle();
            if (marker.getTag() != null)
                shuttle.setName(marker.getTag().toString());

            // indexOf compares the real shuttles against a probe MLiveShuttle that carries only
            // the marker's getTag() text as its name. A marker matches only as far as
            // MLiveShuttle.equals treats that name. Shuttles with no existing marker are never
            // added here; only showLiveShuttles creates shuttle markers.
            int index = shuttles.indexOf(shuttle);
            if (index < 0)
                continue;
            shuttle = shuttles.get(index);

            LatLng oldLatLng = marker.getPosition();
            // The comparison uses exact double equality, so any change, however small, starts an
            // animation.
            if (oldLatLng.latitude == shuttle.getLatitude() && oldLatLng.longitude == shuttle.getLongitude()) {
                continue;
            }
            AppLogger.debug( marker.getTag().toString() );

            if( animatingMarkers == null )
                animatingMarkers = new HashMap<>( );

            animateMarker( marker,new LatLng( shuttle.getLatitude() ,shuttle.getLongitude() ), new LatLngInterpolator() );
        }
    }

    /**
     * Moves the pin over 15 s. Each frame takes the animated fraction from 0 to 1 and places the
     * pin by linear interpolation. For example, from (10.00, 20.00) to (10.02, 20.04) at fraction
     * 0.5 it sits at (10.01, 20.02).
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void animateMarker(final Marker marker, final LatLng toPosition, final LatLngInterpolator latLngInterpolator) {

        // Only one animation per marker title runs at a time. The entry is added in
        // onAnimationStart and removed in onAnimationEnd, both keyed by marker.getTag(). A marker whose
        // getTag() is null never enters the map, so nothing stops it from animating twice at once.
        if( animatingMarkers != null && animatingMarkers.containsValue( marker ) )  {
            AppLogger.debug( "Already animating" );
            return;
        }

        // The start is read when this is called, so a later animation starts from wherever the pin
        // currently is.
        final LatLng startPosition = marker.getPosition();
        ValueAnimator valueAnimator = new ValueAnimator();

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if( !ValidationUtils.isNull( marker.getTag() ) ) {
                    AppLogger.debug( "animating end" + marker.getTag().toString() );
                    animatingMarkers.remove( marker.getTag().toString() );
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationEnd(animation);
                if( !ValidationUtils.isNull( marker.getTag() ) ) {
                    AppLogger.debug( "animating start" +marker.getTag().toString() );
                    animatingMarkers.put( marker.getTag().toString() ,marker );
                }
            }
        });

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = animation.getAnimatedFraction();
                LatLng newPosition = latLngInterpolator.interpolate(v, startPosition, toPosition);
                marker.setPosition(newPosition);
            }
        });

        valueAnimator.setFloatValues(0, 1); // Ignored.
        valueAnimator.setDuration(15000);
        valueAnimator.start();
    }

    /**
     * Centres the camera on the point at a fixed zoom of 16 and animates the move.
     */
    public final void moveCamera(LatLng cameraMarker) {
        CameraPosition INIT =
                new CameraPosition.Builder()
                        .target(cameraMarker)
                        .zoom(16f)
                        .build();

        map.animateCamera(CameraUpdateFactory.newCameraPosition(INIT));
    }

    @Override
    public void showShuttles() {
        // The first poll comes one full interval later; after that, the runnable reschedules
        // itself.
        handler.postDelayed(refreshRunnable, refreshInterval);
    }

    @Override
    public void showNoShuttles() {
        // A null token makes removeCallbacks drop every pending post of this runnable.
        handler.removeCallbacks(refreshRunnable, null);
    }

    /**
     * map.clear removes every marker on the map, including the stop and user pins, and it requires
     * a ready map.
     */
    @Override
    public void clearShuttles() {
        markers.clear(); //clearing shuttle list
        clearStopMarkers();//clearing stop list
        map.clear();
    }

    /**
     * Confirming asks the presenter to show live shuttles again; declining does nothing.
     */
    @Override
    public void showShuttleTimeout() {
        DialogHelper.showConfirmDialog(
                context
                , new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive(int code) {
                        presenter.showLiveShuttles();
                    }

                    @Override
                    public void onPositiveWithData(int code, Object obj) {

                    }

                    @Override
                    public void onNegative(int code) {

                    }
                }
                , UiHelper.getStringRes(context, R.string.vsh_no_shuttle_found)
                , 2
                , true
                , null
                , UiHelper.getStringRes(context, R.string.vsh_no_shuttle_found_sure_btn)
                , UiHelper.getStringRes(context, R.string.vsh_no_shuttle_found_nope_btn));
    }

    /**
     * Returns the context stored in onAttach, so callers see null before attachment.
     */
    @Override
    public Context getContext() {
        return context;
    }

    public final MProfile getProfile() {
        return getAppGlobal().getProfile();
    }

    public final AppGlobal getAppGlobal() {
        return (AppGlobal) getContext().getApplicationContext();
    }

    /**
     * The field is nulled even if it was already null, so startLocationTracking always builds a
     * new tracker after this.
     */
    public final void stopLocationTracking() {//when view goes in backgroud wr dont need location tracking
        if (locationTracker != null) {
            locationTracker.removeLocationUpdates();
        }
        locationTracker = null;
    }

    /**
     * The message argument is not shown; a fixed text is used.
     */
    @Override
    public void locatoinError(String message) {
        showToast("Due to unknown error, we are unable to get your location.");
    }

    /**
     * Linear interpolation on raw latitude and longitude degrees; it keeps no state between calls.
     */
    public class LatLngInterpolator {

        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            // At fraction 0 this returns a and at fraction 1 it returns b; for a.latitude 10 and
            // b.latitude 12, fraction 0.25 gives 10.5.
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lng = (b.longitude - a.longitude) * fraction + a.longitude;
            return new LatLng(lat, lng);
        }
    }
}
