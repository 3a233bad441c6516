package tasks;

import android.widget.PopupWindow;

import app.icons.PopupHelper;

/**
 * Closes the shared popup. Kind 4 runs the animated dismissPopup (posted as a delayed dismiss),
 * kind 5 dismisses it at once when the fade-out animation ends.
 */
public final class PopupRunnable implements Runnable {
    public final int kind;

    public PopupRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Any kind other than 4 dismisses directly.
        if (kind == 4) {
            PopupHelper.dismissPopup();
            return;
        }
        PopupWindow popupWindow = PopupHelper.popup;
        // The shared popup may already be gone when the animation ends.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
