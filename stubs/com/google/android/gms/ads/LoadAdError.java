// Stand-in for LoadAdError of the AdMob SDK (com.google.android.gms:play-services-ads); here every load ends in NO_FILL.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
