/*
 * Opens MultiAppPickerActivity, clicks list rows to tick or untick apps, presses confirm, and
 * reads the home list back from storage. The order of AppsFragment.apps fixes which row is which
 * app. An unticked app that was on home frees its slot, and each ticked app goes into a free slot.
 * A ticked app with no free slot left is skipped and counted in a toast.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Process;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.ui.listeners.AppInfo;
import storage.AssistantHolder;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

/** The multi-app picker's OK button: unticked apps leave home, ticked ones fill the free slots, extras are skipped. */
@RunWith(RobolectricTestRunner.class)
public class MultiAppPickerTest {
    /**
     * A home slot holding this value is counted as free by the picker.
     */
    private static final String EMPTY = "tag_empty@tag_empty";
    /**
     * Each check builds a new AssistantHolder on the same context to read back what the picker
     * wrote.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds an AppInfo whose label and package are both pkg, whose class is pkg plus ".Main", and
     * whose user is the current one.
     */
    private static AppInfo app(String pkg) {
        AppInfo info = new AppInfo();
        info.label = pkg;
        info.packageName = pkg;
        info.className = pkg + ".Main";
        info.user = Process.myUserHandle();
        return info;
    }

    /** Ticks or unticks rows as a person would, then presses OK. */
    private MultiAppPickerActivity pickAndConfirm(int... rows) {
        MultiAppPickerActivity picker = Robolectric.buildActivity(MultiAppPickerActivity.class).setup().get();
        View list = picker.findViewById(R.id.app_list);
        // Measuring and laying out the list at 480 by 800 creates its rows as child views, so
        // getChildAt can reach them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Each click flips the row's tick, so clicking an app already on home unticks it.
        for (int row : rows) {
            ((android.view.ViewGroup) list).getChildAt(row).performClick();
        }
        picker.findViewById(R.id.confirm).performClick();
        return picker;
    }

    @Test
    public void okReplacesUntickedAppsWithTickedOnes() {
        AppsFragment.apps = new ArrayList(Arrays.asList(app("com.mail"), app("com.maps")));
        // Home holds mail and one free slot.
        new AssistantHolder(context, 18).putList("home_apps_list", Arrays.asList("TAG_APP//com.mail//com.mail.Main//0", EMPTY));

        // Row 0, mail, is unticked and row 1, maps, is ticked.
        MultiAppPickerActivity picker = pickAndConfirm(0, 1);

        // Mail leaves its slot, which makes it free, and maps fills it; the other EMPTY slot stays
        // free. The new entry ends with the user handle string rather than the seeded "0".
        assertEquals(Arrays.asList("TAG_APP//com.maps//com.maps.Main//" + Process.myUserHandle(), EMPTY),
                new AssistantHolder(context, 18).getList("home_apps_list"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void appsBeyondTheFreeSlotsAreSkipped() {
        AppsFragment.apps = new ArrayList(Arrays.asList(app("com.mail"), app("com.maps")));
        // The only slot is taken by mail, which stays ticked because row 0 is not clicked.
        new AssistantHolder(context, 18).putList("home_apps_list", Arrays.asList("TAG_APP//com.mail//com.mail.Main//0"));

        // Ticking maps finds no free slot, so 0 apps are added and 1 is skipped, and the list
        // stays as it was.
        pickAndConfirm(1);

        assertEquals(Arrays.asList("TAG_APP//com.mail//com.mail.Main//0"), new AssistantHolder(context, 18).getList("home_apps_list"));
        assertEquals("0 apps added, 1 skipped (No space)", ShadowToast.getTextOfLatestToast());
    }
}
