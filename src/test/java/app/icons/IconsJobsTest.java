/*
 * Tests app-tile actions away from the home page, each in a fresh BaseActivity. These cover the
 * onboarding AppGridFragment toggling an app in home_apps_list and PopupHelper's app-grid dialog
 * filling a slot. They also cover lockApp on an already locked app, the drawer menu's sort and
 * hidden-apps items, and the font picker. Receivers registered through heard() record which local
 * broadcasts were sent, and row() lays out a list so its holders exist. Tests set the static
 * AppsFragment.apps list, and forgetApps clears it after each one.
 */
package app.icons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Process;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.home.AppsFragment;
import app.home.FontPickerFragment;
import app.ui.listeners.AppInfo;
import app.ui.listeners.AppUtils;
import base.BaseActivity;
import storage.AssistantHolder;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.UnLockAppActivity;

/** App tiles outside the home page: the onboarding grid, app lock, drawer sort and font pick. */
@RunWith(RobolectricTestRunner.class)
public class IconsJobsTest {

    /**
     * Clears the static app list so Mail does not carry over into the next test.
     */
    @After
    public void forgetApps() {
        app.home.AppsFragment.apps = null;
    }

    /**
     * The marker an empty slot holds in home_apps_list.
     */
    static final String EMPTY = "tag_empty@tag_empty";

    private BaseActivity activity() {
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /**
     * Raw ints passed to measure carry MeasureSpec mode UNSPECIFIED, and layout then fixes the
     * bounds at 1080 by 1920 so holders exist for visible positions.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int i) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(i);
    }

    /**
     * Returns a live list that gains the action of each matching local broadcast; the receiver
     * stays registered until the test ends.
     */
    private static List<String> heard(Context context, String action) {
        List<String> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent intent) { got.add(intent.getAction()); }
        }, new IntentFilter(action));
        return got;
    }

    /** The drawer's app list holds one app, Mail, with its Inbox activity. */
    private static void listMailOnly() {
        AppInfo mail = new AppInfo();
        mail.label = "Mail";
        mail.packageName = "com.example.mail";
        mail.className = "com.example.mail.Inbox";
        mail.user = Process.myUserHandle();
        AppsFragment.apps = new ArrayList<>(Arrays.asList(mail));
    }

    @Test
    public void onboardingGridTapTogglesTheAppOnTheHomeList() {
        BaseActivity activity = activity();
        listMailOnly();
        // A seeded home list: the app is already on home, after an empty slot.
        AssistantHolder store = new AssistantHolder(activity, 18);
        // The seeded entry ends in //0, while the entries the grid writes end in the user handle
        // string.
        store.putList("home_apps_list", Arrays.asList(EMPTY, "TAG_APP//com.example.mail//com.example.mail.Inbox//0", EMPTY));
        List<String> reloads = heard(activity, "load_home_icons");
        AppGridFragment grid = new AppGridFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();

        // The first tap removes the app and sends one reload; the second adds it back into the
        // first empty slot; the third removes it again.
        AppViewHolder tile = (AppViewHolder) row(grid.appList, 0);
        tile.container.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(EMPTY, EMPTY, EMPTY), store.getList("home_apps_list"));
        assertEquals(1, reloads.size());

        tile.container.performClick();
        // Re-added into slot 0, the first empty slot, and keyed with the user handle string.
        assertEquals(Arrays.asList("TAG_APP//com.example.mail//com.example.mail.Inbox//" + Process.myUserHandle(), EMPTY, EMPTY),
                store.getList("home_apps_list"));
        tile.container.performClick();
        assertEquals(Arrays.asList(EMPTY, EMPTY, EMPTY), store.getList("home_apps_list"));
    }

    @Test
    public void changeAppGridPutsThePickedAppInTheSlotAsAHomeEntry() {
        BaseActivity activity = activity();
        listMailOnly();
        AssistantHolder store = new AssistantHolder(activity, 18);
        store.putList("home_apps_list", Arrays.asList(EMPTY, EMPTY));

        // Opens the grid dialog for slot index 1, which is the slot the picked app fills.
        PopupHelper.showAppGrid(activity, 1);
        RecyclerView grid = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(zennotec.launcher.orbitui.R.id.nav_list);
        row(grid, 0).itemView.performClick();

        assertEquals(Arrays.asList(EMPTY, "TAG_APP//com.example.mail//com.example.mail.Inbox//" + Process.myUserHandle()),
                store.getList("home_apps_list"));
    }

    @Test
    public void lockingAnAlreadyLockedAppOpensTheUnlockScreenInstead() {
        BaseActivity activity = activity();
        // With setOrbitPrime on and the package already in APP_LOCKER, lockApp opens
        // UnLockAppActivity with the package name and leaves the locker list unchanged.
        AppUtils.setOrbitPrime(activity, true);
        new AssistantHolder(activity, 18).putList("APP_LOCKER", Arrays.asList("com.example.mail"));

        PopupHelper.lockApp(activity, "com.example.mail");
        Intent unlock = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(activity, UnLockAppActivity.class), unlock.getComponent());
        assertEquals("com.example.mail", unlock.getStringExtra("package_name"));
        assertEquals(Arrays.asList("com.example.mail"), AppUtils.getAppLockerList(activity));
    }

    @Test
    public void drawerMenuSortsByNameOrByDateAndOpensHiddenApps() {
        BaseActivity activity = activity();
        List<String> sorts = heard(activity, "rearrange_list");
        // Menu item 2 sets alpha_date_list to true and item 3 sets it to false, each followed by
        // 150 ms of looper time; each one sends a rearrange_list broadcast, two in all.
        new MainMenuClickListener(activity, 2).onClick(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // The default passed is the opposite of the expected value, so the assert passes only if
        // the key was actually written.
        assertTrue(MainActivity.getPrefs(activity).getBoolean("alpha_date_list", false));

        new MainMenuClickListener(activity, 3).onClick(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertFalse(MainActivity.getPrefs(activity).getBoolean("alpha_date_list", true));
        assertEquals(2, sorts.size());

        // Item 1 starts HiddenAppsActivity directly, so no idle is needed before reading the
        // intent.
        new MainMenuClickListener(activity, 1).onClick(null);
        assertEquals(new ComponentName(activity, zennotec.launcher.orbitui.ui.HiddenAppsActivity.class),
                shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void pickedFontIsSavedAndTheScreensAreToldToRestyle() {
        BaseActivity activity = activity();
        List<String> told = heard(activity, "search_apps_update");
        List<String> home = heard(activity, "load_home_icons");
        FontPickerFragment picker = new FontPickerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picker).commitNow();

        ((app.home.TextItemHolder) row(picker.fontList, 2)).containerLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("font_2", MainActivity.getPrefs(activity).getString(AppUtils.fontSelectedKey, null));
        assertEquals(1, told.size());
        assertEquals(1, home.size());
    }
}
