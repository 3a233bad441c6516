package app.ui.listeners;

import android.widget.Toast;

import app.ads.core.LoadError;
import app.ads.load.LoadCallback;
import app.ads.reward.RewardListener;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.SettingsPage;

import com.google.android.gms.internal.ads.Gc;

/**
 * Shows a rewarded ad when it loads, or a toast when it fails; amount is stored but not used here.
 */
public final class AdLoadCallback extends LoadCallback {
    public final double amount;
    public final SettingsPage page;

    public AdLoadCallback(SettingsPage settingsPage, double amount) {
        this.page = settingsPage;
        this.amount = amount;
    }

    @Override
    public final void onFailed(LoadError error) {
        SettingsPage settingsPage = this.page;
        Toast.makeText(settingsPage.activity, settingsPage.getString(R.string.ad_not_ready), 0).show();
    }

    @Override
    public final void onLoaded(Object obj) {
        // The loaded object is expected to be a Gc; it is shown on the settings page with a
        // RewardListener for this callback.
        Gc gc = (Gc) obj;
        SettingsPage settingsPage = this.page;
        gc.b(settingsPage, new RewardListener(this));
    }
}
