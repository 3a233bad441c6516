/*
 * Opens QuickSettingsActivity and clicks tiles by their position in tileGrid. It then checks the
 * home-slot list in AssistantHolder, the latest toast, the started activities, a local broadcast,
 * and whether the panel finishes. Tile 5 adds a folder to the first empty home slot or reports
 * that there is none. Tile 1 starts both LiveWallpaperActivity and SettingsPage. Tile 3 broadcasts
 * toggle_weather with force_home and starts MultiAppPickerActivity. An upward swipe on the
 * qs_panel sheet opens settings.
 */
package app.orbit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import storage.AssistantHolder;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;
import zennotec.launcher.orbitui.ui.activities.QuickSettingsActivity;

/** The quick-settings panel's tiles (QuickSettingsClickListener), as the panel lays them out. */
@RunWith(RobolectricTestRunner.class)
public class QuickPanelsTest {

    @Before
    public void freshPrefs() {
        // Clears the cached preferences so each test starts from the stored values.
        MainActivity.prefsCache = null;
    }

    private static QuickSettingsActivity panel() {
        return Robolectric.buildActivity(QuickSettingsActivity.class).setup().get();
    }

    /**
     * Clicks the tile at the given index, so the indices used below depend on the panel's tile
     * order.
     */
    private static void tap(QuickSettingsActivity panel, int tile) {
        ((ViewGroup) panel.tileGrid).getChildAt(tile).performClick();
    }

    @Test
    public void addFolderFillsTheFirstEmptyHomeSlot() {
        QuickSettingsActivity panel = panel();
        AssistantHolder store = new AssistantHolder(panel, 18);
        // Four slots: a folder, an app, then two empty slots. The first empty slot is at index 2.
        store.putList("home_apps_list", Arrays.asList("TAG_FOLDER//Work//", "com.a//com.a.Main", "tag_empty@tag_empty", "tag_empty@tag_empty"));
        tap(panel, 5);
        // The new folder lands at index 2 and is named Folder 2, one past the folder already
        // present. The later empty slot is left untouched.
        assertEquals(Arrays.asList("TAG_FOLDER//Work//", "com.a//com.a.Main", "TAG_FOLDER//Folder 2//", "tag_empty@tag_empty"),
                store.getList("home_apps_list"));
        assertEquals("Folder 2 added to Home", ShadowToast.getTextOfLatestToast());
        assertTrue(panel.isFinishing());
    }

    @Test
    public void addFolderWithAFullHomeChangesNothing() {
        QuickSettingsActivity panel = panel();
        AssistantHolder store = new AssistantHolder(panel, 18);
        List<String> full = Arrays.asList("com.a//com.a.Main", "com.b//com.b.Main");
        // This home list has no empty slot at all, so the tap must leave it unchanged.
        store.putList("home_apps_list", full);
        tap(panel, 5);
        assertEquals(full, store.getList("home_apps_list"));
        assertEquals("No empty slot on Home", ShadowToast.getTextOfLatestToast());
        assertTrue(panel.isFinishing());
    }

    @Test
    public void liveWallpapersOpenOverSettingsAndHomeAppsLeaveTheWeatherPage() {
        QuickSettingsActivity panel = panel();
        tap(panel, 1);
        // Both activities are started by the one tap on tile 1.
        assertEquals(LiveWallpaperActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
        assertEquals(SettingsPage.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
        assertTrue(panel.isFinishing());

        QuickSettingsActivity second = panel();
        ArrayList<Intent> sent = new ArrayList<>();
        // Records the local broadcast sent by the tile at index 3.
        LocalBroadcastManager.getInstance(second).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("toggle_weather"));
        tap(second, 3);
        // Local broadcasts are delivered through the main looper, so it is idled before the list
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent.get(0).getBooleanExtra("force_home", false));
        assertEquals(MultiAppPickerActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void swipeUpOnThePanelOpensSettings() {
        QuickSettingsActivity panel = panel();
        View sheet = panel.findViewById(R.id.qs_panel);
        // A down at y 800, a move to 650 and an up at 500 make a 300 px upward drag on the sheet.
        sheet.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 800, 0));
        sheet.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 650, 0));
        sheet.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 500, 0));
        assertEquals(SettingsPage.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
        assertTrue(panel.isFinishing());
    }
}
