/*
 * Pushes each animation frame's value into the fill color of the static search container's
 * GradientDrawable background. It does nothing while the container is null or its background is
 * another drawable type.
 */
package app.home;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public final class CardColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // getAnimatedValue is cast to Integer, so the animator must produce int color values.
        View view = SearchFragment.searchContainer;
        if (view != null && (view.getBackground() instanceof GradientDrawable)) {
            ((GradientDrawable) SearchFragment.searchContainer.getBackground()).setColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
        }
    }
}
