/*
 * Interstitial load callback that updates the shared ad state like a plain load callback, but also
 * carries an activity and a follow-up action. A failed load runs the action at once. A successful
 * load hands the ad, activity and action to `InterstitialAds.showLoaded`.
 */
package app.icons;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import app.ads.InterstitialAds;

public final class AdLoadCallbackWithAction extends InterstitialAdLoadCallback {
    public final Activity activity;
    public final Runnable action;

    public AdLoadCallbackWithAction(Activity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        InterstitialAds.loadedAd = null;
        InterstitialAds.loading = false;
        // A `null` action is allowed; on failure nothing further happens in that case.
        if (action != null) action.run();
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        InterstitialAds.loadedAd = ad;
        InterstitialAds.loading = false;
        // The action is not run here; it is passed on together with the activity.
        InterstitialAds.showLoaded(activity, action);
    }
}
