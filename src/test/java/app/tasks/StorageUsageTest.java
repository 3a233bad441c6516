/*
 * Registers fake StatFs figures for the data directory, adds a DashboardFragment to a bare
 * BaseActivity and waits until its storage tile reports the used share. Background work posts the
 * result, so the loop keeps running the main looper until the static storage text mentions 75.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import app.weather.DashboardFragment;
import base.BaseActivity;
import zennotec.launcher.orbitui.ui.MainActivity;

/** The dashboard's storage tile shows how full the data partition is. */
@RunWith(RobolectricTestRunner.class)
public class StorageUsageTest {

    @Test
    public void storageTileShowsTheUsedShareOfTheDataPartition() throws Exception {
        // 1 GiB in all, 256 MiB of it free: three quarters used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 65536, 65536);
        // Static caches from earlier tests are cleared so the dashboard starts fresh.
        MainActivity.prefsCache = null;
        app.home.AppsFragment.apps = null;
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        DashboardFragment dash = new DashboardFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, dash).commitNow();
        // At most 100 rounds of 20 ms each; the loop itself never fails, and the assert below
        // decides the outcome.
        for (int i = 0; i < 100 && !DashboardFragment.storageText.getText().toString().contains("75"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // (262144 - 65536) / 262144 = 0.75 of the blocks are used, so the bar reads 75.
        assertEquals(75, dash.storageBar.getProgress());
    }
}
