/*
 * Adapts the ads SDK's AdListener to a NativeAdListener; only a failed load is overridden, and it
 * is reported as onAdClosed.
 */
package app.icons;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class NativeAdListenerAdapter extends AdListener {

    public final NativeAdListener listener;

    public NativeAdListenerAdapter(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        listener.onAdClosed();
    }
}
