// Stand-in for GuideView of the ShowCaseView library (com.github.mreram:showcaseview): a tooltip over a target view.
package guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import guidecallbacks.TooltipDismissListener;

/**
 * Dims the whole window except the target view, and shows a box with a title and a text next to
 * it (below the target when there is room, else above), with a pointer from the target to the box.
 * Set the public fields before show(); dismiss() removes it and tells guideListener.
 */
public class GuideTooltip extends FrameLayout {

    /** gravity: the box starts at the target's left edge (AUTO) or is centred on the target. */
    public static final int GRAVITY_AUTO = 0;
    public static final int GRAVITY_CENTER = 1;
    /** dismissType: which touch closes the tooltip. */
    public static final int DISMISS_OUTSIDE = 0;
    public static final int DISMISS_ANYWHERE = 1;
    public static final int DISMISS_TARGET_VIEW = 2;
    /** pointerType: a dot on the target, an arrow line to the box, or nothing. */
    public static final int POINTER_CIRCLE = 0;
    public static final int POINTER_ARROW = 1;
    public static final int POINTER_NONE = 2;

    public int gravity = GRAVITY_AUTO;
    public int dismissType = DISMISS_OUTSIDE;
    public int pointerType = POINTER_CIRCLE;
    public TooltipDismissListener guideListener;

    private final View target;
    private final LinearLayout messageBox;
    private final TextView titleView;
    private final TextView contentView;
    private final Paint dimPaint = new Paint();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF targetRect = new RectF();
    private final int[] location = new int[2];
    private boolean showing;

    public GuideTooltip(Context context, View target) {
        super(context);
        this.target = target;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        dimPaint.setColor(Color.argb(180, 0, 0, 0));
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        pointerPaint.setColor(Color.WHITE);
        pointerPaint.setStrokeWidth(dp(2));

        messageBox = new LinearLayout(context);
        messageBox.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) dp(12);
        messageBox.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        messageBox.setBackground(background);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        contentView = new TextView(context);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageBox.addView(titleView);
        messageBox.addView(contentView);
        addView(messageBox, new LayoutParams((int) (getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    public void setTitleTextSize(int sizeSp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setContentTextSize(int sizeSp) {
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void show() {
        if (showing) {
            return;
        }
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (guideListener != null) {
            guideListener.onDismiss();
        }
    }

    /** Where the target is, in this view's coordinates. */
    private void updateTargetRect() {
        target.getLocationOnScreen(location);
        float left = location[0];
        float top = location[1];
        getLocationOnScreen(location);
        left -= location[0];
        top -= location[1];
        targetRect.set(left, top, left + target.getWidth(), top + target.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        updateTargetRect();
        int width = messageBox.getMeasuredWidth();
        int height = messageBox.getMeasuredHeight();
        int gap = (int) dp(24);
        int x = gravity == GRAVITY_CENTER ? (int) (targetRect.centerX() - width / 2f) : (int) targetRect.left;
        x = Math.max(0, Math.min(x, getWidth() - width));
        boolean below = targetRect.bottom + gap + height <= getHeight();
        int y = below ? (int) targetRect.bottom + gap : (int) targetRect.top - gap - height;
        messageBox.layout(x, Math.max(0, y), x + width, Math.max(0, y) + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
        float pad = dp(6);
        canvas.drawRoundRect(targetRect.left - pad, targetRect.top - pad, targetRect.right + pad, targetRect.bottom + pad, pad, pad, clearPaint);
        boolean below = messageBox.getTop() >= targetRect.bottom;
        float startY = below ? targetRect.bottom + pad : targetRect.top - pad;
        float endY = below ? messageBox.getTop() : messageBox.getBottom();
        float x = targetRect.centerX();
        if (pointerType == POINTER_CIRCLE) {
            canvas.drawCircle(x, startY, dp(5), pointerPaint);
        } else if (pointerType == POINTER_ARROW) {
            canvas.drawLine(x, startY, x, endY, pointerPaint);
            float head = dp(6);
            float dir = below ? head : -head;
            canvas.drawLine(x, startY, x - head, startY + dir, pointerPaint);
            canvas.drawLine(x, startY, x + head, startY + dir, pointerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            boolean onTarget = targetRect.contains(x, y);
            boolean onBox = x >= messageBox.getLeft() && x <= messageBox.getRight() && y >= messageBox.getTop() && y <= messageBox.getBottom();
            if (dismissType == DISMISS_ANYWHERE
                    || (dismissType == DISMISS_TARGET_VIEW && onTarget)
                    || (dismissType == DISMISS_OUTSIDE && !onBox)) {
                dismiss();
            }
        }
        // The tooltip takes every touch while it shows.
        return true;
    }
}
