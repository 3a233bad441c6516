/*
 * Handles taps on the all-apps screen's menu controls, one action per instance. Actions 0 to 3
 * start the settings, theme, wallpaper and live wallpaper activities. Actions 4 to 6 show
 * PopupHelper's icon menu anchored at a static AppsFragment view; 5 may also show an interstitial
 * ad, and 6 animates in instead when the backdrop is visible. Action 7 builds a scaling popup of
 * four menu items, and any other action opens the list-style dialog, whose two options are handled
 * by AllAppsStyleClickListener.
 */
package app.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ThemeActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;
import base.BaseActivity;
import app.ui.listeners.AppUtils;
import app.ui.listeners.SeekBarChangeListener;
import app.ui.listeners.SettingsToggleListener2;
import app.ui.misc.AppDialog;
import app.icons.MainMenuClickListener;
import app.icons.PopupHelper;
import androidx.core.content.res.ResourcesCompat;
import app.tasks.AnimActionRunnable;
import app.ads.InterstitialAds;

public final class SettingsMenuClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. Values 0 to 7 have their own case, and every other value
     * opens the style dialog.
     */
    public final int action;
    public final AppsFragment owner;

    public SettingsMenuClickListener(AppsFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        AppsFragment appsFragment = this.owner;
        switch (action) {
            case 0 :
                appsFragment.startActivity(new Intent(appsFragment.activity, SettingsPage.class));
                return;
            case 1 :
                appsFragment.startActivity(new Intent(appsFragment.activity, ThemeActivity.class));
                return;
            case 2 :
                appsFragment.startActivity(new Intent(appsFragment.activity, WallpaperActivity.class));
                return;
            case 3 :
                appsFragment.startActivity(new Intent(appsFragment.activity, LiveWallpaperActivity.class));
                return;
            case 4 :
                // The menu is given 12% of the width and 55% of the height of AppsFragment's
                // cached screen size.
                PopupHelper.showIconMenu((BaseActivity) appsFragment.getActivity(), AppsFragment.clickIcon4, AppsFragment.screenWidth * 12 / 100, AppsFragment.screenHeight * 55 / 100);
                return;
            case 5 :
                PopupHelper.showIconMenu((BaseActivity) appsFragment.getActivity(), AppsFragment.closeButton, AppsFragment.screenWidth * 12 / 100, AppsFragment.screenHeight * 55 / 100);
                // The ad is requested only when an activity is attached and
                // AppUtils.isFeatureEnabled returns false. The icon menu is shown first either
                // way.
                if (appsFragment.getActivity() != null && !AppUtils.isFeatureEnabled(appsFragment.activity)) {
                    InterstitialAds.loadAndShow(appsFragment.getActivity(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AnimActionRunnable(2));
                    return;
                }
                return;
            case 6 :
                // A null backdrop counts as hidden, so in that case the menu opens.
                if (AppsFragment.backdrop != null && AppsFragment.backdrop.getVisibility() == View.VISIBLE) {
                    AppsFragment.animateIn();
                }
                else {
                    PopupHelper.showIconMenu((BaseActivity) appsFragment.getActivity(), AppsFragment.closeButton, AppsFragment.screenWidth * 12 / 100, AppsFragment.screenHeight * 55 / 100);
                }
                return;
            case 7 :
                if (appsFragment.getActivity() != null) {
                    BaseActivity baseActivity = (BaseActivity) appsFragment.getActivity();
                    ImageView moreIcon = AppsFragment.moreIcon;
                    // The popup origin starts at 80% of the fragment's cached width and 7% of its
                    // height.
                    float f3 = AppsFragment.screenWidth * 80 / 100;
                    float f4 = AppsFragment.screenHeight * 7 / 100;
                    // popupWidth and popupheight hold the full display size. The popup's own size
                    // is popupWidth2 by popupHeight.
                    int popupWidth = baseActivity.getResources().getDisplayMetrics().widthPixels;
                    int popupheight = baseActivity.getResources().getDisplayMetrics().heightPixels;
                    AppUtils.hideKeyboard(baseActivity);
                    LinearLayout layout = new LinearLayout(baseActivity);
                    layout.setBackground(PopupHelper.createPopupBackground(baseActivity));
                    Drawable addNew = ResourcesCompat.getDrawable(baseActivity.getResources(), 2131165316, null);
                    int s = 2131820610;
                    // Items are added in the order view2, view3, view4, view5. Their click codes
                    // below are 2, 3, 1 and 0.
                    View view2 = PopupHelper.createMenuItem(baseActivity, addNew, s, false, false);
                    layout.addView(view2);
                    Drawable gesture = ResourcesCompat.getDrawable(baseActivity.getResources(), 2131165544, null);
                    s = 2131820681;
                    View view3 = PopupHelper.createMenuItem(baseActivity, gesture, s, false, false);
                    layout.addView(view3);
                    Drawable homeapps = ResourcesCompat.getDrawable(baseActivity.getResources(), 2131165512, null);
                    s = 2131820946;
                    View view4 = PopupHelper.createMenuItem(baseActivity, homeapps, s, false, false);
                    layout.addView(view4);
                    Drawable addCategory = ResourcesCompat.getDrawable(baseActivity.getResources(), R.drawable.ic_category_new, null);
                    View view5 = PopupHelper.createMenuItem(baseActivity, addCategory, R.string.add_category, false, false);
                    layout.addView(view5);
                    ResourcesCompat.getDrawable(baseActivity.getResources(), 2131165654, null);
                    // The popup is 45% of the display width, with one row of 6% of the display
                    // height per child. Example: four rows on a 2000 px display give 4 * 120 = 480
                    // px.
                    int popupWidth2 = popupWidth * 45 / 100;
                    int popupHeight = layout.getChildCount();
                    popupHeight *= 6 * popupheight / 100;
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setLayoutParams(new ViewGroup.LayoutParams(popupWidth2, popupHeight));
                    view4.setOnClickListener(new MainMenuClickListener(baseActivity, 1));
                    view2.setOnClickListener(new MainMenuClickListener(baseActivity, 2));
                    view3.setOnClickListener(new MainMenuClickListener(baseActivity, 3));
                    view5.setOnClickListener(new MainMenuClickListener(baseActivity, 0));
                    // The pivot starts at the top-left corner, so an unshifted popup grows from
                    // there.
                    layout.setPivotX(0.0f);
                    layout.setPivotY(0.0f);
                    // keep the popup on screen, growing from the opposite edge when it would overflow
                    if (f3 + (float) (popupWidth * 40 / 100) > (float) popupWidth) {
                        f3 -= (float) (popupWidth * 40 / 100);
                        layout.setPivotX((float) popupWidth);
                    }
                    if (f4 + (float) popupHeight > (float) popupheight) {
                        f4 -= (float) popupHeight;
                        layout.setPivotY((float) popupheight);
                    }
                    // The window is focusable and is stored in the shared PopupHelper.popup field.
                    PopupHelper.popup = new PopupWindow(layout, popupWidth2, popupHeight, true);
                    PopupHelper.popup.showAtLocation(moreIcon, 8388659, (int) f3, (int) f4);
                    // The scale is zeroed after the window is shown. Both axes then animate back
                    // to 1 over 300 ms around the chosen pivot.
                    layout.setScaleY(0.0f);
                    layout.setScaleX(0.0f);
                    layout.animate().scaleX(1.0f).setDuration(300L);
                    layout.animate().scaleY(1.0f).setDuration(300L);
                }
                return;
            default: {
                AppDialog dialog = new AppDialog(appsFragment.activity);
                dialog.setContentView(2131492905);
                dialog.show();
                ConstraintLayout defaultStyleOption = (ConstraintLayout) dialog.findViewById(2131296900);
                ConstraintLayout simpleStyleOption = (ConstraintLayout) dialog.findViewById(2131296902);
                // One drawable marks the current style. Both option listeners receive it, so
                // selecting either option moves this same drawable.
                GradientDrawable selectedDrawable = new GradientDrawable();
                selectedDrawable.setColor(AppUtils.getBackgroundColor(appsFragment.activity));
                selectedDrawable.setStroke(AppsFragment.screenWidth / 200, Color.parseColor("#EFEFEF"));
                ((ConstraintLayout) dialog.findViewById(2131297200)).setBackground(AppUtils.getBackgroundDrawable(appsFragment.activity, 0, false));
                Typeface typeface = AppUtils.getSelectedTypeface(appsFragment.activity);
                TextView text1 = (TextView) dialog.findViewById(2131297386);
                TextView text2 = (TextView) dialog.findViewById(2131297387);
                TextView text3 = (TextView) dialog.findViewById(2131297429);
                TextView text4 = (TextView) dialog.findViewById(2131297430);
                TextView text5 = (TextView) dialog.findViewById(2131297385);
                SeekBar iconScaleBar = (SeekBar) dialog.findViewById(2131296804);
                Switch appNameSwitch = (Switch) dialog.findViewById(2131297350);
                text4.setTypeface(typeface);
                text3.setTypeface(typeface);
                text2.setTypeface(typeface);
                text1.setTypeface(typeface);
                text5.setTypeface(typeface);
                appNameSwitch.setTypeface(typeface);
                // The switch is set before its listener is attached, so loading the stored value,
                // true by default, does not trigger SettingsToggleListener2.
                if (appsFragment.activity.getSharedPreferences("Mypref", 0).getBoolean("all_apps_name_show", true)) {
                    appNameSwitch.setChecked(true);
                } else {
                    appNameSwitch.setChecked(false);
                }
                appNameSwitch.setOnCheckedChangeListener(new SettingsToggleListener2(appsFragment, 2));
                // The simple option is outlined when setAllAppsListSimple is true; otherwise the
                // default option is. A missing preference counts as false.
                if (MainActivity.getPrefs(appsFragment.activity).getBoolean("setAllAppsListSimple", false)) {
                    simpleStyleOption.setBackground(selectedDrawable);
                } else {
                    defaultStyleOption.setBackground(selectedDrawable);
                }
                // Each option passes itself first and the other option second, so a tap outlines
                // the tapped option and clears its partner. Mode 0 stores the default style and
                // mode 1 the simple one.
                defaultStyleOption.setOnClickListener(new AllAppsStyleClickListener(appsFragment, defaultStyleOption, selectedDrawable, simpleStyleOption, 0));
                simpleStyleOption.setOnClickListener(new AllAppsStyleClickListener(appsFragment, simpleStyleOption, selectedDrawable, defaultStyleOption, 1));
                // The scale bar has five steps, 0 to 4, with 2 as the default. Progress is set
                // before the listener is attached, so the initial value is not reported.
                iconScaleBar.setMax(4);
                iconScaleBar.setProgress(MainActivity.getPrefs(appsFragment.activity).getInt("all_apps_icon_scale_size", 2));
                iconScaleBar.setOnSeekBarChangeListener(new SeekBarChangeListener(appsFragment, 2));
                return;
            }
        }
    }
}
