/*
 * Reacts to three size sliders, chosen by type: the icon pack preview size, the unread badge
 * preview size and the all-apps icon scale. The target is cast to IconPackActivity,
 * UnreadNotificationBadge or AppsFragment to match the type, so a mismatch throws
 * ClassCastException. Types 0 and 2 save on every progress change, while type 1 only resizes its
 * preview during the drag and saves its size when the touch ends.
 */
package app.ui.listeners;

import android.widget.RelativeLayout;
import android.widget.SeekBar;

import zennotec.launcher.orbitui.ui.IconPackActivity;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;

import app.home.AppListAdapter;
import app.home.AppsFragment;

public final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    // Selects which of the shared seek bar handlers below runs.
    public final int type;
    public final Object target;

    public SeekBarChangeListener(Object obj, int i9) {
        this.type = i9;
        this.target = obj;
    }

    public final void onProgressChanged(SeekBar seekBar, int i9, boolean z) {
        Object obj = this.target;
        switch (this.type) {
            case 0:
                IconPackActivity iconPackActivity = (IconPackActivity) obj;
                // Progress under 14 is clamped to 14; setProgress re-enters this method with 14,
                // which then takes the else branch.
                if (i9 < 14) {
                    iconPackActivity.iconSizePercent = 14;
                    seekBar.setProgress(14);
                } else {
                    iconPackActivity.iconSizePercent = i9;
                }
                iconPackActivity.pendingRestart = true;
                iconPackActivity.loadPreviewIcons();
                // Stored as a string under HOME_APPS_SIZE, after a pending restart is flagged and
                // the preview is reloaded.
                MainActivity.getPrefs(iconPackActivity.activity).edit().putString("HOME_APPS_SIZE", iconPackActivity.iconSizePercent + "").apply();
                return;
            case 1:
                // Zero becomes 1 so the preview never shrinks to nothing.
                if (i9 == 0) {
                    i9 = 1;
                }
                UnreadNotificationBadge unreadNotificationBadge = (UnreadNotificationBadge) obj;
                // Preview side and left margin are percents of screen width: at 1080 px, progress
                // 10 gives a 108 px square and a 129 px margin, since 12% of 1080 is 129.6 and
                // integer division truncates it.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((unreadNotificationBadge.screenWidth * i9) / 100, (unreadNotificationBadge.screenWidth * i9) / 100);
                int i10 = unreadNotificationBadge.screenWidth;
                layoutParams.setMargins((i10 * 12) / 100, 0, 0, 0);
                unreadNotificationBadge.previewImage.setLayoutParams(layoutParams);
                unreadNotificationBadge.serviceStarted = true;
                return;
            default:
                AppsFragment appsFragment = (AppsFragment) obj;
                boolean z10 = AppUtils.screenRotationLocked;
                MainActivity.getPrefs(appsFragment.activity).edit().putInt("all_apps_icon_scale_size", i9).apply();
                if (AppsFragment.appAdapter != null) {
                    // Replaces the adapter after the scale is saved so every row is rebuilt; when
                    // no adapter exists yet, only the value is stored.
                    AppsFragment.appRecycler.removeAllViews();
                    AppsFragment.appAdapter = new AppListAdapter(appsFragment, appsFragment.activity, AppsFragment.apps, AppUtils.isTextOnlyMode(appsFragment.activity));
                    AppsFragment.appRecycler.setAdapter(AppsFragment.appAdapter);
                    return;
                }
                return;
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
        int i9 = this.type;
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.type) {
            case 0:
                return;
            case 1:
                int progress = seekBar.getProgress();
                UnreadNotificationBadge unreadNotificationBadge = (UnreadNotificationBadge) this.target;
                boolean z = AppUtils.screenRotationLocked;
                // Saves the raw progress, so a release at 0 stores 0 even though the preview used
                // 1.
                MainActivity.getPrefs(unreadNotificationBadge).edit().putInt("NOTI_SIZE", progress).apply();
                return;
            default:
                return;
        }
    }
}
