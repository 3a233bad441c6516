/*
 * Applies four settings switches, chosen by type: adaptive icons, unread notification badges, app
 * names in the all-apps list, and the pulse effect. The target is cast to IconPackActivity,
 * UnreadNotificationBadge, AppsFragment or PulseSettingsFragment to match the type, so a mismatch
 * throws ClassCastException. Each handler first stores the new state in shared preferences and
 * then refreshes the views that depend on it.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.IconPackActivity;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;

import app.badges.BadgeRefresher;
import app.home.AppListAdapter;
import app.home.AppsFragment;
import app.home.HomeFragment2;
import app.home.PulseSettingsFragment;

public final class SettingsToggleListener2 implements CompoundButton.OnCheckedChangeListener {
    // Selects which of the shared toggle handlers below runs.
    public final int type;
    public final Object target;

    public SettingsToggleListener2(Object obj, int i9) {
        this.type = i9;
        this.target = obj;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Object obj = this.target;
        switch (this.type) {
            case 0:
                IconPackActivity iconPackActivity = (IconPackActivity) obj;
                boolean z4 = AppUtils.screenRotationLocked;
                MainActivity.getPrefs(iconPackActivity.activity).edit().putBoolean("is_adaptive_icon", z).apply();
                // Switching adaptive icons either on or off also resets the stored icon pack to
                // "default_app".
                MainActivity.getPrefs(iconPackActivity.activity).edit().putString("icon_pack_str", "default_app").apply();
                iconPackActivity.loadPreviewIcons();
                // The preview is reloaded at once, and a restart is flagged as pending.
                iconPackActivity.pendingRestart = true;
                return;
            case 1:
                UnreadNotificationBadge unreadNotificationBadge = (UnreadNotificationBadge) obj;
                // Both branches show their own toast, store "on" or "off", and then run the same
                // three badge refreshes on the host activity.
                if (z) {
                    Toast.makeText(unreadNotificationBadge, unreadNotificationBadge.getString(R.string.show_noti), Toast.LENGTH_SHORT).show();
                    AppUtils.setNotificationOnOff(unreadNotificationBadge, "on");
                    BadgeRefresher.refreshBadges(unreadNotificationBadge.activity);
                    BadgeRefresher.updateBadgeViews(unreadNotificationBadge.activity);
                    BadgeRefresher.notifyBadgeChange(unreadNotificationBadge.activity);
                    return;
                }
                Toast.makeText(unreadNotificationBadge, unreadNotificationBadge.getString(R.string.hide_noti), Toast.LENGTH_SHORT).show();
                AppUtils.setNotificationOnOff(unreadNotificationBadge, "off");
                BadgeRefresher.refreshBadges(unreadNotificationBadge.activity);
                BadgeRefresher.updateBadgeViews(unreadNotificationBadge.activity);
                BadgeRefresher.notifyBadgeChange(unreadNotificationBadge.activity);
                return;
            case 2:
                AppsFragment appsFragment = (AppsFragment) obj;
                boolean z10 = AppUtils.screenRotationLocked;
                // Writes to the "Mypref" store opened here by name, not through
                // MainActivity.getPrefs.
                appsFragment.activity.getSharedPreferences("Mypref", 0).edit().putBoolean("all_apps_name_show", z).apply();
                // Rebuilt only when the list already has an adapter; a fresh adapter is set on the
                // cleared recycler so every row is created again.
                if (AppsFragment.appAdapter != null) {
                    AppsFragment.appRecycler.removeAllViews();
                    AppListAdapter appListAdapter = new AppListAdapter(appsFragment, appsFragment.activity, AppsFragment.apps, AppUtils.isTextOnlyMode(appsFragment.activity));
                    AppsFragment.appRecycler.setAdapter(appListAdapter);
                    return;
                }
                return;
            default:
                PulseSettingsFragment pulseSettingsFragment = (PulseSettingsFragment) obj;
                boolean z11 = AppUtils.screenRotationLocked;
                MainActivity.getPrefs(pulseSettingsFragment.host).edit().putBoolean("pulse_on_off", z).apply();
                // GONE options take no space, so the extra pulse options vanish while pulse is off.
                if (z) {
                    pulseSettingsFragment.pulseOptionsLayout.setVisibility(View.VISIBLE);
                } else {
                    pulseSettingsFragment.pulseOptionsLayout.setVisibility(View.GONE);
                }
                // Refreshes the home screen pulse only after the new state is saved and the
                // options are shown or hidden.
                HomeFragment2.refreshPulseEffect(pulseSettingsFragment.host);
                return;
        }
    }
}
