/*
 * Loads a rewarded ad for the settings page and reacts to the result. If loading fails, the page
 * shows a short "ad not ready" toast. If it succeeds, the ad is shown right away over the page.
 * This callback is handed to the RewardListener, so that listener can read the public amount and
 * page fields.
 */
package app.ui.listeners;

import android.widget.Toast;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import app.ads.reward.RewardListener;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.SettingsPage;

import com.google.android.gms.ads.rewarded.RewardedAd;

public final class AdLoadCallback extends RewardedAdLoadCallback {
    /**
     * Stored but not read here. It is public so that the RewardListener built in onAdLoaded can
     * reach it through this callback.
     */
    public final double amount;
    public final SettingsPage page;

    public AdLoadCallback(SettingsPage settingsPage, double amount) {
        this.page = settingsPage;
        this.amount = amount;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        // Nothing is retried on failure; only the toast is shown, using the page's activity as the
        // context.
        SettingsPage settingsPage = this.page;
        Toast.makeText(settingsPage.activity, settingsPage.getString(R.string.ad_not_ready), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onAdLoaded(RewardedAd obj) {
        // The loaded ad is shown on the settings page with a
        // RewardListener for this callback.
        RewardedAd gc = obj;
        SettingsPage settingsPage = this.page;
        gc.show(settingsPage, new RewardListener(this));
    }
}
