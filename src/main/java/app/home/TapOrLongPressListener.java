/*
 * Tracks one press on a home icon through the host fragment's shared fields and handler: the down
 * event records time and position and schedules a DragStartTask, movement past touchSlop or a
 * cancel removes it, and the up event launches the app if the press was short and stayed still.
 */
package app.home;

import android.os.UserHandle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.ui.listeners.AppUtils;
import home.HomeFragment;
import app.util.AppLauncher;

// A held press starts the delayed drag task; a short tap without movement launches the app.
public final class TapOrLongPressListener implements View.OnTouchListener {
    public final HomeFragment host;
    public final RelativeLayout container;
    /**
     * Slot 0 holds the drag task posted on the latest press, so later events can remove that same
     * task.
     */
    public final Runnable[] pendingActions;
    public final String packageName;
    public final String className;
    public final int position;
    public final UserHandle userHandle;
    public final int touchSlop;

    public TapOrLongPressListener(HomeFragment host, RelativeLayout container, Runnable[] pendingActions, String packageName, String className, int position, UserHandle userHandle, int touchSlop) {
        this.host = host;
        this.container = container;
        this.pendingActions = pendingActions;
        this.packageName = packageName;
        this.className = className;
        this.position = position;
        this.userHandle = userHandle;
        this.touchSlop = touchSlop;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                host.isDragging = false;
                // The press time is compared on ACTION_UP to decide between a tap and a hold.
                host.lastClickTime = System.currentTimeMillis();
                pendingActions[0] = new DragStartTask(host, container, packageName, className, position, userHandle);
                host.handler.postDelayed(pendingActions[0], AppUtils.longPressTimeout);
                // The raw press position is stored on the host and read back the same way by
                // ACTION_MOVE to measure how far the finger moved.
                host.pressY = event.getRawX();
                host.pressX = event.getRawY();
                return true;

            case MotionEvent.ACTION_MOVE:
                float movedX = Math.abs(event.getRawX() - host.pressY);
                float movedY = Math.abs(event.getRawY() - host.pressX);
                // Moving past touchSlop on either axis cancels the drag task and marks the press
                // as a drag; returning false gives up the rest of the gesture.
                if (movedX > touchSlop || movedY > touchSlop) {
                    host.handler.removeCallbacks(pendingActions[0]);
                    host.isDragging = true;
                    return false;
                }
                return true;

            case MotionEvent.ACTION_UP:
                host.lastDragTime = System.currentTimeMillis();
                // If the hold already outlasted longPressTimeout the task has run, and this
                // removal does nothing.
                host.handler.removeCallbacks(pendingActions[0]);

                // A tap is a press not marked as dragging and released within 600 ms: down at 1000
                // and up at 1450 gives 450 and launches; up at 1700 gives 700 and does not.
                if (!host.isDragging && (host.lastDragTime - host.lastClickTime) < 600) {
                    // The flag is set before launching so it is already true when the launch
                    // happens.
                    HomeFragment2.returnAnimPending = true;
                    AppLauncher.launch(host.activity, packageName, className, userHandle, v);
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
                host.handler.removeCallbacks(pendingActions[0]);
                return true;

            // Other actions are not consumed.
            default:
                return false;
        }
    }
}
