/*
 * Adds the app drawer fragment to a bare activity and checks three things: its top icons, its
 * category reload broadcast and its app scan. The scan test registers launcher activities with the
 * shadow LauncherApps and marks one of them hidden. It then sends the rearrange broadcast and
 * polls, with short sleeps and looper idles, until the static app list fills. The cached
 * preferences are cleared before each test, because the drawer keeps its lists and views in static
 * fields that all these tests share.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.os.Process;
import android.os.UserHandle;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.ui.listeners.AppInfo;
import base.BaseActivity;
import storage.AssistantHolder;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ThemeActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;

/** The app drawer: top icons open their screens, the category reload rebuilds the tabs, the app scan's list. */
@RunWith(RobolectricTestRunner.class)
public class DrawerIconsTest {
    private BaseActivity activity;

    @Before
    public void openDrawer() throws Exception {
        MainActivity.prefsCache = null;
        HomePageTest.dropEarlierReceivers();
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AppsFragment()).commitNow();
    }

    @Test
    public void topIconsOpenSettingsThemesWallpapersAndLiveWallpapers() {
        // The two arrays are matched by index. Icon 0 should start settings, icon 1 themes, icon 2
        // wallpapers and icon 3 live wallpapers.
        View[] icons = {AppsFragment.clickIcon0, AppsFragment.clickIcon1, AppsFragment.clickIcon2, AppsFragment.clickIcon3};
        Class<?>[] screens = {SettingsPage.class, ThemeActivity.class, WallpaperActivity.class, LiveWallpaperActivity.class};
        for (int i = 0; i < icons.length; i++) {
            icons[i].performClick();
            // getNextStartedActivity removes each intent as it reads it, so every round checks
            // only the start caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void reloadBroadcastShowsTheSavedCategoriesAsTabs() {
        // Three category names are saved and reload_cat is sent. This should rebuild the container
        // with exactly one tab per saved name.
        new AssistantHolder(activity, 18).putList("added_categories", Arrays.asList("All Apps", "Music", "Travel"));
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("reload_cat"));
        // LocalBroadcastManager hands the broadcast to the main looper instead of delivering it
        // inside sendBroadcast, so an idle is needed before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, AppsFragment.categoryContainer.getChildCount());
    }

    /**
     * Registers a launcher activity named pkg.Main with the given label for the current user, so
     * that the drawer's scan finds the package as installed.
     */
    private void install(String pkg, String label) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = pkg + ".Main";
        info.nonLocalizedLabel = label;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        UserHandle user = Process.myUserHandle();
        // LauncherActivityInfo has no public constructor, so it is built by reflection around an
        // internal info object that holds the activity, its incremental state and the user.
        LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, activity),
                ClassParameter.from(LauncherActivityInfoInternal.class,
                        new LauncherActivityInfoInternal(info, new IncrementalStatesInfo(false, 1f, 0), user)));
        shadowOf(activity.getSystemService(LauncherApps.class)).addActivity(user, launcherInfo);
    }

    @Test
    public void scanListsSettingsAndDiyFirstThenVisibleAppsByLabel() throws Exception {
        install("com.zoo", "Zoo");
        install("com.secret", "Secret");
        install("com.atlas", "atlas");
        // com.secret is hidden, so of the three installed apps only two should appear.
        new AssistantHolder(activity, 18).putList("hidden_apps_list", Arrays.asList("com.secret"));
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("rearrange_list"));
        shadowOf(Looper.getMainLooper()).idle();
        // Polls up to 100 times, 20 ms apart, for about two seconds in all. Each round idles the
        // main looper so that posted results are applied, and the loop stops once four entries
        // exist.
        for (int i = 0; i < 100 && AppsFragment.apps.size() < 4; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ArrayList<String> packages = new ArrayList<>();
        for (Object app : AppsFragment.apps) {
            packages.add(((AppInfo) app).packageName);
        }
        // The two shortcut rows come first, followed by the visible apps in an order that treats
        // case alike. atlas comes before Zoo even though lowercase a sorts after uppercase Z in
        // plain string order.
        assertEquals(Arrays.asList("orbit_settings_shortcut", "orbit_diy_shortcut", "com.atlas", "com.zoo"), packages);
    }
}
