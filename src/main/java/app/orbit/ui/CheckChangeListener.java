/*
 * Saves a wallpaper switch state to preferences: mode 0 stores wallpaper_color_sync and any other
 * mode stores wallpaper_blurr_sync, the keys BitmapLoadTask reads when it applies a wallpaper.
 */
package app.orbit.ui;

import android.widget.CompoundButton;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final WallpaperActivity activity;
    public final int mode;

    public CheckChangeListener(WallpaperActivity wallpaperActivity, int mode) {
        this.mode = mode;
        this.activity = wallpaperActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        WallpaperActivity wallpaperActivity = this.activity;
        switch (mode) {
            case 0: {
                    // apply() writes asynchronously, and the value takes effect the next time a
                    // wallpaper task reads it.
                    MainActivity.getPrefs(wallpaperActivity.activity).edit().putBoolean("wallpaper_color_sync", z).apply();
                    return;
                }
            default: {
                    MainActivity.getPrefs(wallpaperActivity.activity).edit().putBoolean("wallpaper_blurr_sync", z).apply();
                    return;
                }
        }
    }

}
