/*
 * Cancels `PopupHelper`'s pending hide task when a popup is dismissed, so it does not fire after
 * the popup has closed.
 */
package app.icons;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    @Override
    public void onDismiss() {
        if (PopupHelper.hideTask != null) {
            PopupHelper.handler.removeCallbacks(PopupHelper.hideTask);
        }
    }
}
