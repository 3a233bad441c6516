// Stand-in for ColorPickerView of the QuadFlask colorpicker (com.github.QuadFlask:colorpicker): a touchable colour wheel.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wheel of colour dots at full brightness: the angle gives the hue, the distance from the centre
 * the saturation. density is the number of rings. A touch picks the dot nearest to the finger.
 */
public class ColorPickerView extends View {

    /** CIRCLE draws every dot the same size; FLOWER lets the dots grow toward the rim. */
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    public int density = 10;
    public WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    public OnColorChangedListener colorChangedListener;
    private int selectedColor = Color.WHITE;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] hsv = new float[3];

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(3f * getResources().getDisplayMetrics().density);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setColor(int color, boolean notify) {
        selectedColor = color;
        invalidate();
        if (notify && colorChangedListener != null) {
            colorChangedListener.onColorChanged(color);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Square, so the wheel fills the view.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    private int rings() {
        return Math.max(2, density);
    }

    private float wheelRadius() {
        return Math.min(getWidth(), getHeight()) / 2f - ringGap() / 2f;
    }

    private float ringGap() {
        return Math.min(getWidth(), getHeight()) / 2f / rings();
    }

    /** Dots on ring i: one in the centre, then as many as fit round the ring. */
    private int dotsOnRing(int ring, float ringRadius, float gap) {
        return ring == 0 ? 1 : Math.max(6, (int) (2 * Math.PI * ringRadius / gap));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float gap = ringGap();
        float radius = wheelRadius();
        int rings = rings();
        for (int ring = 0; ring < rings; ring++) {
            float ringRadius = radius * ring / (rings - 1);
            float saturation = (float) ring / (rings - 1);
            float dotRadius = wheelType == WHEEL_TYPE.FLOWER ? gap * (0.2f + 0.3f * saturation) : gap * 0.4f;
            int dots = dotsOnRing(ring, ringRadius, gap);
            for (int d = 0; d < dots; d++) {
                float hue = 360f * d / dots;
                dotPaint.setColor(Color.HSVToColor(new float[]{hue, saturation, 1f}));
                double a = Math.toRadians(hue);
                canvas.drawCircle(cx + (float) (ringRadius * Math.cos(a)), cy + (float) (ringRadius * Math.sin(a)), dotRadius, dotPaint);
            }
        }
        // Marks the selected colour where it sits on the wheel.
        Color.colorToHSV(selectedColor, hsv);
        double a = Math.toRadians(hsv[0]);
        float mx = cx + (float) (radius * hsv[1] * Math.cos(a));
        float my = cy + (float) (radius * hsv[1] * Math.sin(a));
        markPaint.setColor(Color.DKGRAY);
        canvas.drawCircle(mx, my, gap * 0.5f, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float dx = event.getX() - getWidth() / 2f;
            float dy = event.getY() - getHeight() / 2f;
            int rings = rings();
            float radius = wheelRadius();
            // Snaps the touch to the nearest ring, then to the nearest dot on it.
            int ring = Math.round(Math.min(1f, (float) Math.hypot(dx, dy) / radius) * (rings - 1));
            int dots = dotsOnRing(ring, radius * ring / (rings - 1), ringGap());
            double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360.0) % 360.0;
            float hue = 360f * (Math.round(angle / 360.0 * dots) % dots) / dots;
            int color = Color.HSVToColor(new float[]{hue, (float) ring / (rings - 1), 1f});
            if (color != selectedColor) {
                setColor(color, true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
