/*
 * A RecyclerView holder that keeps only its item view, with no extra view references.
 */
package app.orbit.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

// Filename: SimpleViewHolder.java
public final class SimpleViewHolder extends RecyclerView.ViewHolder {
    public SimpleViewHolder(View view) {
        super(view);
    }
}
