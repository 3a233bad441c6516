/*
 * Callback object whose target type depends on the method called. onValueChosen treats it as a
 * DashboardFragment, showOnUiThread as a VoiceAssistant, the two native ad callbacks as a
 * LiveWallpaperActivity, and resetAndPost as a NewBillingPage. Each method casts without checking,
 * so an instance must only be used by the host it was built for.
 */
package app.ui.listeners;

import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

import app.orbit.ui.GeminiResponseRunnable;
import app.icons.NativeAdListener;
import app.icons.StringCallback;
import app.tasks.DelayedTask;
import app.weather.DashboardFragment;

public final class UiCallbacks implements NativeAdListener, StringCallback {
    public final Object target;

    public UiCallbacks(Object target) {
        this.target = target;
    }

    @Override
    public void onValueChosen(String value) {
        DashboardFragment frag = (DashboardFragment) this.target;
        // A chosen value becomes the city. Null falls back to a default city string that is saved,
        // shown and fetched, but only while the fragment is added and has an activity.
        if (value != null) {
            frag.setCity(value);
        } else {
            if (frag.isAdded() & frag.activity != null) {
                AppUtils.setWeatherCity(frag.activity,
                        frag.activity.getString(2131820819));
                DashboardFragment.cityText.setText(
                        frag.activity.getString(2131820819));
                frag.fetchWeather(frag.activity, AppUtils.getWeatherCity(frag.activity));
            }
        }
    }

    public void showOnUiThread(String text) {
        // runOnUiThread runs the runnable at once when already on the main thread, otherwise it
        // posts it there.
        GeminiResponseRunnable runnable = new GeminiResponseRunnable(this, text, 1);
        ((VoiceAssistant) target).runOnUiThread(runnable);
    }

    @Override
    public void onNativeAdReady(NativeAdView nativeAdView) {
        LiveWallpaperActivity activity = (LiveWallpaperActivity) target;
        // Flag and view are stored before the refresh so that rows rebound by the adapter can see
        // the ad.
        activity.nativeAdShown = true;
        activity.nativeAdView = nativeAdView;
        final RecyclerView.Adapter adapter = activity.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAdClosed() {
        ((LiveWallpaperActivity) target).nativeAdShown = false;
    }

    public void resetAndPost(ArrayList items) {
        NewBillingPage page = (NewBillingPage) target;
        page.items.clear();
        // Items are cleared at once; the DelayedTask in mode 24 with the new items runs 500 ms
        // later through the background layout's message queue.
        page.backgroundLayout.postDelayed(new DelayedTask(this, items, 24, false),500L);
    }
}
