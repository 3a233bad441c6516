/*
 * Resets the navigation bar color to 0, fully transparent, when a dialog closes.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Window;

import base.BaseActivity;

public final class NavBarResetListener implements DialogInterface.OnDismissListener {

    public final BaseActivity activity;

    public NavBarResetListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dlgIfc) {
        Activity act = this.activity;

        Window window;
        // The window is touched only if it exists and the activity is neither finishing nor
        // destroyed, so a dismiss during teardown is ignored.
        if ((window = act.getWindow()) != null && !act.isFinishing() && !act.isDestroyed()) {
            window.setNavigationBarColor(0);
        }
    }
}
