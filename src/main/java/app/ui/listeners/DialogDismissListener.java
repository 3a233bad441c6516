/*
 * Click listener for dialog buttons that always closes its dialog. Every mode, including the
 * default, ends in dismiss, so the mode value does not change the result of a click.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;

public final class DialogDismissListener implements View.OnClickListener {
    /**
     * Set per instance, e.g. SettingsToggleListener passes 5 for the cancel button of the double
     * tap lock dialog.
     */
    public final int mode;
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        switch (this.mode) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            case 2: {
                dialog.dismiss();
                return;
            }
            case 3: {
                dialog.dismiss();
                return;
            }
            case 4: {
                dialog.dismiss();
                return;
            }
            case 5: {
                int flag = SettingsPage.DEFAULT_FLAG;
                dialog.dismiss();
                return;
            }
            default:
                dialog.dismiss();
                return;
        }
    }
}
