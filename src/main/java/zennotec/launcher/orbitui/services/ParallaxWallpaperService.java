/*
 * Live wallpaper service that gives every engine request a new PreviewWallpaperEngine built with
 * this service.
 */
package zennotec.launcher.orbitui.services;

import android.service.wallpaper.WallpaperService;

import wallpaper.PreviewWallpaperEngine;

public class ParallaxWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new PreviewWallpaperEngine(this);
    }
}
