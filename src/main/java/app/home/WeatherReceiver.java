package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.ClockTicksView;

import androidx.core.content.ContextCompat;

import app.ui.listeners.AppUtils;

/**
 * One instance per kind. WeatherFragment registers kind 0 for weather updates and kind 1 for style
 * reloads.
 */
public final class WeatherReceiver extends BroadcastReceiver {

    public final WeatherFragment fragment;
    public final int kind;

    public WeatherReceiver(WeatherFragment weatherFragment, int kind) {
        this.kind = kind;
        this.fragment = weatherFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Kind 0 refreshes the weather data, any other kind re-applies the style.
        switch (this.kind) {
            case 0:
                WeatherFragment refreshFragment = this.fragment;
                // Skipped unless isAdded() holds and getContext() is non-null, so views are not touched while the
                // fragment has no host.
                if (refreshFragment.isAdded() && refreshFragment.getContext() != null) {
                    refreshFragment.updateWeatherViews();
                    return;
                }
                return;
            default:
                WeatherFragment weatherFragment = this.fragment;
                // Same guard as the refresh path, because the style pass reads colours and
                // typefaces through getContext().
                if (weatherFragment.isAdded() && weatherFragment.getContext() != null) {
                    View view = weatherFragment.getView();
                    // getView() may still be null before the view is created; in that case nothing is
                    // restyled.
                    if (view != null && weatherFragment.getContext() != null) {
                        if (weatherFragment.clockView != null) {
                            Typeface selectedTypeface = AppUtils.getSelectedTypeface(weatherFragment.getContext());
                            ClockTicksView clockTicksView = weatherFragment.clockView;
                            clockTicksView.setTypeface(selectedTypeface);
                            weatherFragment.clockView.invalidate();
                        }
                        // These lookups repeat the tinting done in WeatherFragment.onCreateView so that a
                        // style change matches the first layout.
                        ImageView imageView = (ImageView) view.findViewById(R.id.folder_default_icon);
                        if (imageView != null) {
                            imageView.setColorFilter(AppUtils.getColor3(weatherFragment.getContext()), PorterDuff.Mode.SRC_ATOP);
                        }
                        ImageView holderView = (ImageView) view.findViewById(R.id.cat_icon_folder_holder);
                        if (holderView != null) {
                            Drawable backgroundDrawable = ContextCompat.getDrawable(weatherFragment.getContext(), R.drawable.glyph_medium);
                            Drawable glyphDrawable = ContextCompat.getDrawable(weatherFragment.getContext(), R.drawable.glyph_circlebig);
                            // The background and glyph are tinted and applied separately, so a
                            // missing drawable leaves the other one's old image in place.
                            if (backgroundDrawable != null) {
                                // The background uses colour 1 darkened by 0.8. The glyph below
                                // uses colour 3 at 1.0, which leaves its brightness as it is.
                                backgroundDrawable.setColorFilter(AppUtils.scaleColorBrightness(AppUtils.getColor1(weatherFragment.getContext()), 0.8f), PorterDuff.Mode.SRC_ATOP);
                                holderView.setBackground(backgroundDrawable);
                            }
                            if (glyphDrawable != null) {
                                glyphDrawable.setColorFilter(AppUtils.scaleColorBrightness(AppUtils.getColor3(weatherFragment.getContext()), 1.0f), PorterDuff.Mode.SRC_ATOP);
                                holderView.setImageDrawable(glyphDrawable);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
