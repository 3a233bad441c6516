/*
 * Dismisses its dialog on click. Every action value, including any not listed, leads to the same
 * dismiss, so the code only tells call sites apart.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener2 implements View.OnClickListener {

    public final int action;
    public final Dialog dialog;

    public DialogDismissListener2(Dialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                this.dialog.dismiss();
                break;
            case 1:
                this.dialog.dismiss();
                break;
            case 2:
                this.dialog.dismiss();
                break;
            default:
                this.dialog.dismiss();
                break;
        }
    }
}
