// Stand-in for OpenWeatherMapHelper of the OpenWeatherMap Android library (com.github.KwabenBerko:OpenWeatherMap-Android-Library).
package com.kwabenaberko.openweathermaplib.implementation;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.kwabenaberko.openweathermaplib.implementation.callback.CurrentWeatherCallback;
import com.kwabenaberko.openweathermaplib.model.currentweather.CurrentWeather;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the weather server for the current weather of a city: GET {baseUrl}data/2.5/weather with
 * q, units and appid. The server is the one at baseUrl, on this machine unless a caller sets it.
 */
public class OpenWeatherMapHelper {

    /** Where the weather server answers; a setting that points at this machine. */
    public static String baseUrl = System.getProperty("launcher.server.url", "http://127.0.0.1:8080/");

    private static final OkHttpClient client = new OkHttpClient();
    private final String apiKey;
    private String units = "metric";

    public OpenWeatherMapHelper(String apiKey) {
        this.apiKey = apiKey;
    }

    /** "metric", "imperial" or "standard". */
    public void setUnits(String units) {
        this.units = units;
    }

    public void getCurrentWeatherByCityName(String city, CurrentWeatherCallback callback) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        HttpUrl base = HttpUrl.parse(baseUrl);
        if (base == null) {
            mainThread.post(() -> callback.onFailure(new IllegalArgumentException("Bad weather server URL: " + baseUrl)));
            return;
        }
        // Unlike the library, which asks OpenWeatherMap's public API, the request goes to whatever
        // server baseUrl names, with the same path and query parameters.
        HttpUrl url = base.newBuilder()
                .addPathSegments("data/2.5/weather")
                .addQueryParameter("q", city)
                .addQueryParameter("units", units)
                .addQueryParameter("appid", apiKey == null ? "" : apiKey)
                .build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainThread.post(() -> callback.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                Throwable error = null;
                CurrentWeather weather = null;
                try {
                    String body = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        error = new IOException("Weather server answered " + response.code() + ": " + body);
                    } else {
                        weather = new Gson().fromJson(body, CurrentWeather.class);
                        if (weather == null) {
                            error = new IOException("Weather server sent no data");
                        }
                    }
                } catch (Exception e) {
                    error = e;
                } finally {
                    response.close();
                }
                Throwable failure = error;
                CurrentWeather result = weather;
                mainThread.post(() -> {
                    if (failure != null) {
                        callback.onFailure(failure);
                    } else {
                        callback.onSuccess(result);
                    }
                });
            }
        });
    }
}
