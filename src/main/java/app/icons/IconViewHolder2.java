package app.icons;

import recycler.ViewHolderBase;

import android.view.View;
import android.widget.ImageView;

/**
 * Holder for a single icon cell.
 */
public final class IconViewHolder2 extends ViewHolderBase {
    public ImageView icon;

    public IconViewHolder2(View view) {
        super(view);

    }
}
