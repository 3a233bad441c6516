/*
 * View that draws one line of text along the upper half of an ellipse inset 40 px from its edges,
 * shortening it with "..." when it is too wide. onDraw rebuilds the arc path from the current size
 * on every frame and then measures and trims the text; the setters change the text or paint and
 * invalidate.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class ArcTextView extends View {
    public String text = "00:00 — 03:45";
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path;
    public ArcTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.CYAN);
        textPaint.setTextSize(40);
        textPaint.setStyle(Paint.Style.FILL);
        path = new Path();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int padding = 40;

        RectF oval = new RectF(
                padding, padding,
                getWidth() - padding,
                getHeight() - padding
        );

        // Reset path and add arc path
        path.reset();
        // Starts at 200° and sweeps 180° clockwise to 20°, passing the top at 270°, so the text
        // reads left to right over the top.
        path.addArc(oval, 200, 180); // angle start & sweep

        // Shorten text if it's too long (based on 65% of screen width)
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // The limit comes from the screen, not this view: on a 1080 px screen it is 1080·65/100 =
        // 702 px, computed in integer arithmetic.
        float maxWidth = (screenWidth * 65) / 100;

        String displayText = text;
        if (textPaint.measureText(displayText) > maxWidth) {
            // Drops one trailing character at a time until the text plus "..." fits; if nothing
            // fits, only "..." is drawn.
            while (displayText.length() > 0 && textPaint.measureText(displayText + "...") > maxWidth) {
                displayText = displayText.substring(0, displayText.length() - 1);
            }
            displayText += "...";
        }

        // Draw text along the arc
        canvas.drawTextOnPath(displayText, path, 0, 0, textPaint);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(float sizeSp) {
        // The value goes to Paint.setTextSize unchanged, which treats it as pixels.
        textPaint.setTextSize(sizeSp);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }
}
