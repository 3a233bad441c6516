/*
 * Handles incoming Firebase Cloud Messaging messages. Each message is logged, and then a local
 * notification is posted from the notification payload if there is one, or else from the title and
 * body keys of the data payload. showNotification opens MainActivity when tapped and always posts
 * under id 0, so a new message replaces the previous notification instead of stacking. A refreshed
 * token is only logged.
 */
package zennotec.launcher.orbitui.ui.customs;

import androidx.core.app.NotificationCompat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

import com.google.firebase.messaging.FirebaseMessagingService;

import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage)
    {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0)
        {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
        }
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null)
        {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            showNotification(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle());
        }
        else if (remoteMessage.getData().size() > 0)
        {
            // In data-only messages a missing key yields null; a notification is posted if either
            // the title or the body is present.
            String title = remoteMessage.getData().getOrDefault("title", null);
            String message = remoteMessage.getData().getOrDefault("body", null);
            if (title != null || message != null) showNotification(message, title);
        }
    }

    public final void showNotification(String message, String title)
    {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP clears any activities above an existing MainActivity in its task when the
        // notification is tapped.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_IMMUTABLE);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setSmallIcon(R.drawable.ic_favorite);
        // A null title falls back to the app name; a null message still posts, just without body
        // text.
        notificationBuilder.setContentTitle(title == null ? getString(R.string.app_name) : title);
        notificationBuilder.setContentText(message);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // A notification channel is required to post the notification.
        NotificationChannel channel = new NotificationChannel(channelId,
                "Channel human readable title",
                NotificationManager.IMPORTANCE_DEFAULT);

        // Registering a channel that already exists with the same settings changes nothing, so
        // calling this for every message doesn't create duplicates.
        notificationManager.createNotificationChannel(channel);

        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public final void onNewToken(String token)
    {
        Log.d("MyFirebaseMsgService", "Refreshed token");
    }
}
