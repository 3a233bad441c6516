/*
 * Touch handler for a home-screen shortcut that tells a tap, a long press and a drag apart. On
 * down it records the press time and position in the host fragment and posts a long-press
 * HomeActionRunnable. It keeps that task in pendingTasks slot 0 so later events can cancel it. A
 * move beyond the touch slop cancels the task and marks a drag, and a lift within 600 ms of the
 * press without a drag counts as a tap. In mode 0 a tap parses the stored intent URI and starts it
 * directly, asking for the call permission when needed. In any other mode the long-press task uses
 * mode 3 and a tap posts ShortcutLaunchTask 50 ms later. The press state lives on the fragment, so
 * every listener using that fragment shares it.
 */
package app.home;

import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import home.HomeFragment;
import app.tasks.ShortcutLaunchTask;
import app.ui.listeners.AppUtils;

public final class ShortcutTouchListener implements View.OnTouchListener {

    public final int mode;
    public final HomeFragment host;
    public final RelativeLayout layout;
    /**
     * Only slot 0 is used. It holds the long-press task posted by the latest down event, so up,
     * move and cancel can remove it.
     */
    public final Runnable[] pendingTasks;
    public final int index;
    public final String componentName;
    public final String intentUri;
    public final int touchSlop;


    public ShortcutTouchListener(HomeFragment fragment, RelativeLayout relativeLayout, Runnable[] taskArr, int index, String componentName, String intentUri, int touchSlop, int mode) {
        this.mode = mode;
        this.host = fragment;
        this.layout = relativeLayout;
        this.pendingTasks = taskArr;
        this.index = index;
        this.componentName = componentName;
        this.intentUri = intentUri;
        this.touchSlop = touchSlop;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 0: {
                HomeFragment fragment = this.host;
                String component = this.componentName;
                String uri = this.intentUri;
                Runnable[] tasks = this.pendingTasks;
                RelativeLayout relativeLayout = this.layout;
                int position = this.index;
                int slop = this.touchSlop;
                // Raw action codes are 0 for down, 1 up, 2 move and 3 cancel. getAction() is not
                // masked, so multi-touch pointer actions fall to the default branch and are not
                // consumed.
                switch (motionEvent.getAction()) {
                    case 0:
                        fragment.isDragging = false;
                        fragment.lastClickTime = System.currentTimeMillis();
                        HomeActionRunnable longPressTask = new HomeActionRunnable(fragment, relativeLayout, position, component, 0);
                        tasks[0] = longPressTask;
                        // Fires after AppUtils.longPressTimeout unless an up, a cancel or a large
                        // move removes it first.
                        fragment.handler.postDelayed(longPressTask, AppUtils.longPressTimeout);
                        // pressY receives the raw X and pressX the raw Y. The move check below
                        // compares them in that same pairing, so the slop test is unaffected.
                        fragment.pressY = motionEvent.getRawX();
                        fragment.pressX = motionEvent.getRawY();
                        break;
                    case 1:
                        fragment.lastDragTime = System.currentTimeMillis();
                        fragment.handler.removeCallbacks(tasks[0]);
                        // Example: a down at 1000 ms and an up at 1450 ms give 450, under 600, so
                        // this is a tap. An up at 1700 ms gives 700 and nothing launches.
                        if (!fragment.isDragging && fragment.lastDragTime - fragment.lastClickTime < 600) {
                            Intent intent = null;
                            try {
                                intent = Intent.parseUri(uri, 0);
                                if (intent != null) {
                                    // Adds FLAG_ACTIVITY_NEW_TASK, so the target starts in its own
                                    // task.
                                    intent.addFlags(268435456);
                                    // A call intent is not launched while CALL_PHONE is not
                                    // granted (0 is PERMISSION_GRANTED). The permission is
                                    // requested with code 101 instead, and the launch is not
                                    // retried here.
                                    if ("android.intent.action.CALL".equals(intent.getAction()) && ContextCompat.checkSelfPermission(fragment.activity, "android.permission.CALL_PHONE") != 0) {
                                        fragment.requestPermissions(new String[]{"android.permission.CALL_PHONE"}, 101);
                                    } else {
                                        fragment.activity.startActivity(intent);
                                    }
                                }
                            } catch (SecurityException e) {
                                // intent is assigned before startActivity, so here it is set when
                                // parsing succeeded and only the launch was refused.
                                if (intent != null && "android.intent.action.CALL".equals(intent.getAction())) {
                                    fragment.requestPermissions(new String[]{"android.permission.CALL_PHONE"}, 101);
                                } else {
                                    Toast.makeText(fragment.activity, "Permission required for this action", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e2) {
                                // Also covers a URI that Intent.parseUri cannot parse and a target
                                // activity that cannot be found.
                                Toast.makeText(fragment.activity, "Could not launch shortcut", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 2:
                        float slopDistance = slop;
                        // Example with a slop of 16: a move of 10 px across and 5 px down stays a
                        // press and is consumed, while 20 px in either direction starts a drag.
                        if (Math.abs(motionEvent.getRawX() - fragment.pressY) <= slopDistance && Math.abs(motionEvent.getRawY() - fragment.pressX) <= slopDistance) {
                            return true;
                        }
                        fragment.handler.removeCallbacks(tasks[0]);
                        fragment.isDragging = true;
                        // Once a drag starts, returning false leaves the move event unconsumed by
                        // this listener.
                        return false;
                    case 3:
                        fragment.handler.removeCallbacks(tasks[0]);
                        break;
                    default:
                        return false;
                }
                // Consuming the down event keeps the rest of the gesture coming to this view.
                return true;
            }
            default: {
                HomeFragment fragment = this.host;
                String component = this.componentName;
                String uri = this.intentUri;
                Runnable[] tasks = this.pendingTasks;
                RelativeLayout relativeLayout = this.layout;
                int position = this.index;
                int slop = this.touchSlop;
                switch (motionEvent.getAction()) {
                    case 0:
                        fragment.isDragging = false;
                        fragment.lastClickTime = System.currentTimeMillis();
                        HomeActionRunnable longPressTask = new HomeActionRunnable(fragment, relativeLayout, position, component, 3);
                        tasks[0] = longPressTask;
                        fragment.handler.postDelayed(longPressTask, AppUtils.longPressTimeout);
                        fragment.pressY = motionEvent.getRawX();
                        fragment.pressX = motionEvent.getRawY();
                        break;
                    case 1:
                        fragment.lastDragTime = System.currentTimeMillis();
                        fragment.handler.removeCallbacks(tasks[0]);
                        if (!fragment.isDragging && fragment.lastDragTime - fragment.lastClickTime < 600) {
                            // The launch is deferred 50 ms through a new Handler on the current
                            // thread instead of running inside the touch callback.
                            new Handler().postDelayed(new ShortcutLaunchTask(fragment, position, component, uri), 50);
                        }
                        break;
                    case 2:
                        float slopDistance = slop;
                        if (Math.abs(motionEvent.getRawX() - fragment.pressY) <= slopDistance && Math.abs(motionEvent.getRawY() - fragment.pressX) <= slopDistance) {
                            return true;
                        }
                        fragment.handler.removeCallbacks(tasks[0]);
                        fragment.isDragging = true;
                        return false;
                    case 3:
                        fragment.handler.removeCallbacks(tasks[0]);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        }
    }


}
