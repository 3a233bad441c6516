/*
 * Forwards media session changes to the widget activity. New metadata refreshes the shown track
 * info, and a new playback state refreshes both the progress display and the play/pause icon.
 */
package s1;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;

import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

public final class MediaControllerCallback extends MediaController.Callback {
    public final MediaWidgetActivity activity;

    public MediaControllerCallback(MediaWidgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMetadataChanged(MediaMetadata mediaMetadata) {
        // The base callback runs first, then the widget refresh.
        super.onMetadataChanged(mediaMetadata);
        int i = MediaWidgetActivity.DEFAULT_STATE;
        this.activity.updateMetadata();
    }

    @Override
    public final void onPlaybackStateChanged(PlaybackState playbackState) {
        super.onPlaybackStateChanged(playbackState);
        MediaWidgetActivity activity = this.activity;
        // The progress update is static and takes the activity; the icon then updates from the
        // state passed in, not from a fresh query.
        MediaWidgetActivity.updateProgress(activity);
        activity.updatePlayPauseIcon(playbackState);
    }
}
