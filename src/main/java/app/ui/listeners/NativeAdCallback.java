package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.os.RemoteException;
import android.view.View;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;
import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.ads.O7;
import com.google.android.gms.internal.ads.Y8;
import com.google.android.gms.internal.ads.l8;
import com.google.android.gms.internal.ads.p7;
import com.google.android.gms.internal.ads.pb;

import adclient.AdLoaderService;
import adclient.AdRequestBuilder;
import adclient.AdRequestData;
import adclient.AdRequestParcelFactory;
import adclient.ClientConfig;
import adevents.AdEventHandler;
import adloader.NativeAdLoader;
import adloader.NativeAdLoaderBuilder;
import adutil.AdExecutors;
import adutil.AdLog;
import app.home.HomeFragment2;
import app.icons.NativeAdListener;
import app.icons.NativeAdListenerAdapter;
import app.icons.SelectionListener;
import broadcast.LocalBroadcaster;
import clocks.WallTimeClock;
import events.DismissListener;
import functions.Supplier;
import jobs.DeferredTask;
import providers.InstanceProvider;
import runtime.ContextFactory;
import uptime.UptimeClock;

/**
 * One class behind several callback interfaces. The mode and the runtime type of target decide
 * which cast each method makes, so a mismatched target throws ClassCastException.
 */
public final class NativeAdCallback implements Supplier, NativeAdListener, SelectionListener, DismissListener {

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
     * The offset is the factor times 115% of the screen height, plus 3%. For example, a height of
     * 2000 and a factor of 0.5 give 1150 + 60 = 1210.
     */
    public static void applyTranslationOffset(float translationFactor) {
        int screenHeight = HomeFragment2.screenHeight;
        // screenHeight * 3 / 100 is integer division, so it truncates before it is added.
        float translationY = translationFactor * 115f * screenHeight / 100f + screenHeight * 3 / 100;
        HomeFragment2.bottomWidgetHolder.setTranslationY(translationY);
    }

    public void releaseNativeAd() {
        pb mNativeAd = (pb) target;
        if (mNativeAd != null) {
            try {
                mNativeAd.a.y();
            } catch (RemoteException e) {
                AdLog.error("", e);
            }
            // Cleared only when an ad was present, so a second call does nothing.
            target = null;
        }
    }

    @Override
    public void onCancel() {
        // Treats the seek bar progress as a percentage of the track duration. For example,
        // progress 25 on a 200000 ms track seeks to 50000 ms.
        MediaController mediaController = ((MediaWidgetActivity) target).mediaController;
        if (mediaController != null && mediaController.getMetadata() != null) {
            int upDuration = ((MediaWidgetActivity) target).progressSeekBar.getProgress();
            long duration = mediaController.getMetadata().getLong(MediaMetadata.METADATA_KEY_DURATION);
            // The multiply is done in long before the divide, so precision is kept and an int
            // overflow is avoided.
            long seekPosition = (duration * upDuration) / 100L;
            mediaController.getTransportControls().seekTo(seekPosition);
        }
    }

    @Override
    public void onNativeAdReady(NativeAdView adView) {
        switch (mode) {
            case 1 -> {
                SettingsPage settingsPage = (SettingsPage) target;
                settingsPage.bannerContainer.removeAllViews();
                settingsPage.bannerContainer.addView(adView);

                View separator = settingsPage.separatorView;
                View banner = settingsPage.bannerContainer;

                // The banner fades in while the separator fades out, both over 200 ms. The
                // separator's end action finishes the swap.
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
                // Stores the ad and flags a reload, then refreshes the adapter only if it already
                // exists. Otherwise the flag is kept for later.
                parallaxActivity.pendingReload = true;
                parallaxActivity.nativeAdView = adView;
                if (parallaxActivity.adapter != null) {
                    parallaxActivity.adapter.refresh();
                }
            }
        }
    }

    public void loadNativeAd(Context context, String adId, NativeAdListener listener) {
        String listId = "YOUR_TEST_DEVICE_ID";
        NativeAdLoaderBuilder builder = new NativeAdLoaderBuilder(context, adId);

        AdLoaderService adLoader = builder.service;
        try {
            // Registration failures are only logged, so loading goes on without the listener.
            adLoader.addNativeAdListener(new Y8(new AdEventHandler(this, context, listener, 8), 1));
        } catch (RemoteException e) {
            AdLog.warn("Failed to add google native ad listener", e);
        }

        builder.withAdListener(new NativeAdListenerAdapter(listener));

        try {
            adLoader.setNativeAdOptions(new l8(4, false, -1, false, 1, null, false, 0, 0, false, 0));
        } catch (RemoteException e) {
            AdLog.warn("Failed to specify native ad options", e);
        }

        NativeAdLoader adLoader2 = builder.build();
        AdRequestBuilder builder2 = new AdRequestBuilder();
        builder2.testDevices.add(listId);
        AdRequestData adRequest = new AdRequestData(builder2);
        Context context2 = adLoader2.context;
        p7.a(context2);
        // When both flags are on, loading is handed to the background executor and the direct load
        // below is skipped.
        if (((Boolean) O7.c.q()).booleanValue()) {
            if (((Boolean) ClientConfig.instance.flags.read(p7.ia)).booleanValue()) {
                AdExecutors.background.execute(new DeferredTask(adLoader2, 17, adRequest));
                return;
            }
        }
        try {
            adLoader2.service.loadAd(AdRequestParcelFactory.create(context2, adRequest));
        } catch (RemoteException e) {
            AdLog.error("Failed to load ad.", e);
        }
    }

    @Override
    public void onPositionChanged(int position) {}

    @Override
    public void onAdClosed() {
        // Mode 1 hides the settings banner and separator. Any other mode only clears the parallax
        // reload flag.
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
    public Object get() {
        // target must be an InstanceProvider whose instance is a Context.
        Context context = (Context) ((InstanceProvider) target).instance;
        WallTimeClock square = new WallTimeClock();
        UptimeClock triangle = new UptimeClock();
        return new ContextFactory(context, square, triangle);
    }

    @Override
    public void onDismiss() {
        Intent intent = new Intent("toggle_weather");
        // The broadcast is sent through the activity's own activity field, not through target
        // itself.
        LocalBroadcaster.getInstance(((MainActivity) target).activity).send(intent);
    }

}
