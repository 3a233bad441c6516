// Stand-in for RewardedAdLoadCallback of the AdMob SDK (com.google.android.gms:play-services-ads).
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
