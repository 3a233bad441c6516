/*
 * RecyclerView adapter that turns a list of AppInfo entries into app-drawer rows and also serves
 * as the list's alphabet index. onCreateViewHolder inflates one of two row layouts, sizes the icon
 * and notification badge as percentages of AppsFragment.screenWidth, and reads display preferences
 * once per holder. onBindViewHolder then fills each recycled holder from the entry at its position
 * and attaches a fresh touch listener. getSections builds the section letters and, as a side
 * effect, the sectionPositions list that getPositionForSection reads, so getSections must run
 * before any section lookup.
 */
package app.home;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;
import app.ui.listeners.AppInfo;
import app.ui.listeners.AppUtils;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

public final class AppListAdapter extends RecyclerView.Adapter implements SectionIndexer {

    /**
     * Font read once at construction from AppUtils.getSelectedTypeface; a font change only shows
     * after a new adapter is built, as AppsFragment.loadApps does.
     */
    public final Typeface typeface;
    public final BaseActivity activity;
    /**
     * Same list object the caller passed in, not a copy, so getItemCount and binding see later
     * changes to that list; entries are cast to AppInfo when read.
     */
    public final ArrayList apps;
    public final AppsFragment fragment;
    /**
     * Null until getSections first runs; afterwards holds, for each section, the adapter position
     * of its first entry, parallel to the array getSections returns.
     */
    public ArrayList sectionPositions;
    /**
     * Chooses the text-only branch in onBindViewHolder; the row layout chosen in
     * onCreateViewHolder comes from a preference instead, not from this flag.
     */
    public final boolean simpleMode;

    public AppListAdapter(AppsFragment fragment, BaseActivity baseActivity, ArrayList appInfos, boolean simpleMode) {
        this.fragment = fragment;
        this.apps = appInfos;
        this.activity = baseActivity;
        this.simpleMode = simpleMode;
        this.typeface = AppUtils.getSelectedTypeface(baseActivity);
    }

    @Override
    public final int getItemCount() {
        return this.apps.size();
    }

    @Override
    public final long getItemId(int i) {
        return -1L;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolderBase, int i) {
        AppViewHolder2 appViewHolder2 = (AppViewHolder2) viewHolderBase;
        AppInfo appInfo = (AppInfo) this.apps.get(i);
        // Throws on a null entry before any view is changed.
        appInfo.getClass();
        String packageName = appInfo.packageName;
        boolean textOnly = this.simpleMode;
        // Text-only rows hide the icon and let the label wrap to three lines with no ellipsis, in
        // the color from AppUtils.getColor2 and at size 18.
        if (textOnly) {
            appViewHolder2.iconView.setVisibility(View.GONE);
            TextView textView = appViewHolder2.labelView;
            textView.setMaxLines(3);
            textView.setEllipsize(null);
            textView.setGravity(8388611);
            BaseActivity baseActivity = this.activity;
            textView.setTextColor(AppUtils.getColor2(baseActivity));
            textView.setTextSize(2, 18.0f);
            textView.setText(appInfo.label);
            int width = AppsFragment.screenWidth;
            // Padding comes from screen size: on a 1080×2340 screen the sides get 21 px, the top
            // 70 px and the bottom 10 px.
            int sidePadding = (width * 2) / 100;
            int topPadding = (AppsFragment.screenHeight * 3) / 100;
            int bottomPadding = width / 100;
            ConstraintLayout constraintLayout = appViewHolder2.rootLayout;
            constraintLayout.setPadding(sidePadding, topPadding, sidePadding, bottomPadding);
            ImageView imageView = appViewHolder2.badgeView;
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Holders built by onCreateViewHolder give the badge RelativeLayout params, so this
            // branch runs for them; the badge is pinned by two rules with a 1% margin on top and
            // sides (10 px at 1080 wide).
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) layoutParams;
                layoutParams2.addRule(21, -1);
                layoutParams2.addRule(10, -1);
                int margin = AppsFragment.screenWidth / 100;
                layoutParams2.setMargins(margin, margin, margin, 0);
                imageView.setLayoutParams(layoutParams2);
            }
        } else {
            appViewHolder2.iconView.setImageDrawable(appInfo.icon);
            String label = appInfo.label;
            TextView labelView = appViewHolder2.labelView;
            labelView.setText(label);
            // Label size is the fragment's labelSize, and the typeface is the one captured in the
            // constructor.
            labelView.setTextSize(2, this.fragment.labelSize);
            labelView.setTypeface(this.typeface);
            ImageView badgeView = appViewHolder2.badgeView;
            // The badge shows only when the app's package is in
            // MyNotificationService.notifiedPackages.
            badgeView.setVisibility(View.GONE);
            if (MyNotificationService.notifiedPackages.contains(packageName)) {
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.GONE);
            }
        }
        // A new listener is attached on each bind so it carries the current entry, position and
        // holder rather than those of an earlier bind.
        appViewHolder2.rootLayout.setOnTouchListener(new ItemTouchListener(this, appInfo, i, appViewHolder2, 0));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        BaseActivity baseActivity = this.activity;
        boolean rotationLocked = AppUtils.screenRotationLocked;
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        View view = MainActivity.getPrefs(baseActivity).getBoolean("setAllAppsListSimple", false)
                ? from.inflate(R.layout.list_item_app_text, viewGroup, false)
                : from.inflate(R.layout.list_item_app, viewGroup, false);
        AppViewHolder2 appViewHolder2 = new AppViewHolder2(view);
        appViewHolder2.iconView = (ShapeableImageView) view.findViewById(R.id.appIcon_drawer);
        appViewHolder2.labelView = (TextView) view.findViewById(R.id.appLabel_drawer);
        appViewHolder2.rootLayout = (ConstraintLayout) view.findViewById(R.id.parentLayoutList);
        appViewHolder2.badgeView = (ImageView) view.findViewById(R.id.notiView_in_drawer);
        ShapeableImageView shapeableImageView = appViewHolder2.iconView;
        int width = AppsFragment.screenWidth;
        AppsFragment fragment = this.fragment;
        // The icon side is iconPercent of screen width: 1080 × 18 / 100 = 194 px, with 32 px
        // margins on three sides and 10 px below.
        int iconSize = (width * fragment.iconPercent) / 100;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        int margin = (AppsFragment.screenWidth * 3) / 100;
        layoutParams.setMargins(margin, margin, margin, AppsFragment.screenWidth / 100);
        shapeableImageView.setLayoutParams(layoutParams);
        int padding = AppsFragment.screenWidth / 100;
        shapeableImageView.setPadding(padding, padding, padding, padding);
        AppUtils.applyIconShape(baseActivity, shapeableImageView);
        if (baseActivity.getSharedPreferences("Mypref", 0).getBoolean("all_apps_name_show", true)) {
            appViewHolder2.labelView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the label's space, so rows keep the same height.
            appViewHolder2.labelView.setVisibility(View.INVISIBLE);
        }
        // The scale applies on top of the pixel size set above.
        shapeableImageView.setScaleX(AppUtils.getAllAppsIconScale(baseActivity));
        shapeableImageView.setScaleY(AppUtils.getAllAppsIconScale(baseActivity));
        appViewHolder2.labelView.setTypeface(AppsFragment.typeface);
        // The badge side is getNotificationSize percent of screen width; a return value of 4 at
        // 1080 px would give a 43 px square.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((AppUtils.getNotificationSize(baseActivity) * AppsFragment.screenWidth) / 100, (AppUtils.getNotificationSize(baseActivity) * AppsFragment.screenWidth) / 100);
        // The left margin places the badge near the icon's right edge: 194 − 5 = 189 px at 1080
        // wide, with the same 3% top margin as the icon.
        layoutParams2.setMargins((AppsFragment.screenWidth * fragment.iconPercent) / 100 - AppsFragment.screenWidth / 200, (AppsFragment.screenWidth * 3) / 100, 0, 0);
        ImageView imageView = appViewHolder2.badgeView;
        imageView.setLayoutParams(layoutParams2);
        imageView.setImageDrawable(AppUtils.createNotificationBadgeDrawable(baseActivity));
        // The text layout makes rows 60% of screen width, shifted left by 10% (648 px and −108 px
        // at 1080); otherwise rows are 55% (594 px).
        if (MainActivity.getPrefs(baseActivity).getBoolean("setAllAppsListSimple", false)) {
            ViewGroup.LayoutParams layoutParams3 = new ViewGroup.LayoutParams((AppsFragment.screenWidth * 60) / 100, -2);
            appViewHolder2.rootLayout.setTranslationX((AppsFragment.screenWidth * (-10)) / 100);
            appViewHolder2.rootLayout.setLayoutParams(layoutParams3);
        } else {
            appViewHolder2.rootLayout.setLayoutParams(new ViewGroup.LayoutParams((AppsFragment.screenWidth * 55) / 100, -2));
        }
        return appViewHolder2;
    }

    @Override
    public final int getPositionForSection(int i) {
        return ((Integer) this.sectionPositions.get(i)).intValue();
    }

    @Override
    public final int getSectionForPosition(int i) {
        return 0;
    }

    @Override
    public final Object[] getSections() {
        ArrayList arrayList = new ArrayList(26);
        this.sectionPositions = new ArrayList(26);
        List<AppInfo> appInfoArrayList = this.apps;
        if (appInfoArrayList != null && appInfoArrayList.size() > 0) {
            int size = appInfoArrayList.size();
            for (int i = 0; i < size; i++) {
                if (appInfoArrayList.get(i).label.length() > 0) {
                    String section = String.valueOf(appInfoArrayList.get(i).label.charAt(0)).toUpperCase();
                    if (!arrayList.contains(section)) {
                        arrayList.add(section);
                        this.sectionPositions.add(Integer.valueOf(i));
                    }
                } else {
                    arrayList.add("##");
                    this.sectionPositions.add(Integer.valueOf(i));
                }
            }
            return arrayList.toArray(new String[0]);
        }
        return new String[0];
    }
}
