/*
 * Adds a widget page to a bare BaseActivity after storing two widget entries, then checks the size
 * of the first widget and the edit mode that long presses switch on and off. editMode is a static
 * field, so it is cleared after each test to keep the state from reaching other tests. The first
 * view holder is fetched again after each long press, because the adapter may bind a new one.
 */
package app.orbit.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.home.WidgetItemViewHolder;
import app.home.WidgetsFragment;
import base.BaseActivity;
import storage.AssistantHolder;

/** Widget page edit mode: a long press on a widget shows its edit controls, a second one hides them all. */
@RunWith(RobolectricTestRunner.class)
public class WidgetEditModeTest {

    @After
    public void leaveEditMode() {
        // The static flag outlives the fragment, so it is reset here whatever the test did.
        WidgetsFragment.editMode = false;
    }

    /**
     * Lays the list out at 1080 by 1920 so that holders exist, then returns the one at position 0.
     */
    private static WidgetItemViewHolder first(WidgetsFragment page) {
        page.widgetList.measure(1080, 1920);
        page.widgetList.layout(0, 0, 1080, 1920);
        return (WidgetItemViewHolder) page.widgetList.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void longPressTogglesTheEditControls() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Each entry has the form TAG_WIDGET//id//size: the first is large and the second is
        // small.
        new AssistantHolder(activity, 18).putList("widget_page", Arrays.asList("TAG_WIDGET//7//large", "TAG_WIDGET//8//small"));
        WidgetsFragment page = new WidgetsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        WidgetItemViewHolder widget = first(page);
        // "large" is 24% of the screen height
        assertEquals(24 * page.screenHeight / 100, widget.badgeContainer.getLayoutParams().height);

        // The first long press turns edit mode on: the action bar and resize handle show, and the
        // first item's left arrow stays hidden.
        widget.badgeContainer.getChildAt(0).performLongClick();
        widget = first(page);
        assertEquals(View.VISIBLE, widget.actionBar.getVisibility());
        assertEquals(View.VISIBLE, widget.resizeHandle.getVisibility());
        assertEquals(View.GONE, widget.leftArrow.getVisibility());

        // A second long press turns edit mode off and hides the actions row and action bar again.
        widget.badgeContainer.getChildAt(0).performLongClick();
        widget = first(page);
        assertEquals(View.GONE, widget.actionsRow.getVisibility());
        assertEquals(View.GONE, widget.actionBar.getVisibility());
    }
}
