package app.orbit.ui;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;

public final class WallpaperSpanSizeLookup extends H0.t_2 {
    public final f.f_2 activity;
    public final int kind;

    public WallpaperSpanSizeLookup(final f.f_2 activity, final int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    // Ad slots span both grid columns.
    @Override
    public final int n(final int position) {
        switch (this.kind) {
            default: {
                final MultiTypeAdapter2 adapter = ((ParallaxWallpaperActivity)this.activity).adapter;
                return adapter != null && adapter.isInsertedPosition(position) ? 2 : 1;
            }
            case 0: {
                final MultiTypeAdapter2 adapter = ((LiveWallpaperActivity)this.activity).adapter;
                return adapter != null && adapter.isInsertedPosition(position) ? 2 : 1;
            }
        }
    }
}
