/*
 * Pauses and restarts the preview video through the activity's handler. Mode 0 pauses a playing
 * video and schedules a mode 1 task three seconds later. Modes 1 and 2 both rewind to the start
 * and hand the player to the activity's playPreview. The completion listener is what posts mode 2.
 */
package app.orbit.ui;

import android.media.MediaPlayer;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;

// Filename: LiveVideoReplayTask.java
// mode 0 = pause and schedule a replay, mode 1 = replay after the pause, mode 2 = replay on completion

public final class LiveVideoReplayTask implements Runnable {
    // Fields
    public final LiveWallpaperPreviewActivity activity;
    public final MediaPlayer mediaPlayer;
    public final int mode;

    public LiveVideoReplayTask(LiveWallpaperPreviewActivity activity, MediaPlayer mediaPlayer, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public final void run() {
        MediaPlayer mp = this.mediaPlayer;
        LiveWallpaperPreviewActivity controller = this.activity;
        switch (this.mode) {
            case 0: {
                // A video that is not playing is left alone, and no replay is scheduled.
                if (controller.videoView.isPlaying()) {
                    controller.videoView.pause();
                    LiveVideoReplayTask nextTask = new LiveVideoReplayTask(controller, mp, 1);
                    controller.handler.postDelayed(nextTask, 3000L);
                }
                return;
            }
            case 1: {
                int flag = LiveWallpaperPreviewActivity.DEFAULT_FLAG;
                // A null player skips the replay. Any exception from seeking or playing is
                // dropped, so the video simply stays stopped.
                if (mp != null) {
                    try {
                        controller.videoView.seekTo(0);
                        controller.playPreview(mp);
                    } catch (Exception ignored) {}
                }
                return;
            }
            // Any mode other than 0 and 1 also takes this branch.
            default: {
                // mode 2
                int flag = LiveWallpaperPreviewActivity.DEFAULT_FLAG;
                if (mp != null) {
                    try {
                        controller.videoView.seekTo(0);
                        controller.playPreview(mp);
                    } catch (Exception ignored) {}
                }
                return;
            }
        }
    }
}
