/*
 * Updates the shared interstitial-ad state when a load finishes: a loaded ad is stored, a failure
 * clears any stored ad, and the loading flag is cleared in both cases.
 */
package app.icons;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import app.ads.InterstitialAds;

public final class AdLoadCallback extends InterstitialAdLoadCallback {
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        InterstitialAds.loadedAd = null;
        InterstitialAds.loading = false;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        InterstitialAds.loadedAd = ad;
        InterstitialAds.loading = false;
    }
}
