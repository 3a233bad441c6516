/*
 * Exercises HomeFragment2, the home page that hosts the main panel, the bottom widget, the pulse
 * view and the swipe strip, all inside a real MainActivity. The tests flip preferences or send
 * broadcasts, idle the main looper, and check which fragment sits at the fixed id or under the
 * BOTTOM_WIDGET tag. Many views are read through static fields, so each test resets prefsCache,
 * and tests that rely on local broadcasts first drop receivers left by earlier activities.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import storage.AssistantHolder;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.NewsActivity;
import zennotec.launcher.orbitui.ui.activities.QuickSettingsActivity;

/** Home page round buttons: the weather toggle swaps the main panel, the news button opens news; the home ring follows removals; a swipe up shows the weather. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /**
     * Returns the first HomeFragment2 among the activity's top-level fragments and fails with an
     * AssertionError if there is none; FolderAppsTest uses it too.
     */
    static HomeFragment2 home(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment2) {
                return (HomeFragment2) f;
            }
        }
        throw new AssertionError("no home page");
    }

    /** Earlier tests' fragments stay registered with the LocalBroadcastManager singleton. */
    static void dropEarlierReceivers() throws Exception {
        // Setting the private static mInstance to null makes the next getInstance call create a
        // fresh manager with no receivers registered.
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void weatherButtonTogglesTheMainPanelAndNewsButtonOpensNews() {
        MainActivity.prefsCache = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment2 home = home(activity);
        // Before any toggle, the main panel at that fixed id is the home fragment.
        assertTrue(home.getChildFragmentManager().findFragmentById(2131296795) instanceof home.HomeFragment);

        // weatherToggle is static, so it refers to the view of the latest created page. The
        // two-second idle lets the delayed swap and its transaction finish.
        HomeFragment2.weatherToggle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The default of false makes a missing key fail the check, so the toggle must have written
        // true.
        assertTrue(MainActivity.getPrefs(activity).getBoolean("is_weather_showing", false));
        assertTrue(home.getChildFragmentManager().findFragmentById(2131296795) instanceof WeatherFragment);

        HomeFragment2.weatherToggle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Here the default is true, so only a saved false passes.
        assertFalse(MainActivity.getPrefs(activity).getBoolean("is_weather_showing", true));
        assertTrue(home.getChildFragmentManager().findFragmentById(2131296795) instanceof home.HomeFragment);

        // Dropping starts recorded earlier ensures the next one read is the click's.
        shadowOf(activity).clearNextStartedActivities();
        // Clicking torchIcon starts NewsActivity.
        HomeFragment2.torchIcon.performClick();
        assertEquals(NewsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bottomWidgetFollowsTheSavedTypeOnRebuildAndLongPressOpensQuickSettings() throws Exception {
        // Without this, receivers for load_top_bottom left by earlier tests' pages would also
        // react to the broadcast below.
        dropEarlierReceivers();
        MainActivity.prefsCache = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment2 home = home(activity);
        // With no bottom_widget_type saved, the BOTTOM_WIDGET slot holds AppSlotsFragment.
        assertTrue(home.getChildFragmentManager().findFragmentByTag("BOTTOM_WIDGET") instanceof AppSlotsFragment);

        MainActivity.getPrefs(activity).edit().putInt("bottom_widget_type", 1).commit();
        // After type 1 is saved, the load_top_bottom broadcast makes the page rebuild the slot
        // from the new type. The idle is needed because local broadcasts are delivered on the main
        // looper.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("load_top_bottom"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getChildFragmentManager().findFragmentByTag("BOTTOM_WIDGET") instanceof QuickControlsFragment);

        shadowOf(activity).clearNextStartedActivities();
        // A long press on longPressArea starts QuickSettingsActivity.
        home.longPressArea.performLongClick();
        assertEquals(QuickSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pulseFollowsItsSettingsAndDrawerOverlayTapGoesBackHome() {
        MainActivity.prefsCache = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With default settings the pulse container's first child is a PulseView.
        assertTrue(HomeFragment2.pulseContainer.getChildAt(0) instanceof app.icons.PulseView);

        MainActivity.getPrefs(activity).edit().putBoolean("pulse_on_off", false).commit();
        // With pulse_on_off false, refreshPulseEffect leaves the container with no children.
        HomeFragment2.refreshPulseEffect(activity);
        assertEquals(0, HomeFragment2.pulseContainer.getChildCount());

        // From pager page 2, a tap on AppsFragment's static overlay moves the pager back to page
        // 1.
        MainActivity.homePager.setCurrentItem(2, false);
        AppsFragment.overlay.performClick();
        assertEquals(1, MainActivity.homePager.getCurrentItem());
    }

    @Test
    public void removedAppLeavesTheHomeRingAndASwipeUpOnTheStripShowsTheWeather() throws Exception {
        dropEarlierReceivers();
        MainActivity.prefsCache = null;
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo mail = new PackageInfo();
        mail.packageName = "com.example.mail";
        shadowOf(app.getPackageManager()).installPackage(mail);
        // Saving isHomeFirstTime as false before start means the seeded list below, with its
        // single mail entry, is what the home ring shows.
        MainActivity.getPrefs(app).edit().putBoolean("isHomeFirstTime", false).commit();
        new AssistantHolder(app, 18).putList("home_apps_list", Arrays.asList("TAG_APP//com.example.mail//com.example.mail.Inbox//0"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // One cell for the one seeded app.
        assertEquals(1, ((ViewGroup) home.HomeFragment.appsContainer.getChildAt(0)).getChildCount());

        // The package is removed from the shadow package manager before PACKAGE_REMOVED is sent,
        // so anything that checks installed packages while handling the broadcast no longer finds
        // it.
        shadowOf(app.getPackageManager()).removePackage("com.example.mail");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.mail")));
        shadowOf(Looper.getMainLooper()).idle();
        // The ring now has no cells.
        assertEquals(0, ((ViewGroup) home.HomeFragment.appsContainer.getChildAt(0)).getChildCount());

        View strip = HomeFragment2.swipeCatcher;
        // The drag starts at y 40 and moves straight up through 0 and -100 to -200 within 30 ms, a
        // fast vertical swipe up on swipeCatcher.
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 40, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 0, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, -100, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, -200, 0));
        // The two-second idle lets the swap to the weather panel finish before the fragment at the
        // fixed id is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(home(activity).getChildFragmentManager().findFragmentById(2131296795) instanceof WeatherFragment);
    }
}
