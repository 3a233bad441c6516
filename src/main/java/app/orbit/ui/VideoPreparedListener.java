/*
 * Reacts to a MediaPlayer becoming ready in one of two owners, chosen by mode: the live wallpaper
 * preview screen in mode 0, or the live wallpaper engine in any other mode. target is cast to that
 * owner's type, so the mode must match the object passed in, or the cast throws.
 */
package app.orbit.ui;

import android.media.MediaPlayer;
import android.util.Log;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;

import app.icons.LiveWallpaperEngine;

// Filename: VideoPreparedListener.java
// mode 0 = preview activity video prepared, mode 1 = live wallpaper engine player prepared

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    // Fields
    public final int mode;
    public final Object target;

    public VideoPreparedListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        Object obj = this.target;
        switch (this.mode) {
            case 0: {
                int flag = LiveWallpaperPreviewActivity.DEFAULT_FLAG;
                LiveWallpaperPreviewActivity controller = (LiveWallpaperPreviewActivity) obj;
                // The preview plays once and muted. Restarts come from the completion listener.
                mediaPlayer.setLooping(false);
                mediaPlayer.setVolume(0.0f, 0.0f);
                // Example: a 1920x1080 video (1.78) in a 1080x1920 view (0.5625) gives a ratioDiff
                // of 3.16, so the view is stretched 3.16 times wide. A 1080x2400 video (0.45) in
                // the same view gives 0.8 and a vertical scale of 1.25.
                float videoRatio = (float) mediaPlayer.getVideoWidth() / mediaPlayer.getVideoHeight();
                float viewRatio = (float) controller.videoView.getWidth() / controller.videoView.getHeight();
                float ratioDiff = videoRatio / viewRatio;
                if (ratioDiff >= 1.0f) {
                    controller.videoView.setScaleX(ratioDiff);
                } else {
                    controller.videoView.setScaleY(1.0f / ratioDiff);
                }
                controller.playPreview(mediaPlayer);
                return;
            }
            default: {
                // mode 1
                LiveWallpaperEngine engine = (LiveWallpaperEngine) obj;
                android.util.Log.d("LiveWallService", "MediaPlayer prepared");
                // 2 is MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING, which fills the
                // surface and crops the overflow.
                mediaPlayer.setVideoScalingMode(2);
                engine.prepared = true;
                // Playback starts only when the engine is visible now or its visible field is set.
                // That field is cleared before startPlayback is called.
                if (engine.isVisible() || engine.visible) {
                    engine.visible = false;
                    engine.startPlayback();
                }
                return;
            }
        }
    }
}
