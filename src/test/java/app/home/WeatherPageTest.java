/*
 * Runs the weather fetch against a local HTTP server that returns fixed JSON for current weather,
 * forecast and air pollution. The OpenWeatherMap helper's static base URL is pointed at that
 * server. The test polls the fetch's callback while idling the main looper. WeatherFragment is
 * created only after the callback reports the city, so the page shows data the fetch already
 * saved. The server is stopped in finally even when an assertion fails.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.kwabenaberko.openweathermaplib.implementation.OpenWeatherMapHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.forecast.WeatherFetcher;

/** The weather page shows what the weather fetch saved. */
@RunWith(RobolectricTestRunner.class)
public class WeatherPageTest {

    @Test
    public void fetchedWeatherShowsOnTheWeatherPage() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back from getAddress() to build the
        // base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/data/2.5/weather", ex -> reply(ex, "{\"name\":\"Paris\",\"timezone\":0,"
                + "\"coord\":{\"lat\":48.85,\"lon\":2.35},\"sys\":{\"country\":\"FR\",\"sunrise\":0,\"sunset\":0},"
                + "\"main\":{\"temp\":21.4,\"humidity\":60,\"pressure\":1012},\"visibility\":10000,"
                + "\"wind\":{\"speed\":3.0},\"weather\":[{\"description\":\"clear sky\",\"icon\":\"01d\"}]}"));
        // Two forecast entries; the temperature 18 of the second one is the value that reaches the
        // forecast line.
        server.createContext("/data/2.5/forecast", ex -> reply(ex, "{\"list\":["
                + "{\"dt_txt\":\"2026-12-13 12:00:00\",\"main\":{\"temp\":21}},"
                + "{\"dt_txt\":\"2026-12-14 12:00:00\",\"main\":{\"temp\":18}}]}"));
        server.createContext("/data/2.5/air_pollution", ex -> reply(ex, "{\"list\":[{\"main\":{\"aqi\":2}}]}"));
        server.start();
        OpenWeatherMapHelper.baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        try {
            Context app = RuntimeEnvironment.getApplication();
            // A one-slot array lets the callback lambda write the city back to a variable the test
            // thread can read.
            String[] city = new String[1];
            WeatherFetcher.fetch(app, "Paris", value -> city[0] = value);
            // Polls up to 500 times with 20 ms sleeps, about 10 seconds, and idles the main looper
            // each round so a callback posted there can run.
            for (int i = 0; i < 500 && city[0] == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("Paris", city[0]);

            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            WeatherFragment page = new WeatherFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

            // The title joins the city name and the country code from the reply.
            assertEquals("Paris, FR", page.clockView.titleText);
            // The reply's temp of 21.4 is shown as whole degrees with the Celsius suffix.
            assertEquals("21°C", page.clockView.currentTemp);
            // Today's entry is left out; the next day shows by weekday.
            assertEquals("MON 18°", page.clockView.forecastData);
        } finally {
            server.stop(0);
        }
    }

    /**
     * Sends status 200 with the exact length of the UTF-8 bytes, not the string length, and
     * closing the body stream completes the exchange.
     */
    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
