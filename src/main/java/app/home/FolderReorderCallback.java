package app.home;

import android.view.View;

import java.util.ArrayList;
import java.util.WeakHashMap;

import H0.o0_2;
import H0.x_2;
import c0.F_2;
import c0.Q_2;
import app.orbit.ui.MultiTypeAdapter;
import zennotec.launcher.orbitui.R;

/**
 * Item-drag callback for folder contents; the constructor sets the inherited field a to -1.
 */
public final class FolderReorderCallback extends x_2 {
    public final ArrayList items;
    public final MultiTypeAdapter folder;

    public FolderReorderCallback(ArrayList items, MultiTypeAdapter folder) {
        this.items = items;
        this.folder = folder;
        this.a = -1;
    }

    // Restores the elevation saved while dragging and resets the item's offset and scale.
    public final void e(o0_2 viewHolder) {
        // The elevation saved during the drag is stored as a view tag; it is restored only when
        // that tag is a Float, and the tag is cleared either way.
        View view = viewHolder.a;
        Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
        if (tag instanceof Float) {
            float f = (Float) tag;
            WeakHashMap map = Q_2.a;
            F_2.s(view, f);
        }
        view.setTag(R.id.item_touch_helper_previous_elevation, null);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        // Scale is animated back over 100 ms, while translation resets at once.
        viewHolder.a.animate().scaleX(1f).scaleY(1f).setDuration(100L).start();
    }
}
