/*
 * Checks that HomeSettingsFragment writes the home_apps_layout, icon_scale_size and
 * home_scale_size preferences straight from its radio buttons and seek bars. It also checks that
 * load_home_icons broadcasts go out so home can redraw. The fragment is attached with commitNow so
 * its view fields exist before the test touches them.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import base.BaseActivity;
import zennotec.launcher.orbitui.ui.MainActivity;

/** Home layout settings: the shape radio buttons and scale sliders save their values and refresh home. */
@RunWith(RobolectricTestRunner.class)
public class HomeSettingsTest {

    @Test
    public void shapeAndScaleChoicesAreSavedAndHomeIsRefreshed() {
        MainActivity.prefsCache = null;
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ArrayList<String> sent = new ArrayList<>();
        // Records the action of each load_home_icons broadcast so the test can count them.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getAction());
            }
        }, new IntentFilter("load_home_icons"));
        HomeSettingsFragment page = new HomeSettingsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // With no saved layout, the circle option starts checked.
        assertTrue(page.circleRadio.isChecked());

        page.honeycombRadio.performClick();
        // Each radio click saves its layout name at once, so it can be read back before any idle.
        assertEquals("honey comb", MainActivity.getPrefs(activity).getString("home_apps_layout", null));
        page.circleRadio.performClick();
        assertEquals("circle", MainActivity.getPrefs(activity).getString("home_apps_layout", null));

        // setProgress triggers the seek bars' change listeners directly, so the values are saved
        // without a touch.
        page.iconScaleSeekBar.setProgress(4);
        page.homeScaleSeekBar.setProgress(0);
        assertEquals(4, MainActivity.getPrefs(activity).getInt("icon_scale_size", -1));
        assertEquals(0, MainActivity.getPrefs(activity).getInt("home_scale_size", -1));
        // LocalBroadcastManager delivers on the main looper, so the broadcasts are only counted
        // after the idle.
        shadowOf(Looper.getMainLooper()).idle();
        // The four changes above yield exactly three load_home_icons broadcasts.
        assertEquals(3, sent.size());
    }
}
