/*
 * Saves the background mode picked in a radio group and reapplies it. Each change writes the mode
 * to the "orbit_background_prefs" store, reads it back, calls the wallpaper helper unless the mode
 * is 2, and then asks the activity to apply the background style.
 */
package app.ui.listeners;

import android.content.Context;
import android.widget.RadioGroup;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

public final class BackgroundModeListener implements RadioGroup.OnCheckedChangeListener {
    public final MainActivity activity;
    public final int defaultMode;

    public BackgroundModeListener(MainActivity activity, int defaultMode) {
        this.activity = activity;
        this.defaultMode = defaultMode;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checked id outside the three known buttons keeps the mode given to the constructor.
        int modeId = defaultMode;
        if (checkedId == R.id.bgMotion) {
            modeId = 0;
        } else if (checkedId == R.id.bgWallpaper) {
            modeId = 1;
        } else if (checkedId == R.id.bgBlack) {
            modeId = 2;
        }

        activity.getSharedPreferences("orbit_background_prefs", Context.MODE_PRIVATE)
                .edit()
                .putInt("key_background_mode", modeId)
                .apply();

        // apply() updates the in-memory preferences at once, so this read sees the value just
        // written.
        int savedValue = activity.activity.getSharedPreferences("orbit_background_prefs", Context.MODE_PRIVATE)
                .getInt("key_background_mode", 0);
        if (savedValue != 2) {
            AppUtils.setWallpaperOrBack(activity.activity, false);
        }
        activity.applyBackgroundStyle("");
    }
}
