/*
 * Click handler for one theme card in a theme dialog. If the card is gated and the feature is off,
 * the click only opens the purchase dialog. Otherwise it saves the theme name, restyles the
 * previously selected card and highlights the clicked one. For three known theme names it also
 * writes a fixed color set and mode flags through AppUtils and preferences, then dismisses the
 * dialog. Two DeferredActionRunnable posts run follow-up work about half a second later, one on
 * this listener and one on the activity.
 */
package app.orbit.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import app.ui.listeners.AppUtils;
import app.ui.listeners.DeferredActionRunnable;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.ThemeActivity;

public final class ThemeSelectListener implements View.OnClickListener {
    public final ThemeActivity activity;
    /**
     * Both fields are ThemeActivity instances. context is used for the feature check, colors and
     * mode flags, while activity supplies selection state, screen width and the context for the
     * saved theme name.
     */
    public final ThemeActivity context;
    /**
     * When this equals "true" ignoring case, the card can only be chosen if
     * AppUtils.isFeatureEnabled passes.
     */
    public final String autoApply;
    public final String themeName;
    public final RelativeLayout previewLayout;
    public final Dialog dialog;

    public ThemeSelectListener(ThemeActivity activity, ThemeActivity context, String autoApply, String themeName, RelativeLayout previewLayout, Dialog dialog) {
        this.activity = activity;
        this.context = context;
        this.autoApply = autoApply;
        this.themeName = themeName;
        this.previewLayout = previewLayout;
        this.dialog = dialog;
    }


    @Override
    public final void onClick(View v) {
        ThemeActivity activity2 = this.context;
        // A gated card returns before anything is saved or posted, so the selection does not
        // change without the feature.
        if (!AppUtils.isFeatureEnabled(activity2) && this.autoApply.equalsIgnoreCase("true")) {
            AppUtils.showPurchaseDialog(activity2);
            return;
        }
        // Posted with action 4 and a 500 ms delay on every click that passes the check, whichever
        // branch follows.
        new Handler().postDelayed(new DeferredActionRunnable(this, 4), 500);
        AppUtils.animatePress(v);
        ThemeActivity activity3 = this.activity;
        // The name is stored under selected_theme_string before any branch, even for names that
        // match none of the three.
        MainActivity.getPrefs(activity3.activity).edit().putString("selected_theme_string", this.themeName).apply();
        // selectedCard must already be set, because it is restyled without a null check.
        View view = activity3.selectedCard;
        GradientDrawable gradient = new GradientDrawable();
        gradient.setColor(Color.BLACK);
        // The corner radius is 3% and the stroke 1/300 of screen width, in integer math. For
        // example, a width of 1080 gives radius 32 and stroke 3.
        gradient.setCornerRadius(activity3.screenWidth * 3 / 100);
        gradient.setStroke(activity3.screenWidth / 300, Color.parseColor("#111111"));
        view.setBackground(gradient);
        // The clicked card is highlighted and becomes selectedCard, so the next click resets it to
        // the plain style.
        activity3.highlightView(this.previewLayout);
        activity3.selectedCard = previewLayout;
        // Each known theme sets three colors and a pulse color equal to the first. It turns
        // wallpaper mode off and uses the first color as back color. It then sets text_only_mode
        // and icon_sync_mode so that at most one is true; for the default theme both are false.
        if (themeName.equalsIgnoreCase("default_theme")) {
            int Color2 = Color.parseColor("#86B7FE");
            int Color3 = Color.parseColor("#F70F40");
            int Color4 = Color.parseColor("#E91E63");
            MainActivity.getPrefs(activity2).edit().putBoolean("text_only_mode", false).apply();
            AppUtils.setColor1(activity2, Color2);
            AppUtils.setColor2(activity2, Color3);
            AppUtils.setColor3(activity2, Color4);
            AppUtils.setPulseColor(activity2, Color2);
            AppUtils.setWallpaperOrBack(activity2, false);
            AppUtils.setBackColor(activity2, Color2);
            MainActivity.getPrefs(activity2).edit().putBoolean("icon_sync_mode", false).apply();
            this.dialog.dismiss();
        } else if (themeName.equalsIgnoreCase("text_only_theme")) {
            int Color6 = Color.parseColor("#514A4E");
            int Color7 = Color.parseColor("#55EA7A");
            int Color8 = Color.parseColor("#514A4E");
            AppUtils.setColor1(activity2, Color6);
            AppUtils.setColor2(activity2, Color7);
            AppUtils.setColor3(activity2, Color8);
            AppUtils.setPulseColor(activity2, Color6);
            AppUtils.setWallpaperOrBack(activity2, false);
            AppUtils.setBackColor(activity2, Color6);
            MainActivity.getPrefs(activity2).edit().putBoolean("text_only_mode", true).apply();
            MainActivity.getPrefs(activity2).edit().putBoolean("icon_sync_mode", false).apply();
            this.dialog.dismiss();
        } else if (themeName.equalsIgnoreCase("icon_sync_theme")) {
            int Color10 = Color.parseColor("#37729E");
            int Color11 = Color.parseColor("#8493B5");
            int Color12 = Color.parseColor("#8493B5");
            MainActivity.getPrefs(activity2).edit().putBoolean("text_only_mode", false).apply();
            AppUtils.setColor1(activity2, Color10);
            AppUtils.setColor2(activity2, Color11);
            AppUtils.setColor3(activity2, Color12);
            AppUtils.setPulseColor(activity2, Color10);
            AppUtils.setWallpaperOrBack(activity2, false);
            AppUtils.setBackColor(activity2, Color10);
            MainActivity.getPrefs(activity2).edit().putBoolean("icon_sync_mode", true).apply();
            this.dialog.dismiss();
        }
        // Other names change only the saved name and the card highlight, and leave the dialog
        // open. This second post, action 6 on the activity, runs on every click that passes the
        // feature check.
        new Handler().postDelayed(new DeferredActionRunnable(activity3, 6), 500);
    }
}
