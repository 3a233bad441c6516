/*
 * Copies each animated colour value onto both TextViews, so they change colour together.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * Gives both texts each animated colour, so they change colour together (mode 1).
 */
public final class TransitionTextListener implements ValueAnimator.AnimatorUpdateListener {
    public final TextView first;
    public final TextView second;
    public final int mode;

    public TransitionTextListener(TextView first, TextView second, int mode) {
        this.first = first;
        this.second = second;
        this.mode = mode;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Integer values, for example from ValueAnimator.ofArgb; any
        // other type fails with a ClassCastException here.
        int color = (Integer) animator.getAnimatedValue();
        first.setTextColor(color);
        second.setTextColor(color);
    }
}
