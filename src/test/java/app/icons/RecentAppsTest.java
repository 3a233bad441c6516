/*
 * Builds a BaseActivity and seeds four sources: the static app list, the shadow package manager,
 * the hidden-apps store and the RECENT_APPS preference. It then attaches RecentAppsFragment and
 * inspects its static newAppsFlow and recentFlow rows. The first test checks which tiles appear
 * and that a tap starts the stored component. The second holds a finger down until the long press
 * fires, then checks where the popup sits and that its uninstall item starts UninstallActivity for
 * the package. Each test calls show() first, because both rows are built from the state it sets
 * up, and forgetApps clears the static list afterwards.
 */
package app.icons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.home.AppsFragment;
import app.ui.listeners.AppInfo;
import base.BaseActivity;
import storage.AssistantHolder;

/** The search page's recent and new apps rows: what they list, a tap launches, a long press opens the popup. */
@RunWith(RobolectricTestRunner.class)
public class RecentAppsTest {

    @After
    public void forgetApps() {
        // AppsFragment.apps is static, so without this reset the six test apps would stay visible
        // to later tests in the same process.
        app.home.AppsFragment.apps = null;
    }

    private BaseActivity activity;

    private RecentAppsFragment show() {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ArrayList<AppInfo> apps = new ArrayList<>();
        // Gives the six apps install dates 1 to 6 seconds after the epoch, so App6 is the newest
        // and App1 the oldest.
        for (int i = 1; i <= 6; i++) {
            AppInfo app = new AppInfo();
            app.label = "App" + i;
            app.packageName = "com.example.app" + i;
            app.className = app.packageName + ".Main";
            app.user = Process.myUserHandle();
            app.installDate = new java.util.Date(i * 1000L);
            apps.add(app);
        }
        // Marks App6, the newest app, as hidden, so the new-apps row is expected to start at App5
        // instead.
        apps.get(5).hidden = true;
        AppsFragment.apps = apps;
        // Only the mail package is installed in the shadow package manager, so it is the one
        // recent entry that resolves to a label, here Mail.
        PackageInfo mail = new PackageInfo();
        mail.packageName = "com.example.mail";
        mail.applicationInfo = new ApplicationInfo();
        mail.applicationInfo.packageName = "com.example.mail";
        mail.applicationInfo.nonLocalizedLabel = "Mail";
        shadowOf(activity.getPackageManager()).installPackage(mail);
        // Lists com.example.secret as hidden, so its entry in the recents preference must be
        // dropped from the row.
        new AssistantHolder(activity, 18).putList("hidden_apps_list", java.util.Arrays.asList("com.example.secret"));
        // RECENT_APPS holds a JSON array of package//class strings. commit writes synchronously,
        // so the value is stored before the fragment is added.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("RECENT_APPS",
                "[\"com.example.secret//com.example.secret.Main\",\"com.example.mail//com.example.mail.Inbox\"]").commit();
        RecentAppsFragment recents = new RecentAppsFragment();
        // commitNow attaches the fragment at once, so its views and the static flows exist when
        // show returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recents).commitNow();
        return recents;
    }

    /**
     * Returns the text of the second child of the i-th tile, which is the tile's label view.
     */
    private static String label(ViewGroup flow, int i) {
        return ((TextView) ((ViewGroup) flow.getChildAt(i)).getChildAt(1)).getText().toString();
    }

    @Test
    public void rowsListNewestAppsAndRecentsWithoutHiddenOnesAndATapLaunches() {
        show();
        ViewGroup newApps = RecentAppsFragment.newAppsFlow;
        // Of the five visible apps, the row holds four, newest first: App5 at index 0 down to App2
        // at index 3.
        assertEquals(4, newApps.getChildCount());
        assertEquals("App5", label(newApps, 0));
        assertEquals("App2", label(newApps, 3));

        ViewGroup recent = RecentAppsFragment.recentFlow;
        // The secret entry is dropped as hidden, which leaves only Mail.
        assertEquals(1, recent.getChildCount());
        assertEquals("Mail", label(recent, 0));

        View tile = recent.getChildAt(0);
        // A down event and an up event 50 ms later at the same point make a tap rather than a long
        // press.
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Inbox"),
                shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void longPressOpensTheAppPopupWhereTheFingerIsAndItsUninstallItemWorks() {
        show();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        View tile = RecentAppsFragment.recentFlow.getChildAt(0);
        // The finger lands one fifth of the screen width across and three tenths of it down. For a
        // width of 1080 px that point is (216, 324).
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width / 5f, width * 3 / 10f, 0);
        tile.dispatchTouchEvent(down);
        // Holding for 700 ms of looper time without an up event lets the long-press timeout pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));

        assertTrue(PopupHelper.popup.isShowing());
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) PopupHelper.popup.getContentView().getRootView().getLayoutParams();
        // The popup window's x equals the finger's x, width / 5 truncated to an int.
        assertEquals(width / 5, at.x);

        // The popup's uninstall item asks the system to remove the app.
        ViewGroup menu = (ViewGroup) PopupHelper.popup.getContentView();
        // This label is used to find the uninstall item among the popup's rows.
        String uninstall = activity.getString(zennotec.launcher.orbitui.R.string.contest);
        // Clicks each row whose subtree contains that label.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            if (hasText(item, uninstall)) item.performClick();
        }
        // The uninstall start may be posted, so the looper runs for 300 ms before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        android.content.Intent remove = shadowOf(activity).getNextStartedActivity();
        assertEquals(zennotec.launcher.orbitui.ui.customs.UninstallActivity.class.getName(), remove.getComponent().getClassName());
        assertEquals("com.example.mail", remove.getStringExtra("package_name"));
    }

    /**
     * Searches depth-first for a TextView whose text equals the given string. A view that is
     * neither a TextView nor a ViewGroup never matches.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
