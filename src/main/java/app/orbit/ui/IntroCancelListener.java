/*
 * When the intro dialog is canceled, records in shared preferences that the live-wallpaper intro
 * has been seen and stops the animator it was given.
 */
package app.orbit.ui;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;

public final class IntroCancelListener implements DialogInterface.OnCancelListener {
    public final ValueAnimator animator;
    public final SharedPreferences prefs;

    public IntroCancelListener(final SharedPreferences prefs, final ValueAnimator animator) {
        this.prefs = prefs;
        this.animator = animator;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        // Reads LiveWallpaperActivity's static state so the class is initialized.
        final String liveWallUrl = LiveWallpaperActivity.LIVE_WALL_URL;
        final SharedPreferences prefs = this.prefs;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("seen_live_intro", true);
        // apply() updates the in-memory preferences at once and writes to disk asynchronously.
        edit.apply();
        this.animator.cancel();
    }
}
