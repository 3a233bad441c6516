package app.home;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.ui.listeners.GestureHandler;

/**
 * Watches the widget list for a long press (GestureHandler 4 opens the settings); the events still
 * reach the list, so it keeps scrolling.
 */
public final class SwipeTouchListener implements View.OnTouchListener {
    public final WidgetsFragment activity;
    public final GestureDetector gestureDetector;

    public SwipeTouchListener(WidgetsFragment host) {
        this.activity = host;
        this.gestureDetector = new GestureDetector(host.activity, new GestureHandler(this, 4));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event is fed in so the detector sees whole gestures and can time the long press.
        gestureDetector.onTouchEvent(event);
        return false;
    }
}
