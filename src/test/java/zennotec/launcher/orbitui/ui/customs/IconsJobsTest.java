/*
 * Robolectric tests for EditIconActivity, which picks an icon for one launcher activity, and for
 * ShowAllIcons, which lists the icons of a pack. The editor is opened for this app's own
 * MainActivity with the extras it reads, and its RecyclerView is laid out by hand so its first
 * holder can be tapped. Whether a pick is saved depends on the flag set by AppUtils.setOrbitPrime.
 * The ShowAllIcons test polls until loading ends and then checks the title and the normalised
 * package name.
 */
package zennotec.launcher.orbitui.ui.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ui.listeners.AppUtils;
import storage.AssistantHolder;
import zennotec.launcher.orbitui.ui.MainActivity;

/** The per-app icon editor and the all-icons list of a pack. */
@RunWith(RobolectricTestRunner.class)
public class IconsJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private EditIconActivity editor() {
        String pkg = context.getPackageName();
        // The compareString extra uses the form "ComponentInfo{package/class}", and that string
        // becomes the key of the saved entry.
        Intent intent = new Intent(context, EditIconActivity.class)
                .putExtra("packagename", pkg)
                .putExtra("launchname", MainActivity.class.getName())
                .putExtra("compareString", "ComponentInfo{" + pkg + "/" + MainActivity.class.getName() + "}");
        EditIconActivity activity = Robolectric.buildActivity(EditIconActivity.class, intent).setup().get();
        // Raw ints passed as measure specs act as UNSPECIFIED specs with those sizes. Laying out
        // by hand makes view holders exist, so findViewHolderForAdapterPosition can return one.
        activity.recyclerview.measure(1080, 1920);
        activity.recyclerview.layout(0, 0, 1080, 1920);
        return activity;
    }

    private static void tapFirstIcon(EditIconActivity activity) {
        ((app.icons.IconViewHolder2) activity.recyclerview.findViewHolderForAdapterPosition(0)).icon.performClick();
    }

    @Test
    public void pickingTheAppsOwnIconSavesItAndReturnsHome() {
        AppUtils.setOrbitPrime(context, true);
        // An entry for another package is seeded first, to show that a new pick is appended and
        // the existing list is kept.
        new AssistantHolder(context, 18).putList(AppUtils.customIconsListKey, Arrays.asList("com.example.other//p//1"));
        EditIconActivity activity = editor();
        // The editor offers just one icon here, the app's own.
        assertEquals(1, activity.recyclerview.getAdapter().getItemCount());

        tapFirstIcon(activity);

        String pkg = context.getPackageName();
        int icon = context.getApplicationInfo().icon;
        // A saved entry has the form "compareString//package//iconResourceId", with the app's own
        // icon id last.
        assertEquals(Arrays.asList("com.example.other//p//1",
                        "ComponentInfo{" + pkg + "/" + MainActivity.class.getName() + "}//" + pkg + "//" + icon),
                new AssistantHolder(context, 18).getList(AppUtils.customIconsListKey));
        assertEquals(View.VISIBLE, activity.main_view.getVisibility());
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void iconChangeNeedsPremium() {
        EditIconActivity activity = editor();

        tapFirstIcon(activity);

        // With the flag left off, tapping shows a dialog, saves nothing and leaves the editor
        // open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(new AssistantHolder(context, 18).getList(AppUtils.customIconsListKey).isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void packWithoutIconsShowsAnEmptyCount() throws Exception {
        Intent intent = new Intent(context, ShowAllIcons.class).putExtra("pack", " Com.Example.Missing ");
        ShowAllIcons activity = Robolectric.buildActivity(ShowAllIcons.class, intent).setup().get();

        // Polls up to 100 rounds, idling the main looper and sleeping 20 ms each round, until the
        // loading bar is no longer visible.
        for (int i = 0; i < 100 && activity.loadingBar.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("com.example.missing", ShowAllIcons.targetPackage);
        assertEquals("0 Icons Found", activity.titleText.getText().toString());
        assertEquals(View.VISIBLE, activity.iconRecycler.getVisibility());
    }
}
