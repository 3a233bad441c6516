/*
 * Gives a grid item a span of 2 at positions the wallpaper adapter reports as ad positions and 1
 * elsewhere; both mode branches compute the same result.
 */
package app.orbit.ui;

import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;

import androidx.recyclerview.widget.GridLayoutManager;

public final class WallpaperSpanSizeLookup2 extends GridLayoutManager.SpanSizeLookup {
    public final WallpaperActivity activity;
    public final int mode;

    public WallpaperSpanSizeLookup2(WallpaperActivity wallpaperActivity, int mode) {
        super();
        this.mode = mode;
        this.activity = wallpaperActivity;
    }

    @Override
    public final int getSpanSize(int i) {
        switch (mode) {
            case 0: {
                    MultiTypeAdapter multiTypeAdapter = activity.wallpaperAdapter;
                    // The adapter is read on every call, so while it is null every item gets span
                    // 1.
                    return (multiTypeAdapter == null || !multiTypeAdapter.isAdPosition(i)) ? 1 : 2;
                }
            default: {
                    MultiTypeAdapter multiTypeAdapter2 = this.activity.wallpaperAdapter;
                    return (multiTypeAdapter2 == null || !multiTypeAdapter2.isAdPosition(i)) ? 1 : 2;
                }
        }
    }

}
