/*
 * Handles the on/off switches of SettingsPage; mode picks which setting a switch controls. Modes
 * 0, 1 and 3 pass the checked state to an AppUtils setter and then refresh the related UI. Mode 2
 * controls double tap lock. It checks the API level and the accessibility service, and it may show
 * an explanation dialog wired to other listeners in this package. Any other mode stores the new
 * apps setting as a string preference.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.icons.RecentAppsFragment;
import app.launcher.dispatch.DispatchTask;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;

public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * 0 contact search, 1 recent contact search, 2 double tap lock, 3 recent app search; any other
     * value sets the new apps option.
     */
    public final int mode;
    public final SettingsPage page;

    public SettingsToggleListener(SettingsPage settingsPage, int mode) {
        this.mode = mode;
        this.page = settingsPage;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SettingsPage settingsPage = this.page;
        switch (this.mode) {
            case 0:
                // Both branches pass the checked state straight through, so the stored value
                // always matches the switch.
                if (isChecked) {
                    AppUtils.setContactSearchEnabled(settingsPage.activity, true);
                } else {
                    AppUtils.setContactSearchEnabled(settingsPage.activity, false);
                }
                // A DispatchTask in mode 29 runs 1000 ms later with this listener as its target.
                new Handler().postDelayed(new DispatchTask(this, 29), 1000L);
                break;
            case 1:
                if (isChecked) {
                    AppUtils.setContactRecentSearchEnabled(settingsPage.activity, true);
                } else {
                    AppUtils.setContactRecentSearchEnabled(settingsPage.activity, false);
                }
                // favoritesLayout is static and may be null if RecentAppsFragment has not built
                // it. It is hidden whether the setting was turned on or off.
                if (RecentAppsFragment.favoritesLayout != null) {
                    RecentAppsFragment.favoritesLayout.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (isChecked) {
                    // Double tap lock needs API 28 or higher. Below that, a toast is shown and the
                    // switch is set back off, which calls this listener again with isChecked false
                    // and stores false.
                    if (Build.VERSION.SDK_INT >= 28) {
                        // With the accessibility service already enabled, the setting is stored at
                        // once. Otherwise an explanation dialog is built and shown first.
                        if (SettingsPage.isAccessibilityServiceEnabled(settingsPage.activity)) {
                            MainActivity.getPrefs(settingsPage.activity).edit().putBoolean("double_tap_lock_enabled", true).apply();
                        } else {
                            Switch doubleTapSwitch = settingsPage.doubleTapSwitch;
                            Dialog dialog = new Dialog(settingsPage.activity);
                            // Feature 1 is Window.FEATURE_NO_TITLE, so the dialog has no title
                            // bar.
                            dialog.requestWindowFeature(1);
                            dialog.setContentView(R.layout.dialog_double_tap_lock);
                            if (dialog.getWindow() != null) {
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                // Width is 90% of the display width, e.g. 972 px on a 1080 px
                                // display; -2 is WRAP_CONTENT for the height.
                                dialog.getWindow().setLayout((int) (settingsPage.getResources().getDisplayMetrics().widthPixels * 0.9), -2);
                            }
                            ConstraintLayout constraintLayout = (ConstraintLayout) dialog.findViewById(R.id.container);
                            TextView textView = (TextView) dialog.findViewById(R.id.dialog_title);
                            TextView textView2 = (TextView) dialog.findViewById(R.id.dialog_message);
                            CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.dont_show_again);
                            Button button = (Button) dialog.findViewById(R.id.btn_cancel);
                            Button button2 = (Button) dialog.findViewById(R.id.btn_enable);
                            // Corner radius is 3% of screenWidth in integer division, e.g. 32 px
                            // for a 1080 px screen.
                            constraintLayout.setBackground(AppUtils.createRoundedBackground(settingsPage.activity, (settingsPage.screenWidth * 3) / 100, true));
                            textView.setTypeface(AppUtils.getSelectedTypeface(settingsPage.activity));
                            textView2.setTypeface(AppUtils.getSelectedTypeface(settingsPage.activity));
                            checkBox.setTypeface(AppUtils.getSelectedTypeface(settingsPage.activity));
                            button.setTypeface(AppUtils.getSelectedTypeface(settingsPage.activity));
                            button2.setTypeface(AppUtils.getSelectedTypeface(settingsPage.activity));
                            button.setBackground(AppUtils.createDarkButtonBackground(settingsPage.activity));
                            button2.setBackground(AppUtils.createSecondaryButtonBackground(settingsPage.activity));
                            // The "don't show again" checkbox gets the scale pulse from
                            // ToggleAnimationListener in mode 2.
                            checkBox.setOnCheckedChangeListener(new ToggleAnimationListener(2));
                            // Cancel only closes the dialog. Enable receives the page, the
                            // checkbox and the dialog, so it can read the checkbox and close the
                            // dialog itself.
                            button.setOnClickListener(new DialogDismissListener(dialog, 5));
                            button2.setOnClickListener(new ActionClickListener2(settingsPage, checkBox, dialog, 2));
                            // The dismiss handler gets the doubleTapSwitch captured before the
                            // dialog was built, so it acts on the same switch however the dialog
                            // closes.
                            dialog.setOnDismissListener(new DoubleTapDismissListener(settingsPage, doubleTapSwitch));
                            dialog.show();
                            // The preference is written as true right after show, before either
                            // button is pressed.
                            MainActivity.getPrefs(settingsPage.activity).edit().putBoolean("double_tap_lock_enabled", true).apply();
                        }
                    } else {
                        Toast.makeText(settingsPage.activity, settingsPage.getString(R.string.double_tap_lock_lollipop_warning), Toast.LENGTH_SHORT).show();
                        compoundButton.setChecked(false);
                    }
                } else {
                    MainActivity.getPrefs(settingsPage.activity).edit().putBoolean("double_tap_lock_enabled", false).apply();
                }
                break;
            case 3:
                if (isChecked) {
                    AppUtils.setRecentAppSearchEnabled(settingsPage.activity, true);
                } else {
                    AppUtils.setRecentAppSearchEnabled(settingsPage.activity, false);
                }
                // The recent apps list is refreshed after every change, so it reflects the new
                // setting at once.
                RecentAppsFragment.refreshRecentApps(settingsPage.activity);
                break;
            default:
                SettingsPage activity = settingsPage.activity;
                boolean rotationLocked = AppUtils.screenRotationLocked;
                SharedPreferences prefs = MainActivity.getPrefs(activity);
                if (isChecked) {
                    // Stored as the strings yes and no, not as a boolean, under isNewAppsEnabled;
                    // readers must compare strings.
                    prefs.edit().putString("isNewAppsEnabled", "yes").apply();
                } else {
                    prefs.edit().putString("isNewAppsEnabled", "no").apply();
                }
                // New apps are refreshed after the write, so the refresh sees the updated value.
                RecentAppsFragment.refreshNewApps(settingsPage.activity);
                break;
        }
    }
}
