/*
 * Shows the weather on a ClockTicksView, built from values kept in shared preferences, and finds
 * the user's city from the device location. onResume registers two WeatherReceivers, a system one
 * for weather updates and a local one for style changes, and onPause unregisters both; kind 0
 * calls updateWeatherViews to redraw, and the other kind re-tints the icons and typeface.
 * detectCurrentLocation looks up the last known position, geocodes it on a separate thread and,
 * back on the main thread, stores the locality and calls fetchWeatherFor. Every failure along that
 * path schedules a LocationRetryRunnable through a BackgroundTask instead of reporting an error.
 */
package app.home;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.ClockTicksView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import util.InterpolationMath;
import gestures.GestureTouchListener;
import location.LocationFetchTask;
import app.forecast.WeatherFetcher;
import app.location.LocationRetryRunnable;
import app.background.BackgroundTask;

import app.ui.listeners.AppUtils;
import app.ui.listeners.GestureHandler;

public class WeatherFragment extends Fragment {
    public ClockTicksView clockView;
    /**
     * Kind 0 makes this receiver call updateWeatherViews when it fires.
     */
    public final WeatherReceiver weatherReceiver = new WeatherReceiver(this, 0);
    /**
     * Any non-zero kind makes this receiver re-apply the typeface and the icon tints.
     */
    public final WeatherReceiver styleReceiver = new WeatherReceiver(this, 1);

    /**
     * Null and "" both give "", and any other string is trimmed, so " 06:10 AM " becomes "06:10
     * AM" and a string of spaces becomes "".
     */
    public static String trimOrEmpty(String str) {
        return (str == null || str.isEmpty()) ? "" : str.trim();
    }

    @Override
    public final void onPause() {
            // Exceptions from unregistering are swallowed, because unregisterReceiver throws when
            // a receiver is not registered, which happens when onResume ran without a context.
            super.onPause();
            try {
                if (getContext() != null) {
                    getContext().unregisterReceiver(this.weatherReceiver);
                    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.styleReceiver);
                }
            } catch (Exception e) {
            }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1001 is handled here. A first result of 0 runs detection without an
        // EditText to fill; an empty or other result schedules the retry runnable instead.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                detectCurrentLocation(null);
                return;
            }
            LocationRetryRunnable locationRetryRunnable = new LocationRetryRunnable(this, 29);
            new BackgroundTask(locationRetryRunnable, 1).execute(new Void[0]);
        }
    }

    @Override
    public final void onResume() {

            super.onResume();
            if (getContext() != null) {
                IntentFilter intentFilter1 = new IntentFilter("zennotec.launcher.orbitui.WEATHER_UPDATED");
                getContext().registerReceiver(this.weatherReceiver, intentFilter1, 4);
                IntentFilter intentFilter2 = new IntentFilter("load_top_bottom");
                // The style receiver listens on the local broadcast bus, and onPause() unregisters it
                // from the same bus.
                LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.styleReceiver, intentFilter2);
            }
            // The views are refreshed even when no context was available for registration, so
            // stored values written while paused appear on return.
            updateWeatherViews();
    }

    /**
     * Without a context nothing is fetched; otherwise the city and a LocationFetchTask tied to
     * this fragment go to WeatherFetcher.fetch.
     */
    public final void fetchWeatherFor(String str) {
        if (getContext() == null) {
            return;
        }
        WeatherFetcher.fetch(getContext(), str, new LocationFetchTask(this));
    }

    /**
     * The EditText is optional; when given, it receives the detected locality, and the locality is
     * stored and fetched either way.
     */
    public final void detectCurrentLocation(EditText editText) {
        if (getContext() == null) {
            return;
        }
        try {
            LocationManager locationManager = (LocationManager) getContext().getSystemService("location");
            // Without the permission the method returns silently and, unlike the other failure
            // paths, schedules no retry.
            if (ContextCompat.checkSelfPermission(getContext(), "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                return;
            }
            // The network provider's last fix is tried first and the GPS one only when that
            // returns null; neither asks for a new fix.
            Location lastKnownLocation = locationManager.getLastKnownLocation("network");
            if (lastKnownLocation == null) {
                lastKnownLocation = locationManager.getLastKnownLocation("gps");
            }
            if (lastKnownLocation != null) {
                // The location is copied into a final local so that the background lambda can
                // capture it.
                final Location found = lastKnownLocation;
                final Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
                final Handler main = new Handler(Looper.getMainLooper());
                // Geocoder.getFromLocation blocks while it resolves the address, so it runs on its
                // own thread; a lookup that throws is handled like an empty one, with a retry.
                new Thread(() -> {
                    // Starts as null, so a lookup that throws reaches the main thread the same way
                    // as a lookup that finds nothing.
                    List<Address> geocoded = null;
                    try {
                        geocoded = geocoder.getFromLocation(found.getLatitude(), found.getLongitude(), 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final List<Address> fromLocation = geocoded;
                    // The result is posted to the main looper because it updates views and shows a
                    // Toast. The context is checked again because the fragment can detach while
                    // geocoding runs.
                    main.post(() -> {
                        if (getContext() == null) {
                            return;
                        }
                        if (fromLocation == null || fromLocation.isEmpty()) {
                            LocationRetryRunnable retryRunnable = new LocationRetryRunnable(this, 29);
                            new BackgroundTask(retryRunnable, 1).execute(new Void[0]);
                            return;
                        }
                        // Only the first of at most one address is used, and a null locality falls
                        // through to the retry below.
                        String locality = fromLocation.get(0).getLocality();
                        if (locality != null) {
                            if (editText != null) {
                                editText.setText(locality);
                            }
                            // The city is stored before the fetch, so later refreshes can read the
                            // same locality.
                            AppUtils.setWeatherCity(getContext(), locality);
                            fetchWeatherFor(locality);
                            Toast.makeText(getContext(), getString(R.string.loc_det_succ), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        LocationRetryRunnable retryRunnable = new LocationRetryRunnable(this, 29);
                        new BackgroundTask(retryRunnable, 1).execute(new Void[0]);
                    });
                }).start();
                return;
            }
            // Reached when neither provider has a last known location.
            LocationRetryRunnable retryRunnable = new LocationRetryRunnable(this, 29);
            new BackgroundTask(retryRunnable, 1).execute(new Void[0]);
        } catch (Exception e) {
            e.printStackTrace();
            LocationRetryRunnable retryRunnable = new LocationRetryRunnable(this, 29);
            new BackgroundTask(retryRunnable, 1).execute(new Void[0]);
        }
    }

    /**
     * Does nothing without a context or before onCreateView has set clockView. Every value is read
     * from preferences with a default, so it can run before any weather has been fetched.
     */
    public final void updateWeatherViews() {
        if (getContext() == null) {
            return;
        }
        ClockTicksView clockTicksView = this.clockView;
        if (clockTicksView != null) {
            Typeface selectedTypeface = AppUtils.getSelectedTypeface(getContext());
            ClockTicksView clock = this.clockView;
            clock.setTypeface(selectedTypeface);
            String locationName = MainActivity.getPrefs(getContext()).getString("weather_location_full", "Unknown");
            String coordinatesText = "";
            if (getContext() == null) {
                coordinatesText = "";
            } else {
                // Coordinates are stored as strings. "-33.87" and "151.21" parse to 33.87 S and
                // 151.21 E and are formatted through R.string.cor; text that does not parse is
                // shown as is, joined with ", ".
                String latText = MainActivity.getPrefs(getContext()).getString("weather_lat", "0.0");
                String lonText = MainActivity.getPrefs(getContext()).getString("weather_lon", "0.0");
                try {
                    double latitude = Double.parseDouble(latText);
                    double longitude = Double.parseDouble(lonText);
                    String latHemisphere = latitude >= 0.0d ? "N" : "S";
                    String lonHemisphere = longitude >= 0.0d ? "E" : "W";
                    coordinatesText = getString(R.string.cor, Double.valueOf(Math.abs(latitude)), latHemisphere, Double.valueOf(Math.abs(longitude)), lonHemisphere);
                } catch (Exception e) {
                    coordinatesText = InterpolationMath.concat(latText, ", ", lonText);
                }
            }
            // The visibility, pressure, gust and humidity strings are passed straight into the
            // format resources without parsing; missing values become "0".
            String aqiText = MainActivity.getPrefs(getContext()).getString("weather_aqi", "0");
            String visibilityPressureText = getContext() == null ? "" : getString(R.string.visppres, MainActivity.getPrefs(getContext()).getString("weather_visibility", "0"), MainActivity.getPrefs(getContext()).getString("weather_pressure", "0"));
            String gustHumidityText = getContext() == null ? "" : getString(R.string.gushum, MainActivity.getPrefs(getContext()).getString("weather_gust", "0"), MainActivity.getPrefs(getContext()).getString("weather_humidity", "0"));
            String tempText = getContext() == null ? "" : MainActivity.getPrefs(getContext()).getString("weather_temp_text", "!");
            // The split limit of -1 keeps trailing empty parts, so index 1 always exists: "21°//C"
            // gives "21°C" and "//" gives "". Anything after a second "//" is dropped.
            if (tempText != null && tempText.contains("//")) {
                String[] tempParts = tempText.split("//", -1);
                tempText = tempParts[0] + tempParts[1];
            }
            String forecastText = "";
            String forecastData = getContext() != null ? MainActivity.getPrefs(getContext()).getString("weather_forecast_data", "") : forecastText;
            if (forecastData != null && !forecastData.isEmpty()) {
                try {
                    // Entries are separated by ';' and hold "date|temperature"; the first entry is skipped.
                    String[] days = forecastData.split(";");
                    StringBuilder sb = new StringBuilder();
                    // At most entries 1 and 2 are shown. The " | " separator follows entry 1 only
                    // when a third entry exists; for example, three entries whose dates fall on a
                    // Monday and a Tuesday, holding "20°" and "18°", give "MON 20° | TUE 18°".
                    int i = 1;
                    while (i < Math.min(3, days.length)) {
                        String[] dayFields = days[i].split("\\|");
                        // Entries with fewer than two '|'-separated fields add nothing.
                        if (dayFields.length >= 2) {
                            String dayName = "---";
                            try {
                                // A date that fails to parse as yyyy-MM-dd keeps the "---"
                                // placeholder, and its temperature is still shown.
                                dayName = new SimpleDateFormat("EEE", Locale.ENGLISH).format(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(dayFields[0])).toUpperCase();
                            } catch (Exception ignored) {
                            }
                            String dayTemp = dayFields[1];
                            sb.append(dayName);
                            sb.append(" ");
                            sb.append(dayTemp);
                            if (i < Math.min(2, days.length - 1)) {
                                sb.append(" | ");
                            }
                        }
                        i++;
                    }
                    forecastText = sb.toString();
                } catch (Exception e) {
                    forecastText = "";
                }
            }
            // The description line is shown only for a non-empty description, prefixed with
            // today's full English weekday name through R.string.description.
            String weatherDescText = (getContext() == null || (weatherDescText = AppUtils.getWeatherDescText(getContext())) == null || weatherDescText.isEmpty()) ? "" : getString(R.string.description, new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date()), weatherDescText);

            // The title and coordinate text are plain fields, so invalidate is called to redraw
            // them; the other values go through setters.
            clock.titleText = locationName;
            clock.dayText = coordinatesText;
            clock.invalidate();
            clock.setAqiData(aqiText);
            clock.setWeatherData(visibilityPressureText);
            clock.setWindHumidityData(gustHumidityText);
            clock.setCurrentTemp(tempText);
            clock.setForecastData(forecastText);
            clock.setWeatherDesc(weatherDescText);
            // Sunrise and sunset fall back to fixed times, and moonrise and moonset to empty,
            // which trimOrEmpty keeps empty.
            String sunrise = MainActivity.getPrefs(getContext()).getString("weather_sunrise", "05:00 AM");
            String sunset = MainActivity.getPrefs(getContext()).getString("weather_sunset", "18:00 PM");
            String moonrise = MainActivity.getPrefs(getContext()).getString("weather_moonrise", "");
            String moonset = MainActivity.getPrefs(getContext()).getString("weather_moonset", "");
            clock.setSunriseTime(trimOrEmpty(sunrise));
            clock.setSunsetTime(trimOrEmpty(sunset));
            clock.setMoonriseTime(trimOrEmpty(moonrise));
            clock.setMoonsetTime(trimOrEmpty(moonset));
            // The first keyword that matches picks the glyph, so order matters: "partly cloudy"
            // stops at the partly branch before "cloudy", and "thunderstorm with rain" stops at
            // the rain branch before thunder. A null or unmatched description keeps the first
            // glyph.
            String iconDesc = AppUtils.getWeatherDescText(getContext());
            String icon = "\uf185";
            if (iconDesc != null) {
                String desc = iconDesc.toLowerCase();
                if (desc.contains("clear") || desc.contains("sunny")) {
                    icon = "\uf185";
                } else if (desc.contains("partly cloudy") || desc.contains("partly")) {
                    icon = "\uf6c4";
                } else if (desc.contains("cloudy") || desc.contains("overcast")) {
                    icon = "\uf0c2";
                } else if (desc.contains("rain") || desc.contains("drizzle") || desc.contains("shower")) {
                    icon = "\uf740";
                } else if (desc.contains("thunder") || desc.contains("storm")) {
                    icon = "\uf76c";
                } else if (desc.contains("snow") || desc.contains("sleet") || desc.contains("ice")) {
                    icon = "\uf2dc";
                } else if (desc.contains("fog") || desc.contains("mist") || desc.contains("haze")) {
                    icon = "\uf75f";
                } else if (desc.contains("wind")) {
                    icon = "\uf72e";
                }
            }
            clock.setWeatherIcon(icon);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        if (getContext() != null) {
            // The analytics event is logged only once per install, guarded by a flag in a separate
            // preferences file; apply writes the flag asynchronously.
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("orbit_onboarding_prefs", 0);
            if (!sharedPreferences.getBoolean("weather_analy_sent", false)) {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                Bundle bundle = new Bundle();
                firebaseAnalytics.logEvent("weather_first_time_loaded", bundle);
                sharedPreferences.edit().putBoolean("weather_analy_sent", true).apply();
            }
        }

        View view = layoutInflater.inflate(R.layout.weather_location_suggestion, viewGroup, false);
        // Stored in a field because updateWeatherViews and the style receiver both draw through
        // it.
        this.clockView = (ClockTicksView) view.findViewById(R.id.clock_view);
        if (getContext() != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.folder_default_icon);
            if (imageView != null) {
                imageView.setColorFilter(AppUtils.getColor3(getContext()), PorterDuff.Mode.SRC_ATOP);
            }

            ImageView holderView = (ImageView) view.findViewById(R.id.cat_icon_folder_holder);
            // This 0.9 scale is the resting size, which the entry animation below returns to after
            // shrinking the view.
            holderView.setScaleX(0.9f);
            holderView.setScaleY(0.9f);
            Drawable backgroundDrawable = ContextCompat.getDrawable(getContext(), R.drawable.glyph_medium);
            Drawable glyphDrawable = ContextCompat.getDrawable(getContext(), R.drawable.glyph_circlebig);
            if (backgroundDrawable != null) {
                // The background is tinted with colour 1 darkened to 0.8 and the glyph with colour
                // 3 at 1.0; the glyph is set and the alpha lowered only when the background
                // drawable loaded.
                backgroundDrawable.setColorFilter(AppUtils.scaleColorBrightness(AppUtils.getColor1(getContext()), 0.8f), PorterDuff.Mode.SRC_ATOP);
                holderView.setBackground(backgroundDrawable);
                int glyphColor = AppUtils.scaleColorBrightness(AppUtils.getColor3(getContext()), 1.0f);
                if (glyphDrawable != null) {
                    glyphDrawable.setColorFilter(glyphColor, PorterDuff.Mode.SRC_ATOP);
                    holderView.setImageDrawable(glyphDrawable);
                }

                holderView.setAlpha(0.8f);
            }
        }
        GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureHandler(this, 3));
        this.clockView.setOnTouchListener(new GestureTouchListener(gestureDetector, 2));
        // Runs once clockView is set, so the first frame already shows the stored weather.
        updateWeatherViews();

        // Entry animation: start shrunk, then overshoot back to size one after another.
        ImageView iconView = (ImageView) view.findViewById(R.id.folder_default_icon);
        ImageView holderView = (ImageView) view.findViewById(R.id.cat_icon_folder_holder);
        if (iconView != null) {
            // Each view starts at half scale and grows back to its resting size, 1.0 for the icon,
            // 0.9 for the holder and 0.95 for the clock, over 400 ms with an overshoot tension of
            // 0.5. The start delays are 0, 100 and 200 ms.
            iconView.setScaleX(0.5f);
            iconView.setScaleY(0.5f);
        }
        if (holderView != null) {
            holderView.setScaleX(0.5f);
            holderView.setScaleY(0.5f);
        }

        ClockTicksView clock = this.clockView;
        if (clock != null) {
            clock.setScaleX(0.5f);
            this.clockView.setScaleY(0.5f);
        }

        if (iconView != null) {
            iconView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(400).setInterpolator(new OvershootInterpolator(0.5f)).start();
        }
        if (holderView != null) {
            holderView.animate().scaleX(0.9f).scaleY(0.9f).setStartDelay(100).setDuration(400).setInterpolator(new OvershootInterpolator(0.5f)).start();
        }
        ClockTicksView clockToAnimate = this.clockView;
        if (clockToAnimate != null) {
            clockToAnimate.animate().scaleX(0.95f).scaleY(0.95f).setStartDelay(200).setDuration(400).setInterpolator(new OvershootInterpolator(0.5f)).start();
        }

        return view;
    }
}
