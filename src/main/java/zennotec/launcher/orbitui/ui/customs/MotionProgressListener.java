package zennotec.launcher.orbitui.ui.customs;

import android.animation.ValueAnimator;

/**
 * Animator update listener; kind 2 feeds the animated fraction to a MotionBackgroundView as its
 * animationProgress and redraws it.
 */
public final class MotionProgressListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final int kind;

    public MotionProgressListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 2:
                MotionBackgroundView view = (MotionBackgroundView) target;
                view.animationProgress = (Float) animation.getAnimatedValue();
                view.invalidate();
                break;
            default:
                break;
        }
    }
}
