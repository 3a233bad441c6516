/*
 * Handles the result of a rewarded-ad load for one of four wallpaper screens, chosen by the kind
 * value given at construction. Both callbacks cast the stored activity to the screen type that
 * kind selects and clear that screen's adRequested flag, so the screen can request again. On
 * failure the two preview screens drop any held ad and, if the user is waiting with the progress
 * and lock views showing, unlock the screen and show a toast; the live list shows the error and
 * may fall back to an interstitial. On success the preview screens keep the ad and may show it at
 * once, and every kind registers an AdCloseCallback with its own code.
 */
package app.orbit.ui;

import android.view.View;
import android.widget.Toast;

import app.tasks.AnimActionRunnable;
import app.ui.listeners.AppUtils;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import app.ads.InterstitialAds;

/**
 * Rewarded-ad load callback; kind picks the activity: 0 live list, 1 live preview, 2 parallax
 * preview, and any other value the parallax list.
 */
public final class AdLoadCallback extends RewardedAdLoadCallback {
    /**
     * The screen that asked for the ad; each callback casts it to a concrete activity type, so its
     * class must match kind or a ClassCastException is thrown.
     */
    public final AppCompatActivity activity;
    public final int kind;

    public AdLoadCallback(final AppCompatActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(final LoadAdError error) {
        final int kind = this.kind;
        final AppCompatActivity activity = this.activity;
        switch (kind) {
            default: {
                // Reads ParallaxWallpaperActivity's static state so the class is initialized.
                final String parallaxListUrl = ParallaxWallpaperActivity.API_URL;
                // The parallax list only resets its request flag on failure and shows no message.
                final ParallaxWallpaperActivity parallaxWallpaperActivity = (ParallaxWallpaperActivity)activity;
                parallaxWallpaperActivity.getClass();
                parallaxWallpaperActivity.adRequested = false;
                return;
            }
            case 2: {
                final ParallaxPreviewActivity parallaxPreviewActivity = (ParallaxPreviewActivity)activity;
                // Dropping the stored ad means a later attempt to show it finds nothing.
                parallaxPreviewActivity.interstitialAd = null;
                parallaxPreviewActivity.adRequested = false;
                // Visibility 0 is View.VISIBLE. Both views showing means the user is waiting on
                // this ad, so the waiting state is undone; if either is hidden, nothing on screen
                // changes.
                if (parallaxPreviewActivity.waveProgress.getVisibility() == 0 && parallaxPreviewActivity.lockLayout.getVisibility() == 0) {
                    parallaxPreviewActivity.waveProgress.setVisibility(View.GONE);
                    parallaxPreviewActivity.lockLayout.setAlpha(1.0f);
                    parallaxPreviewActivity.applyButton.setEnabled(true);
                    Toast.makeText(parallaxPreviewActivity.activity, 2131821215, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 1: {
                // Same steps as the parallax preview, using this screen's own progress and overlay
                // fields.
                final LiveWallpaperPreviewActivity liveWallpaperPreviewActivity = (LiveWallpaperPreviewActivity)activity;
                liveWallpaperPreviewActivity.interstitialAd = null;
                liveWallpaperPreviewActivity.adRequested = false;
                if (liveWallpaperPreviewActivity.progressView.getVisibility() == 0 && liveWallpaperPreviewActivity.lockOverlay.getVisibility() == 0) {
                    liveWallpaperPreviewActivity.progressView.setVisibility(View.GONE);
                    liveWallpaperPreviewActivity.lockOverlay.setAlpha(1.0f);
                    liveWallpaperPreviewActivity.applyButton.setEnabled(true);
                    Toast.makeText(liveWallpaperPreviewActivity.activity, 2131821215, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 0: {
                final LiveWallpaperActivity liveWallpaperActivity = (LiveWallpaperActivity)activity;
                liveWallpaperActivity.getClass();
                liveWallpaperActivity.adRequested = false;
                // The raw LoadAdError text is shown to the user as the toast.
                Toast.makeText(liveWallpaperActivity.activity, error.toString(), Toast.LENGTH_SHORT).show();
                // When the feature check returns false, an interstitial is requested through
                // InterstitialAds with this activity and an AnimActionRunnable of kind 2.
                if (!AppUtils.isFeatureEnabled(liveWallpaperActivity.activity)) {
                    InterstitialAds.loadAndShow(liveWallpaperActivity, "ca-app-pub-0000000000000000/0000000000", new AnimActionRunnable(2));
                }
                return;
            }
        }
    }

    @Override
    public final void onAdLoaded(final RewardedAd ad) {
        final int kind = this.kind;
        final AppCompatActivity activity = this.activity;
        switch (kind) {
            default: {
                // Reads ParallaxWallpaperActivity's static state so the class is initialized.
                final String parallaxListUrl = ParallaxWallpaperActivity.API_URL;
                final ParallaxWallpaperActivity parallaxWallpaperActivity = (ParallaxWallpaperActivity)activity;
                parallaxWallpaperActivity.getClass();
                parallaxWallpaperActivity.adRequested = false;
                // Each kind passes a different code to AdCloseCallback (4 here, then 3, 2 and 1
                // below) along with this callback, so close handling can tell the screens apart.
                ad.setFullScreenContentCallback(new AdCloseCallback(this, 4));
                return;
            }
            case 2: {
                final ParallaxPreviewActivity parallaxPreviewActivity = (ParallaxPreviewActivity)activity;
                // The ad is stored before the visibility check, so it stays available even when it
                // is not shown right away.
                parallaxPreviewActivity.interstitialAd = ad;
                parallaxPreviewActivity.adRequested = false;
                if (parallaxPreviewActivity.waveProgress.getVisibility() == 0 && parallaxPreviewActivity.lockLayout.getVisibility() == 0) {
                    parallaxPreviewActivity.waveProgress.setVisibility(View.GONE);
                    parallaxPreviewActivity.lockLayout.setAlpha(1.0f);
                    parallaxPreviewActivity.applyButton.setEnabled(true);
                    // The ad is shown immediately only because the user was already waiting on it
                    // with the overlay up.
                    parallaxPreviewActivity.showAd();
                }
                ad.setFullScreenContentCallback(new AdCloseCallback(this, 3));
                return;
            }
            case 1: {
                final LiveWallpaperPreviewActivity liveWallpaperPreviewActivity = (LiveWallpaperPreviewActivity)activity;
                liveWallpaperPreviewActivity.interstitialAd = ad;
                liveWallpaperPreviewActivity.adRequested = false;
                if (liveWallpaperPreviewActivity.progressView.getVisibility() == 0 && liveWallpaperPreviewActivity.lockOverlay.getVisibility() == 0) {
                    liveWallpaperPreviewActivity.progressView.setVisibility(View.GONE);
                    liveWallpaperPreviewActivity.lockOverlay.setAlpha(1.0f);
                    liveWallpaperPreviewActivity.applyButton.setEnabled(true);
                    // Same flow as the parallax preview, except that this screen's
                    // showAdOrFallback is called.
                    liveWallpaperPreviewActivity.showAdOrFallback();
                }
                ad.setFullScreenContentCallback(new AdCloseCallback(this, 2));
                return;
            }
            case 0: {
                final LiveWallpaperActivity liveWallpaperActivity = (LiveWallpaperActivity)activity;
                liveWallpaperActivity.getClass();
                liveWallpaperActivity.adRequested = false;
                // The live list neither stores nor shows the ad here; it only resets its flag and
                // registers the close callback.
                ad.setFullScreenContentCallback(new AdCloseCallback(this, 1));
                return;
            }
        }
    }
}
