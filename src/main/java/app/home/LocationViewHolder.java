/*
 * Holds the title, icon and pin views of one LocationAdapter row; the adapter assigns these fields
 * right after it creates the holder.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class LocationViewHolder extends RecyclerView.ViewHolder {
    public ImageView pinIcon;
    public ShapeableImageView photo;
    public TextView title;

    public LocationViewHolder(View view) {
        super(view);
    }
}
