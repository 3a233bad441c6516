package app.icons;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.bumptech.glide.c_2;

/**
 * Like AdLoadCallback but then continues: on failure action runs directly, on success it is handed
 * over with the activity.
 */
public final class AdLoadCallbackWithAction extends InterstitialAdLoadCallback {
    public final Activity activity;
    public final Runnable action;

    public AdLoadCallbackWithAction(Activity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        c_2.b = null;
        c_2.c = false;
        if (action != null) action.run();
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        c_2.b = (InterstitialAd) ad;
        c_2.c = false;
        c_2.H(activity, action);
    }
}
