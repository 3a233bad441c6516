/*
 * Gesture listener for a SwipeCatcher whose behaviour depends on mode, where 0 differs and every
 * other value takes the shared default branch. In mode 0 a long press opens SettingsPage, and only
 * an upward fling is consumed. In other modes an upward fling sends a "toggle_weather" local
 * broadcast, and a downward fling is consumed with no action. A fling counts only if it moves more
 * than 120 px with a speed above 200 px/s on that axis, and horizontal flings are checked first
 * and always return false.
 */
package app.icons;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.customs.SwipeCatcher;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final SwipeCatcher catcher;
    /**
     * 0 selects the settings behaviour; 1 and any other value share the default branches.
     */
    public final int mode;

    public SwipeGestureListener(SwipeCatcher catcher, int mode) {
        this.mode = mode;
        this.catcher = catcher;
    }
    @Override
    public void onLongPress(MotionEvent e) {
        switch (mode) {
            case 0:
                // SettingsPage is started from the catcher's context.
                Intent launchIntent = new Intent(catcher.context, SettingsPage.class);
                catcher.context.startActivity(launchIntent);
                super.onLongPress(e);
                break;
            case 1:
            default:
                super.onLongPress(e);
                break;
        }
    }
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        switch (mode) {
            case 0:
                // The horizontal test runs first, so a diagonal fling that passes both tests is
                // treated as horizontal. For example, moving 150 px left at 300 px/s while also
                // rising 200 px returns false and triggers nothing.
                if ((e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) || // Right-to-left
                        (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200)) { // Left-to-right
                    // Returning false leaves the fling unconsumed, so other handlers can still act
                    // on horizontal swipes.
                    return false;
                } else if ((e1.getY() - e2.getY() > 120 && Math.abs(velocityY) > 200)) { // Bottom-to-top
                    // An upward fling is consumed in mode 0 without any other action.
                    return true;
                }
                return false;
            case 1:
            default:
                if ((e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) || // Right-to-left
                        (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200)) { // Left-to-right
                    return false;
                } else if ((e1.getY() - e2.getY() > 120 && Math.abs(velocityY) > 200)) { // Bottom-to-top
                    // The broadcast goes through LocalBroadcastManager, so only receivers
                    // registered in this app get it.
                    LocalBroadcastManager.getInstance(catcher.context).sendBroadcast(new Intent("toggle_weather"));
                    return true;
                } else if ((e2.getY() - e1.getY() > 120 && Math.abs(velocityY) > 200)) { // Top-to-bottom
                    // A downward fling is consumed with no action, so it does not reach other
                    // handlers.
                    return true;
                }
                return false;
        }
    }
}
