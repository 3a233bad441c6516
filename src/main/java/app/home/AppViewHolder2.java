/*
 * Holds the views of one app grid cell. The constructor sets none of its four public fields, so
 * whoever builds it must fill them before ItemTouchListener reads rootLayout.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class AppViewHolder2 extends RecyclerView.ViewHolder {
    public TextView labelView;
    public ShapeableImageView iconView;
    public ConstraintLayout rootLayout;
    public ImageView badgeView;

    public AppViewHolder2(View view) {
        super(view);
    }
}
