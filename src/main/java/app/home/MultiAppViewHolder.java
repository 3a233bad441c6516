/*
 * Holds the title, icon and check-mark views of one multi-select app row; the adapter assigns them
 * after creating the holder and sets the check mark's visibility on each bind.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class MultiAppViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ShapeableImageView icon;
    public ImageView checkMark;
    public MultiAppViewHolder(@androidx.annotation.NonNull View itemView) {
        super(itemView);
    }
}
