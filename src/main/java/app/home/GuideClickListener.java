/*
 * Dispatches taps on the home screen's guide controls according to a mode fixed at construction.
 * Every branch turns the shared views through AppUtils.rotateViews to its own angle and plays a
 * click sound. Mode 0 animates the layout mode, and 1 closes the onboarding tooltip and then runs
 * a deferred action. Modes 2 and 3 open the news and media activities, and 4 toggles the weather
 * page. Any other mode runs a TaskRunnable after 500 ms.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import base.BaseActivity;
import zennotec.launcher.orbitui.ui.NewsActivity;
import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;
import app.ui.listeners.AppUtils;
import app.ui.listeners.DeferredActionRunnable;

public final class GuideClickListener implements View.OnClickListener {
    public final int mode;
    public final HomeFragment2 owner;

    public GuideClickListener(HomeFragment2 homeFragment2, int n) {
        mode = n;
        this.owner = homeFragment2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                AppUtils.rotateViews(157.0f);
                HomeFragment2.animateLayoutMode((BaseActivity) this.owner.getActivity(), true);
                AppUtils.playClickSound(this.owner.activity);
                return;
            case 1:
                final HomeFragment2 fragment = this.owner;
                // The preference is written only when a tooltip was actually open, so later taps
                // skip it. OnboardingDismissListener writes the same key_settings_guide_shown flag
                // when the tooltip is dismissed.
                if (fragment.guideTooltip != null) {
                    fragment.guideTooltip.dismiss();
                    fragment.guideTooltip = null;
                    
                    // Fragment.getContext returns null once the fragment is detached, so the write
                    // is skipped rather than failing.
                    final Context context = fragment.getContext();
                    if (context != null) {
                        context.getSharedPreferences("orbit_onboarding_prefs", 0).edit().putBoolean("key_settings_guide_shown", true).apply();
                    }
                }
                AppUtils.rotateViews(180.0f);
                AppUtils.playClickSound(fragment.activity);
                // This is integer arithmetic: a 2000 px tall screen gives -120 px, lifting the top
                // widget holder by 6% of the screen height.
                HomeFragment2.topWidgetHolder.animate().translationY(HomeFragment2.screenHeight * -6 / 100);
                
                // Handler() binds to the looper of the calling thread, here the UI thread that
                // delivers clicks. DeferredActionRunnable with code 27 runs 300 ms later, after
                // the lift has started.
                new Handler().postDelayed(new DeferredActionRunnable(this, 27), 300L);
                return;
            case 2:
                AppUtils.rotateViews(205.0f);
                final HomeFragment2 newsOwner = this.owner;
                newsOwner.startActivity(new Intent(newsOwner.activity, NewsActivity.class));
                HomeFragment2.animateSearchOpen(true);
                AppUtils.playClickSound(this.owner.activity);
                return;
            case 3:
                final HomeFragment2 mediaOwner = this.owner;
                mediaOwner.startActivity(new Intent(this.owner.activity, MediaWidgetActivity.class));
                AppUtils.rotateViews(-26.0f);
                AppUtils.playClickSound(mediaOwner.activity);
                HomeFragment2.setSearchPanelVisible(true);
                return;
            case 4:
                AppUtils.rotateViews(0.0f);
                final HomeFragment2 weatherOwner = this.owner;
                AppUtils.playClickSound(weatherOwner.activity);
                // toggles the weather page: open it unless it is already shown
                final boolean openWeather = !(weatherOwner.getChildFragmentManager().findFragmentById(2131296795) instanceof WeatherFragment);
                // The new state is applied first, then the toggle icon is swapped to match it.
                HomeFragment2.applyWeatherState(weatherOwner, openWeather);
                if (openWeather) {
                    HomeFragment2.weatherToggle.setImageResource(2131165685);
                    return;
                }
                HomeFragment2.weatherToggle.setImageResource(2131165393);
                return;
            default:
                AppUtils.rotateViews(25.0f);
                AppUtils.playClickSound(this.owner.activity);
                // Unlike the other branches, this one does its work only through TaskRunnable code
                // 0, after a 500 ms delay.
                new Handler().postDelayed(new TaskRunnable(this, 0), 500L);
        }
    }
}
