/*
 * Seeds widget_page with two saved entries and adds WidgetsFragment. The test then checks that the
 * menu icon shows a toast and, after a delay, rebuilds the adapter from storage. Finally it checks
 * that tapping the empty view shows a dialog.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import base.BaseActivity;
import storage.AssistantHolder;

/** Widgets page: refresh reloads the saved widgets; adding past the free limit asks for premium. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsPageTest {

    @Test
    public void refreshReloadsSavedWidgetsAndFreeUsersHitTheLimit() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Entries are TAG_WIDGET//id//size strings, and with two saved the empty view starts
        // hidden.
        new AssistantHolder(activity, 18).putList("widget_page", Arrays.asList("TAG_WIDGET//7//small", "TAG_WIDGET//8//large"));
        WidgetsFragment page = new WidgetsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals(View.GONE, page.emptyView.getVisibility());
        // Kept so the test can show the refresh replaced the adapter instead of updating the old
        // one.
        Object before = page.widgetAdapter;

        page.menuIcon.performClick();
        assertEquals(activity.getString(2131821281), ShadowToast.getTextOfLatestToast());
        // The reload runs after a delay, so 300 ms of looper time passes before the entries are
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(2, page.widgetEntries.size());
        assertNotSame(before, page.widgetAdapter);

        // The empty view stays clickable while hidden, and with two widgets already saved the tap
        // leads to a dialog.
        page.emptyView.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
