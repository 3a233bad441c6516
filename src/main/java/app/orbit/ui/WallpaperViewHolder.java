/*
 * A RecyclerView holder for a wallpaper list item, with slots for a thumbnail, three text views
 * and an icon. The constructor only stores the item view, so these fields stay null until they are
 * assigned.
 */
package app.orbit.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

// Filename: WallpaperViewHolder.java
public final class WallpaperViewHolder extends RecyclerView.ViewHolder {
    // Fields
    public RoundedImageView thumbnail;
    public TextView title;
    public TextView subtitle;
    public TextView detail;
    public ImageView icon;

    public WallpaperViewHolder(View view) {
        super(view);
    }
}
