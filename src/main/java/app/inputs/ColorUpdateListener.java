package app.inputs;

import android.animation.ValueAnimator;
import android.widget.ImageView;

/**
 * Applies each animated colour to an image: mode 1 tints the image with the colour.
 */
public final class ColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ImageView view;
    public final int mode;

    public ColorUpdateListener(ImageView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Integer values, such as an ARGB animator does; any other type
        // fails the cast.
        view.setColorFilter((Integer) animator.getAnimatedValue());
    }
}
