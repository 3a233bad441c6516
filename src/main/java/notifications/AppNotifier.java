/*
 * Registers a default notification channel, named after the app, using the channel id from the
 * string resources; on releases before Android 8.0, which have no channels, post does nothing.
 */
package notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import zennotec.launcher.orbitui.R;

/**
 * Prepares the app's notification channel at start-up, so pushed messages can be shown.
 */
public final class AppNotifier {

    private AppNotifier() {
    }

    public static void post(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Calling post again with the same id keeps one channel and updates its name.
            manager.createNotificationChannel(new NotificationChannel(
                    context.getString(R.string.default_notification_channel_id),
                    context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
