package app.icons;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.bumptech.glide.c_2;

/**
 * Stores a loaded ad in shared state, or clears it on failure; the loading flag is reset either
 * way.
 */
public final class AdLoadCallback extends InterstitialAdLoadCallback {
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        c_2.b = null;
        c_2.c = false;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        c_2.b = (InterstitialAd) ad;
        c_2.c = false;
    }
}
