/*
 * Handles the buttons of the live wallpaper preview screen, with the mode picking the action:
 * close, show an ad or fallback, open the purchase dialog, or apply the wallpaper. Applying
 * records the video path in two places, a preference and a config text file. It then stores the
 * thumbnail and a set flag, clears the current wallpaper, and opens the system live wallpaper
 * chooser on LiveWallService. A wallpaper the user may not use only gets a toast.
 */
package app.orbit.ui;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.customs.LiveWallService;

import app.ui.listeners.AppUtils;

import java.io.File;
import java.io.FileWriter;

// Filename: WallpaperSetClickListener.java
// mode 0 = close/finish, mode 1 = show ad, mode 2 = show purchase dialog, mode 3 = set wallpaper via service

public final class WallpaperSetClickListener implements View.OnClickListener {
    // Fields
    public final LiveWallpaperPreviewActivity activity;
    public final int mode;

    public WallpaperSetClickListener(LiveWallpaperPreviewActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LiveWallpaperPreviewActivity controller = this.activity;
        switch (this.mode) {
            case 0: {
                int flag = LiveWallpaperPreviewActivity.DEFAULT_FLAG;
                controller.finish();
                return;
            }
            case 1: {
                int flag = LiveWallpaperPreviewActivity.DEFAULT_FLAG;
                controller.showAdOrFallback();
                return;
            }
            case 2: {
                AppUtils.showPurchaseDialog(controller.activity);
                return;
            }
            default: {
                // mode 3
                Context activityObj;
                int flag = LiveWallpaperPreviewActivity.DEFAULT_FLAG;
                // Allowed when the wallpaper is not paid, when the feature check passes, or when
                // its id is in unlockedIds.
                boolean hasPremiumAccess = !controller.isPaid || AppUtils.isFeatureEnabled(controller.activity);
                if (hasPremiumAccess || controller.unlockedIds.contains(controller.wallpaperId)) {
                    SharedPreferences livePrefs = controller.getSharedPreferences("Mypref", 0);
                    // videoFile must already have been set by the loader. It is read here outside
                    // any try, so a null value throws.
                    livePrefs.edit().putString("live_path", controller.videoFile.getAbsolutePath()).apply();

                    try {
                        File videoFile = controller.videoFile;
                        // The config file holds only the absolute path, with no newline, and is
                        // replaced each time a wallpaper is set.
                        File path = new File(controller.getFilesDir(), "orbit_live_config.txt");
                        if (path.exists()) {
                            path.delete();
                        }
                        FileWriter fileWriter = new FileWriter(path);
                        fileWriter.write(videoFile.getAbsolutePath());
                        fileWriter.flush();
                        fileWriter.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String thumbUrl = controller.thumbUrl;
                    SharedPreferences prefs = controller.getSharedPreferences("orbit_live_wall_unlocks", 0);
                    prefs.edit().putString("last_live_thumb", thumbUrl).putBoolean("live_wall_set_flag", true).apply();
                    try {
                        // Clears the system wallpaper before the chooser opens. A failure here is
                        // logged and does not stop the set.
                        WallpaperManager.getInstance(controller.activity).clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        Context context = controller.activity;
                        int flags = LiveWallService.engineFlags;
                        ComponentName componentName = new ComponentName(context, LiveWallService.class);
                        android.content.Intent wallIntent = new android.content.Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                        wallIntent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", componentName);
                        // Started from the activity context. If this throws, the preference,
                        // config file, flags and cleared wallpaper from above all stay in place.
                        context.startActivity(wallIntent);
                        // finish runs only when the chooser was started.
                        controller.finish();
                    } catch (Exception e) {
                        Context dialogContext = controller.activity;
                        Toast.makeText(dialogContext, 2131821216, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    activityObj = controller.activity;
                    Toast.makeText(activityObj, 2131821218, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
