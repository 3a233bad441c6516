/*
 * Handles a playback error of the preview video by showing a short toast from a string resource on
 * the activity.
 */
package app.orbit.ui;

import android.media.MediaPlayer;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;

// Filename: LiveVideoErrorListener.java
public final class LiveVideoErrorListener implements MediaPlayer.OnErrorListener {
    // Fields
    public final LiveWallpaperPreviewActivity activity;

    public LiveVideoErrorListener(LiveWallpaperPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        LiveWallpaperPreviewActivity activityObj = this.activity;
        Toast.makeText(activityObj.activity, 2131820689, Toast.LENGTH_SHORT).show();
        // Returning true marks the error as handled, so the player does not go on to call its
        // completion listener.
        return true;
    }
}
