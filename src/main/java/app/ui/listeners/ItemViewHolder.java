/*
 * A row holder whose title and icon views are set by its creator after construction rather than
 * looked up from itemView.
 */
package app.ui.listeners;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public ImageView iconView;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
