package callbacks;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.palette.graphics.Palette;

import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.models.NewsArticle;
import zennotec.launcher.orbitui.models.NewsResponse;
import zennotec.launcher.orbitui.ui.IconPackActivity;
import zennotec.launcher.orbitui.ui.NewsActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;
import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

import app.icons.NativeAdListener;
import app.icons.SelectionListener;
import app.orbit.ui.EmojiBitmapTarget;
import app.ui.listeners.AppUtils;
import app.ui.listeners.DeferredActionRunnable;

/**
 * Callbacks of several screens, picked by kind: 3 the icon-pack screen's native ad, 4 the news
 * request, 5 the colours of the live wallpaper just set (Palette), 6 the wallpaper list's native
 * ad, 8 the media widget's volume arc.
 */
public final class AdLoadCallback implements NativeAdListener, Callback<NewsResponse>, Palette.PaletteAsyncListener, SelectionListener {
    /**
     * Its type depends on kind: IconPackActivity for 3, NewsActivity for 4, EmojiBitmapTarget for
     * 5, WallpaperActivity for 6 and MediaWidgetActivity for 8. Any other pairing throws
     * ClassCastException on the first cast.
     */
    public final Object owner;
    public final int kind;

    public AdLoadCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * Makes the picture's colours the theme: its vibrant colour (else its dominant one, else blue)
     * becomes colour 1, the pulse and the back colour; its light vibrant colour (else its muted
     * one, else colour 1 brightened by 1.1) becomes colour 2, and at 90% brightness colour 3.
     */
    public static void applyPaletteColors(Context context, Palette palette) {
        // Each getter returns its argument when the palette lacks that swatch, so the fallbacks
        // nest from the inside out.
        int primary = palette.getVibrantColor(palette.getDominantColor(Color.parseColor("#4285F4")));
        // This fallback is derived from primary, so secondary is set even for a picture with no
        // light or muted swatch.
        int secondary = palette.getLightVibrantColor(palette.getMutedColor(AppUtils.scaleColorBrightness(primary, 1.1f)));
        AppUtils.setColor1(context, primary);
        // Colour 3 is secondary at 90% brightness.
        AppUtils.setColor3(context, AppUtils.scaleColorBrightness(secondary, 0.9f));
        AppUtils.setPulseColor(context, primary);
        AppUtils.setBackColor(context, primary);
        AppUtils.setColor2(context, secondary);
    }

    @Override
    public final void onNativeAdReady(NativeAdView nativeAdView) {
        // Every kind other than 3 is handled as the wallpaper list.
        switch (kind) {
            case 3: {
                IconPackActivity activity = (IconPackActivity) owner;
                // Clearing the container first leaves only this ad in it.
                activity.adContainer.removeAllViews();
                activity.adContainer.addView(nativeAdView);
                activity.adContainer.setVisibility(View.VISIBLE);
                if (activity.adPlaceholder != null) {
                    activity.adPlaceholder.setVisibility(View.GONE);
                }
                return;
            }
            default: {
                WallpaperActivity activity = (WallpaperActivity) owner;
                // adShown is set before the refresh, so the adapter counts the ad slot when it
                // rebinds.
                activity.adShown = true;
                activity.adView = nativeAdView;
                // The list holds a slot for the ad while adShown is set.
                if (activity.wallpaperAdapter != null) {
                    activity.wallpaperAdapter.notifyDataSetChanged();
                }
                return;
            }
        }
    }

    /**
     * Also called when the ad fails to load.
     */
    @Override
    public final void onAdClosed() {
        // A failed load comes here as well, so the icon-pack screen hides both the placeholder and
        // the container.
        switch (kind) {
            case 3: {
                IconPackActivity activity = (IconPackActivity) owner;
                if (activity.adPlaceholder != null) {
                    activity.adPlaceholder.setVisibility(View.GONE);
                }
                if (activity.adContainer != null) {
                    activity.adContainer.setVisibility(View.GONE);
                }
                return;
            }
            default: {
                WallpaperActivity activity = (WallpaperActivity) owner;
                // Clearing adShown removes the ad slot from the list on the next rebind.
                activity.adShown = false;
                if (activity.wallpaperAdapter != null) {
                    activity.wallpaperAdapter.notifyDataSetChanged();
                }
                return;
            }
        }
    }

    @Override
    public final void onResponse(@NonNull Call<NewsResponse> call, @NonNull Response<NewsResponse> response) {
        NewsActivity activity = (NewsActivity) owner;
        NewsResponse body = response.body();
        // A 2xx status with a null body, a body whose isSuccess() is false, or null data all count
        // as a failure, the same as a network error.
        if (!response.isSuccessful() || body == null || !body.isSuccess() || body.getData() == null) {
            showNewsFailure(activity);
            return;
        }
        List<NewsArticle> articles = body.getData();
        activity.loadingBar.setVisibility(View.GONE);
        // The loading bar is hidden and the content shown only once there are articles to display.
        activity.contentView.setVisibility(View.VISIBLE);
        // In news mode the adapter's host is the article list.
        activity.newsAdapter.host = articles;
        activity.newsAdapter.notifyDataSetChanged();
        // The list starts transparent and fades in once it has articles.
        activity.newsList.animate().alpha(1.0f).setDuration(300L);
    }

    @Override
    public final void onFailure(@NonNull Call<NewsResponse> call, @NonNull Throwable t) {
        showNewsFailure((NewsActivity) owner);
    }

    private static void showNewsFailure(NewsActivity activity) {
        // The loading bar goes away on failure too, and the content stays hidden.
        activity.loadingBar.setVisibility(View.GONE);
        Toast.makeText(activity, R.string.news_load_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onGenerated(Palette palette) {
        EmojiBitmapTarget target = (EmojiBitmapTarget) owner;
        // A null palette leaves the colours as they were, but the refresh below is still posted.
        if (palette != null) {
            applyPaletteColors(target.target, palette);
        }
        // DeferredActionRunnable 2 sends the live wallpaper screen's refresh broadcasts, so the
        // open screens pick up the new colours.
        new Handler(Looper.getMainLooper()).postDelayed(new DeferredActionRunnable(this, 2), 500L);
    }

    @Override
    public final void onPositionChanged(int position) {
        MediaWidgetActivity activity = (MediaWidgetActivity) owner;
        // The arc position is used directly as the STREAM_MUSIC volume index. Flag 0 shows no
        // system volume UI and plays no sound.
        activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, position, 0);
    }

    @Override
    public final void onCancel() {
    }
}
