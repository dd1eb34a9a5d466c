/*
 * Holder whose only method, createChannels, has an empty body, so calling it does nothing.
 */
package mp.wallypark.controllers.push;

public final class NotificationChannels {

    public static void createChannels() {

    }
}
