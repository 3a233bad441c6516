package app.icons;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import adcallbacks.LoadedAd;
import aderrors.AdError;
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
    public void onLoadFailed(AdError loadAdError) {
        c_2.b = null;
        c_2.c = false;
        if (action != null) action.run();
    }

    @Override
    public void onLoaded(Object ad) {
        c_2.b = (LoadedAd) ad;
        c_2.c = false;
        c_2.H(activity, action);
    }
}
