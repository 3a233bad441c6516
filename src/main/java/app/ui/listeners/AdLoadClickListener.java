/*
 * Shows a toast and loads a rewarded ad when clicked, handing the settings page and the stored
 * value to AdLoadCallback as the load callback.
 */
package app.ui.listeners;

import app.measurement.EventTask;

import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.SettingsPage;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

public final class AdLoadClickListener implements View.OnClickListener {
    public final EventTask holder;
    /**
     * Passed unchanged to AdLoadCallback.
     */
    public final double value;

    public AdLoadClickListener(EventTask holder, double value) {
        this.holder = holder;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        // The EventTask payload must be the SettingsPage; it supplies the toast context and the ad
        // load context.
        SettingsPage owner = (SettingsPage) holder.payload;
        Toast.makeText(owner.activity, owner.getString(2131821017), Toast.LENGTH_SHORT).show();
        AdRequest.Builder request = new AdRequest.Builder();
        RewardedAd.load(
                owner,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                request.build(),
                new AdLoadCallback(owner, this.value));
    }
}
