/*
 * Backs several RecyclerView lists with one adapter. A mode fixed at construction picks the
 * element class, the layout and the binding: wallpaper grids with native-ad slots (modes 0 and 1),
 * app shortcuts (2), installed apps (3), icon drawables (4), icons read from another package's
 * resources (5) and app widget pages (any other mode). The two Object fields change meaning by
 * mode, so each branch casts host and hiddenIndices to the type it expects, and a wrong pairing
 * fails with a ClassCastException. In the wallpaper modes, getItemCount, getItemViewType,
 * onCreateViewHolder and onBindViewHolder must agree on where ad slots fall; isInsertedPosition
 * and the index-shifting loops turn adapter positions into item indices. Clicks are handed to
 * separate listener classes that each receive this adapter.
 */
package app.orbit.ui;

import app.measurement.LoadImageRunnable;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MyApplication;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ShortcutPickerActivity;
import zennotec.launcher.orbitui.ui.customs.EditIconActivity;
import zennotec.launcher.orbitui.ui.customs.ShowAllIcons;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ui.listeners.AppClickListener;
import app.ui.listeners.AppInfo;
import app.ui.listeners.AppUtils;

import app.home.PageMoveListener;
import app.home.SlotActionClickListener;
import app.home.WidgetItemViewHolder;
import app.home.WidgetLongClickListener;
import app.home.WidgetsFragment;

import app.icons.ActionClickListener;
import app.icons.AppGridFragment;
import app.icons.AppViewHolder;
import app.icons.IconEntry;
import app.icons.IconViewHolder;
import app.icons.IconViewHolder2;
import app.icons.ItemClickListener;
import app.icons.ParallaxWallpaperInfo;
import app.icons.WallpaperItem;

import base.BaseActivity;

public final class MultiTypeAdapter2 extends RecyclerView.Adapter {

    /**
     * Fixed mode read by every switch below. Values 0 to 5 have their own branches, and any other
     * value falls to the widget branch in onBindViewHolder and onCreateViewHolder.
     */
    public final int viewType;

    /**
     * Owner cast per mode: LiveWallpaperActivity (0), ParallaxWallpaperActivity (1),
     * AppGridFragment (3), EditIconActivity (4), ShowAllIcons (5) and WidgetsFragment (widget
     * branch); mode 2 never reads it.
     */
    public final Object host;
    // Ad slot positions for the wallpaper lists, otherwise the activity that hosts the list.
    public final Object hiddenIndices;
    /**
     * Element class per mode: WallpaperItem (0), ParallaxWallpaperInfo (1), ShortcutInfo2 (2),
     * AppInfo (3), Drawable (4), IconEntry (5), and in the widget branch a String holding a widget
     * entry.
     */
    public ArrayList items;

    @Override
    public final int getItemCount() {

        // Wallpaper modes add one row per ad slot to the item count; the other modes show items
        // one to one.
        switch (viewType) {

            case 0:
                LiveWallpaperActivity liveWallpaperActivity = (LiveWallpaperActivity) host;
                int size = items.size();
                // Ads are counted only while the activity reports its native ad as shown;
                // otherwise the grid is just the items.
                if (liveWallpaperActivity.nativeAdShown) {
                    boolean adShown = liveWallpaperActivity.nativeAdShown;
                    int adCount = 0;
                    if (adShown) {
                        int itemCount = items.size();
                        Iterator<Integer> it = ((ArrayList<Integer>) hiddenIndices).iterator();
                        while (it.hasNext()) {
                            // Only ad positions below the item count become slots. With 10 items
                            // and positions [2, 5, 12], two slots are added and the count is 12.
                            if (it.next().intValue() < itemCount) {
                                adCount++;
                            }
                        }
                    }
                    size += adCount;
                }
                return size;

            case 1:
                // The comparison uses the running count, which grows with each slot. With 10 items
                // and positions [4, 10], 4 gives 11, and then 10 < 11 gives 12, which puts a slot
                // after the last item. Positions [10] alone give 10.
                int count = items.size();
                // Slots are counted only while pendingReload is set; otherwise the count is the
                // plain item count.
                if (((ParallaxWallpaperActivity) host).pendingReload) {
                    for (Integer index : (ArrayList<Integer>) hiddenIndices) {
                        if (index.intValue() < count) {
                            count++;
                        }
                    }
                }
                return count;

            case 2:

            case 3:

            case 4:

            case 5:
                return items.size();

            default:
                return items.size();
        }
    }


    @Override
    public long getItemId(int position) {

        // Modes 3, 5 and 6 use the adapter position as the item id; the other modes keep
        // RecyclerView's default, which is no id.
        switch (viewType) {

            case 3:
                return position;

            case 5:
                return position;

            case 6:
                return position;

            default:
                return super.getItemId(position);

        }
    }

    @Override
    public int getItemViewType(int position) {
        int result = 0;
        // The value returned here reaches onCreateViewHolder as its second argument.
        switch (viewType) {
            case 0:
                 // 1 marks an ad slot and 0 a wallpaper; onCreateViewHolder picks the layout by
                 // this value.
                 result = isInsertedPosition(position) ? 1 : 0;
                break;
            case 1:
                result = isInsertedPosition(position) ? 1 : 0;
                break;
            case 3:

            case 5:

            case 6:
                // Each position gets its own view type, so a recycled holder is only reused for
                // the same position. The onCreateViewHolder branches for these modes never read
                // the value.
                result = position;
                break;

            default:
                result = super.getItemViewType(position);
                break;
        }
        return result;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolderBase, int position) {
        // Local aliases for the two per-mode fields; each case below casts them to its own type.
        Object extra = hiddenIndices;
        Object owner = host;
        // 8 is View.GONE, the badge's default in the parallax branch.
        int badgeVisibility = 8;
        switch (viewType) {
            case 0:
                ThemeViewHolder themeViewHolder = (ThemeViewHolder) viewHolderBase;
                boolean isInsertedPosition = isInsertedPosition(position);
                LiveWallpaperActivity item = (LiveWallpaperActivity) owner;
                // An ad slot binds only the shared native ad view and returns before any wallpaper
                // data is read.
                if (isInsertedPosition) {
                    View view = item.nativeAdView;
                    if (view != null && themeViewHolder.container != null) {
                        // A View can have only one parent, so the ad view is detached from any
                        // earlier holder before it is added here; addView would throw otherwise.
                        ViewGroup parent = (ViewGroup) view.getParent();
                        if (parent != null) {
                            parent.removeView(item.nativeAdView);
                        }
                        themeViewHolder.container.removeAllViews();
                        themeViewHolder.container.addView(item.nativeAdView);
                        return;
                    }
                    // With no ad view or no container, the slot is left as it is.
                    return;
                }
                // Turns the adapter position into an item index by counting slots placed before
                // it. With 10 items and positions [2, 5], slots sit at 2 and 6; position 7 passes
                // both (7 > 2, then 7 > 5 + 1), giving skipped 2 and item 5, while position 5
                // stops at the second slot and maps to item 4.
                if (item.nativeAdShown) {
                    int size = items.size();
                    int skipped = 0;
                    for (Integer next : (ArrayList<Integer>) hiddenIndices) {
                        int index = next;
                        // Stops at the first position beyond the list or at the first slot not
                        // before this position; this relies on the list being in ascending order.
                        if (index >= size || position <= index + skipped) {
                            break;
                        }
                        skipped++;
                    }
                    position -= skipped;
                }
                WallpaperItem wallpaperItem = (WallpaperItem) items.get(position);
                // The thumbnail URL is the shared site prefix followed by the item's relative
                // thumb path; the placeholder shows until Glide finishes.
                Glide.with(item.activity).load(AppUtils.websiteUrl + wallpaperItem.thumb).placeholder(R.drawable.grid_background).into(themeViewHolder.thumbnail);
                themeViewHolder.thumbnail.setCornerRadius(20.0f);
                String id = wallpaperItem.id;
                // The lock badge shows when the feature flag is off and this wallpaper's id is not
                // in unlockedIds; a null unlockedIds counts as nothing unlocked.
                if (!AppUtils.isFeatureEnabled(item.activity) && (item.unlockedIds == null || !item.unlockedIds.contains(id))) {
                    themeViewHolder.badge.setVisibility(View.VISIBLE);
                    // Both branches hide the title, and a holder without a title view is skipped.
                    if (themeViewHolder.titleView != null) {
                        themeViewHolder.titleView.setVisibility(View.GONE);
                    }
                } else {
                    themeViewHolder.badge.setVisibility(View.GONE);
                    if (themeViewHolder.titleView != null) {
                        themeViewHolder.titleView.setVisibility(View.GONE);
                    }
                }
                themeViewHolder.detailView.setText(String.valueOf(wallpaperItem.downloads));
                Handler handler = new Handler(Looper.getMainLooper());
                Handler mainHandler = handler;
                View itemView = themeViewHolder.itemView;
                // The runnable from an earlier bind of this item view, if any, is kept in the
                // view's tag.
                Object tag = itemView.getTag();
                if ((tag instanceof Runnable) ) {
                    mainHandler.removeCallbacks((Runnable) tag);
                }
                // A fresh runnable for this bind is stored in the tag, so the next bind of this
                // view finds it, and is then posted to the main thread.
                LoadImageRunnable loadImageRunnable = new LoadImageRunnable(this, themeViewHolder, mainHandler);

                itemView.setTag(loadImageRunnable);
                mainHandler.post(loadImageRunnable);
                // The click listener receives the holder, the item and its id, with 0 as its last
                // argument.
                themeViewHolder.thumbnail.setOnClickListener(new app.orbit.ui.ActionClickListener(this, themeViewHolder, wallpaperItem, id, 0));
                return;

            case 1:
                // Ad slots in this mode are plain SimpleViewHolders, and they need no binding
                // after creation.
                if (viewHolderBase instanceof WallpaperViewHolder) {
                    ParallaxWallpaperActivity liveWallpaperActivity = (ParallaxWallpaperActivity) owner;
                    ParallaxWallpaperInfo parallaxWallpaperInfo;
                    if (!liveWallpaperActivity.pendingReload) {
                        parallaxWallpaperInfo = (ParallaxWallpaperInfo) (items.get(position) );
                    } else {
                        // Maps the position to an item index without the early exit used in mode
                        // 0: every slot before this position adds one. With positions [2, 5],
                        // position 7 gives 7 > 2 and then 7 > 6, so item 5.
                        int skipped = 0;
                        for (Integer index : (ArrayList<Integer>) extra) {
                            if (position > index.intValue() + skipped) {
                                skipped++;
                            }
                        }
                        parallaxWallpaperInfo = (ParallaxWallpaperInfo) (items.get(position - skipped) );
                    }

                    WallpaperViewHolder wallpaperViewHolder = (WallpaperViewHolder) viewHolderBase;
                    // Falls back to the original image URL when there is no thumbnail URL or it is
                    // empty.
                    Glide.with(liveWallpaperActivity.activity).load((parallaxWallpaperInfo.thumbUrl == null || parallaxWallpaperInfo.thumbUrl.isEmpty()) ? parallaxWallpaperInfo.originalUrl : parallaxWallpaperInfo.thumbUrl).placeholder(R.drawable.grid_background).into(wallpaperViewHolder.thumbnail);
                    wallpaperViewHolder.title.setText("3D");
                    if (parallaxWallpaperInfo.isPaid && !AppUtils.isFeatureEnabled(liveWallpaperActivity.activity) && !liveWallpaperActivity.unlockedIds.contains(parallaxWallpaperInfo.id)) {
                        // 0 is View.VISIBLE. The badge shows only for paid wallpapers when the
                        // feature flag is off and the id is not unlocked.
                        badgeVisibility = 0;
                    }
                    wallpaperViewHolder.icon.setVisibility(badgeVisibility);
                    wallpaperViewHolder.subtitle.setVisibility(View.GONE);
                    wallpaperViewHolder.detail.setText(String.valueOf(parallaxWallpaperInfo.count));
                    // AppClickListener gets code 5 and the wallpaper item.
                    wallpaperViewHolder.itemView.setOnClickListener(new AppClickListener(this, 5, parallaxWallpaperInfo));
                    return;
                }
                return;

            case 2:
                ShortcutHolder shortcutHolder = (ShortcutHolder) viewHolderBase;
                // Shortcut rows show the stored label and icon; clicks go to AppClickListener with
                // code 6.
                ShortcutInfo2 shortcutInfo = (ShortcutInfo2) items.get(position);
                shortcutHolder.label.setText(shortcutInfo.label);
                shortcutHolder.icon.setImageDrawable(shortcutInfo.icon);
                shortcutHolder.itemView.setOnClickListener(new AppClickListener(this, 6, shortcutInfo));
                return;

            case 3:
                AppViewHolder appViewHolder = (AppViewHolder) viewHolderBase;
                // Package and class names are handed to the click listener with the holder and the
                // app entry.
                AppInfo appInfo = (AppInfo) items.get(position);
                String packageName = appInfo.packageName;
                String className = appInfo.className;
                appViewHolder.iconView.setImageDrawable(appInfo.icon);
                String label = appInfo.label;
                appViewHolder.label.setText(label);
                appViewHolder.container.setOnClickListener(new ItemClickListener(this, packageName, className, appViewHolder, appInfo));
                return;

            case 4:
                IconViewHolder2 kotlinIconViewHolder = (IconViewHolder2) viewHolderBase;
                ImageView iconH = kotlinIconViewHolder.icon;
                ImageView icon = kotlinIconViewHolder.icon;
                List list=    items;
                // In this mode items are the Drawables themselves. The click listener gets only
                // the position and 0.
                iconH.setImageDrawable((Drawable) list.get(position));


                Drawable drawable = (Drawable) list.get(position);
                icon.setOnClickListener(new ActionClickListener(this, position, 0));
                return;

            case 5:
                IconViewHolder iconViewHolder = (IconViewHolder) viewHolderBase;
                Resources resources = null;
                try {
                    // Loads the resources of the package chosen on ShowAllIcons. If the package is
                    // not found, resources stays null and the icon is cleared.
                    resources = ((ShowAllIcons) owner).getPackageManager().getResourcesForApplication(ShowAllIcons.targetPackage);
                } catch (PackageManager.NameNotFoundException e) {

                    e.printStackTrace();
                }
                try {
                    // Each IconEntry id is a drawable resource id inside that package. If it is
                    // missing, the exception is swallowed and the image view is not updated.
                    Drawable iconDrawable = resources == null ? null : resources.getDrawable(((IconEntry) items.get(position)).id);
                    iconViewHolder.icon.setImageDrawable(iconDrawable);
                } catch (Resources.NotFoundException ignored) {
                }
                // Same listener class as mode 4, with 1 as its last argument.
                iconViewHolder.icon.setOnClickListener(new ActionClickListener(this, position, 1));
                return;

            default :
                WidgetItemViewHolder widgetItemViewHolder = (WidgetItemViewHolder) viewHolderBase;
                // A widget entry holds at least two "//"-separated fields: an integer app widget
                // id in the second field, and an optional size word in the third. A shorter entry
                // or a non-numeric id throws here.
                String entry = (String) items.get(position);
                String[] split = entry.split("//");
                int parseInt = Integer.parseInt(split[1]);
                // Resets translation and alpha that a recycled holder may still carry.
                widgetItemViewHolder.contentLayout.setTranslationX(0.0f);
                widgetItemViewHolder.contentLayout.setAlpha(1.0f);
                boolean alreadyBound = false;
                // If the container already holds a host view for this same widget id, it is kept
                // and not created again.
                if (widgetItemViewHolder.badgeContainer.getChildCount() > 0) {
                    View childAt = widgetItemViewHolder.badgeContainer.getChildAt(0);
                    if (childAt instanceof AppWidgetHostView) {
                        alreadyBound = ((AppWidgetHostView) childAt).getAppWidgetId() == parseInt;
                    }
                }
                // The provider info is null when the id has none. The height step below then keeps
                // its default.
                AppWidgetProviderInfo appWidgetInfo = MyApplication.appWidgetManager.getAppWidgetInfo(parseInt);
                if (!alreadyBound) {
                    // A new host view fills the container and replaces whatever was there before.
                    View createView = MyApplication.widgetListener.createView(((BaseActivity) extra).getApplicationContext(), parseInt, appWidgetInfo);
                    createView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                    widgetItemViewHolder.badgeContainer.removeAllViews();
                    widgetItemViewHolder.badgeContainer.addView(createView);
                }
                // The long-click listener goes on the first child, whether it was reused or just
                // created.
                View childAt2 = widgetItemViewHolder.badgeContainer.getChildAt(0);
                if (childAt2 != null) {
                    childAt2.setOnLongClickListener(new WidgetLongClickListener(this));
                }
                // The widget height is a percent of screen height. The default is 13.
                int heightPercent = 13;
                if (appWidgetInfo != null) {
                    DisplayMetrics displayMetrics = ((BaseActivity) extra).getResources().getDisplayMetrics();
                    // Unit 1 is dip. With minHeight 110 at density 2.75 this gives 302 px, and on
                    // a 2400 px screen that is 12 percent; anything above 25 is cut to 25.
                    int applyDimension = (int) TypedValue.applyDimension(1, (float) appWidgetInfo.minHeight, displayMetrics);
                    if (applyDimension <= 0) {
                        heightPercent = 13;
                    } else {
                        heightPercent = (int) ((((float) applyDimension) / ((float) displayMetrics.heightPixels)) * 100.0f);
                        if (heightPercent > 25) {
                            heightPercent = 25;
                        }
                    }
                }
                // Very small widgets are raised to the default. For example, 40 dip at 2.75 is 110
                // px, which is 4 percent, so 13 is used.
                if (heightPercent < 10) {
                    heightPercent = 13;
                }
                // A size word in the third field overrides the computed percent: medium 19, large
                // 24 and extra large 38, which goes past the cap of 25. Other words keep the
                // computed value.
                if (split.length == 3) {
                    String lowerCase = split[2].toLowerCase();
                    lowerCase.getClass();

                    switch (lowerCase) {
                        case "medium":
                            heightPercent = 19;
                            break;

                        case "large":
                            heightPercent = 24;
                            break;

                        case "extra large":
                            heightPercent = 38;
                            break;

                    }
                }
                WidgetsFragment widgetsFragment = (WidgetsFragment) owner;
                // Example: widgetSpacing 90 on a 1080 px wide screen gives 972 px, and 19 percent
                // of a 2400 px height gives 456 px.
                int widgetWidth = (widgetsFragment.widgetSpacing * widgetsFragment.screenWidth) / 100;
                int widgetHeight = (heightPercent * widgetsFragment.screenHeight) / 100;
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(widgetWidth, widgetHeight);
                // The top margin is 1 percent of screen height, which is 24 px on a 2400 px
                // screen.
                layoutParams2.setMargins(0, widgetsFragment.screenHeight / 100, 0, 0);
                widgetItemViewHolder.badgeContainer.setLayoutParams(layoutParams2);
                int screenWidth = widgetsFragment.screenWidth;
                // The title strip is as wide as the widget and screenWidth/200 tall (5 px at
                // 1080). Rule 3 is RelativeLayout.BELOW, so it sits under the widget container.
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams((widgetsFragment.widgetSpacing * screenWidth) / 100, screenWidth / 200);
                layoutParams3.addRule(3, widgetItemViewHolder.badgeContainer.getId());
                widgetItemViewHolder.titleText.setLayoutParams(layoutParams3);
                // editMode is a static flag on WidgetsFragment, so every bound widget row follows
                // the same state.
                if (WidgetsFragment.editMode) {
                    // The animator is created once per holder. With one value it runs from the
                    // current scale to 0.95. A repeat count of -1 is infinite, and repeat mode 2
                    // reverses, so the widget pulses.
                    if (widgetItemViewHolder.shakeAnimator == null) {
                        PropertyValuesHolder ofFloat = PropertyValuesHolder.ofFloat("scaleX", 0.95f);
                        PropertyValuesHolder ofFloat2 = PropertyValuesHolder.ofFloat("scaleY", 0.95f);
                        widgetItemViewHolder.shakeAnimator = ObjectAnimator.ofPropertyValuesHolder(widgetItemViewHolder.badgeContainer, ofFloat, ofFloat2);
                        widgetItemViewHolder.shakeAnimator.setDuration(1000);
                        widgetItemViewHolder.shakeAnimator.setRepeatCount(-1);
                        widgetItemViewHolder.shakeAnimator.setRepeatMode(2);
                    }
                    // A running animator is left alone, so rebinding does not restart the pulse.
                    if (!widgetItemViewHolder.shakeAnimator.isRunning()) {
                        widgetItemViewHolder.shakeAnimator.start();
                    }
                    widgetItemViewHolder.actionBar.setVisibility(View.VISIBLE);
                    widgetItemViewHolder.iconImage.setVisibility(View.VISIBLE);

                    // The same PageMoveListener class serves the icon, the left arrow and the
                    // right arrow, told apart by 0, 1 and 2.
                    widgetItemViewHolder.iconImage.setOnClickListener(new PageMoveListener(this, widgetItemViewHolder, 0));
                    widgetItemViewHolder.actionsRow.setVisibility(View.VISIBLE);
                    // There is no left arrow for the first widget and no right arrow for the last.
                    // The last is judged by widgetEntries, not by items.
                    if (position == 0) {
                        widgetItemViewHolder.leftArrow.setVisibility(View.GONE);
                    } else {
                        widgetItemViewHolder.leftArrow.setVisibility(View.VISIBLE);
                    }
                    if (position == widgetsFragment.widgetEntries.size() - 1) {
                        widgetItemViewHolder.rightArrow.setVisibility(View.GONE);
                    } else {
                        widgetItemViewHolder.rightArrow.setVisibility(View.VISIBLE);
                    }

                    widgetItemViewHolder.leftArrow.setOnClickListener(new PageMoveListener(this, widgetItemViewHolder, 1));
                    widgetItemViewHolder.rightArrow.setOnClickListener(new PageMoveListener(this, widgetItemViewHolder, 2));
                    widgetItemViewHolder.resizeHandle.setVisibility(View.VISIBLE);
                    // Each of the two bars gets its own rounded, translucent background with a
                    // thin light stroke.
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor("#CC111111"));
                    gradientDrawable.setCornerRadius(30.0f);
                    gradientDrawable.setStroke(2, Color.parseColor("#55ffffff"));

                    widgetItemViewHolder.actionBar.setBackground(gradientDrawable);
                    widgetItemViewHolder.actionBar.setPadding(10, 10, 10, 10);
                    GradientDrawable gradientDrawable2 = new GradientDrawable();
                    gradientDrawable2.setColor(Color.parseColor("#CC111111"));
                    gradientDrawable2.setCornerRadius(30.0f);
                    gradientDrawable2.setStroke(2, Color.parseColor("#55ffffff"));
                    widgetItemViewHolder.actionsRow.setBackground(gradientDrawable2);
                    widgetItemViewHolder.actionsRow.setPadding(10, 10, 10, 10);
                    // -1 is 0xFFFFFFFF, so all four control icons are tinted white.
                    widgetItemViewHolder.iconImage.setColorFilter(-1);
                    widgetItemViewHolder.resizeHandle.setColorFilter(-1);
                    widgetItemViewHolder.leftArrow.setColorFilter(-1);
                    widgetItemViewHolder.rightArrow.setColorFilter(-1);
                    // The resize handle listener gets the widget id and 2 as its last argument.
                    widgetItemViewHolder.resizeHandle.setOnClickListener(new SlotActionClickListener(this, widgetItemViewHolder, parseInt, 2));
                    return;
                }
                // Cancelling leaves the container at whatever scale it had reached, so both scales
                // are reset to 1.
                ObjectAnimator objectAnimator = widgetItemViewHolder.shakeAnimator;
                if (objectAnimator != null) {
                    objectAnimator.cancel();
                }
                widgetItemViewHolder.badgeContainer.setScaleX(1.0f);
                widgetItemViewHolder.badgeContainer.setScaleY(1.0f);

                // Outside edit mode all edit controls are hidden.
                widgetItemViewHolder.iconImage.setVisibility(View.GONE);
                widgetItemViewHolder.actionsRow.setVisibility(View.GONE);
                widgetItemViewHolder.resizeHandle.setVisibility(View.GONE);
                widgetItemViewHolder.actionBar.setVisibility(View.GONE);
                return;
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        // The parameter named position carries the view type from getItemViewType, not an adapter
        // position.
        switch (viewType) {

            case 0:
                LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
                ThemeViewHolder themeViewHolder;

                // Type 1 is an ad slot and gets the big layout, with the holder's flag set to
                // true.
                if (position == 1) {
                    themeViewHolder=     new ThemeViewHolder(from.inflate(R.layout.fav_item_big, viewGroup, false), true)    ;
                } else {
                    themeViewHolder=     new ThemeViewHolder(from.inflate(R.layout.fav_item_small, viewGroup, false), false)    ;

                }
                return themeViewHolder;

            case 1:
                View view;
                ParallaxWallpaperActivity liveWallpaperActivity = (ParallaxWallpaperActivity) host;
                if (position == 1) {
                    // The shared native ad view is used directly unless it is missing or already
                    // attached to another parent. In that case a placeholder card is inflated.
                    view = liveWallpaperActivity.nativeAdView;
                    if (view == null || view.getParent() != null) {
                        view = LayoutInflater.from(liveWallpaperActivity.activity).inflate(R.layout.native_ad_placeholder_card, viewGroup, false);
                    }
                    return new SimpleViewHolder(view);
                }
                view = LayoutInflater.from(liveWallpaperActivity.activity).inflate(R.layout.item_wallpaper_grid, viewGroup, false);
                WallpaperViewHolder wallpaperViewHolder = new WallpaperViewHolder(view);
                wallpaperViewHolder.thumbnail = (RoundedImageView) view.findViewById(R.id.thumbnail);
                wallpaperViewHolder.title = (TextView) view.findViewById(R.id.title);
                wallpaperViewHolder.subtitle = (TextView) view.findViewById(R.id.subtitle);
                wallpaperViewHolder.icon = (ImageView) view.findViewById(R.id.pro_badge);
                wallpaperViewHolder.detail = (TextView) view.findViewById(R.id.details);
                return wallpaperViewHolder;

            case 2:

                ShortcutHolder shortcutHolder;
                // Mode 2 reads hiddenIndices as the ShortcutPickerActivity, so it needs the
                // constructor that stores an activity there.
                ShortcutPickerActivity item = (ShortcutPickerActivity) this.hiddenIndices;
                View shortcutView = LayoutInflater.from(item).inflate(R.layout.item_app_shortcut, viewGroup, false);
                shortcutHolder = new ShortcutHolder(shortcutView);
                shortcutHolder.label = (TextView) shortcutView.findViewById(R.id.label);
                shortcutHolder.icon = (ShapeableImageView) shortcutView.findViewById(R.id.icon);
                shortcutHolder.label.setTypeface(AppUtils.getSelectedTypeface(item));
                AppUtils.applyIconShape(item, shortcutHolder.icon);
                return shortcutHolder;

            case 3:
                LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
                AppViewHolder appViewHolder;

                View appItemView = layoutInflater.inflate(R.layout.bottom_layout_with_dialogs, viewGroup, false);
                appViewHolder = new AppViewHolder(appItemView);
                appViewHolder.iconView = (ShapeableImageView) appItemView.findViewById(R.id.total_task_iv);
                appViewHolder.label = (TextView) appItemView.findViewById(R.id.total_task_tv);
                appViewHolder.container = (ConstraintLayout) appItemView.findViewById(R.id.toprated_cl);
                // Mode 3 takes the font from the AppGridFragment owner and the icon shape from the
                // activity held in hiddenIndices.
                appViewHolder.label.setTypeface(((AppGridFragment) host).appFont);
                AppUtils.applyIconShape((BaseActivity) this.hiddenIndices, appViewHolder.iconView);
                return appViewHolder;


            case 4: {
                View iconItemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_info, viewGroup, false);
                IconViewHolder2 iconH = new IconViewHolder2(iconItemView);

                TextView nameView = (TextView) iconItemView.findViewById(R.id.tvIcName);

                iconH.icon = (ImageView) iconItemView.findViewById(R.id.ivIcon);
                RelativeLayout relativeLayout = (RelativeLayout) iconItemView.findViewById(R.id.rlMain);
                EditIconActivity showAllIcons = (EditIconActivity) host;

                RelativeLayout.LayoutParams layoutParams2;
                // Icons are 18 percent of screen width, so 194 px on a 1080 px screen. The top
                // margin is 1 percent (10 px), the bottom margin 2 percent (21 px), and the
                // padding 2 percent.
                int iconSize = (18 * showAllIcons.screenWidth) / 100;
                layoutParams2 = new RelativeLayout.LayoutParams(iconSize, iconSize);


                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                int width = showAllIcons.screenWidth;
                layoutParams2.setMargins(0, width / 100, 0, (2 * width) / 100);
                iconH.icon.setLayoutParams(layoutParams2);
                int padding = (2 * showAllIcons.screenWidth) / 100;
                relativeLayout.setPadding(padding, padding, padding, padding);
                nameView.setPadding(0, 0, 0, 0);
                // The name is laid out at 28 percent of width under the icon, but it is hidden in
                // this mode.
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams((28 * showAllIcons.screenWidth) / 100, -2);
                layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams3.addRule(RelativeLayout.BELOW, iconH.icon.getId());
                nameView.setGravity(Gravity.CENTER);
                nameView.setLayoutParams(layoutParams3);
                nameView.setMaxLines(2);
                nameView.setSingleLine(false);
                nameView.setVisibility(View.GONE);
                return iconH;
            }

            case 5: {
                View iconItemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_info, viewGroup, false);
                IconViewHolder iconH = new IconViewHolder(iconItemView);

                TextView nameView = (TextView) iconItemView.findViewById(R.id.tvIcName);

                iconH.icon = (ImageView) iconItemView.findViewById(R.id.ivIcon);
                RelativeLayout relativeLayout = (RelativeLayout) iconItemView.findViewById(R.id.rlMain);
                ShowAllIcons showAllIcons2 = (ShowAllIcons) host;

                RelativeLayout.LayoutParams layoutParams4;

                // Same layout as mode 4, but icons are 14 percent of screen width, which is 151 px
                // at 1080.
                layoutParams4 = new RelativeLayout.LayoutParams((14 * showAllIcons2.screenWidth) / 100, (14 * showAllIcons2.screenWidth) / 100);


                layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
                int width = showAllIcons2.screenWidth;
                layoutParams4.setMargins(0, width / 100, 0, (2 * width) / 100);
                iconH.icon.setLayoutParams(layoutParams4);
                int padding = (2 * showAllIcons2.screenWidth) / 100;
                relativeLayout.setPadding(padding, padding, padding, padding);
                nameView.setPadding(0, 0, 0, 0);
                RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams((28 * showAllIcons2.screenWidth) / 100, -2);
                layoutParams5.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams5.addRule(RelativeLayout.BELOW, iconH.icon.getId());
                nameView.setGravity(Gravity.CENTER);
                nameView.setLayoutParams(layoutParams5);
                nameView.setMaxLines(2);
                nameView.setSingleLine(false);
                nameView.setVisibility(View.GONE);
                return iconH;
            }


            default:
                // The widget row's child views are looked up once here and kept on the holder for
                // every later bind.
                View widgetItemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.widget_page_item, viewGroup, false);
                WidgetItemViewHolder widgetItemViewHolder = new WidgetItemViewHolder(widgetItemView);
                widgetItemViewHolder.badgeContainer = (RelativeLayout) widgetItemView.findViewById(R.id.badgeContainer);
                widgetItemViewHolder.titleText = (View) widgetItemView.findViewById(R.id.item_name);
                widgetItemViewHolder.iconImage = (ImageView) widgetItemView.findViewById(R.id.icon_img);
                widgetItemViewHolder.contentLayout = (RelativeLayout) widgetItemView.findViewById(R.id.container);
                widgetItemViewHolder.actionsRow = (LinearLayout) widgetItemView.findViewById(R.id.selectable);
                widgetItemViewHolder.leftArrow = (ImageView) widgetItemView.findViewById(R.id.left);
                widgetItemViewHolder.rightArrow = (ImageView) widgetItemView.findViewById(R.id.right);
                widgetItemViewHolder.resizeHandle = (ImageView) widgetItemView.findViewById(R.id.resizeHandle);
                widgetItemViewHolder.actionBar = (LinearLayout) widgetItemView.findViewById(R.id.actionBar);
                return widgetItemViewHolder;


        }
    }


    // True when the position holds an inserted ad slot instead of a list item.
    public boolean isInsertedPosition(int position) {

        // An adapter position is a slot when it equals an ad position plus the number of slots
        // already placed before it. With positions [2, 5], slots fall at 2 and 6.
        switch (viewType) {

            case 0:
                boolean adShown = ((LiveWallpaperActivity) host).nativeAdShown;
                boolean inserted = false;
                if (adShown) {
                    int size = items.size();
                    int offset = 0;
                    for (Integer num : (ArrayList<Integer>) hiddenIndices) {
                        int intValue = num.intValue();
                        // Ad positions at or beyond the item count are ignored, matching
                        // getItemCount for mode 0.
                        if (intValue >= size) {
                            return inserted;
                        }
                        int result = intValue + offset;
                        if (position == result) {
                            return true;
                        }
                        // A slot further on means no later slot can match, which assumes ascending
                        // positions.
                        if (position > result) {
                            offset++;
                            continue;
                        }
                        return inserted;
                    }
                }
                return inserted;

            default:
                // Every mode other than 0 lands here. Only modes 1 and 0 call this method, and
                // mode 1's owner is cast here.
                boolean pendingReload = ((ParallaxWallpaperActivity) host).pendingReload;
                boolean found = false;
                if (pendingReload) {
                    int offset = 0;
                    Iterator<Integer> it = ((ArrayList<Integer>) hiddenIndices).iterator();
                    while (it.hasNext()) {
                        Integer next = it.next();
                        // Unlike mode 0, positions beyond the item count still form slots, and
                        // every position is checked.
                        int slot = next.intValue() + offset;
                        if (position == slot) {
                            return true;
                        }
                        if (position > slot) {
                            offset++;
                        }
                    }
                    return found;
                }
                return found;


        }

    }

    /**
     * Stores the ad-position list in hiddenIndices, the form modes 0 and 1 cast when their ads are
     * active.
     */
    public MultiTypeAdapter2(BaseActivity baseActivity, ArrayList items, ArrayList adPositions, int viewType) {
        super();

        this.viewType = viewType;
        this.host = baseActivity;
        this.items = items;
        this.hiddenIndices = adPositions;

    }

    /**
     * Stores an activity in hiddenIndices, the form modes 2, 3 and the widget branch cast it to.
     */
    public MultiTypeAdapter2(Object host, Activity activity, ArrayList items, int viewType) {
        super();

        this.viewType = viewType;
        this.host = host;
        this.hiddenIndices = activity;
        this.items = items;
    }

}
