// Stand-in for NativeAdView of the AdMob SDK (com.google.android.gms:play-services-ads): the frame a native ad is shown in.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {

    private View headlineView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    /**
     * Stored only; the SDK binds it to the view.
     */
    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }
}
