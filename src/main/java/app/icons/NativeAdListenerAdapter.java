package app.icons;

import ads.AdEventListener;
import ads.AdLoadError;

/**
 * Maps an ad load failure to the listener's close callback, so callers see a failed ad as a closed
 * one.
 */
public final class NativeAdListenerAdapter extends AdEventListener {

    public final NativeAdListener listener;

    public NativeAdListenerAdapter(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAdFailed(AdLoadError error) {
        listener.onAdClosed();
    }
}
