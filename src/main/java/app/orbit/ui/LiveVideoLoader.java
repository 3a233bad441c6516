/*
 * Fetches the live wallpaper video for the preview screen and then updates that screen, as one
 * Runnable whose mode chooses the step. Mode 0 makes sure a local copy exists, then posts a new
 * instance to the main looper: mode 1 on success, mode 2 on any failure. Mode 1 shows the loaded
 * layout and points the activity's VideoView at the file. Mode 2 reports the error and closes the
 * activity. The steps share state through the activity's fields, chiefly videoFile, which mode 0
 * sets and mode 1 reads.
 */
package app.orbit.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

// Filename: LiveVideoLoader.java
// mode 0 = background thread download, mode 1 = prepare and play video on main thread, mode 2 = error toast on main thread

public final class LiveVideoLoader implements Runnable {
    // Fields
    public final LiveWallpaperPreviewActivity activity;
    public final int mode;

    public LiveVideoLoader(LiveWallpaperPreviewActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        LiveWallpaperPreviewActivity controller = this.activity;
        switch (this.mode) {
            case 0: {
                int flag = LiveWallpaperPreviewActivity.DEFAULT_FLAG;
                try {
                    File folder = new File(controller.getFilesDir(), "live_wallpapers");
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    // The name uses the id's hashCode, which can be negative, giving a name such
                    // as live_-1234.mp4.
                    controller.videoFile = new File(folder, "live_" + controller.wallpaperId.hashCode() + ".mp4");

                    // An existing file counts as a finished download. The copy is written to a
                    // temporary file and only takes the final name once it is complete.
                    if (!controller.videoFile.exists()) {
                        URL url = new URL(controller.filePath);
                        URLConnection connection = url.openConnection();
                        InputStream inputStream = new BufferedInputStream(connection.getInputStream());
                        File tempFile = new File(folder, controller.videoFile.getName() + ".part");
                        OutputStream outputStream = new FileOutputStream(tempFile);
                        byte[] byteBuffer = new byte[1024];
                        int bytesRead;
                        // read returns -1 at the end of the stream, which ends the loop. Only
                        // bytesRead bytes are written each time, because the last read is usually
                        // shorter than the 1024-byte buffer.
                        while ((bytesRead = inputStream.read(byteBuffer)) > 0) {
                            outputStream.write(byteBuffer, 0, bytesRead);
                        }
                        outputStream.close();
                        inputStream.close();
                        // renameTo reports failure by returning false rather than throwing, so it
                        // is turned into an exception here to reach the catch and the mode 2 path.
                        if (!tempFile.renameTo(controller.videoFile)) {
                            throw new IOException("rename failed");
                        }
                    }
                    // A Handler on the main looper runs the next step on the UI thread, where the
                    // views changed by modes 1 and 2 must be touched.
                    new Handler(Looper.getMainLooper()).post(new LiveVideoLoader(controller, 1));
                } catch (Exception e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new LiveVideoLoader(controller, 2));
                }
                return;
            }
            case 1: {
                controller.progressView.setVisibility(View.GONE);
                controller.loadingLayout.setVisibility(View.VISIBLE);

                // If the file is missing the VideoView is left unset, but the loading layout is
                // still shown and the unlock state is still refreshed.
                if (controller.videoFile != null && controller.videoFile.exists()) {
                    controller.videoView.setVideoPath(controller.videoFile.getAbsolutePath());
                    // Playback does not start here; it starts in the prepared listener once the
                    // video is ready.
                    controller.videoView.setOnPreparedListener(new VideoPreparedListener(controller, 0));
                    controller.videoView.setOnErrorListener(new LiveVideoErrorListener(controller));
                }
                controller.updateUnlockState();
                return;
            }
            default: {
                // mode 2
                controller.progressView.setVisibility(View.GONE);
                Toast.makeText(controller.activity, 2131821217, Toast.LENGTH_SHORT).show();
                // The activity closes right after the toast, so the user returns to the previous
                // screen.
                controller.finish();
                return;
            }
        }
    }
}
