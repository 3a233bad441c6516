// Stand-in for AdRequest of the AdMob SDK (com.google.android.gms:play-services-ads); no ads are served here.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
