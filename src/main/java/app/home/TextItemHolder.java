package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of the font list; ContentAdapter fills the fields right after construction.
 */
public final class TextItemHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public RelativeLayout containerLayout;
    public ImageView iconView;

    /**
     * No views are looked up here; the fields stay null until ContentAdapter assigns them.
     */
    public TextItemHolder(View itemView) {
        super(itemView);
    }
}
