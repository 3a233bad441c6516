/*
 * Feeds touch events on a view to the quick settings activity's gesture detector. Mode 0 reports
 * the detector's own result, and any other mode always reports the touch as consumed.
 */
package app.orbit.ui;

import android.view.MotionEvent;
import android.view.View;

import zennotec.launcher.orbitui.ui.activities.QuickSettingsActivity;

// Filename: QuickSettingsTouchListener.java
public final class QuickSettingsTouchListener implements View.OnTouchListener {
    // Fields
    public final QuickSettingsActivity activity;
    public final int mode;

    public QuickSettingsTouchListener(QuickSettingsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.mode) {
            case 0: {
                QuickSettingsActivity controller = this.activity;
                // A false result lets the view go on to handle the event itself, such as a click.
                return controller.gestureDetector.onTouchEvent(event);
            }
            default: {
                // mode 1
                QuickSettingsActivity controller = this.activity;
                controller.gestureDetector.onTouchEvent(event);
                // Returning true for every event stops the view's own touch handling.
                return true;
            }
        }
    }
}
