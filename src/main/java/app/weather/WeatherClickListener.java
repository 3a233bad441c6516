/*
 * One click listener class serves several dashboard controls. The action number given at
 * construction selects the behaviour: fetching the city from location (asking for coarse-location
 * permission first if needed), building a dialog for city and unit choice, showing a calendar
 * popup, launching a clock app, or opening system settings screens. All state it touches lives on
 * the DashboardFragment it holds. The dialog branch stores its city input, hint text and overlay
 * views on that fragment and wires further listeners, including a new instance of this class with
 * action 0.
 */
package app.weather;

import app.ui.misc.AppDialog;

import androidx.core.content.ContextCompat;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.ui.MainActivity;

import app.util.AppLauncher;

import app.ui.listeners.AppInfo;
import app.ui.listeners.AppUtils;
import app.ui.listeners.DialogActionListener;
import app.ui.listeners.SettingsChangeListener;

import app.home.AppsFragment;

public final class WeatherClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 6 have their own cases, and every other value,
     * negative ones included, opens storage settings.
     */
    public final int action;

    public final DashboardFragment fragment;

    public WeatherClickListener(DashboardFragment dashboardFragment, int i) {
        this.action = i;
        this.fragment = dashboardFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                DashboardFragment dashboardFragment = this.fragment;
                // When coarse location is already granted, the city is fetched at once with no
                // prompt.
                if (ContextCompat.checkSelfPermission(dashboardFragment.activity, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                    dashboardFragment.fetchLocationCity();
                    return;
                } else {
                    // Otherwise the system permission prompt is shown, and its result comes back
                    // to the fragment tagged with request code 1001.
                    dashboardFragment.requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 1001);
                    return;
                }
            case 1:
                DashboardFragment dashboardFragment2 = this.fragment;
                // One typeface, read from the app's settings, is applied to every text view and
                // radio button in the dialog below.
                Typeface selectedTypeface = AppUtils.getSelectedTypeface(dashboardFragment2.activity);
                AppDialog dialog = new AppDialog(dashboardFragment2.activity);
                dialog.setContentView(2131493097);
                dialog.show();
                ((ConstraintLayout) dialog.findViewById(2131297200)).setBackground(AppUtils.createRoundedBackground(dashboardFragment2.activity, 10, false));
                TextView textView = (TextView) dialog.findViewById(2131297388);
                EditText editText = (EditText) dialog.findViewById(2131296677);
                // The city field is kept on the fragment, not only in a local variable, so code
                // holding the fragment can read what the user types after this method returns.
                dashboardFragment2.cityInput = editText;
                editText.setBackground(AppUtils.createSecondaryButtonBackground(dashboardFragment2.activity));
                ImageView imageView = (ImageView) dialog.findViewById(2131296822);
                TextView textView2 = (TextView) dialog.findViewById(2131297389);
                RadioGroup radioGroup = (RadioGroup) dialog.findViewById(2131297123);
                RadioButton radioButton = (RadioButton) dialog.findViewById(2131297152);
                RadioButton radioButton2 = (RadioButton) dialog.findViewById(2131297153);
                TextView textView3 = (TextView) dialog.findViewById(2131297390);
                dashboardFragment2.hintText = (TextView) dialog.findViewById(2131297396);
                ImageView imageView2 = (ImageView) dialog.findViewById(2131297168);
                // The hint shows a prefix string followed by the saved last update time, or "--"
                // when that preference was never written.
                dashboardFragment2.hintText.setText(dashboardFragment2.getString(2131821501) + MainActivity.getPrefs(dashboardFragment2.activity).getString("last_update_weather_time", "--"));
                dashboardFragment2.overlayLayout = (RelativeLayout) dialog.findViewById(2131297093);
                ProgressBar progressBar = (ProgressBar) dialog.findViewById(2131297091);
                TextView textView4 = (TextView) dialog.findViewById(2131297094);
                // This icon's taps go to DialogActionListener action 14, with the icon itself
                // passed along.
                imageView2.setOnClickListener(new DialogActionListener(dashboardFragment2, imageView2, 14, false));
                // The loading overlay starts hidden.
                dashboardFragment2.overlayLayout.setVisibility(View.GONE);
                textView.setTypeface(selectedTypeface);
                dashboardFragment2.cityInput.setTypeface(selectedTypeface);
                textView2.setTypeface(selectedTypeface);
                radioButton.setTypeface(selectedTypeface);
                radioButton2.setTypeface(selectedTypeface);
                textView4.setTypeface(selectedTypeface);
                dashboardFragment2.hintText.setTypeface(selectedTypeface);
                textView3.setTypeface(selectedTypeface);
                textView3.setBackground(AppUtils.createSecondaryButtonBackground(dashboardFragment2.activity));
                // Exactly one radio button starts checked, reflecting the stored unit choice. The
                // change listener is attached only after this, so the initial setChecked does not
                // trigger it.
                if (AppUtils.useAlternateUnit(dashboardFragment2.activity)) {
                    radioButton2.setChecked(true);
                } else {
                    radioButton.setChecked(true);
                }
                radioGroup.setOnCheckedChangeListener(new SettingsChangeListener(dashboardFragment2, 5));
                // This icon reuses action 0, so tapping it inside the dialog runs the same
                // permission-or-fetch path as case 0.
                imageView.setOnClickListener(new WeatherClickListener(dashboardFragment2, 0));
                // The confirm text hands the dialog itself to DialogActionListener action 15.
                textView3.setOnClickListener(new DialogActionListener(dashboardFragment2, dialog, 15, false));
                return;
            case 2:
                DashboardFragment dashboardFragment3 = this.fragment;
                // Cases 2 and 3 behave identically: both open the calendar popup anchored to the
                // tapped view.
                int i = dashboardFragment3.screenWidth;
                dashboardFragment3.showCalendarPopup(view);
                return;
            case 3:
                DashboardFragment dashboardFragment4 = this.fragment;
                int i2 = dashboardFragment4.screenWidth;
                dashboardFragment4.showCalendarPopup(view);
                return;
            case 4:
                // Nothing happens when the app list is null or holds no match. The list is scanned
                // in order, and the first app matching either test below wins.
                if (AppsFragment.apps != null) {
                    for (int i3 = 0; i3 < AppsFragment.apps.size(); i3++) {
                        AppInfo app = (AppInfo) AppsFragment.apps.get(i3);
                        String label = app.label;
                        String packageName = app.packageName;
                        // The label test ignores case, but the package test is case-sensitive. For
                        // example, an earlier app with package "com.x.clock" is launched before a
                        // later one labelled "Clock".
                        if (label.equalsIgnoreCase("clock")) {
                            AppLauncher.launch(this.fragment.activity, packageName, app.className, null, null);
                            return;
                        } else if (packageName.contains("clock")) {
                            AppLauncher.launch(this.fragment.activity, packageName, app.className, null, null);
                            return;
                        }
                    }
                    return;
                }
                return;
            case 5:
                // Opens the general system settings screen.
                this.fragment.startActivity(new Intent("android.settings.SETTINGS"));
                return;
            case 6:
                Fragment batteryFragment = this.fragment;
                // Tries the battery saver screen, and falls back to general settings if starting
                // it throws.
                try {
                    batteryFragment.startActivity(new Intent("android.settings.BATTERY_SAVER_SETTINGS"));
                    return;
                } catch (Exception unused) {
                    batteryFragment.startActivity(new Intent("android.settings.SETTINGS"));
                    return;
                }
            // Any other action opens the storage settings screen, with the same fallback to
            // general settings.
            default:
                Fragment storageFragment = this.fragment;
                try {
                    storageFragment.startActivity(new Intent("android.settings.MEMORY_CARD_SETTINGS"));
                    return;
                } catch (Exception unused2) {
                    storageFragment.startActivity(new Intent("android.settings.SETTINGS"));
                    return;
                }
        }
    }
}
