// Stand-in for TurnLayoutManager (com.github.cdflynn:turn-layout-manager): a RecyclerView layout manager that lays rows along an arc.
package cdflynn.android.library.turn;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays out and scrolls like a LinearLayoutManager, then pushes each child sideways onto a circle
 * of the given radius. The circle sits off the gravity side of the list and reaches peekDistance
 * pixels into it: the child in the middle of the list is peekDistance from that side, the others
 * fall back toward it along the arc. With rotate set, each child also tilts to follow the arc.
 */
public class TurnLayoutManager extends LinearLayoutManager {

    public @interface Orientation {
        int HORIZONTAL = RecyclerView.HORIZONTAL;
        int VERTICAL = RecyclerView.VERTICAL;
    }

    private final int gravity;
    private final int radius;
    private final int peekDistance;
    private final boolean rotate;

    public TurnLayoutManager(Context context, int gravity, int orientation, int radius, int peekDistance, boolean rotate) {
        super(context, orientation, false);
        this.gravity = gravity;
        this.radius = radius;
        this.peekDistance = peekDistance;
        this.rotate = rotate;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        bendChildren();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        bendChildren();
        return scrolled;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        bendChildren();
        return scrolled;
    }

    private void bendChildren() {
        boolean vertical = getOrientation() == VERTICAL;
        int absolute = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
        // The far side: right for a vertical list, bottom for a horizontal one.
        boolean farSide = vertical
                ? (absolute & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT
                : (absolute & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
        float middle = (vertical ? getHeight() : getWidth()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = getDecoratedTop(child);
            int bottom = getDecoratedBottom(child);
            int left = getDecoratedLeft(child);
            int right = getDecoratedRight(child);
            float along = (vertical ? (top + bottom) : (left + right)) / 2f - middle;
            // How far the arc is from the gravity side at this point along the list.
            double inside = Math.sqrt(Math.max(0.0, (double) radius * radius - along * along));
            int offset = (int) Math.round(peekDistance - radius + inside);
            float angle = radius > 0 ? (float) Math.toDegrees(Math.asin(Math.max(-1f, Math.min(1f, along / radius)))) : 0f;
            if (vertical) {
                int width = right - left;
                int newLeft = farSide ? getWidth() - offset - width : offset;
                layoutDecorated(child, newLeft, top, newLeft + width, bottom);
                child.setRotation(rotate ? (farSide ? angle : -angle) : 0f);
            } else {
                int height = bottom - top;
                int newTop = farSide ? getHeight() - offset - height : offset;
                layoutDecorated(child, left, newTop, right, newTop + height);
                child.setRotation(rotate ? (farSide ? -angle : angle) : 0f);
            }
        }
    }
}
