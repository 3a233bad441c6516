package app.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import H0.o0_2;

/**
 * Fields start null and are assigned by the adapter after inflation.
 */
public final class AppViewHolder extends o0_2 {
    public LinearLayout container;
    public TextView label;
    public ShapeableImageView icon;

    public AppViewHolder(View view) {
        super(view);
    }
}
