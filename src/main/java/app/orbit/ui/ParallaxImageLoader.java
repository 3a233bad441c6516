/*
 * Loads the two images of a parallax wallpaper, the original picture and its depth map, and then
 * shows them in the preview. Mode 0 stores each under the app's files directory, downloading only
 * files that are not already there, then posts mode 1 on success or mode 2 on failure to the main
 * looper. Mode 1 gives both paths to the activity's renderer. Mode 2 shows an error toast and
 * closes the activity. originalFile and depthFile are set in mode 0 and read in mode 1.
 */
package app.orbit.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;

import java.io.File;

// Filename: ParallaxImageLoader.java
// mode 0 = background thread download, mode 1 = show renderer/preview on main thread, mode 2 = error toast on main thread

public final class ParallaxImageLoader implements Runnable {
    // Fields
    public final ParallaxPreviewActivity activity;
    public final int mode;

    public ParallaxImageLoader(ParallaxPreviewActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        ParallaxPreviewActivity controller = this.activity;
        switch (this.mode) {
            case 0: {
                int flag = ParallaxPreviewActivity.DEFAULT_FLAG;
                try {
                    File folder = new File(controller.getFilesDir(), "parallax_images");
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }

                    String originalUrl = controller.originalUrl;
                    // The extension comes from the last dot in the whole URL. A dot only in the
                    // query gives an odd extension. A URL with no dot after its last slash falls
                    // back to .png.
                    String ext = originalUrl.lastIndexOf(".") > originalUrl.lastIndexOf("/") ? originalUrl.substring(originalUrl.lastIndexOf(".")) : ".png";
                    // Each name is the wallpaper id, a suffix and the extension. For example, id
                    // 42 with a URL ending in photo.jpg gives 42_orig.jpg.
                    controller.originalFile = new File(folder, controller.wallpaperId + "_orig" + ext);
                    // An existing file is reused as it is, without checking its contents.
                    if (!controller.originalFile.exists()) {
                        ParallaxPreviewActivity.download(controller.originalFile, controller.originalUrl);
                    }

                    // The depth map is handled only after the original succeeds. If the depth step
                    // fails, the original stays on disk and mode 2 runs.
                    String depthUrl = controller.depthUrl;
                    ext = depthUrl.lastIndexOf(".") > depthUrl.lastIndexOf("/") ? depthUrl.substring(depthUrl.lastIndexOf(".")) : ".png";
                    controller.depthFile = new File(folder, controller.wallpaperId + "_depth" + ext);
                    if (!controller.depthFile.exists()) {
                        ParallaxPreviewActivity.download(controller.depthFile, controller.depthUrl);
                    }

                    new Handler(Looper.getMainLooper()).post(new ParallaxImageLoader(controller, 1));
                } catch (Exception e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new ParallaxImageLoader(controller, 2));
                }
                return;
            }
            case 1: {
                controller.waveProgress.setVisibility(View.GONE);
                controller.previewLayout.setVisibility(View.VISIBLE);
                // Both files were set by mode 0. This branch is only posted once both steps finish
                // without an exception.
                controller.renderer.loadImages(controller.originalFile.getAbsolutePath(), controller.depthFile.getAbsolutePath());
                controller.refreshUnlockState();
                return;
            }
            default: {
                // mode 2
                controller.waveProgress.setVisibility(View.GONE);
                Toast.makeText(controller.activity, 2131821217, Toast.LENGTH_SHORT).show();
                controller.finish();
                return;
            }
        }
    }
}
