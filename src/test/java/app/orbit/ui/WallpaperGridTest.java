/*
 * Checks how the wallpaper grid's span lookup and multi-type adapter place ad slots among thirty
 * wallpapers under Robolectric. The activity is only built, not set up, and its adapter is
 * assigned by hand. The lookup and the adapter both follow the activity's adShown flag, so turning
 * it on changes the item count, the spans and the mapping from adapter positions back to wallpaper
 * indexes.
 */
package app.orbit.ui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.icons.WallpaperItem;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;

/** The static wallpaper grid: once the native ad shows, each ad slot spans both columns. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperGridTest {

    @Test
    public void adSlotsSpanBothColumnsAndShiftTheWallpapers() {
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).get();
        // setup() is never run, so the activity's own activity field is filled in by hand before
        // the adapter and lookup are made from it.
        activity.activity = activity;
        ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            wallpapers.add(new WallpaperItem("walls/" + i + ".jpg", "nature", "thumbs/" + i + ".jpg", "free"));
        }
        // The list holds 2 and 22 as the ad slot places; the thirty items all have the category
        // "nature" and the price "free".
        activity.wallpaperAdapter = new MultiTypeAdapter(activity, wallpapers, new ArrayList<>(Arrays.asList(2, 22)));
        WallpaperSpanSizeLookup2 lookup = new WallpaperSpanSizeLookup2(activity, 0);
        // While adShown is still false, position 2 is an ordinary one-column wallpaper even though
        // 2 is in the slot list.
        assertEquals(1, lookup.getSpanSize(2));

        activity.adShown = true;
        // The thirty wallpapers plus the two slots give 32 items.
        assertEquals(32, activity.wallpaperAdapter.getItemCount());
        assertEquals(2, lookup.getSpanSize(2));
        assertEquals(1, lookup.getSpanSize(3));
        // The second slot is expected at 23, not 22, because the first slot at position 2 has
        // already shifted every later item by one.
        assertEquals(2, lookup.getSpanSize(23));
        // Position 24 lies after both slots, so 24 - 2 = 22 is the wallpaper index it maps back
        // to.
        assertEquals(22, activity.wallpaperAdapter.toItemIndex(24));
    }
}
