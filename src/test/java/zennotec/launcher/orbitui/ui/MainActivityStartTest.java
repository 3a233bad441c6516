/*
 * Starts MainActivity under Robolectric, with apps faked through Device, and checks the pager
 * pages and the panels of the home page. It also checks the app drawer filled by the background
 * scan, its order by install time and its notification badges. Background threads run for real
 * here, so a default uncaught-exception handler collects their exceptions into crashes. The old
 * handler is restored after each test. The drawer tests poll, sleeping 20 ms and idling the main
 * looper up to 100 times, until the scan's results reach AppsFragment.apps.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.lifecycle.Lifecycle;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationListenerService;

import app.home.AppViewHolder2;
import app.home.AppsFragment;
import app.home.HomeFragment2;
import app.home.SearchFragment;
import app.home.WidgetsFragment;
import app.icons.PopupHelper;
import app.ui.listeners.AppInfo;
import app.weather.DashboardFragment;
import home.HomeFragment;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

/** The launcher's start: the home activity with its pages, the home page's panels, and the drawer filled by the app scan, in the chosen order, with badges. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because the handler adds to it from background threads while the test thread
     * reads it.
     */
    private final List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
    /**
     * Captured when the test instance is built, so restoreHandler can put it back.
     */
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @Before
    public void freshState() {
        // Clears the preferences cached by an earlier test.
        MainActivity.prefsCache = null;
        // on a phone an exception on a background thread ends the app
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startShowsTheHomePageBetweenTheWidgetsAndTheDrawer() throws Exception {
        // An app that answers DIAL, which the first start places on the home page.
        Device.installApp(context, "com.android.dialer", "com.android.dialer.Main", "Phone", "android.intent.action.DIAL");
        MainActivity activity = start();
        CountDownLatch backgroundWorkDone = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in submit order, so this count-down runs only
        // after the AsyncTask work queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(backgroundWorkDone::countDown);
        // Waits at most 10 seconds; the await result is ignored, so a timeout shows up only
        // through the checks below.
        backgroundWorkDone.await(10, TimeUnit.SECONDS);

        // Any background exception fails the test, with the exceptions listed in the message.
        assertEquals(Collections.emptyList(), crashes);
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertEquals(3, MainActivity.homePager.getAdapter().getCount());
        assertTrue(activity.appList.get(0) instanceof WidgetsFragment);
        assertTrue(activity.appList.get(1) instanceof HomeFragment2);
        assertTrue(activity.appList.get(2) instanceof AppsFragment);
        // Index 1, the home page, shows first, between the widgets at 0 and the drawer at 2.
        assertEquals(1, MainActivity.homePager.getCurrentItem());
        assertTrue(HomeFragment2.mainPanel.isShown());
        assertTrue(DashboardFragment.timeText.isShown());
        assertTrue(SearchFragment.searchEditText.isShown());
        // The bottom widget holder has at least one child.
        assertTrue(HomeFragment2.bottomWidgetHolder.getChildCount() > 0);
        // the first start saves the dialer as a home app and shows it around the centre
        assertEquals(1, ((ViewGroup) HomeFragment.appsContainer.getChildAt(0)).getChildCount());
    }

    @Test
    public void drawerListsTheInstalledApps() throws Exception {
        Device.installApp(context, "com.example.notes", "com.example.notes.Main", "Notes");
        Device.installApp(context, "com.example.clock", "com.example.clock.Main", "Clock");
        start();

        List<String> listed = new ArrayList<>();
        // Up to 100 rounds of a 20 ms sleep and a looper idle, about two seconds, until Clock
        // appears.
        for (int i = 0; i < 100 && !listed.contains("com.example.clock"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            listed.clear();
            // Copies the list before iterating, because the scan may change it in the meantime.
            for (Object app : new ArrayList<Object>(AppsFragment.apps)) {
                listed.add(((AppInfo) app).packageName);
            }
        }
        assertTrue(listed.toString(), listed.contains("com.example.notes"));
        assertTrue(listed.toString(), listed.contains("com.example.clock"));
    }

    /** The drawer's example apps in list order, once the scan has shown count of them. */
    private List<String> drawerApps(int count) throws Exception {
        List<String> listed = new ArrayList<>();
        // Stops once exactly count example apps are listed or after 100 rounds, and returns
        // whatever was found, so the caller's assertion shows the result.
        for (int i = 0; i < 100 && listed.size() != count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            listed.clear();
            for (Object app : new ArrayList<Object>(AppsFragment.apps)) {
                // Keeps only the test's own apps, ignoring any others the platform reports.
                if (((AppInfo) app).packageName.startsWith("com.example.")) {
                    listed.add(((AppInfo) app).packageName);
                }
            }
        }
        return listed;
    }

    @Test
    public void newestFirstListsTheLatestInstallFirst() throws Exception {
        Device.installApp(context, "com.example.clock", "com.example.clock.Main", "Clock");
        Device.installApp(context, "com.example.notes", "com.example.notes.Main", "Notes");
        // Clock is installed at 1000 ms and Notes at 2000 ms, so Notes is the newest.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo("com.example.clock").firstInstallTime = 1000;
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo("com.example.notes").firstInstallTime = 2000;
        start();
        // The default order puts Clock first.
        assertEquals(Arrays.asList("com.example.clock", "com.example.notes"), drawerApps(2));

        AppsFragment.moreIcon.performClick();
        ((ViewGroup) PopupHelper.popup.getContentView()).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Notes (2000) now comes before Clock (1000).
        assertEquals(Arrays.asList("com.example.notes", "com.example.clock"), drawerApps(2));
    }

    @Test
    public void postedNotificationShowsItsAppsBadgeInTheDrawer() throws Exception {
        Device.installApp(context, "com.example.notes", "com.example.notes.Main", "Notes");
        MyNotificationService.notifiedPackages.clear();
        start();
        // Waits for Notes to reach the drawer before a badge can show on its row.
        drawerApps(1);
        MyNotificationService service = Robolectric.buildService(MyNotificationService.class).get();
        ((ShadowNotificationListenerService) Shadow.extract(service)).addActiveNotification("com.example.notes", 1, new Notification());
        // Passes no notification object, so the service knows of Notes only through the shadow's
        // active notifications.
        service.onNotificationPosted(null);

        ImageView badge = null;
        // Polls until the row for Notes is bound and its badge is visible, up to 100 rounds.
        for (int i = 0; i < 100 && (badge == null || badge.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (int row = 0; row < AppsFragment.appRecycler.getChildCount(); row++) {
                AppViewHolder2 holder = (AppViewHolder2) AppsFragment.appRecycler.getChildViewHolder(AppsFragment.appRecycler.getChildAt(row));
                // Maps each shown row back to its app through the holder's adapter position.
                if ("com.example.notes".equals(((AppInfo) AppsFragment.apps.get(holder.getBindingAdapterPosition())).packageName)) {
                    badge = holder.badgeView;
                }
            }
        }
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The set is static, so it is cleared for later tests.
        MyNotificationService.notifiedPackages.clear();
    }
}
