/*
 * Restarts the preview video three seconds after it finishes: on completion it cancels the
 * activity's pending stop task, then posts a replay task on the activity's handler.
 */
package app.orbit.ui;

import android.media.MediaPlayer;
import android.os.Handler;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;

// Filename: LiveVideoCompletionListener.java
public final class LiveVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    // Fields
    public final LiveWallpaperPreviewActivity activity;
    public final MediaPlayer mediaPlayer;

    public LiveVideoCompletionListener(LiveWallpaperPreviewActivity activity, MediaPlayer mediaPlayer) {
        this.activity = activity;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        LiveWallpaperPreviewActivity controller = this.activity;
        Handler handler = controller.handler;
        // Removing stopTask first keeps a stop that was scheduled earlier from running after the
        // replay has been queued.
        handler.removeCallbacks(controller.stopTask);
        // Mode 2 of the replay task rewinds to the start and calls playPreview. The task is stored
        // in pendingRunnable before it is posted.
        LiveVideoReplayTask replayTask = new LiveVideoReplayTask(controller, this.mediaPlayer, 2);
        controller.pendingRunnable = replayTask;
        handler.postDelayed(replayTask, 3000L);
    }
}
