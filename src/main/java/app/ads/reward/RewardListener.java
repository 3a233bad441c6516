package app.ads.reward;

import android.util.Log;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import app.ui.listeners.AdLoadCallback;

/**
 * Told when the settings page's rewarded ad has been watched to the end; the reward is logged.
 */
public final class RewardListener implements OnUserEarnedRewardListener {
    public final AdLoadCallback callback;

    public RewardListener(AdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        // Only logs. callback must not be null, because its amount is read for the message.
        Log.d("RewardListener", "reward earned: " + rewardItem.getAmount() + ", offered " + callback.amount);
    }
}
