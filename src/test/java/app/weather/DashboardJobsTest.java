/*
 * Shows DashboardFragment inside a BaseActivity after writing the preferences it reads: whether
 * the weather city is already known, a saved temperature text and the 12- or 24-hour setting. The
 * assertions read the fragment's static views: clock, date, tiles, temperature and city. The
 * weather tests start a local HTTP server and point OpenWeatherMapHelper.baseUrl at it, and also
 * AppUtils.websiteUrl when the city must be looked up. They poll until the temperature arrives and
 * restore the static URLs in finally. @After clears AppsFragment.apps, because that static list
 * would otherwise carry into later tests.
 */
package app.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.kwabenaberko.openweathermaplib.implementation.OpenWeatherMapHelper;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.home.AppsFragment;
import app.ui.listeners.AppInfo;
import app.ui.listeners.AppUtils;
import base.BaseActivity;
import localserver.LocalServer;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;

/** The dashboard page: clock and its format setting, tiles that open other screens, and the weather city dialog. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

    @After
    public void forgetApps() {
        app.home.AppsFragment.apps = null;
    }

    private BaseActivity activity;

    /**
     * Defaults to a known city, so the fragment does not try to look one up over the network.
     */
    private DashboardFragment show(boolean twelveHour) {
        return show(twelveHour, true);
    }

    private DashboardFragment show(boolean twelveHour, boolean cityKnown) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are in place before the fragment reads them.
        MainActivity.getPrefs(app).edit().putBoolean("weather_city_fetch", cityKnown)
                .putString("weather_temp_text", "20//°C").putBoolean("time_12_24", twelveHour).commit();
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        DashboardFragment dash = new DashboardFragment();
        // commitNow attaches the fragment and creates its views at once. The following 600 ms idle
        // lets posted updates, such as the clock text, run.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, dash).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return dash;
    }

    @Test
    public void clockFollowsThe12Or24HourSetting() {
        show(false);
        Calendar now = Calendar.getInstance();
        // In 24-hour mode the time is HH:mm from HOUR_OF_DAY, for example "07:05" at 7:05, and the
        // am/pm label is hidden. The date text begins with the two-digit day of the month.
        assertEquals(String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)),
                DashboardFragment.timeText.getText().toString());
        assertEquals(View.GONE, DashboardFragment.amPmText.getVisibility());
        assertEquals(String.format("%02d", now.get(Calendar.DAY_OF_MONTH)),
                DashboardFragment.dateText.getText().toString().substring(0, 2));

        show(true);
        now = Calendar.getInstance();
        // Calendar.HOUR is 0 at noon and at midnight, and that hour is shown as 12. For example,
        // 00:30 gives "12:30".
        int hour = now.get(Calendar.HOUR) == 0 ? 12 : now.get(Calendar.HOUR);
        assertEquals(String.format("%02d:%02d", hour, now.get(Calendar.MINUTE)), DashboardFragment.timeText.getText().toString());
        assertEquals(View.VISIBLE, DashboardFragment.amPmText.getVisibility());
    }

    @Test
    public void twelveHoursChosenInTheSettingsGivesThe12HourClock() {
        // Starts in 24-hour mode. Choosing the 12-hour option in the settings dialog must show the
        // am/pm label on the fragment that is already displayed, without rebuilding it.
        show(false);
        SettingsPage settings = Robolectric.buildActivity(SettingsPage.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        settings.rowList.findViewsWithText(found, settings.getString(R.string.settings_time_format), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        found.clear();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, settings.getString(R.string.time_12), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();

        assertEquals(View.VISIBLE, DashboardFragment.amPmText.getVisibility());
    }

    @Test
    public void tilesOpenTheClockAppSettingsAndTheCalendar() {
        AppInfo mail = new AppInfo();
        mail.label = "Mail";
        mail.packageName = "com.example.mail";
        mail.className = "com.example.mail.Inbox";
        AppInfo clock = new AppInfo();
        clock.label = "Alarms";
        clock.packageName = "com.example.deskclock";
        clock.className = "com.example.deskclock.Main";
        // With a mail app and a clock app installed, a tap on the time starts the clock app's
        // component, not the mail one.
        AppsFragment.apps = new ArrayList<>(java.util.Arrays.asList(mail, clock));
        show(true);

        DashboardFragment.timeText.performClick();
        assertEquals("com.example.deskclock.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        DashboardFragment.memoryText.performClick();
        assertEquals("android.settings.SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        DashboardFragment.storageText.performClick();
        assertEquals("android.settings.MEMORY_CARD_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        DashboardFragment.dayText.performClick();
        // The calendar popup is the last window added, and its first child's first child is a
        // CalendarView.
        java.util.List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        View popup = windows.get(windows.size() - 1);
        assertEquals(true, ((android.view.ViewGroup) ((android.view.ViewGroup) popup).getChildAt(0)).getChildAt(0) instanceof android.widget.CalendarView);
    }

    @Test
    public void savedCityFetchesItsWeatherIntoTheDashboard() throws Exception {
        HttpServer server = LocalServer.start(0);
        // The base URL is static and shared across tests, so it is saved here and restored in
        // finally.
        String weatherUrl = OpenWeatherMapHelper.baseUrl;
        OpenWeatherMapHelper.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            DashboardFragment dash = show(true);
            dash.forecastLayout.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The city typed into the fragment's input is stored as soon as the dialog view is
            // clicked. The weather for it arrives later from the local server.
            dash.cityInput.setText("London");
            ((TextView) dialog.findViewById(2131297390)).performClick();

            assertEquals("London", AppUtils.getWeatherCity(activity));
            // Polls like NewsJobsTest's waitForRows: up to 250 passes of 20 ms, each followed by
            // draining the main looper, until the temperature reads "8".
            for (int i = 0; i < 250 && !"8".equals(DashboardFragment.temperatureText.getText().toString()); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("8", DashboardFragment.temperatureText.getText().toString());
            assertEquals("London", DashboardFragment.cityText.getText().toString());
        } finally {
            server.stop(0);
            OpenWeatherMapHelper.baseUrl = weatherUrl;
        }
    }

    @Test
    public void firstOpenFindsTheCityFromTheNetworkAddressAndShowsItsWeather() throws Exception {
        HttpServer server = LocalServer.start(0);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        String weatherUrl = OpenWeatherMapHelper.baseUrl, siteUrl = AppUtils.websiteUrl;
        OpenWeatherMapHelper.baseUrl = url;
        AppUtils.websiteUrl = url;
        try {
            // With weather_city_fetch false, the fragment first looks up the city from the network
            // address through the server at websiteUrl, then fetches that city's weather.
            DashboardFragment dash = show(true, false);
            for (int i = 0; i < 250 && !"8".equals(DashboardFragment.temperatureText.getText().toString()); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("London", DashboardFragment.cityText.getText().toString());
            assertEquals("London", AppUtils.getWeatherCity(activity));
            // The lookup sets weather_city_fetch to true, so later opens go straight to the saved
            // city.
            assertEquals(true, MainActivity.getPrefs(activity).getBoolean("weather_city_fetch", false));
            assertEquals("8", DashboardFragment.temperatureText.getText().toString());
            // The city dialog then tells when the weather was last updated.
            dash.forecastLayout.performClick();
            assertEquals(false, dash.hintText.getText().toString().endsWith("--"));
        } finally {
            server.stop(0);
            OpenWeatherMapHelper.baseUrl = weatherUrl;
            AppUtils.websiteUrl = siteUrl;
        }
    }
}
