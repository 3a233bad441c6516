package app.orbit.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * One row of the shortcut picker; the adapter assigns the fields after inflation.
 */
public final class ShortcutHolder extends RecyclerView.ViewHolder {
    public TextView label;
    public ShapeableImageView icon;

    public ShortcutHolder(View view) {
        super(view);
    }
}
