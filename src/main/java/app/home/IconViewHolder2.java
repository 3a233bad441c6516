/*
 * Holds the label text and icon image of one icon-list row; the constructor leaves both fields
 * null, to be assigned after the holder is created.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class IconViewHolder2 extends RecyclerView.ViewHolder {
    public TextView label;
    public ImageView icon;

    public IconViewHolder2(@androidx.annotation.NonNull View itemView) {
        super(itemView);
    }
}
