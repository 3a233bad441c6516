package colorlisteners;

import android.content.DialogInterface;

/**
 * Negative button of the colour picker dialogs; mode 2 closes the dialog and keeps the colour.
 */
public final class DialogNegativeListener implements DialogInterface.OnClickListener {
    public final int mode;

    public DialogNegativeListener(int mode) {
        this.mode = mode;
    }

    /**
     * mode is not read here. Dismissing writes no colour, so the colour set before stays.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
