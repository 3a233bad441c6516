/*
 * RecyclerView adapter that lists WidgetInfo entries as rows built in code rather than from a
 * layout file. Each row is a RelativeLayout holding a wide preview image centred at the top, a
 * small icon and a label at the top left, and a thin divider under the preview. All of these are
 * sized as fractions of the screen size measured once in the constructor. Binding fills the label,
 * icon and preview from the item and sets an AppClickListener (mode 15) on the whole row. The
 * binder casts each entry in items to WidgetInfo and each holder to IconItemHolder, so they must
 * be those types.
 */
package app.home;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;
import app.tasks.WidgetClickCallback;
import app.ui.listeners.AppClickListener;
import app.ui.listeners.AppUtils;
import zennotec.launcher.orbitui.R;
import base.BaseActivity;

public final class WidgetPageAdapter extends RecyclerView.Adapter {

    public final BaseActivity activity;
    public final ArrayList items;
    public final WidgetClickCallback clickCallback;
    public final int screenWidth;
    public final int screenHeight;

    public WidgetPageAdapter(BaseActivity activity, ArrayList items, WidgetClickCallback clickCallback) {
        this.activity = activity;
        this.items = items;
        this.clickCallback = clickCallback;
        // Measured once, so the row sizes below keep these values even if the display size changes
        // later.
        this.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        IconItemHolder holder = (IconItemHolder) viewHolder;
        WidgetInfo item = (WidgetInfo) items.get(position);

        holder.labelView.setText(item.label);
        Typeface selectedTypeface = AppUtils.getSelectedTypeface(this.activity);
        holder.labelView.setTypeface(selectedTypeface);

        // A missing icon falls back to the bundled default widget drawable.
        Drawable leading = item.iconDrawable != null ? item.iconDrawable : this.activity.getDrawable(R.drawable.ic_widget_default);
        holder.leadingIcon.setImageDrawable(leading);

        // The preview falls back to the item's own icon, not to the default drawable
        Drawable center = item.previewDrawable != null ? item.previewDrawable : item.iconDrawable;
        // If both the preview and the icon are null, the image is cleared.
        holder.trailingIcon.setImageDrawable(center);

        AppClickListener clickListener = new AppClickListener(this, 15, item);
        holder.itemView.setOnClickListener(clickListener);

    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseActivity context = activity;
        RelativeLayout root = new RelativeLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        root.setPadding(20, 20, 20, 20);

        ImageView centerIcon = new ImageView(context);
        centerIcon.setId(View.generateViewId());

        // Example on a 1080 x 2340 screen: the preview is 864 x 351 px, with a 162 px top margin
        // and a 21 px bottom margin. Multiplying before dividing means the integer result is
        // truncated only once.
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(80 * this.screenWidth / 100, 15 * this.screenHeight / 100);
        // Rule 14 is CENTER_HORIZONTAL.
        centerParams.addRule(14);
        centerParams.setMargins(0, 15 * this.screenWidth / 100, 0, 2 * this.screenWidth / 100);
        centerIcon.setLayoutParams(centerParams);

        root.addView(centerIcon);

        ImageView leftIcon = new ImageView(context);

        // A square of 12% of the screen width: 129 px on a 1080 px screen, placed 32 px from the
        // top-left corner.
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(12 * this.screenWidth / 100, 12 * this.screenWidth / 100);
        leftParams.setMargins(3 * this.screenWidth / 100, 3 * this.screenWidth / 100, 0, 0);

        leftIcon.setLayoutParams(leftParams);
        root.addView(leftIcon);

        TextView labelView = new TextView(context);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(-2, -2);
        // The label starts 18% of the width from the left (194 px on a 1080 px screen), so it
        // clears the icon, which ends at 15%.
        labelParams.setMargins(18 * this.screenWidth / 100, 7 * this.screenWidth / 100, 0, 0);

        labelView.setLayoutParams(labelParams);
        labelView.setTextSize(16.0f);
        labelView.setTextColor(Color.WHITE);
        root.addView(labelView);

        View space = new View(context);
        RelativeLayout.LayoutParams spaceParams = new RelativeLayout.LayoutParams(-1, 2);
        // Rule 3 is BELOW, so this 2 px translucent white line sits under the preview.
        spaceParams.addRule(3, centerIcon.getId());
        spaceParams.setMargins(0, 20, 0, 0);

        space.setLayoutParams(spaceParams);
        space.setBackgroundColor(Color.parseColor("#33ffffff"));
        root.addView(space);


        IconItemHolder holder = new IconItemHolder(root);
        // leadingIcon is the top-left icon and trailingIcon is the centred preview.
        holder.leadingIcon = leftIcon;
        holder.labelView = labelView;
        holder.trailingIcon = centerIcon;

        return holder;
    }
}
