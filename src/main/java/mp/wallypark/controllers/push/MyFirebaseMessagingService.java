package mp.wallypark.controllers.push;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import app.helpers.ValidationUtils;

import java.util.Iterator;
import java.util.Map;

import mp.wallypark.controllers.constants.RestConstants;
import mp.wallypark.ui.splash.SplashActivity;

/**
 * Turns each received data message into a notification that opens SplashActivity. It is the one
 * service that receives the messaging events, so it also takes the token refreshes of its parent.
 */
public class MyFirebaseMessagingService extends MyFirebaseInstanceIDService {

    /**
     * This is static, so only one listener is held at a time. A later set replaces it, and setting
     * null clears it.
     */
    private static PushNotificationForegroundListener pushNotificationForegroundListener;

    private NotificationHelper noti;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        noti = new NotificationHelper(this);

        final Bundle bundle = convertMaptoBundle(remoteMessage.getData());

        // The notification is posted before the listener is told, so it appears even when the app
        // is in the foreground.
        sendNotification(bundle);

        /**
         * Notify the foreground listener, if one is registered.
         * */
        if (!ValidationUtils.isNull(pushNotificationForegroundListener)) {
            pushNotificationForegroundListener.pushNotificationReceived(bundle);
        }
    }

    /**
     * @param map
     * @return bundle values of the key so that they will be used in activities.
     */
    private Bundle convertMaptoBundle(Map<String, String> map) {

        final Bundle bundle = new Bundle();
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry mapEntry = (Map.Entry) iterator.next();
            bundle.putString((String) mapEntry.getKey(), (String) mapEntry.getValue());
        }
        return bundle;

    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void sendNotification(Bundle bundle) {

        final Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtras(bundle);
        // A different request code each time keeps one pending intent from matching an earlier one
        // and reusing its extras. The cast to int drops the high bits of the millisecond value.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis() /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        final NotificationCompat.Builder nb  = noti.getNotification("", bundle.getString("Title"));

        nb.setContentIntent(pendingIntent);

        // The fixed id 205 makes each new push replace the previous notification rather than
        // stack.
        noti.notify(RestConstants.PUSH_NOTIFICATION, nb);

    }

    public static void setPushNotificationForegroundListener(final PushNotificationForegroundListener pushNotificationForegroundListener) {
        MyFirebaseMessagingService.pushNotificationForegroundListener = pushNotificationForegroundListener;
    }

    public interface PushNotificationForegroundListener {
        void pushNotificationReceived(Bundle bundle);
    }

}
