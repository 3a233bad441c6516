package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.NewsActivity;
import zennotec.launcher.orbitui.ui.activities.QuickSettingsActivity;

/** Home page round buttons: the weather toggle swaps the main panel, the news button opens news. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    static HomeFragment2 home(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment2) {
                return (HomeFragment2) f;
            }
        }
        throw new AssertionError("no home page");
    }

    @Test
    public void weatherButtonTogglesTheMainPanelAndNewsButtonOpensNews() {
        MainActivity.prefsCache = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment2 home = home(activity);
        assertTrue(home.getChildFragmentManager().findFragmentById(2131296795) instanceof home.HomeFragment);

        HomeFragment2.weatherToggle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(MainActivity.getPrefs(activity).getBoolean("is_weather_showing", false));
        assertTrue(home.getChildFragmentManager().findFragmentById(2131296795) instanceof WeatherFragment);

        HomeFragment2.weatherToggle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(MainActivity.getPrefs(activity).getBoolean("is_weather_showing", true));
        assertTrue(home.getChildFragmentManager().findFragmentById(2131296795) instanceof home.HomeFragment);

        shadowOf(activity).clearNextStartedActivities();
        HomeFragment2.torchIcon.performClick();
        assertEquals(NewsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bottomWidgetFollowsTheSavedTypeOnRebuildAndLongPressOpensQuickSettings() throws Exception {
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        MainActivity.prefsCache = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment2 home = home(activity);
        assertTrue(home.getChildFragmentManager().findFragmentByTag("BOTTOM_WIDGET") instanceof AppSlotsFragment);

        MainActivity.getPrefs(activity).edit().putInt("bottom_widget_type", 1).commit();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("load_top_bottom"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getChildFragmentManager().findFragmentByTag("BOTTOM_WIDGET") instanceof QuickControlsFragment);

        shadowOf(activity).clearNextStartedActivities();
        home.longPressArea.performLongClick();
        assertEquals(QuickSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pulseFollowsItsSettingsAndDrawerOverlayTapGoesBackHome() {
        MainActivity.prefsCache = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HomeFragment2.pulseContainer.getChildAt(0) instanceof app.icons.PulseView);

        MainActivity.getPrefs(activity).edit().putBoolean("pulse_on_off", false).commit();
        HomeFragment2.refreshPulseEffect(activity);
        assertEquals(0, HomeFragment2.pulseContainer.getChildCount());

        MainActivity.homePager.setCurrentItem(2, false);
        AppsFragment.overlay.performClick();
        assertEquals(1, MainActivity.homePager.getCurrentItem());
    }
}
