package session;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import app.data.net.PreferenceStore;
import mp.wallypark.controllers.constants.RestConstants;
import mp.wallypark.data.modal.event.LoginFailureEvent;
import ne.ApiCallback;

/**
 * Ends a session the server no longer accepts: the saved token and consumer id are removed (answers
 * still on their way for that token are then dropped by ApiCallback) and a LoginFailureEvent is
 * posted, on which the dashboard logs the user out.
 */
public final class SessionManager {

    private static SessionManager instance;
    private Context context;

    private SessionManager() {
    }

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /** Called by the dashboard; its application context finds the saved session. */
    public void attach(Context context) {
        this.context = context.getApplicationContext();
    }

    /** May run on any thread; subscribers choose their own thread. */
    public void clearSession() {
        PreferenceStore store = context != null ? PreferenceStore.getInstance(context) : PreferenceStore.instance;
        if (store != null) {
            String token = store.getString(RestConstants.SF_TOKEN, null);
            if (token != null) ApiCallback.setToken(token);
            store.editor.remove(RestConstants.SF_TOKEN).remove(RestConstants.SF_CONSUMERID).commit();
        }
        EventBus.getDefault().post(new LoginFailureEvent());
    }
}
