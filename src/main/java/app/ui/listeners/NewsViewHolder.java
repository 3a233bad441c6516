/*
 * Holds one news row's image, title, source, description and date views; ContentAdapter fills
 * these fields after inflating, as the constructor leaves them null.
 */
package app.ui.listeners;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

    public final class NewsViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView source;
        public TextView description;
        public TextView pubDate;

        public NewsViewHolder(View itemView) {
            super(itemView);
        }
    }
