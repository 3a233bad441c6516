package app.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.icons.AdLoadCallbackWithAction;

/** Interstitial ads between screens. */
public final class InterstitialAds {
    /** No ads during the first day after install. */
    public static final long GRACE_PERIOD_MS = 24L * 60 * 60 * 1000;
    /** The loaded interstitial, not yet shown. */
    public static InterstitialAd loadedAd;
    /** True while an interstitial is loading. */
    public static boolean loading;

    private InterstitialAds() {
    }

    /** True while the grace period after the first install lasts. */
    public static boolean inGracePeriod(Context context) {
        long firstInstall = context.getSharedPreferences("orbit_onboarding_prefs", Context.MODE_PRIVATE)
                .getLong("key_first_install_time", 0L);
        // A stored 0 means no time was saved, which also counts as grace. Example: installed at t,
        // an ad is first due at t + 86,400,000 ms by the wall clock.
        return firstInstall == 0L || System.currentTimeMillis() - firstInstall < GRACE_PERIOD_MS;
    }

    /** Loads an interstitial and shows it, then runs action; action runs at once when no ad is due. */
    public static void loadAndShow(Activity activity, String adUnitId, Runnable action) {
        // While another ad is loading, this call does not wait for it; its action runs at once.
        if (activity == null || inGracePeriod(activity) || loading) {
            if (action != null) action.run();
            return;
        }
        if (loadedAd != null) {
            showLoaded(activity, action);
            return;
        }
        loading = true;
        InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new AdLoadCallbackWithAction(activity, action));
    }

    /** Shows the loaded interstitial and runs action when it closes; runs action at once if none is loaded. */
    public static void showLoaded(Activity activity, Runnable action) {
        InterstitialAd ad = loadedAd;
        if (ad == null || activity == null) {
            if (action != null) action.run();
            return;
        }
        // Cleared before show(), so no later call can get the same ad.
        loadedAd = null;
        // Both outcomes run action, so the caller goes on whether or not the ad appeared.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                if (action != null) action.run();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                if (action != null) action.run();
            }
        });
        ad.show(activity);
    }
}
