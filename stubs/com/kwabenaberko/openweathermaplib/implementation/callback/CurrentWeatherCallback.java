// Stand-in for CurrentWeatherCallback of the OpenWeatherMap Android library (com.github.KwabenBerko:OpenWeatherMap-Android-Library).
package com.kwabenaberko.openweathermaplib.implementation.callback;

import com.kwabenaberko.openweathermaplib.model.currentweather.CurrentWeather;

/** Called on the main thread with the answer, or with the reason there is none. */
public interface CurrentWeatherCallback {
    void onSuccess(CurrentWeather currentWeather);

    void onFailure(Throwable throwable);
}
