/*
 * Seek bar listener for the pulse settings. The mode given at construction decides whether
 * progress is stored as pulse_size (0), pulse_duration (1) or pulse_count (any other value). Each
 * value is saved to the main preferences and followed by a refresh of the home pulse effect. The
 * start and stop tracking callbacks route by the same mode to empty methods, so only progress
 * changes have an effect.
 */
package app.home;

import android.widget.SeekBar;

import zennotec.launcher.orbitui.ui.MainActivity;

import base.BaseActivity;

public final class PulseSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final PulseSettingsFragment fragment;

    public PulseSeekBarListener(PulseSettingsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    private final void onBarEventA(SeekBar seekBar) {}

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        PulseSettingsFragment f = fragment;

        switch (mode) {
            case 0:
                // Only user drags are saved, so progress set from code, for example when the bar
                // is restored, neither writes back nor triggers a refresh.
                if (fromUser) {
                    BaseActivity host = f.host;
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so a refresh that reads these preferences right after sees the
                    // new value.
                    MainActivity.getPrefs(host).edit()
                          .putInt("pulse_size", progress)
                          .apply();
                    HomeFragment2.refreshPulseEffect(f.host);
                }
                break;
            case 1:
                if (fromUser) {
                    BaseActivity host = f.host;
                    MainActivity.getPrefs(host).edit()
                          .putInt("pulse_duration", progress)
                          .apply();
                    HomeFragment2.refreshPulseEffect(f.host);
                }
                break;
            default:
                if (fromUser) {
                    BaseActivity host = f.host;
                    MainActivity.getPrefs(host).edit()
                          .putInt("pulse_count", progress)
                          .apply();
                    HomeFragment2.refreshPulseEffect(f.host);
                }
                break;
        }
    }

    private final void onBarEventB(SeekBar seekBar) {}

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Each mode has its own empty handler for touch start and another for touch stop, so
        // per-mode behaviour can be added without touching the dispatch.
        switch(mode){
            case 0:
                onBarEventA(seekBar);
                break;
            case 1:
                onBarEventB(seekBar);
                break;
            default:
                onBarEventC(seekBar);
                break;
        }
    }

    private final void onBarEventD(SeekBar seekBar) {}
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch(mode){
            case 0:
                onBarEventD(seekBar);
                break;
            case 1:
                onBarEventE(seekBar);
                break;
            default:
                onBarEventF(seekBar);
                break;
        }
    }

    private final void onBarEventF(SeekBar seekBar) {}

    private final void onBarEventE(SeekBar seekBar) {}

    private final void onBarEventC(SeekBar seekBar) {}
}
