/*
 * A wallpaper service that hands the system a new LiveWallpaperEngine, bound to this service, each
 * time an engine is requested.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.service.wallpaper.WallpaperService;

import app.icons.LiveWallpaperEngine;

public class LiveWallService extends WallpaperService {

    public static final int engineFlags;

    static {
        engineFlags = 0;
    }

    @Override
    public final WallpaperService.Engine onCreateEngine() {
        return new LiveWallpaperEngine(this);
    }
}
