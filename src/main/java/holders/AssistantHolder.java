/*
 * Shows a native ad in a frame or collapses the ad area. onNativeAdReady moves the ad view into
 * adFrame and makes it visible; onAdClosed empties adFrame and hides both it and the enclosing
 * adLayout.
 */
package holders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAdView;

import app.icons.NativeAdListener;

/** Mode 11: puts the main screen's native ad into its frame, or hides the ad area when there is none. */
public final class AssistantHolder implements NativeAdListener {
    public final View adLayout;
    public final int mode;
    public final FrameLayout adFrame;

    public AssistantHolder(View adLayout, int mode, FrameLayout adFrame) {
        this.adLayout = adLayout;
        this.mode = mode;
        this.adFrame = adFrame;
    }

    @Override
    public void onNativeAdReady(NativeAdView nativeAdView) {
        // A view can have only one parent, so the ad is detached from any earlier container first;
        // otherwise addView below would throw.
        if (nativeAdView.getParent() != null) {
            ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
        }
        adFrame.removeAllViews();
        adFrame.addView(nativeAdView);
        adFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdClosed() {
        adFrame.removeAllViews();
        adFrame.setVisibility(View.GONE);
        adLayout.setVisibility(View.GONE);
    }
}
