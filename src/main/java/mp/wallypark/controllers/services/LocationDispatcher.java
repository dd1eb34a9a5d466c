package mp.wallypark.controllers.services;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import AppLogger.Logger;

import app.api.DataRepository;
import app.data.net.PreferenceStore;

import mp.wallypark.data.remote.RemoteDataSource;

import s5.b_2;
import s5.d_2;
import s5.e_2;

/**
 * A Worker that forwards location fixes to the presenter, which sends them to the server.
 */
public class LocationDispatcher extends Worker implements LocationServiceContract.SerivceView,LocationTracker.LocationChanged {



    private final Context context;
    private LocationServicePresenter locationServicePresenter;

    public LocationDispatcher(Context context, WorkerParameters workerParams) {
        super(context, workerParams);

        setLocationServicePresenter();

        this.context = context;
        fusedLocationClient = e_2.a(context);
    }

    private void setLocationServicePresenter() {
        DataRepository dataRepository = DataRepository.create(RemoteDataSource.getBaseUrl(), PreferenceStore.getInstance(getContext()));
         locationServicePresenter = new LocationServicePresenter(this, dataRepository);
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void finishJob(boolean reschedule) {

    }

    private b_2 fusedLocationClient;
    private d_2 locationCallback;

    private void startLocationUpdates() {

        // These 10000 and 5000 values are the same as LocationTracker's update intervals.
        LocationRequest locationRequest = new LocationRequest.a_2(LocationRequest.PRIORITY_HIGH_ACCURACY, 10000)
                        .i(5000)
                        .k(true)
                        .a();

        locationCallback = new d_2() {
            @Override
            public void onLocationResult(@NonNull LocationResult locationResult) {
                // Every fix in the batch is forwarded, in the order delivered.
                for (Location location : locationResult.u()) {
                 locationChange(location);

                }
            }
        };

        // Either fine or coarse permission is enough. With neither, no updates are registered and
        // no error is reported.
        if (e0.a_2.a(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                e0.a_2.a(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        fusedLocationClient.c(locationRequest, locationCallback, null);
    }


    @NonNull
    @Override
    public ListenableWorker.a_2 doWork() {

        return ListenableWorker.a_2.c();

    }

    @Override
    public void setProgressBar(boolean isdisplay) {

    }

    /**
     * Latitude must come before longitude when calling pollLocationOnServer.
     */
    @Override
    public void locationChange(Location location) {

        double log_1 = location.getLatitude();

        Logger.log(location.getLongitude() + " --------  " + log_1);

        locationServicePresenter.pollLocationOnServer(location.getLatitude(),location.getLongitude());
    }

    @Override
    public void locatoinError(String error) {

        Logger.log(error);

    }

    @Override
    public void updateJobStatus() {

    }

    @Override
    public void showToast(String message) {

    }
}
