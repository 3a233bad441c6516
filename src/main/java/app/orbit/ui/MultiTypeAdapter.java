/*
 * One RecyclerView adapter serves three lists, fixed by the constructor that runs and stored in
 * mode. Mode 0 is a wallpaper grid with ad slots mixed in, mode 1 is a list of saved app entries
 * drawn as icon-and-label cells, and mode 2 is an app picker that marks apps found in a saved
 * list. The untyped fields hold different objects in each mode, so every method casts them by
 * mode. In mode 0, getItemCount, getItemViewType, isAdPosition and toItemIndex share one rule for
 * placing ad slots and must change together. The no-argument constructor sets no fields, so in
 * mode 2 items, inflater and host must be set before the adapter is used.
 */
package app.orbit.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.os.UserHandle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.home.AppListClickListener;
import app.home.AppViewHolder;
import home.HomeFragment;
import app.home.IconViewHolder;
import app.home.LongClickPopupListener;
import app.icons.WallpaperItem;
import app.ui.listeners.AppInfo;
import app.ui.listeners.AppUtils;
import app.ui.listeners.DialogActionListener;
import app.ui.listeners.DialogClickListener;

import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;

import gestures.GestureTouchListener;

import java.util.ArrayList;

public final class MultiTypeAdapter extends RecyclerView.Adapter {
    /**
     * The rows: WallpaperItem objects in mode 0, saved entry strings in mode 1 and AppInfo objects
     * in mode 2.
     */
    public ArrayList items;
    public final int mode;
    /**
     * A LayoutInflater in mode 0, a Dialog in mode 1 and an AppCompatActivity in mode 2.
     */
    public Object inflater;
    /**
     * In mode 0, a list of Integer wallpaper indices before which ad slots appear; the scans stop
     * at the first entry not below the item count, so entries are read in ascending order. In mode
     * 1 this holds the AppCompatActivity.
     */
    public Object adPositions;
    /**
     * The WallpaperActivity in mode 0, the HomeFragment in mode 1 and the saved entry list in mode
     * 2.
     */
    public Object host;

    public MultiTypeAdapter() {
        super();
        this.mode = 2;
    }

    public MultiTypeAdapter(WallpaperActivity wallpaperActivity, ArrayList arrayList, ArrayList arrayList2) {
        super();
        this.mode = 0;
        this.host = wallpaperActivity;
        this.adPositions = new ArrayList();
        this.items = arrayList;
        // Builds the inflater from the wallpaper screen's activity for use in onCreateViewHolder.
        this.inflater = LayoutInflater.from(wallpaperActivity.activity);
        this.adPositions = arrayList2;
    }

    public MultiTypeAdapter(HomeFragment homeFragment, AppCompatActivity activity, ArrayList arrayList, Dialog dialog) {
        super();
        this.mode = 1;
        this.host = homeFragment;
        this.adPositions = activity;
        this.items = arrayList;
        this.inflater = dialog;
    }

    // Maps an adapter position to an index in the wallpaper list, skipping the ad slots before it.
    public int toItemIndex(int wallpaperPosition) {
        // With no ads shown, positions map one to one.
        if (!((WallpaperActivity) this.host).adShown) {
            return wallpaperPosition;
        }
        int wallpaperCount = this.items.size();
        int adOffset = 0;
        // Each ad slot before the position shifts it by one. With ads at [2, 5] and position 4: ad
        // 2 sits at 2 + 0 = 2, below 4, so the offset becomes 1; ad 5 sits at 5 + 1 = 6, not below
        // 4, so the scan stops and index 3 is returned.
        for (final Object obj : (ArrayList) this.adPositions) {
            final int adPosition = (int) obj;
            // Ads at or past the wallpaper count are never placed, matching the count in
            // getItemCount.
            if (adPosition >= wallpaperCount) {
                break;
            }
            if (wallpaperPosition <= adPosition + adOffset) {
                break;
            }
            adOffset++;
        }
        return wallpaperPosition - adOffset;
    }

    @Override
    public final int getItemCount() {
        final int mode = this.mode;
        final ArrayList items = this.items;
        switch (mode) {
            default: {
                // Modes 1 and 2 have exactly one row per item.
                return this.items.size();
            }
            case 0: {
                final WallpaperActivity wallpaperActivity = (WallpaperActivity) this.host;
                if (wallpaperActivity.adShown) {
                    final int size = this.items.size();
                    int adCount = 0;
                    if (wallpaperActivity.adShown) {
                        final int itemCount = items.size();
                        for (final Object obj : (ArrayList) this.adPositions) {
                            final int adPosition = (int) obj;
                            // Only ads inside the list are counted; for example, 10 wallpapers
                            // with ads at [2, 5, 12] give 12 rows.
                            if (adPosition < itemCount) {
                                adCount++;
                            }
                        }
                    }
                    return size + adCount;
                }
                return items.size();
            }
        }
    }

    @Override
    public int getItemViewType(final int position) {
        switch (this.mode) {
            default: {
                return super.getItemViewType(position);
            }
            case 0: {
                // View type 1 marks an ad slot and selects the ad layout in onCreateViewHolder.
                return this.isAdPosition(position) ? 1 : 0;
            }
        }
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        switch (this.mode) {
            default: {
                final IconViewHolder iconViewHolder = (IconViewHolder) viewHolder;
                final AppInfo app = (AppInfo) this.items.get(position);
                iconViewHolder.iconView.setImageDrawable(app.icon);
                iconViewHolder.labelView.setText(app.label);
                final AppCompatActivity activity = (AppCompatActivity) this.inflater;
                iconViewHolder.labelView.setTypeface(AppUtils.getSelectedTypeface(activity));
                final String packageName = app.packageName;
                final String className = app.className;
                final String user = app.user.toString();
                // An app counts as selected when the saved list in host has a matching entry.
                // Selection shows the selected icon and a rounded background; otherwise the
                // background is cleared, because the holder may be recycled.
                final int itemIndex = findItemIndex((ArrayList) this.host, packageName, className, user);
                if (itemIndex != -1) {
                    iconViewHolder.selectedIcon.setVisibility(View.VISIBLE);
                    iconViewHolder.unselectedIcon.setVisibility(View.GONE);
                    iconViewHolder.itemView.setBackground(AppUtils.createRoundedBackground(activity, 10, true));
                }
                else {
                    iconViewHolder.selectedIcon.setVisibility(View.GONE);
                    iconViewHolder.unselectedIcon.setVisibility(View.VISIBLE);
                    iconViewHolder.itemView.setBackground(null);
                }
                iconViewHolder.itemView.setOnClickListener(new AppListClickListener(this, packageName, className, user, app, position));
                AppUtils.applyIconShape(activity, iconViewHolder.iconView);
                return;
            }
            case 1: {
                final AppViewHolder appViewHolder = (AppViewHolder) viewHolder;
                final String[] split = ((String) this.items.get(position)).split("//");
                String user = null;
                String className;
                String packageName;
                // Entries are "package//class[//user]" or "APP_PACK//package//class//label[//user]".
                if (split.length > 0) {
                    // An APP_PACK entry needs at least four parts. A shorter one falls through to
                    // the plain branch, where "APP_PACK" itself is read as the package.
                    if (split[0].equals("APP_PACK") && split.length >= 4) {
                        packageName = split[1];
                        className = split[2];
                        if (split.length > 4) {
                            user = split[4];
                        }
                    }
                    else if (split.length < 2) {
                        className = "";
                        user = null;
                        packageName = "";
                    }
                    else {
                        packageName = split[0];
                        className = split[1];
                        if (split.length > 2) {
                            user = split[2];
                        }
                    }
                }
                else {
                    className = "";
                    user = null;
                    packageName = "";
                }
                // Rows with an empty package get no icon, label or listeners set here.
                if (!packageName.isEmpty()) {
                    final AppCompatActivity activity = (AppCompatActivity) this.adPositions;
                    // user is null when the entry has no user part, and it is passed to
                    // findUserHandle as is.
                    final UserHandle userHandle = AppUtils.findUserHandle(activity, user);
                    final AppCompatActivity iconActivity = (AppCompatActivity) this.adPositions;
                    AppUtils.loadAppIconAsync(iconActivity, packageName, className, AppUtils.getIconPackName(iconActivity), appViewHolder.iconView, userHandle);
                    AppUtils.applyIconShape(activity, appViewHolder.iconView);
                    String label;
                    if (split[0].equals("APP_PACK") && split.length >= 4) {
                        label = split[3];
                    }
                    else {
                        // Without a stored label, the last dotted segment of the package is shown;
                        // com.example.notes shows "notes".
                        label = packageName.substring(packageName.lastIndexOf(".") + 1);
                    }
                    appViewHolder.labelView.setText(label);
                    // The same two-element array goes to the touch listener and the long-click
                    // listener, so both share one buffer.
                    final float[] touchPoint = new float[2];
                    final GestureTouchListener touchListener = new GestureTouchListener(touchPoint, 1);
                    final View root = appViewHolder.root;
                    root.setOnTouchListener(touchListener);
                    root.setOnClickListener(new DialogClickListener(this, packageName, className, userHandle, appViewHolder, 1));
                    root.setOnLongClickListener(new LongClickPopupListener(this, appViewHolder, touchPoint, packageName, className, user));
                }
                return;
            }
            case 0: {
                final WallpaperViewHolder2 holder = (WallpaperViewHolder2) viewHolder;
                final boolean adPosition = this.isAdPosition(position);
                final WallpaperActivity wallpaperActivity = (WallpaperActivity) this.host;
                if (adPosition) {
                    // The single ad view is detached from any earlier parent first, because a View
                    // can have only one parent and addView would otherwise throw.
                    if (wallpaperActivity.adView != null) {
                        final ViewGroup viewGroup = (ViewGroup) wallpaperActivity.adView.getParent();
                        if (viewGroup != null) {
                            viewGroup.removeView(wallpaperActivity.adView);
                        }
                        holder.container.removeAllViews();
                        holder.container.addView(wallpaperActivity.adView);
                    }
                    // If no ad view exists yet, the slot's container is left as it is.
                    return;
                }
                else {
                    // The position is converted past the earlier ad slots before the wallpaper
                    // list is indexed.
                    final WallpaperItem wallpaperItem = (WallpaperItem) this.items.get(this.toItemIndex(position));
                    View view = holder.itemView;
                    // The thumbnail URL is the site URL with the item's thumb path appended.
                    Glide.with(view).load(AppUtils.websiteUrl + wallpaperItem.thumb).placeholder(2131165550).into(holder.roundedImage);
                    int visibility;
                    // 8 is View.GONE and 0 is View.VISIBLE: the icon shows only for items not
                    // priced "free", and only while the feature check returns false.
                    if (wallpaperItem.priceType.equalsIgnoreCase("free") || AppUtils.isFeatureEnabled(wallpaperActivity.activity)) {
                        visibility = 8;
                    }
                    else {
                        visibility = 0;
                    }
                    holder.icon.setVisibility(visibility);
                    holder.label.setText(String.valueOf(wallpaperItem.downloads));
                    holder.roundedImage.setOnClickListener(new DialogActionListener(this, holder, 7, false));
                    return;
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        switch (this.mode) {
            default: {
                final View view = LayoutInflater.from((AppCompatActivity) this.inflater).inflate(2131492903, viewGroup, false);
                final IconViewHolder iconViewHolder = new IconViewHolder(view);
                iconViewHolder.iconView = (ShapeableImageView) view.findViewById(2131296380);
                iconViewHolder.labelView = (TextView) view.findViewById(2131296381);
                iconViewHolder.selectedIcon = (ImageView) view.findViewById(2131297272);
                iconViewHolder.unselectedIcon = (ImageView) view.findViewById(2131296394);
                return iconViewHolder;
            }
            case 1: {
                final AppCompatActivity activity = (AppCompatActivity) this.adPositions;
                final LinearLayout linearLayout = new LinearLayout(activity);
                // Orientation 1 is vertical, so the icon is stacked above the label.
                linearLayout.setOrientation(1);
                linearLayout.setGravity(Gravity.CENTER);
                final HomeFragment homeFragment = (HomeFragment) this.host;
                // Cell sizes come from the fragment's screen size. A 1080x2400 screen gives 48 px
                // of vertical space (24 on each side), 18 px side margins and 135 px square icons.
                final int verticalSpace = (int) (homeFragment.screenHeight * 0.02);
                final int horizontalMargin = homeFragment.screenWidth / 60;
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                final RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, -2);
                final int verticalMargin = verticalSpace / 2;
                layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
                linearLayout.setLayoutParams(layoutParams);
                final ShapeableImageView view = new ShapeableImageView(activity);
                final int iconSize = homeFragment.screenWidth / 8;
                view.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
                // Views built in code get generated ids, since there is no layout file to supply
                // them.
                view.setId(View.generateViewId());
                linearLayout.addView(view);
                final TextView textView = new TextView(activity);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(10.0f);
                textView.setGravity(Gravity.CENTER);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTypeface(AppUtils.getSelectedTypeface(activity));
                final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
                layoutParams2.setMargins(5, 5, 5, 0);
                textView.setLayoutParams(layoutParams2);
                textView.setId(View.generateViewId());
                linearLayout.addView(textView);
                final AppViewHolder appViewHolder = new AppViewHolder(linearLayout);
                appViewHolder.root = linearLayout;
                appViewHolder.iconView = view;
                appViewHolder.labelView = textView;
                return appViewHolder;
            }
            case 0: {
                final LayoutInflater layoutInflater = (LayoutInflater) this.inflater;
                WallpaperViewHolder2 holder;
                // Ad slots use their own layout and pass true to the holder; wallpapers pass
                // false.
                if (viewType == 1) {
                    holder = new WallpaperViewHolder2(layoutInflater.inflate(2131492986, viewGroup, false), true);
                }
                else {
                    holder = new WallpaperViewHolder2(layoutInflater.inflate(2131493095, viewGroup, false), false);
                }
                return holder;
            }
        }
    }

    // Whether the adapter position holds an inserted ad slot rather than a wallpaper.
    public boolean isAdPosition(final int position) {
        // With no ads shown, no position is an ad slot.
        if (!((WallpaperActivity) this.host).adShown) {
            return false;
        }
        final int size = this.items.size();
        int adOffset = 0;
        for (final Object obj : (ArrayList) this.adPositions) {
            final int adPosition = (int) obj;
            if (adPosition >= size) {
                break;
            }
            // Each earlier ad pushes later ones down by one, so ads at [2, 5] land at positions 2
            // and 6: position 6 returns true, and position 7 scans past both and returns false.
            final int shiftedPosition = adPosition + adOffset;
            if (position == shiftedPosition) {
                return true;
            }
            // Once the position is at or before a placed slot, no later slot can match, so the
            // scan stops.
            if (position <= shiftedPosition) {
                break;
            }
            adOffset++;
        }
        return false;
    }

    // Returns the index of the saved entry matching the app, or -1; an empty user on either side matches any user.
    public static int findItemIndex(final ArrayList list, final String packageName, final String className, final String user) {
        for (int i = 0; i < list.size(); i++) {
            final String[] split = ((String) list.get(i)).split("//");
            String entryPackage = "";
            String entryClass;
            String entryUser;
            if (split.length > 0) {
                if (split[0].equals("APP_PACK") && split.length >= 4) {
                    // entryPackage first receives the user part (empty if absent) and then swaps
                    // roles with the package, so entryUser ends as "" or the stored user.
                    final String pack = split[1];
                    entryClass = split[2];
                    if (split.length > 4) {
                        entryPackage = split[4];
                    }
                    entryUser = entryPackage;
                    entryPackage = pack;
                }
                else if (split.length < 2) {
                    entryUser = "";
                    entryClass = "";
                }
                else {
                    final String pack = split[0];
                    entryClass = split[1];
                    if (split.length > 2) {
                        entryPackage = split[2];
                    }
                    entryUser = entryPackage;
                    entryPackage = pack;
                }
            }
            else {
                entryUser = "";
                entryClass = "";
            }
            // Package and class are compared ignoring case, and the user exactly. user must not be
            // null here, because isEmpty is called on it.
            if (entryPackage.equalsIgnoreCase(packageName) && entryClass.equalsIgnoreCase(className) && (entryUser.isEmpty() || user.isEmpty() || entryUser.equals(user))) {
                return i;
            }
        }
        return -1;
    }
}
