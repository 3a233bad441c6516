/*
 * A layout that passes touch events to two gesture detectors, each with its own
 * SwipeGestureListener, while children handle touches as usual. Events on their way to children go
 * to interceptDetector, and events that reach the layout itself go to touchDetector.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.icons.SwipeGestureListener;

public class SwipeCatcher extends RelativeLayout
{
    public final Context context;
    public final GestureDetector touchDetector;
    public final GestureDetector interceptDetector;

    public SwipeCatcher(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        touchDetector = new GestureDetector(context, new SwipeGestureListener(this, 0));
        interceptDetector = new GestureDetector(context, new SwipeGestureListener(this, 1));
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent e)
    {
        interceptDetector.onTouchEvent(e);
        // Only observes the event; the super result decides interception, so children still get
        // their events.
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e)
    {
        touchDetector.onTouchEvent(e);
        // The intercept detector saw the down; the rest of a gesture that no child takes comes here.
        if (e.getActionMasked() != MotionEvent.ACTION_DOWN) {
            interceptDetector.onTouchEvent(e);
        }
        // Returning true claims the gesture, so the later events of that gesture keep arriving
        // here.
        return true;
    }
}
