/*
 * Holds the icon and label of one app cell; AppListAdapter assigns both fields right after
 * construction.
 */
package app.icons;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class AppViewHolder2 extends RecyclerView.ViewHolder {
    public TextView label;
    public ShapeableImageView icon;

    public AppViewHolder2(View view) {
        super(view);
    }
}
