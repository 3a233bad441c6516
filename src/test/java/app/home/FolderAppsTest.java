/*
 * Runs a home folder's two edit actions through FolderDialogClickListener and checks the folder
 * entry saved in storage. Each test builds a real MainActivity and seeds storage with one folder,
 * Fun, that holds only app A. It also sets the in-memory app list to A then B, fires the listener
 * with action 0 (picker) or 1 (category), and clicks one row. Both paths must leave B added after
 * A, joined by ",,", with A kept in place.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import storage.AssistantHolder;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

/** A home folder's "change apps" picker and "add by category" list save the folder's apps. */
@RunWith(RobolectricTestRunner.class)
public class FolderAppsTest {
    /**
     * The entries end with the string form of this process's user handle, so the expected values
     * match the user the test runs as.
     */
    private static final String A = "APP_PACK//com.a//com.a.Main//A//" + Process.myUserHandle();
    private static final String B = "APP_PACK//com.b//com.b.Main//B//" + Process.myUserHandle();

    private static home.HomeFragment openHome(AssistantHolder store) {
        // Resets the static prefsCache so a value left by an earlier test in the same JVM is not
        // reused by the new activity.
        MainActivity.prefsCache = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running the queued main-looper tasks lets the activity finish its startup before storage
        // is seeded below.
        shadowOf(Looper.getMainLooper()).idle();
        // The home list becomes exactly one folder entry, named Fun, holding only A.
        store.putList("home_apps_list", Collections.singletonList("TAG_FOLDER//Fun//" + A));
        // Order matters: the tests bind rows by position, and the picker test relies on B being at
        // position 1.
        AppsFragment.apps = new ArrayList(Arrays.asList(SearchTest.app("A", "com.a"), SearchTest.app("B", "com.b")));
        // Takes the child fragment registered at that fixed id inside the HomeFragment2 page; the
        // cast fails the test if something else is there.
        return (home.HomeFragment) HomePageTest.home(activity).getChildFragmentManager().findFragmentById(2131296795);
    }

    @Test
    public void changeAppsPickerSavesTheTickedApps() {
        AssistantHolder store = new AssistantHolder(RuntimeEnvironment.getApplication(), 18);
        home.HomeFragment home = openHome(store);

        // Action 0 opens the change-apps picker for a folder whose current apps are just A;
        // onClick is given a null view.
        new FolderDialogClickListener(home, new Dialog(home.activity), 0, new ArrayList(Collections.singletonList(A)), new Dialog(home.activity), 0).onClick(null);
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView list = picker.findViewById(R.id.picker_app_list);
        // A fresh holder is bound by hand to position 1, which is B given the order set in
        // openHome, and clicked to tick it.
        RecyclerView.ViewHolder row = list.getAdapter().onCreateViewHolder(list, 0);
        list.getAdapter().onBindViewHolder(row, 1);
        row.itemView.performClick();
        ViewGroup main = picker.findViewById(R.id.picker_main_layout);
        // The picker's main layout ends with the save control, so clicking its last child writes
        // the ticked apps.
        main.getChildAt(main.getChildCount() - 1).performClick();

        // A was already ticked, so the folder becomes A followed by B.
        assertEquals(Collections.singletonList("TAG_FOLDER//Fun//" + A + ",," + B), store.getList("home_apps_list"));
    }

    @Test
    public void addByCategoryAddsTheCategorysInstalledAppsNotYetInTheFolder() {
        AssistantHolder store = new AssistantHolder(RuntimeEnvironment.getApplication(), 18);
        home.HomeFragment home = openHome(store);
        // The Games category names three packages: com.a is already in the folder and com.gone is
        // not in AppsFragment.apps, so com.b is the only one that can be added.
        store.putList("Games", Arrays.asList("com.a", "com.gone", "com.b"));

        // Action 1 opens the add-by-category list for the same one-app folder.
        new FolderDialogClickListener(home, new Dialog(home.activity), 0, new ArrayList(Collections.singletonList(A)), new Dialog(home.activity), 1).onClick(null);
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The category list is the second child of the dialog's root layout.
        RecyclerView list = (RecyclerView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        RecyclerView.ViewHolder row = list.getAdapter().onCreateViewHolder(list, 0);
        list.getAdapter().onBindViewHolder(row, 4);
        row.itemView.performClick();

        assertEquals(Collections.singletonList("TAG_FOLDER//Fun//" + A + ",," + B), store.getList("home_apps_list"));
    }
}
