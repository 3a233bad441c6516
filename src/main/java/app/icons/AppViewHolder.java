/*
 * RecyclerView holder with slots for an icon, a label and a container. The constructor only passes
 * the view up, so the three fields stay null until other code assigns them.
 */
package app.icons;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

public final class AppViewHolder extends RecyclerView.ViewHolder {

    public ShapeableImageView iconView;
    public TextView label;
    public ConstraintLayout container;

    public AppViewHolder(View view) {
        super(view);
    }
}
