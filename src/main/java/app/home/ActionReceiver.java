/*
 * Handles broadcasts aimed at a HomeFragment2. The mode given at construction picks one of three
 * jobs: toggling the weather view, reapplying icon tints, or rebuilding the top and bottom
 * widgets. Each instance therefore does a single job, and a separate instance is needed for each
 * job.
 */
package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import zennotec.launcher.orbitui.ui.MainActivity;

import app.weather.DashboardFragment;

public final class ActionReceiver extends BroadcastReceiver {
    /**
     * Picks the branch in onReceive: 0 toggles weather, 1 retints icons, and any other value
     * rebuilds the widgets.
     */
    public final int mode;
    public final HomeFragment2 owner;

    public ActionReceiver(HomeFragment2 fragment, int i) {
        this.mode = i;
        this.owner = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0:
                HomeFragment2 homeFragment = owner;
                // The toggle direction depends on whether the child fragment currently at this
                // container id is a WeatherFragment.
                boolean weatherShown = homeFragment.getChildFragmentManager().findFragmentById(2131296795) instanceof WeatherFragment;
                // With force_home set, the receiver can only hide the weather view and never shows
                // it. Without it, the shown state flips.
                if (intent.getBooleanExtra("force_home", false)) {
                    if (weatherShown) {
                        HomeFragment2.applyWeatherState(homeFragment, false);
                        return;
                    }
                    return;
                } else {
                    HomeFragment2.applyWeatherState(homeFragment, !weatherShown);
                    return;
                }
            case 1:
                // The owner is checked with isAdded() before touching its views, so a broadcast landing
                // while it is detached does nothing.
                if (context != null && owner.isAdded()) {
                    HomeFragment2.applyIconTints(context);
                    return;
                }
                return;
            default:
                if (context != null) {
                    HomeFragment2 homeFragment2 = owner;
                    if (homeFragment2.isAdded()) {
                        homeFragment2.showTopWidget(new DashboardFragment());
                        // A stored bottom_widget_type of -1 (unset) falls back to 2, so
                        // AppSlotsFragment is the default. Any other stored value gives
                        // QuickControlsFragment.
                        int i = MainActivity.getPrefs(context).getInt("bottom_widget_type", -1);
                        if (i == -1) {
                            i = 2;
                        }
                        if (i == 2) {
                            homeFragment2.showBottomWidget(new AppSlotsFragment());
                            return;
                        } else {
                            homeFragment2.showBottomWidget(new QuickControlsFragment());
                            return;
                        }
                    }
                    return;
                }
                return;
        }
    }
}
