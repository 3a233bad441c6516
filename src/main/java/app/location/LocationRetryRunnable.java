package app.location;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.palette.graphics.Palette;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import app.util.RefreshBroadcasts;

import java.util.HashSet;
import java.util.List;

import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;

import app.background.BackgroundTask;
import app.dialer.ContactsFragment;
import app.dialer.FavoritesFragment;
import app.home.WeatherFragment;
import app.icons.StringCallback;
import app.orbit.ui.EmojiBitmapTarget;
import app.ui.listeners.AppUtils;
import callbacks.AdLoadCallback;

/**
 * Callbacks picked by mode: 19 the purchase page's purchases query, 20 the reward of the live
 * wallpaper preview's ad, 22 the colours of a parallax wallpaper (Palette), 26 and 27 the contacts
 * permission answer of the dialer's contacts and favourites, 28 the end of a dialog's zoom-out,
 * 29 the city found from the network address when the weather page could not locate the device.
 */
public final class LocationRetryRunnable implements PurchasesResponseListener, OnUserEarnedRewardListener,
        Palette.PaletteAsyncListener, ActivityResultCallback, YoYo.AnimatorCallback, StringCallback {
    public final Object owner;
    public final int mode;

    public LocationRetryRunnable(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        NewBillingPage page = (NewBillingPage) owner;
        for (Purchase purchase : purchases) {
            page.handlePurchase(purchase);
        }
    }

    /**
     * Watching the whole ad unlocks the previewed wallpaper for good: its id joins the stored
     * unlock set that the live wallpaper screens read.
     */
    @Override
    public final void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        LiveWallpaperPreviewActivity activity = (LiveWallpaperPreviewActivity) owner;
        activity.unlockedIds.add(activity.wallpaperId);
        SharedPreferences prefs = activity.getSharedPreferences("orbit_live_wall_unlocks", Context.MODE_PRIVATE);
        prefs.edit().putStringSet("key_live_unlock_set", new HashSet<>(activity.unlockedIds)).apply();
        activity.updateUnlockState();
    }

    @Override
    public final void onGenerated(Palette palette) {
        Context context = ((EmojiBitmapTarget) owner).target;
        if (palette != null) {
            AdLoadCallback.applyPaletteColors(context, palette);
        }
        // The main screen reloads its background and colours.
        RefreshBroadcasts.reloadMainScreen(context);
    }

    @Override
    public final void onActivityResult(Object result) {
        // The contract is RequestPermission: the answer is whether READ_CONTACTS was granted.
        if (!Boolean.TRUE.equals(result)) {
            return;
        }
        switch (mode) {
            case 26: {
                ContactsFragment fragment = (ContactsFragment) owner;
                if (fragment.getView() != null) {
                    fragment.permissionMessage.setVisibility(View.GONE);
                    new BackgroundTask(fragment, 3).execute(new String[0]);
                }
                return;
            }
            default: {
                FavoritesFragment fragment = (FavoritesFragment) owner;
                if (FavoritesFragment.permissionMessage != null) {
                    FavoritesFragment.permissionMessage.setVisibility(View.GONE);
                }
                // The favourites come from the contacts load, which fills the grid when it ends.
                RefreshBroadcasts.reloadDialerContacts(fragment.activity);
                FavoritesFragment.populateGrid(fragment.activity);
                return;
            }
        }
    }

    @Override
    public final void call(Animator animator) {
        ((Dialog) owner).dismiss();
    }

    @Override
    public final void onValueChosen(String city) {
        WeatherFragment fragment = (WeatherFragment) owner;
        Context context = fragment.getContext();
        if (city == null || context == null) {
            return;
        }
        AppUtils.setWeatherCity(context, city);
        fragment.fetchWeatherFor(city);
    }
}
