/*
 * Exercises the UnreadNotificationBadge screen through its buttons and the stored NOTI_COLOR
 * preference. With premium on, the custom button opens the colour picker, and a click on the
 * colour box saves the picked colour as a lowercase #aarrggbb string and hides the picker. The
 * sync button then stores SYNC_WITH_PRIME. Without premium, the custom button shows a dialog
 * instead and nothing is saved, while the access button opens the notification-listener settings.
 */
package app.orbit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui.listeners.AppUtils;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;

/** Unread-badge colour settings (UnreadBadgeClickListener) on their screen. */
@RunWith(RobolectricTestRunner.class)
public class UnreadBadgeTest {

    @Before
    public void freshPrefs() {
        // Clears cached preferences so a NOTI_COLOR value from another test is not seen.
        MainActivity.prefsCache = null;
    }

    @Test
    public void pickedColourIsSavedForPremiumAndSyncGoesBackToTheTheme() {
        UnreadNotificationBadge screen = Robolectric.buildActivity(UnreadNotificationBadge.class).setup().get();
        AppUtils.setOrbitPrime(screen, true);
        screen.findViewById(R.id.badge_custom).performClick();
        // The picker may be shown by posted work, so 50 ms of looper time runs first.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, screen.pickerLayout.getVisibility());

        // 0xFF00E676 is saved as #ff00e676, with the alpha byte included.
        screen.colorPicker.setColor(0xFF00E676, true);
        screen.colorBox.performClick();
        assertEquals("#ff00e676", MainActivity.getPrefs(screen).getString("NOTI_COLOR", null));
        assertEquals(View.GONE, screen.pickerLayout.getVisibility());

        screen.findViewById(R.id.badge_sync).performClick();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals("SYNC_WITH_PRIME", MainActivity.getPrefs(screen).getString("NOTI_COLOR", null));
    }

    @Test
    public void withoutPremiumColoursAreOfferedForPurchaseOnly() {
        UnreadNotificationBadge screen = Robolectric.buildActivity(UnreadNotificationBadge.class).setup().get();
        screen.findViewById(R.id.badge_custom).performClick();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // A dialog appears in place of the picker.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(screen.pickerLayout.getVisibility() == View.VISIBLE);
        assertFalse(MainActivity.getPrefs(screen).contains("NOTI_COLOR"));

        screen.findViewById(R.id.badge_access).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());
    }
}
