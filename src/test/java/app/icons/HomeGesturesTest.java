/*
 * Builds MainActivity and clears the activities it started on launch. It then sends only a touch
 * DOWN to HomeFragment2's static swipeCatcher and lets 800 ms of looper time pass. With no UP
 * event that is handled as a long press, and the next started activity must be SettingsPage.
 */
package app.icons;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.home.HomeFragment2;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;

/** A long press on the home screen's bottom strip opens the launcher settings. */
@RunWith(RobolectricTestRunner.class)
public class HomeGesturesTest {

    @Test
    public void longPressOnTheBottomStripOpensSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the activities started during launch so the next started activity is the one
        // caused by the gesture.
        shadowOf(main).clearNextStartedActivities();

        // Only ACTION_DOWN at (20,20) is sent, so the long-press timeout runs out during the idle
        // that follows.
        HomeFragment2.swipeCatcher.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(new ComponentName(main, SettingsPage.class), shadowOf(main).getNextStartedActivity().getComponent());
    }
}
