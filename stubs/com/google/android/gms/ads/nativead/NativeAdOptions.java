// Stand-in for NativeAdOptions of the AdMob SDK (com.google.android.gms:play-services-ads).
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {

    public static final int ADCHOICES_TOP_RIGHT = 1;

    /**
     * Stored but not readable here, unlike the SDK's getAdChoicesPlacement.
     */
    private final int adChoicesPlacement;

    private NativeAdOptions(int adChoicesPlacement) {
        this.adChoicesPlacement = adChoicesPlacement;
    }

    public static class Builder {
        private int adChoicesPlacement = ADCHOICES_TOP_RIGHT;

        public Builder setAdChoicesPlacement(int placement) {
            adChoicesPlacement = placement;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(adChoicesPlacement);
        }
    }
}
