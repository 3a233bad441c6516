package app.measurement;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.icons.WallpaperItem;
import app.orbit.ui.MultiTypeAdapter2;
import app.orbit.ui.ThemeViewHolder;
import app.ui.listeners.AppUtils;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;

import java.util.ArrayList;

/**
 * Queued by the live wallpaper grid on each bind: loads the thumbnail of the wallpaper the holder
 * shows when the runnable runs, so a holder recycled in between gets its current item's image.
 */
public final class LoadImageRunnable implements Runnable {
    public final MultiTypeAdapter2 adapter;
    public final ThemeViewHolder holder;
    public final Handler handler;

    public LoadImageRunnable(MultiTypeAdapter2 adapter, ThemeViewHolder holder, Handler handler) {
        this.adapter = adapter;
        this.holder = holder;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (holder.itemView.getTag() == this) {
            holder.itemView.setTag(null);
        }
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION || holder.thumbnail == null || adapter.isInsertedPosition(position)) {
            return;
        }
        LiveWallpaperActivity activity = (LiveWallpaperActivity) adapter.host;
        int index = position;
        if (activity.nativeAdShown) {
            int skipped = 0;
            for (Integer adPosition : (ArrayList<Integer>) adapter.hiddenIndices) {
                if (adPosition >= adapter.items.size() || position <= adPosition + skipped) {
                    break;
                }
                skipped++;
            }
            index -= skipped;
        }
        if (index < 0 || index >= adapter.items.size()) {
            return;
        }
        WallpaperItem item = (WallpaperItem) adapter.items.get(index);
        Glide.with(holder.itemView).load(AppUtils.websiteUrl + item.thumb).placeholder(R.drawable.grid_background).into(holder.thumbnail);
    }
}
