/*
 * Shows a fixed map inside ChannelDetails and drops a marker for each point the parent reports. On
 * attach it registers itself as the parent's mapListener. On view creation it asks the inner
 * TouchableMapFragment for its map asynchronously, and onMapReady stores that map and turns off
 * its gestures and controls. Each onPoint call adds a marker and moves the camera to fit every
 * marker placed so far.
 */
package mp.wallypark.ui.dashboard.findwallypark.channelDetails.channelLocation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import util.listeners.PointListener;

import app.helpers.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

import mp.wallypark.rel.R;
import mp.wallypark.ui.dashboard.findwallypark.channelDetails.ChannelDetails;
import mp.wallypark.utility.mapWork.MapIdleTracker;
import mp.wallypark.utility.mapWork.TouchableMapFragment;

public class MapChannel extends Fragment implements OnMapReadyCallback, PointListener {


    public Context context;
    public TouchableMapFragment mapFragment;
    public GoogleMap googleMap = null;
    /**
     * Markers accumulate across onPoint calls and nothing here clears them, so the camera frames
     * every point added since the view was created.
     */
    public List<Marker> markers;

    @Override
    public void onPoint(double lat, double lng) {
        // Points that arrive before onMapReady are dropped, not queued.
        if (ValidationUtils.isNull(googleMap)) {
            return;
        }
        LatLng latLng = new LatLng(lat, lng);
        MarkerOptions options = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(2131230995));
        Marker marker = googleMap.addMarker(options);
        markers.add(marker);
        fitCameraToMarkers();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        this.googleMap.getUiSettings().setCompassEnabled(false);
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        this.googleMap.getUiSettings().setRotateGesturesEnabled(false);
        this.googleMap.getUiSettings().setScrollGesturesEnabled(false);
        this.googleMap.getUiSettings().setTiltGesturesEnabled(false);
        this.googleMap.getUiSettings().setZoomGesturesEnabled(false);
        // The tracker receives the map, the map fragment and the host activity, and is given empty
        // callbacks.
        new MapIdleTracker(googleMap, mapFragment, (Activity) context) {
            @Override
            public void onIdleReached() {

            }

            @Override
            public void onActiveStart() {

            }

            @Override
            public void onActiveEnd() {

            }

            @Override
            public void onIdleCancel() {

            }
        };
    }

    public final void fitCameraToMarkers() {
        // The bounds grow to include each marker. One marker gives a single-point box, and two
        // markers give the box spanning both.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (Marker marker : markers) {
            LatLng loc = marker.getPosition();
            builder.include(loc);
        }
        LatLngBounds bounds = builder.build();
        int padding = 90; // offset from edges of the map in pixels
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        googleMap.moveCamera(cu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // fragment_map must declare a TouchableMapFragment under fg_map, or this cast fails.
        mapFragment = (TouchableMapFragment) getChildFragmentManager().findFragmentById(R.id.fg_map);
        mapFragment.getMapAsync(this);
        // The list is created after getMapAsync, but the map arrives later through a callback, so
        // the list exists before onPoint can get past its null check.
        markers = new ArrayList<>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // This fragment must be hosted as a child of ChannelDetails, since the cast fails
        // otherwise.
        ChannelDetails parentFragment = (ChannelDetails) getParentFragment();
        parentFragment.mapListener = this;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_map, container, false);
    }
}
