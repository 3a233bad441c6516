/*
 * Tests the weather page against LocalServer. The server's port is written into both
 * AppUtils.websiteUrl and the OpenWeatherMap base URL before the activity and WeatherFragment are
 * created. One test grants coarse location, feeds the permission result to the page, and waits for
 * the title to read London. The other test taps the clock view, checks Fahrenheit in the newest
 * dialog, and waits for the stored temperature text to end in °F. setUp gives each test a fresh
 * server, activity and page, and tearDown stops the server.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RadioButton;

import com.kwabenaberko.openweathermaplib.implementation.OpenWeatherMapHelper;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ui.listeners.AppUtils;
import base.BaseActivity;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

/** The weather page: a device without a location fix finds its city by IP; the unit dialog switches to °F. */
@RunWith(RobolectricTestRunner.class)
public class WeatherSettingsTest {
    private HttpServer server;
    private BaseActivity activity;
    private WeatherFragment page;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(0);
        // Both static URLs are set before the page is added, so any request the page makes when it
        // is created already goes to the local server.
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        AppUtils.websiteUrl = base;
        OpenWeatherMapHelper.baseUrl = base;
        MainActivity.prefsCache = null;
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The test reads the stored temperature text back from this preference file.
        prefs = activity.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        page = new WeatherFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about 5 seconds, and idles the main looper each
     * round; on timeout it returns without error, so the assertions that follow report the
     * failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void grantedLocationWithoutAFixFindsTheCityByIpAndShowsItsWeather() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Passes request code 1001 and result 0, which is PERMISSION_GRANTED, directly to the
        // page, as the system would after the user allows.
        page.onRequestPermissionsResult(1001, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, new int[] {0});
        // No location fix is set up, so the city has to come from the IP lookup on the local
        // server.
        await(() -> page.clockView.titleText != null && page.clockView.titleText.startsWith("London"));
        assertEquals("London", AppUtils.getWeatherCity(activity));
        assertEquals("London, GB", page.clockView.titleText);
    }

    @Test
    public void tapOnTheClockOpensTheUnitDialogAndFahrenheitIsFetched() throws Exception {
        // A city is saved first so the unit change has a city to fetch for.
        AppUtils.setWeatherCity(activity, "London");
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at (50,50), 40 ms apart, counts as a tap on the clock, and one second
        // of looper time lets the dialog show.
        page.clockView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        page.clockView.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.fahrenheit_radio)).setChecked(true);
        // Checking the radio button alone sets the alternate-unit flag, with no confirm step in
        // between.
        assertEquals(true, AppUtils.useAlternateUnit(activity));
        await(() -> prefs.getString("weather_temp_text", "").endsWith("°F"));
        // The stored text is the value and the unit joined by "//".
        assertEquals("47//°F", prefs.getString("weather_temp_text", ""));
    }
}
