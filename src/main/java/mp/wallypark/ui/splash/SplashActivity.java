/*
 * Starts the app only if Google Play Services is usable: otherwise it shows the platform's
 * resolution dialog or finishes. When the check passes, it clears notifications, builds the
 * repository and a splash presenter, and starts it. The presenter answers through callbacks.
 * onTokenReceived stores credentials in both the presenter and AppGlobal, then requests a version
 * check. onUpdateAvailable opens the update screen for result 1112, and a RESULT_OK there, or
 * onSessionReady, leads to the main screen. onLoginRequired opens login. Intent extras carrying a
 * ConsumerId are forwarded to the next screen.
 */
package mp.wallypark.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;

import logging.AppLogger;
import app.api.DataRepository;
import app.data.net.PreferenceStore;
import splash.SplashPresenter;
import splash.SplashView;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.ui.dashboard.MainActivity;
import mp.wallypark.ui.dashboard.update.AppUpdateActivity;
import mp.wallypark.ui.loginSignup.LoginSignupActivity;

public class SplashActivity extends AppCompatActivity implements SplashView {
    /**
     * Passed to getErrorDialog as its request code, not used as a delay.
     */
    public final int splashDelay = 9000;
    /**
     * Stays null when the Play Services check fails, because it is created only in onCreate's
     * successful branch.
     */
    public SplashPresenter splashPresenter;

    private AppGlobal getAppGlobal() {
        // AppGlobal holds the session's user name, device token and prepaid flag shared across
        // screens.
        return (AppGlobal) getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (checkPlayServices()) {
            UiHelper.cancelNotification(this);

            DataRepository dataRepository = DataRepository.getInstance(RemoteDataSource.getInstance(), PreferenceStore.getInstance(this));
            splashPresenter = new SplashPresenter(this, dataRepository);
            splashPresenter.start();
        }
    }

    public final boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int status = googleAPI.isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(status)) {
                // For a resolvable error the activity stays open with no presenter, showing only
                // the dialog.
                googleAPI.getErrorDialog(this, status, splashDelay).show();
            } else {
                AppLogger.error("Play Services This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onSessionReady() {
        navigateToMain();
    }

    public final boolean hasConsumerId() {
        // Checks only that the key is present; navigateToMain also compares its value.
        return getIntent().hasExtra("ConsumerId");
    }

    public final void navigateToMain() {
        /*Pass the intent's extras on to the main screen when they belong to the stored consumer*/
        if (hasConsumerId() && getAppGlobal().getDeviceToken().equalsIgnoreCase(getIntent().getExtras().getString("ConsumerId"))) {
            FragmentNavigator.openActivityWithExtras(MainActivity.class, this, getIntent().getExtras());
        } else {
            FragmentNavigator.openActivity(MainActivity.class, this);
        }
        // Finishing removes the splash from the back stack so Back does not return to it.
        finish();
    }

    @Override
    public void onLoginRequired() {
        if (hasConsumerId()) {
            // Unlike navigateToMain, this path does not finish the splash.
            FragmentNavigator.launchActivityWithExtras(LoginSignupActivity.class, this, getIntent().getExtras());
        } else {
            FragmentNavigator.launchActivity(LoginSignupActivity.class, this);
        }
    }

    @Override
    public void onUpdateAvailable(boolean isNormal) {
        Intent showAppSetting = new Intent(this, AppUpdateActivity.class);
        // isNormal is passed under EXTRA_SKIP for the update screen to read.
        showAppSetting.putExtra("EXTRA_SKIP", isNormal);
        // 1112 is matched in onActivityResult; only RESULT_OK continues to the main screen, and
        // any other result leaves the splash showing.
        startActivityForResult(showAppSetting, 1112);
    }

    @Override
    public void showToast(String message) {
        UiHelper.showToast(this, message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1112 && resultCode == RESULT_OK) {
            navigateToMain();
        }
    }

    @Override
    public void onTokenReceived(String token, String consumerId, Boolean isPrepaidUser) {
        String authToken = token;
        // The token becomes the auth token and consumerId the device token; the same pair goes to
        // the presenter and to AppGlobal.
        String deviceToken = consumerId;

        splashPresenter.saveCredentials(deviceToken, authToken);

        // AppGlobal's user name holds the auth token, which sendAppVersion reads back as the name
        // for the version check.
        getAppGlobal().setUserName(authToken);
        getAppGlobal().setDeviceToken(deviceToken);
        getAppGlobal().setPrepaid(isPrepaidUser);

        AppLogger.debug("authorizationToken received");
        // Must come after the setters above, since the version check reads the user name just
        // stored.
        sendAppVersion();
    }

    private void sendAppVersion() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            String name = getAppGlobal().getUserName();
            splashPresenter.checkAppVersion(name, version);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the stack trace is printed and the version check is
            // skipped.
            e.printStackTrace();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
