/*
 * Binds a list of AppInfo entries into card rows for the search screen, each showing a one-line
 * label and, unless text-only mode is on, an icon. onCreateViewHolder sizes every view from the
 * owning SearchFragment's screenWidth, screenHeight, textSize and typeface, so those must be set
 * before the list lays out. onBindViewHolder then fills the label, the icon and a touch listener
 * for each position. The items list is held by reference, so the fragment can change its contents
 * and notify the adapter instead of building a new one.
 */
package app.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

import app.ui.listeners.AppInfo;
import app.ui.listeners.AppUtils;
import zennotec.launcher.orbitui.R;
import androidx.recyclerview.widget.RecyclerView;

public final class AppListAdapter3 extends RecyclerView.Adapter {

    public final Context context;
    /**
     * Holds the constructor's textOnly argument: true means labels only, with the icon hidden and
     * a text-only background on each row.
     */
    public final boolean showIcons;
    /**
     * The caller's own list, stored as given; entries are cast to AppInfo when bound.
     */
    public final ArrayList items;
    public final SearchFragment fragment;

    public AppListAdapter3(SearchFragment fragment, Context ctx, ArrayList items, boolean textOnly) {
        this.fragment = fragment;
        this.items = items;
        this.context = ctx;
        showIcons = textOnly;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        AppViewHolder4 vh = (AppViewHolder4) holder;
        AppInfo app = (AppInfo) items.get(pos);

        vh.titleView.setText(app.label);
        Drawable iconDrawable = app.icon;
        vh.iconView.setImageDrawable(iconDrawable);

        // Both branches set visibility explicitly, since a recycled holder keeps whatever state
        // the previous bind left on it.
        if (!showIcons) {
            Drawable icon = app.icon;

            vh.iconView.setVisibility(View.VISIBLE);
            vh.iconView.setImageDrawable(icon);

        } else {
            // Text-only mode: hide the icon and pad the label instead
            vh.iconView.setVisibility(View.GONE);

            int textColor = AppUtils.getColor2(context);
            vh.titleView.setTextColor(textColor);
            // Padding is 2% of each screen dimension and replaces the horizontal padding set at
            // creation; on a 1080 x 2400 screen it is 21 px sideways and 48 px vertically, because
            // integer division turns 21.6 into 21.
            int paddingH = fragment.screenWidth * 2 / 100;
            int paddingV = fragment.screenHeight * 2 / 100;
            vh.titleView.setPadding(paddingH, paddingV, paddingH, paddingV);
        }

        // A new listener is built on every bind and replaces the one a recycled row carried, so it
        // always refers to the current app and position.
        ItemTouchListener itemTouchListener = new ItemTouchListener(this, app, pos, vh, 1);
        vh.rowLayout.setOnTouchListener(itemTouchListener);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inf = LayoutInflater.from(parent.getContext());
        View v = inf.inflate(R.layout.item_sillyrecyveart, parent, false);

        AppViewHolder4 vh = new AppViewHolder4(v);

        vh.titleView = v.findViewById(R.id.appTitle_home);
        vh.iconView = v.findViewById(R.id.myIcon_home);
        vh.rowLayout = v.findViewById(R.id.top_layout);

        ImageView nothing = v.findViewById(R.id.nothing);

        Context ctx = context;

        AppUtils.applyIconShape(ctx, vh.iconView);

        // The icon side is textSize percent of screen width; with the default textSize of 14 and a
        // 1080 px width it is a 151 px square.
        int iconSize = fragment.screenWidth * fragment.textSize / 100;

        int marginLeft = fragment.screenWidth * 3 / 100;
        int marginTop = fragment.screenWidth * 1 / 100;
        int marginRight = fragment.screenWidth * 2 / 100;

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.setMargins(marginLeft, marginTop, marginRight, marginTop);

        vh.iconView.setLayoutParams(iconParams);

        // The label box is two percent of width wider than the icon, (14 + 2) * 1080 / 100 = 172
        // px, and longer names are cut to one line ending in an ellipsis.
        int textMaxWidth = (fragment.textSize + 2) * fragment.screenWidth / 100;

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(textMaxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        vh.titleView.setLayoutParams(textParams);

        vh.titleView.setEllipsize(TextUtils.TruncateAt.END);
        vh.titleView.setGravity(Gravity.CENTER);
        vh.titleView.setMaxLines(1);

        int textPaddingL = fragment.screenWidth * 3 / 100;
        int textPaddingR = fragment.screenWidth * 1 / 100;

        vh.titleView.setPadding(textPaddingL, 0, textPaddingR, 0);

        int rowMargin = fragment.screenWidth * 1 / 100;

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(rowMargin, rowMargin, rowMargin, rowMargin);

        vh.rowLayout.setLayoutParams(rowParams);

        // The extra image is 5% of width (54 px on a 1080 px screen), pinned to the row's end with
        // a 3% end margin and drawn at 70% opacity.
        int nothingSize = fragment.screenWidth * 5 / 100;

        RelativeLayout.LayoutParams nothingParams = new RelativeLayout.LayoutParams(nothingSize, nothingSize);
        nothingParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        nothingParams.setMargins(0, 0, fragment.screenWidth * 3 / 100, 0);

        nothing.setLayoutParams(nothingParams);

        nothing.setAlpha(0.7f);

        vh.titleView.setTypeface(fragment.typeface);

        boolean def2 = showIcons;
        // The background is applied once at creation, since the text-only flag is final and cannot
        // change for the life of the adapter.
        if (def2) {
            vh.rowLayout.setBackground(AppUtils.createTextOnlyBackground(ctx));
        }
        return vh;
    }

}
