package app.icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import util.InterpolationMath;

public final class RingView extends View {
	public final PulseView spinner;

	public RingView(PulseView spinner, Context context) {
		super(context);
		this.spinner = spinner;
	}

	@Override
	public void onDraw(Canvas canvas) {
		PulseView owner = spinner;
		// Draws nothing until a measure pass has set a positive radius.
		if (owner.radius <= 0f) return;
		float currentRadius = InterpolationMath.interpolate(owner.radius, owner.startOffset, 0f, owner.startOffset);
		owner.paint.setStyle(Paint.Style.STROKE);
		owner.paint.setStrokeWidth(owner.ringWidth);

		int baseAlpha = Color.alpha(owner.color);
		// A color with zero alpha is drawn opaque, using only its RGB part.
		if (baseAlpha == 0) baseAlpha = 255;

		float alphaValue = 1f;
		alphaValue *= Math.min(1f, 0f);

		int currentAlpha = (int) (baseAlpha * alphaValue);
		if (currentAlpha <= 0) return;
		currentAlpha = currentAlpha << 24;

		// Only the low 24 RGB bits of the configured color are kept under the computed alpha.
		int resultColor = currentAlpha | (owner.color & 0x00FFFFFF);
		owner.paint.setColor(resultColor);

		canvas.drawCircle(owner.centerX, owner.centerY, currentRadius, owner.paint);
	}
}
