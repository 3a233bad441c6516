// Stand-in for RewardItem of the AdMob SDK (com.google.android.gms:play-services-ads).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
