/*
 * A Runnable that applies a deferred view change chosen by its action code. It either animates
 * scale, and sometimes alpha, back to 1, or hides the view and resets its alpha.
 */
package app.ui.listeners;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import zennotec.launcher.orbitui.ui.IconPackActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;

public final class ViewAnimRunnable implements Runnable {

    public final int action;
    public final View view;

    public ViewAnimRunnable(View view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // Scale returns to 1 over 150 ms. Action 4 does exactly the same.
                this.view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
                break;
            case 1:
                int i = IconPackActivity.INITIAL_STATE;
                View activity = this.view;
                // Hides the view and resets its alpha to 1, so it is fully opaque the next time it
                // is shown. Action 2 does the same.
                activity.setVisibility(View.GONE);
                activity.setAlpha(1.0f);
                break;
            case 2:
                int i2 = SettingsPage.DEFAULT_FLAG;
                View settingsPage = this.view;
                settingsPage.setVisibility(View.GONE);
                settingsPage.setAlpha(1.0f);
                break;
            case 3:

                String str = LiveWallpaperActivity.LIVE_WALL_URL;
                // ViewPropertyAnimator starts on its own at the next frame, so these two calls
                // animate without start().
                this.view.animate().scaleX(1f).setDuration(200);
                this.view.animate().scaleY(1f).setDuration(200);
                break;
            case 4:
                this.view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
                break;
            default:
                View view = this.view;
                // Alpha and scale return to 1 together over 200 ms, slowing down with an
                // interpolator factor of 1.5.
                view.animate()
                        .alpha(1f)
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(200)
                        .setInterpolator(new DecelerateInterpolator(1.5f))
                        .start();
                break;
        }
    }
}
