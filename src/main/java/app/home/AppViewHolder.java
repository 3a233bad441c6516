/*
 * Holds an app row's root layout, label and icon; the constructor sets none of them, so whoever
 * creates the row must assign them.
 */
package app.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class AppViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout root;
    public TextView labelView;
    public ShapeableImageView iconView;

    public AppViewHolder(View view) {
        super(view);
    }
}
