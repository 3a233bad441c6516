/*
 * Robolectric tests for MediaWidgetActivity. Notification-listener access is granted by writing
 * this app's MediaNotificationListenerService into the secure setting the system reads. Without
 * access, the screen shows an enable prompt whose button opens the listener settings, and it
 * switches to the player layout on the next resume. With access and a paused session registered in
 * the shadow MediaSessionManager, the title shows "title, artist" and follows metadata changes.
 */
package zennotec.launcher.orbitui.ui.homefrags.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import s1.MediaNotificationListenerService;

/** The media widget: asks for notification access, then shows the playing session and follows it. */
@RunWith(RobolectricTestRunner.class)
public class MediaWidgetTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void grantAccess() {
        // The system keeps enabled listeners in this secure setting as flattened component names,
        // so writing this service's name here grants it access.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(context, MediaNotificationListenerService.class).flattenToString());
    }

    @Test
    public void withoutAccessItAsksAndPicksUpOnReturn() {
        ActivityController<MediaWidgetActivity> controller = Robolectric.buildActivity(MediaWidgetActivity.class).setup();
        MediaWidgetActivity activity = controller.get();
        // Without access, only the enable-access layout is visible.
        assertEquals(View.VISIBLE, activity.enableAccessLayout.getVisibility());
        assertEquals(View.GONE, activity.rootLayout.getVisibility());

        activity.actionButton.performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        grantAccess();
        // Pausing and resuming makes the activity check access again on resume, which switches the
        // visible layout.
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.rootLayout.getVisibility());
        assertEquals(View.GONE, activity.enableAccessLayout.getVisibility());
    }

    private static MediaMetadata song(String title, String artist) {
        return new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, title)
                .putString(MediaMetadata.METADATA_KEY_ARTIST, artist).build();
    }

    @Test
    public void showsTheActiveSessionAndFollowsItsChanges() {
        grantAccess();
        // A real MediaSession supplies the token the controller needs; the session is released at
        // the end of the test.
        MediaSession session = new MediaSession(context, "player");
        MediaController player = new MediaController(context, session.getSessionToken());
        shadowOf(player).setPackageName("com.example.player");
        shadowOf(player).setMetadata(song("Blue Train", "Coltrane"));
        shadowOf(player).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PAUSED, 0, 1f).build());
        // Registering the controller with the shadow MediaSessionManager makes it appear among the
        // active sessions the activity queries.
        shadowOf(context.getSystemService(MediaSessionManager.class)).addController(player);

        MediaWidgetActivity activity = Robolectric.buildActivity(MediaWidgetActivity.class).setup().get();
        // The title and the artist are joined with ", ".
        assertEquals("Blue Train, Coltrane", activity.titleText.text);

        shadowOf(player).setMetadata(song("Naima", "Coltrane"));
        // setMetadata changes what the controller returns, and executeOnMetadataChanged invokes
        // its registered callbacks. Doing both keeps a re-read of the metadata and the value
        // passed to the callback in agreement.
        shadowOf(player).executeOnMetadataChanged(song("Naima", "Coltrane"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Naima, Coltrane", activity.titleText.text);
        session.release();
    }
}
