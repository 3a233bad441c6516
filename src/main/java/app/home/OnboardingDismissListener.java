/*
 * Reacts to the onboarding tooltip being dismissed, according to a mode set at construction. Mode
 * 0 records in orbit_onboarding_prefs that the settings guide was shown and that the all-apps
 * guide is pending. It then clears the fragment's tooltip reference and runs HomeTutorialTask code
 * 7 after 200 ms. Any other mode opens SettingsPage.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import zennotec.launcher.orbitui.ui.SettingsPage;
import app.ui.listeners.HomeTutorialTask;
import guidecallbacks.TooltipDismissListener;

public final class OnboardingDismissListener implements TooltipDismissListener {
    public final int mode;
    public final HomeFragment2 owner;

    public OnboardingDismissListener(HomeFragment2 homeFragment2, int n) {
        mode = n;
        this.owner = homeFragment2;
    }

    @Override
    public final void onDismiss() {
        switch (this.mode) {
            case 0:
                final HomeFragment2 fragment = this.owner;
                
                // Each write is skipped when the fragment has no context, as happens once it is
                // detached.
                final Context context = fragment.getContext();
                if (context != null) {
                    context.getSharedPreferences("orbit_onboarding_prefs", 0).edit().putBoolean("key_settings_guide_shown", true).apply();
                }
                
                final Context context2 = fragment.getContext();
                if (context2 != null) {
                    context2.getSharedPreferences("orbit_onboarding_prefs", 0).edit().putBoolean("key_pending_allapps_guide", true).apply();
                }
                
                fragment.guideTooltip = null;
                
                new Handler().postDelayed(new HomeTutorialTask(fragment, 7), 200L);
                return;
            default:
                final HomeFragment2 settingsOwner = this.owner;
                settingsOwner.startActivity(new Intent(settingsOwner.activity, SettingsPage.class));
                return;
        }
    }
}
