/*
 * Reacts to a dialog closing on the settings page. From API level 28, if the accessibility service
 * is still not enabled, it unticks the given switch and saves double_tap_lock_enabled as false, so
 * the setting cannot stay on without the service; below 28 nothing is changed.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.os.Build;
import android.widget.Switch;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;

    public final class DoubleTapDismissListener implements DialogInterface.OnDismissListener {
        public final SettingsPage page;
        public final Switch toggle;

        public DoubleTapDismissListener(SettingsPage page, Switch toggle) {
            this.page = page;
            this.toggle = toggle;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (Build.VERSION.SDK_INT >= 28) {
                if (!SettingsPage.isAccessibilityServiceEnabled(this.page.activity)) {
                    Switch sw = this.toggle;
                    // The switch may be null, and the preference is reset either way.
                    if (sw != null) {
                        sw.setChecked(false);
                    }
                    MainActivity.getPrefs(this.page.activity).edit().putBoolean("double_tap_lock_enabled", false).apply();
                    return;
                }
                return;
            }
            int i = SettingsPage.DEFAULT_FLAG;
        }
    }
