/*
 * View that shows a percentage as a wave-topped fill inside a lightning-bolt outline. onDraw
 * builds the bolt path from the current size, clips to it, fills the area below a sine wave whose
 * base height follows progress, then strokes the bolt in white. setProgress clamps to 0..100, and
 * the constructor posts a DeferredActionRunnable to the view's queue.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.ui.listeners.DeferredActionRunnable;

public class BoltWaveProgressView extends View {
    public final Paint fillPaint;
    public final Path wavePath;
    public final Path boltPath;

    public float waveOffset = 0f;
    public float waveAmplitude = 15f;
    public float waveSpeed = 6f;
    /**
     * Percentage of the full view height, not of the bolt, filled from the bottom.
     */
    public int progress = 60; // % from bottom
    public int waveColor = Color.CYAN;

    public BoltWaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DeferredActionRunnable deferredAction = new DeferredActionRunnable(this, 9);
        // A software layer supports canvas.clipPath on older Android versions whose hardware
        // renderer does not.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(waveColor);
        wavePath = new Path();
        boltPath = new Path();

        // post queues the runnable until the view is attached, so it runs after the constructor
        // returns.
        post(deferredAction);

    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Draw lightning bolt clipping path
        boltPath.reset();
        // The bolt spans 80% of the height, from 10% to 90%, and half the width around the centre.
        float w = width * 0.5f;
        float h = height * 0.8f;
        float cx = width / 2f;
        float cy = height / 2f;

        boltPath.moveTo(cx - w * 0.2f, cy - h * 0.5f);
        boltPath.lineTo(cx + w * 0.1f, cy - h * 0.5f);
        boltPath.lineTo(cx - w * 0.1f, cy + h * 0.1f);
        boltPath.lineTo(cx + w * 0.25f, cy + h * 0.1f);
        boltPath.lineTo(cx, cy + h * 0.5f);
        boltPath.lineTo(cx + w * 0.05f, cy + h * 0.05f);
        boltPath.lineTo(cx - w * 0.2f, cy + h * 0.05f);
        boltPath.close();
        // Clip to bolt shape
        canvas.save();
        canvas.clipPath(boltPath);

        // Draw filled wave inside bolt
        float baseY = height * (1f - progress / 100f);
        // For a 200 px tall view at progress 60, baseY = 200·0.4 = 80. Because the bolt covers
        // only 10%..90% of the height, progress 10 or less leaves it empty apart from wave peaks,
        // and 90 or more fills it apart from wave troughs.
        wavePath.reset();
        wavePath.moveTo(0, height);
        for (int x = 0; x <= width; x++) {
            // x is used as degrees, so one full wave spans 360 px and waveOffset shifts its phase.
            float y = (float) (baseY + waveAmplitude * Math.sin((x + waveOffset) * Math.PI / 180));
            wavePath.lineTo(x, y);
        }
        // Closing along the bottom edge makes the fill cover everything below the curve.
        wavePath.lineTo(width, height);
        wavePath.close();
        canvas.drawPath(wavePath, fillPaint);

        canvas.restore();

        // Draw bolt outline
        Paint boltStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        boltStroke.setColor(Color.WHITE);
        boltStroke.setStyle(Paint.Style.STROKE);
        boltStroke.setStrokeWidth(4f);
        canvas.drawPath(boltPath, boltStroke);
    }

    /**
     * The speed, height and colour setters do not call invalidate; their change appears on the
     * next redraw.
     */
    public void setWaveSpeed(float waveSpeed) {
        this.waveSpeed = waveSpeed;
    }

    public void setWaveHeight(float amplitude) {
        this.waveAmplitude = amplitude;
    }

    public void setWaveColor(int color) {
        this.waveColor = color;
        fillPaint.setColor(color);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

}
