/*
 * Runs as a WorkManager job that gets a device position and hands it to LocationServicePresenter,
 * which posts it to the server. doWork starts high-accuracy fused location updates and then blocks
 * its worker thread on a one-count latch. Each fix goes through locationChange to the presenter,
 * and the presenter's reply releases the latch through updateJobStatus. A missing permission
 * releases it through finishJob instead. If nothing releases it, the wait ends after one minute;
 * in every case the updates are removed and the job reports success.
 */
package mp.wallypark.controllers.services;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import logging.Logger;

import app.api.DataRepository;
import app.data.net.PreferenceStore;

import mp.wallypark.data.remote.RemoteDataSource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LocationDispatcher extends Worker implements LocationServiceContract.SerivceView,LocationTracker.LocationChanged {



    private final Context context;
    private LocationServicePresenter locationServicePresenter;

    public LocationDispatcher(Context context, WorkerParameters workerParams) {
        super(context, workerParams);

        // context must be stored before setLocationServicePresenter runs, because that method
        // reads it back through getContext() to open PreferenceStore.
        this.context = context;
        setLocationServicePresenter();

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
    }

    private void setLocationServicePresenter() {
        DataRepository dataRepository = DataRepository.getInstance(RemoteDataSource.getInstance(), PreferenceStore.getInstance(getContext()));
         locationServicePresenter = new LocationServicePresenter(this, dataRepository);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void finishJob(boolean reschedule) {
        // Releases the waiting doWork whatever the reschedule flag says; the flag is not read
        // here.
        jobDone.countDown();
    }

    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;
    /** Counted down once the first position has reached the server, or the job cannot go on. */
    private final CountDownLatch jobDone = new CountDownLatch(1);

    private void startLocationUpdates() {

        // Asks for a fix about every 10000 ms but accepts fixes as often as every 5000 ms. Over
        // the one-minute wait that allows roughly six to twelve fixes if the server is slow to
        // reply.
        LocationRequest locationRequest = new LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, 10000)
                        .setMinUpdateIntervalMillis(5000)
                        .setWaitForAccurateLocation(true)
                        .build();

        // Built before the permission check, so locationCallback is already set when doWork
        // removes updates, even after the early return below.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(@NonNull LocationResult locationResult) {
                // One result can batch several locations and each is sent, so several requests may
                // be in flight before the first reply. Later countDown calls on a latch already at
                // zero have no effect.
                for (Location location : locationResult.getLocations()) {
                 locationChange(location);

                }
            }
        };

        // The job ends early only when neither fine nor coarse permission is granted; either one
        // alone is enough to continue.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            finishJob(false);
            return;
        }
        // The worker's thread has no looper, so the fixes arrive on the main one.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
    }


    @NonNull
    @Override
    public ListenableWorker.Result doWork() {

        // Waits (at most a minute) until a position has been sent, then stops the updates.
        startLocationUpdates();
        try {
            // Returns when the latch is released or after one minute. The boolean that tells these
            // apart is ignored, so both paths go on to stop the updates.
            jobDone.await(1, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the catch cleared, so the interruption stays
            // visible after doWork returns.
            Thread.currentThread().interrupt();
        }
        fusedLocationClient.removeLocationUpdates(locationCallback);
        return ListenableWorker.Result.success();

    }

    @Override
    public void setProgressBar(boolean isdisplay) {

    }

    @Override
    public void locationChange(Location location) {

        double latitude = location.getLatitude();

        Logger.log(location.getLongitude() + " --------  " + latitude);

        // No accuracy or age filter is applied here; every fix goes to the presenter.
        locationServicePresenter.pollLocationOnServer(location.getLatitude(),location.getLongitude());
    }

    @Override
    public void locatoinError(String error) {

        // Errors are only logged and do not release the latch, so the wait continues until a fix
        // is sent or the timeout passes.
        Logger.log(error);

    }

    @Override
    public void updateJobStatus() {
        jobDone.countDown();
    }

    @Override
    public void showToast(String message) {

    }
}
