/*
 * Animates a two-stop gradient through a list of colors. Each frame maps the animator's progress
 * to a segment between neighbouring colors and blends both stops within that segment, so the list
 * needs at least two colors.
 */
package app.orbit.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;

public final class GradientColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final GradientDrawable background;
    public final int[] colors;

    public GradientColorUpdater(final int[] colors, final GradientDrawable background) {
        this.colors = colors;
        this.background = background;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final float animatedFraction = valueAnimator.getAnimatedFraction();
        final int[] colors = this.colors;
        int index;
        // With 4 colors, fraction 0.5 gives index 1 and fraction 1.0 gives 3, which is clamped to
        // 2 so that index + 1 stays in range.
        if ((index = (int)((colors.length - 1) * animatedFraction)) >= colors.length - 1) {
            index = colors.length - 2;
        }
        final float segment = 1.0f / (colors.length - 1);
        // This is the progress inside the current segment. With 4 colors the segment is 1/3, so
        // fraction 0.5 at index 1 gives (0.5 - 0.333) / 0.333 = 0.5.
        final float fraction = (animatedFraction - index * segment) / segment;
        final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
        // The second stop runs one color ahead and wraps with modulo, so on the last segment it
        // blends toward the first color.
        this.background.setColors(new int[] { (int)argbEvaluator.evaluate(fraction, (Object)colors[index], (Object)colors[index + 1]), (int)argbEvaluator.evaluate(fraction, (Object)colors[index + 1], (Object)colors[(index + 2) % colors.length]) });
    }
}
