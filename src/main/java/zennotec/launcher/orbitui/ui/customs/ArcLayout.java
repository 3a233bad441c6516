/*
 * ViewGroup that places its children on a circular arc around its own centre. onMeasure asks for
 * twice the largest child in each direction, and onLayout spreads the children evenly from
 * startAngle across sweepAngle at a fixed radius, centring each child on its point. The setters
 * change the geometry and request a new layout.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ArcLayout extends ViewGroup {




    /**
     * Degrees, with screen y pointing down: the defaults run from 180° (left) through 90° (below
     * centre) to 0° (right), a lower semicircle 200 px from the centre.
     */
    public float radius = 200f, startAngle = 180f, sweepAngle = -180f;


    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        int maxChildWidth = 0;
        int maxChildHeight = 0;
        int childState = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;

            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
            childState = combineMeasuredStates(childState, child.getMeasuredState());
        }

        // Twice the largest child in each direction
        int desiredWidth = maxChildWidth * 2;
        int desiredHeight = maxChildHeight * 2;

        // resolveSizeAndState lets the parent's spec win: a largest child of 100×60 asks for
        // 200×120, an EXACTLY spec replaces that, and an AT_MOST spec caps it and sets
        // MEASURED_STATE_TOO_SMALL.
        int width = resolveSizeAndState(desiredWidth, widthMeasureSpec, childState);
        int height = resolveSizeAndState(desiredHeight, heightMeasureSpec, childState);

        setMeasuredDimension(width, height);
    }




    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) return;

        // Dividing by count − 1 puts the first and last children exactly on the two ends; with the
        // defaults and five children the step is −45°, giving 180°, 135°, 90°, 45°, 0°. GONE
        // children still take their index, leaving a gap.
        float angleStep = sweepAngle / (count - 1);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;

            double angleDeg = startAngle + angleStep * i;
            double angleRad = Math.toRadians(angleDeg);

            // Since y grows downward, a positive sine places the child below the centre.
            float x = centerX + (float) (radius * Math.cos(angleRad));
            float y = centerY + (float) (radius * Math.sin(angleRad));

            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();

            // Centres the child on its arc point; w / 2 and h / 2 use integer division.
            int left = (int) (x - w / 2);
            int top = (int) (y - h / 2);
            child.layout(left, top, left + w, top + h);
        }
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        requestLayout();
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        requestLayout();
    }

}
