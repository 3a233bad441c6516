/*
 * Holds the views of one theme list row, looked up by id once when the holder is built. A
 * live-theme row fills only container. Any other row fills thumbnail, badge and the three text
 * views. The fields that do not apply to a row type stay null, so callers must know which row type
 * they hold.
 */
package app.orbit.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

public final class ThemeViewHolder extends RecyclerView.ViewHolder {
    public ViewGroup container;
    public RoundedImageView thumbnail;
    public ImageView badge;
    public TextView titleView;
    public TextView subtitleView;
    public TextView detailView;

    public ThemeViewHolder(View view, boolean is_live_theme) {
        super(view);
        if (is_live_theme) {
            this.container = (ViewGroup) view.findViewById(2131296973);
        } else {
            this.thumbnail = (RoundedImageView) view.findViewById(2131296826);
            this.badge = (ImageView) view.findViewById(2131296888);
            this.titleView = (TextView) view.findViewById(2131297476);
            this.subtitleView = (TextView) view.findViewById(2131296373);
            this.detailView = (TextView) view.findViewById(2131296654);
        }
    }
}
