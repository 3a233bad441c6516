/*
 * Sends each touch on a view to a GestureDetector built on the host fragment's activity.
 */
package app.home;

import home.HomeFragment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.ui.listeners.GestureHandler;

public final class GestureTouchListener implements View.OnTouchListener {
    public final HomeFragment fragment;
    public final GestureDetector gestureDetector;

    public GestureTouchListener(HomeFragment host) {
        this.fragment = host;
        this.gestureDetector = new GestureDetector(host.activity, new GestureHandler(this, 2));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the view receiving the rest of the gesture, so the detector sees
        // moves and the final lift.
        return true;
    }
}
