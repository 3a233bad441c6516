// Stand-in for MobileAds of the AdMob SDK (com.google.android.gms:play-services-ads); it only keeps the configuration.
package com.google.android.gms.ads;

public class MobileAds {

    private static RequestConfiguration requestConfiguration;

    private MobileAds() {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
