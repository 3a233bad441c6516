package app.ui.listeners;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.EditText;

import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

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

    /**
     * Null means no city was chosen; the default city string is then saved, shown and fetched, but
     * only while the fragment is added and has an activity.
     */
    @Override
    public void onValueChosen(String value) {
        DashboardFragment frag = (DashboardFragment) this.target;
        if (value != null) {
            frag.setCity(value);
        } else {
            // The non-short-circuit & evaluates both sides; both are null-safe here.
            if (frag.s() & frag.activity != null) {
                AppUtils.setWeatherCity(frag.activity,
                        frag.activity.getString(2131820819));
                DashboardFragment.cityText.setText(
                        frag.activity.getString(2131820819));
                frag.fetchWeather(frag.activity, AppUtils.getWeatherCity(frag.activity));
            }
        }
    }

    public UiCallbacks(EditText editText) {
        this.target = new j2.d(editText);
    }

    public void showOnUiThread(String text) {
        GeminiResponseRunnable runnable = new GeminiResponseRunnable(this, text, 1);
        ((VoiceAssistant) target).runOnUiThread(runnable);
    }

    /**
     * Reads the app's manifest meta-data; flag 128 is GET_META_DATA. Missing meta-data becomes an
     * empty bundle, so target is never null.
     */
    public UiCallbacks(Context context) {
        try {
            final PackageManager packageManager = context.getPackageManager();
            final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 128);
            this.target = applicationInfo.metaData == null ? Bundle.EMPTY : applicationInfo.metaData;
        } catch (Throwable thrown) {
            // rethrows the lookup failure without declaring it
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns null when the key is absent, so "unset" stays distinct from false.
     */
    public Boolean firebaseSessionsEnabled() {
        final Bundle bundle = (Bundle) target;
        Boolean b;
        if (bundle.containsKey("firebase_sessions_enabled")) {
            b = bundle.getBoolean("firebase_sessions_enabled");
        } else {
            b = null;
        }
        return b;
    }

    @Override
    public void onNativeAdReady(NativeAdView nativeAdView) {
        LiveWallpaperActivity activity = (LiveWallpaperActivity) target;
        activity.nativeAdShown = true;
        activity.nativeAdView = nativeAdView;
        final H0.M_2 adapter = activity.adapter;
        // The adapter is notified only when it exists, so the ad can be shown in the list.
        if (adapter != null) {
            adapter.d();
        }
    }

    @Override
    public void onAdClosed() {
        ((LiveWallpaperActivity) target).nativeAdShown = false;
    }

    public void resetAndPost(ArrayList items) {
        NewBillingPage page = (NewBillingPage) target;
        page.items.clear();
        // The items are cleared now and refilled after a 500 ms delay.
        page.rootView.postDelayed(new DelayedTask(this, items, 24, false),500L);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
