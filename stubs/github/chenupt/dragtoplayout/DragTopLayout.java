// Stand-in for DragTopLayout (com.github.chenupt.android:dragtoplayout): a content view dragged down to open a top view.
package github.chenupt.dragtoplayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * Holds two children: the first is the top view, the second the content view drawn over it. When
 * the panel is collapsed the content covers the top view; dragging the content down by the top
 * view's height opens it (expanded).
 */
public class DragTopLayout extends FrameLayout {

    public enum PanelState {
        COLLAPSED, EXPANDED, SLIDING
    }

    public interface PanelListener {
        void onPanelStateChanged(PanelState panelState);

        /** ratio runs from 0 (collapsed) to 1 (expanded). */
        void onSliding(float ratio);

        /** The user pulled down again on a panel that was already open. */
        void onRefresh();
    }

    private final ViewDragHelper dragHelper;
    private PanelListener panelListener;
    private PanelState state = PanelState.EXPANDED;
    private boolean touchMode = true;
    private int contentTop;
    private int startTop;
    private float downY;

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public DragTopLayout listener(PanelListener panelListener) {
        this.panelListener = panelListener;
        return this;
    }

    public PanelState getState() {
        return state;
    }

    /** With touch mode off the content view can't be dragged. */
    public void setTouchMode(boolean touchMode) {
        this.touchMode = touchMode;
    }

    public void closeTopView(boolean anim) {
        View content = getContentView();
        if (anim && content != null && isLaidOut() && contentTop != 0) {
            if (dragHelper.smoothSlideViewTo(content, content.getLeft(), 0)) {
                postInvalidateOnAnimation();
            }
            return;
        }
        contentTop = 0;
        requestLayout();
        setState(PanelState.COLLAPSED);
    }

    private View getTopView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View getContentView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int getTopViewHeight() {
        View top = getTopView();
        return top == null ? 0 : top.getMeasuredHeight();
    }

    private void setState(PanelState newState) {
        if (state != newState) {
            state = newState;
            if (panelListener != null) {
                panelListener.onPanelStateChanged(newState);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View topView = getTopView();
        View content = getContentView();
        if (state == PanelState.EXPANDED) {
            contentTop = getTopViewHeight();
        } else if (state == PanelState.COLLAPSED) {
            contentTop = 0;
        }
        if (topView != null) {
            topView.layout(0, 0, topView.getMeasuredWidth(), topView.getMeasuredHeight());
        }
        if (content != null) {
            content.layout(0, contentTop, content.getMeasuredWidth(), contentTop + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchMode) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && contentTop <= 0 && ev.getY() < downY) {
            // An upward drag can't move a closed panel: it is left to the children.
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Pointer ids can go missing on multi-touch; such an event is not a drag.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchMode) {
            return super.onTouchEvent(event);
        }
        try {
            dragHelper.processTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private final class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return touchMode && child == getContentView();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            startTop = contentTop;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getTopViewHeight();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The content stops at the top view's height, so the onSliding ratio stays within 0 to
            // 1; the library lets the content be over-dragged past that height.
            return Math.max(0, Math.min(top, getTopViewHeight()));
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return child.getLeft();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentTop = top;
            int range = getTopViewHeight();
            if (panelListener != null && range > 0) {
                panelListener.onSliding((float) top / range);
            }
            if (top > 0 && top < range) {
                setState(PanelState.SLIDING);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int range = getTopViewHeight();
            boolean open = yvel > 0f || (yvel == 0f && contentTop > range / 2);
            // onRefresh fires on a downward release of a panel that was fully open when grabbed;
            // the library fires it when an over-drag passes its refresh ratio.
            if (open && state == PanelState.EXPANDED && startTop == range && panelListener != null) {
                panelListener.onRefresh();
            }
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), open ? range : 0);
            postInvalidateOnAnimation();
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            if (dragState == ViewDragHelper.STATE_IDLE) {
                setState(contentTop == 0 ? PanelState.COLLAPSED : PanelState.EXPANDED);
            }
        }
    }
}
