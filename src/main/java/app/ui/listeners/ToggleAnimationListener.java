/*
 * Gives a compound button a short pulse whenever its checked state changes. The button scales to
 * 110% over 100 ms, then a ViewScaleResetRunnable, run as the end action, brings it back to 100%
 * over another 100 ms, so a full pulse lasts about 200 ms. All branches run the same animation and
 * differ only in the mode passed on.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;

public final class ToggleAnimationListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * 0 and 1 are forwarded as they are; any other value reaches the default branch, which
     * forwards 2.
     */
    public final int mode;

    public ToggleAnimationListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.mode) {
            case 0:
                // withEndAction runs the reset only if this animation ends; scale changes are not
                // applied on the checked state alone.
                compoundButton.animate()
                        .scaleX(1.1f).scaleY(1.1f)
                        .setDuration(100L)
                        .withEndAction(new ViewScaleResetRunnable(compoundButton, 0))
                        .start();
                break;
            case 1: {
                compoundButton.animate()
                        .scaleX(1.1f).scaleY(1.1f)
                        .setDuration(100L)
                        .withEndAction(new ViewScaleResetRunnable(compoundButton, 1))
                        .start();
                break;
            }
            default: {
                int flag = SettingsPage.DEFAULT_FLAG;
                compoundButton.animate()
                        .scaleX(1.1f).scaleY(1.1f)
                        .setDuration(100L)
                        .withEndAction(new ViewScaleResetRunnable(compoundButton, 2))
                        .start();
                break;
            }
        }
    }
}
