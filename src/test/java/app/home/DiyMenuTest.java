/*
 * Hosts the home menu fragment and checks three things: which page starts in its content panel,
 * which page a tapped row opens there, and which activity another row launches. After each change
 * the main looper is idled for a second, so that posted fragment work finishes before the child
 * fragment manager is queried.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.listeners.AppUtils;
import base.BaseActivity;
import zennotec.launcher.orbitui.ui.IconPackActivity;

/** DIY menu: the preselected page opens, a row opens its page, the launch rows start their screens. */
@RunWith(RobolectricTestRunner.class)
public class DiyMenuTest {

    @Test
    public void rowsOpenTheirPagesInTheContentPanel() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The static dragAnchor is set before the fragment is added. With this value the first
        // page expected is HomeSettingsFragment.
        AppUtils.dragAnchor = 8;
        HomeMenuFragment menu = new HomeMenuFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(menu.getChildFragmentManager().findFragmentById(menu.contentPanel.getId()) instanceof HomeSettingsFragment);

        // iconRow is a static field, so rows are reached through the class. Child 7 swaps in the
        // pulse page, and child 1 starts IconPackActivity.
        HomeMenuFragment.iconRow.getChildAt(7).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(menu.getChildFragmentManager().findFragmentById(menu.contentPanel.getId()) instanceof PulseSettingsFragment);

        HomeMenuFragment.iconRow.getChildAt(1).performClick();
        assertEquals(IconPackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
