/*
 * Keeps process-wide session state in the Application object: the signed-in profile, tokens, the
 * prepaid flag, card types and the list of parks, each set through a setter and read through a
 * getter or a derived helper. onCreate registers this instance as a process lifecycle observer, so
 * inForeground follows app start and stop, and as the push listener of the messaging service. An
 * incoming push is handed to foregroundListener only while the app is in the foreground. Derived
 * helpers such as getHomeLocationCode and isHomeLocationSupported read the profile and parks, so
 * setProfile and setParks must run before them.
 */
package mp.wallypark.appGlobal;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.helpers.UiHelper;
import app.helpers.ValidationUtils;

import java.util.ArrayList;

import kits.ReportingKit;

import logging.Logger;

import mp.wallypark.controllers.constants.RestConstants;
import mp.wallypark.controllers.push.MyFirebaseMessagingService;
import mp.wallypark.data.modal.MCardTypes;
import mp.wallypark.data.modal.MFindWallyPark;
import mp.wallypark.data.modal.MProfile;

import reporting.ReportingSdk;

import androidx.multidex.MultiDex;

public class AppGlobal extends Application implements LifecycleObserver, MyFirebaseMessagingService.PushNotificationForegroundListener {
    /**
     * Receiver for pushes while the app is visible; when it is null, pushes are not forwarded.
     */
    public MyFirebaseMessagingService.PushNotificationForegroundListener foregroundListener;
    public ArrayList<MCardTypes> cardTypes = null;
    public MProfile profile;
    public Boolean prepaid;
    public String userName, deviceToken, authToken;
    public String nonBurnableToken;
    /**
     * Set true on process ON_START and false on ON_STOP through the observer registered in
     * onCreate; false until the first start event.
     */
    public boolean inForeground = false;
    public ArrayList<MFindWallyPark> parks;


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Runs after super.attachBaseContext so the base context exists, and before onCreate, so
        // classes in secondary dex files can be loaded from then on.
        MultiDex.install(this);
    }

    public int getChannelTypeId() {
        return Boolean.TRUE.equals(prepaid) ? RestConstants.CHANNEL_TYPE_ID_NON_PREPAID_ACCOUNT : RestConstants.CHANNEL_TYPE_ID_PREPAID_ACCOUNT;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getHomeLocationCode() {
        String code = "";
        // Linear scan where the first park whose id equals the profile's home location id wins;
        // with no match the empty string stays, e.g. home id 7 against parks 3 and 5 returns an
        // empty code.
        for (MFindWallyPark park : parks) {
            if (park.getId() == getProfile().getHomeLocationId()) {
                code = park.getCode();
                break;
            }
        }
        return code;
    }

    public Boolean getPrepaid() {
        return prepaid;
    }

    public String getAuthToken() {
        // Null becomes an empty string, so callers never receive null, including before login,
        // since onCreate resets the token to null.
        return authToken == null ? "" : authToken;
    }

    public String getUserName() {
        return userName;
    }

    public ArrayList<MCardTypes> getCardTypes() {
        return cardTypes;
    }

    public ArrayList<MFindWallyPark> getParks() {
        return parks;
    }

    public MProfile getProfile() {
        return profile;
    }

    public Boolean hasEmployer() {
        if (getProfile() != null) {
            // An employer id of 0 or below, or no loaded profile, counts as no employer.
            return (getProfile().getEmployerId() > 0);
        }
        return false;
    }

    public Boolean isSpecialLocation() {
        if (getProfile() != null) {
            // True only for home location ids 4 and 15; false when no profile is loaded.
            return (getProfile().getHomeLocationId() == 4 || this.getProfile().getHomeLocationId() == 15);
        }
        return false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        inForeground = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        inForeground = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        cardTypes = null;
        authToken = null;
        // Observing ProcessLifecycleOwner drives onAppForegrounded and onAppBackgrounded for the
        // whole process rather than for a single activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        Logger.register(new Logger.DefaultLogger());
        ReportingSdk.start(this, new ReportingKit());
        MyFirebaseMessagingService.setPushNotificationForegroundListener(this);
    }

    public boolean isHomeLocationSupported() {
        // False only for home location id 66; a profile must already be set.
        return getProfile().getHomeLocationId() != 66;
    }

    @Override
    public void pushNotificationReceived(Bundle bundle) {
        if (inForeground && !ValidationUtils.isNull(foregroundListener)) {
            foregroundListener.pushNotificationReceived(bundle);
            // The notification is cancelled only in this forwarded case; a push arriving in the
            // background leaves it in place.
            UiHelper.cancelNotification(this);
        }
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setPrepaid(Boolean flag) {
        prepaid = flag;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setForegroundListener(MyFirebaseMessagingService.PushNotificationForegroundListener listener) {
        foregroundListener = listener;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCardTypes(ArrayList<MCardTypes> cards) {
        this.cardTypes = cards;
    }

    public void setParks(ArrayList<MFindWallyPark> parks) {
        MFindWallyPark doNotShow = null;
        // Finds the first park whose location code is TPA in any letter case; removal happens
        // after the loop, so the list is not changed while being iterated, and any later TPA entry
        // stays. The caller's list itself is modified and then kept.
        for (MFindWallyPark parkss : parks) {
            if (parkss.getLocationCode().equalsIgnoreCase("TPA")) {
                doNotShow = parkss;
                break;
            }
        }
        if (doNotShow != null)
            parks.remove(doNotShow);
        this.parks = parks;
    }

    public void setProfile(MProfile profile) {
        this.profile = profile;
    }

    /**
     * The token the e-mail re-opt-in answers with; kept for the session.
     */
    public void setNonBurnableToken(String nonBurnableToken) {
        this.nonBurnableToken = nonBurnableToken;
    }
}
