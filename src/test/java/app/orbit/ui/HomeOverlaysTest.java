/*
 * Starts MainActivity with a home grid that holds one folder, Work, containing the mail app,
 * followed by one empty slot. It then exercises two overlays. Tapping the folder opens its dialog,
 * and the dialog's close button then opens a separate three-item edit menu. Running
 * HomeTutorialTask on the HomeFragment2 adds an overlay as the root's last child, and a click on
 * that overlay removes it again. Both tests read static views that the @Before setup creates.
 */
package app.orbit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.home.HomeFragment2;
import app.ui.listeners.HomeTutorialTask;
import home.HomeFragment;
import storage.AssistantHolder;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

/** Overlays on the home page: the folder's edit menu and the swipe tutorial. */
@RunWith(RobolectricTestRunner.class)
public class HomeOverlaysTest {
    private MainActivity main;

    @Before
    public void start() {
        // Drops the cached preferences so the values written below are the ones read.
        MainActivity.prefsCache = null;
        android.content.Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.mail";
        shadowOf(app.getPackageManager()).installPackage(info);
        // With isHomeFirstTime set to false the first-run flow is skipped, and the home layout is
        // set to honey comb.
        MainActivity.getPrefs(app).edit().putBoolean("isHomeFirstTime", false).putString("home_apps_layout", "honey comb").commit();
        // The home slots are a folder entry, TAG_FOLDER//Work// followed by the mail component,
        // and then an empty slot.
        new AssistantHolder(app, 18).putListString("home_apps_list", new ArrayList<>(Arrays.asList(
                "TAG_FOLDER//Work//com.example.mail//com.example.mail.Inbox", "tag_empty@tag_empty")));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted work so the home grid is built before the tests read appsContainer.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void folderEditMenuOffersChangeIconAndAddByCategory() {
        // Takes the first cell of the first row of the home grid, which is the Work folder.
        View cell = ((ViewGroup) HomeFragment.appsContainer.getChildAt(0)).getChildAt(0);
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // The folder dialog may be posted, so 300 ms of looper time passes before it is fetched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog folder = ShadowDialog.getLatestDialog();

        folder.findViewById(R.id.closeFolder).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The edit menu must be a new dialog, not the folder dialog shown again.
        assertNotSame(folder, menu);
        ViewGroup items = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, items.getChildCount());
        // The first item's text is compared with a string resource looked up by its numeric id,
        // and the third item's label is found by a numeric view id.
        assertEquals(main.getString(2131820591), ((TextView) items.getChildAt(0)).getText().toString());
        assertEquals("Add by Category", ((TextView) items.getChildAt(2).findViewById(2131296851)).getText().toString());
    }

    @Test
    public void tutorialOverlayGoesAwayOnATap() {
        ViewGroup root = (ViewGroup) HomeFragment2.rootView;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment2) {
                // as the onboarding hint posts it on the home page
                new HomeTutorialTask((HomeFragment2) f, 0).run();
            }
        }
        // The overlay is expected to be the root's last child, so the child count is taken after
        // the task has run.
        int withOverlay = root.getChildCount();
        View overlay = root.getChildAt(withOverlay - 1);
        // Clicking the overlay should remove it, which brings the count back down by one.
        overlay.performClick();
        assertEquals(withOverlay - 1, root.getChildCount());
    }
}
