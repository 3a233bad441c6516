/*
 * Marks MediaNotificationListenerService as an enabled notification listener, installs two apps,
 * and opens MediaWidgetActivity. It checks that the music icon's picker lists only the installed
 * app named in the music.txt asset. The test waits for the icon's click listener to become an
 * AppClickListener before clicking, because that listener may be set after setup returns.
 */
package app.orbit.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import s1.MediaNotificationListenerService;

import app.home.AppsFragment;
import app.ui.listeners.AppClickListener;
import app.ui.listeners.AppInfo;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

/** The media widget's music icon offers the installed apps named in the music.txt asset. */
@RunWith(RobolectricTestRunner.class)
public class MusicAppsTest {

    @After
    public void forgetApps() {
        // AppsFragment.apps is static, and clearing it keeps these apps out of other tests.
        AppsFragment.apps = null;
    }

    /**
     * Installs a package with the given label in the shadow package manager and returns a matching
     * AppInfo whose class name is the package plus .Main.
     */
    private static AppInfo app(String pkg, String label) {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(info);
        AppInfo app = new AppInfo();
        app.packageName = pkg;
        app.className = pkg + ".Main";
        return app;
    }

    @Test
    public void musicIconListsOnlyTheInstalledMusicApps() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Lists the listener component in the secure setting, so the activity sees notification
        // access as granted.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(context, MediaNotificationListenerService.class).flattenToString());
        AppsFragment.apps = new ArrayList<>(Arrays.asList(app("com.example.notes", "Notes"), app("com.spotify.music", "Spotify")));
        MediaWidgetActivity activity = Robolectric.buildActivity(MediaWidgetActivity.class).setup().get();
        // Polls until the icon's click listener is an AppClickListener.
        WallpaperScreensTest.waitFor(() -> shadowOf(activity.musicIcon).getOnClickListener() instanceof AppClickListener);
        activity.musicIcon.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = picker.findViewById(R.id.app_list_view);
        // Notes is installed but filtered out, which leaves one item, Spotify.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Spotify", list.getAdapter().getItem(0));
    }
}
