/*
 * Holds the views of one contact row; the constructor leaves every field null, and
 * ContactsAdapter.onCreateViewHolder fills them after inflating the row.
 */
package app.dialer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ContactViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public ImageView photoView;
    public TextView initialText;
    public LinearLayout rowLayout;

    public ContactViewHolder(View view) {
        super(view);
    }
}
