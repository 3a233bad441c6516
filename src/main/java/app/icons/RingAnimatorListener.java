/*
 * Mirrors the animation state into the owner's running flag: true when the set starts, and false
 * when it ends or is cancelled.
 */
package app.icons;

import android.animation.Animator;

public final class RingAnimatorListener implements Animator.AnimatorListener {
	public final PulseView owner;

	public RingAnimatorListener(PulseView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		owner.running = false;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		owner.running = false;
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
		owner.running = true;
	}
}
