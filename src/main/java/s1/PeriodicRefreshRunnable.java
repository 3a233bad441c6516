/*
 * Two timed jobs for the media widget. Action 0 runs once to reveal the layout with a child
 * animation; any other action updates playback progress and reschedules itself every second.
 */
package s1;

import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

public final class PeriodicRefreshRunnable implements Runnable {
    public final int action;

    public final MediaWidgetActivity activity;

    public PeriodicRefreshRunnable(MediaWidgetActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int i = this.action;
        MediaWidgetActivity activity = this.activity;
        switch (i) {
            case 0:
                // Full opacity is restored before the children animate in.
                activity.rootLayout.setAlpha(1.0f);
                MediaWidgetActivity.animateChildrenIn(activity.rootLayout);
                return;
            default:
                MediaWidgetActivity.updateProgress(activity);
                // Reposting this same instance keeps the updates going once per second until it is
                // removed from the handler.
                activity.handler.postDelayed(this, 1000);
                return;
        }
    }
}
