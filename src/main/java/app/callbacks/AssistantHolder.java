package app.callbacks;

import android.app.Activity;
import android.content.Context;

import com.kwabenaberko.openweathermaplib.implementation.callback.CurrentWeatherCallback;
import com.kwabenaberko.openweathermaplib.model.currentweather.CurrentWeather;

import app.icons.StringCallback;
import app.orbit.ui.AssistantErrorRunnable;
import app.ui.listeners.AppUtils;
import app.weather.DashboardFragment;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Weather answers. Mode 16: the voice assistant's question (assistant is the VoiceAssistant,
 * argument the place asked about); it says the weather, or that the place was not found. Mode 21:
 * the dashboard's fetch (assistant is the DashboardFragment, argument its Context); it shows the
 * saved weather and city, or "!" when the fetch failed.
 */
public final class AssistantHolder implements CurrentWeatherCallback, StringCallback {
    public final Object assistant;
    public final Object argument;
    public final int mode;

    public AssistantHolder(Object assistant, Object argument, int mode, boolean unused) {
        this.assistant = assistant;
        this.argument = argument;
        this.mode = mode;
    }

    @Override
    public void onSuccess(CurrentWeather currentWeather) {
        // Mode 16 only: assistant must be an Activity here.
        Activity activity = (Activity) assistant;
        // An empty weather list gives an empty description instead of an
        // IndexOutOfBoundsException.
        String description = currentWeather.getWeather().isEmpty() ? "" : currentWeather.getWeather().get(0).getDescription();
        String text = activity.getString(R.string.weather_report, currentWeather.getName(),
                Math.round(currentWeather.getMain().getTemp()), description);
        activity.runOnUiThread(new AssistantErrorRunnable(this, text, 1));
    }

    @Override
    public void onFailure(Throwable throwable) {
        ((Activity) assistant).runOnUiThread(new AssistantErrorRunnable(this, (String) argument, 0));
    }

    @Override
    public void onValueChosen(String value) {
        DashboardFragment fragment = (DashboardFragment) assistant;
        // The fragment may be gone by the time the fetch ends, and the static views are null until
        // the page builds them.
        if (!fragment.isAdded() || DashboardFragment.temperatureText == null) {
            return;
        }
        Context context = (Context) argument;
        // The default "!" yields one part, so a value that was never saved shows "!". A saved
        // "21//°C" splits into "21" and "°C".
        String[] parts = MainActivity.getPrefs(context).getString("weather_temp_text", "!").split("//");
        if (value == null || parts.length < 2) {
            DashboardFragment.temperatureText.setText("!");
            return;
        }
        DashboardFragment.temperatureText.setText(parts[0]);
        DashboardFragment.humidityText.setText(parts[1]);
        DashboardFragment.conditionText.setText(AppUtils.getWeatherDescText(context));
        DashboardFragment.cityText.setText(AppUtils.getWeatherCity(context));
    }
}
