/*
 * Runs the search page inside a bare BaseActivity. The test seeds a hidden-apps list and fills the
 * static AppsFragment.apps list before it adds SearchFragment. Typing into the static search box
 * then filters that list. A row bound by hand is tapped to launch the app and record it in
 * RECENT_APPS. The settings button then starts a web search for the same typed text. The
 * preference cache and the app list are static and shared with the code under test, so both are
 * set before the activity and the fragment exist.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.listeners.AppInfo;
import base.BaseActivity;
import storage.AssistantHolder;
import zennotec.launcher.orbitui.ui.MainActivity;

/** Search page: typed text lists matching apps (hidden ones left out), a row tap launches and is recorded, buttons search the web. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void typedTextListsAppsAndRowTapLaunchesAndIsRecorded() throws Exception {
        // Reset so no preference cache from an earlier test carries over into this activity.
        MainActivity.prefsCache = null;
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // com.secret is hidden, so the Mask entry must not show in the results even though its
        // label starts with "ma".
        new AssistantHolder(activity, 18).putList("hidden_apps_list", Collections.singletonList("com.secret"));
        AppInfo maps = app("Maps", "com.maps"), mail = app("Mail", "com.mail"), gmail = app("Gmail", "com.gmail");
        // The list is given out of order, and Clock does not contain "ma", so only Maps, Mail and
        // Gmail can remain after filtering.
        AppsFragment.apps = new ArrayList(Arrays.asList(gmail, app("Mask", "com.secret"), maps, app("Clock", "com.clock"), mail));
        SearchFragment page = new SearchFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        SearchFragment.searchEditText.setText("ma");
        // The real sleep gives delayed or background filtering time to finish, and idling the main
        // looper then runs whatever it posted there.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        // Label prefix matches first, then other labels holding the text.
        assertEquals(Arrays.asList(maps, mail, gmail), page.filteredApps);

        // Creates and binds a row directly instead of laying out the list; position 1 of the
        // filtered list is Mail.
        RecyclerView.ViewHolder row = page.appAdapter.onCreateViewHolder(new FrameLayout(activity), 0);
        page.appAdapter.onBindViewHolder(row, 1);
        // A real touch pair rather than performClick, so any touch listener on the row layout
        // fires as well.
        tap(((AppViewHolder4) row).rowLayout);
        assertEquals(new ComponentName("com.mail", "com.mail.Main"), shadowOf(activity).getNextStartedActivity().getComponent());
        // Recent entries are stored as package//class//user handle string, and this single entry
        // shows the tap recorded exactly one launch.
        assertEquals(Collections.singletonList("com.mail//com.mail.Main//" + Process.myUserHandle()),
                new AssistantHolder(activity, 18).getList("RECENT_APPS"));

        // The search text is still "ma", and 200 ms of looper time lets the delayed web-search
        // start run before the intent is read.
        page.settingsButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://www.google.com/search?q=ma", web.getDataString());
    }

    /**
     * Sends a DOWN and then, 50 ms later in event time, an UP at (5,5) in the view's own
     * coordinates, which the view handles as a short tap.
     */
    static void tap(android.view.View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /**
     * Builds an entry for the current user whose class is the package plus ".Main", so "com.mail"
     * launches com.mail.Main; every app gets the same Date(0) install date.
     */
    static AppInfo app(String label, String pkg) {
        AppInfo info = new AppInfo();
        info.label = label;
        info.packageName = pkg;
        info.className = pkg + ".Main";
        info.user = Process.myUserHandle();
        info.installDate = new java.util.Date(0);
        return info;
    }
}
