/*
 * Builds a home-screen dashboard that shows the clock, the date, memory use, battery level and
 * weather, and keeps them current. onAttach records the host activity and screen size, and
 * onCreateView binds the views, mostly into static fields. It then restores cached weather from
 * preferences or starts a fetch, and starts a city lookup unless an earlier lookup succeeded. The
 * static updateDate and updateTime write into those static views, so they only have an effect once
 * a view exists. onResume schedules the clock task, registers the weather receiver and refreshes
 * the readings; onPause removes both.
 */
package app.weather;

import app.tasks.DispatchRunnable;

import app.measurement.DispatchReceiver;

import app.background.BackgroundTask;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

import com.marcinmoskala.arcseekbar.ArcSeekBar;

import base.BaseActivity;

import app.callbacks.AssistantHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.ui.listeners.UiCallbacks;
import app.ui.listeners.AppUtils;


import app.home.TaskRunnable;

import app.forecast.WeatherFetcher;

public class DashboardFragment extends Fragment {

    public Typeface typeface;
    /**
     * These views are static so that the static updateDate and updateTime can reach them without a
     * fragment instance; each onCreateView overwrites them with the newest inflated views.
     */
    public static TextView timeText, amPmText, dayText, dateText, memoryText, storageText,
            temperatureText, conditionText, cityText, humidityText, batteryText;
    /**
     * Set from the inverted "time_12_24" preference on each updateTime call and read straight back
     * in the same call.
     */
    public static boolean is24Hour;
    public ImageView weatherIcon;
    public BaseActivity activity;
    public static ArcSeekBar batteryBar;
    public static Calendar calendar;
    /**
     * Main-thread handler that carries the clock task and the geocoding result back onto the UI
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TaskRunnable clockTicker = new TaskRunnable(this, 6);
    public int screenWidth, screenHeight;

    public ArcSeekBar memoryBar, storageBar;
    /**
     * Both values come to 20, so animateProgress's progressSteps / stepDelay is 1 and its
     * percentPerStep works out to 100.
     */
    public final int progressSteps = 2000 / 100; // 20 steps
    public final int stepDelay = 2000 / 100;     // delay per step in ms
    public final int totalSteps = 5;
    /**
     * Registered in onResume and unregistered in onPause, so it receives only while the fragment
     * is resumed.
     */
    public final DispatchReceiver weatherReceiver = new DispatchReceiver(this, 15);
    /**
     * Counts consecutive resumes in which the city did not change; onResume refetches the weather
     * once it passes 10.
     */
    public int retryCount = 0;
    public LinearLayout weatherContainer;
    public static ConstraintLayout rootLayout;
    public EditText cityInput;
    public TextView hintText;
    public RelativeLayout overlayLayout;
    public LinearLayout forecastLayout;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be a BaseActivity, or this cast throws ClassCastException during
        // attach.
        activity = (BaseActivity) context;
        // Raw pixel sizes, used later to size the calendar popup and to offset views in onResume.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_dash, container, false);
        ConstraintLayout root = view.findViewById(R.id.rootLayout);
        rootLayout = root;
        weatherContainer = view.findViewById(R.id.weatherContainer);
        LinearLayout layoutMemory = view.findViewById(R.id.layoutMemory);
        LinearLayout layoutStorage = view.findViewById(R.id.layoutStorage);
        LinearLayout layoutBattery = view.findViewById(R.id.layoutBattery);
        forecastLayout = view.findViewById(R.id.forecast_container);
        timeText = view.findViewById(R.id.timeText);
        amPmText = view.findViewById(R.id.amPmText);
        dayText = view.findViewById(R.id.dayText);
        dateText = view.findViewById(R.id.dateText);
        this.memoryText = view.findViewById(R.id.ramText);
        this.storageText = view.findViewById(R.id.storageText);
        batteryText = view.findViewById(R.id.batteryText);
        temperatureText = view.findViewById(R.id.temperatureText);
        conditionText = view.findViewById(R.id.conditionText);
        conditionText.setEllipsize(TextUtils.TruncateAt.END);
        conditionText.setMaxLines(1);
        cityText = view.findViewById(R.id.cityText);
        humidityText = view.findViewById(R.id.humidityText);
        this.weatherIcon = view.findViewById(R.id.weatherIcon);
        memoryBar = view.findViewById(R.id.ramProgressBar);
        storageBar = view.findViewById(R.id.storageProgressBar);
        batteryBar = view.findViewById(R.id.batteryProgressBar);
        typeface = AppUtils.getSelectedTypeface(activity);
        typeface = AppUtils.getSelectedTypeface(activity);
        timeText.setTypeface(typeface);
        amPmText.setTypeface(typeface);
        dayText.setTypeface(typeface);
        dateText.setTypeface(typeface);
        memoryText.setTypeface(typeface);
        batteryText.setTypeface(typeface);
        storageText.setTypeface(typeface);
        temperatureText.setTypeface(typeface);
        conditionText.setTypeface(typeface);
        cityText.setTypeface(typeface);
        humidityText.setTypeface(typeface);
        batteryBar.setProgressColor(AppUtils.getColor3(activity));
        memoryBar.setProgressColor(AppUtils.getColor3(activity));
        storageBar.setProgressColor(AppUtils.getColor3(activity));
        updateDate();
        cityText.setText(AppUtils.getWeatherCity(activity));
        cityText.setMaxLines(1);
        cityText.setMaxEms(10);
        cityText.setEllipsize(TextUtils.TruncateAt.END);
        // Cached weather is stored as "temperature//humidity", for example "21°//60%", which
        // splits into two parts; the default "!" has no separator and gives a single part.
        String result = MainActivity.getPrefs(activity).getString("weather_temp_text", "!");
        String[] parts = result.split("//");

        // A single part means nothing usable is cached, so the else branch shows "!" and requests
        // fresh weather instead.
        if (parts.length > 1) {
            temperatureText.setText(parts[0]);
            humidityText.setText(parts[1]);
            conditionText.setText(AppUtils.getWeatherDescText(activity));
            if (activity != null && weatherIcon != null) {
                com.bumptech.glide.Glide.with(activity)
                        .load(MainActivity.getPrefs(activity).getString("weather_icon", "!"))
                        .into(weatherIcon);
            }
        } else {
            temperatureText.setText("!");
            fetchWeather(activity, AppUtils.getWeatherCity(activity));
        }

        forecastLayout.setOnClickListener(new WeatherClickListener(this, 1));
        dayText.setOnClickListener(new WeatherClickListener(this, 2));
        dateText.setOnClickListener(new WeatherClickListener(this, 3));
        timeText.setOnClickListener(new WeatherClickListener(this, 4));
        memoryText.setOnClickListener(new WeatherClickListener(this, 5));
        batteryText.setOnClickListener(new WeatherClickListener(this, 6));
        storageText.setOnClickListener(new WeatherClickListener(this, 7));
        // The flag is set by setCity after a successful lookup, so the city lookup runs only until
        // a city has been found once.
        if (!MainActivity.getPrefs(activity).getBoolean("weather_city_fetch", false)) {
            UiCallbacks locationFetchTask = new UiCallbacks(this);
            new BackgroundTask(locationFetchTask, 1).execute();
        }

        return view;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1001 is the request code matched here for the location request; other codes are ignored.
        if (requestCode == 1001) {
            // An empty grantResults array, which arrives when the request is cancelled, counts as
            // a denial and goes to the fallback.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted → fetch city
                fetchLocationCity();
            } else {
                // Permission denied → fallback city fetch
                UiCallbacks fallbackTask = new UiCallbacks(this);
                new BackgroundTask(fallbackTask, 1).execute();
            }
        }
    }

    /**
     * Resolves the device's city from the last known location and passes it to setCity; every null
     * result and any exception start the fallback background task instead, except a missing
     * permission, which just returns.
     */
    public final void fetchLocationCity() {
        Context context = activity;
        if (context == null) return;

        try {
            LocationManager locationManager = (LocationManager)
                    context.getSystemService(Context.LOCATION_SERVICE);

            // Without coarse location the method returns without any fallback, unlike its other
            // failure branches.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // No permission to access location
                return;
            }

            // Try network first, then GPS
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // The network provider is asked first; GPS is consulted only when the network provider
            // has no cached fix.
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            if (location != null) {
                final Location found = location;
                // Geocoding runs on a new plain thread, and the result is handed back through
                // handler so that setCity and the fallback touch views only on the main thread.
                new Thread(() -> {
                    List<Address> geocoded = null;
                    try {
                        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                        // Geocoder.getFromLocation blocks while it resolves the address, so it runs
                        // on this thread; an IOException leaves no address and leads to the fallback.
                        geocoded = geocoder.getFromLocation(
                                found.getLatitude(),
                                found.getLongitude(),
                                1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Copied into a final local so the posted lambda can capture it; it stays null
                    // when geocoding threw.
                    final List<Address> addresses = geocoded;
                    handler.post(() -> {
                        if (addresses != null && !addresses.isEmpty()) {
                            Address address = addresses.get(0);
                            String city = address.getLocality();
                            // An address can lack a locality, for example in rural areas, so a
                            // null city is treated like no address.
                            if (city != null) {
                                setCity(city);
                            } else {
                                // fallback if no city found
                                UiCallbacks fallbackTask = new UiCallbacks(this);
                                new BackgroundTask(fallbackTask, 1).execute();
                            }
                        } else {
                            // fallback if no address found
                            UiCallbacks fallbackTask = new UiCallbacks(this);
                            new BackgroundTask(fallbackTask, 1).execute();
                        }
                    });
                }).start();
            } else {
                // fallback if no location
                UiCallbacks fallbackTask = new UiCallbacks(this);
                new BackgroundTask(fallbackTask, 1).execute();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // fallback if error occurs
            UiCallbacks fallbackTask = new UiCallbacks(this);
            new BackgroundTask(fallbackTask, 1).execute();
        }
    }

    /**
     * Divides by 1024 at most twice with integer division: 5,242,880 becomes 5,120 and then 5;
     * 1,500 becomes 1; values below 1024 are returned as they are.
     */
    public static long scaleBytes(long bytes) {
        // Divide by 1024 at most twice
        if (bytes >= 1024) {
            bytes = bytes / 1024;
            if (bytes >= 1024) {
                bytes = bytes / 1024;
            }
        }
        return bytes;
    }

    /**
     * Returns available memory when m is true and total memory otherwise, in whole mebibytes,
     * since 1048576 is 1024 × 1024 and the division truncates.
     */
    public final long getMemoryMb(boolean m) {
        final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        final ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);

        if (m) {
            return memoryInfo.availMem / 1048576L;
        } else {
            return memoryInfo.totalMem / 1048576L;
        }
    }


    /**
     * Writes the full weekday name to dayText and "day, month" to dateText, such as "05, Mar"; it
     * reads the static views, so it needs onCreateView to have run first.
     */
    public static void updateDate() {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
        String dayName = simpleDateFormat.format(date.getTime());
        String monthNo = (String) DateFormat.format("dd", date);
        String monthName = (String) DateFormat.format("MMM", date);
        dateText.setText(monthNo + ", " + monthName);
        dayText.setText(dayName);

    }

    /**
     * Shows the current time in 12- or 24-hour format, depending on the preference.
     */
    public static void updateTime(Context context) {
        if (timeText == null) return;
        if (context != null && timeText != null) {
            boolean lock = AppUtils.screenRotationLocked;
            // The preference defaults to true, which makes is24Hour false, so the 12-hour clock is
            // used until the preference is cleared.
            boolean is24Hour = !MainActivity.getPrefs(context).getBoolean("time_12_24", true);
            DashboardFragment.is24Hour = is24Hour;
        } else {
            return;
        }
        if (timeText == null) return;
        Calendar cal_l = DashboardFragment.calendar = Calendar.getInstance();
        if (DashboardFragment.is24Hour) {
            if (timeText != null) {
                int hour = cal_l.get(Calendar.HOUR_OF_DAY);
                int minutes = cal_l.get(Calendar.MINUTE);
                int amPm = cal_l.get(Calendar.AM_PM);
                StringBuilder stringBuilder = new StringBuilder("");
                // Hours and minutes are zero-padded to two digits: 9:05 in the evening becomes
                // "21:05", and 9:05 in the morning "09:05".
                if (hour < 10) {
                    stringBuilder.append("0").append(hour);
                } else {
                    stringBuilder.append(hour);
                }
                if (minutes < 10) {
                    stringBuilder.append(":").append("0").append(minutes);
                } else {
                    stringBuilder.append(":").append(minutes);
                }
                timeText.setText(stringBuilder);
                if (amPmText != null) {
                    // The 24-hour format has no AM/PM marker, so its view is removed from the
                    // layout rather than just emptied.
                    amPmText.setVisibility(View.GONE);
                }
            }
        } else {
            if (timeText != null) {
                StringBuilder stringBuilder = new StringBuilder("");
                // Calendar.HOUR runs from 0 to 11, so 13:07 reads 1 and shows as "01:07" with PM.
                int hour_of_day = cal_l.get(Calendar.HOUR);
                // Calendar.HOUR is 0 at noon and midnight; a 12-hour clock shows 12
                if (hour_of_day == 0) {
                    hour_of_day = 12;
                }
                int minute = cal_l.get(Calendar.MINUTE);

                int amPm_l = cal_l.get(Calendar.AM_PM);
                if (hour_of_day < 10) {
                    stringBuilder.append("0").append(hour_of_day);
                } else {
                    stringBuilder.append(hour_of_day);
                }
                if (minute < 10) {
                    stringBuilder.append(":").append("0").append(minute);
                } else {
                    stringBuilder.append(":").append(minute);
                }
                if (amPmText != null) {
                    amPmText.setVisibility(View.VISIBLE);
                }

                if (amPm_l == Calendar.PM) {
                    if (amPmText != null) {
                        amPmText.setText(context.getString(R.string.pm));
                    }
                } else {
                    if (amPmText != null) {
                        amPmText.setText(context.getString(R.string.am));
                    }
                }

                timeText.setText(stringBuilder);
            }
        }
    }

    /**
     * Schedules one ArcFillRunnable on a new main-looper handler after stepDelay (20 ms), passing
     * the target percentage and the bar; the bar's progress from then on is driven by that
     * runnable.
     */
    public final void animateProgress(ArcSeekBar progressBar, int targetPercentage) {

        int percentPerStep = 100 / (progressSteps / stepDelay);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new ArcFillRunnable(this, targetPercentage, progressBar, handler), stepDelay);
    }

    public final void fetchWeather(Context context, String city) {
        // Check if weather view is valid before making the call
        if (temperatureText == null) return;
        if (context == null) return;
        // Both guards stop a fetch before a view exists or without a context; the result is
        // delivered to an AssistantHolder built with this fragment and the context.
        WeatherFetcher.fetch(context, city, new AssistantHolder(this, context, 21, false));
    }

    /**
     * Shows a calendar in a popup window
     */
    public final void showCalendarPopup(View anchorView) {
        boolean lock = AppUtils.screenRotationLocked;

        // Create a RelativeLayout to hold the CalendarView
        RelativeLayout calendarLayout = new RelativeLayout(activity);

        // Create a CalendarView programmatically
        CalendarView calendarView = new CalendarView(activity);
        RelativeLayout.LayoutParams calParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centering the calendar inside the layout keeps it in the middle of the oval background
        // when scaled.
        calParams.addRule(RelativeLayout.CENTER_IN_PARENT); // Center the calendar
        calendarView.setLayoutParams(calParams);

        // Scale down CalendarView
        float scaleFactor = 0.85f;
        calendarView.setScaleX(scaleFactor);
        calendarView.setScaleY(scaleFactor);

        // Add CalendarView into layout
        calendarLayout.addView(calendarView);

        // Background styling
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        // The background starts from the first theme color made fully opaque and then passes
        // through scaleColorBrightness with a factor of 0.2.
        background.setColor(
                AppUtils.scaleColorBrightness(
                        AppUtils.withAlpha(AppUtils.getColor1(activity), 255), 0.2f));
        calendarLayout.setBackground(background);

// Popup size slightly bigger than the screen width
        int calendarSize = screenWidth * 110 / 100;

        // The final true makes the popup focusable, so touches outside it and the back key dismiss
        // it.
        PopupWindow calendarPopup = new PopupWindow(
                calendarLayout,
                calendarSize,
                calendarSize,
                true);

// Show popup at the start edge, vertically centered
        calendarPopup.showAtLocation(anchorView,
                Gravity.START | Gravity.CENTER_VERTICAL,
                0,               // X offset
                screenHeight / 100); // Y offset to move slightly down

// Animate expanding layout
        float startX = -5 * screenWidth / 100;  // start slightly to the left

        // The layout starts at zero scale so the animations below grow it from nothing.
        calendarLayout.setScaleY(0f);
        calendarLayout.setScaleX(0f);
        calendarLayout.setTranslationX(startX);

// Expand animation
        calendarLayout.animate()
                .scaleX(0.95f)
                .setDuration(300);
        // view.animate() returns the same animator for this view, so scaleX and scaleY run
        // together, both to 0.95 over 300 ms; the translation is not animated and stays at startX.
        calendarLayout.animate()
                .scaleY(0.95f)
                .setDuration(300);

    }


    /**
     * Ignored unless the fragment is attached and the city is non-null; it then shows and stores
     * the city, confirms with a toast, refetches the weather and sets the flag that stops further
     * lookups in onCreateView.
     */
    public final void setCity(String NEWCITY) {
        if (isAdded() & activity != null) {
            if (NEWCITY != null) {
                cityText.setText(NEWCITY);
                AppUtils.setWeatherCity(activity, NEWCITY);
                Toast.makeText(activity, activity.getString(R.string.fetch_successful), Toast.LENGTH_SHORT).show();
                // Passes the stored value back in rather than NEWCITY, so the fetch uses whatever
                // setWeatherCity saved.
                fetchWeather(activity, AppUtils.getWeatherCity(activity));
                MainActivity.getPrefs(activity).edit().putBoolean("weather_city_fetch", true).apply();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The clock task first runs half a second after resume; onPause removes it from the same
        // handler.
        handler.postDelayed(clockTicker, 500);
        if (activity != null) {
            IntentFilter filter = new IntentFilter("zennotec.launcher.orbitui.WEATHER_UPDATED");
            // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from this app.
            activity.registerReceiver(weatherReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }

        updateDate();
        updateTime(activity);
        String NEWCITY = AppUtils.getWeatherCity(activity);
        String OLDCITY = cityText.getText().toString();
        // The comparison ignores case and surrounding spaces, so "Paris " and "paris" count as the
        // same city and trigger no refetch.
        if (NEWCITY != null && !NEWCITY.trim().equalsIgnoreCase(OLDCITY.trim())) {
            cityText.setText(NEWCITY);
            fetchWeather(activity, NEWCITY);
            retryCount = 0; // reset retries if new city fetch needed
        } else {
            // retry mechanism
            retryCount = retryCount + 1;
            // Starting from 0, the eleventh consecutive resume with an unchanged city reaches 11,
            // refetches the stored city and resets the count.
            if (retryCount > 10) {
                retryCount = 0;
                final String CITY = AppUtils.getWeatherCity(activity);
                fetchWeather(activity, CITY);
            }
        }
        if (memoryText != null) {
            long availMem = getMemoryMb(true);
            long totalMem = getMemoryMb(false);
            long usedMem = totalMem - availMem;
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            // Get activity manager to fetch meminfo
            ActivityManager el_l = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            el_l.getMemoryInfo(memoryInfo);
            double el_perc = 0;
            long el_total_l = memoryInfo.totalMem / 1048576L;
            if (el_total_l > 0) {
                // Long integer division happens before the value becomes a double: 5000 MB used of
                // 8000 MB gives 62, not 62.5.
                el_perc = usedMem * 100 / el_total_l;
            }
            // formatted RAM usage text
            memoryText.setText(getString(2131821264, getString(R.string.Ram), (int) el_perc, activity.getString(R.string.percentage_filled)));
            // The bar is set to the final value at once and then handed to animateProgress with
            // the same target.
            memoryBar.setProgress((int) el_perc);
            memoryText.setAllCaps(false);
            animateProgress(memoryBar, (int) el_perc);
        }
        new Thread(new DispatchRunnable(this, 22)).start();
        BatteryManager bm = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage from 0 to 100, which
        // fits the bar directly.
        int batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        batteryBar.setProgress(batLevel);
        animateProgress(batteryBar, batLevel);
        if (activity != null) {
            batteryText.setText(activity.getString(R.string.battery_l, activity.getString(R.string.battery_charge), batLevel));
        }
        // The empty-text check keeps substring(0, 1) from throwing; otherwise the first character
        // is upper-cased in the default locale, so "london" becomes "London".
        if (!cityText.getText().toString().equalsIgnoreCase("")) {
            String ITEM = cityText.getText().toString().substring(0, 1).toUpperCase(java.util.Locale.getDefault()) + cityText.getText().toString().substring(1);
            cityText.setText(ITEM);
        }
        // When weather is showing, the forecast is hidden and the views are moved to their start
        // offsets; on a 2400 px tall screen startY is 72 px, and the day and date texts move 57.6
        // px.
        if (MainActivity.getPrefs(activity).getBoolean("is_weather_showing", false)) {
            if (forecastLayout != null) {
                forecastLayout.setAlpha(0f); // Hide initially
            }

            // Offset views below their normal position
            float startY = screenHeight * 0.03f; // Slightly below normal position
            if (weatherContainer != null) {
                weatherContainer.setTranslationY(startY);
            }
            if (dayText != null) {
                dayText.setTranslationY(startY * 0.8f); // Slightly less movement
                dayText.setTranslationX(-50f);    // Start slightly to the left
                dayText.setRotation(-25f);        // Slightly tilted to the left
            }
            if (dateText != null) {
                dateText.setTranslationY(startY * 0.8f);
                dateText.setTranslationX(50f);     // Start slightly to the right
                dateText.setRotation(25f);         // Slightly tilted to the right
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Removing the callback stops the clock task from running while the fragment is not
        // resumed.
        handler.removeCallbacks(clockTicker);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, which this try block absorbs.
        try {
            if (activity != null) {
                activity.unregisterReceiver(weatherReceiver);
            }
        } catch (Exception ignored) {
        }
    }
}
