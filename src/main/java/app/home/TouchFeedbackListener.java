/*
 * Gives touch feedback by mode and always returns false, so the view's own tap and long-press
 * handling still runs. Mode 0 scales the view to 85% while pressed and keeps the parent from
 * intercepting the gesture. Modes 1–3 only dismiss PopupHelper's popup on touch-down. Any other
 * mode scales to 90% and fades to 80% alpha, restoring over 120 ms.
 */
package app.home;

import android.view.MotionEvent;
import android.view.View;

import app.icons.PopupHelper;

public final class TouchFeedbackListener implements View.OnTouchListener {
    public final int mode;

    public TouchFeedbackListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.mode) {
            case 0:
                // Shrinks the view while pressed and keeps the parent from stealing the gesture
                int action = event.getAction();
                // Action 0 is ACTION_DOWN; 1 and 3 below are ACTION_UP and ACTION_CANCEL. Moves
                // are ignored.
                if (action == 0) {
                    view.animate().scaleX(0.85f).scaleY(0.85f).setDuration(100).start();
                    // While the view is pressed, a scrolling parent cannot take over the gesture.
                    // Interception is allowed again on up or cancel.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                } else if (action == 1 || action == 3) {
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                return false;
            case 1:
            case 2:
            case 3:
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                PopupHelper.dismissPopup();
                return false;
            default:
                int action2 = event.getAction();
                if (action2 == 0) {
                    view.animate().scaleX(0.9f).scaleY(0.9f).alpha(0.8f).setDuration(100).start();
                    return false;
                } else if (action2 == 1 || action2 == 3) {
                    // Restore runs on both up and cancel, so a press that is dragged away does not
                    // leave the view shrunk.
                    view.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(120).start();
                    return false;
                }
                return false;
        }
    }
}
