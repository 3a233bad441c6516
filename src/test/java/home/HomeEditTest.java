/*
 * Drives the home page's edit gestures through a real MainActivity under Robolectric and checks
 * the stored home list after each one. Each test calls start() to seed three slots (mail, empty,
 * maps) and to find the HomeFragment. It then long-presses a cell until the cell carries the drag
 * tag. It hands a drop event for that cell to HomeFragment.onDrag, aimed at another cell or an
 * edit tile. Results are read back from the stored list, the next started activity or the latest
 * dialog. Static state in AppsFragment and MyNotificationService is shared between tests, so it is
 * reset after each one.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zennotec.launcher.orbitui.ui.customs.UninstallActivity;
import android.app.Dialog;
import android.os.Process;
import androidx.recyclerview.widget.RecyclerView;
import app.home.AppsFragment;
import app.icons.PopupHelper;
import app.ui.listeners.AppInfo;
import storage.AssistantHolder;
import zennotec.launcher.orbitui.ui.MainActivity;

/** Editing the home page: long-press an icon and drop it on another slot or on an edit tile. */
@RunWith(RobolectricTestRunner.class)
public class HomeEditTest {

    @After
    public void forgetApps() {
        // Static fields outlive one test in the same run; clearing them keeps one test's app list
        // and badges from leaking into the next.
        app.home.AppsFragment.apps = null;
        zennotec.launcher.orbitui.ui.receivers.MyNotificationService.notifiedPackages.clear();
    }

    /**
     * Home entries are strings whose fields are split by "//": the tag, the package, then the
     * activity class.
     */
    static final String MAIL = "TAG_APP//com.example.mail//com.example.mail.Inbox//0";
    static final String MAPS = "TAG_APP//com.example.maps//com.example.maps.Main//0";
    /**
     * Marks a slot that holds no app.
     */
    static final String EMPTY = "tag_empty@tag_empty";

    private MainActivity main;
    private HomeFragment home;

    /**
     * Searches depth-first through every fragment and its child fragments, returning the first
     * HomeFragment met, or null when none is attached.
     */
    private static HomeFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
            HomeFragment inner = find(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    /** Home page (honeycomb) holding mail, an empty slot and maps. */
    private void start() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Registers both packages with the shadow package manager so the activity finds them
        // installed.
        for (String pkg : new String[]{"com.example.mail", "com.example.maps"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        MainActivity.getPrefs(app).edit().putBoolean("isHomeFirstTime", false).putString("home_apps_layout", "honey comb").commit();
        // Seeds slots 0, 1 and 2 in this order; the cell indexes used by the tests follow it.
        new AssistantHolder(app, 18).putListString("home_apps_list", new ArrayList<>(Arrays.asList(MAIL, EMPTY, MAPS)));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work the activity posted to the main looper while starting, so the home
        // fragment and its cells exist before find() looks for them.
        shadowOf(Looper.getMainLooper()).idle();
        home = find(main.getSupportFragmentManager());
    }

    private ViewGroup cell(int i) {
        // The cells are the children of appsContainer's first child, in the same order as the
        // stored list.
        return (ViewGroup) ((ViewGroup) HomeFragment.appsContainer.getChildAt(0)).getChildAt(i);
    }

    /** Holds a finger on the cell until the drag starts, as a person would. */
    private View longPress(int i) {
        View cell = cell(i);
        // A press at (5, 5) with no matching ACTION_UP.
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Moving the clock 700 ms passes the platform's long-press timeout, so the held press
        // turns into a drag start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // The drag tag on the cell shows that the drag really started, which the later drop needs.
        assertEquals("HOME_APPS_DRAG_TAG", cell.getTag());
        return cell;
    }

    private void drop(View dragged, View target) {
        // Builds a drop event carrying the dragged view and passes it straight to the fragment's
        // drag listener with the target view, with no real drag session.
        home.onDrag(target, DragEvent.obtain(DragEvent.ACTION_DROP, 5, 5, 0, 0, 0, dragged, null, null, null, null, false));
        // Lets the posted save and redraw run before the test reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ArrayList<String> saved() {
        return new AssistantHolder(main, 18).getListString("home_apps_list");
    }

    @Test
    public void droppingOnAnotherAppSwapsTheTwo() {
        start();
        // Dragging slot 0 onto slot 2 turns [MAIL, EMPTY, MAPS] into [MAPS, EMPTY, MAIL].
        drop(longPress(0), cell(2));
        assertEquals(Arrays.asList(MAPS, EMPTY, MAIL), saved());
    }

    @Test
    public void droppingOnAnEmptySlotMovesTheApp() {
        start();
        // Maps moves into the empty slot 1, and its old slot 2 becomes empty.
        drop(longPress(2), cell(1));
        assertEquals(Arrays.asList(MAIL, MAPS, EMPTY), saved());
    }

    @Test
    public void removeTileEmptiesTheSlot() {
        start();
        // Slot 0 is emptied in the stored list, and its cell is re-tagged as empty.
        drop(longPress(0), home.removeTile);
        assertEquals(Arrays.asList(EMPTY, EMPTY, MAPS), saved());
        assertEquals(EMPTY, cell(0).getTag());
    }

    @Test
    public void customiseUninstallAndAppInfoTilesOpenTheirScreensForTheDraggedApp() {
        start();
        // The same dragged cell (maps, slot 2) is dropped on three tiles in turn; each
        // getNextStartedActivity call takes the next intent in start order.
        View dragged = longPress(2);
        drop(dragged, home.customiseTile);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(new ComponentName(main, zennotec.launcher.orbitui.ui.customs.EditIconActivity.class), edit.getComponent());
        // The extra holds the ComponentName in its toString form.
        assertEquals("ComponentInfo{com.example.maps/com.example.maps.Main}", edit.getStringExtra("compareString"));

        drop(dragged, home.uninstallTile);
        Intent uninstall = shadowOf(main).getNextStartedActivity();
        assertEquals(new ComponentName(main, UninstallActivity.class), uninstall.getComponent());
        assertEquals("com.example.maps", uninstall.getStringExtra("package_name"));

        drop(dragged, home.appInfoTile);
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.example.maps", info.getDataString());
    }

    @Test
    public void changeAppTilePutsThePickedAppInThatSlot() {
        start();
        AppInfo notes = new AppInfo();
        notes.label = "Notes";
        notes.packageName = "com.example.notes";
        notes.className = "com.example.notes.Main";
        notes.user = Process.myUserHandle();
        // The drawer list holds only this app, so the first row of the picker grid is Notes.
        AppsFragment.apps = new ArrayList<>(Arrays.asList(notes));
        drop(longPress(2), home.changeAppTile);

        Dialog picker = PopupHelper.dialog;
        RecyclerView grid = picker.findViewById(zennotec.launcher.orbitui.R.id.nav_list);
        // No window lays out the dialog here; measuring and laying out the grid makes the
        // RecyclerView create its rows, so getChildAt(0) is not null.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).performClick();
        // Gives the picker's delayed close and save 400 ms of clock to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // The new entry's last field is the string form of the user handle, unlike the "0" of the
        // seeded entries.
        assertEquals(Arrays.asList(MAIL, EMPTY, "TAG_APP//com.example.notes//com.example.notes.Main//" + Process.myUserHandle()), saved());
        assertEquals(false, picker.isShowing());
    }

    @Test
    public void tappingAFolderOpensItsAppsAndATapLaunchesOne() {
        start();
        // A folder entry named Work that holds two apps, mail and maps, separated by ",,".
        String folder = "TAG_FOLDER//Work//APP_PACK//com.example.mail//com.example.mail.Inbox//x,,com.example.maps//com.example.maps.Main";
        new AssistantHolder(main, 18).putListString("home_apps_list", new ArrayList<>(Arrays.asList(folder, EMPTY, MAPS)));
        // Reloads the home page so that it shows the folder stored on the line above instead of
        // the list from start().
        home.loadHomeApps();
        View cell = cell(0);
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The up comes 50 ms after the down, well under the long-press time, so this is a tap and
        // the folder opens instead of a drag starting.
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        Dialog open = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Work", ((android.widget.TextView) open.findViewById(zennotec.launcher.orbitui.R.id.title)).getText().toString());
        RecyclerView apps = open.findViewById(zennotec.launcher.orbitui.R.id.appRecycler);
        apps.measure(1080, 1920);
        apps.layout(0, 0, 1080, 1920);
        assertEquals(2, apps.getAdapter().getItemCount());
        // Row 1 is maps, the second app in the folder entry.
        apps.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(new ComponentName("com.example.maps", "com.example.maps.Main"), shadowOf(main).getNextStartedActivity().getComponent());

        open.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening a folder and launching from it leaves the stored list unchanged.
        assertEquals(Arrays.asList(folder, EMPTY, MAPS), saved());
    }

    @Test
    public void privacyTileHidesTheAppForPremium() {
        start();
        // The hide path of the privacy tile is checked with premium turned on.
        app.ui.listeners.AppUtils.setOrbitPrime(main, true);
        drop(longPress(0), home.privacySecurityTile);
        Dialog privacy = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Confirms the hide in the privacy dialog.
        privacy.findViewById(zennotec.launcher.orbitui.R.id.licenesTagButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Mail joins the hidden apps, its dialog closes and its home slot becomes empty.
        assertEquals(Arrays.asList("com.example.mail"), app.ui.listeners.AppUtils.getHiddenAppsList(main));
        assertEquals(false, privacy.isShowing());
        assertEquals(EMPTY, cell(0).getTag());
    }

    @Test
    public void notifiedAppGetsABadgeOnTheHomePage() {
        start();
        // Before any notification arrives, the badge on mail's cell is hidden.
        assertEquals(View.GONE, cell(0).findViewWithTag("home_noti_icon").getVisibility());
        zennotec.launcher.orbitui.ui.receivers.MyNotificationService service =
                Robolectric.buildService(zennotec.launcher.orbitui.ui.receivers.MyNotificationService.class).get();
        // Hands the service a set holding only mail, so maps at slot 2 must stay without a badge.
        service.updatePackages(new java.util.HashSet<>(Arrays.asList("com.example.mail")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, cell(0).findViewWithTag("home_noti_icon").getVisibility());
        assertEquals(View.GONE, cell(2).findViewWithTag("home_noti_icon").getVisibility());
    }
}
