package app.home;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import app.orbit.ui.MultiTypeAdapter;
import zennotec.launcher.orbitui.R;

/**
 * Item-drag callback for folder contents: a dragged item swaps places with the one it is moved onto.
 */
public final class FolderReorderCallback extends ItemTouchHelper.Callback {
    public final ArrayList items;
    public final MultiTypeAdapter folder;

    public FolderReorderCallback(ArrayList items, MultiTypeAdapter folder) {
        this.items = items;
        this.folder = folder;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Items move in every direction of the grid; swiping is off.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        Collections.swap(items, from, to);
        folder.notifyItemMoved(from, to);
        if (Math.abs(from - to) > 1) {
            folder.notifyItemMoved(from < to ? to - 1 : to + 1, from);
        }
        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    // Restores the elevation saved while dragging and resets the item's offset and scale.
    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Scale is animated back over 100 ms, while translation resets at once.
        viewHolder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(100L).start();
    }
}
