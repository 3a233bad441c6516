/*
 * View holder for an icon cell in a `RecyclerView`.
 */
package app.icons;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;

public final class IconViewHolder2 extends RecyclerView.ViewHolder {
    /**
     * The constructor does not set this field; it stays `null` until assigned elsewhere.
     */
    public ImageView icon;

    public IconViewHolder2(View view) {
        super(view);

    }
}
