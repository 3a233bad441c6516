/*
 * Holds the label, icon and row views of one search result; the fields start null and
 * AppListAdapter3 fills them right after construction.
 */
package app.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class AppViewHolder4 extends RecyclerView.ViewHolder {

    public TextView titleView;
    public ShapeableImageView iconView;
    public LinearLayout rowLayout;

    public AppViewHolder4(@NonNull View itemView) {
        super(itemView);
    }
}
