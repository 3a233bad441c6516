/*
 * Holds the title and icon views of one single-pick app row; the constructor leaves both null, and
 * the adapter assigns them right after creating the holder.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class AppViewHolder3 extends RecyclerView.ViewHolder {
    public TextView title;
    public ShapeableImageView icon;

    public AppViewHolder3(@androidx.annotation.NonNull View itemView) {
        super(itemView);
    }
}
