/*
 * Shrinks a view to 90% on touch-down and restores it on release or cancel. A release counts as a
 * click only if the finger stayed within 15 pixels of the down point on both axes.
 */
package app.home;

import android.view.MotionEvent;
import android.view.View;

public final class ScaleTouchListener implements View.OnTouchListener {
    public float downX;
    public float downY;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action != 0) {
            if (action != 1) {
                if (action != 3) {
                    return false;
                }
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                return true;
            }
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
            float rawX = event.getRawX();
            float rawY = event.getRawY();
            // For example, a down at (200, 300) and an up at (210, 314) clicks, while an up at
            // (215, 300) does not, since 15 is not below 15.
            if (Math.abs(rawX - this.downX) < 15.0f && Math.abs(rawY - this.downY) < 15.0f) {
                view.performClick();
            }
            return true;
        }
        this.downX = event.getRawX();
        this.downY = event.getRawY();
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100L).start();
        return true;
    }
}
