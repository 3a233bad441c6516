/*
 * Drives the app picker and the icon picker activities under Robolectric by making one adapter row
 * by hand, binding it and clicking it, then reading the result the activity set before finishing.
 * The app picker test must seed the static app list first, because the picker's row count is
 * checked against that list. The icon picker test switches to the second tab before binding, so
 * that the adapter serves the secondary icon list.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;

/** The app and icon pickers that the app slots open return what was tapped. */
@RunWith(RobolectricTestRunner.class)
public class AppPickersTest {

    @Test
    public void appPickerReturnsTheTappedAppAndLeavesOutShortcuts() {
        // Three apps are seeded and one of them uses the settings shortcut package. The count of 2
        // below shows the picker leaves that entry out, so bound position 1 is the third seeded
        // app, com.tunes.
        AppsFragment.apps = new ArrayList(Arrays.asList(SearchTest.app("Radio", "com.radio"),
                SearchTest.app("Settings", "orbit_settings_shortcut"), SearchTest.app("Tunes", "com.tunes")));
        AppPickerActivity picker = Robolectric.buildActivity(AppPickerActivity.class).setup().get();
        assertEquals(2, picker.adapter.getItemCount());

        RecyclerView.ViewHolder row = picker.adapter.onCreateViewHolder(new FrameLayout(picker), 0);
        // Binding position 1 ties the row's click to that app. Clicking it should set RESULT_OK
        // with the package in the result intent and then finish.
        picker.adapter.onBindViewHolder(row, 1);
        row.itemView.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("com.tunes", shadowOf(picker).getResultIntent().getStringExtra("package_name"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void iconPickerSecondTabShowsItsIconsAndReturnsTheTappedGlyph() {
        IconPickerActivity picker = Robolectric.buildActivity(IconPickerActivity.class).setup().get();
        picker.secondTab.performClick();
        assertEquals(picker.secondaryIcons.size(), picker.adapter.getItemCount());

        // The view type of position 0 is passed in, so the holder that is created matches the kind
        // of cell the adapter uses on this tab.
        RecyclerView.ViewHolder cell = picker.adapter.onCreateViewHolder(new FrameLayout(picker), picker.adapter.getItemViewType(0));
        picker.adapter.onBindViewHolder(cell, 0);
        cell.itemView.performClick();

        assertEquals(picker.secondaryIcons.get(0).unicode, shadowOf(picker).getResultIntent().getStringExtra("icon_unicode"));
        assertTrue(picker.isFinishing());
    }
}
