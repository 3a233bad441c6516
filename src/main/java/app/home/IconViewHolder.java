/*
 * Holds an icon row's image, label and two state icons; the constructor sets none of them, so
 * whoever creates the row must assign them.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class IconViewHolder extends RecyclerView.ViewHolder {
    public ShapeableImageView iconView;
    public TextView labelView;
    public ImageView selectedIcon;
    public ImageView unselectedIcon;

    public IconViewHolder(View view) {
        super(view);
    }
}
