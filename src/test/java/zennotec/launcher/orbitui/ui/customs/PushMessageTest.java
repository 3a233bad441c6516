/*
 * Checks that MyFirebaseMessagingService, given a data-only message with a "body" value, posts
 * notification id 0. The notification should carry the app name as its title and the body as its
 * text, and should open MainActivity. Its notification channel must exist under the configured id.
 */
package zennotec.launcher.orbitui.ui.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import com.google.firebase.messaging.RemoteMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

/** A push message becomes a notification that opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void dataMessageIsShownAndOpensHome() {
        // setupService creates the service and runs onCreate, so it has a Context for posting
        // notifications.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        // The message has no notification payload, only a "body" data field, so the service itself
        // must build the notification.
        service.onMessageReceived(new RemoteMessage.Builder("launcher@fcm").addData("body", "New themes are here").build());

        NotificationManager manager = service.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(0);
        assertNotNull(notification);
        assertEquals(service.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        assertEquals("New themes are here", shadowOf(notification).getContentText().toString());
        // The shadow exposes the Intent saved inside the PendingIntent, which is expected to
        // target MainActivity.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertNotNull(manager.getNotificationChannel(service.getString(R.string.default_notification_channel_id)));
    }
}
