package app.orbit.ui;

import recycler.ViewHolderBase;

import android.view.View;

// Filename: SimpleViewHolder.java
public final class SimpleViewHolder extends ViewHolderBase {
    /**
     * Holds only the item view, with no bound child fields.
     */
    public SimpleViewHolder(View view) {
        super(view);
    }
}
