package app.home;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

/**
 * Builds a drag shadow from a view, enlarged by half in each direction and drawn by scaling the
 * view onto the shadow canvas. onProvideShadowMetrics records the size in shadowSize, and
 * onDrawShadow reads it, so metrics have to be computed before drawing, which is the order the
 * framework uses.
 */
public final class ScaledDragShadowBuilder extends View.DragShadowBuilder {
    public Point shadowSize;
    public final int mode;

    public ScaledDragShadowBuilder(View view, int mode) {
        super(view);
        this.mode = mode;
    }

    @Override
    public final void onDrawShadow(Canvas canvas) {
        switch (this.mode) {
            case 0:
            default:
                // The scale factors are the shadow size over the view size; a 100×60 view with a
                // 150×90 shadow draws at 1.5 in both directions.
                canvas.scale((float) this.shadowSize.x / getView().getWidth(), (float) this.shadowSize.y / getView().getHeight());
                getView().draw(canvas);
                return;
        }
    }

    @Override
    public final void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        // The shadow is one and a half times the view, touched at its centre.
        switch (this.mode) {
            case 0:
            default:
                // Integer division rounds down, so a 101-pixel width gives 101 + 50 = 151, and the
                // touch point lands at 75.
                int width = getView().getWidth() + (getView().getWidth() / 2);
                int height = getView().getHeight() + (getView().getHeight() / 2);
                outShadowSize.set(width, height);
                this.shadowSize = outShadowSize;
                outShadowTouchPoint.set(width / 2, height / 2);
                return;
        }
    }
}
