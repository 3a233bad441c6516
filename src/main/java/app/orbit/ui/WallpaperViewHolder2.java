/*
 * Holds the child views of one grid item for one of two layouts, chosen by the constructor flag.
 */
package app.orbit.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

public final class WallpaperViewHolder2 extends RecyclerView.ViewHolder {
    public ViewGroup container;
    public ImageView icon;
    public RoundedImageView roundedImage;
    public TextView label;

    public WallpaperViewHolder2(View view, boolean z) {
        super(view);
        // With the flag set only container is bound; otherwise the other three fields are bound
        // and container stays null.
        if (z) {
            this.container = (ViewGroup) view.findViewById(2131296973);
        } else {
            this.roundedImage = (RoundedImageView) view.findViewById(2131296826);
            this.icon = (ImageView) view.findViewById(2131296888);
            this.label = (TextView) view.findViewById(2131296654);
        }
    }

}
