package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import H0.o0_2;

/**
 * Fields start null and must be assigned by the creating adapter before binding.
 */
public final class IconViewHolder extends o0_2 {
    public ShapeableImageView icon;
    public TextView label;
    public ImageView checkmark;
    public ImageView badge;

    public IconViewHolder(View view) {
        super(view);
    }
}
