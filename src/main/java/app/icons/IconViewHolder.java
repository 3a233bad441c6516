/*
 * RecyclerView holder with one icon slot, left null until assigned elsewhere.
 */
package app.icons;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;

public final class IconViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;

    public IconViewHolder(View root) {
        super(root);
    }

}
