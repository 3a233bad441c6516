package wallpaper;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a 3D wallpaper in the preview screen; dragging a finger across it moves the view
 * direction, as tilting the phone does on the home screen.
 */
public class ParallaxPreviewView extends View {
    public final ParallaxRenderer renderer = new ParallaxRenderer();

    public ParallaxPreviewView(Context context) {
        super(context);
    }

    public ParallaxPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImages(String originalPath, String depthPath) {
        renderer.loadImages(originalPath, depthPath);
        // Redraws even when loading failed; the renderer then keeps the images it had.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            // Each axis maps edge to edge onto -1 to 1, e.g. x 540 in a 1080-wide view gives 0;
            // setOffset clamps drags past the edge.
            case MotionEvent.ACTION_MOVE:
                // The touch point, measured from the centre, gives the direction.
                renderer.setOffset((event.getX() - getWidth() / 2f) / (getWidth() / 2f), (event.getY() - getHeight() / 2f) / (getHeight() / 2f));
                invalidate();
                // Returning true for ACTION_DOWN keeps the later move and up events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling the touch returns to the straight-on view.
                renderer.setOffset(0f, 0f);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        renderer.draw(canvas, getWidth(), getHeight());
    }
}
