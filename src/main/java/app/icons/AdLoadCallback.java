package app.icons;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import adcallbacks.LoadedAd;
import aderrors.AdError;
import com.bumptech.glide.c_2;

/**
 * Stores a loaded ad in shared state, or clears it on failure; the loading flag is reset either
 * way.
 */
public final class AdLoadCallback extends InterstitialAdLoadCallback {
    @Override
    public void onLoadFailed(AdError loadAdError) {
        c_2.b = null;
        c_2.c = false;
    }

    @Override
    public void onLoaded(Object ad) {
        c_2.b = (LoadedAd) ad;
        c_2.c = false;
    }
}
