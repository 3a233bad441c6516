/*
 * Plays a shake animation on the widget's music icon when run.
 */
package s1;

import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public final class ShakeAnimationRunnable implements Runnable {

    public final MediaWidgetActivity activity;

    public ShakeAnimationRunnable(MediaWidgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MediaWidgetActivity activity = this.activity;
        // The icon may not exist yet, so a null icon skips the animation instead of failing.
        if (activity.musicIcon != null) {
            YoYo.with(Techniques.Shake).playOn(activity.musicIcon);
        }
    }
}
