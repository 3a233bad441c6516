/*
 * Runs as the end action of ToggleAnimationListener's scale-up and animates the button back to
 * scale 1.0 over 100 ms. Every mode performs the same reset.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.CompoundButton;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;

public final class ViewScaleResetRunnable implements Runnable {
    /**
     * Matches the mode chosen by ToggleAnimationListener: 0, 1 or 2.
     */
    public final int mode;
    public final CompoundButton view;

    public ViewScaleResetRunnable(CompoundButton compoundButton, int mode) {
        this.mode = mode;
        this.view = compoundButton;
    }

    @Override
    public final void run() {
        View view = this.view;
        switch (this.mode) {
            case 0:
                // Starting from animate() on the same view reuses its ViewPropertyAnimator, so
                // this replaces the finished scale-up.
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                break;
            case 1: {
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                break;
            }
            default: {
                int flag = SettingsPage.DEFAULT_FLAG;
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                break;
            }
        }
    }
}
