package wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.SurfaceHolder;

import app.icons.LiveWallpaperEngine;

/**
 * On "wallpaper_refresh" the live wallpaper reloads its video: the engine rebuilds its player on the
 * same surface from the current path, and plays it once prepared if the wallpaper is visible.
 */
public final class WallpaperRefreshReceiver extends BroadcastReceiver {
    public final LiveWallpaperEngine engine;
    public final SurfaceHolder holder;

    public WallpaperRefreshReceiver(LiveWallpaperEngine engine, SurfaceHolder holder) {
        this.engine = engine;
        this.holder = holder;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Goes through the engine's surface-created path with the holder kept at construction, so
        // a refresh rebuilds the player the same way a new surface does.
        engine.onSurfaceCreated(holder);
    }
}
