/*
 * Robolectric tests for AppPickerActivity, MultiAppPickerActivity and IconPickerActivity. Before
 * each test the static AppsFragment.apps list is replaced with four known apps, one of them the
 * "orbit_settings_shortcut" entry. The tests check that search filters each picker's adapter, that
 * a tap returns its choice as a result extra, and that both app pickers finish at once while the
 * app list is still null.
 */
package zennotec.launcher.orbitui.ui.homefrags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.home.AppsFragment;
import app.ui.listeners.AppInfo;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

/** The searches of the app picker and the glyph icon picker, and the pickers while the apps still load. */
@RunWith(RobolectricTestRunner.class)
public class PickersJobsTest {


    /**
     * Builds a drawer entry whose class name is the package plus ".Main", owned by the current
     * user.
     */
    private static AppInfo app(String pkg, String label) {
        AppInfo app = new AppInfo();
        app.packageName = pkg;
        app.className = pkg + ".Main";
        app.label = label;
        app.user = Process.myUserHandle();
        return app;
    }

    @Before
    public void drawerApps() {
        MainActivity.prefsCache = null;
        AppsFragment.apps = new ArrayList<>(Arrays.asList(app("orbit_settings_shortcut", "Settings"),
                app("com.example.mail", "Mail"), app("com.example.maps", "Maps"), app("com.example.notes", "Notes")));
    }

    /**
     * Raw ints act as UNSPECIFIED measure specs; laying out creates the view holders that the
     * tests then click.
     */
    private static void layout(RecyclerView list) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void appPickerSearchKeepsTheMatchingLabels() {
        AppPickerActivity activity = Robolectric.buildActivity(AppPickerActivity.class).setup().get();
        // Four apps are loaded but three are shown, so the "orbit_settings_shortcut" entry is left
        // out of the picker.
        assertEquals(3, activity.adapter.getItemCount());

        ((EditText) activity.findViewById(R.id.text_input)).setText("MA");
        // "MA" keeps Mail and Maps but not Notes or Settings, so matching ignores case. The
        // original order is kept, which puts Maps at position 1.
        assertEquals(2, activity.adapter.getItemCount());
        layout(activity.appList);
        activity.appList.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertEquals("com.example.maps", shadowOf(activity).getResultIntent().getStringExtra("package_name"));
    }

    @Test
    public void pickersCloseWhileTheAppsAreStillLoading() {
        // A null list here means the apps are still loading, and both pickers are expected to
        // finish at once rather than show an empty list.
        AppsFragment.apps = null;
        AppPickerActivity activity = Robolectric.buildActivity(AppPickerActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertTrue(Robolectric.buildActivity(MultiAppPickerActivity.class).setup().get().isFinishing());
    }

    @Test
    public void iconPickerSearchCarriesOverToTheOtherTab() {
        IconPickerActivity activity = Robolectric.buildActivity(IconPickerActivity.class).setup().get();
        // The first tab shows 16 glyphs before any search.
        assertEquals(16, activity.adapter.getItemCount());

        activity.searchBox.setText("Star");
        assertEquals(1, activity.adapter.getItemCount());
        // Switching tabs must keep the query applied, so the count stays at 1.
        activity.secondTab.performClick();
        assertEquals(1, activity.adapter.getItemCount());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        layout(list);
        // Idling the main looper lets any adapter update posted by the tab switch run before the
        // row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("star", result.getStringExtra("icon_name"));
        assertEquals("\u2605", result.getStringExtra("icon_unicode"));
    }
}
