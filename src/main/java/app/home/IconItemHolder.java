package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds one widget picker row: icon, label and preview; WidgetPageAdapter fills the views.
 */
public final class IconItemHolder extends RecyclerView.ViewHolder {
    public ImageView leadingIcon;
    public TextView labelView;
    public ImageView trailingIcon;

    /**
     * No views are looked up here; the fields stay null until they are assigned.
     */
    public IconItemHolder(View view) {
        super(view);
    }
}
