/*
 * Handles the buttons of the parallax preview screen, with one listener per button and the mode
 * picking the action. Mode 3 applies the wallpaper when the user may use it. It saves the two
 * image paths in the parallax manager's preferences, saves the thumbnail and a set flag in a
 * second preferences file, then opens the system live wallpaper chooser on
 * ParallaxWallpaperService. A locked wallpaper only gets a toast.
 */
package app.orbit.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.services.ParallaxWallpaperService;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;

import app.ui.listeners.AppUtils;

import parallax.ParallaxManager;

// Filename: ParallaxSetClickListener.java
// mode 0 = close/finish, mode 1 = show ad, mode 2 = show purchase dialog, mode 3 = set wallpaper via service

public final class ParallaxSetClickListener implements View.OnClickListener {
    // Fields
    public final ParallaxPreviewActivity activity;
    public final int mode;

    public ParallaxSetClickListener(ParallaxPreviewActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ParallaxPreviewActivity controller = this.activity;
        switch (this.mode) {
            case 0: {
                int flag = ParallaxPreviewActivity.DEFAULT_FLAG;
                controller.finish();
                return;
            }
            case 1: {
                int flag = ParallaxPreviewActivity.DEFAULT_FLAG;
                controller.showAd();
                return;
            }
            case 2: {
                AppUtils.showPurchaseDialog(controller.activity);
                return;
            }
            default: {
                // mode 3
                int flag = ParallaxPreviewActivity.DEFAULT_FLAG;
                // Access is granted when the wallpaper is not paid, when the feature check passes,
                // or when its id is in unlockedIds. For example, paid true, feature off and id
                // absent goes to the locked toast.
                boolean hasPremiumAccess = !controller.paid || AppUtils.isFeatureEnabled(controller.activity);
                if (hasPremiumAccess || controller.unlockedIds.contains(controller.wallpaperId)) {
                    ParallaxManager parallaxManager = ParallaxManager.getInstance(controller.activity);
                    String originalPath = controller.originalFile.getAbsolutePath();
                    String depthPath = controller.depthFile.getAbsolutePath();
                    // The paths are written through the manager's own context under
                    // parallax_prefs. apply writes them to disk asynchronously.
                    SharedPreferences prefs = parallaxManager.context.getSharedPreferences("parallax_prefs", 0);
                    prefs.edit().putString("key_original_path", originalPath).putString("key_depth_path", depthPath).apply();
                    android.util.Log.d("ParallaxManager", "Saved wallpaper paths: " + originalPath);
                    String thumbUrl = controller.thumbUrl;
                    // These preference writes happen before the chooser is opened, so they remain
                    // even if opening it fails below.
                    SharedPreferences prefs2 = controller.getSharedPreferences("orbit_parallax_unlocks", 0);
                    prefs2.edit().putString("last_parallax_thumb", thumbUrl).putBoolean("parallax_set_flag", true).apply();
                    try {
                        Context context = controller.activity;
                        ComponentName componentName = new ComponentName(context, ParallaxWallpaperService.class);
                        // CHANGE_LIVE_WALLPAPER with the component extra asks the system to show
                        // its preview for this wallpaper service, where the user confirms the
                        // change.
                        android.content.Intent wallIntent = new android.content.Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                        wallIntent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", componentName);
                        controller.startActivity(wallIntent);
                        // The preview closes only if startActivity did not throw.
                        controller.finish();
                    } catch (Exception e) {
                        // Reached, for example, when no activity handles the intent. The screen
                        // then stays open and only a toast is shown.
                        Context dialogContext = controller.activity;
                        Toast.makeText(dialogContext, 2131821216, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Context dialogContext = controller.activity;
                    Toast.makeText(dialogContext, 2131821218, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
