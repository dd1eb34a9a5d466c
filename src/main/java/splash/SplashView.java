package splash;

import android.content.Context;

/** The splash screen as its presenter sees it. */
public interface SplashView {
    void onSessionReady();

    void onLoginRequired();

    void onUpdateAvailable(boolean isNormal);

    void showToast(String message);

    void onTokenReceived(String token, String consumerId, Boolean isPrepaidUser);

    Context getContext();
}
