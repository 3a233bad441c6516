/*
 * Callback pair for native ads: one receives the ready ad view, the other signals that the ad
 * closed.
 */
package app.icons;

import com.google.android.gms.ads.nativead.NativeAdView;

public interface NativeAdListener {
    void onNativeAdReady(NativeAdView nativeAdView);
    void onAdClosed();
}
