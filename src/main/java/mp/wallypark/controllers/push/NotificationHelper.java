/*
 * Builds and posts the app's notifications through a NotificationManager that is fetched lazily.
 * The constructor registers one high-importance channel on Android 8.0 and later. getNotification
 * returns a preconfigured builder tied to that channel, and notify builds the notification and
 * posts it under the caller's id. The caller attaches its own content intent between those two
 * calls.
 */
package mp.wallypark.controllers.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import app.helpers.BuildVersion;
import app.helpers.ValidationUtils;

import mp.wallypark.rel.R;

class NotificationHelper extends ContextWrapper {

    public static final String PRIMARY_CHANNEL = "default";

    private NotificationManager manager;

    public NotificationHelper(Context base) {
        super(base);


        if (BuildVersion.isAtLeastOreo()) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library

            NotificationChannels.createChannels();

            // On 8.0 and later this IMPORTANCE_MAX setting, not the setPriority call in
            // getNotification, decides how prominently notifications appear. Re-creating a channel
            // with an existing id does not add a second channel, so building a helper for each
            // message leaves only one.
            final NotificationChannel channel = new NotificationChannel(PRIMARY_CHANNEL,
                    getString(R.string.app_primary_channel), NotificationManager.IMPORTANCE_MAX);

            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            getManager().createNotificationChannel(channel);

        }

    }

    private NotificationManager getManager() {
        // Fetched on first use and then cached; the constructor may be the first caller.
        if (ValidationUtils.isNull(manager)) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    // Drawable resource id of the small status bar icon
    private int getSmallIcon() {
        return 2131230969;
    }


    /**
     * Builds a high priority notification showing the given text under the app name.
     */

    public NotificationCompat.Builder getNotification(String body, String titile) {

        NotificationCompat.Builder builder;

        // On 8.0 and later the channel id must match the PRIMARY_CHANNEL registered in the
        // constructor, or the system will not show the notification.
        if (BuildVersion.isAtLeastOreo()) {
            builder = new NotificationCompat.Builder(getApplicationContext(), PRIMARY_CHANNEL);
        } else {
            builder = new NotificationCompat.Builder(this);
        }

        // One integer resource sets both the on and the off duration, in milliseconds, of the LED
        // blink.
        int cmAppBlue = getResources().getInteger(R.integer.cm_nofication_blink);

        final Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The title is always the app name. The titile argument becomes both the collapsed text
        // and the expanded big text, and setAutoCancel removes the notification when the user taps
        // it.
        builder.setSmallIcon(getSmallIcon())
                .setContentTitle(getString(R.string.app_name))
                .setContentText(titile)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(titile))
                .setLights(getResources().getColor(R.color.cm_notificaiton), cmAppBlue, cmAppBlue)
                .setSound(defaultSoundUri)
                .setPriority(Notification.PRIORITY_HIGH)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));

        return builder;

    }

    public void notify(int id, NotificationCompat.Builder notification) {
        // Posting again with the same id replaces the earlier notification instead of adding
        // another.
        getManager().notify(id, notification.build());
    }

}
