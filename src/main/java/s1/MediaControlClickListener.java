/*
 * Routes taps on the media widget's controls by the action number fixed at construction. These
 * cover opening notification-access settings, play or pause, skipping, seeking 15 seconds, and
 * reopening the app picker. Every transport action goes through the activity's current
 * MediaController and does nothing while that controller is null.
 */
package s1;

import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AnimationUtils;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

import java.util.ArrayList;

public final class MediaControlClickListener implements View.OnClickListener {
    public final int action;

    public final MediaWidgetActivity activity;

    public MediaControlClickListener(MediaWidgetActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MediaWidgetActivity activity = this.activity;
        switch (this.action) {
            case 0:
                int i = MediaWidgetActivity.DEFAULT_STATE;
                activity.getClass();
                // Opens the notification listener access screen, then flags pendingResume on the
                // activity. Case 1 below does exactly the same.
                activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                activity.pendingResume = true;
                return;
            case 1:
                int i2 = MediaWidgetActivity.DEFAULT_STATE;
                activity.getClass();
                activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                activity.pendingResume = true;
                return;
            case 2:
                MediaController mediaController = activity.mediaController;
                if (mediaController != null) {
                    PlaybackState playbackState = mediaController.getPlaybackState();
                    // 3 is PlaybackState.STATE_PLAYING
                    if (playbackState == null || playbackState.getState() != 3) {
                        mediaController.getTransportControls().play();
                        return;
                    } else {
                        mediaController.getTransportControls().pause();
                        return;
                    }
                }
                return;
            case 3:
                MediaController mediaController2 = activity.mediaController;
                if (mediaController2 != null) {
                    mediaController2.getTransportControls().skipToPrevious();
                    return;
                }
                return;
            case 4:
                MediaController mediaController3 = activity.mediaController;
                if (mediaController3 != null) {
                    mediaController3.getTransportControls().skipToNext();
                    return;
                }
                return;
            case 5:
                MediaController mediaController4 = activity.mediaController;
                if (mediaController4 != null) {
                    PlaybackState playbackState2 = mediaController4.getPlaybackState();
                    if (playbackState2 != null) {
                        // Jumps 15 000 ms ahead of the reported position, with no upper bound; for
                        // example, 42 000 becomes 57 000. A null playback state skips the seek.
                        mediaController4.getTransportControls().seekTo(playbackState2.getPosition() + ((long) (15 * 1000)));
                        return;
                    }
                    return;
                }
                return;
            case 6:
                MediaController mediaController5 = activity.mediaController;
                if (mediaController5 != null) {
                    PlaybackState playbackState3 = mediaController5.getPlaybackState();
                    if (playbackState3 != null) {
                        // Rewinds 15 000 ms but never below zero: 10 000 gives max(0, −5 000) = 0.
                        mediaController5.getTransportControls().seekTo(Math.max(0L, playbackState3.getPosition() - ((long) (15 * 1000))));
                        return;
                    }
                    return;
                }
                return;
            default:
                // The tap bounce plays every time; the picker opens only if apps are waiting.
                view.startAnimation(AnimationUtils.loadAnimation(activity.hostActivity, R.anim.tap_bounce));
                ArrayList arrayList = activity.pendingItems;
                if (!arrayList.isEmpty()) {
                    activity.showAppPicker(activity.hostActivity, arrayList);
                    return;
                }
                return;
        }
    }
}
