package app.measurement;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import zennotec.launcher.orbitui.ui.MainActivity;

import app.background.BackgroundTask;
import app.dialer.ContactsFragment;
import app.home.CategoryFragment;
import app.icons.RecentAppsFragment;
import app.ui.listeners.AppUtils;
import app.weather.DashboardFragment;
import home.HomeFragment;

/**
 * The reload receiver of a screen, picked by mode: 11 recent apps ("RELOAD_RECENT_FRAGMENT"), 12
 * dialer contacts ("load_contacts_dialer"), 13 category page ("reload_page"), 14 home icons
 * ("load_home_icons"), 15 dashboard weather ("WEATHER_UPDATED"). Screens whose views are not built
 * yet skip the reload; they build from the same data when their views are created.
 */
public final class DispatchReceiver extends BroadcastReceiver {
    public final Object owner;
    public final int mode;

    public DispatchReceiver(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 11: {
                RecentAppsFragment fragment = (RecentAppsFragment) owner;
                if (fragment.getView() != null) {
                    fragment.applyStyles();
                }
                return;
            }
            case 12: {
                ContactsFragment fragment = (ContactsFragment) owner;
                // Contacts are read only with READ_CONTACTS; without it the screen keeps its
                // permission message.
                if (fragment.getView() != null && ContextCompat.checkSelfPermission(fragment.activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    new BackgroundTask(fragment, 3).execute(new String[0]);
                }
                return;
            }
            case 13: {
                CategoryFragment fragment = (CategoryFragment) owner;
                if (fragment.getView() != null) {
                    fragment.populateApps();
                }
                return;
            }
            case 14: {
                HomeFragment fragment = (HomeFragment) owner;
                if (fragment.getView() != null) {
                    fragment.loadHomeApps();
                }
                return;
            }
            default: {
                DashboardFragment fragment = (DashboardFragment) owner;
                if (fragment.activity == null || DashboardFragment.temperatureText == null) {
                    return;
                }
                // The fetch stores "temperature//humidity"; the same parts the dashboard shows on
                // creation are shown again.
                SharedPreferences prefs = MainActivity.getPrefs(fragment.activity);
                String[] parts = prefs.getString("weather_temp_text", "!").split("//");
                if (parts.length > 1) {
                    DashboardFragment.temperatureText.setText(parts[0]);
                    DashboardFragment.humidityText.setText(parts[1]);
                    DashboardFragment.conditionText.setText(AppUtils.getWeatherDescText(fragment.activity));
                    if (fragment.weatherIcon != null) {
                        Glide.with(fragment.activity).load(prefs.getString("weather_icon", "!")).into(fragment.weatherIcon);
                    }
                }
                return;
            }
        }
    }
}
