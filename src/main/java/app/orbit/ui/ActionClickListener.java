/*
 * Handles a click on one view and picks one of five actions from the integer type given at
 * construction. Types 0 and 1 open a live wallpaper preview or a theme picker dialog. Types 2 and
 * 3 store a colour scheme and reapply it. Any other type stops two animators and removes a frame
 * view. host, secondary, extra and data are untyped slots whose meaning depends on type, and each
 * branch casts them to the classes it expects, so a mismatched pairing fails with a
 * ClassCastException only when the view is clicked.
 */
package app.orbit.ui;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.home.ColorSchemeFragment;
import app.icons.WallpaperItem;
import app.ui.listeners.AppUtils;
import app.ui.listeners.DeferredActionRunnable;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.ThemeActivity;

import java.io.Serializable;

public final class ActionClickListener implements View.OnClickListener {
    public final int type;
    public final Object host;
    public final Object secondary;
    public final Object extra;
    public final Object data;

    /**
     * Takes data as the second argument rather than the fourth; apart from that it stores the same
     * five fields as the other constructor.
     */
    public ActionClickListener(Object host, String data, Object secondary, Serializable extra, int type) {
        this.type = type;
        this.host = host;
        this.data = data;
        this.secondary = secondary;
        this.extra = extra;
    }

    public ActionClickListener(Object host, Object secondary, Object extra, Object data, int type) {
        this.type = type;
        this.host = host;
        this.secondary = secondary;
        this.extra = extra;
        this.data = data;
    }


    @Override
    public void onClick(View v) {
        // Every case returns at its end, so no branch falls through into the next.
        switch (this.type) {
            case 0:
                MultiTypeAdapter2 live_theme_fragment = (MultiTypeAdapter2) host;
                LiveWallpaperActivity live_theme_activity = (LiveWallpaperActivity) live_theme_fragment.host;
                // enabled is cleared before the preview launches, so later taps go to the toast
                // branch until something sets it back to true.
                if (live_theme_activity.enabled) {
                    live_theme_activity.enabled = false;
                    ((ThemeViewHolder) secondary).getAdapterPosition();
                    String url = AppUtils.websiteUrl;
                    WallpaperItem wallpaper = (WallpaperItem) extra;
                    live_theme_activity.lastThumb = url + wallpaper.thumb;
                    // The thumbnail address is kept both on the activity and in shared
                    // preferences, so it outlasts the activity.
                    live_theme_activity.getSharedPreferences("orbit_live_wall_unlocks", 0).edit()
                            .putString("last_live_thumb", live_theme_activity.lastThumb).apply();
                    Intent intent = new Intent(live_theme_activity.activity, LiveWallpaperPreviewActivity.class);
                    intent.putExtra("id", (String) this.data);
                    intent.putExtra("path", url + wallpaper.url);
                    intent.putExtra("thumb", url + wallpaper.thumb);
                    // isPaid is true for any priceType except "free" in any letter case, so a null
                    // priceType also counts as paid.
                    intent.putExtra("isPaid", !"free".equalsIgnoreCase(wallpaper.priceType));
                    live_theme_activity.startActivity(intent);
                    // new Handler() binds to the calling thread's looper, which is the UI thread
                    // inside onClick, and runs the deferred action 500 ms after the preview
                    // starts.
                    new Handler().postDelayed(new DeferredActionRunnable(live_theme_fragment, 3), 500);
                } else {
                    LiveWallpaperActivity activity = live_theme_activity.activity;
                    // Without a usable activity there is nothing to show the toast on, so the tap
                    // is silently ignored.
                    if (activity != null) {
                        Toast.makeText(activity, live_theme_activity.getString(2131821241), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ThemeActivity theme_activity = (ThemeActivity) host;
                ThemeActivity activity2 = theme_activity.activity;
                Dialog dialog = new Dialog(activity2);
                dialog.requestWindowFeature(1);
                LinearLayout linearLayout = new LinearLayout(activity2);
                linearLayout.setOrientation(1);
                linearLayout.setPadding(40, 40, 40, 40);
                linearLayout.setBackgroundColor(AppUtils.scaleColorBrightness(AppUtils.getColor1(activity2), 0.3f));
                ImageView imageView = new ImageView(activity2);
                // Full width, and a height of 70% of the stored screen height, so a 2000 px screen
                // gives a 1400 px preview.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (theme_activity.screenHeight * 70) / 100);
                layoutParams.setMargins(0, 0, 0, 40);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Button button = new Button(activity2);
                button.setText(theme_activity.getString(2131820641));
                button.setAllCaps(false);
                button.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                button.setBackgroundColor(AppUtils.scaleColorBrightness(AppUtils.getColor1(activity2), 0.5f));
                String str = (String) this.data;
                // A theme key other than these three leaves the image view empty; the button is
                // still added and still works.
                if (str.equalsIgnoreCase("default_theme")) {
                    imageView.setImageResource(2131165675);
                } else if (str.equalsIgnoreCase("text_only_theme")) {
                    imageView.setImageResource(2131165674);
                } else if (str.equalsIgnoreCase("icon_sync_theme")) {
                    imageView.setImageResource(2131165673);
                }
                linearLayout.addView(imageView);
                linearLayout.addView(button);
                dialog.setContentView(linearLayout);
                dialog.show();
                // The window size is set after show(), and the dialog is limited to 85% of the
                // display width, so a 1080 px display gives 918 px.
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setLayout((int) (activity2.getResources().getDisplayMetrics().widthPixels * 0.85d), -2);
                }
                // The dialog is passed to the listener together with both keys and the target
                // layout.
                button.setOnClickListener(new ThemeSelectListener(theme_activity, activity2, (String) this.extra, str, (RelativeLayout) this.secondary, dialog));
                return;
            case 2:
                ColorSchemeFragment fragment = (ColorSchemeFragment) host;
                fragment.getClass();
                int parsed_color1 = AppUtils.parseColorOrDefault(-1, (String) this.data);
                // Each later colour passes an earlier result as its fallback argument, so
                // parsed_color1 has to be computed first.
                int parsed_color2 = AppUtils.parseColorOrDefault(parsed_color1, (String) this.secondary);
                String[] shades = (String[]) this.extra;
                String third;
                // Only the third entry of the shade array is read, and a shorter array counts as
                // having no third shade; for example {"a","b"} falls back to the shifted first
                // colour.
                if (shades.length >= 3) {
                    third = shades[2];
                } else {
                    third = null;
                }
                int parsed_shade3;
                if (third != null && !third.trim().isEmpty()) {
                    parsed_shade3 = AppUtils.parseColorOrDefault(AppUtils.getShiftedColor(parsed_color1), third);
                } else {
                    parsed_shade3 = AppUtils.getShiftedColor(parsed_color1);
                }
                // Colour 1 is stored with alpha 180, while the back colour below gets the same
                // colour at its parsed alpha.
                AppUtils.setColor1(fragment.host, AppUtils.withAlpha(parsed_color1, 180));
                AppUtils.setColor2(fragment.host, parsed_color2);
                AppUtils.setColor3(fragment.host, parsed_shade3);
                // The pulse colour is always the complement of the third shade, so it follows
                // whichever path chose that shade.
                AppUtils.setPulseColor(fragment.host, AppUtils.getComplementaryColor(parsed_shade3));
                AppUtils.setWallpaperOrBack(fragment.host, false);
                AppUtils.setBackColor(fragment.host, parsed_color1);
                // applyTheme runs only after all six values have been stored.
                fragment.applyTheme();
                return;
            case 3:
                ColorSchemeFragment presetFragment = (ColorSchemeFragment) host;
                presetFragment.getClass();
                // Same steps as case 2, except that extra is a single string here rather than an
                // array, and no blank check is done before parsing it.
                int extracted_color1 = AppUtils.parseColorOrDefault(-1, (String) this.data);
                int extracted_color2 = AppUtils.parseColorOrDefault(extracted_color1, (String) this.secondary);
                int extracted_color3 = AppUtils.parseColorOrDefault(AppUtils.getShiftedColor(extracted_color1), (String) this.extra);
                AppUtils.setColor1(presetFragment.host, AppUtils.withAlpha(extracted_color1, 180));
                AppUtils.setColor2(presetFragment.host, extracted_color2);
                AppUtils.setColor3(presetFragment.host, extracted_color3);
                AppUtils.setPulseColor(presetFragment.host, AppUtils.getComplementaryColor(extracted_color3));
                AppUtils.setWallpaperOrBack(presetFragment.host, false);
                AppUtils.setBackColor(presetFragment.host, extracted_color1);
                presetFragment.applyTheme();
                return;
            // Covers every type outside 0 to 3. Both animators are cancelled before their frame
            // view is removed from its parent layout.
            default:
                ((ObjectAnimator) this.host).cancel();
                ((ObjectAnimator) this.secondary).cancel();
                ((RelativeLayout) this.extra).removeView((FrameLayout) this.data);
                return;
        }
    }
}
