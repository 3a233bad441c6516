/*
 * Lays out its visible children evenly around a circle centred in the view. onMeasure measures
 * each child that is not GONE only to combine their measured states; it takes its own size from
 * the suggested minimum and the parent's specs. onLayout counts the visible children and places
 * each one by angle.
 */
package layouts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places its children evenly on a full circle around the view's center, the first one at the top,
 * going clockwise. The circle fits inside the view, so the largest child stays fully visible.
 */
public class CircleLayout extends ViewGroup {

    public CircleLayout(Context context) {
        super(context);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childState = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            childState = combineMeasuredStates(childState, child.getMeasuredState());
        }
        int width = resolveSizeAndState(getSuggestedMinimumWidth(), widthMeasureSpec, childState);
        int height = resolveSizeAndState(getSuggestedMinimumHeight(), heightMeasureSpec, childState);
        setMeasuredDimension(width, height);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = 0;
        int largest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            count++;
            largest = Math.max(largest, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        if (count == 0) return;
        float centerX = (r - l) / 2f;
        float centerY = (b - t) / 2f;
        // The radius leaves half the largest child's side free, so no child extends past the edge.
        // For example, a 300x200 view with 40px children gives min(150, 100) - 20 = 80. Children
        // larger than the view clamp the radius to 0, and they all stack at the centre.
        float radius = Math.max(0f, Math.min(centerX, centerY) - largest / 2f);
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // An angle of -90 degrees puts index 0 at the top. Because screen y grows downward,
            // rising angles run clockwise; for example, 4 children sit at -90, 0, 90 and 180
            // degrees.
            double angle = Math.toRadians(-90.0 + 360.0 * index / count);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int x = Math.round(centerX + (float) (radius * Math.cos(angle)) - w / 2f);
            int y = Math.round(centerY + (float) (radius * Math.sin(angle)) - h / 2f);
            child.layout(x, y, x + w, y + h);
            index++;
        }
    }
}
