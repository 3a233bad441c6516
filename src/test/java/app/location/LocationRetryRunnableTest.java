/*
 * Builds a LiveWallpaperPreviewActivity without running its lifecycle and fills in, by hand, the
 * fields that the reward callback uses. It then calls onUserEarnedReward on a
 * LocationRetryRunnable for it. Finally it checks that the wallpaper id was added to the string
 * set in the orbit_live_wall_unlocks preferences, that the lock overlay is gone and that the use
 * button is visible.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;

/** Watching the rewarded ad unlocks the previewed paid live wallpaper, and the unlock is kept. */
@RunWith(RobolectricTestRunner.class)
public class LocationRetryRunnableTest {

    @Test
    public void earnedRewardUnlocksAndStoresTheWallpaper() {
        // get() without setup() skips onCreate, so the views the callback touches are created and
        // assigned below.
        LiveWallpaperPreviewActivity preview = Robolectric.buildActivity(LiveWallpaperPreviewActivity.class).get();
        preview.activity = preview;
        preview.wallpaperId = "live_7";
        preview.isPaid = true;
        preview.lockOverlay = new LinearLayout(preview);
        preview.useButton = new TextView(preview);

        // Passes a null reward item, so only the fact that a reward was earned is exercised.
        new LocationRetryRunnable(preview, 20).onUserEarnedReward(null);

        assertTrue(preview.getSharedPreferences("orbit_live_wall_unlocks", Context.MODE_PRIVATE)
                .getStringSet("key_live_unlock_set", null).contains("live_7"));
        assertEquals(View.GONE, preview.lockOverlay.getVisibility());
        assertEquals(View.VISIBLE, preview.useButton.getVisibility());
    }
}
