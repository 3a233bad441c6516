/*
 * Static helpers that build and show the launcher's long-press menus and the app grid dialog,
 * store list-order and app-lock choices, and track the one active popup. Menus are LinearLayouts
 * of createMenuItem rows over a createPopupBackground shape, sized as fractions of the screen,
 * moved left or up when they would overflow, then scaled in. showIconMenu and showAppPopup write
 * the shared static popup, which dismissPopup reads to fade the window out; showAppPopup dismisses
 * the previous window before replacing it. After each shown app popup, popupRef, lastShownTime and
 * the hideTask timer on handler are refreshed, so these statics describe the most recent popup.
 */
package app.icons;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.UnLockAppActivity;

import base.AppInfoClickListener;
import base.BaseActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import listeners.DismissClickListener;
import storage.AssistantHolder;
import app.home.AppsFragment;
import app.ui.listeners.ActionRunner;
import app.ui.listeners.AppUtils;
import app.ui.listeners.DialogActionListener;
import app.ui.listeners.PopupOptionClickListener;
import androidx.core.content.res.ResourcesCompat;
import app.tasks2.AppScanTask;
import tasks.PopupRunnable;

import com.makeramen.roundedimageview.RoundedImageView;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import app.util.DefaultLauncher;
import app.tasks.FollowUpTask;

public abstract class PopupHelper {
    /**
     * The one popup shared by showIconMenu, showAppPopup and dismissPopup; each show overwrites
     * it, so only the latest window can be faded out through it.
     */
    public static PopupWindow popup = null;
    /**
     * Holds the full-screen app grid from the latest showAppGrid call; each call replaces it.
     */
    public static Dialog dialog = null;
    /**
     * dismissPopup removes this runnable from mainHandler first, so a pending post of it does not
     * run after a manual dismiss.
     */
    public static final PopupRunnable technique_dismiss_task = new PopupRunnable(4);
    public static ArrayList pendingList = new ArrayList<>();

    /**
     * Stores the list-order flag "alpha_date_list" as isCategoryView, then broadcasts
     * "rearrange_list" locally so receivers in the app can rebuild their list.
     */
    public static void rearrangeList(BaseActivity mActivity, boolean isCategoryView) {
        if (isCategoryView) {
            boolean screenRotationLocked = AppUtils.screenRotationLocked;
            MainActivity.getPrefs(mActivity).edit().putBoolean("alpha_date_list", true).apply();
        } else {
            boolean screenRotationLocked = AppUtils.screenRotationLocked;
            MainActivity.getPrefs(mActivity).edit().putBoolean("alpha_date_list", false).apply();
        }
        Log.d("sender", "Broadcasting message");
        // SharedPreferences.apply updates the in-memory values at once, so a receiver reading the
        // flag after this broadcast sees the new value even while the disk write is pending.
        Intent intent = new Intent("rearrange_list");
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
    }

    /**
     * Bound to the main looper, so runnables posted to or removed from it belong to the UI thread
     * whichever thread the caller is on.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Null gives false; any name ending in "_shortcut" matches, which already covers the two exact
     * names, so "abc_shortcut" is true and a plain package name is false.
     */
    public static boolean isSystemShortcut(String packageName) {
        return packageName != null && (
                packageName.equals("orbit_settings_shortcut") ||
                        packageName.equals("orbit_diy_shortcut") ||
                        packageName.endsWith("_shortcut")
        );
    }

    /**
     * Returns a thin full-width line sized from the screen width: on a 1080 px wide screen it is 3
     * px tall with 54 px left and bottom margins. The colour string is ARGB, so the 0x90 alpha
     * leaves it partly transparent.
     */
    public static View createDivider(BaseActivity mActivity) {
        int scrnWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
        int scrnHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
        View seperator = new View(mActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (scrnWidth / 300));
        int margin = ((scrnWidth * 5) / 100);
        layoutParams.setMargins(margin, 0, 0, margin); // left and bottom margin
        seperator.setLayoutParams(layoutParams);
        seperator.setBackgroundColor(Color.parseColor("#90fbfbfb"));
        return seperator;
    }

    /**
     * Builds one menu row whose height is 6% of the screen height and whose width is either the
     * parent's full width or 55% of the screen width, with a square icon 7% of the screen width.
     * On a 1080 x 2340 screen that is a 594 x 140 row with a 75 px icon. The caller must still add
     * the row to a parent and attach its click listener.
     */
    public static LinearLayout createMenuItem(Activity mActivity, Drawable drawable, int textResId, boolean textColorRed, boolean fullWidth) {
        int scrnWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
        int scrnHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
        // Inflated without a parent, so the XML root's layout params are dropped, which is why
        // params are set right after.
        LinearLayout menuItem = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.menu_item, null);
        if (fullWidth)
            menuItem.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ((scrnHeight * 6) / 100)));
        else
            menuItem.setLayoutParams(new LinearLayout.LayoutParams(
                    ((scrnWidth * 55) / 100), ((scrnHeight * 6) / 100)));

        ImageView iconImg = (ImageView) menuItem.findViewById(R.id.app_icon);
        TextView nameTxt = (TextView) menuItem.findViewById(R.id.app_name);
        LinearLayout.LayoutParams lparams3 = new LinearLayout.LayoutParams(
                ((scrnWidth * 7) / 100), ((scrnWidth * 7) / 100));
        iconImg.setLayoutParams(lparams3);
        iconImg.setImageDrawable(drawable);
        nameTxt.setText(textResId);
        nameTxt.setTypeface(AppUtils.getSelectedTypeface(mActivity));
        // Red rows tint both the text and the icon, the icon by multiplying with red; other rows
        // clear any colour filter left on the drawable.
        if (textColorRed) {
            nameTxt.setTextColor(Color.RED);
            if (iconImg.getDrawable() != null) {
                iconImg.getDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
            }
        } else {
            nameTxt.setTextColor(Color.parseColor("#FBFBFB"));
            if (iconImg.getDrawable() != null) {
                iconImg.getDrawable().clearColorFilter();
            }
        }

        return menuItem;
    }


    /**
     * Whether the package last checked by lockApp or showAppPopup is in the app locker list; each
     * of them overwrites it before reading it.
     */
    public static boolean appLocked;

    /**
     * Does nothing visible when no popup is showing. With a content view it fades to transparent
     * and shrinks to 80% over 200 ms, handing the end to PopupRunnable(5); without one it
     * dismisses at once. The pending technique_dismiss_task is removed in every case.
     */
    public static void dismissPopup() {
        mainHandler.removeCallbacks(technique_dismiss_task);
        if (popup != null && popup.isShowing()) {
            View v = popup.getContentView();
            if (v != null) {
                v.animate()
                        .alpha(0f)
                        .scaleX(0.8f)
                        .scaleY(0.8f)
                        .setDuration(200)
                        .withEndAction(new PopupRunnable(5))
                        .start();
            } else {
                popup.dismiss();
            }
        }
    }

    /**
     * For a package already in the locker list, opens UnLockAppActivity with the name under
     * "package_name" and changes nothing. Otherwise, without the feature enabled it only shows the
     * purchase dialog; with it, it appends the package to the "APP_LOCKER" list stored through
     * AssistantHolder and shows a short toast.
     */
    public static void lockApp(BaseActivity mActivity, String packageName) {
        if (AppUtils.getAppLockerList(mActivity).contains(packageName)) {
            appLocked = true;
        } else {
            appLocked = false;
        }
        if (appLocked) {
            final Intent intent = new Intent(mActivity, UnLockAppActivity.class);
            intent.putExtra("package_name", packageName);
            mActivity.startActivity(intent);
        } else {

            if (!AppUtils.isFeatureEnabled(mActivity)) {
                AppUtils.showPurchaseDialog(mActivity);
                return;
            }

            AssistantHolder _assistantHolder = new AssistantHolder(mActivity, 18);
            ArrayList<String> appsList = _assistantHolder.getList("APP_LOCKER");
            // The list is read, extended and written back whole, so the stored list grows by one
            // entry per call.
            appsList.add(packageName);
            _assistantHolder.putList("APP_LOCKER", appsList);
            Toast.makeText(mActivity, "App Locked", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills with getColor1 forced to full alpha and then scaled by 0.08 in brightness, with
     * rounded corners and a light outline both sized from the screen width: for 1080 px the radius
     * is 32 px and the stroke 5 px.
     */
    public static GradientDrawable createPopupBackground(Activity mActivity) {
        int scrnWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(AppUtils.scaleColorBrightness(AppUtils.withAlpha(AppUtils.getColor1(mActivity), 255), 0.08f));
        shape.setCornerRadius((scrnWidth * 3) / 100);
        shape.setStroke((scrnWidth / 200), Color.parseColor("#50efefef"));
        return shape;
    }

    /**
     * Opens a full-screen dialog listing AppsFragment.apps in an index fast-scroll grid and stores
     * it in dialog. The layout manager is fixed at 4 columns while columns is handed to the
     * adapter; when the app list is null the dialog still shows with no adapter, so the grid stays
     * empty.
     */
    public static void showAppGrid(BaseActivity mActivity, int columns) {
        int scrnWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
        int scrnHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
        String iconName = AppUtils.getIconPackName(mActivity);
        dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.activity_app_list);
        RelativeLayout parent = (RelativeLayout) dialog.findViewById(R.id.activity_main);
        parent.setBackground(AppUtils.createRoundedBackground(mActivity, 0, false));
        TextView pageTitle = (TextView) dialog.findViewById(R.id.app_list_page_title);
        pageTitle.setTypeface(AppUtils.getSelectedTypeface(mActivity));


        if (dialog.getWindow() != null) {
            // Forces the window to the full display size in pixels on top of the full-screen
            // theme.
            dialog.getWindow().setLayout(scrnWidth, scrnHeight);
        }


        IndexFastScrollRecyclerView rv = (IndexFastScrollRecyclerView) dialog.findViewById(R.id.nav_list);
        rv.setLayoutManager(new GridLayoutManager(mActivity, 4));
        rv.setIndexBarVisibility(true);
        rv.setIndexBarTransparentValue(1f);
        rv.setIndexBarTextColor("#555555");
        rv.setIndexBarStrokeVisibility(false);

        // The adapter receives the shared AppsFragment.apps list itself, assigned by reference.
        ArrayList toListString = AppsFragment.apps;
        if (toListString != null) {
            AppListAdapter listClickListener = new AppListAdapter();
            listClickListener.items = toListString;
            listClickListener.context = mActivity;
            listClickListener.columns = columns;
            listClickListener.prefs = new AssistantHolder(mActivity, 18);
            listClickListener.typeface = AppUtils.getSelectedTypeface(mActivity);
            rv.setAdapter(listClickListener);
        }
        dialog.show();
    }

    /**
     * Shows a one-row menu with the app settings entry at the touch point (f, f2), anchored on
     * feButton, and stores it in popup; the window is created focusable.
     */
    public static void showIconMenu(final BaseActivity mActivity, final ImageView feButton, float f, float f2) {
        int scrnWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
        int scrnHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
        float x = f;
        float y = f2;
        AppUtils.hideKeyboard(mActivity);
        LinearLayout menuLayout = new LinearLayout(mActivity);
        menuLayout.setBackground(createPopupBackground(mActivity));

        // Add a menu item to the layout
        LinearLayout mainItem = createMenuItem(mActivity, ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.baseline_app_settings_alt_24, null), R.string.app_settings, false, false);
        menuLayout.addView(mainItem);
        int widthPix = (scrnWidth * 45) / 100;
        // Height is 6% of the screen height per child; with the single row added above, a 2340 px
        // screen gives 140 px.
        int heightPix = (((scrnHeight * 6) / 100) * menuLayout.getChildCount());
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        menuLayout.setLayoutParams(new ViewGroup.LayoutParams(widthPix, heightPix));

        mainItem.setOnClickListener(new AppSettingsClickListener(mActivity, 0));
        // Pivots start at the top-left so the scale-in grows from the touch point; each shift
        // below moves the matching pivot to the far edge.
        menuLayout.setPivotX(0f);
        menuLayout.setPivotY(0f);
        // Check if there is enough space on the right side
        if (x + ((40 * scrnWidth) / 100) > scrnWidth) {
            // Not enough space on the right side, show on the left side
            x -= ((40 * scrnWidth) / 100);
            // A touch at x = 900 on a 1080 px screen gives 900 + 432 > 1080, so the menu shifts
            // left to x = 468.
            menuLayout.setPivotX((float) scrnWidth);
        }
        // Check if there is enough space at the bottom
        if (y + heightPix > scrnHeight) {
            // Not enough space at the bottom, show on the top
            y -= heightPix;
            // When the bottom overflows, the menu moves up by its own height so its lower edge
            // sits at the touch point.
            menuLayout.setPivotY((float) scrnHeight);
        }

        popup = new PopupWindow(menuLayout, widthPix, heightPix, true);
        popup.showAtLocation(feButton, Gravity.START | Gravity.TOP, (int) x, (int) y);
        // Both scale calls go to the same ViewPropertyAnimator, so X and Y grow together from 0 to
        // 1 over 300 ms; it starts by itself on the next frame.
        menuLayout.setScaleY((float) 0.0);
        menuLayout.setScaleX((float) 0.0);
        menuLayout.animate().scaleX(1f).setDuration(300);
        menuLayout.animate().scaleY(1f).setDuration(300);
    }


    /**
     * Long-press menu for one app. Two built-in shortcut names return at once. With col_scripting
     * set it shows a single add-to-category row; otherwise a header with icon and label, up to
     * four app shortcuts and option rows. Whenever a window is shown it then schedules
     * FollowUpTask(6) and (7), records popupRef, the dismiss listener and lastShownTime, and
     * restarts the 3-second hideTask. It must run on a thread with a Looper, since it creates
     * Handlers bound to the current thread.
     */
    public static void showAppPopup(final BaseActivity mActivity, final View mView, final int kind, float f, float f2, final String packN, final String actN, final String users, final boolean hide_more, final boolean forgroundCheck, final boolean col_scripting, AppScanTask taskForAppsChecking) {
        if (packN != null) {
            // Only these two exact names, compared ignoring case, are skipped; other names ending
            // in "_shortcut" that isSystemShortcut accepts still reach the menu.
            if (packN.equalsIgnoreCase("orbit_settings_shortcut") || packN.equalsIgnoreCase("orbit_diy_shortcut")) {
                return;
            }
        }

        int scrnWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
        int scrnHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
        float x = f;
        float y = f2;
        AppUtils.hideKeyboard(mActivity);
        LinearLayout shortcutsMenuLayout = new LinearLayout(mActivity);
        if (col_scripting) {
            // Add a menu item to the layout
            LinearLayout heightItem = createMenuItem(mActivity, ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.baseline_collections_24, null), R.string.add_to_category, false, false);
            // This branch has exactly one child, so the height below is one row.
            shortcutsMenuLayout.addView(heightItem);

            shortcutsMenuLayout.setBackground(createPopupBackground(mActivity));
            shortcutsMenuLayout.setOrientation(LinearLayout.VERTICAL);

            // Reports a drop onto the menu as handled and every other drag event as not handled;
            // the entered and location cases are empty.
            shortcutsMenuLayout.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    if (event.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
                    } else if (event.getAction() == DragEvent.ACTION_DRAG_LOCATION) {
                    } else {
                        if (event.getAction() == DragEvent.ACTION_DROP) {
                            return true;
                        }
                    }
                    return false;
                }
            });

            heightItem.setOnClickListener(new AppActionClickListener(mActivity, kind, 3));
            // 60% of the screen width and 6% of the screen height for the single row: 648 x 140 on
            // a 1080 x 2340 screen.
            int widthPix = (scrnWidth * 60) / 100;
            int heightPix = (((scrnHeight * 6) / 100) * shortcutsMenuLayout.getChildCount());
            shortcutsMenuLayout.setOrientation(LinearLayout.VERTICAL);
            shortcutsMenuLayout.setLayoutParams(new ViewGroup.LayoutParams(widthPix, heightPix));
            shortcutsMenuLayout.setPivotX(0f);
            shortcutsMenuLayout.setPivotY(0f);
            // Check if there is enough space on the right side
            if (x + ((40 * scrnWidth) / 100) > scrnWidth) {
                // Not enough space on the right side, show on the left side
                x -= ((40 * scrnWidth) / 100);
                // Same shift as the icon menu: 40% of the width comes off x and the pivot moves to
                // the screen width.
                shortcutsMenuLayout.setPivotX(scrnWidth);
            }
            // Check if there is enough space at the bottom
            if (y + heightPix > scrnHeight) {
                // Not enough space at the bottom, show on the top
                y -= heightPix;
                shortcutsMenuLayout.setPivotY(scrnHeight);
            }

            // Must run before popup is reassigned below; afterwards the old window can no longer
            // be reached through popup to fade it out.
            dismissPopup();

            // Focusable only when forgroundCheck and hide_more are both false; forgroundCheck true
            // always gives false.
            boolean forgroundCheck1=forgroundCheck;
            if (forgroundCheck)
                forgroundCheck1 = false;
            else forgroundCheck1 = !hide_more;

            // The last argument sets whether the window takes focus.
            popup = new PopupWindow(shortcutsMenuLayout, widthPix, heightPix, forgroundCheck1);
            popup.showAtLocation(mView, Gravity.START | Gravity.TOP, (int) x, (int) y);
            shortcutsMenuLayout.setScaleY((float) 0.0);
            shortcutsMenuLayout.setScaleX((float) 0.0);
            shortcutsMenuLayout.animate().scaleX(1f).setDuration(300);
            shortcutsMenuLayout.animate().scaleY(1f).setDuration(300);
        } else {
            shortcutsMenuLayout.setBackground(createPopupBackground(mActivity));

            // Header row with the app icon, name and actions
            RelativeLayout infoLayout = new RelativeLayout(mActivity);
            // Header row height, 5% of the screen height (117 px on a 2340 px screen); the same
            // value sizes the label and offsets the lock button.
            int padding = ((scrnHeight * 5) / 100);
            infoLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding));
            View seperator = new View(mActivity);
            // Pinned to the bottom of the header, width/300 thick with 3% side margins, so it
            // underlines the header row.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (scrnWidth / 300));
            int margin = ((scrnWidth * 3) / 100);
            layoutParams.setMargins(margin, 0, margin, 0); // left and right margin
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            seperator.setLayoutParams(layoutParams);
            seperator.setLayoutParams(layoutParams);
            seperator.setBackgroundColor(Color.parseColor("#90fbfbfb"));

            shortcutsMenuLayout.addView(infoLayout);
            shortcutsMenuLayout.setOrientation(LinearLayout.VERTICAL);

            shortcutsMenuLayout.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    if (event.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
                    } else if (event.getAction() == DragEvent.ACTION_DRAG_LOCATION) {
                    } else {
                        if (event.getAction() == DragEvent.ACTION_DROP) {
                            return true;
                        }
                    }
                    return false;
                }
            });


            // Label at 30% of the screen width on one ellipsized line; its 10% left margin puts it
            // to the right of the icon.
            TextView textView = new TextView(mActivity);
            RelativeLayout.LayoutParams lparams2 = new RelativeLayout.LayoutParams(((scrnWidth * 30) / 100), (padding));
            lparams2.setMargins(((scrnWidth * 10) / 100), 0, 0, 0); // left margin
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setLayoutParams(lparams2);
            textView.setTypeface(AppUtils.getSelectedTypeface(mActivity));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(Color.WHITE);
            final PackageManager _packageManager = mActivity.getPackageManager();
            ApplicationInfo applicationInformation = null;
            // A missing package makes getApplicationInfo throw; the catch leaves
            // applicationInformation null and the label falls back to "(unknown)".
            try {
                applicationInformation = _packageManager.getApplicationInfo(packN, 0);
            } catch (final PackageManager.NameNotFoundException e) {
            }
            textView.setText((String) ((applicationInformation != null) ? _packageManager.getApplicationLabel(applicationInformation) : "(unknown)"));


            // Add A ImageView to the layout at Left
            RoundedImageView imageView = new RoundedImageView(mActivity);
            // Icon square of 3% of the screen height, vertically centred with a left margin of 3%
            // of the width.
            RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(((scrnHeight * 3) / 100), ((scrnHeight * 3) / 100));
            lparams.addRule(RelativeLayout.CENTER_VERTICAL);
            lparams.setMargins(((scrnWidth * 3) / 100), 0, 0, 0); // left margin
            imageView.setLayoutParams(lparams);
            imageView.setPadding((scrnWidth / 200), (scrnWidth / 200), (scrnWidth / 200), (scrnWidth / 200));
            imageView.setCornerRadius(((scrnWidth * 8) / 100));
            String iconName = AppUtils.getIconPackName(mActivity);
            // The user handle found from users is reused below for the shortcut query; the icon
            // loads asynchronously into imageView.
            UserHandle userHandle = AppUtils.findUserHandle(mActivity, users);
            AppUtils.loadAppIconAsync(mActivity, packN, actN, iconName, imageView, userHandle);

            // More-options button at the end of the row
            ImageView infoItem = new ImageView(mActivity);
            // More-options button, a square of 4% of the screen height at the row end with a right
            // margin of 2% of the width.
            RelativeLayout.LayoutParams lparams3 = new RelativeLayout.LayoutParams(((scrnHeight * 4) / 100), ((scrnHeight * 4) / 100));
            lparams3.addRule(RelativeLayout.ALIGN_PARENT_END);
            lparams3.addRule(RelativeLayout.CENTER_VERTICAL);
            lparams3.setMargins(0, 0, (scrnWidth * 2) / 100, 0); // right margin
            infoItem.setLayoutParams(lparams3);
            infoItem.setImageResource(R.drawable.outline_more_vert_24);
            infoItem.setPadding((scrnWidth / 100), (scrnWidth / 100), (scrnWidth / 100), (scrnWidth / 100));

            // Lock button left of the more-options button
            ImageView lockAppItem = new ImageView(mActivity);
            RelativeLayout.LayoutParams lparams4 = new RelativeLayout.LayoutParams(((scrnHeight * 4) / 100), ((scrnHeight * 4) / 100));
            lparams4.addRule(RelativeLayout.ALIGN_PARENT_END);
            // The right margin equals the header height, which clears the more-options button: on
            // 1080 x 2340 that button takes 93 + 21 = 114 px from the end and this margin is 117
            // px.
            lparams4.setMargins(0, 0, (padding), 0); // right
            lparams4.addRule(RelativeLayout.CENTER_VERTICAL);
            lockAppItem.setLayoutParams(lparams4);
            lockAppItem.setImageResource(R.drawable.baseline_apps_outage_24);
            lockAppItem.setPadding((scrnWidth / 100), (scrnWidth / 100), (scrnWidth / 100), (scrnWidth / 100));

            infoLayout.addView(imageView);
            infoLayout.addView(textView);
            infoLayout.addView(seperator);
            // With hide_more set the header keeps only icon, label and separator.
            if (!hide_more) {
                infoLayout.addView(infoItem);
                infoLayout.addView(lockAppItem);
            }

            // Recomputed here so the shortcut section below sees the lock state of packN.
            if (AppUtils.getAppLockerList(mActivity).contains(packN)) {
                appLocked = true;
            } else appLocked = false;

            infoItem.setOnClickListener(new PopupOptionClickListener(mActivity, scrnWidth, packN, actN, users));
            lockAppItem.setOnClickListener(new DialogActionListener(packN, 8, mActivity));
            // Decides whether anything is left to show when hide_more hides the option rows: false
            // for a locked app, the shortcut result for the default launcher, and !hide_more
            // otherwise.
            boolean atLeastOneAdded;
            if (appLocked) {
                atLeastOneAdded = false;
            } else if (DefaultLauncher.isDefault(mActivity)) {
                // Shortcut queries through LauncherApps are allowed only for the default launcher,
                // which is why this branch is guarded by DefaultLauncher.isDefault.
                LauncherApps launcherApps = (LauncherApps) mActivity.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                List<ShortcutInfo> shortcuts = new ArrayList<>();
                atLeastOneAdded = true;
                try {
                    // Queries dynamic, manifest and pinned shortcuts of packN. Without a user
                    // handle one is derived from the package's uid; a missing package makes
                    // getPackageUid throw before any row is added, leaving atLeastOneAdded true.
                    shortcuts = launcherApps.getShortcuts(
                            new LauncherApps.ShortcutQuery()
                                    .setPackage(packN)
                                    .setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC |
                                            LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST |
                                            LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED),
                            userHandle != null ? userHandle : UserHandle.getUserHandleForUid(mActivity.getPackageManager().getPackageUid(packN, PackageManager.GET_META_DATA))
                    );

                    // An empty result makes atLeastOneAdded false and adds no rows; a null result
                    // counts as true.
                    if (shortcuts != null) {
                        atLeastOneAdded = shortcuts.size() != 0;
                        if (shortcuts.size() >= 4) {
                            // Clearing the sublist view removes those entries from shortcuts
                            // itself, keeping the first four: six shortcuts become indices 0 to 3,
                            // and exactly four leaves an empty range to clear.
                            shortcuts.subList(4, shortcuts.size()).clear();
                        }
                        for (int index = 0; index < shortcuts.size(); index++) {
                            ShortcutInfo shortcut = shortcuts.get(index);

                            // Icons are fetched at the display's density so they match the screen.
                            Drawable iconDrawable = launcherApps.getShortcutIconDrawable(shortcut,
                                    mActivity.getResources().getDisplayMetrics().densityDpi);

                            // Concatenating with "" turns the CharSequence label into a String.
                            View btn = AppUtils.createAppRowView(mActivity, iconDrawable, "" + shortcut.getShortLabel());
                            shortcutsMenuLayout.addView(btn);
                            btn.setOnClickListener(new DialogActionListener(launcherApps, 9, shortcut));
                        }
                    } else {
                        atLeastOneAdded = true;
                    }
                } catch (final PackageManager.NameNotFoundException e) {
                    // Only the uid lookup throws this; no shortcut rows were added and the popup
                    // is still shown.
                    e.printStackTrace();
                }
            } else {
                // Outside the default launcher no shortcuts are listed, so with hide_more set
                // there is nothing to show and the method returns below.
                atLeastOneAdded = !hide_more;
            }

            // Returning here leaves popup, popupRef and the timers untouched.
            if (!atLeastOneAdded && hide_more) {
                return;
            }
            // Option rows are built only when hide_more is false.
            if (!hide_more) {
                Resources resources = mActivity.getResources();
                LinearLayout uninstallItem = createMenuItem(mActivity, ResourcesCompat.getDrawable(resources, R.drawable.baseline_delete_outline_24, null), R.string.uninstall_app, false, false);
                if (hide_more) {
                    shortcutsMenuLayout.addView(uninstallItem);
                    uninstallItem.setOnClickListener(new AppActionClickListener(mActivity, kind, 0));
                }

                LinearLayout appInfoItem = createMenuItem(mActivity, ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.outline_app_settings_alt_24, null), R.string.appinfo, false, false);
                if (!hide_more) {
                    shortcutsMenuLayout.addView(appInfoItem);
                    appInfoItem.setOnClickListener(new AppInfoClickListener(mActivity, packN, actN, users));
                }


                LinearLayout heightItem = createMenuItem(mActivity, ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.baseline_collections_24, null), R.string.add_to_category, false, false);
                if (hide_more) {
                    shortcutsMenuLayout.addView(heightItem);
                    heightItem.setOnClickListener(new AppActionClickListener(mActivity, kind, 1));
                }


                // With forgroundCheck set, the add-to-category row is added with action 2.
                if (forgroundCheck) {
                    shortcutsMenuLayout.addView(heightItem);
                    heightItem.setOnClickListener(new AppActionClickListener(mActivity, kind, 2));
                }


                // A non-null task gives a red add-to-category row wired to DismissClickListener;
                // otherwise a red contest row opens CategoryClickListener for packN.
                if (taskForAppsChecking != null){
                    LinearLayout useulous = createMenuItem(mActivity, ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.baseline_collections_24, null), R.string.add_to_category, true, false);
                    shortcutsMenuLayout.addView(useulous);
                    useulous.setOnClickListener(new DismissClickListener(taskForAppsChecking, 9));
                }
                else {
                    // Add a menu item to the layout
                    LinearLayout lockAppItem1 = createMenuItem(mActivity, ResourcesCompat.getDrawable(mActivity.getResources(), R.drawable.baseline_nature_people_24, null), R.string.contest, true, false);
                    shortcutsMenuLayout.addView(lockAppItem1);
                    lockAppItem1.setOnClickListener(new CategoryClickListener(lockAppItem1, mActivity, packN));
                }
            }


            int widthPix = (scrnWidth * 60) / 100;
            // Height counts every child at 6% of the screen height, the header included: header,
            // four shortcuts, app info and one red row make 7 x 140 = 980 px on a 2340 px screen.
            int heightPix = (((scrnHeight * 6) / 100) * shortcutsMenuLayout.getChildCount());
            shortcutsMenuLayout.setOrientation(LinearLayout.VERTICAL);
            shortcutsMenuLayout.setLayoutParams(new ViewGroup.LayoutParams(widthPix, heightPix));
            // Check if there is enough space on the right side
            if (x + ((40 * scrnWidth) / 100) > scrnWidth) {
                // Not enough space on the right side, show on the left side
                x -= ((40 * scrnWidth) / 100);
                shortcutsMenuLayout.setPivotX(scrnWidth);
            }

            // extraPixel comes from the home apps size: 20 gives 20 * 40 / 100 = 8, then 8 * 1080
            // / 100 = 86 px on a 1080 px wide screen.
            int extraHeight = (AppUtils.getHomeAppsSize(mActivity) * 40 / 100);
            int extraPixel = extraHeight * scrnWidth / 100;
            // Check if there is enough space at the bottom
            if (y + heightPix > scrnHeight) {
                // Not enough space at the bottom, show on the top
                y -= heightPix + extraPixel;
                // Moving up subtracts the extra as well as the menu height, while the fitting case
                // moves down by the extra; either way the clamp below limits the result.
                shortcutsMenuLayout.setPivotY(scrnHeight);
            } else {
                y += extraPixel;
            }

            dismissPopup();

            // Same focus rule as the add-to-category branch.
            boolean focusable_value = forgroundCheck? false : !hide_more;
            // 12 dp rounded to pixels: at density 2.75 that is 12 * 2.75 + 0.5 = 33.5, truncated
            // to 33.
            final int margin2 = (int) (12 * mActivity.getResources().getDisplayMetrics().density + 0.5f);
            // Keep the popup inside the visible window frame
            Rect visibleFrame = new Rect();
            // The visible frame excludes system bars and other decor, so the clamp keeps the menu
            // on the usable area.
            mView.getWindowVisibleDisplayFrame(visibleFrame);
            int minX = visibleFrame.left + margin2;
            int minY = visibleFrame.top + margin2;
            int maxX = visibleFrame.right - widthPix - margin2;
            int maxY = visibleFrame.bottom - heightPix - margin2;
            // When the menu is larger than the frame, the max bounds fall back to the min, so it
            // is pinned to the top or left margin.
            if (maxY < minY) maxY = minY;
            if (maxX < minX) maxX = minX;
            // Example: a frame 1080 px wide and a 648 px menu give x between 33 and 399, so x =
            // 468 becomes 399.
            Point clampedPoint = new Point(Math.max(minX, Math.min((int) x, maxX)), Math.max(minY, Math.min((int) y, maxY)));
            x = clampedPoint.x;
            y = clampedPoint.y;
            popup = new PopupWindow(shortcutsMenuLayout, widthPix, heightPix, focusable_value);
            // Clipping keeps the window from extending past the screen edges.
            popup.setClippingEnabled(true);
            popup.showAtLocation(mView, Gravity.START | Gravity.TOP, (int) x, (int) y);
            // Fades in from 0 and grows from 80% over 300 ms with an overshoot, the reverse of
            // dismissPopup's fade-out.
            shortcutsMenuLayout.setAlpha(0f);
            shortcutsMenuLayout.setScaleX(0.8f);
            shortcutsMenuLayout.setScaleY(0.8f);
            shortcutsMenuLayout.animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(300)
                    .setInterpolator(new OvershootInterpolator())
                    .start();
            // Runs ActionRunner with the lock and more-options buttons one second after showing.
            new Handler().postDelayed(new ActionRunner(lockAppItem, infoItem, mActivity), 1000);
        }
        // These Handlers bind to the calling thread's Looper; both tasks run 300 ms after either
        // branch shows its window.
        new Handler().postDelayed(new FollowUpTask(6), 300);
        new Handler().postDelayed(new FollowUpTask(7), 300);

        // Weak, so this reference does not keep a dismissed window alive.
        popupRef = new WeakReference<>(popup);

        popup.setOnDismissListener(new PopupDismissListener());

        // Uptime in ms, which does not advance in deep sleep, marks when this popup appeared.
        lastShownTime = SystemClock.uptimeMillis();
        // restart the delayed task after every popup
        if (hideTask == null) hideTask = new FollowUpTask(8);
        // hideTask is created once and reused, so removing it cancels the earlier post and only
        // one hide is pending: popups at 0 ms and 2000 ms give one run at 5000 ms.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, 3000);
    }

    /**
     * Main-looper handler that carries only the hideTask timer.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created by the first shown app popup and kept, so later calls remove the same instance.
     */
    public static FollowUpTask hideTask;
    /**
     * Uptime of the latest shown app popup; 0 until the first one.
     */
    public static long lastShownTime = 0L;

    /**
     * Starts empty; showAppPopup points it at each new window.
     */
    public static WeakReference<PopupWindow> popupRef = new WeakReference<PopupWindow>(null);

}
