/*
 * Wraps the fused location client to deliver positions to a single LocationChanged listener. Call
 * setLocationListener first, then setUpLocationClientIfNeeded. That method builds the client, the
 * callback and a high-accuracy request, asks once for the last known position and starts periodic
 * updates; removeLocationUpdates stops them. Every position, whether from the last-known lookup or
 * a periodic result, reaches the listener through onNewLocation, and failures reach it as
 * locatoinError or finishJob.
 */
package mp.wallypark.controllers.services;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import logging.Logger;

public class LocationTracker {

    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    private  final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    private  final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * Provides access to the Fused Location Provider API.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    private LocationRequest mLocationRequest;

    /**
     * Callback for Location events.
     */
    private LocationCallback mLocationCallback;

    /**
     * The only receiver of every callback. It must be set before setUpLocationClientIfNeeded,
     * because each path calls it directly.
     */
    private LocationChanged locationChanged;


    /**
     * finishJob gets true when the last-location lookup or the update request throws
     * SecurityException, and false when removing updates does.
     */
    public interface  LocationChanged  {

        void locationChange(Location location);
        void locatoinError(String error);
        void finishJob(boolean refresh);
    }



    @SuppressWarnings("MissingPermission")
    private void getLastLocation() {
        try {
            // Completes asynchronously. A successful task can still hold null when no cached
            // position exists, and that case is reported through locatoinError, the same as a
            // failed task.
            mFusedLocationClient.getLastLocation()
                    .addOnCompleteListener(new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(Task<Location> task) {
                            if (task.isSuccessful() && task.getResult() != null) {
                                onNewLocation(task.getResult());
                            } else {
                                Logger.warn("Failed to get location.");
                                locationChanged.locatoinError("Failed to get location");

                            }
                        }
                    });
        } catch (SecurityException securityException) {
            // Catches only a SecurityException thrown while starting the lookup, not one raised
            // later inside the task.
            locationChanged.finishJob(true);
            Logger.error("Lost location permission." + securityException);
        }
    }

    private void onNewLocation(Location location) {

        locationChanged.locationChange(location);

    }

    @SuppressWarnings("MissingPermission")
    private void requestLocationUpdates() {
        Logger.info("Requesting location updates");
        try {
            // Updates are delivered on the looper of the thread that calls
            // setUpLocationClientIfNeeded.
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback,
                    Looper.myLooper());
        } catch (SecurityException securityException) {
            locationChanged.finishJob(true);
            Logger.info("Lost location permission. Could not request updates. " + securityException);
        }
    }

    private void createLocationRequest() {
        // Interval 10000 ms, fastest 10000 / 2 = 5000 ms, high accuracy. This must run before
        // requestLocationUpdates, which reads mLocationRequest.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    public void setLocationListener(LocationChanged locationChanged){

        this.locationChanged = locationChanged;
    }

    /**
     * Depends on setUpLocationClientIfNeeded having run, since it uses mFusedLocationClient and
     * mLocationCallback.
     */
    public void removeLocationUpdates() {
        Logger.info("Removing location updates");
        try {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        } catch (SecurityException securityException) {
            locationChanged.finishJob(false);
            Logger.info("Lost location permission. Could not remove updates. " + securityException);
        }
    }



    public void setUpLocationClientIfNeeded(Context context) {

        // Each call builds a new client and callback, and removeLocationUpdates cancels only the
        // newest callback.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Only the most recent location of a batch is forwarded.
                onNewLocation(locationResult.getLastLocation());
            }
        };
        createLocationRequest();
        // The cached position is requested before periodic updates start; its reply comes back
        // asynchronously and does not depend on those updates.
        getLastLocation();
        requestLocationUpdates();
    }

}
