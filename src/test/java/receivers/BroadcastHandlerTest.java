/*
 * Feeds two system broadcasts straight to BroadcastHandler.onReceive and checks the static views
 * of QuickControlsFragment that it updates. The test creates these views and puts them into the
 * static fields first, so no fragment has to start. Each broadcast kind gets a handler built with
 * its own int.
 */
package receivers;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.home.QuickControlsFragment;
import com.marcinmoskala.arcseekbar.ArcSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The quick-controls panel follows the battery charge and the ringer mode. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastHandlerTest {

    @Test
    public void batteryChargeIsShownInPercent() {
        Context context = RuntimeEnvironment.getApplication();
        // The handler writes to these static views, so they must exist before onReceive runs.
        QuickControlsFragment.arcSeekBar = new ArcSeekBar(context);
        QuickControlsFragment.statusText = new TextView(context);
        // A level of 50 on a scale of 200 is 25 percent, which tells a level-over-scale division
        // apart from showing the raw level.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 200);

        new BroadcastHandler(3).onReceive(context, battery);

        // 50 * 100 / 200 = 25, shown both as the arc's progress and as the "25%" text.
        assertEquals(25, QuickControlsFragment.arcSeekBar.getProgress());
        assertEquals("25%", QuickControlsFragment.statusText.getText().toString());
    }

    @Test
    public void ringerModeMarksItsButton() {
        Context context = RuntimeEnvironment.getApplication();
        QuickControlsFragment.powerButton = new ImageView(context);
        QuickControlsFragment.notificationButton = new ImageView(context);
        QuickControlsFragment.lockButton = new ImageView(context);
        Intent ringer = new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)
                .putExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_VIBRATE);

        new BroadcastHandler(4).onReceive(context, ringer);

        // For vibrate mode, the notification button is the one of the three that stays fully
        // opaque; the power and lock buttons are dimmed to half.
        assertEquals(0.5f, QuickControlsFragment.powerButton.getAlpha(), 0f);
        assertEquals(1.0f, QuickControlsFragment.notificationButton.getAlpha(), 0f);
        assertEquals(0.5f, QuickControlsFragment.lockButton.getAlpha(), 0f);
    }
}
