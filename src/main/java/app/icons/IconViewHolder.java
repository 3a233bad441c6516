package app.icons;

import recycler.ViewHolderBase;

import android.view.View;
import android.widget.ImageView;

public final class IconViewHolder extends ViewHolderBase {

    public ImageView icon;

    public IconViewHolder(View root) {
        super(root);
    }

}
