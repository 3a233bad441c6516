/*
 * Maps an input fraction onto a table of evenly spaced sample values that a subclass supplies,
 * interpolating between the two samples around the input. Inputs at or beyond the ends return
 * exactly 0 or 1, whatever the table's end values are.
 */
package app.animation;

import util.InterpolationMath;

import android.view.animation.Interpolator;

public abstract class AbstractSplineInterpolator implements Interpolator {

    public final float stepSize;

    public final float[] values;

    public AbstractSplineInterpolator(float[] fArr) {
        this.values = fArr;
        // Spacing between samples. The table needs at least two entries, so that the divisor and
        // the index + 1 lookup below stay valid.
        this.stepSize = 1.0f / ((float) (fArr.length - 1));
    }

    @Override
    public final float getInterpolation(float f) {
        if (f >= 1.0f) {
            return 1.0f;
        }
        if (f <= 0.0f) {
            return 0.0f;
        }
        float[] values = this.values;
        // For example, five values give a step of 0.25, and f = 0.6 picks index (int)(4 × 0.6) = 2
        // with a local fraction of (0.6 − 0.5) / 0.25 = 0.4. The min keeps index + 1 inside the
        // array.
        int index = Math.min((int) (((float) (values.length - 1)) * f), values.length - 2);
        float step = this.stepSize;
        float start = values[index];
        // linear interpolation between the two neighbouring table entries
        return InterpolationMath.interpolate(values[index + 1], start, (f - index * step) / step, start);
    }
}
