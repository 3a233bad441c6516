/*
 * Holds the views of one row in the widget page list so that listeners such as PageMoveListener
 * can reach them. The constructor assigns none of these fields, so each stays null until the code
 * building the row fills it in.
 */
package app.home;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class WidgetItemViewHolder extends RecyclerView.ViewHolder  {

    public RelativeLayout contentLayout;
    public LinearLayout actionsRow;
    public ImageView iconImage;
    public RelativeLayout badgeContainer;
    public View titleText;
    public LinearLayout actionBar;
    public ImageView leftArrow;
    public ImageView rightArrow;
    public ImageView resizeHandle;
    public ObjectAnimator shakeAnimator;

    public WidgetItemViewHolder(View view) {
        super(view);
    }

}
