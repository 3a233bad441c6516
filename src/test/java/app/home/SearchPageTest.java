/*
 * Adds SearchFragment to a plain BaseActivity with Maps and Clock in AppsFragment.apps and checks
 * the search page's behaviour through its static and instance fields. Typing goes through type(),
 * which waits past SearchTextWatcher's delay and idles the main looper so results appear. Apps
 * added later only become searchable after a search_apps_update local broadcast. The mic test
 * registers two assistants and checks that the saved assistant_pkg picks which one starts.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.icons.PopupHelper;
import app.ui.listeners.AppInfo;
import base.BaseActivity;
import listeners.SearchTextWatcher;
import zennotec.launcher.orbitui.ui.MainActivity;

/** The home search page: the field fading in, clearing the query, the apps-update broadcast, a result's long-press menu, the mic. */
@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {
    private BaseActivity activity;
    private SearchFragment page;
    /**
     * A Maps entry for the list set up in setUp.
     */
    private final AppInfo maps = app("Maps", "com.maps");

    @Before
    public void setUp() {
        MainActivity.prefsCache = null;
        // Set before the fragment is added. The second test shows that the page keeps searching
        // the apps it had until it gets search_apps_update.
        AppsFragment.apps = new ArrayList(Arrays.asList(maps, app("Clock", "com.clock")));
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        page = new SearchFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    }

    @Test
    public void fieldFadesInAndClearingTheQueryEmptiesTheShownRows() throws Exception {
        // After a second of idling, the field's fade-in has ended at full alpha.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, SearchFragment.searchEditText.getAlpha(), 0f);
        type("ma");
        // "ma" matches Maps but not Clock, so one row is shown.
        assertEquals(1, page.resultsList.getChildCount());
        // A query of a single space clears both the filtered list and the shown rows.
        type(" ");
        assertEquals(0, page.filteredApps.size());
        assertEquals(0, page.resultsList.getChildCount());
    }

    @Test
    public void appsUpdateBroadcastMakesNewAppsSearchable() throws Exception {
        AppInfo mail = app("Mail", "com.mail");
        AppsFragment.apps.add(mail);
        type("mai");
        // Mail was added to the shared list after the page was set up, so it is not found yet.
        assertEquals(0, page.filteredApps.size());

        // The broadcast makes the page take in the current apps; the idle delivers it.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("search_apps_update"));
        shadowOf(Looper.getMainLooper()).idle();
        type("mail");
        assertEquals(Arrays.asList(mail), page.filteredApps);
    }

    @Test
    public void longPressOnAResultOpensItsAppMenu() throws Exception {
        type("ma");
        View row = ((AppViewHolder4) page.resultsList.findViewHolderForAdapterPosition(0)).rowLayout;
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent, and holding it through a 700 ms idle turns it into a long
        // press.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(PopupHelper.popup.isShowing());
        // The long press also leaves the result's package name in SearchFragment.query.
        assertEquals("com.maps", SearchFragment.query);
    }

    @Test
    public void micStartsTheAssistantChosenInSettings() {
        // Registers two activities that handle ACTION_ASSIST in the default category, so the
        // assistant has to be chosen from the preference rather than found by resolution alone.
        for (String pkg : new String[] {"com.example.system", "com.example.assist"}) {
            ComponentName assistant = new ComponentName(pkg, pkg + ".Assist");
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(assistant);
            IntentFilter filter = new IntentFilter(Intent.ACTION_ASSIST);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(assistant, filter);
        }
        MainActivity.getPrefs(activity).edit().putString("assistant_pkg", "com.example.assist").commit();

        // With no query typed, clicking clearButton starts the assistant after a short delay,
        // which the 500 ms idle covers.
        page.clearButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_ASSIST, started.getAction());
        // The started intent is limited to the package saved in assistant_pkg, not the other
        // assistant.
        assertEquals("com.example.assist", started.getPackage());
    }

    /**
     * Sets the text, then sleeps in real time for SEARCH_DELAY_MS plus 200 ms of slack and idles
     * the main looper, so the delayed search has run and its results are shown before the caller
     * checks.
     */
    private void type(String text) throws InterruptedException {
        SearchFragment.searchEditText.setText(text);
        Thread.sleep(SearchTextWatcher.SEARCH_DELAY_MS + 200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Same shape as MultiAppPickerTest's builder, plus an install date at epoch zero so every test
     * app has a non-null date.
     */
    private static AppInfo app(String label, String pkg) {
        AppInfo info = new AppInfo();
        info.label = label;
        info.packageName = pkg;
        info.className = pkg + ".Main";
        info.user = Process.myUserHandle();
        info.installDate = new java.util.Date(0);
        return info;
    }
}
