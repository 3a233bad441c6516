/*
 * Gets a city's weather on a background thread and saves it to settings. fetch() starts the
 * thread, and fetchAndSave() makes up to three GET requests through getJson. The current weather
 * is required: if that request or its "main" object fails, nothing is saved and the callback gets
 * null. The forecast and air-quality requests fail on their own and only log, keeping earlier
 * values. All values go through one editor that is applied at the end, then the broadcast and
 * callback run on the main looper.
 */
package app.forecast;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.kwabenaberko.openweathermaplib.implementation.OpenWeatherMapHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.icons.StringCallback;
import app.ui.listeners.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Fetches a city's weather from the weather server (OpenWeatherMapHelper.baseUrl, on this machine)
 * and saves it in the "weather_" settings that the weather page and the dashboard read, then sends
 * WEATHER_UPDATED. The callback gets the city on success and null on failure, on the main thread.
 */
public final class WeatherFetcher {
    /**
     * The broadcast is limited to this app's package.
     */
    public static final String ACTION_UPDATED = "zennotec.launcher.orbitui.WEATHER_UPDATED";
    /** The server's key; the local server accepts any. */
    public static String apiKey = "";

    /**
     * Returns at once; each call starts its own thread, and concurrent calls are not merged.
     */
    public static void fetch(Context context, String city, StringCallback callback) {
        // Holding the application context means the thread does not keep the caller's activity
        // referenced.
        Context appContext = context.getApplicationContext();
        Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // Any exception, including a network failure, leaves this false.
            boolean saved = false;
            try {
                saved = fetchAndSave(appContext, city);
            } catch (Exception e) {
                Log.e("WeatherFetcher", "Weather fetch failed for " + city, e);
            }
            // The lambda below needs an effectively final copy, because saved is reassigned.
            boolean ok = saved;
            mainThread.post(() -> {
                if (ok) {
                    Intent intent = new Intent(ACTION_UPDATED);
                    intent.setPackage(appContext.getPackageName());
                    appContext.sendBroadcast(intent);
                }
                if (callback != null) {
                    // Null means failure, including a blank city.
                    callback.onValueChosen(ok ? city : null);
                }
            });
        }).start();
    }

    /** Reads current weather, forecast and air quality; false when there is no city. */
    static boolean fetchAndSave(Context context, String city) throws Exception {
        // A blank city fails without any network request.
        if (city == null || city.trim().isEmpty()) {
            return false;
        }
        boolean fahrenheit = AppUtils.useAlternateUnit(context);
        String units = fahrenheit ? "imperial" : "metric";
        // The city is trimmed and form-encoded, so " San José " is sent as "San+Jos%C3%A9".
        String query = "q=" + URLEncoder.encode(city.trim(), "UTF-8") + "&units=" + units + "&appid=" + URLEncoder.encode(apiKey, "UTF-8");
        // This throws on a non-200 answer or bad JSON; the editor is then never applied, so old
        // values stay.
        JSONObject current = getJson("data/2.5/weather?" + query);

        SharedPreferences.Editor editor = MainActivity.getPrefs(context).edit();
        // Unlike the opt lookups, a missing "main" throws and fails the whole fetch.
        JSONObject main = current.getJSONObject("main");
        JSONObject coord = current.optJSONObject("coord");
        JSONObject sys = current.optJSONObject("sys");
        JSONObject wind = current.optJSONObject("wind");
        JSONArray conditions = current.optJSONArray("weather");
        // A missing or empty weather array gives an empty object, so the description defaults to
        // "" and the icon to "01d".
        JSONObject condition = conditions != null && conditions.length() > 0 ? conditions.getJSONObject(0) : new JSONObject();
        // The city's offset from UTC in seconds; sunrise and sunset are shown in the city's time.
        int offsetSeconds = current.optInt("timezone", 0);

        // Temperature and unit are kept apart: "21//°C".
        editor.putString("weather_temp_text", Math.round(main.getDouble("temp")) + "//" + (fahrenheit ? "°F" : "°C"));
        editor.putString("weather_desc", condition.optString("description", ""));
        editor.putString("weather_icon", OpenWeatherMapHelper.baseUrl + "img/wn/" + condition.optString("icon", "01d") + "@2x.png");
        String country = sys != null ? sys.optString("country", "") : "";
        String name = current.optString("name", city);
        // For example, "Paris" with "FR" gives "Paris, FR", and with no country just "Paris".
        editor.putString("weather_location_full", country.isEmpty() ? name : name + ", " + country);
        // Missing coordinates become 0.0, and the air-quality request below then uses 0,0.
        double lat = coord != null ? coord.optDouble("lat", 0.0d) : 0.0d;
        double lon = coord != null ? coord.optDouble("lon", 0.0d) : 0.0d;
        editor.putString("weather_lat", String.valueOf(lat));
        editor.putString("weather_lon", String.valueOf(lon));
        editor.putString("weather_humidity", main.optInt("humidity", 0) + "%");
        editor.putString("weather_pressure", main.optInt("pressure", 0) + " hPa");
        // Visibility comes in metres.
        editor.putString("weather_visibility", String.format(Locale.ENGLISH, "%.1f km", current.optInt("visibility", 0) / 1000.0d));
        // Uses the wind speed when no gust is given; units follow the fahrenheit setting.
        double gust = wind != null ? wind.optDouble("gust", wind.optDouble("speed", 0.0d)) : 0.0d;
        editor.putString("weather_gust", String.format(Locale.ENGLISH, "%.1f %s", gust, fahrenheit ? "mph" : "m/s"));
        // Without "sys", sunrise and sunset keep their earlier stored values.
        if (sys != null) {
            editor.putString("weather_sunrise", formatTime(sys.optLong("sunrise", 0L), offsetSeconds));
            editor.putString("weather_sunset", formatTime(sys.optLong("sunset", 0L), offsetSeconds));
        }
        // The current-weather answer has no moon times.
        editor.putString("weather_moonrise", "");
        editor.putString("weather_moonset", "");

        // Forecast: one "yyyy-MM-dd|temp" entry per day, today first, joined with ';'.
        try {
            // A forecast failure is caught here, so weather_forecast_data keeps its earlier value.
            JSONArray list = getJson("data/2.5/forecast?" + query).getJSONArray("list");
            ArrayList<String> days = new ArrayList<>();
            StringBuilder forecast = new StringBuilder();
            for (int i = 0; i < list.length(); i++) {
                JSONObject entry = list.getJSONObject(i);
                String day = entry.optString("dt_txt", "");
                // Only the first entry of each date, the first 10 characters of dt_txt, is kept;
                // later times on the same day are skipped.
                if (day.length() < 10 || days.contains(day.substring(0, 10))) {
                    continue;
                }
                days.add(day.substring(0, 10));
                if (forecast.length() > 0) {
                    forecast.append(';');
                }
                // Appends characters 0 to 9 of day, then '|', the rounded temperature and a degree
                // sign.
                forecast.append(day, 0, 10).append('|').append(Math.round(entry.getJSONObject("main").getDouble("temp"))).append('°');
            }
            editor.putString("weather_forecast_data", forecast.toString());
        } catch (Exception e) {
            Log.w("WeatherFetcher", "No forecast for " + city, e);
        }

        // Air quality index, 1 (good) to 5 (very poor).
        try {
            // Uses the coordinates from the current-weather answer.
            JSONArray air = getJson("data/2.5/air_pollution?lat=" + lat + "&lon=" + lon + "&appid=" + URLEncoder.encode(apiKey, "UTF-8")).getJSONArray("list");
            // An empty list leaves the earlier aqi value in place.
            if (air.length() > 0) {
                editor.putString("weather_aqi", String.valueOf(air.getJSONObject(0).getJSONObject("main").optInt("aqi", 0)));
            }
        } catch (Exception e) {
            Log.w("WeatherFetcher", "No air quality for " + city, e);
        }
        // Stamped in the device's time zone and locale.
        editor.putString("last_update_weather_time", new SimpleDateFormat("dd MMM, HH:mm", Locale.getDefault()).format(new Date()));
        // All keys are applied together, and only after the current-weather part succeeded.
        editor.apply();
        return true;
    }

    /**
     * Adding the offset and then formatting in UTC gives the city's local clock time: 3600 s with
     * offset 19800 gives 23400 s, which formats as "06:30 AM".
     */
    static String formatTime(long epochSeconds, int offsetSeconds) {
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date((epochSeconds + offsetSeconds) * 1000L));
    }

    static JSONObject getJson(String pathAndQuery) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(OpenWeatherMapHelper.baseUrl + pathAndQuery).openConnection();
        // Each limit is 5 seconds; a timeout throws out to fetch(), which logs it.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            int code = connection.getResponseCode();
            // Any non-200 status throws before the body is read.
            if (code != 200) {
                throw new java.io.IOException("Weather server answered " + code + " for " + pathAndQuery);
            }
            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line breaks, which JSON parsing does not need.
                    body.append(line);
                }
            }
            return new JSONObject(body.toString());
        } finally {
            // In finally, so the connection is closed on success and on every failure.
            connection.disconnect();
        }
    }
}
