/*
 * Touch slider drawn as a 120° arc whose value runs from 0 to max. onDraw paints a grey track, a
 * white arc for progress / max of the sweep and a round thumb at its end; onTouchEvent turns the
 * finger's angle around the arc's centre into a value through updateProgressFromAngle and
 * setProgress, which clamps it. A drag must start inside the arc's angular range; each move
 * reports the new value to the SelectionListener, and lifting the finger calls its onCancel. Touch
 * handling uses arcRect as the last onDraw left it.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ui.listeners.AppUtils;

import app.icons.SelectionListener;

public class ArcSeekBar extends View {

    public final Paint trackPaint, progressPaint, thumbPaint;
    public final RectF arcRect = new RectF();
    /**
     * Canvas angles run clockwise from 3 o'clock, so 210°..330° lies above the centre, symmetric
     * about 270°, straight up.
     */
    public final float startAngle = 210f, sweepAngle = 120f; // lower arc

    public int progress = 0;
    public int max = 100;

    public boolean dragging = false;
    public float thumbX, progressAngle;

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppUtils.getColor2(context);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(Color.parseColor("#666666"));
        trackPaint.setStrokeWidth(10f);
        trackPaint.setStyle(Paint.Style.STROKE);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStrokeWidth(15f);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The 60 px inset keeps the 15 px stroke and the 25 px thumb radius inside the view.
        arcRect.set(60, 60, getWidth() - 60, getHeight() - 60);

        // Draw track arc
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, trackPaint);

        // Draw progress arc
        progressAngle = sweepAngle * ((float) progress / max);
        canvas.drawArc(arcRect, startAngle, progressAngle, false, progressPaint);

        // Draw thumb
        double radians = Math.toRadians(startAngle + progressAngle);
        thumbX = arcRect.centerX() + (arcRect.width() / 2f) * (float) Math.cos(radians);
        float thumbY = arcRect.centerY() + (arcRect.height() / 2f) * (float) Math.sin(radians);
        canvas.drawCircle(thumbX, thumbY, 25f, thumbPaint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        boolean insideArc;

        // Compute angle from center
        float centerX = arcRect.centerX();
        float centerY = arcRect.centerY();
        double dx = touchX - centerX;
        double dy = touchY - centerY;
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        // atan2 yields −180°..180°; adding 360 to negatives gives 0°..360°, the same scale as
        // 210°..330°.
        if (angle < 0) angle += 360;

        // Check if touch is within the arc's angular range
        insideArc = angle >= startAngle && angle <= (startAngle + sweepAngle);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press outside the arc is still consumed but starts no drag; moves and the
                // release do not recheck insideArc, so dragging past an end clamps instead of
                // stopping.
                if (insideArc) {
                    dragging = true;
                    updateProgressFromAngle(angle);
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    updateProgressFromAngle(angle);
                    if (listener != null) listener.onPositionChanged(progress);
                }
                return true;

            case MotionEvent.ACTION_UP:
                if (dragging) {
                    updateProgressFromAngle(angle);
                    if (listener != null) listener.onCancel();
                    dragging = false;
                }
                return true;
        }
        return true;
    }

    public final void updateProgressFromAngle(double angle) {
        // Maps an angle to progress, e.g. 270° → (60/120)·100 = 50. setProgress clamps
        // out-of-range results.
        // Angles in the gap below the arc are folded to the nearer end.
        if (angle < startAngle + sweepAngle / 2f - 180f) angle += 360;
        // For example, 30° is below the 90° threshold, becomes 390° and gives (180/120)·100 = 150,
        // clamped to 100; 150° is left as is and gives −50, clamped to 0.
        setProgress((int) (float) ((angle - startAngle) / sweepAngle * max));
    }

    public void setProgress(int value) {
        // Clamps to 0..max and redraws without notifying the listener.
        this.progress = Math.max(0, Math.min(value, max));
        invalidate();
    }

    public void setMax(int max) {
        // The current progress is not re-clamped to the new max.
        this.max = max;
        invalidate();
    }

    public SelectionListener listener;

    public void setOnArcSeekBarChangeListener(SelectionListener l) {
        this.listener = l;
    }

    public int getProgress() {
        return progress;
    }

}
