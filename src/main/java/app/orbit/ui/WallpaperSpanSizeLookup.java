/*
 * Tells a two-column grid how many columns each position takes, for either the live wallpaper
 * screen (kind 0) or the parallax screen (any other kind). Positions that the screen's adapter
 * reports as inserted take both columns, and all others take one.
 */
package app.orbit.ui;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;

public final class WallpaperSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final AppCompatActivity activity;
    public final int kind;

    public WallpaperSpanSizeLookup(final AppCompatActivity activity, final int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    // Ad slots span both grid columns.
    @Override
    public final int getSpanSize(final int position) {
        switch (this.kind) {
            default: {
                // The adapter is read from the activity on every call rather than cached, and a
                // null adapter gives every position a single column.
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
