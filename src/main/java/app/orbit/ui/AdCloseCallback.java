package app.orbit.ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;

/**
 * The full-screen callback of the ads that AdLoadCallback loads; kind picks the screen: 1 live
 * list, 2 live preview, 3 parallax preview, 4 parallax list. Once the ad closes, or fails to
 * show, the shown ad is cleared, the next one is loaded and the preview's lock state is refreshed.
 */
public final class AdCloseCallback extends FullScreenContentCallback {
    public final AdLoadCallback callback;
    public final int kind;

    public AdCloseCallback(AdLoadCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        finish();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        finish();
    }

    private void finish() {
        switch (kind) {
            case 1:
                ((LiveWallpaperActivity) callback.activity).loadRewardedAd();
                return;
            case 2: {
                LiveWallpaperPreviewActivity activity = (LiveWallpaperPreviewActivity) callback.activity;
                activity.interstitialAd = null;
                activity.loadInterstitialAd();
                activity.updateUnlockState();
                return;
            }
            case 3: {
                ParallaxPreviewActivity activity = (ParallaxPreviewActivity) callback.activity;
                activity.interstitialAd = null;
                activity.loadAd();
                activity.refreshUnlockState();
                return;
            }
            default:
                ((ParallaxWallpaperActivity) callback.activity).loadRewardedAd();
        }
    }
}
