package app.home;

import android.widget.RadioGroup;

import zennotec.launcher.orbitui.R;

import app.ui.listeners.AppUtils;

/**
 * Reacts to the unit radio buttons by storing the choice through AppUtils.setCelsius, then
 * refetches the weather for the city that AppUtils.getWeatherCity returns.
 */
public final class UnitToggleListener implements RadioGroup.OnCheckedChangeListener {

    public final WeatherFragment fragment;

    public UnitToggleListener(WeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
            WeatherFragment fragment = this.fragment;
            if (checkedId == R.id.celsius_radio) {
                AppUtils.setCelsius(fragment.getContext(), false);
            } else if (checkedId == R.id.fahrenheit_radio) {
                AppUtils.setCelsius(fragment.getContext(), true);
            }
            // The fetch runs after every change, including checked ids that match neither button.
            fragment.fetchWeatherFor(AppUtils.getWeatherCity(fragment.getContext()));
    }
}
