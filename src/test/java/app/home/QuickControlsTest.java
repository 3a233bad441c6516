/*
 * Attaches QuickControlsFragment to a plain BaseActivity and drives its buttons with long presses
 * and clicks. The ringer tests toggle notification-policy access on the shadow NotificationManager
 * and read the result from AudioManager. The lock shortcut test listens for do_stuff local
 * broadcasts, and it changes the enabled accessibility services setting between two clicks.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import base.BaseActivity;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

/** The quick-controls widget: ringer long-presses, the policy-access dialog and the shortcut actions. */
@RunWith(RobolectricTestRunner.class)
public class QuickControlsTest {
    private BaseActivity activity;
    private QuickControlsFragment widget;

    @Before
    public void setUp() {
        MainActivity.prefsCache = null;
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        widget = new QuickControlsFragment();
        // commitNow attaches the fragment synchronously, so its button fields are set before any
        // test uses them.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, widget).commitNow();
    }

    @Test
    public void longPressesSetTheRingerWhenPolicyAccessIsGranted() {
        // With policy access granted, the long presses set the ringer: power gives silent,
        // notification gives vibrate, and lock gives normal again.
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        AudioManager audio = activity.getSystemService(AudioManager.class);
        widget.powerButton.performLongClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        widget.notificationButton.performLongClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        widget.lockButton.performLongClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void withoutPolicyAccessTheDialogOpensThePolicySettings() {
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(false);
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // The ringer starts at normal so the test can show the long press leaves it unchanged.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        widget.powerButton.performLongClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        // Without access, a dialog is shown instead; its done button starts the policy access
        // settings screen and dismisses the dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.done).performClick();
        assertEquals("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(false, dialog.isShowing());
    }

    @Test
    public void lockShortcutGoesToTheAccessibilityServiceOnceEnabled() {
        ArrayList<String> keys = new ArrayList<>();
        // Collects the key extra of each do_stuff broadcast.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                keys.add(intent.getStringExtra("key"));
            }
        }, new IntentFilter("do_stuff"));
        widget.shortcutView6.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Before the service is enabled, a click on shortcutView6 sends nothing.
        assertEquals(0, keys.size());

        // Lists the app's MyAccService in the package/class form Settings.Secure uses for enabled
        // accessibility services.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                activity.getPackageName() + "/zennotec.launcher.orbitui.ui.receivers.MyAccService");
        widget.shortcutView6.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once it is listed, the same click sends do_stuff with key lock.
        assertEquals("lock", keys.get(0));
    }
}
