/*
 * Reacts to a new Firebase Cloud Messaging registration token by sending it to the server through
 * DataRepository.registerDevice, together with the device's Android ID and values held in
 * AppGlobal. The call is fire-and-forget: all three callbacks are empty, so a failure is neither
 * reported nor retried.
 */
package mp.wallypark.controllers.push;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import logging.Logger;

import app.api.ApiService;
import app.api.DataRepository;
import app.data.net.PreferenceStore;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;

import java.util.HashMap;
import java.util.Map;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.data.remote.RemoteDataSource;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    /**
     * Called when a new registration token is generated; the token is sent to the app server.
     */
    @Override
    public void onNewToken(String refreshedToken) {

        Logger.log("Refreshed token received");

        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {

        Log.d("-----token------>>>", "token received");

        // The cast assumes the application object is AppGlobal; if it is not, the cast throws
        // ClassCastException.
        final AppGlobal globalContext = (AppGlobal) getApplication();
        // Without a value from getDeviceToken there is nothing to send as consumerId, so the
        // refreshed token is dropped rather than kept for later.
        if (ValidationUtils.isNull(globalContext.getDeviceToken())) {
            return;
        }

        final Map<String, String> params = new HashMap<>();
        params.put("consumerId", globalContext.getDeviceToken());
        params.put("DeviceCode", UiHelper.getAndroidId(getApplicationContext()));
        params.put("DeviceToken", token);
        // DeviceType is sent as the string "2"; the other three values are put in as strings
        // unchanged.
        params.put("DeviceType", String.valueOf(2));

        // The user name goes as a separate argument, next to the parameter map.
        DataRepository.getInstance(RemoteDataSource.getInstance(), PreferenceStore.getInstance(getApplicationContext())).registerDevice(globalContext.getUserName(), params, new ApiService.Callback<String>() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailure(MError error) {

            }

            @Override
            public void onNetworkFailure(int networkStatus) {

            }
        });


    }

}
