package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;

import app.util.RefreshBroadcasts;

import app.home.QuickControlsFragment;

/**
 * MainActivity's receivers, picked by mode: 2 "load_first_time" reloads the home icons, 3
 * battery changes fill the quick-controls arc and status text with the charge in percent, 4
 * ringer changes mark the quick-controls button of the current ringer mode. The quick-controls
 * views are static and null until the panel is inflated; then nothing is shown.
 */
public final class BroadcastHandler extends BroadcastReceiver {
    public final int mode;

    public BroadcastHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 2:
                RefreshBroadcasts.reloadHomeIcons(context);
                return;
            case 3: {
                // -1 stands for an extra missing from the intent; a zero scale would also divide
                // by zero below.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                if (level < 0 || scale <= 0) {
                    return;
                }
                // Multiplying first keeps precision in integer division, e.g. level 37 of scale 50
                // gives 74; dividing first would give 0.
                int percent = level * 100 / scale;
                if (QuickControlsFragment.arcSeekBar != null) {
                    QuickControlsFragment.arcSeekBar.setProgress(percent);
                }
                if (QuickControlsFragment.statusText != null) {
                    QuickControlsFragment.statusText.setText(percent + "%");
                }
                return;
            }
            // Mode 4 and any mode not listed above land here.
            default: {
                // The long presses set power = silent, notification = vibrate, lock = normal;
                // the button of the current mode is shown in full, the others dimmed.
                int ringerMode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, -1);
                // A missing ringer extra gives -1, which matches no mode, so all three buttons are
                // dimmed.
                if (QuickControlsFragment.powerButton != null) {
                    QuickControlsFragment.powerButton.setAlpha(ringerMode == AudioManager.RINGER_MODE_SILENT ? 1.0f : 0.5f);
                }
                if (QuickControlsFragment.notificationButton != null) {
                    QuickControlsFragment.notificationButton.setAlpha(ringerMode == AudioManager.RINGER_MODE_VIBRATE ? 1.0f : 0.5f);
                }
                if (QuickControlsFragment.lockButton != null) {
                    QuickControlsFragment.lockButton.setAlpha(ringerMode == AudioManager.RINGER_MODE_NORMAL ? 1.0f : 0.5f);
                }
                return;
            }
        }
    }
}
