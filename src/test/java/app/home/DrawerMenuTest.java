/*
 * Exercises the drawer's menus and category pages through static fields of AppsFragment and
 * CategoryFragment. Dialogs are reached through Robolectric's latest dialog, and popups through
 * the static PopupHelper popup. openDrawer gives each test a fresh activity with the drawer in
 * place. openMedia then seeds the category store, builds the tabs and opens the Media page that
 * several tests share. Category contents are lists of strings joined by double slashes. They are
 * read back through AssistantHolder to check what the pages saved. Where work completes later, the
 * tests idle the main looper, and some of them also poll for up to 100 rounds of 20 ms.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import base.BaseActivity;
import storage.AssistantHolder;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

/** App drawer menus: the list-style dialog, adding a category and the category tabs. */
@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {

    /**
     * The cached preferences are cleared and HomePageTest's receiver cleanup is called before the
     * activity is built. The drawer is added with commitNow, so its views and static fields are
     * set when the method returns.
     */
    private BaseActivity openDrawer() throws Exception {
        MainActivity.prefsCache = null;
        HomePageTest.dropEarlierReceivers();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AppsFragment()).commitNow();
        return activity;
    }

    @Test
    public void simpleStyleChoiceIsSavedAndListRebuilt() throws Exception {
        BaseActivity activity = openDrawer();
        // The old adapter is kept so the test can show that choosing the simple style installs a
        // new adapter instance on the recycler.
        AppListAdapter before = AppsFragment.appAdapter;

        AppsFragment.menuIconRight.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The saved flag checked below shows that this row of the dialog turns the simple list
        // style on.
        dialog.findViewById(2131296902).performClick();

        assertTrue(MainActivity.getPrefs(activity).getBoolean("setAllAppsListSimple", false));
        assertNotSame(before, AppsFragment.appAdapter);
        assertSame(AppsFragment.appAdapter, AppsFragment.appRecycler.getAdapter());
    }

    @Test
    public void addCategoryRowOpensThePickerAndThePickAddsItsTab() throws Exception {
        BaseActivity activity = openDrawer();
        // This is the tab count before the pick, and adding one category should raise it by
        // exactly one.
        int tabs = AppsFragment.categoryContainer.getChildCount();

        // The more icon shows the shared PopupHelper popup, and the fourth row of that popup opens
        // the category picker dialog.
        AppsFragment.moreIcon.performClick();
        ((ViewGroup) app.icons.PopupHelper.popup.getContentView()).getChildAt(3).performClick();
        // The picker layout is the first child of the dialog's content frame. The second child of
        // the picker layout wraps the column of category rows.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup categories = (ViewGroup) ((ViewGroup) picker.getChildAt(1)).getChildAt(0);
        // the first row names a new category, then one row per category: Social, Media, ...
        categories.getChildAt(2).performClick();
        // Idling runs any work the pick posted to the main looper before the store and the tab
        // count are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new AssistantHolder(activity, 18).getList("added_categories").contains("Media"));
        assertEquals(tabs + 1, AppsFragment.categoryContainer.getChildCount());
    }

    /**
     * Installs two of the three packages that the Media list names, hides one of them, and saves
     * the categories All Apps and Media. It then rebuilds the tabs, clicks the second tab and
     * returns the Media page, which is the drawer's first child fragment.
     */
    private static CategoryFragment openMedia(BaseActivity activity) {
        for (String pkg : new String[] {"com.tunes", "com.radio"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        AssistantHolder store = new AssistantHolder(activity, 18);
        // Each entry has the form k//package//activity//label. com.gone is never installed, so the
        // page is expected to prune it.
        store.putList("Media", Arrays.asList("k//com.tunes//com.tunes.Main//Tunes", "k//com.gone//com.gone.Main//Gone",
                "k//com.radio//com.radio.Main//Radio"));
        store.putList("hidden_apps_list", Collections.singletonList("com.radio"));
        store.putList("added_categories", Arrays.asList("All Apps", "Media"));
        AppsFragment drawer = (AppsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        drawer.addCategoryTabs(activity);

        // Tabs follow the saved order All Apps, Media, so tab 1 is Media.
        AppsFragment.categoryContainer.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (CategoryFragment) drawer.getChildFragmentManager().getFragments().get(0);
    }

    @Test
    public void categoryTabOpensItsPageWithInstalledShownAppsOnly() throws Exception {
        BaseActivity activity = openDrawer();
        AssistantHolder store = new AssistantHolder(activity, 18);
        CategoryFragment page = openMedia(activity);
        assertEquals("Media", page.categoryKey);
        // The title is a string resource, not the raw key Media.
        assertEquals(activity.getString(2131820704), ((TextView) page.titleView).getText().toString());
        // The uninstalled app is dropped from the saved list; the hidden one stays saved but is not shown.
        assertEquals(1, page.flowLayout.getChildCount());
        // Two of the three entries stay saved. com.gone is removed, while com.radio is kept even
        // though it is hidden.
        assertEquals(Arrays.asList("k//com.tunes//com.tunes.Main//Tunes", "k//com.radio//com.radio.Main//Radio"), store.getList("Media"));
    }

    @Test
    public void categoryPickerSavesTheTickedApps() throws Exception {
        BaseActivity activity = openDrawer();
        CategoryFragment page = openMedia(activity);
        // The hidden list is cleared so that both apps in the static list can be offered by the
        // picker.
        new AssistantHolder(activity, 18).putList("hidden_apps_list", Collections.emptyList());
        // The static app list holds Radio at position 0, which is the row ticked below.
        AppsFragment.apps = new ArrayList(Arrays.asList(SearchTest.app("Radio", "com.radio"), SearchTest.app("Tunes", "com.tunes")));

        page.refreshButton.performClick();
        // This dialog row opens the app chooser held in page.backup. Its first row is then built
        // and bound by hand, the way a RecyclerView would do it.
        ShadowDialog.getLatestDialog().findViewById(2131296352).performClick();
        RecyclerView.ViewHolder row = page.backup.onCreateViewHolder(new FrameLayout(activity), 0);
        page.backup.onBindViewHolder(row, 0);
        // Clicking the row ticks Radio, and the action button then saves the ticked set.
        row.itemView.performClick();
        page.actionButton.performClick();

        // The list is replaced by the single Radio entry. That entry is in the APP_PACK form,
        // which ends with the string of the user handle, and the page now shows one app.
        assertEquals(Collections.singletonList("APP_PACK//com.radio//com.radio.Main//Radio//" + Process.myUserHandle()),
                new AssistantHolder(activity, 18).getList("Media"));
        assertEquals(1, page.flowLayout.getChildCount());
    }

    @Test
    public void deletingACategoryRemovesItsTab() throws Exception {
        BaseActivity activity = openDrawer();
        CategoryFragment page = openMedia(activity);

        page.refreshButton.performClick();
        // This dialog row asks to delete the category, and the ok button of the confirm dialog
        // that follows carries out the delete.
        ShadowDialog.getLatestDialog().findViewById(2131297172).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textviewok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only All Apps is left saved, and only its tab is shown.
        assertEquals(Collections.singletonList("All Apps"), new AssistantHolder(activity, 18).getList("added_categories"));
        assertEquals(1, AppsFragment.categoryContainer.getChildCount());
    }

    @Test
    public void firstOpenFillsACategoryFromItsListAndAnUnknownOneShowsEmpty() throws Exception {
        BaseActivity activity = openDrawer();
        // An activity with a MAIN/LAUNCHER filter is registered, so that this package has a
        // launchable component.
        ComponentName spotify = new ComponentName("com.spotify.music", "com.spotify.music.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(spotify);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(spotify, new IntentFilter(Intent.ACTION_MAIN) {{
            addCategory(Intent.CATEGORY_LAUNCHER);
        }});
        // Waits up to about two seconds for the static AppInfo.loaded flag, so that the load
        // started by openDrawer is finished before the static app list is replaced.
        for (int i = 0; i < 100 && !app.ui.listeners.AppInfo.loaded; i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        AppsFragment.apps = new ArrayList(Arrays.asList(SearchTest.app("Spotify", "com.spotify.music"), SearchTest.app("Radio", "com.radio")));
        AssistantHolder store = new AssistantHolder(activity, 18);
        // Neither Music nor Cars has a saved app list before its tab is opened.
        store.putList("added_categories", Arrays.asList("Music", "Cars"));
        AppsFragment drawer = (AppsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        drawer.addCategoryTabs(activity);

        AppsFragment.categoryContainer.getChildAt(0).performClick();
        // The Music list is filled later, so the test polls until the list is not empty.
        for (int i = 0; i < 100 && store.getList("Music").isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the first of the two static apps is saved into Music, written in APP_PACK form.
        assertEquals(Collections.singletonList("APP_PACK//com.spotify.music//com.spotify.music.Main//Spotify//" + Process.myUserHandle()),
                store.getList("Music"));

        AppsFragment.categoryContainer.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The Cars page is looked up by the id of AppsFragment.backdrop, which is the container
        // the category pages are placed in.
        CategoryFragment cars = (CategoryFragment) drawer.getChildFragmentManager().findFragmentById(AppsFragment.backdrop.getId());
        // Polls until the empty view is visible. The unable_to_load_apps toast is expected at that
        // point.
        for (int i = 0; i < 100 && cars.emptyView.getVisibility() != android.view.View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.unable_to_load_apps), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dragReorderKeepsTheHiddenAppsSaved() throws Exception {
        BaseActivity activity = openDrawer();
        CategoryFragment page = openMedia(activity);
        PackageInfo disco = new PackageInfo();
        disco.packageName = "com.disco";
        shadowOf(activity.getPackageManager()).installPackage(disco);
        // All three packages are installed, but openMedia left com.radio hidden. So populateApps
        // shows only tunes and disco, as children 0 and 1.
        String tunes = "k//com.tunes//com.tunes.Main//Tunes", radio = "k//com.radio//com.radio.Main//Radio", disc = "k//com.disco//com.disco.Main//Disco";
        new AssistantHolder(activity, 18).putList("Media", Arrays.asList(tunes, radio, disc));
        page.populateApps();
        android.view.View first = CategoryFragment.flowLayout.getChildAt(0), last = CategoryFragment.flowLayout.getChildAt(1);
        // The tag marks the first view as the one being dragged, and it is dropped on disco.
        first.setTag(page.dragViewTag);

        page.onDrag(last, org.robolectric.shadows.DragEventBuilder.newBuilder().setAction(android.view.DragEvent.ACTION_DROP).setLocalState(first).build());

        // The two shown entries swap places, and the hidden radio entry stays saved in its middle
        // position.
        assertEquals(Arrays.asList(disc, radio, tunes), new AssistantHolder(activity, 18).getList("Media"));
    }

    @Test
    public void holdingADrawerRowOpensItsAppMenu() throws Exception {
        BaseActivity activity = openDrawer();
        for (int i = 0; i < 100 && !app.ui.listeners.AppInfo.loaded; i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The static popup is nulled, so the final check can pass only if holding the row creates
        // a new popup.
        app.icons.PopupHelper.popup = null;
        AppsFragment drawer = (AppsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // A one-row adapter is built by hand. Its row is attached to the drawer's root layout so
        // that the row is in the view tree when the popup opens.
        AppListAdapter adapter = new AppListAdapter(drawer, activity, new ArrayList(Collections.singletonList(SearchTest.app("Radio", "com.radio"))), false);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(AppsFragment.appRecycler, 0);
        adapter.onBindViewHolder(row, 0);
        AppsFragment.rootLayout.addView(row.itemView);

        // Action 0 is ACTION_DOWN at (5,5), and no up event follows. Idling for 600 ms lets the
        // delayed long-press work run while the touch is still held.
        row.itemView.findViewById(R.id.parentLayoutList).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));

        assertTrue(app.icons.PopupHelper.popup.isShowing());
    }
}
