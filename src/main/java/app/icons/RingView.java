/*
 * Draws one stroked circle of a PulseView pulse, which grows and fades as progress goes from 0 to
 * 1.
 */
package app.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import util.InterpolationMath;

public final class RingView extends View {
	public final PulseView spinner;
	public float progress;

	public RingView(PulseView spinner, Context context) {
		super(context);
		this.spinner = spinner;
	}

	/** Set by the ring's "progress" animator, from 0 (start) to 1 (fully grown and faded). */
	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		PulseView owner = spinner;
		// Nothing is drawn until the owner has been measured.
		if (owner.radius <= 0f) return;
		float currentRadius = InterpolationMath.interpolate(owner.radius, owner.startOffset, progress, owner.startOffset);
		// All rings share this paint, so style, width and color are reset on every draw.
		owner.paint.setStyle(Paint.Style.STROKE);
		owner.paint.setStrokeWidth(owner.ringWidth);

		int baseAlpha = Color.alpha(owner.color);
		// A fully transparent color is treated as opaque, so the alpha still follows progress.
		if (baseAlpha == 0) baseAlpha = 255;

		float alphaValue = 1f;
		alphaValue *= Math.min(1f, 1f - progress);

		// With base alpha 255 and progress 0.5 this gives 127; at progress 1 it drops to 0 and the
		// ring is skipped.
		int currentAlpha = (int) (baseAlpha * alphaValue);
		if (currentAlpha <= 0) return;
		currentAlpha = currentAlpha << 24;

		int resultColor = currentAlpha | (owner.color & 0x00FFFFFF);
		owner.paint.setColor(resultColor);

		canvas.drawCircle(owner.centerX, owner.centerY, currentRadius, owner.paint);
	}
}
