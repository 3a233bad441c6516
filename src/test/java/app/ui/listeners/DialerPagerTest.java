/*
 * Starts DialerActivity and checks that its pager adapter yields the favourites, dialpad and
 * contacts pages in that order and opens on the dialpad. Switching to page 0 is expected to
 * brighten that tab, dim the others and store the chosen index in the app preferences.
 */
package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.dialer.ContactsFragment;
import app.dialer.DialpadFragment;
import app.dialer.FavoritesFragment;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.dialer.DialerActivity;

/** The dialer's three tab pages: the pager shows them, and picking a tab highlights it and is kept. */
@RunWith(RobolectricTestRunner.class)
public class DialerPagerTest {

    @Test
    public void pagerShowsTheThreeTabsAndRemembersThePickedOne() {
        DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class).setup().get();
        MainPagerAdapter adapter = (MainPagerAdapter) dialer.pager.getAdapter();

        assertEquals(3, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof FavoritesFragment);
        assertTrue(adapter.getItem(1) instanceof DialpadFragment);
        assertTrue(adapter.getItem(2) instanceof ContactsFragment);
        // With fresh preferences the pager opens on page 1, the dialpad.
        assertEquals(1, dialer.pager.getCurrentItem());

        // Passing false switches without a smooth scroll; idling then runs the page-change
        // handlers.
        dialer.pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();

        // The chosen tab gets full alpha, while the others drop to 0.3.
        assertEquals(1.0f, dialer.leftTab.getAlpha(), 0f);
        assertEquals(0.3f, dialer.middleTab.getAlpha(), 0f);
        // Reading 0 against a default of 1 shows the index was actually written.
        assertEquals(0, MainActivity.getPrefs(dialer).getInt("selected_page_dialer", 1));
    }
}
