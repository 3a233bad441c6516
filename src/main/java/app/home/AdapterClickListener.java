/*
 * Handles touches on one app cell of a category page. On touch down it writes the pressed app's
 * package, class, user key, cell and press point into fields of the CategoryFragment, then posts
 * the fragment's reloadTask on its reloadHandler. That task reads those fields when the long press
 * fires. Later events compare against the stored point and time to decide between cancelling the
 * task and launching the app. The dragInitiated flag carries the outcome of the move checks from
 * one event to the next.
 */
package app.home;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.util.AppLauncher;
import com.google.android.material.imageview.ShapeableImageView;

import app.ui.listeners.AppUtils;

/**
 * Touch handler for one app cell of a category page. Touch down records the app and the press
 * point and schedules the long-press task (popup and drag); moving beyond the touch slop cancels
 * it, and a release before the long press launches the app.
 */
public final class AdapterClickListener implements View.OnTouchListener {
    public final CategoryFragment fragment;
    public final String packageName;
    public final String className;
    public final String userIdentity;
    public final int index;
    public final RelativeLayout cell;
    /**
     * A one-element array, so the flag can change through a final reference. It is cleared on
     * every touch down and set once a move passes the slop.
     */
    public final boolean[] dragInitiated;
    public final ShapeableImageView icon;
    /**
     * Measured in pixels and compared with raw screen coordinates, so scrolling of the cell's
     * parent does not shift the press point.
     */
    public final int touchSlop;

    public AdapterClickListener(CategoryFragment fragment, String packageName, String className, String userIdentity, int index, RelativeLayout cell, boolean[] dragInitiated, ShapeableImageView icon, int touchSlop) {
        this.fragment = fragment;
        this.packageName = packageName;
        this.className = className;
        this.userIdentity = userIdentity;
        this.index = index;
        this.cell = cell;
        this.dragInitiated = dragInitiated;
        this.icon = icon;
        this.touchSlop = touchSlop;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        CategoryFragment fragment = this.fragment;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every press overwrites these fragment-wide fields, so the long-press task acts
                // on the cell pressed last.
                fragment.selectedPackage = packageName;
                fragment.selectedLabel = className;
                fragment.selectedKey = userIdentity;
                fragment.dragOverlay = cell;
                // Stored crosswise like the drawer's press point: the popup reads lastY as x.
                fragment.lastY = event.getRawX();
                fragment.lastX = event.getRawY();
                // The press time is kept so the release can tell a tap from a hold.
                fragment.timestamp = System.currentTimeMillis();
                dragInitiated[0] = false;
                icon.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100L);
                // Runs the long-press task after the timeout unless a move, release or cancel
                // removes it first.
                fragment.reloadHandler.postDelayed(fragment.reloadTask, AppUtils.longPressTimeout);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The stored fields are crosswise, so the x distance uses lastY. With a slop of 16
                // and a press at x=100, moving to x=117 gives 17 > 16 and cancels the long press.
                if (Math.abs(event.getRawX() - fragment.lastY) > touchSlop || Math.abs(event.getRawY() - fragment.lastX) > touchSlop) {
                    fragment.reloadHandler.removeCallbacks(fragment.reloadTask);
                    dragInitiated[0] = true;
                    icon.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L);
                }
                return true;
            case MotionEvent.ACTION_UP:
                fragment.reloadHandler.removeCallbacks(fragment.reloadTask);
                icon.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L);
                // A launch needs both a stay within the slop and a release before the timeout.
                // With a 500 ms timeout, releasing after 520 ms launches nothing.
                if (!dragInitiated[0] && System.currentTimeMillis() - fragment.timestamp < AppUtils.longPressTimeout) {
                    // The stored user key is turned back into a user handle, so the app starts for
                    // the matching profile.
                    AppLauncher.launch(fragment.host, packageName, className, AppUtils.findUserHandle(fragment.host, userIdentity), cell);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                fragment.reloadHandler.removeCallbacks(fragment.reloadTask);
                icon.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L);
                return true;
            default:
                // Every action returns true, so the cell keeps receiving the rest of the gesture.
                return true;
        }
    }
}
