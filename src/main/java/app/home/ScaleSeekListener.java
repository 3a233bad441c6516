/*
 * Saves the two scale seek bars of the settings screen to the shared preferences as they move.
 * Mode 0 stores icon_scale_size and asks RefreshBroadcasts to reload the home icons. Any other
 * mode stores home_scale_size and, if the static home apps container exists, rescales it at once.
 * Every progress change is saved, whether it came from the user or from code.
 */
package app.home;

import android.widget.SeekBar;

import app.util.RefreshBroadcasts;

import app.ui.listeners.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import androidx.fragment.app.FragmentActivity;
import home.HomeFragment;

public final class ScaleSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final int mode;
    public final HomeSettingsFragment owner;
    public  ScaleSeekListener(HomeSettingsFragment fragment, int mode) {
        this.mode = mode;
        this.owner = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        switch (this.mode) {
            case 0: {
                HomeSettingsFragment fragment = this.owner;
                FragmentActivity fragmentActivity = fragment.activity;
                boolean screenRotationLocked = AppUtils.screenRotationLocked;
                // apply() writes the preference in the background, so the call returns before the
                // write reaches storage.
                MainActivity.getPrefs(fragmentActivity).edit().putInt("icon_scale_size", i).apply();
                RefreshBroadcasts.reloadHomeIcons(fragment.activity);
                return;
            }
            default: {
                HomeSettingsFragment fragment = this.owner;
                FragmentActivity fragmentActivity = fragment.activity;
                boolean screenRotationLocked = AppUtils.screenRotationLocked;
                MainActivity.getPrefs(fragmentActivity).edit().putInt("home_scale_size", i).apply();
                if (fragment.activity != null) {
                    fragmentActivity = fragment.activity;
                    // The container is a static field on HomeFragment and may be null. In that
                    // case nothing is rescaled and only the saved value changes.
                    if (HomeFragment.appsContainer != null) {
                        // The same factor is used on both axes, so the layout keeps its
                        // proportions.
                        HomeFragment.appsContainer.setScaleX(AppUtils.getHomeScale(fragmentActivity));
                        HomeFragment.appsContainer.setScaleY(AppUtils.getHomeScale(fragmentActivity));
                    }
                    return;
                }
                return;
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Touch start and stop need no handling in either mode.
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }
}
