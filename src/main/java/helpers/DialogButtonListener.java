package helpers;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAdView;

import zennotec.launcher.orbitui.ui.activities.ThemeActivity;

import app.icons.NativeAdListener;

/**
 * Native ad slot of the theme screen: a loaded ad replaces the placeholder card; a failed or
 * closed ad hides the slot.
 */
public final class DialogButtonListener implements NativeAdListener {
    public final ThemeActivity activity;

    public DialogButtonListener(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdReady(NativeAdView nativeAdView) {
        // Both callbacks do nothing when the container is null.
        if (activity.adContainer != null) {
            // Clearing the container removes the placeholder card, leaving only the ad.
            activity.adContainer.removeAllViews();
            activity.adContainer.addView(nativeAdView);
        }
    }

    @Override
    public void onAdClosed() {
        if (activity.adContainer != null) {
            // Only the container is hidden; its views stay in it.
            activity.adContainer.setVisibility(View.GONE);
        }
    }
}
