/*
 * A RecyclerView adapter that shows ItemData rows in rows built in code, not from XML layouts.
 * onCreateViewHolder builds each row, and onBindViewHolder fills in the title, font, colors and
 * selection marker. Each row click goes to an AppClickListener with code 2 and that row's item.
 * Row sizes come from the screen width, which is read once in the constructor.
 */
package app.ui.listeners;

import androidx.recyclerview.widget.RecyclerView;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.ui.SettingsPage;

import java.util.ArrayList;

public final class SettingsAdapter extends RecyclerView.Adapter {

    public final ArrayList<ItemData> items;
    public final Dialog dialog;
    public final SettingsPage settingsPage;
    public final int screenWidth;

    public SettingsAdapter(SettingsPage settingsPage, ArrayList<ItemData> items, Dialog dialog) {
        this.settingsPage = settingsPage;
        this.items = items;
        this.dialog = dialog;

        Resources res = settingsPage.getResources();
        // The width is read once, so every size based on it stays fixed for this adapter's
        // lifetime.
        this.screenWidth = res.getDisplayMetrics().widthPixels;
        int heightPixels = res.getDisplayMetrics().heightPixels;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ItemViewHolder holder = (ItemViewHolder) vh;
        ItemData item = items.get(position);

        holder.titleView.setText(item.title);
        holder.titleView.setTypeface(AppUtils.getSelectedTypeface(settingsPage));

        // Both branches set the color and the icon's visibility, so a recycled holder never keeps
        // the previous row's selection look.
        if (item.selected) {
            holder.titleView.setTextColor(AppUtils.getColor3(settingsPage));
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setTextColor(Color.WHITE);
            holder.iconView.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind, so a recycled row always points at its current
        // item.
        holder.itemView.setOnClickListener(new AppClickListener(this, 2, item));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = settingsPage;

        RelativeLayout container = new RelativeLayout(context);
        ViewGroup.LayoutParams cp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        container.setLayoutParams(cp);

        // Padding is 4% of screen width, rounded down by integer division: 1080 px gives 43.
        int px = screenWidth * 4 / 100;
        container.setPadding(px, px, px, px);

        TextView titleView = new TextView(context);
        titleView.setId(View.generateViewId());

        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        tlp.addRule(RelativeLayout.CENTER_VERTICAL);
        titleView.setLayoutParams(tlp);
        titleView.setTextSize(18f);
        titleView.setTextColor(Color.WHITE);
        container.addView(titleView);

        ImageView iconView = new ImageView(context);
        iconView.setId(View.generateViewId());

        // The check icon is a square 6% of screen width: 1080 px gives 64.
        RelativeLayout.LayoutParams ilp = new RelativeLayout.LayoutParams(
                screenWidth * 6 / 100,
                screenWidth * 6 / 100
        );

        ilp.addRule(RelativeLayout.ALIGN_PARENT_END);
        ilp.addRule(RelativeLayout.CENTER_VERTICAL);

        iconView.setLayoutParams(ilp);
        // The icon is tinted with the accent color and starts hidden. Only onBindViewHolder shows
        // it, for selected items.
        iconView.setImageResource(2131165334);
        iconView.setColorFilter(AppUtils.getColor3(context));
        iconView.setVisibility(View.GONE);
        container.addView(iconView);

        View divider = new View(context);

        RelativeLayout.LayoutParams dlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                1
        );

        // The 1 px divider sits below the title with a top margin equal to the row padding. The
        // color "#22ffffff" is white at low alpha.
        dlp.addRule(RelativeLayout.BELOW, titleView.getId());
        dlp.setMargins(0, px, 0, 0);
        dlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        divider.setLayoutParams(dlp);
        divider.setBackgroundColor(Color.parseColor("#22ffffff"));
        container.addView(divider);

        ItemViewHolder vh = new ItemViewHolder(container);
        vh.titleView = titleView;
        vh.iconView = iconView;

        return vh;
    }
}
