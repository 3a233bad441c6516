/*
 * Acts as one shared callback object for several widgets, and the meaning of `target` depends on
 * which callback fires. It is a MediaWidgetActivity for onCancel, a SettingsPage (mode 1) or
 * ParallaxWallpaperActivity for ad ready and closed, a MainActivity for onDismiss, and a
 * HomeFragment2 for panel events. loadNativeAd overwrites `target` with the loaded NativeAd, so
 * the instance that loads an ad is normally not the listener that receives it. Panel sliding and
 * state changes drive the search box, keyboard and bottom widget position.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;
import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import github.chenupt.dragtoplayout.DragTopLayout;

import app.home.HomeFragment2;
import app.home.SearchFragment;
import app.icons.RecentAppsFragment;
import app.icons.NativeAdListener;
import app.icons.NativeAdListenerAdapter;
import app.icons.SelectionListener;
import guidecallbacks.TooltipDismissListener;

import java.util.Collections;
import app.util.RefreshBroadcasts;
import app.tasks.FollowUpTask;

public final class NativeAdCallback implements NativeAdListener, SelectionListener, TooltipDismissListener, DragTopLayout.PanelListener {

    public final int mode;
    public Object target;

    public NativeAdCallback(int mode) {
        this.mode = mode;
    }

    public NativeAdCallback(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Positions the bottom widget holder as the panel slides. With screenHeight 2000 and factor
     * 0.5 the offset is 0.5·115·2000/100 = 1150 plus 2000·3/100 = 60, giving 1210. The second term
     * uses integer division, so 2050 gives 61.
     */
    public static void applyTranslationOffset(float translationFactor) {
        int screenHeight = HomeFragment2.screenHeight;
        float translationY = translationFactor * 115f * screenHeight / 100f + screenHeight * 3 / 100;
        HomeFragment2.bottomWidgetHolder.setTranslationY(translationY);
    }

    /**
     * Expects `target` to hold a NativeAd or null. It destroys the held ad and clears the
     * reference, so calling it twice destroys the ad only once.
     */
    public void releaseNativeAd() {
        NativeAd mNativeAd = (NativeAd) target;
        if (mNativeAd != null) {
            mNativeAd.destroy();
            target = null;
        }
    }

    @Override
    public void onCancel() {
        // The seek bar progress is treated as a percentage of the track length. With a duration of
        // 200000 ms and progress 25, the seek goes to 200000·25/100 = 50000 ms. Nothing happens
        // when there is no controller or no metadata.
        MediaController mediaController = ((MediaWidgetActivity) target).mediaController;
        if (mediaController != null && mediaController.getMetadata() != null) {
            int upDuration = ((MediaWidgetActivity) target).progressSeekBar.getProgress();
            long duration = mediaController.getMetadata().getLong(MediaMetadata.METADATA_KEY_DURATION);
            long seekPosition = (duration * upDuration) / 100L;
            mediaController.getTransportControls().seekTo(seekPosition);
        }
    }

    @Override
    public void onNativeAdReady(NativeAdView adView) {
        // Mode 1 shows the ad as a settings banner. Every other mode hands it to the parallax
        // wallpaper screen.
        switch (mode) {
            case 1 -> {
                SettingsPage settingsPage = (SettingsPage) target;
                // Removing the old children first keeps a single ad in the container when ads
                // arrive more than once.
                settingsPage.bannerContainer.removeAllViews();
                settingsPage.bannerContainer.addView(adView);

                View separator = settingsPage.separatorView;
                View banner = settingsPage.bannerContainer;

                // The banner starts transparent and fades in over 200 ms while the separator fades
                // out over the same time. ViewAnimRunnable with code 2 then runs on the separator.
                banner.setAlpha(0f);
                banner.setVisibility(View.VISIBLE);
                banner.animate().alpha(1f).setDuration(200).setListener(null);
                separator.animate()
                        .alpha(0f)
                        .setDuration(200)
                        .withEndAction(new ViewAnimRunnable(separator, 2));
            }
            default -> {
                ParallaxWallpaperActivity parallaxActivity = (ParallaxWallpaperActivity) target;
                // The ad view is stored and pendingReload is set even when no adapter exists yet.
                // The adapter is refreshed only if it is present.
                parallaxActivity.pendingReload = true;
                parallaxActivity.nativeAdView = adView;
                if (parallaxActivity.adapter != null) {
                    parallaxActivity.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void loadNativeAd(Context context, String adId, NativeAdListener listener) {
        String listId = "YOUR_TEST_DEVICE_ID";
        AdLoader.Builder builder = new AdLoader.Builder(context, adId);

        // Each loaded ad is wrapped in a new NativeAdView with a single headline TextView
        // registered as its headline view. setNativeAd is called only after the headline view is
        // registered, and then the view goes to the listener.
        builder.forNativeAd(nativeAd -> {
            // A newer ad replaces the one held before, which is destroyed first.
            releaseNativeAd();
            target = nativeAd;
            NativeAdView adView = new NativeAdView(context);
            TextView headline = new TextView(context);
            headline.setText(nativeAd.getHeadline());
            adView.addView(headline);
            adView.setHeadlineView(headline);
            adView.setNativeAd(nativeAd);
            listener.onNativeAdReady(adView);
        });

        // Load failures and other ad events reach the same listener through
        // NativeAdListenerAdapter.
        builder.withAdListener(new NativeAdListenerAdapter(listener));

        builder.withNativeAdOptions(new NativeAdOptions.Builder()
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .build());

        AdLoader adLoader2 = builder.build();
        // The request configuration is global to the Mobile Ads SDK, so it also applies to any
        // later ad request in the process, not only this load.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                .setTestDeviceIds(Collections.singletonList(listId))
                .build());
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader2.loadAd(adRequest);
    }

    @Override
    public void onPositionChanged(int position) {}

    @Override
    public void onAdClosed() {
        // Mode 1 collapses both the separator and the banner. Other modes only clear pendingReload
        // on the parallax screen.
        switch (mode) {
            case 1 -> {
                SettingsPage settingsPage = (SettingsPage) target;
                settingsPage.separatorView.setVisibility(View.GONE);
                settingsPage.bannerContainer.setVisibility(View.GONE);
            }
            default -> {
                ParallaxWallpaperActivity parallaxActivity = (ParallaxWallpaperActivity) target;
                parallaxActivity.pendingReload = false;
            }
        }
    }

    @Override
    public void onDismiss() {
        Intent intent = new Intent("toggle_weather");
        // Fires when the mode 0 guide tooltip from ModalTaskRunnable is dismissed, using the
        // MainActivity held in `target`.
        LocalBroadcastManager.getInstance(((MainActivity) target).activity).sendBroadcast(intent);
    }

    @Override
    public void onPanelStateChanged(DragTopLayout.PanelState currentState) {
        DragTopLayout.PanelState expanded = DragTopLayout.PanelState.EXPANDED;
        DragTopLayout.PanelState collapsed = DragTopLayout.PanelState.COLLAPSED;
        HomeFragment2 homeFragment = (HomeFragment2) target;
        // On expand the search box opens, and the recent-apps reload, contact reload, loading
        // fade-in and FollowUpTask (code 20, after 200 ms) run only when the search field exists.
        // The pulse container is hidden in either case. States other than expanded and collapsed
        // change nothing.
        if (currentState == expanded) {
            SearchFragment.animateSearchBox(homeFragment.activity, true);
            View view2 = SearchFragment.searchEditText;
            if (view2 != null) {
                view2.requestFocus();
                base.BaseActivity activity = homeFragment.activity;
                Intent intent = new Intent("RELOAD_RECENT_FRAGMENT");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

                RefreshBroadcasts.reloadSearchContacts(homeFragment.activity);
                View view3 = RecentAppsFragment.loadingLayout;
                if (view3 != null) {
                    // The fade starts from the alpha the collapse branch left, which is 0, so the
                    // loading layout fades in over 300 ms on each expand.
                    view3.animate().alpha(1.0f).setDuration(300L);
                }
                new Handler().postDelayed(new FollowUpTask(20), 200L);
            }
            View view4 = HomeFragment2.pulseContainer;
            if (view4 != null) {
                view4.setVisibility(View.GONE);
                return;
            }
            return;
        } else if (currentState == collapsed) {
            // Collapsing clears the query, makes the loading layout transparent again for the next
            // expand, hides the keyboard and shows the pulse container again.
            SearchFragment.animateSearchBox(homeFragment.activity, false);
            TextView textView = SearchFragment.searchEditText;
            if (textView != null) {
                textView.setText("");
            }
            View view5 = RecentAppsFragment.loadingLayout;
            if (view5 != null) {
                view5.setAlpha(0.0f);
            }

            AppUtils.hideKeyboard(homeFragment.getActivity());
            View view6 = HomeFragment2.pulseContainer;
            if (view6 != null) {
                view6.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
    }

    @Override
    public void onSliding(float ratio) {
        // The slide ratio goes straight into applyTranslationOffset, so the bottom widget follows
        // the panel during the drag.
        applyTranslationOffset(ratio);
    }

    @Override
    public void onRefresh() {
    }

}
