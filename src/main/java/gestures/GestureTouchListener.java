package gestures;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener chosen by mode: 1 stores the raw touch point into a float[2] and lets the touch
 * go on to the click and long-click listeners; 2 hands every event to a GestureDetector and
 * consumes it.
 */
public final class GestureTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public GestureTouchListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 1:
                // target must be a float[] of at least two for this mode.
                float[] touchPoint = (float[]) target;
                // Raw coordinates are screen-absolute, not relative to the view.
                touchPoint[0] = event.getRawX();
                touchPoint[1] = event.getRawY();
                // Returning false leaves the event unconsumed, so click and long-click still fire.
                return false;
            default:
                ((GestureDetector) target).onTouchEvent(event);
                // Consuming every event keeps the view's own click handling from seeing it.
                return true;
        }
    }
}
