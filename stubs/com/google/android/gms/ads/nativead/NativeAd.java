// Stand-in for NativeAd of the AdMob SDK (com.google.android.gms:play-services-ads); no instance is made here, as no ad is served.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract String getHeadline();

    public abstract void destroy();
}
