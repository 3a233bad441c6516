/*
 * Exercises the widget page's add, edit and clean-up paths against Robolectric's AppWidgetManager
 * shadow, with one installed clock provider. setUp clears the static edit mode and the preference
 * cache, adds the page to a fresh activity, and registers the provider. pickFirstWidget opens the
 * add menu, picks its first entry, waits for the picker dialog and taps its first row. Results are
 * read back from the stored widget_page list. Rows are fetched only after a forced layout, because
 * RecyclerView creates holders only for laid-out positions.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import base.BaseActivity;
import storage.AssistantHolder;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.MyApplication;

/** The widgets page menu: the picker adds a widget (bound at once or once the user allows it), row edit controls, clean up. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsPickerTest {
    /**
     * The single provider that every test registers or binds its widget ids against.
     */
    private static final ComponentName CLOCK = new ComponentName("com.clock", "com.clock.Widget");
    private BaseActivity activity;
    private WidgetsFragment page;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        MainActivity.prefsCache = null;
        // editMode is static, so it is reset here to keep one test's edit state out of the next.
        WidgetsFragment.editMode = false;
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        page = new WidgetsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The shadow of the manager the page uses decides whether binding is allowed and records
        // the bound ids.
        widgets = shadowOf(MyApplication.appWidgetManager);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = CLOCK;
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = "com.clock";
        info.providerInfo.name = "com.clock.Widget";
        info.providerInfo.nonLocalizedLabel = "Clock";
        info.providerInfo.applicationInfo = new ApplicationInfo();
        info.providerInfo.applicationInfo.packageName = "com.clock";
        widgets.addInstalledProvider(info);
    }

    /**
     * Forces an exact 480 by 2000 pixel measure and layout so the list creates holders for its
     * visible positions.
     */
    private static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    private Dialog pickFirstWidget() throws InterruptedException {
        page.addWidgetButton.performClick();
        ((ViewGroup) WidgetsFragment.widgetMenuPopup.getContentView()).getChildAt(0).performClick();
        // Waits up to 100 rounds of 20 ms for the picker dialog, idling the looper each round.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView list = picker.findViewById(R.id.dialog_recyclerview);
        layOut(list);
        // The first row is the only installed provider, Clock.
        list.getChildAt(0).performClick();
        return picker;
    }

    private List<String> saved() {
        return new AssistantHolder(activity, 18).getList("widget_page");
    }

    private WidgetItemViewHolder row(int position) {
        layOut(page.widgetList);
        return (WidgetItemViewHolder) page.widgetList.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void pickedWidgetIsBoundAndAddedToThePage() throws Exception {
        // With binding allowed, the pick binds at once, closes the picker and saves one entry.
        widgets.setAllowedToBindAppWidgets(true);
        Dialog picker = pickFirstWidget();
        assertFalse(picker.isShowing());
        assertEquals(1, saved().size());
        assertEquals(View.GONE, page.emptyView.getVisibility());
        // Idles so the UI updates the page posted have run before the layout and row checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.rootLayout.getVisibility());
        assertNotNull(row(0));
    }

    @Test
    public void refusedBindAsksTheUserAndAddsOnceAllowed() throws Exception {
        // With binding refused, the page starts the system bind activity for a result and saves
        // nothing yet.
        widgets.setAllowedToBindAppWidgets(false);
        pickFirstWidget();
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, ask.intent.getAction());
        assertEquals(0, saved().size());

        // The allocated id travels in the appWidgetId extra; -1 is returned only if the extra is
        // absent.
        int id = ask.intent.getIntExtra("appWidgetId", -1);
        widgets.bindAppWidgetId(id, CLOCK);
        // The id is bound on the shadow first, as the system would do, and then RESULT_OK comes
        // back with the same id; the saved entry has no size suffix.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtra("appWidgetId", id));
        assertEquals(Collections.singletonList("TAG_WIDGET//" + id), saved());
    }

    @Test
    public void longPressEditsRowsThatResizeMoveAndRemove() {
        // Two ids are allocated through the app's widget listener and bound to the clock, so both
        // saved entries resolve to a provider.
        int first = MyApplication.widgetListener.allocateAppWidgetId(), second = MyApplication.widgetListener.allocateAppWidgetId();
        widgets.bindAppWidgetId(first, CLOCK);
        widgets.bindAppWidgetId(second, CLOCK);
        new AssistantHolder(activity, 18).putList("widget_page", Arrays.asList("TAG_WIDGET//" + first, "TAG_WIDGET//" + second));
        page.refreshWidgetList();
        // A long press on the first row's badge child turns on edit mode, which the resize, arrow
        // and icon taps below depend on.
        row(0).badgeContainer.getChildAt(0).performLongClick();

        // Resizing an entry that has no size appends //medium to it.
        row(0).resizeHandle.performClick();
        assertEquals("TAG_WIDGET//" + first + "//medium", saved().get(0));
        // The right arrow on row 0 swaps it with the next entry.
        row(0).rightArrow.performClick();
        assertEquals(Arrays.asList("TAG_WIDGET//" + second, "TAG_WIDGET//" + first + "//medium"), saved());
        // After the swap, row 0 holds the second widget; tapping its icon removes it after a
        // second of looper time, leaving only the first widget.
        row(0).iconImage.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("TAG_WIDGET//" + first + "//medium"), saved());
        // Reset here as well, because this test left the static edit mode on.
        WidgetsFragment.editMode = false;
    }

    @Test
    public void cleanUpDropsWidgetsWhoseProviderIsGone() {
        // Id 77 is never bound in this test, so it has no provider and clean up drops it, which
        // empties the page.
        new AssistantHolder(activity, 18).putList("widget_page", Arrays.asList("TAG_WIDGET//77"));
        page.refreshWidgetList();
        page.rightArrow.performClick();
        ((ViewGroup) WidgetsFragment.widgetMenuPopup.getContentView()).getChildAt(1).performClick();
        assertEquals(0, saved().size());
        assertEquals(View.VISIBLE, page.emptyView.getVisibility());
    }
}
